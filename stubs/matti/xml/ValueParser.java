/* Stand-in for the matti library (which can't be had): reads the colours and points that
 * ValueFormatter writes. */
package matti.xml;

import matti.geometry.DoublePoint;
import matti.gui.Color;

public class ValueParser
{
  /** Reads "#RRGGBB" or "r,g,b". */
  public Color parseColor(String s)
  {
    if (s.startsWith("#"))
    {
      int rgb = Integer.parseInt(s.substring(1), 16);
      return new Color((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255);
    }

    String[] p = s.split(",");
    return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
      Integer.parseInt(p[2].trim()));
  }

  /** Reads the element's value attribute, "x, y". */
  public DoublePoint parsePoint(Element e)
  {
    String[] p = e.getAttribute("value").split(",");
    return new DoublePoint(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
  }
}
