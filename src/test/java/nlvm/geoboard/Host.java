package nlvm.geoboard;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matti.geometry.Point;

/**
 * Starts the applet as its host does (a stub that gives the parameters, code base and size, then
 * init()) and hands it mouse and key events through its own listeners. The applet is 600 x 500;
 * the first handle sits at (8, 34) and the board at (90, 8).
 */
class Host implements AppletStub
{
  /**
   * One applet per Host; the constructor runs init, so the applet is ready to paint and take
   * events.
   */
  final GeoboardApplet applet = new GeoboardApplet();
  private final Map<String, String> params = new HashMap<>();
  private final URL codeBase;

  Host(URL codeBase, String... params)
  {
    this.codeBase = codeBase;
    // The parameters come as name, value pairs; an odd count throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < params.length; i += 2)
      this.params.put(params[i], params[i + 1]);
    applet.setStub(this);
    applet.setSize(600, 500);
    applet.init();
  }

  Host(String... params)
  {
    // The code base is null, so init cannot resolve xml_file; tests that load files use the URL
    // constructor.
    this(null, params);
  }

  public boolean isActive()
  {
    return true;
  }

  public URL getDocumentBase()
  {
    // The same URL serves as both the document base and the code base.
    return codeBase;
  }

  public URL getCodeBase()
  {
    return codeBase;
  }

  public String getParameter(String name)
  {
    return params.get(name);
  }

  public AppletContext getAppletContext()
  {
    return null;
  }

  public void appletResize(int width, int height)
  {
  }

  void mouse(int id, int x, int y, int modifiers)
  {
    // The event goes through the component to the listeners that init added; every event reports
    // button 1 and a click count of 1, whatever the modifiers.
    applet.dispatchEvent(new MouseEvent(applet, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /** Presses at (x0, y0), drags to (x1, y1) and releases there. */
  void drag(int x0, int y0, int x1, int y1)
  {
    mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 0);
    // There is one step at the integer midpoint before the end, e.g. (129, 98) for placeBand(213,
    // 131).
    mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 0);
    mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 0);
    mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 0);
  }

  void click(int x, int y, int modifiers)
  {
    // A press and a release at one point, with no MOUSE_CLICKED event and no move between them.
    mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
    mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
  }

  /** A key press, handed to the applet's key listener as the focused applet gets it. */
  void key(int code)
  {
    // The listeners are called directly because the applet is never shown and has no focus; only
    // KEY_PRESSED is sent, with no key char.
    for (KeyListener l : applet.getKeyListeners())
      l.keyPressed(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
  }

  /** Drags a band from the first handle onto the board at (x, y). */
  void placeBand(int x, int y)
  {
    // (45, 65) is on the first handle, whose band takes FIRST_BAND.
    drag(45, 65, x, y);
  }

  /** Adds a band through the board's addBand, as the loader does, at the given applet points. */
  Figure band(int... xy)
  {
    matti.coords.PointList points = new matti.coords.PointList();
    for (int i = 0; i < xy.length; i += 2)
      points.addElement(new LabelledPoint(new Point(xy[i] - 90, xy[i + 1] - 8)));
    applet.getBoard().addBand(points, matti.gui.Color.FIRST_BAND, null);
    // This relies on addBand making the new band the active one.
    return applet.getBoard().getActiveFigure();
  }

  BufferedImage render()
  {
    BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
    // The image matches the applet's 600 x 500 size, and the applet paints through its own buffer
    // into it.
    applet.paint(image.getGraphics());
    return image;
  }

  List<Figure> bands()
  {
    List<Figure> bands = new ArrayList<>();
    // The bands come in the board's order; the tests take index 0 as the first band placed.
    for (Object o : Collections.list(applet.getBoard().elements()))
      bands.add((Figure)o);
    return bands;
  }

  /** The band's vertices in applet coordinates, as "x,y" strings. */
  static List<String> vertices(Figure band)
  {
    List<String> points = new ArrayList<>();
    for (Object o : Collections.list(band.enumeratePoints()))
      points.add((((Point)o).x + 90) + "," + (((Point)o).y + 8));
    return points;
  }
}
