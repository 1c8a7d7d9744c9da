package nlvm.geoboard;

import matti.gui.MApplet;
import matti.gui.controls.ButtonListener;

/**
 * Top level applet for the Geoboard edition
 */
public class GeoboardApplet extends MApplet implements ButtonListener
{
  /* Constants that define measures display modes
   */
  private static final int MEASURES_NEVER = 0;
  private static final int MEASURES_ALWAYS = 1;
  private static final int MEASURES_ON_DEMAND = 2;

  /**
   * The geoboard canvas
   */
  private GeoboardCanvas board;

  /* The type of the geoboard: 1 regular, 2 circular, 3 triangular, 4 coordinate
   */
  int boardType = GeoboardCanvas.REGULAR;

  /**
   * The measure panel - an optional part of the applet
   */
  private MeasurePanel measurePanel;

  /**
   * Buttons to delete the active band and to remove all bands.
   */
  private matti.gui.controls.PushButton deleteButton, clearButton;

  /**
   * Button to request displaying measures for the current content
   */
  private matti.gui.controls.PushButton measuresButton;

  /* Flags defining which parts of the applet are displayed.
   */
  private boolean showPalette = true;
  private boolean showDeleteButton = false;
  private boolean showClearButton = true;
  private boolean showColorPalette = true;

  private int bandCount = 1;

  /* Parameter defining how we display length and area measures in this kind of
   * applet. Possible values are never (we don't display any measures), always (we always
   * display some measures for the content on the board), or on_demand (the measures panel
   * is initialized to be empty and it is filled with measures only on demand).
   */
  private int measuresMode = MEASURES_ON_DEMAND;


  /**
   * Not used
   */
  public void buttonPressed(matti.gui.controls.Button button)
  {
  }


  /**
   * Check if one of the control buttons was pressed
   */
  public void buttonReleased(matti.gui.controls.Button button)
  {
    // Measures are hidden before the bands are cleared, so the panel never shows values for bands
    // that are gone.
    if ((clearButton == button) && (board != null))
    {
      setMeasuresVisible(false);
      board.clearBands();
      board.repaint();
    }

    else if (button == deleteButton)
      board.finishFigure();

    else if (button == measuresButton)
      setMeasuresVisible(true);
  }


  /**
   * Regular (1) and coordinate (4) boards get the six colors listed here; every other board type
   * uses the palette's own default colors. The palette is then laid out in two columns and bound
   * to the board.
   */
  private final void addColorPalette(int xPos, int yPos, int width, int height)
  {
    matti.gui.controls.ColorPalette colorPalette;

    /* Regular and coordinate boards get a fixed set of six colors
     */
    switch (boardType)
    {
      case GeoboardCanvas.REGULAR:
      case GeoboardCanvas.COORDINATE:
      {
        matti.gui.Color[] myColors = new matti.gui.Color[6];
        myColors[0] = new matti.gui.Color(87, 238, 79);
        myColors[1] = new matti.gui.Color(255, 255, 0);
        myColors[2] = new matti.gui.Color(100, 191, 255);
        myColors[3] = matti.gui.Color.ACCENT;
        myColors[4] = new matti.gui.Color(192, 192, 192);
        myColors[5] = matti.gui.Color.BACKGROUND;
        colorPalette = new matti.gui.controls.ColorPalette(this, myColors);
        break;
      }

      default:
        colorPalette = new matti.gui.controls.ColorPalette(this);
    }

    colorPalette.setBounds(xPos, yPos, width, height);
    colorPalette.setColumns(2);
    colorPalette.attachTo(board);
  }



  /**
   * Attempts to read an int-valued parameter and returns the given fallback if the parameter is
   * not given or it is not a valid int
   */
  private final int getIntParameter(String which, int fallback)
  {
    // Integer.parseInt throws NumberFormatException on null, so a missing parameter also falls
    // back, just like a malformed one.
    try
    {
      return Integer.parseInt(getParameter(which));
    }
    catch (Exception e)
    {
      return fallback;
    }
  }


  /**
   * Returns the board component for this applet
   */
  public GeoboardCanvas getBoard()
  {
    return board;
  }



