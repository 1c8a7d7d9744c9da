/* Stand-in for the matti library (which can't be had): writes colours and points as
 * ValueParser reads them. */
package matti.xml;

import java.math.BigDecimal;
import java.math.RoundingMode;

import matti.geometry.DoublePoint;
import matti.gui.Color;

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
    return round(p.a9U, decimals) + ", " + round(p.a9T, decimals);
  }

  private static String round(double value, int decimals)
  {
    return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros()
      .toPlainString();
  }
}
