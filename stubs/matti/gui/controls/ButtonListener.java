/* Stand-in for the matti library (which can't be had): is told of presses and releases of a
 * button. */
package matti.gui.controls;

public interface ButtonListener
{
  void buttonPressed(Button button);

  void buttonReleased(Button button);
}
