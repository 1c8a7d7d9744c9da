/* Stand-in for the matti library (which can't be had): a point or vector with double
 * coordinates; a9U is x and a9T is y. */
package matti.geometry;

public class DoublePoint
{
  public double a9U, a9T;

  public DoublePoint(double x, double y)
  {
    a9U = x;
    a9T = y;
  }

  public DoublePoint(Point p)
  {
    this(p.x, p.y);
  }

  /** The vector of unit length in the same direction. */
  public DoublePoint Gz()
  {
    return au(1.0 / Math.hypot(a9U, a9T));
  }

  /** A new vector scaled by s. */
  public DoublePoint au(double s)
  {
    return new DoublePoint(a9U * s, a9T * s);
  }

  /** Scales this vector by s. */
  public void at(double s)
  {
    a9U *= s;
    a9T *= s;
  }

  /** The sum of this point and p. */
  public DoublePoint bs(DoublePoint p)
  {
    return h(p.a9U, p.a9T);
  }

  /** Adds p to this point. */
  public void bn(DoublePoint p)
  {
    a9U += p.a9U;
    a9T += p.a9T;
  }

  /** Subtracts p from this point. */
  public void bp(DoublePoint p)
  {
    a9U -= p.a9U;
    a9T -= p.a9T;
  }

  /** The distance to p. */
  public double br(DoublePoint p)
  {
    return Math.hypot(a9U - p.a9U, a9T - p.a9T);
  }

  /** A new point at (x + dx, y + dy). */
  public DoublePoint h(double dx, double dy)
  {
    return new DoublePoint(a9U + dx, a9T + dy);
  }
}
