/*
 * Drives the geoboard through Host with synthetic mouse and key events, the way a user would, and
 * checks the bands that result. Bands are placed from the handle column, stretched by dragging a
 * point on an edge, and moved, merged or removed at vertices. Delete and Backspace, the delete and
 * clear buttons and the colour swatches also act on them. Vertices are compared as the "x,y"
 * strings that Host.vertices produces, so peg builds expected values in that same form.
 */
package nlvm.geoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Test;

import matti.gui.Color;

/** The band jobs on the regular board, whose peg (c, r) sits at (90 + 41c, 8 + 41r). */
public class BandTest
{
  /**
   * Gives the applet position of a peg in the form Host.vertices uses; for example, peg(3, 3)
   * gives "213,131".
   */
  private static String peg(int c, int r)
  {
    return (90 + 41 * c) + "," + (8 + 41 * r);
  }

  /** A band stretched to the triangle of pegs (3, 3), (6, 3) and (5, 5). */
  private static Figure triangle(Host host)
  {
    host.placeBand(213, 131);
    // Starts on the band's edge below peg (3, 3) and drops near peg (5, 5), adding that vertex.
    host.drag(212, 155, 295, 213);
    // (254, 172) is the midpoint of the edge from (213, 131) to (295, 213), so dropping at (336,
    // 131) puts peg (6, 3) between them.
    host.drag(254, 172, 336, 131);
    return host.bands().get(0);
  }

  @Test
  public void placeDragsOrClicksAHandleOntoTheNearestPeg()
  {
    Host host = new Host("bins", "3");
    host.placeBand(216, 127);
    // Click the third handle, then the board.
    host.mouse(MouseEvent.MOUSE_MOVED, 45, 215, 0);
    host.click(45, 215, 0);
    host.mouse(MouseEvent.MOUSE_MOVED, 380, 292, 0);
    // (380, 292) is 3 px from peg (7, 7) at (377, 295), so the band snaps there.
    host.click(380, 292, 0);

    List<Figure> bands = host.bands();
    assertEquals(List.of(peg(3, 3)), Host.vertices(bands.get(0)));
    assertSame(Color.FIRST_BAND, bands.get(0).getStrokeColor());
    assertEquals(List.of(peg(7, 7)), Host.vertices(bands.get(1)));
    assertSame(Color.THIRD_BAND, bands.get(1).getStrokeColor());
  }

  @Test
  public void stretchingAddsVerticesThatSnapToPegs()
  {
    Host host = new Host();
    host.placeBand(213, 131);
    // (293, 215) snaps to peg (5, 5) at (295, 213), and the new vertex comes first in the list.
    host.drag(212, 155, 293, 215);
    Figure band = host.bands().get(0);
    assertEquals(List.of(peg(5, 5), peg(3, 3)), Host.vertices(band));

    host.drag(254, 172, 338, 129);
    assertEquals(List.of(peg(5, 5), peg(6, 3), peg(3, 3)), Host.vertices(band));

    // A click without a drag adds nothing.
    host.click(315, 172, 0);
    assertEquals(3, band.pointCount());
  }

  @Test
  public void aVertexDroppedOnItsNeighbourMerges()
  {
    Host host = new Host();
    host.placeBand(213, 131);
    host.drag(212, 155, 295, 213);
    // Dropping peg (5, 5) back beside peg (3, 3) merges the two vertices into one.
    host.drag(295, 213, 215, 133);
    assertEquals(List.of(peg(3, 3)), Host.vertices(host.bands().get(0)));

    // A click on the one-peg band's marker then adds nothing, not the merged vertex back.
    host.click(212, 155, 0);
    assertEquals(List.of(peg(3, 3)), Host.vertices(host.bands().get(0)));
  }

  @Test
  public void aOnePegBandMovesByItsPegAndSnaps()
  {
    Host host = new Host();
    host.placeBand(213, 131);
    // The press is 5 px below the only peg, so the whole band moves instead of gaining a vertex.
    host.drag(213, 136, 297, 210);
    assertEquals(List.of(peg(5, 5)), Host.vertices(host.bands().get(0)));
  }

  @Test
  public void shiftOrControlClickRemovesAVertexAndTheLastOneTheBand()
  {
    Host host = new Host();
    Figure band = triangle(host);
    host.click(295, 213, InputEvent.SHIFT_DOWN_MASK);
    assertEquals(List.of(peg(6, 3), peg(3, 3)), Host.vertices(band));
    host.click(336, 131, InputEvent.CTRL_DOWN_MASK);
    assertEquals(List.of(peg(3, 3)), Host.vertices(band));
    host.click(213, 131, InputEvent.SHIFT_DOWN_MASK);
    assertTrue(host.bands().isEmpty());
  }

  @Test
  public void deleteButtonKeysAndClearRemoveBands()
  {
    Host host = new Host();
    host.placeBand(131, 49);
    host.placeBand(213, 131);
    host.placeBand(295, 213);
    // Delete takes the band placed last, leaving pegs (1, 1) and (3, 3).
    host.key(KeyEvent.VK_DELETE);
    assertEquals(2, host.bands().size());
    host.placeBand(377, 295);
    host.key(KeyEvent.VK_BACK_SPACE);
    // A key with no binding leaves the count at two.
    host.key(KeyEvent.VK_A);
    assertEquals(2, host.bands().size());
    host.placeBand(377, 295);
    // The delete button removes the band just placed at peg (7, 7).
    host.click(45, 240, 0);
    assertEquals(List.of(peg(1, 1)), Host.vertices(host.bands().get(0)));
    assertEquals(List.of(peg(3, 3)), Host.vertices(host.bands().get(1)));
    host.click(45, 276, 0);
    assertTrue(host.bands().isEmpty());
  }

  @Test
  public void aSwatchFillsTheActiveBandWhichAPressInsideSelects()
  {
    Host host = new Host();
    Figure band = triangle(host);
    host.click(65, 127, 0);
    assertTrue(band.filled);
    assertEquals(0xFFFF00, band.getFillColor().getRGB() & 0xFFFFFF);

    // A press on bare board, outside the triangle, clears the selection.
    host.click(500, 450, 0);
    assertNull(host.applet.getBoard().getActiveFigure());
    host.click(281, 158, 0);
    assertSame(band, host.applet.getBoard().getActiveFigure());

    // The background swatch also turns the band's automatic labels off.
    assertTrue(band.isLabelMode());
    host.click(65, 201, 0);
    assertSame(Color.BACKGROUND, band.getFillColor());
    assertFalse(band.isLabelMode());
  }
}
