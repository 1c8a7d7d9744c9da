/* Stand-in for the matti library (which can't be had): draws on a widget, in its own
 * coordinates, through AWT. */
package matti.gui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

import matti.geometry.Point;
import matti.geometry.Rect;

public class Painter
{
  private final Graphics2D gr;

  /** Where the next line drawn with if_(Point, int) starts. */
  private Point pen = new Point();

  Painter(Graphics2D gr)
  {
    this.gr = gr;
  }

  public void setPaintColor(Color c)
  {
    gr.setColor(c);
  }

  public void case_(Font font)
  {
    gr.setFont(font);
  }

  /** Draws the text with its baseline starting at p. */
  public void drawString(String text, Point p)
  {
    gr.drawString(text, p.x, p.y);
  }

  /** Draws the text centred in a box of the given size at the origin. */
  public void centerString(String text, int width, int height)
  {
    java.awt.FontMetrics m = gr.getFontMetrics();
    gr.drawString(text, (width - m.stringWidth(text)) / 2, (height + m.getAscent() - m.getDescent()) / 2);
  }

  public void fillShape(Rect r)
  {
    i(r.x, r.y, r.E7, r.E8);
  }

  /** Draws the outline of the rectangle. */
  public void goto_(Rect r)
  {
    h(r.x, r.y, r.E7, r.E8);
  }

  /** Fills a rectangle. */
  public void i(int x, int y, int width, int height)
  {
    gr.fillRect(x, y, width, height);
  }

  /** Draws the outline of a rectangle. */
  public void h(int x, int y, int width, int height)
  {
    gr.drawRect(x, y, width, height);
  }

  /** Draws a line. */
  public void g(int x1, int y1, int x2, int y2)
  {
    gr.drawLine(x1, y1, x2, y2);
  }

  /** Draws a line of the given width. */
  public void a(Point from, Point to, int width)
  {
    gr.setStroke(new BasicStroke(width));
    gr.drawLine(from.x, from.y, to.x, to.y);
    gr.setStroke(new BasicStroke());
  }

  /** Moves the pen to p. */
  public void ad(Point p)
  {
    pen = p;
  }

  /** Draws a line of the given width from the pen to p, and moves the pen there. */
  public void if_(Point p, int width)
  {
    a(pen, p, width);
    pen = p;
  }

  /** Draws the outline of a circle. */
  public void a(matti.d.h c)
  {
    gr.drawOval(c.center.x - c.radius, c.center.y - c.radius, 2 * c.radius, 2 * c.radius);
  }

  /** Fills a circle. */
  public void if_(matti.d.h c)
  {
    gr.fillOval(c.center.x - c.radius, c.center.y - c.radius, 2 * c.radius, 2 * c.radius);
  }

  /** Fills a polygon. */
  public void a(int[] xpoints, int[] ypoints, int count)
  {
    gr.fillPolygon(xpoints, ypoints, count);
  }

  /** Draws the image with its top left corner at p. */
  public void a(b_2 image, Point p)
  {
    gr.drawImage(image.image, p.x, p.y, null);
  }
}
