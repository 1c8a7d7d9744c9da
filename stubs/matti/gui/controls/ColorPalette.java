/* Stand-in for the matti library (which can't be had): a grid of colour swatches; pressing one
 * gives its colour to the attached target. */
package matti.gui.controls;

import matti.geometry.Point;
import matti.geometry.Rect;
import matti.gui.Color;
import matti.gui.MApplet;
import matti.gui.Painter;

public class ColorPalette extends ButtonGrid
{
  private static final Color[] DEFAULT_COLORS = { new Color(255, 0, 0), new Color(255, 153, 0),
    new Color(255, 255, 0), new Color(0, 204, 0), new Color(0, 204, 204), new Color(0, 102, 255),
    new Color(102, 0, 204), new Color(255, 0, 255), new Color(153, 102, 51),
    new Color(255, 153, 204), new Color(128, 128, 128), new Color(0, 0, 0) };

  private final Color[] colors;
  private matti.gui.c.a target;

  public ColorPalette(MApplet applet)
  {
    this(applet, DEFAULT_COLORS);
  }

  public ColorPalette(MApplet applet, Color[] colors)
  {
    super(applet, colors.length);
    this.colors = colors;
  }

  public void attachTo(matti.gui.c.a target)
  {
    this.target = target;
  }

  public void mousePressed(Point p)
  {
    int n = cellAt(p);
    if (n >= 0)
      target.setColor(colors[n]);
  }

  protected void draw(Painter g)
  {
    for (int n = 0; n < colors.length; n++)
    {
      Rect r = cell(n);
      g.setPaintColor(colors[n]);
      g.i(r.x + 2, r.y + 2, r.E7 - 4, r.E8 - 4);
      g.setPaintColor(Color.BLACK);
      g.h(r.x + 2, r.y + 2, r.E7 - 4, r.E8 - 4);
    }
  }
}
