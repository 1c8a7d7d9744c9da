/* Stand-in for the matti library (which can't be had): a widget divided into a grid of cells,
 * filled row by row. */
package matti.gui.controls;

import matti.geometry.Point;
import matti.geometry.Rect;
import matti.gui.MApplet;

public class ButtonGrid extends matti.gui.InteractiveWidget
{
  private final int cells;
  private int columns = 1;

  public ButtonGrid(MApplet applet, int cells)
  {
    super(applet);
    this.cells = cells;
  }

  public void setColumns(int columns)
  {
    this.columns = columns;
    repaint();
  }

  /** The bounds of the cell, local to the grid. */
  Rect cell(int n)
  {
    int w = boundsWidth / columns, h = N().E8 / ((cells + columns - 1) / columns);
    return new Rect(n % columns * w, n / columns * h, w, h);
  }

  /** The cell under p, or -1. */
  int cellAt(Point p)
  {
    for (int n = 0; n < cells; n++)
      if (cell(n).n(p))
        return n;
    return -1;
  }
}
