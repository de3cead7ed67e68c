/*
 * Keeps one shared, lazily filled cache of the system message XML fetched through PatchProWrapper
 * and turns it into GenericMessageEntry lists. getMessages parses every messageEntry element, and
 * getNewMessages returns the subset whose serial is above the last-read number kept in the
 * "patchpro.motd.last.message" property. getNewMessages first compares that number with the
 * lastSerial value scanned from the raw text and skips parsing when they match. setAllMessagesRead
 * writes back the lastSerial that getNewMessages found, so it should follow a getNewMessages call.
 * All public methods synchronize on the singleton, and invalidateCache forces the next call to
 * fetch again.
 */
package com.sun.swup.client.engine.solaris;

import com.sun.swup.client.common.UMData;
import com.sun.swup.client.engine.GenericMessageEntry;
import com.sun.swup.client.interfaces.MessagesProcessor;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SolarisMessagesProcessor implements MessagesProcessor {
  /**
   * Marks lastSerial as not yet read from the message text.
   */
  private static final int    NOT_SET              = -1; 
  private static final String XML_START            = "<?xml version=";
  /**
   * These two tags are found by plain string search, so the last serial can be read without
   * building a DOM.
   */
  private static final String LAST_SERIAL_START    = "<lastSerial>";
  private static final String LAST_SERIAL_END      = "</lastSerial>";
  // Element Names
  private static final String LAST_SERIAL          = "lastSerial";
  private static final String MESSAGE_ENTRY        = "messageEntry";
  // Attribute Names
  private static final String DATE                 = "dateIssue";
  private static final String SERIAL               = "serial";
  // For Elements
  private static final String TITLE                = "title";
  private static final String TEXT                 = "guiText";
  /**
   * Sole instance, created on first getInstance call and kept for the life of the class.
   */
  private static       SolarisMessagesProcessor processor          = null;

  private        int          lastSerial           = NOT_SET;
  private        String       messagesXML          = null;
  /**
   * All parsed entries; null means the text has not been parsed since the last fetch or
   * invalidation.
   */
  private        ArrayList    systemMessages       = null;
  /**
   * Entries marked new; each is the same object that also sits in systemMessages.
   */
  private        ArrayList    newMessages          = null;

  public static synchronized SolarisMessagesProcessor getInstance() {
    if (processor == null) {
      processor = new SolarisMessagesProcessor();
    }
    return processor;
  }

  private SolarisMessagesProcessor() {
    invalidateCache();
  }
  
   public synchronized void invalidateCache() {
       systemMessages       = null;
       newMessages          = null;
       messagesXML          = null;
       lastSerial           = NOT_SET;
   }

  /**
   * Takes the first descendant with the given tag and returns its first child's value, trimmed, so
   * each entry must contain that element with text inside it.
   */
  private String getMessageElementValue(Element msgElement, String elementId) {
     NodeList node = msgElement.getElementsByTagName(elementId);
     Element element = (Element)node.item(0);
     NodeList list = element.getChildNodes();
     return list.item(0).getNodeValue().trim();
  }

  private void parseMessages(
     Document doc, 
     ArrayList list, 
     int lastRead, 
     ArrayList newList 
  ) throws
     com.sun.cns.authentication.CMDExecutionException,
     com.sun.cns.authentication.NotAuthenticatedException
  {
     NodeList msgs = doc.getElementsByTagName(MESSAGE_ENTRY);
     for (int i = 0; i < msgs.getLength(); i++) {
         Node msgNode = msgs.item(i);
         if (msgNode.getNodeType() == Node.ELEMENT_NODE) {
             Element msgElement = (Element)msgNode;
             String serial = msgElement.getAttribute(SERIAL);
             // A serial that does not parse stays 0, so that entry counts as new only if lastRead
             // is negative.
             int serialNo = 0;
             try {
                 serialNo = Integer.parseInt(serial);
             }
             catch (NumberFormatException nfe) {
                  System.out.println("NumberFormatException when reading serial: " + nfe);
                  nfe.printStackTrace();
             }
             String msgDate = msgElement.getAttribute(DATE);
             String msgTitle = getMessageElementValue(msgElement, TITLE);
             String msgText = getMessageElementValue(msgElement, TEXT);
             GenericMessageEntry msgEntry = new GenericMessageEntry();
             msgEntry.setDate(msgDate);
             msgEntry.setTitle(msgTitle);
             msgEntry.setText(msgText);
             // With lastRead 5 and serials 4, 6 and 7, entries 6 and 7 go into newList and all
             // three into list.
             if (serialNo > lastRead) {
                 msgEntry.setNew(true);
                 newList.add(msgEntry);
             }
             list.add(msgEntry);
        }
     }
  }

  public synchronized ArrayList getMessages() throws
     com.sun.cns.authentication.CMDExecutionException,
     com.sun.cns.authentication.NotAuthenticatedException
  {
    // Parses only on the first call or after getNewMessages fetched fresh text or after
    // invalidateCache.
    if (systemMessages == null) {
       int lastMsgRead = getLastMsgRead();
       readMessages(lastMsgRead);
    }
    return systemMessages;
  }

  private void readMessages(int lastRead) throws
     com.sun.cns.authentication.CMDExecutionException,
     com.sun.cns.authentication.NotAuthenticatedException
  {
      // Both lists are replaced before any check, so an early return or a parse error leaves them
      // empty or partly filled rather than null.
      newMessages = new ArrayList();
      systemMessages = new ArrayList();
      if (messagesXML == null) {
         messagesXML = PatchProWrapper.getInstance().getMessages();
         if (UMData.getDebug()) {
             System.out.println(messagesXML);
         }
         // Fresh text may carry a different last serial, so any earlier value is discarded.
         lastSerial = NOT_SET;
      }
      if (messagesXML == null || messagesXML.length() == 0) {
          return;
      }
      int idx = messagesXML.indexOf(XML_START);
      if (idx == -1) {
          // Without an XML declaration the text is dropped, so the next call fetches it again.
          messagesXML = null;
          return;
      }
      // Leading output before the declaration is cut off; for "abc<?xml version=..." idx is 3 and
      // parsing starts at the declaration.
      if (idx > 0) {
          messagesXML = messagesXML.substring(idx);
      }
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      try {
         // Do not resolve external entities or DTDs from the message text
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
         // The text is already decoded, so it is handed to the parser as characters.
         InputSource bis = new InputSource(new StringReader(messagesXML));
         Document doc = docBuilder.parse(bis);
         doc.getDocumentElement().normalize();
         parseMessages(doc, systemMessages, lastRead, newMessages);
      } catch (ParserConfigurationException pce) {
          System.out.println("Caught ParserConfigurationException when reading Users Messages File: " + pce);
          pce.printStackTrace();
      } catch (SAXException se) {
          System.out.println("Caught SAXException when reading Users Messages File: " + se);
          se.printStackTrace();
      } catch (IOException ioe) {
          System.out.println("Caught IOException when reading Users Messages File: " + ioe);
          ioe.printStackTrace();
      }
  }

  private int getLastMsgRead() {
      String lastMsgString = null;
      try {
        lastMsgString = PatchProWrapper.getInstance().get("patchpro.motd.last.message");
      } catch (com.sun.cns.authentication.CMDExecutionException cee) {
         System.out.println("CMDExecutionException when retrieving last motd property: " + cee);
      }
      // A missing, empty or non-numeric property, or a failed lookup, all yield 0.
      int lastMsg = 0;
      if (lastMsgString != null && lastMsgString.length() > 0) {
        try {
           lastMsg = Integer.parseInt(lastMsgString);
        }
        catch (NumberFormatException nfe) {
           System.out.println("NumberFormatException when convering lastmotd value: " + nfe);
           nfe.printStackTrace();
           lastMsg = 0;
        }
      }
      return lastMsg;
  }

  public synchronized ArrayList getNewMessages() throws
     com.sun.cns.authentication.CMDExecutionException,
     com.sun.cns.authentication.NotAuthenticatedException
  {
     // A list built earlier is returned as is until invalidateCache clears it.
     if (newMessages != null) {
        return newMessages;
     }
     if (messagesXML == null) {
         messagesXML = PatchProWrapper.getInstance().getMessages();
         if (UMData.getDebug()) {
             System.out.println(messagesXML);
         }
         // New text makes any earlier parse stale, so getMessages is made to parse again.
         systemMessages = null;
         lastSerial = NOT_SET;
     }
     if (messagesXML == null || messagesXML.length() == 0) {
         newMessages = new ArrayList();
         return newMessages;
     }
     int lastSerialStart = messagesXML.indexOf(LAST_SERIAL_START);
     int lastSerialEnd   = messagesXML.indexOf(LAST_SERIAL_END);
     // For "...<lastSerial>12</lastSerial>..." the substring is "12" and lastSerial becomes 12; if
     // either tag is absent lastSerial keeps its earlier value.
     if (lastSerialStart > 0 && lastSerialEnd > 0) {
        String lastSerialString = messagesXML.substring(lastSerialStart+LAST_SERIAL_START.length(), lastSerialEnd);
        try {
            lastSerial = Integer.parseInt(lastSerialString);
        }
        catch (NumberFormatException nfe) {
            System.out.println("NumberFormatException when reading lastSerial: " + nfe);   
            nfe.printStackTrace();
        }
     }
     int lastMsg = getLastMsgRead();

     // When the stored last-read number equals the newest serial nothing can be new, so an empty
     // list is returned without parsing; systemMessages may stay null here.
     if (lastMsg == lastSerial) {
         newMessages = new ArrayList();
         return newMessages;
     }
     // Parses everything, filling both systemMessages and newMessages.
     readMessages(lastMsg);
     return newMessages;
  }

  public synchronized void setAllMessagesRead() throws
     com.sun.cns.authentication.CMDExecutionException,
     com.sun.cns.authentication.NotAuthenticatedException
  {
     // Stores whatever lastSerial holds, which only getNewMessages sets from the text; otherwise
     // it is NOT_SET.
     String val = "" + lastSerial;
     PatchProWrapper.getInstance().set("patchpro.motd.last.message", val);
  }
}
