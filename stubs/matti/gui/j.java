/* Stand-in for the matti library (which can't be had): an interactive widget that manages its
 * items, its frame, background and image, and tells the modifier keys of the last mouse event. */
package matti.gui;

import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class j extends InteractiveWidget
{
  /** The ascent of the widget's font, 0 while none is set. */
  protected int ax;

  public j(MApplet applet)
  {
    super(applet);
  }

  public void setFont(Font font)
  {
    super.setFont(font);
    ax = applet.getFontMetrics(font).getAscent();
  }

  /** Removes the item. */
  public void for_(f item)
  {
    items.removeElement(item);
  }

  /** Brings the item to the top: it is drawn last. */
  public void a(f item)
  {
    items.removeElement(item);
    items.addElement(item);
  }

  /** Removes all items. */
  public void R()
  {
    items.removeAllElements();
  }

  /** Was shift held at the last mouse event? */
  public boolean M()
  {
    return applet.shiftDown;
  }

  /** Was control held at the last mouse event? */
  public boolean I()
  {
    return applet.controlDown;
  }

  /** Sets the frame. */
  public void a(g frame)
  {
    borderWidth = frame.width;
  }

  /** Sets the background colour. */
  public void if_(Color c)
  {
    background = c;
  }

  /** Reads the image file from the applet's code base; null if it can't be read. */
  public b_2 long_(String file)
  {
    // In the sandbox ImageIO may not write its cache file.
    ImageIO.setUseCache(false);
    try
    {
      return new b_2(ImageIO.read(new URL(applet.getCodeBase(), file)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }
}
