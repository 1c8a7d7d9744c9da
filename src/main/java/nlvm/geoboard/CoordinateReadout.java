/*
 * Shows the coordinates of the grid point nearest the pointer. updateReadout snaps the stored
 * position to the nearest grid point and builds the text, or clears the text when no point is
 * close enough. draw paints the text and a peg marker only while the text is set.
 */
package nlvm.geoboard;

import matti.geometry.Point;

public class CoordinateReadout extends matti.gui.f {
    private Point position = new Point();
    private String readoutText = null;
    boolean flipped = false;
    
    private matti.geometry.Rect origin;
    private PointGrid board;

    public void draw(matti.gui.Painter g) {
	if(readoutText != null) {
	    g.setPaintColor(matti.gui.Color.BLACK);
	    g.drawString(readoutText,
					  position.translated(flipped ? -12 : 3,
							     flipped ? -10 : -7));
	    g.setPaintColor(matti.gui.Color.PEG);
	    g.if_(new matti.d.h(position, 6));
	}
    }
    

    public void updateReadout(Point p) {
	PointPair pp = board.nearestPoint(p);
	if(pp.end != null &&
	   pp.start.am(p) < 10.0) {
	    position.aq(pp.start);

	    readoutText = "(" + pp.end.x +
		" , " + pp.end.y + ")";
	    // Only for column x == 5 is the text offset (-12,-10) instead of (3,-7), moving it to the
	    // left of the point.
	    flipped = (pp.end.x == 5);
	}
	else {
	    // With a null text, draw paints nothing, so the readout vanishes.
	    readoutText = null;
	}
	
    }
    
    public CoordinateReadout(matti.geometry.Rect origin, PointGrid board) {
	this.origin = origin;
	this.board = board;
    }
}
