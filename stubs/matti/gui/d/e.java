/* Stand-in for the matti library (which can't be had): a key press; new_ is the AWT key code. */
package matti.gui.d;

public class e
{
  public final int new_;

  public e(int keyCode)
  {
    new_ = keyCode;
  }
}
