package nlvm.geoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

/** Measures on the coordinate board, whose peg (x, y) sits at (300 + 35x, 218 - 35y). */
public class MeasureTest
{
  private static int[] pegs(int... xy)
  {
    // Peg coordinates become applet points, with y running upward: peg (1, 1) is (335, 183). An
    // odd count throws.
    int[] points = new int[xy.length];
    for (int i = 0; i < xy.length; i += 2)
    {
      points[i] = 300 + 35 * xy[i];
      points[i + 1] = 218 - 35 * xy[i + 1];
    }
    return points;
  }

  /** Is the measure panel, whose left border runs down x = 8 from y, shown? */
  private static boolean panelShown(Host host, int y)
  {
    // Ten pixels below the panel's top, x = 8 is on its left border in PANEL_BORDER grey; any
    // other colour there means no panel.
    return (host.render().getRGB(8, y + 10) & 0xFFFFFF) == 0x808080;
  }

  @Test
  public void aSegmentHasDistanceAndSlope()
  {
    Host host = new Host("board_type", "coordinate");
    PolygonMetrics metrics = new PolygonMetrics(host.applet);
    // From (0, 0) to (1, 1) the length is √2, which shows as "1.41" at two decimals, and the slope
    // is 1.
    Figure diagonal = host.band(pegs(0, 0, 1, 1));
    assertEquals("1.41", metrics.lengthLabel(diagonal));
    assertEquals("1", metrics.slopeLabel(diagonal));
    // dx is 0, so the slope is "undefined".
    Figure vertical = host.band(pegs(2, 0, 2, 3));
    assertEquals("3", metrics.lengthLabel(vertical));
    assertEquals("undefined", metrics.slopeLabel(vertical));
  }

  @Test
  public void aPolygonHasPerimeterAndAreaUnlessItCrossesItself()
  {
    Host host = new Host("board_type", "coordinate");
    PolygonMetrics metrics = new PolygonMetrics(host.applet);
    PointGrid grid = host.applet.getBoard().getGrid();

    // The unit square has perimeter 4 and area 1.
    metrics.setFigure(host.band(pegs(0, 0, 1, 0, 1, 1, 0, 1)), grid);
    assertFalse(metrics.isSelfIntersecting());
    assertEquals(4.0, metrics.totalLength(), 1e-9);
    assertEquals(1.0, metrics.area(), 1e-9);

    metrics.setFigure(host.band(pegs(2, 0, 3, 0, 3, 1)), grid);
    // A right triangle with legs 1 and 1 has area 0.5.
    assertEquals(0.5, metrics.area(), 1e-9);

    // Legs 2 and 2 left of the y axis give area 2; negative coordinates count the same.
    metrics.setFigure(host.band(pegs(-3, 0, -1, 0, -3, 2)), grid);
    assertEquals(2.0, metrics.area(), 1e-9);

    // In the order (0, 0), (1, 1), (1, 0), (0, 1) the diagonals are sides, and they cross.
    metrics.setFigure(host.band(pegs(0, 0, 1, 1, 1, 0, 0, 1)), grid);
    assertTrue(metrics.isSelfIntersecting());
  }

  @Test
  public void thePanelShowsOnDemandOrByItselfWhenThereIsSomethingToMeasure()
  {
    // Regular board: the Measures button shows the panel below it, for a segment.
    Host regular = new Host();
    regular.placeBand(213, 131);
    // (45, 312) is the Measures button; on the regular board the panel's top is at y = 333.
    regular.click(45, 312, 0);
    // A one-peg band has nothing to measure, so no panel shows.
    assertFalse(panelShown(regular, 333));
    regular.drag(212, 155, 295, 213);
    // Stretching to a segment does not show the panel by itself on this board.
    assertFalse(panelShown(regular, 333));
    regular.click(45, 312, 0);
    // Another press, now with a segment, shows it.
    assertTrue(panelShown(regular, 333));

    // Coordinate board: the panel below Clear shows by itself, but not for a crossing band.
    Host coordinate = new Host("board_type", "coordinate");
    // Peg (0, 0); the drag from its marker makes a segment to (1, 1). The panel's top here is at y
    // = 297.
    coordinate.placeBand(300, 218);
    coordinate.drag(299, 240, 335, 183);
    assertTrue(panelShown(coordinate, 297));
    // Pressing the midpoint of (0, 0)-(1, 1) inserts (1, 0), and the midpoint of (1, 1)-(1, 0)
    // then takes (0, 1), which makes a bow tie.
    coordinate.drag(317, 200, 335, 218);
    coordinate.drag(335, 200, 300, 183);
    assertEquals(4, coordinate.bands().get(0).pointCount());
    assertFalse(panelShown(coordinate, 297));

    // With show_area false, the area rows of a polygon stay empty after a segment's slope.
    Host noArea = new Host("board_type", "coordinate", "show_area", "false");
    noArea.placeBand(300, 218);
    noArea.drag(299, 240, 335, 183);
    noArea.drag(317, 200, 335, 218);
    BufferedImage panel = noArea.render();
    // Rows 47 to 85 below the panel's top must match the colour at x = 12 from x = 13 to 77, so
    // nothing is drawn there.
    for (int y = 297 + 47; y < 297 + 86; y++)
      for (int x = 13; x < 78; x++)
        assertEquals(panel.getRGB(12, y), panel.getRGB(x, y));

    // "never" keeps the panel hidden even for a segment.
    Host never = new Host("board_type", "coordinate", "show_measures", "never");
    never.placeBand(300, 218);
    never.drag(299, 240, 335, 183);
    assertFalse(panelShown(never, 297));
  }
}