  /**
   * Initializes the applet
   */
  protected void initialize()
  {
    // Palette layout: with margin 8 and dx 74, a shown palette pushes the board to x = 8 + 74 + 8
    // = 90, leaving it super.width - 98 wide.
    int margin = 8;
    int gap = 6; // Gap between different parts of the palette
    int dx = 74;
    int dy = 66;
    int start_y = margin;

    int labelHeight = 20;

    /* First, we determine the type of applet we want (regular, circular, triangular,
     * coordinate), its dimensions (if applicable), and its color
     */
    int columnCount, bandWidth;
    matti.gui.Color backgroundColor, pegColor;


    int start_x = margin;
    // Any board_type other than the three names below, including a missing one, keeps the regular
    // board (1).
    String attr = getParameter("board_type");

    if ("circular".equals(attr))
      boardType = GeoboardCanvas.CIRCULAR;

    else if ("triangular".equals(attr))
      boardType = GeoboardCanvas.TRIANGULAR;

    else if ("coordinate".equals(attr))
    {
      boardType = GeoboardCanvas.COORDINATE;
      // This is only the coordinate board's default; show_measures is read later and can still
      // override it.
      measuresMode = MEASURES_ALWAYS;
    }

    // Boolean parameters default to true. Only the exact string "false" turns a part off.
    showPalette = !"false".equals(getParameter("show_palette"));
    columnCount = getIntParameter("cols", 11);
    bandWidth = getIntParameter("band_width", 1);


    /* Which applet parts do we show?
     */
    showClearButton = !"false".equals(getParameter("show_clear_btn"));
    showDeleteButton = !"false".equals(getParameter("show_delete_btn"));

    attr = getParameter("show_measures");
    if ("always".equals(attr))
      measuresMode = MEASURES_ALWAYS;

    else if ("on_demand".equals(attr))
      measuresMode = MEASURES_ON_DEMAND;

    else if ("never".equals(attr))
      measuresMode = MEASURES_NEVER;

    showColorPalette = !"false".equals(getParameter("show_color_palette"));

    /* How many bands must we show?
     */
    bandCount = getIntParameter("bins", 1);


    // What color should we use for the board background and the pegs?
    backgroundColor = matti.gui.Color.BACKGROUND;
    // Only the regular board uses cols, band_width and peg_color. The other types are built with
    // the two-argument constructor.
    pegColor = "black".equals(getParameter("peg_color")) ? matti.gui.Color.BLACK : matti.gui.Color.PEG;


    // Create the board component with the correct kind of the background
    if (boardType == GeoboardCanvas.REGULAR)
      board = new GeoboardCanvas(this, boardType, columnCount, backgroundColor, pegColor,
        bandWidth);

    else
      board = new GeoboardCanvas(this, boardType);

    // Set its position and size; the board goes right of the palette if the palette is shown
    start_x = showPalette ? (start_x + dx + margin) : start_x;
    board.setBounds(start_x, start_y, super.width - (start_x + margin), super.height - (start_y + margin));


    // Optional background image for the board
    attr = getParameter("bg_image");
    // Without bg_image the board keeps the background it was built with.
    if (attr != null)
      board.setBackgroundImage(attr);


    /* Now that the board is done, we can put the palette on the left side of it (if shown)
     */
    if (showPalette)
    {
      // The palette is laid out top-down from the margin. Each part advances start_y by its own
      // height plus a gap.
      start_x = margin;
      start_y = margin;

      // A label that shows ``Bands''
      matti.gui.Label label = new matti.gui.Label(this, "Bands");
      label.setFont(new matti.gui.Font("Arial", 1, 16));
      label.setBounds(start_x, start_y, dx, labelHeight);
      label.refresh();
      start_y += labelHeight + gap;

      // Drag handles to add bands on the geoboard
      if (bandCount > 0)
      {
        // The colors of band strokes and associated drag handles
        DragHandle[] handles = new DragHandle[bandCount];
        // Only four colors are listed, so bins is expected to be between 1 and 4. Each handle
        // takes dy + margin = 74 pixels of height.
        matti.gui.Color[] handleColors = { matti.gui.Color.FIRST_BAND, matti.gui.Color.PEG,
          matti.gui.Color.THIRD_BAND, matti.gui.Color.FOURTH_BAND };
  
        // We add drag handles for the bands on the palette
        for (int i = 0; i < bandCount; i++)
        {
          handles[i] = new DragHandle(this, board, handleColors[i]);
          handles[i].setBounds(start_x, start_y, dx, dy);
          start_y += dy + margin;
        }
  
        // With bins 0 or less no handles are created and the board gets none.
        board.setDragHandles(handles);
      }


      // Add the color palette to the applet
      if (showColorPalette)
      {
        // The six-color palette of regular and coordinate boards needs 111 pixels; the default
        // palette needs 240.
        int h = ((boardType == GeoboardCanvas.COORDINATE) || (boardType == GeoboardCanvas.REGULAR)) ?
          111 : 240;
        addColorPalette(start_x + 1, start_y, dx, h);
        start_y += h + gap;
      }

      // Buttons to delete the current band, to delete all bands, and to request measures
      matti.gui.Font font = new matti.gui.Font("SansSerif", 1, 13);
      int buttonHeight = 30;

      if (showDeleteButton)
      {
        deleteButton = new matti.gui.controls.PushButton(this, "Delete");
        deleteButton.setFont(font);
        deleteButton.setBounds(start_x, start_y, dx, buttonHeight);
        deleteButton.addButtonListener(this);
        start_y += buttonHeight + gap;
      }

      if (showClearButton)
      {
        clearButton = new matti.gui.controls.PushButton(this, "Clear");
        clearButton.setFont(font);
        clearButton.setBounds(start_x, start_y, dx, buttonHeight);
        clearButton.addButtonListener(this);
        start_y += buttonHeight + gap;
      }

      /* For the regular geoboard, we can initially hide the Measures panel and only show it
       * if the user demands it.
       */
      if ((boardType == GeoboardCanvas.REGULAR) && (measuresMode == MEASURES_ON_DEMAND))
      {
        measuresButton = new matti.gui.controls.PushButton(this, "Measures");
        measuresButton.setFont(font);
        measuresButton.setBounds(start_x, start_y, dx, buttonHeight);
        measuresButton.addButtonListener(this);
        // The button starts disabled. updateMeasures enables it only while there is something to
        // show.
        measuresButton.setEnabled(false);

        start_y += buttonHeight + gap;
      }

      
      /* Unless measures are never shown, we create the measure panel; it starts hidden.
       */
      if ((measuresMode == MEASURES_ALWAYS) || (measuresMode == MEASURES_ON_DEMAND))
      {
        // The measure panel exists only when the palette is shown. Otherwise measurePanel stays
        // null, and setMeasuresVisible and updateMeasures do nothing. Passing boardType != 1 means
        // a regular board's panel never shows itself on update.
        measurePanel = new MeasurePanel(this, board, boardType != GeoboardCanvas.REGULAR);
        measurePanel.setVisible(false);

        // The height is capped by the space left below the buttons: the preferred 91, or less if
        // the applet is short.
        int maxPanelHeight = super.height - (start_y + margin);
        int currentPanelHeight = measurePanel.getPreferredHeight();

        /* The panel goes below the last band/button and is limited to the remaining height.
         */
        measurePanel.setBounds(start_x, start_y, dx, currentPanelHeight < maxPanelHeight ?
          currentPanelHeight : maxPanelHeight);

        /* We allow the page creator to define which parts of the measure panel are shown
         */
        if ("false".equals(getParameter("show_distance")))
          measurePanel.setShowDistance(false);

        if ("false".equals(getParameter("show_slope")))
          measurePanel.setShowSlope(false);

        if ("false".equals(getParameter("show_perimeter")))
          measurePanel.setShowPerimeter(false);

        if ("false".equals(getParameter("show_area")))
          measurePanel.setShowArea(false);
      }
    }

    applyLabelParameters();
  }


