package nlvm.geoboard;

import matti.geometry.Point;

/**
 * A drag handle, stamp or other graphical object that we can use to create objects to the
 * geoboard component
 */
public class DragHandle extends matti.gui.InteractiveWidget
{
  private GeoboardApplet applet;
  private GeoboardCanvas board;

  /** A flag that defines if the stamp is currently being dragged. */
  private boolean dragging = false;

  /* The handle is at home (i.e. onscreen and undragged) if this flag is true.
   */
  private boolean atHome = true;

  /* Where is the currently dragged handle. The value is only valid if the mouse is dragged
   * for this handle
   */
  private Point currentPoint;



  /* Offset from the mouse position to the point passed to the board, the handle size,
   * and the home position of the handle.
   */
  private int offsetX = 88, offsetY = 9;
  private int handleWidth = 30, handleHeight = 45;
  private int homeX = 28, homeY = 13;

  private matti.gui.Color fillColor = matti.gui.Color.BLACK;
  private matti.gui.Color borderColor = new matti.gui.Color(158, 158, 158);


  /**
   * Resets home for this handle
   */
  public void resetHome()
  {
    atHome = true;
    repaint();
  }


  /**
   * Draws the handle; while dragging, the moving shape follows the mouse.
   */
  protected void draw(matti.gui.Painter g)
  {
    g.setPaintColor(fillColor);
    
    // Two fixed rectangles drawn under the handle. The third, moving or home rectangle is drawn on
    // top.
    g.fillShape(new matti.geometry.Rect(18, 7, handleWidth, handleHeight));

    g.fillShape(new matti.geometry.Rect(23, 10, handleWidth, handleHeight));
    
    if (dragging)
    {
      // The dragged copy is drawn 12 pixels left of the mouse point.
      g.fillShape(new matti.geometry.Rect(currentPoint.x - 12, currentPoint.y,
        handleWidth, handleHeight));
    }
    
    else if (atHome)
      g.fillShape(new matti.geometry.Rect(homeX, homeY, handleWidth, handleHeight));
  }


  /**
   * Adjusts the next drawing point to follow mouse movements.
   */
  public void mouseDragged(Point p)
  {
    if (dragging)
    {
      currentPoint = p;

      repaint();

      // Same shift as in mouseReleased, so the board's hover feedback and the drop land on the
      // same point.
      board.mouseMoved(p.offsetBy(offsetX - posX, offsetY - posY));
    }
  }


  /**
   * Shows a hand mouse cursor over the DragHandle.
   */
  public void mouseEntered(Point p)
  {
    showHandCursor();
  }

  /**
   * Gets back to the default mouse cursor.
   */
  public void mouseExited(Point p)
  {
    // Leaving the handle ends the drag without passing a point to the board.
    dragging = false;
    repaint();

    showDefaultCursor();
  }


  /**
   * Changes the next drawing point by following mouse movements.
   */
  public void mouseMoved(Point p)
  {
    if (dragging)
    {
      currentPoint = p;
      repaint();
    }
  }



  /**
   * Starts ordinary dragging when possible
   */
  public void mousePressed(Point p)
  {
    // A press while already dragging does not restart the drag or call startDrag again.
    if (!dragging)
    {
      dragging = true;
      atHome = false;
      currentPoint = p;

      board.startDrag(this);

      repaint();
    }

    // Coordinate boards refresh their measures on every press, even without a new drag.
    if (applet.boardType == GeoboardCanvas.COORDINATE)
      applet.updateMeasures();
  }



  /**
   * If the handle is released outside itself, passes the drop point to the board.
   */
  public void mouseReleased(Point p)
  {
    // The drop is passed on only when the release point, shifted by posX/posY, falls outside this
    // handle. Releasing over the handle keeps dragging set.
    if (dragging && !contains(p.translated(posX, posY)))
    {
      dragging = false;
      board.mousePressed(p.offsetBy(offsetX - posX, offsetY - posY));

      repaint();
    }
  }


  /**
   * Returns the color used as the handle fill color
   */
  public matti.gui.Color getFillColor()
  {
    return fillColor;
  }



  /**
   * Creates a handle for a top level applet
   */
  public DragHandle(GeoboardApplet applet, GeoboardCanvas board, matti.gui.Color color)
  {
    super(applet);

    setBorder(matti.gui.Border.STANDARD);
    setBorderColor(borderColor);

    // A null color keeps the default black fill.
    if (color != null)
      fillColor = color;

    this.board = board;
    this.applet = applet;
  }
}
