package nlvm.geoboard;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;

/**
 * Class that loads an xml file for a geoboard applet
 */
public class GeoboardLoader extends XmlAppletLoader
{
  private matti.xml.ValueParser parser = new matti.xml.ValueParser();

  /**
   * Applet component where we draw the content
   */
  private GeoboardCanvas board;

  /* Coordinate mapper that translates from in-applet coordinates to user coordinates
   * in this kind of applet
   */
  private matti.coords.CoordinateMapper mapper;


  /**
   * Loads rubber bands from the given document
   */
  private final void loadRubberBands(matti.xml.Element topElement)
  {
    // Existing bands are removed first, so loading replaces the board content rather than adding
    // to it.
    board.clearBands();

    matti.xml.ElementIterator e = topElement.children("RubberBand");
    while (e.hasNext())
    {
      matti.xml.Element band = e.next();

      // An absent color attribute is passed to the board as null.
      matti.gui.Color bandColor = band.hasAttribute("band_color") ?
        parser.parseColor(band.getAttribute("band_color")) : null;

      matti.gui.Color fillColor = band.hasAttribute("fill_color") ?
        parser.parseColor(band.getAttribute("fill_color")) : null;


      matti.coords.PointList userPoints = new matti.coords.PointList();

      matti.xml.ElementIterator cp = band.children("CPoint");
      while (cp.hasNext())
      {
        matti.xml.Element labelledPoint = cp.next();

        String label = labelledPoint.hasAttribute("label") ? labelledPoint.getAttribute("label") : null;

        // Stored points are in user coordinates and are mapped to screen coordinates here. The
        // saver maps back with the same -300..300 range.
        userPoints.addElement(new LabelledPoint(
          mapper.toScreen(parser.parsePoint(labelledPoint)), label));
      }


      // Add the band to the board
      board.addBand(userPoints, bandColor, fillColor);
    }
  }


  /**
   * Render the board from the xml file
   */
  protected void parseDocument()
  {
    matti.xml.Element rootElement = getRootElement();
    // A document without a root or a GeoboardWorkspace element leaves the current bands untouched.
    if (rootElement == null)
      return;


    matti.xml.Element e = rootElement.getChild("GeoboardWorkspace");
    if (e == null)
      return;

    loadRubberBands(e);
    
    board.repaint();
  }


  /**
   * Reset this loader. We erase all the content from the board component.
   */
  public void reset()
  {
    board.clearBands();
    board.repaint();
  }


  /**
   * Creates this loader
   */
  public GeoboardLoader(MApplet caller)
  {
    super(caller);

    // The caller must be a GeoboardApplet whose board already exists, so this runs after its
    // initialize.
    this.board = ((GeoboardApplet)caller).getBoard();

    // Create a coordinate mapper for the /current/ in-applet board size
    this.mapper = new matti.coords.CoordinateMapper(board);
    // Must match the range GeoboardSaver uses, or saved points would load at different positions.
    this.mapper.setRange(-300.0, 300.0);
  }
}
