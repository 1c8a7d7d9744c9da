/* Stand-in for the matti library (which can't be had): a line of text. */
package matti.gui;

import matti.geometry.Point;

public class Label extends Widget
{
  private final String text;

  public Label(MApplet applet, String text)
  {
    super(applet);
    this.text = text;
  }

  /** Shows the label as it is now set up. */
  public void refresh()
  {
    repaint();
  }

  protected void draw(Painter g)
  {
    g.drawString(text, new Point(0, boundsHeight - 4));
  }
}
