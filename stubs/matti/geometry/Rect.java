/* Stand-in for the matti library (which can't be had): a rectangle; E7 is its width and E8 its
 * height. */
package matti.geometry;

public class Rect
{
  public final int x, y, E7, E8;

  public Rect(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    E7 = width;
    E8 = height;
  }

  /** Does the rectangle contain p? */
  public boolean n(Point p)
  {
    return (p.x >= x) && (p.y >= y) && (p.x < x + E7) && (p.y < y + E8);
  }
}
