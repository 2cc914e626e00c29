/*
 * Checks that DataUpdateHandler turns an Updates XML answer into DataUpdate objects: one per
 * Version element whose dataType number it knows, in document order, with the version string and
 * the force flag.
 */
package com.syreren.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syreren.lang.DataType;
import com.syreren.lang.DataUpdate;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The periodic update job reads the server's Updates answer through this handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataUpdateHandlerTest {

	@Test
	public void readsOneUpdatePerKnownVersionElement() throws Exception {
		// dataType 10 maps to EULA and 2 maps to PROPERTY_DETAILS, while 99 is unknown. A force
		// value of "TRUE" in capitals reads as true, and a missing force reads as false.
		String xml = "<Updates xmlns=\"http://example/updates\">"
				+ "<Version dataType=\"10\" version=\"3\" force=\"TRUE\"/>"
				+ "<Version dataType=\"2\" version=\"7\"/>"
				+ "<Version dataType=\"99\" version=\"1\"/>"
				+ "</Updates>";
		List<DataUpdate> updates = new ArrayList<DataUpdate>(new DataUpdateHandler()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));

		// Three Version elements give two updates, because the dataType 99 element is dropped.
		assertEquals(2, updates.size());
		assertEquals(DataType.EULA, updates.get(0).getDataType());
		assertEquals("3", updates.get(0).getVersion());
		assertTrue(updates.get(0).isForce());
		assertEquals(DataType.PROPERTY_DETAILS, updates.get(1).getDataType());
		assertFalse(updates.get(1).isForce());
	}
}
