/* Stand-in for the matti library (which can't be had): the applet that lays out, paints and
 * routes events to its widgets, and loads and saves its content as XML. */
package matti.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.Vector;

import javax.swing.event.MouseInputAdapter;

import matti.geometry.Point;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

public abstract class MApplet extends java.applet.Applet
{
  /** The size of the applet, set before initialize() runs. */
  protected int width, height;

  /** The widgets in creation order, which is also the painting order. */
  final Vector<Widget> widgets = new Vector<>();

  boolean shiftDown, controlDown;

  private InteractiveWidget pressed, hovered;
  private matti.gui.d.i keyHandler;
  private BufferedImage buffer;
  /** Set once init() is done: the host may ask for painting before. */
  private boolean ready;

  /** Creates the widgets. */
  protected abstract void initialize();

  public void init()
  {
    width = getSize().width;
    height = getSize().height;
    initialize();
    for (Widget w : widgets)
      w.setupComponent();

    MouseInputAdapter mouse = new MouseInputAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        requestFocus();
        note(e);
        pressed = widgetAt(e);
        if (pressed != null)
          pressed.mousePressed(local(e, pressed));
      }

      public void mouseDragged(MouseEvent e)
      {
        note(e);
        if (pressed != null)
          pressed.mouseDragged(local(e, pressed));
      }

      public void mouseReleased(MouseEvent e)
      {
        note(e);
        if (pressed != null)
          pressed.mouseReleased(local(e, pressed));
        pressed = null;
        hover(widgetAt(e), e);
      }

      public void mouseMoved(MouseEvent e)
      {
        note(e);
        hover(widgetAt(e), e);
      }

      public void mouseExited(MouseEvent e)
      {
        if (pressed == null)
          hover(null, e);
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (keyHandler != null)
          keyHandler.processKeyEvent(new matti.gui.d.e(e.getKeyCode()));
      }
    });

    String file = getParameter("xml_file");
    if (file != null)
    {
      try (InputStream in = new URL(getCodeBase(), file).openStream())
      {
        ((XmlAppletLoader)part("Loader")).load(in);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    ready = true;
    repaint();
  }

  /** Runs the applet's saver and returns the document it wrote. */
  public String getXml()
  {
    XmlAppletSaver saver = (XmlAppletSaver)part("Saver");
    saver.write();
    return saver.toString();
  }

  /** Creates the applet's loader or saver: the class named like the applet, with the given
   * kind for "Applet". */
  private Object part(String kind)
  {
    try
    {
      return Class.forName(getClass().getName().replaceFirst("Applet$", kind))
        .getConstructor(MApplet.class).newInstance(this);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Registers the handler of key presses. */
  public void a(matti.gui.d.i handler)
  {
    keyHandler = handler;
  }

  /** The value rounded to the given number of decimals; trailing zeros only if fixed. */
  public static String formatNumber(double value, int decimals, boolean fixed)
  {
    BigDecimal d = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP);
    return (fixed ? d : d.stripTrailingZeros()).toPlainString();
  }

  private void note(MouseEvent e)
  {
    shiftDown = e.isShiftDown();
    controlDown = e.isControlDown();
  }

  /** The topmost visible interactive widget under the mouse, or null. */
  private InteractiveWidget widgetAt(MouseEvent e)
  {
    for (int n = widgets.size() - 1; n >= 0; n--)
    {
      Widget w = widgets.get(n);
      if ((w instanceof InteractiveWidget) && w.visible && w.contains(new Point(e.getX(), e.getY())))
        return (InteractiveWidget)w;
    }
    return null;
  }

  private static Point local(MouseEvent e, Widget w)
  {
    return new Point(e.getX() - w.posX, e.getY() - w.posY);
  }

  /** Tells the widgets that the mouse left or entered them, then the one under it that it moved. */
  private void hover(InteractiveWidget w, MouseEvent e)
  {
    if (w != hovered)
    {
      if (hovered != null)
        hovered.mouseExited(local(e, hovered));
      hovered = w;
      if (w != null)
        w.mouseEntered(local(e, w));
    }
    if (w != null)
      w.mouseMoved(local(e, w));
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  /** Paints the widgets in creation order into a buffer, each clipped to its bounds. */
  public void paint(Graphics g)
  {
    if (!ready)
      return;

    int w = getWidth(), h = getHeight();
    if ((buffer == null) || (buffer.getWidth() != w) || (buffer.getHeight() != h))
      buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

    Graphics2D b = (Graphics2D)buffer.getGraphics();
    b.setColor(getBackground());
    b.fillRect(0, 0, w, h);
    b.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    for (Widget widget : widgets)
      if (widget.visible)
      {
        Graphics2D c = (Graphics2D)b.create(widget.posX, widget.posY, widget.boundsWidth,
          widget.boundsHeight);
        widget.paint(c);
        c.dispose();
      }
    b.dispose();
    g.drawImage(buffer, 0, 0, null);
  }
}
