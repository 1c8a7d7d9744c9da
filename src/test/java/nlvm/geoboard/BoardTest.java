/*
 * Renders the board and reads pixels or label letters to check three things: the coordinate
 * readout beside the peg under the pointer, automatic vertex labels, and the background image
 * drawn under the pegs.
 */
package nlvm.geoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The coordinate readout, labels and the background image. */
public class BoardTest
{
  /**
   * Masks off the alpha byte, so only fully black RGB pixels are counted.
   */
  private static int blackPixels(BufferedImage image, int x, int y, int width, int height)
  {
    int count = 0;
    for (int i = x; i < x + width; i++)
      for (int j = y; j < y + height; j++)
        if ((image.getRGB(i, j) & 0xFFFFFF) == 0)
          count++;
    return count;
  }

  private static List<String> labels(Figure band)
  {
    List<String> labels = new ArrayList<>();
    for (Object o : Collections.list(band.enumeratePoints()))
      labels.add(((LabelledPoint)o).getLabel());
    return labels;
  }

  @Test
  public void theCoordinatesOfThePegUnderThePointerShowBesideIt()
  {
    // The peg (2, 1) of the coordinate board sits at (370, 183).
    Host host = new Host("board_type", "coordinate");
    // The pointer is 2 px from peg (2, 1), so its coordinates are drawn in the box to the right of
    // and above it.
    host.mouse(MouseEvent.MOUSE_MOVED, 372, 185, 0);
    assertTrue(blackPixels(host.render(), 373, 160, 50, 20) > 20);

    // 17 px off each axis, no peg is under the pointer and the box stays empty.
    host.mouse(MouseEvent.MOUSE_MOVED, 387, 200, 0);
    assertEquals(0, blackPixels(host.render(), 373, 160, 50, 20));
  }

  @Test
  public void autoLabelNamesNewVerticesAndShowLabelsHidesThem()
  {
    Host host = new Host("auto_label", "true");
    host.placeBand(213, 131);
    host.drag(212, 155, 295, 213);
    assertEquals(List.of("B", "A"), labels(host.bands().get(0)));

    // Deleting the band frees its letters: B is not skipped.
    host.key(KeyEvent.VK_DELETE);
    host.placeBand(213, 131);
    assertEquals(List.of("B"), labels(host.bands().get(0)));

    // After Z come a, then A again.
    GeoboardCanvas board = host.applet.getBoard();
    board.setNextLabel('Z');
    // Using up Z moves the next label on to lowercase a; using up z wraps back to A.
    board.addLabel('Z');
    assertEquals('a', board.nextLabel());
    board.setNextLabel('z');
    board.addLabel('z');
    assertEquals('A', board.nextLabel());

    Host hidden = new Host("show_labels", "false");
    hidden.placeBand(213, 131);
    assertFalse(hidden.bands().get(0).isLabelsVisible());
  }

  @Test
  public void theBackgroundImageIsDrawnUnderThePegs() throws Exception
  {
    File folder = Files.createTempDirectory("geoboard").toFile();
    // The image is the board's own 502 x 484 size.
    BufferedImage picture = new BufferedImage(502, 484, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = picture.getGraphics();
    g.setColor(new java.awt.Color(0, 200, 0));
    g.fillRect(0, 0, 502, 484);
    ImageIO.write(picture, "png", new File(folder, "picture.png"));

    BufferedImage shown = new Host(folder.toURI().toURL(), "bg_image", "picture.png").render();
    // Inside the board the picture's green shows through, while peg (1, 1) at (131, 49) is still
    // painted in the peg colour on top.
    assertEquals(0x00C800, shown.getRGB(100, 20) & 0xFFFFFF);
    assertEquals(0x0000FF, shown.getRGB(131, 49) & 0xFFFFFF);
  }
}
