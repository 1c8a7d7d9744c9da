package nlvm.geoboard;
import org.junit.Test;
public class TmpTest {
  @Test public void dump() throws Exception {
    Host h = new Host(new java.io.File(".").toURI().toURL(), "xml_file", "examples/bands.xml");
    System.out.println("BANDS " + h.bands().size() + " " + h.applet.getXml());
  }
}
