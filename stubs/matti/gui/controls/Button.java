/* Stand-in for the matti library (which can't be had): a button that tells its listeners when
 * it is pressed and when it is released over itself, while it is enabled. */
package matti.gui.controls;

import java.util.Vector;

import matti.geometry.Point;
import matti.gui.MApplet;

public class Button extends matti.gui.InteractiveWidget
{
  private final Vector<ButtonListener> listeners = new Vector<>();
  boolean enabled = true;
  boolean down;

  public Button(MApplet applet)
  {
    super(applet);
  }

  public void addButtonListener(ButtonListener l)
  {
    listeners.add(l);
  }

  public void setEnabled(boolean state)
  {
    enabled = state;
    repaint();
  }

  public void mousePressed(Point p)
  {
    if (!enabled)
      return;

    down = true;
    repaint();
    for (ButtonListener l : listeners)
      l.buttonPressed(this);
  }

  public void mouseReleased(Point p)
  {
    if (!down)
      return;

    down = false;
    repaint();
    if (contains(p.translated(posX, posY)))
      for (ButtonListener l : listeners)
        l.buttonReleased(this);
  }
}
