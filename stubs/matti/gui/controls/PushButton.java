/* Stand-in for the matti library (which can't be had): a button with a caption, greyed while
 * disabled. */
package matti.gui.controls;

import matti.gui.Color;
import matti.gui.MApplet;
import matti.gui.Painter;

public class PushButton extends Button
{
  private static final Color FACE = new Color(224, 224, 224), PRESSED = new Color(192, 192, 192),
    GREYED = new Color(160, 160, 160);

  private final String caption;

  public PushButton(MApplet applet, String caption)
  {
    super(applet);
    this.caption = caption;
    setBorder(matti.gui.Border.STANDARD);
  }

  protected void draw(Painter g)
  {
    g.setPaintColor(down ? PRESSED : FACE);
    g.i(1, 1, boundsWidth - 2, N().E8 - 2);
    g.setPaintColor(enabled ? Color.BLACK : GREYED);
    g.centerString(caption, boundsWidth, N().E8);
  }
}
