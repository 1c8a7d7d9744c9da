/* Stand-in for the matti library (which can't be had): a point with integer coordinates. */
package matti.geometry;

public class Point
{
  public int x, y;

  public Point()
  {
  }

  public Point(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public Point(Point p)
  {
    this(p.x, p.y);
  }

  /** Rounds the coordinates to the nearest pixel. */
  public Point(DoublePoint p)
  {
    this((int)Math.round(p.a9U), (int)Math.round(p.a9T));
  }

  /** A new point at (x + dx, y + dy). */
  public Point translated(int dx, int dy)
  {
    return new Point(x + dx, y + dy);
  }

  /** A new point at (x - dx, y - dy). */
  public Point offsetBy(int dx, int dy)
  {
    return new Point(x - dx, y - dy);
  }

  /** A new point moved by (dx, dy), as a label below the point is hung. */
  public Point aA(int dx, int dy)
  {
    return translated(dx, dy);
  }

  /** The distance to p. */
  public double am(Point p)
  {
    return Math.hypot(x - p.x, y - p.y);
  }

  /** The difference vector from p to this point. */
  public Point an(Point p)
  {
    return new Point(x - p.x, y - p.y);
  }

  /** The sum of this point and p. */
  public Point ao(Point p)
  {
    return new Point(x + p.x, y + p.y);
  }

  /** Moves this point onto p. */
  public void aq(Point p)
  {
    aC(p.x, p.y);
  }

  /** Moves this point to (x, y). */
  public void aC(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
}
