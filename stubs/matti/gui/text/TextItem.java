/* Stand-in for the matti library (which can't be had): a line of text in a box of a widget. */
package matti.gui.text;

import matti.geometry.Point;
import matti.gui.Color;
import matti.gui.Font;
import matti.gui.Painter;

public class TextItem extends matti.gui.f
{
  private String text;
  private final Point baseline;
  private Font font;
  private Color color = Color.BLACK;

  public TextItem(String text, int x, int y, int width, int height)
  {
    this.text = text;
    baseline = new Point(x, y + height - 4);
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void setTextFont(Font font)
  {
    this.font = font;
  }

  public void setTextColor(Color c)
  {
    color = c;
  }

  public void draw(Painter g)
  {
    if (font != null)
      g.case_(font);
    g.setPaintColor(color);
    g.drawString(text, baseline);
  }
}
