/* Stand-in for the matti library (which can't be had): a widget's border, a line of the given
 * width inside its bounds. */
package matti.gui;

public class Border
{
  public static final Border STANDARD = new Border(1);

  final int width;

  private Border(int width)
  {
    this.width = width;
  }
}
