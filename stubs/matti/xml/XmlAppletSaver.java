/* Stand-in for the matti library (which can't be had): collects the XML document that the
 * applet's subclass prints in write(). */
package matti.xml;

import matti.gui.MApplet;

public abstract class XmlAppletSaver
{
  private final StringBuilder text = new StringBuilder();

  public XmlAppletSaver(MApplet caller)
  {
  }

  public abstract void write();

  protected void print(String s)
  {
    text.append(s);
  }

  protected void println(String s)
  {
    text.append(s).append('\n');
  }

  /** What write() printed. */
  public String toString()
  {
    return text.toString();
  }
}
