/* Stand-in for the matti library (which can't be had): a rectangular part of an applet that
 * draws its items. */
package matti.gui;

import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Vector;

import matti.geometry.Point;
import matti.geometry.Rect;

public class Widget
{
  final MApplet applet;

  /** The place of the widget in the applet and its size. */
  public int posX, posY, boundsWidth;
  int boundsHeight;

  boolean visible = true;
  final Vector<f> items = new Vector<>();

  Color background, borderColor = Color.BLACK;
  /** The width of the border line, 0 for none. */
  int borderWidth;
  private Font font;

  public Widget(MApplet applet)
  {
    this.applet = applet;
    applet.widgets.add(this);
  }

  public void setBounds(int x, int y, int width, int height)
  {
    posX = x;
    posY = y;
    boundsWidth = width;
    boundsHeight = height;
  }

  public void setVisible(boolean state)
  {
    visible = state;
    repaint();
  }

  public void setFont(Font font)
  {
    this.font = font;
  }

  public void setBorder(Border border)
  {
    borderWidth = border.width;
  }

  public void setBorderColor(Color c)
  {
    borderColor = c;
  }

  public Enumeration<f> elements()
  {
    return items.elements();
  }

  public void addItem(f item)
  {
    items.addElement(item);
  }

  public void repaint()
  {
    applet.repaint();
  }

  public String formatNumber(double value, int decimals, boolean fixed)
  {
    return MApplet.formatNumber(value, decimals, fixed);
  }

  /** The applet of this widget. */
  public MApplet F()
  {
    return applet;
  }

  /** The bounds of this widget in the applet. */
  public Rect N()
  {
    return new Rect(posX, posY, boundsWidth, boundsHeight);
  }

  /** Does the widget cover p, given in applet coordinates? */
  public boolean contains(Point p)
  {
    return N().n(p);
  }

  /** Runs once after the applet's initialize(), when the bounds are known. */
  protected void setupComponent()
  {
  }

  /** Draws the visible items. */
  protected void draw(Painter g)
  {
    for (f item : items)
      if (item.isVisible())
        item.draw(g);
  }

  /** Paints background, border and content on g, which is clipped to the bounds. */
  void paint(Graphics2D g)
  {
    if (background != null)
    {
      g.setColor(background);
      g.fillRect(0, 0, boundsWidth, boundsHeight);
    }

    g.setColor(borderColor);
    for (int i = 0; i < borderWidth; i++)
      g.drawRect(i, i, boundsWidth - 1 - 2 * i, boundsHeight - 1 - 2 * i);

    if (font != null)
      g.setFont(font);

    g.setColor(Color.BLACK);
    draw(new Painter(g));
  }
}
