/* Stand-in for the matti library (which can't be had): a loaded image. */
package matti.gui;

public class b_2
{
  final java.awt.Image image;

  b_2(java.awt.Image image)
  {
    this.image = image;
  }
}
