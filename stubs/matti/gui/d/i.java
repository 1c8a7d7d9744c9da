/* Stand-in for the matti library (which can't be had): the applet's key handler. */
package matti.gui.d;

public interface i
{
  void processKeyEvent(e ev);
}
