package com.sun.swup.client.agent;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * take an XML message from the transport, parse it, and add the command to the
 * command vector (class SwupAgentData)
 */

public class ProcessSwupMsg extends DefaultHandler {

	private static boolean debug = false;
	private static SwupAgentData sad = null;

	private static SAXParserFactory factory = SAXParserFactory.newInstance();
	private static SAXParser saxParser = null;

	// temporary buffer for element character data
	private static StringBuffer accumulator = new StringBuffer();

	// reference id of the current command - read from swup:id attr of swup:Command
	private String refID = "";

	// reference to temporary command class
	private SwupCommand scom = null;

	// type of command we are working on
	private int commandType = 0;

	// constructor
	public ProcessSwupMsg() {
		sad = SwupAgentData.getInstance();
		debug = SwupAgentData.getDebug();
		return;
	}

	/**
	 * parse the xml message, create the command and add it to the vector
	 */

	int processMsg(String msg, String transRefID) {

		if (debug) { System.out.println("in ProcessSwupMsg.ProcessMsg()"); }
		if (debug) { System.out.println(msg); }

		int retstat = SwupAgentConstants.SWUP_AGENT_SUCCESS;

		try {
			// the message comes from outside - do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			return SwupAgentConstants.SWUP_AGENT_FAIL;
		} catch(SAXException se) {
			se.printStackTrace();
			return SwupAgentConstants.SWUP_AGENT_FAIL;
		}

		// The message is already text, so it is handed to the parser as characters.
		InputSource source = new InputSource(new StringReader(msg));

		try {
			saxParser.parse(source, this);
		} catch (SAXException se) {
			se.printStackTrace();
			return SwupAgentConstants.SWUP_AGENT_FAIL;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return SwupAgentConstants.SWUP_AGENT_FAIL;
		}

		if (scom != null) {
			scom.setTransportRefID(transRefID);
			if (debug) { scom.dumpIt(); }

			sad.addSwupCmd(scom);
			if (debug) { System.out.println("processMsg: just added to cmd vector"); }

		} else {
			if (debug) { System.out.println("processMsg: no recognized cmd found"); }
			retstat = SwupAgentConstants.SWUP_AGENT_FAIL;
		}

		return retstat;
	}


	/**
	 * implementation of SAX ContentHandler interface
	 */

	public void startElement(String nuri, String lname, String qname, Attributes attrs) {
		boolean errorOccurred = false;
		boolean haveCommand = false;

		// reset

		accumulator.setLength(0);

		if (debug) { System.out.println("begin parsing of incoming command"); }

		// main command element

		if (qname.equals(SwupAgentConstants.SWUP_COMMAND_ELEMENT) && attrs != null) {
			// just get the ref id - leave on stack for next element
			for (int ii = 0; ii < attrs.getLength(); ii++) {

				String aname = attrs.getQName(ii);
				if (aname.equals(SwupAgentConstants.SWUP_CMD_REFID_ATTR)) {
					refID = attrs.getValue(ii);
					haveCommand = true;
					if (debug) { System.out.println("processMsg: found Command"); }
				}
			}

			// install command - set up command class

		} else if (qname.equals(SwupAgentConstants.SWUP_INSTALL_COMMAND_ELEMENT)) {
			scom = new SwupInstallCommand();
			scom.setRefID(refID);
			if (debug) { System.out.println("processMsg: found " + SwupAgentConstants.SWUP_INSTALL_COMMAND_ELEMENT); }

			// look for collection name

			for (int ii = 0; ii < attrs.getLength(); ii++) {

				String aname = attrs.getQName(ii);
				if ( aname.equals(SwupAgentConstants.SWUP_INSTALL_COLLECTION_ATTR) ) {
					((SwupInstallCommand) scom).setCollectionName(attrs.getValue(ii));
				}

			}

			// uninstall command - set up command class

		} else if (qname.equals(SwupAgentConstants.SWUP_REMOVE_COMMAND_ELEMENT)) {
			scom = new SwupUninstallCommand();
			scom.setRefID(refID);
			if (debug) { System.out.println("processMsg: found " + SwupAgentConstants.SWUP_REMOVE_COMMAND_ELEMENT); }

			// set pref command - set up command class

		} else if (qname.equals(SwupAgentConstants.SWUP_PREF_COMMAND_ELEMENT)) {
			scom = new SwupSetPrefCommand();
			scom.setRefID(refID);
			if (debug) { System.out.println("processMsg: found " + SwupAgentConstants.SWUP_PREF_COMMAND_ELEMENT); }

		} else if (qname.equals(SwupAgentConstants.SWUP_PREF_ELEMENT)) {

			// section should only be present for pref command
			if (scom != null && scom instanceof SwupSetPrefCommand) {

				for (int ii = 0; ii < attrs.getLength(); ii++) {

					String aname = attrs.getQName(ii);
					if ( aname.equals(SwupAgentConstants.SWUP_PREF_NAME_ATTR) ) {
						String prefValue = attrs.getValue(SwupAgentConstants.SWUP_PREF_VALUE_ATTR);
						if (prefValue != null) {
							((SwupSetPrefCommand) scom).setCheckinIntervalPref(prefValue);
						}
					}
				}
			}

			if (debug) { System.out.println("processMsg: found " + SwupAgentConstants.SWUP_PREF_ELEMENT); }

		} else if (qname.equals(SwupAgentConstants.SWUP_PROPERTY_ELEMENT)) {

			// section should only be present for pref cmd
			if (scom != null && scom instanceof SwupSetPrefCommand) {

				for (int ii = 0; ii < attrs.getLength(); ii++) {

					String aname = attrs.getQName(ii);
					if ( aname.equals(SwupAgentConstants.SWUP_PROP_NAME_ATTR) ) {
						((SwupSetPrefCommand) scom).setPropName(attrs.getValue(ii));

					} else if ( aname.equals(SwupAgentConstants.SWUP_PROP_VALUE_ATTR) ) {
						((SwupSetPrefCommand) scom).setPropValue(attrs.getValue(ii));
					}
				}
			}
			if (debug) { System.out.println("processMsg: found " + SwupAgentConstants.SWUP_PROPERTY_ELEMENT); }


			// get patches - add them to the list in the command

		} else if (qname.equals(SwupAgentConstants.SWUP_PATCH_ELEMENT) && attrs != null) {

			// patch list should only show up for install and remove commands

			if (scom != null && ((scom instanceof SwupInstallCommand) ||
				(scom instanceof SwupUninstallCommand)) ) {
				for (int ii = 0; ii < attrs.getLength(); ii++) {

					String aname = attrs.getQName(ii);
					if ( aname.equals(SwupAgentConstants.SWUP_PATCH_ID_ATTR) ) {

						if (scom != null && scom instanceof SwupInstallCommand) {
							((SwupInstallCommand) scom).addUpdateName(attrs.getValue(ii));
						}
						else if (scom != null && scom instanceof SwupUninstallCommand) {
							((SwupUninstallCommand) scom).addUpdateName(attrs.getValue(ii));
						}
					}
				}
			}
			if (debug) { System.out.println("processMsg: found " + SwupAgentConstants.SWUP_PATCH_ELEMENT); }

		} else {
			if (debug) { System.out.println("processMsg: found unexpected element: " + qname); }
		}
	}

	public void endElement(String nms, String localName, String qname) {
	}


	public void characters(char buffer[], int start, int length) {
		accumulator.append(buffer, start, length);
	}
}
