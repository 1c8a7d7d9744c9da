/* Stand-in for the matti library (which can't be had): writes colours and points as
 * ValueParser reads them. */
package matti.xml;

import matti.geometry.DoublePoint;
import matti.gui.Color;
import matti.gui.MApplet;

public class ValueFormatter
{
  private int mode = 1;

  /** The colour notation: 2 is hexadecimal "#RRGGBB", anything else decimal "r,g,b". */
  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public String formatColor(Color c)
  {
    if (mode == 2)
      return String.format("#%06X", c.getRGB() & 0xFFFFFF);

    return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
  }

  public String formatPoint(DoublePoint p)
  {
    return p.a9U + ", " + p.a9T;
  }

  /** "x, y" rounded to the given number of decimals, without trailing zeros. */
  public String formatRounded(DoublePoint p, int decimals)
  {
    return MApplet.formatNumber(p.a9U, decimals, false) + ", " + MApplet.formatNumber(p.a9T, decimals, false);
  }
}
