/*
 * Turns each times element into a ReserveTime holding its result key, security id and time, and
 * records a ResponseException when a Return element carries a nonzero smpkErrorCode. getResult
 * throws that exception instead of returning the list, and TC2Handler.parse passes it on to the
 * caller. Every element and its attributes are also written to the debug log.
 */
package com.syreren.xml;

import android.util.Log;

import com.syreren.model.ResponseException;
import com.syreren.model.directory.ReserveTime;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReserveTimeHandler extends TC2Handler<List<ReserveTime>> {

	private static final String LOG_TAG = ReserveTimeHandler.class.getName();

	private List<ReserveTime> timeList;

	private ResponseException exception;

	public ReserveTimeHandler() {
		this.timeList = new ArrayList<ReserveTime>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		final String tag = localName;
		printLog(localName, attributes);
		if (tag.equalsIgnoreCase("times")) {
			final ReserveTime time = new ReserveTime();
			time.setResultKey(attributes.getValue("resultkey"));
			time.setSecurityId(attributes.getValue("securityid"));
			time.setTime(attributes.getValue("time"));
			timeList.add(time);

		} else if (tag.equalsIgnoreCase("Return")) {
			final String errorCode = attributes.getValue("smpkErrorCode");
			// An error code of "0" means success; any other value stores that Return's
			// description, and a later failing Return replaces an earlier one.
			if (!errorCode.equals("0")) {
				final String message = attributes.getValue("smpkDescription");
				exception = new ResponseException(errorCode, message);
			}
		}
	}

	@Override
	public List<ReserveTime> getResult() throws ResponseException {
		if (exception != null) {
			throw exception;
		}
		return timeList;
	}

	private void printLog(String tag, Attributes attributes) {
		Log.d(LOG_TAG, "tag: " + tag);
		Log.d(LOG_TAG, "Attributes: ");
		for (int i = 0; i < attributes.getLength(); i++) {
			Log.d(LOG_TAG, "        " + attributes.getLocalName(i) + ": "
					+ attributes.getValue(i));
		}
		Log.d(LOG_TAG, " ");
	}
}
