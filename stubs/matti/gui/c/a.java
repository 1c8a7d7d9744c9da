/* Stand-in for the matti library (which can't be had): what a colour palette colours. */
package matti.gui.c;

public interface a
{
  void setColor(matti.gui.Color c);
}
