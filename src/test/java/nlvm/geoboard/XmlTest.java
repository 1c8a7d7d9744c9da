package nlvm.geoboard;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Loading and saving bands, and the values the page asks for. */
public class XmlTest
{
  /** Each band as its colours and its labelled vertices. */
  private static List<String> describe(Host host)
  {
    List<String> bands = new ArrayList<>();
    for (Figure band : host.bands())
    {
      // Colours are in hex with alpha, e.g. "ffff0000" for opaque red; a null fill reads "none".
      String fill = band.getFillColor() == null ? "none" : Integer.toHexString(band.getFillColor().getRGB());
      StringBuilder s = new StringBuilder(Integer.toHexString(band.getStrokeColor().getRGB()) + " " + fill);
      for (java.util.Enumeration e = band.enumeratePoints(); e.hasMoreElements();)
      {
        LabelledPoint p = (LabelledPoint)e.nextElement();
        // Vertices are in board points, so hosts compare without the offset.
        s.append(" ").append(p.getLabel()).append("@").append(p.x).append(",").append(p.y);
      }
      bands.add(s.toString());
    }
    return bands;
  }

  @Test
  public void savedBandsLoadBackTheSame() throws Exception
  {
    // Two handles; auto_label gives the vertices labels, so labels are saved too.
    Host host = new Host("auto_label", "true", "bins", "2");
    host.placeBand(213, 131);
    host.drag(212, 155, 295, 213);
    // This fills the segment from (3, 3) to (5, 5) in yellow, then drags the second handle onto
    // peg (7, 7).
    host.click(65, 127, 0);
    host.drag(45, 139, 377, 295);

    File folder = Files.createTempDirectory("geoboard").toFile();
    // The saved file is loaded through xml_file, with the temporary folder as code base.
    Files.writeString(new File(folder, "saved.xml").toPath(), host.applet.getXml());
    Host loaded = new Host(folder.toURI().toURL(), "xml_file", "saved.xml");
    assertEquals(2, loaded.bands().size());
    // The loaded bands must match in order, colours, labels and points.
    assertEquals(describe(host), describe(loaded));

    // A document without a workspace leaves the board as it is.
    new GeoboardLoader(loaded.applet).load(new ByteArrayInputStream("<GeoboardApplet/>".getBytes()));
    assertEquals(describe(host), describe(loaded));

    // A label with the characters that XML quotes saves and loads back.
    ((LabelledPoint)loaded.bands().get(0).firstPoint()).setLabel("O'<&");
    Host reloaded = new Host();
    // The document is loaded into a fresh host directly, without xml_file.
    new GeoboardLoader(reloaded.applet).load(new ByteArrayInputStream(loaded.applet.getXml().getBytes()));
    assertEquals(describe(loaded), describe(reloaded));
  }

  @Test
  public void theExampleDocumentHoldsASquareAndATriangle() throws Exception
  {
    Host host = new Host(new File(".").toURI().toURL(), "xml_file", "examples/bands.xml");
    // Board points at 41 per peg, so 82 is peg 2; the second band has no fill.
    assertEquals(List.of("ffff0000 ffffff00 A@82,82 B@205,82 C@205,205 D@82,205",
      "ff0000ff none E@287,287 F@369,369 G@246,410"), describe(host));
  }

  @Test
  public void getValueGivesPicksAreaOrTheErrors()
  {
    Host host = new Host();
    // With no band the area gives an error text, and a name other than "area" is refused.
    assertEquals("Error. The board does not contain bands", host.applet.getValue("area", "0"));
    assertEquals("Requested value (perimeter) not supported", host.applet.getValue("perimeter", "0"));

    // A 2 x 2 square of the regular board; with no band active, the first band counts.
    host.band(131, 49, 213, 49, 213, 131, 131, 131);
    // The press on the empty board leaves no band active.
    host.click(500, 450, 0);
    // The area is in peg units, 2 x 2.
    assertEquals("4.0", host.applet.getValue("area", "0"));

    // Pegs (4, 1), (5, 2), (5, 1), (4, 2) make a bow tie; as the band just added, it is active and
    // gets measured.
    host.band(254, 49, 295, 90, 295, 49, 254, 90);
    assertEquals("Error. The band is self intersecting.", host.applet.getValue("area", "0"));
  }
}
