/* Stand-in for the matti library (which can't be had): an item that a widget draws. */
package matti.gui;

public abstract class f
{
  private boolean visible = true;

  public abstract void draw(Painter g);

  public void setVisible(boolean state)
  {
    visible = state;
  }

  public boolean isVisible()
  {
    return visible;
  }
}
