/*
 * Turns the voice recognition XML text into a VoiceRecognitionResult in one pass over a DOM tree.
 * Root attributes are read first, then each Command with its first Button, then each Phrase.
 * Malformed XML reaches the caller as a SAXException.
 */
package com.syreren.webservice.parser;

import com.syreren.model.VoiceRecognitionAvailablePhrases;
import com.syreren.model.VoiceRecognitionButton;
import com.syreren.model.VoiceRecognitionCommand;
import com.syreren.model.VoiceRecognitionResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the voice recognition service's answer:
 * <pre>
 * &lt;VoiceRecognitionResult result="0" rawString="..." helpString=""&gt;
 *   &lt;Command name="..." rawString="..."&gt;
 *     &lt;Button type="8" subCommand="" auxID1="" auxID2="" displayText="..." clickOrigin=""/&gt;
 *   &lt;/Command&gt;
 *   &lt;Phrase text="..." buttonType="8"/&gt;
 * &lt;/VoiceRecognitionResult&gt;
 * </pre>
 * result 0 means a command or a help string was recognised; the phrases are examples to show.
 */
public class XMLParser {

	public static VoiceRecognitionResult processVoiceRecognitionResultXml(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		// The default DocumentBuilderFactory is not namespace aware, so tag names are matched
		// literally.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		VoiceRecognitionResult result = new VoiceRecognitionResult();
		// getAttribute returns an empty string for a missing attribute. A missing result becomes
		// -1, while a present non-numeric value throws NumberFormatException.
		String code = root.getAttribute("result");
		result.setResult(code.length() == 0 ? -1 : Integer.parseInt(code));
		result.setRawString(root.getAttribute("rawString"));
		result.setHelpString(root.getAttribute("helpString"));

		// getElementsByTagName collects Command elements at any depth under the root, in document
		// order.
		NodeList nodes = root.getElementsByTagName("Command");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			VoiceRecognitionCommand command = new VoiceRecognitionCommand();
			command.setCommandName(element.getAttribute("name"));
			command.setRawString(element.getAttribute("rawString"));
			// Only the first Button under a command is read; a command without one gets no button.
			NodeList buttons = element.getElementsByTagName("Button");
			if (buttons.getLength() > 0) {
				Element b = (Element) buttons.item(0);
				VoiceRecognitionButton button = new VoiceRecognitionButton();
				String type = b.getAttribute("type");
				// A missing type becomes 0, unlike the root's -1.
				button.setType(type.length() == 0 ? 0 : Integer.parseInt(type));
				button.setSubCommand(b.getAttribute("subCommand"));
				button.setAuxID1(b.getAttribute("auxID1"));
				button.setAuxID2(b.getAttribute("auxID2"));
				button.setDisplayText(b.getAttribute("displayText"));
				button.setClickOrigin(b.getAttribute("clickOrigin"));
				command.setButton(button);
			}
			result.getCommands().add(command);
		}

		nodes = root.getElementsByTagName("Phrase");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			// buttonType stays a raw string, so an empty or non-numeric value does not fail here.
			result.getAvailablePhrases().add(new VoiceRecognitionAvailablePhrases(element.getAttribute("text"),
					element.getAttribute("buttonType")));
		}
		return result;
	}
}
