/* Stand-in for the matti library (which can't be had): a circle. */
package matti.d;

import matti.geometry.Point;

public class h
{
  public final Point center;
  public final int radius;

  public h(Point center, int radius)
  {
    this.center = center;
    this.radius = radius;
  }
}
