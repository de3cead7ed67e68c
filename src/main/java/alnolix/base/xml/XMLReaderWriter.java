/*
 * Writes a JDOM document to a named file and parses one from a URL with a validating SAX builder;
 * the two methods share no state, and parse is static.
 */
package alnolix.base.xml;

import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * XMLReaderWriter -- reads and writes XML documents
 *
 */
public class XMLReaderWriter
{

  /**
   * With validation on, SAXBuilder checks the document against its DTD while building and reports
   * violations as JDOMException.
   */
  private static final boolean XML_VALIDATION = true;

  public void write(Document doc, String sFilename) throws IOException
  {
    XMLOutputter xmloutput = new XMLOutputter();

    FileWriter writer = new FileWriter(sFilename);
    try
    {
      xmloutput.output(doc, writer);
    }
    finally
    {
      // Closing in finally releases the file even when output throws.
      writer.close();
    }
  }

  public static Document parse(URL uFileURL) throws JDOMException, IOException
  {
    SAXBuilder saxbuilder = new SAXBuilder();

    saxbuilder.setValidation(XML_VALIDATION);

    return saxbuilder.build(uFileURL);
  }
}
