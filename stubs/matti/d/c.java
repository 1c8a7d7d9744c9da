/* Stand-in for the matti library (which can't be had): rotations and segment intersection. */
package matti.d;

import java.awt.geom.Line2D;

import matti.geometry.DoublePoint;
import matti.geometry.Point;

public class c
{
  /** The vector v turned by the given angle. */
  public static DoublePoint else_(DoublePoint v, double angle)
  {
    double cos = Math.cos(angle), sin = Math.sin(angle);
    return new DoublePoint(v.a9U * cos - v.a9T * sin, v.a9U * sin + v.a9T * cos);
  }

  /** The point p turned about the origin by the given angle, to the nearest pixel. */
  public static Point a(Point p, double angle)
  {
    return new Point(else_(new DoublePoint(p), angle));
  }

  /** A point that both segments share, or null if they don't meet. */
  public static DoublePoint if_(e s, e t)
  {
    DoublePoint p = s.iX(), q = s.iY(), r = t.iX(), u = t.iY();
    if (!Line2D.linesIntersect(p.a9U, p.a9T, q.a9U, q.a9T, r.a9U, r.a9T, u.a9U, u.a9T))
      return null;

    double dx = q.a9U - p.a9U, dy = q.a9T - p.a9T, ex = u.a9U - r.a9U, ey = u.a9T - r.a9T;
    double det = dx * ey - dy * ex;
    // Parallel segments that meet overlap: one of the ends lies on the other segment.
    if (det == 0)
      return s.if_(r, 1e-9) ? r : s.if_(u, 1e-9) ? u : p;

    double k = ((r.a9U - p.a9U) * ey - (r.a9T - p.a9T) * ex) / det;
    return p.h(k * dx, k * dy);
  }
}
