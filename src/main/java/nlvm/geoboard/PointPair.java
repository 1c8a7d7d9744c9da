package nlvm.geoboard;

import matti.geometry.Point;

/**
 * An end-point pair that defines a line.
 */
public class PointPair
{
  Point start, end;


  /**
   * Returns a copy of the end point
   */
  public matti.geometry.DoublePoint getEndPoint()
  {
    // A pair built with only a start point has no end, so this returns null.
    if (end == null)
      return null;

    else
      return new matti.geometry.DoublePoint(end);
  }


  /**
   * Constructor that defines only a start point
   */
  public PointPair(Point startPoint)
  {
    // end stays null until a second point is supplied.
    this.start = startPoint;
  }


  /**
   * Constructor that defines a line with a start and end point
   */
  public PointPair(Point startPoint, Point endPoint)
  {
    this.start = startPoint;
    this.end = endPoint;
  }
}
