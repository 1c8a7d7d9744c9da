/* Stand-in for the matti library (which can't be had): a polygon with double vertices. */
package matti.d;

import java.awt.geom.Path2D;

import matti.geometry.DoublePoint;

public class d
{
  private final Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);

  public d(DoublePoint[] vertices)
  {
    path.moveTo(vertices[0].a9U, vertices[0].a9T);
    for (int i = 1; i < vertices.length; i++)
      path.lineTo(vertices[i].a9U, vertices[i].a9T);
    path.closePath();
  }

  /** Does the polygon contain p? */
  public boolean aR(DoublePoint p)
  {
    return path.contains(p.a9U, p.a9T);
  }
}
