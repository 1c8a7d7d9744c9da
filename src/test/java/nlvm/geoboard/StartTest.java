package nlvm.geoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import matti.geometry.Point;

public class StartTest
{
  private static List<Object> pegs(Host host)
  {
    // Circular and triangular boards give PointPairs, whose start is the peg.
    return Collections.list(host.applet.getBoard().getGrid().enumeratePoints());
  }

  @Test
  public void eachBoardTypeLaysOutItsPegs()
  {
    // The palette: a handle in FIRST_BAND, the first swatch, then the board's black pegs.
    Host regular = new Host("peg_color", "black");
    // The default regular board is 11 x 11 pegs; "cols" 5 gives 5 x 5.
    assertEquals(121, pegs(regular).size());
    BufferedImage image = regular.render();
    assertEquals(0xFF0000, image.getRGB(45, 65) & 0xFFFFFF);
    assertEquals(0x57EE4F, image.getRGB(20, 120) & 0xFFFFFF);
    // Peg (1, 1), drawn in the peg_color.
    assertEquals(0, image.getRGB(90 + 41, 8 + 41) & 0xFFFFFF);
    assertEquals(25, pegs(new Host("cols", "5")).size());

    // Rings 30 pixels apart round the centre of the 502 x 484 board.
    for (Object o : pegs(new Host("board_type", "circular")))
    {
      // The distance from the board's centre (251, 242), which is half of 502 x 484.
      double r = ((PointPair)o).start.am(new Point(251, 242));
      // The distance must be within 1 pixel of a multiple of 30; IEEEremainder gives the offset to
      // the nearest multiple.
      assertEquals(0, Math.IEEEremainder(r, 30), 1.0);
    }

    // Rows 26 apart; the even ones start 15 further right.
    List<Object> triangular = pegs(new Host("board_type", "triangular"));
    Point first = ((PointPair)triangular.get(0)).start;
    assertEquals(45, first.x);
    assertEquals(30, first.y);
    // The second row, 26 lower, starts 15 further left, at x = 30.
    assertTrue(triangular.stream().anyMatch(o -> ((PointPair)o).start.x == 30
      && ((PointPair)o).start.y == 56));

    // The axes cross at the peg (0, 0).
    Host coordinate = new Host("board_type", "coordinate");
    Point origin = coordinate.applet.getBoard().pointAt(0, 0);
    // Board x 210 is applet x 300, where MeasureTest puts peg (0, 0).
    assertEquals(210, origin.x);
    // 0xA0A0A0 is Color.bm, the axis colour, read one pixel left of the origin's column, 20 pixels
    // down the board.
    assertEquals(0xA0A0A0, coordinate.render().getRGB(90 + origin.x - 1, 8 + 20) & 0xFFFFFF);
  }
}