  /**
   * Applies parameters that tell us if the user has changed label behavior (if the user would like
   * to request automatic labelling of new points or hide all the labels that already exist on the
   * page).
   */
  public void applyLabelParameters()
  {
    if ("true".equals(getParameter("auto_label")))
      board.setAutoLabel(true);

    if ("false".equals(getParameter("show_labels")))
      board.setLabelsVisible(false);
  }


  /**
   * Hides or shows measures
   */
  public void setMeasuresVisible(boolean state)
  {
    // updateMeasures hides the panel in on-demand mode, so setVisible must come after it for a
    // request to show it to take effect.
    if (measurePanel != null)
    {
      if (state)
        updateMeasures();

      measurePanel.setVisible(state);
    }
  }



  /**
   * Asks the measure panel to update the measures shown to the user, and enables the
   * ``Measures'' button if there is something to show.
   */
  public void updateMeasures()
  {
    /* Do we show measures for this kind of applet at all? If not, we don't act
     */
    if ((boardType != GeoboardCanvas.REGULAR) && (boardType != GeoboardCanvas.COORDINATE))
      return;

    if (measurePanel != null)
    {
      // True only when the active band yields a distance/slope or a non-self-intersecting polygon.
      boolean measuresVisible = measurePanel.updateMeasures();

      if (measuresButton != null)
        measuresButton.setEnabled(measuresVisible);

      // MEASURES_NEVER has no case. In that mode the panel is not created anyway.
      switch (measuresMode)
      {
        /* Show the panel only if it has something to show
         */
        case MEASURES_ALWAYS:
          measurePanel.setVisible(measuresVisible);
          break;


        /* If the measure panel's visibility is controlled with a button, we keep it
         * hidden here
         */
        case MEASURES_ON_DEMAND:
          measurePanel.setVisible(false);
          break;
      }
    }
  }


  /**
   * Returns a computed property of the applet
   */
  public String getValue(String property, String fallback)
  {
    if ("area".equals(property))
    {
      PolygonMetrics polyCalc = new PolygonMetrics(this);

      Figure f = board.getActiveFigure();
      if (f == null)
      {
        // With no active band, the first element of the board is used if it is a band.
        java.util.Enumeration e = board.elements();
        Object o = e.hasMoreElements() ? e.nextElement() : null;
        if (o instanceof Figure)
          f = (Figure)o;
      }

      // Failures are reported as strings in the returned value rather than as exceptions.
      if (f == null)
        return("Error. The board does not contain bands");

      polyCalc.setFigure(f, board.getGrid());
      if (polyCalc.isSelfIntersecting())
        return("Error. The band is self intersecting.");

      else
        return(Double.toString(polyCalc.area()));
    }

    else
      return("Requested value (" + property + ") not supported");
  }
}
