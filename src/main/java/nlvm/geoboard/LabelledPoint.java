package nlvm.geoboard;

import matti.geometry.Point;

/**
 * A point that has a label and that can visualize it
 */
public class LabelledPoint extends Point
{
  private String label;


  /**
   * Is the label of this point visible to users?
   */
  private boolean labelVisible = true;


  /**
   * The point where we visualize the label. It is the given point moved by the label
   * offset
   */
  private Point labelPosition;


  /* A relative position from the point to which we hang the label. Relative position (dx, dy)
   * means that the label is drawn at (actualX + dx, actualY + dy) onscreen, where
   * (actualX, actualY) are the point's onscreen coordinates
   */
  private int labelOffsetX = -4, labelOffsetY = 4;



  /**
   * Sets the label of this point
   */
  public void setLabel(String label)
  {
    this.label = label;
  }


  /**
   * Returns the label of this point
   */
  public String getLabel()
  {
    return label;
  }


  public void setLabelVisible(boolean state)
  {
    this.labelVisible = state;
  }


  public boolean isLabelVisible()
  {
    return labelVisible;
  }


  public void setLabelPosition(Point p)
  {
    // The stored label position already includes the offset: point (10, 20) with the default (-4,
    // 4) gives (6, 24).
    this.labelPosition = p.translated(labelOffsetX, labelOffsetY);
  }


  public Point getLabelPosition()
  {
    return labelPosition;
  }


  /**
   * Only later setLabelPosition calls use the new offset; the stored label position is not moved.
   */
  public void setLabelOffset(int dx, int dy)
  {
    this.labelOffsetX = dx;
    this.labelOffsetY = dy;
  }

  public int getLabelOffsetX()
  {
    return labelOffsetX;
  }

  public int getLabelOffsetY()
  {
    return labelOffsetY;
  }


  /**
   * Paints this object on screen
   */
  public void paint(matti.gui.Painter g)
  {
    if (labelVisible && (label != null))
      g.drawString(label, labelPosition);
  }


  /**
   * Creates a new labelled point at the zero origo
   */
  public LabelledPoint()
  {
    // No label position is set here, so setLabelPosition must be called before a label is given and
    // painted.
    super();
    setLabel(null);
  }



  /**
   * Creates a new labelled point at integer coordinates pX and pY
   */
  public LabelledPoint(int pX, int pY)
  {
    super(pX, pY);
    setLabel(null);
    setLabelPosition(new Point(pX, pY));
  }



  /**
   * Creates a new labelled point at floating coordinates
   */
  public LabelledPoint(matti.geometry.DoublePoint pP)
  {
    super(pP);
    setLabel(null);
    setLabelPosition(new Point(pP));
  }


  /**
   * Creates a labelled point without label text
   */
  public LabelledPoint(Point pP)
  {
    super(pP);
    setLabel(null);
    setLabelPosition(new Point(pP));
  }


  /**
   * Copy constructor
   */
  public LabelledPoint(LabelledPoint pP)
  {
    super(pP);
    // The label reference is shared; the position is rebuilt from pP's coordinates with this
    // point's offset.
    setLabel(pP.label);
    setLabelPosition(new Point(pP));
  }



  /**
   * Creates a labelled point with the given label
   */
  public LabelledPoint(Point pP, String label)
  {
    super(pP);
    setLabel(label);
    setLabelPosition(new Point(pP));
  }
}
