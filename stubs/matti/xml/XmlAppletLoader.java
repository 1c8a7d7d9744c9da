/* Stand-in for the matti library (which can't be had): reads an applet's XML document; the
 * applet's subclass builds its content from it in parseDocument(). */
package matti.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import matti.gui.MApplet;

public abstract class XmlAppletLoader
{
  private Element root;

  public XmlAppletLoader(MApplet caller)
  {
  }

  protected abstract void parseDocument();

  protected Element getRootElement()
  {
    return root;
  }

  /** Reads the document and hands it to parseDocument(). */
  public void load(InputStream in) throws IOException
  {
    try
    {
      root = new Element(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
        .getDocumentElement());
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IOException(e);
    }

    parseDocument();
  }
}
