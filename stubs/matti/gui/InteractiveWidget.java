/* Stand-in for the matti library (which can't be had): a widget that the applet hands mouse
 * events, with points local to the widget. */
package matti.gui;

import java.awt.Cursor;

import matti.geometry.Point;

public class InteractiveWidget extends Widget
{
  public InteractiveWidget(MApplet applet)
  {
    super(applet);
  }

  public void mousePressed(Point p)
  {
  }

  public void mouseReleased(Point p)
  {
  }

  public void mouseDragged(Point p)
  {
  }

  public void mouseMoved(Point p)
  {
  }

  public void mouseEntered(Point p)
  {
  }

  public void mouseExited(Point p)
  {
  }

  public void showHandCursor()
  {
    applet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void showDefaultCursor()
  {
    applet.setCursor(Cursor.getDefaultCursor());
  }
}
