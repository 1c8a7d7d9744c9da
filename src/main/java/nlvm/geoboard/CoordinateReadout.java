package nlvm.geoboard;

import matti.d.k;

public class CoordinateReadout extends matti.gui.f {
    private k offset = new k();
    private String readoutText = null;
    boolean flipped = false;
    
    private matti.d.g origin;
    private PointGrid board;

    public void draw(matti.gui.k g) {
	if(readoutText != null) {
	    g.bj(matti.gui.i.do_);
	    // Text sits at (3,-7) from the point, or at (-12,-10) when flipped.
	    g.a(readoutText,
					  offset.aE(flipped ? -12 : 3,
							     flipped ? -10 : -7));
	    g.bj(matti.gui.i.S);
	    g.if_(new matti.d.h(offset, 6));
	}
    }
    

    public void updateReadout(k p) {
	PointPair pp = board.nearestPoint(p);
	// A readout appears only when pp.end is set and am to pp.start is under 10.0. It is placed at
	// pp.start but shows pp.end's coordinates.
	if(pp.end != null &&
	   pp.start.am(p) < 10.0) {
	    offset.aq(pp.start);

	    readoutText = "(" + pp.end.a91 +
		" , " + pp.end.a90 + ")";
	    // The label flips when the x coordinate is 5.
	    flipped = (pp.end.a91 == 5);
	}
	else {
	    readoutText = null;
	}
	
    }
    
    public CoordinateReadout(matti.d.g origin, PointGrid board) {
	this.origin = origin;
	this.board = board;
    }
}
