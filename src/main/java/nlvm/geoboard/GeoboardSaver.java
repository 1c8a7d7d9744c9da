package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;
import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

/**
 * Class that saves XML data for a geoboard applet
 */
public class GeoboardSaver extends XmlAppletSaver
{
  /**
   * Formats colors and coordinates for the output
   */
  private matti.xml.ValueFormatter formatter = new matti.xml.ValueFormatter();

  /**
   * Applet component from where we extract the content, such as rubber bands and points,
   * to save
   */
  private GeoboardCanvas board;

  /* Coordinate mapper that translates from in-applet coordinates to user coordinates
   * in this kind of applet
   */
  private matti.coords.CoordinateMapper mapper;


  /**
   * Writes content for the geoboard applet
   */
  public void write()
  {
    println("<?xml version='1.0'?>");
    println("<GeoboardApplet>");

    saveWorkspace();

    println("</GeoboardApplet>");
  }



  /**
   * Saves a rubber band as a list of control points
   */
  private final void saveBand(Figure f)
  {
    matti.gui.Color bandColor, fillColor;
    bandColor = f.getStrokeColor();
    fillColor = f.getFillColor();

    print("   <RubberBand");
    if (bandColor != null)
      print(" band_color='" + formatter.formatColor(bandColor) + "'");

    if (fillColor != null)
      print(" fill_color='" + formatter.formatColor(fillColor) + "'");

    println(">");

    Enumeration e = f.enumeratePoints();
    while (e.hasMoreElements())
    {
      Point kp = (Point)e.nextElement();
      // Labelled points are written as CPoint elements rounded to 2 decimals. Other points go
      // through formatPoint unrounded.
      if (kp instanceof LabelledPoint)
      {
        println(savePoint((LabelledPoint)kp));
      }

      else
        println(formatter.formatPoint(mapper.toUser(kp)));
    }

    println("   </RubberBand>");
  }


  /**
   * Saves a control point
   */
  private final String savePoint(LabelledPoint lp)
  {
    String sp;
    sp = "<CPoint value = '" + formatter.formatRounded(mapper.toUser(lp), 2);

    // A null or empty label writes no label attribute, so it loads back as null.
    if ((lp.getLabel() != null) && (lp.getLabel().length() > 0))
    {
      sp = sp + "' label='";
      sp = sp + lp.getLabel().replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
    }

    sp = sp + "' />";
    return sp;
  }



  /**
   * Saves the workspace content
   */
  private final void saveWorkspace()
  {
    /* Save the rubber bands
     */
    println(" <GeoboardWorkspace>");

    Enumeration e = board.elements();
    while (e.hasMoreElements())
    {
      Object o = e.nextElement();
      // Only Figure elements of the board are saved as rubber bands; anything else is skipped.
      if (o instanceof Figure)
        saveBand((Figure)o);
    }

    println(" </GeoboardWorkspace>");
  }


  /**
   * Creates a saver for files that contain geoboard content
   */
  public GeoboardSaver(MApplet caller)
  {
    super(caller);

    formatter.setMode(2);

    this.board = ((GeoboardApplet)caller).getBoard();

    // Create a coordinate mapper for the /current/ in-applet board size
    this.mapper = new matti.coords.CoordinateMapper(board);
    // Same range as GeoboardLoader, so a saved file loads back at the same board positions.
    this.mapper.setRange(-300.0, 300.0);
  }
}
