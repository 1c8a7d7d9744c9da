/* Stand-in for the matti library (which can't be had): a line segment. */
package matti.d;

import java.awt.geom.Line2D;

import matti.geometry.DoublePoint;

public class e
{
  private final DoublePoint start, end;

  public e(DoublePoint start, DoublePoint end)
  {
    this.start = start;
    this.end = end;
  }

  public DoublePoint iX()
  {
    return start;
  }

  public DoublePoint iY()
  {
    return end;
  }

  /** The length of the segment. */
  public double iZ()
  {
    return start.br(end);
  }

  /** Is p on the segment, within the given tolerance? */
  public boolean if_(DoublePoint p, double tolerance)
  {
    return Line2D.ptSegDist(start.a9U, start.a9T, end.a9U, end.a9T, p.a9U, p.a9T) <= tolerance;
  }
}
