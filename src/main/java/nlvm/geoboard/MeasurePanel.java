package nlvm.geoboard;

import matti.gui.MApplet;
import matti.gui.Widget;

/**
 * Class that shows geometrical features to users
 */
public class MeasurePanel extends Widget
{
  private GeoboardCanvas board;

  /**
   * Class that calculates metrics for polygons
   */
  private PolygonMetrics areaCalculator = new PolygonMetrics(this);


  /**
   * Display labels. We always use setText to change the captions.
   */
  private matti.gui.text.TextItem perimeterLabel;
  private matti.gui.text.TextItem perimeterValue;
  private matti.gui.text.TextItem areaLabel;
  private matti.gui.text.TextItem areaValue;


  /**
   * If true, the panel shows itself when it has measures to display.
   */
  private boolean showOnUpdate = true;


  /* Flags that state if we show selected measure types on the panel
   */
  private boolean showDistance = true;
  private boolean showSlope = true;
  private boolean showPerimeter = true;
  private boolean showArea = true;



  // The number of rows/elements
  private int rowCount = 4;
  private int rowHeight = 18;
  private int margin = 5;
  private int rowGap = 3; // Gap between different components


  /**
   * Hides the panel
   */
  void clearMeasures()
  {
    // Hiding leaves the old texts in place; the next update overwrites them.
    setVisible(false);
  }


  /**
   * Calculates the height of the panel from its content
   */
  public int getPreferredHeight()
  {
    // With the defaults: 2*5 + 4*18 + 3*3 = 91 pixels.
    return 2 * margin + rowCount * rowHeight + (rowCount - 1) * rowGap;
  }


  /**
   * Creates the geometry of this measure display
   */
  protected void setupComponent()
  {
    setBorder(matti.gui.Border.STANDARD);
    setBorderColor(matti.gui.Color.PANEL_BORDER);


    // Font and placement of the labels
    matti.gui.Font font = new matti.gui.Font("Arial", 1, 13);
    int contentXPos = margin, y0 = margin, y1, y2;
    // The four rows sit at y = 5, 26, 47 and 68. The last ends at 86, which with the bottom margin
    // gives the 91 of getPreferredHeight.
    int contentWidth = super.boundsWidth - 2 * margin;


    // Create labels for the panel contents
    perimeterLabel = new matti.gui.text.TextItem("", contentXPos, y0, contentWidth, rowHeight);
    perimeterLabel.setTextFont(font);
    addItem(perimeterLabel);

    y1 = y0 + rowHeight + rowGap;
    perimeterValue = new matti.gui.text.TextItem("", contentXPos, y1, contentWidth, rowHeight);
    perimeterValue.setTextFont(font);
    perimeterValue.setTextColor(matti.gui.Color.VALUE_TEXT);
    addItem(perimeterValue);


    y2 = y1 + rowHeight + rowGap;
    areaLabel = new matti.gui.text.TextItem("", contentXPos, y2, contentWidth, rowHeight);
    areaLabel.setTextFont(font);
    addItem(areaLabel);

    y0 = y2 + rowHeight + rowGap;
    areaValue = new matti.gui.text.TextItem("", contentXPos, y0, contentWidth, rowHeight);
    areaValue.setTextFont(font);
    areaValue.setTextColor(matti.gui.Color.VALUE_TEXT);
    addItem(areaValue);
  }



  /**
   * Asks the panel to update its measures from the geoboard content. Shows the panel if
   * we have content to show
   *
   * @return true if we display some measures on our panel and false otherwise
   */
  boolean updateMeasures()
  {
    /* Do we have any content at all?
     */
    Figure f = board.getActiveFigure();
    if (f == null)
    {
      clearMeasures();
      return false;
    }

    /* If we have some content, we prepare for updating values.
     */
    areaCalculator.setFigure(f, board.getGrid());
    // Rows left out below stay empty rather than keep an earlier figure's texts.
    perimeterLabel.setText("");
    perimeterValue.setText("");
    areaLabel.setText("");
    areaValue.setText("");
    // Zero or one point gives nothing to measure. Two points are a segment. Three or more are a
    // polygon.
    switch (f.pointCount())
    {
      case 0 :
      case 1 :
        clearMeasures();
        return false;

      case 2 :
        /* Is the drawn object a line or a segment? If so, we display its length and slope
         * and return true
         */
        if (showDistance)
        {
          // A segment reuses the perimeter and area rows for distance and slope.
          perimeterLabel.setText("Distance");
          perimeterValue.setText(areaCalculator.lengthLabel(f));
        }

        if (showSlope)
        {
          areaLabel.setText("Slope");
          areaValue.setText(areaCalculator.slopeLabel(f));
        }

        if (showOnUpdate)
          setVisible(true);

        return true;


      default :
      {
        /* If the drawn object is a polygon that isn't self-intersecting, we display its
         * perimeter and area
         */
        if (!areaCalculator.isSelfIntersecting())
        {
          double length = areaCalculator.totalLength();
          if (showPerimeter)
          {
            perimeterLabel.setText("Perimeter");
            perimeterValue.setText(formatNumber(length, 2, false));
          }

          /* The area is shown only if it is not below -5
           */
          double area = areaCalculator.area();
          if ((area >= -5.0) && showArea)
          {
            areaLabel.setText("Area");
            areaValue.setText(formatNumber(area, 2, false));
          }

          if (showOnUpdate)
            setVisible(true);

          return true;
        }

        else
        {
          clearMeasures();
          return false;
        }
      }
    }
  }



  /***************************
   ***** control methods *****
   ***************************/


  public void setShowDistance(boolean state)
  {
    this.showDistance = state;
  }

  public void setShowSlope(boolean state)
  {
    this.showSlope = state;
  }

  public void setShowPerimeter(boolean state)
  {
    this.showPerimeter = state;
  }

  public void setShowArea(boolean state)
  {
    this.showArea = state;
  }


  public MeasurePanel(MApplet caller, GeoboardCanvas board, boolean showOnUpdate)
  {
    super(caller);
    this.board = board;
    this.showOnUpdate = showOnUpdate;
  }
}
