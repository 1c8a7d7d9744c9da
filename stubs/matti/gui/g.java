/* Stand-in for the matti library (which can't be had): the frame of an interactive widget, a
 * line of the given width inside its bounds. */
package matti.gui;

public class g
{
  public static final g goto_ = new g(2);

  final int width;

  private g(int width)
  {
    this.width = width;
  }
}
