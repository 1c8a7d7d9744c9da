/* Stand-in for the matti library (which can't be had): a polygon with integer vertices. */
package matti.d;

import matti.geometry.Point;

public class b extends java.awt.Polygon
{
  public b(int[] xpoints, int[] ypoints, int count)
  {
    super(xpoints, ypoints, count);
  }

  /** Does the polygon contain p? */
  public boolean ai(Point p)
  {
    return contains(p.x, p.y);
  }
}
