/*
 * Holds the board's bands as Figure items and runs a mouse-driven editing state machine over them.
 * startDrag enters placing mode, where a preview follows the pointer, and the next press or exit
 * from the canvas drops a one-point Figure snapped to the grid. Otherwise presses select figures
 * and start a drag, or remove points when shift or control is held. Releases snap or commit the
 * drag and refresh the applet's measures. The fields activeFigure, placing, dragging and
 * dragTarget carry this state between events, while usedLabels records taken label letters so
 * nextLabel can hand out a free one.
 */
package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;
import matti.gui.b_2;
import matti.gui.Color;

public class GeoboardCanvas extends matti.gui.j
    implements matti.gui.c.a
{
    GeoboardApplet applet;
    private DragHandle[] dragHandles;
    private DragHandle currentHandle;
    PointGrid grid;
    private CoordinateReadout coordinateReadout;
    private Figure activeFigure;
    /**
     * True between a press that starts a figure drag and the next release.
     */
    private boolean dragging = false; 
    /**
     * True from startDrag until a press or an exit from the canvas places the band.
     */
    private boolean placing = false;
    private Point pointerPosition;
    private Point pressPosition;
    private int baseY;

    private boolean labelsVisible = true;
    private boolean autoLabel = false;
    
    private char nextLabel = 'A';
    private matti.f.h usedLabels;

    /**
     * A lone point moved directly while its single-point figure is dragged; it is snapped to the
     * grid on release.
     */
    private Point dragTarget = null;

    // board type   
    private int boardType;
    public static final int REGULAR = 1;
    public static final int CIRCULAR = 2;
    public static final int TRIANGULAR = 3;
    public static final int COORDINATE = 4;

    private int columnCount;
    private Color pegColor = Color.PEG;
    private Color previewColor = Color.PEG;
    
    private int bandWidth = 1;
    
    private b_2 backgroundImage = null;
    
    public void startDrag(DragHandle handle) {
	currentHandle = handle;
	
	// The placement preview is drawn in the chosen handle's fill color.
	previewColor = currentHandle.getFillColor();

	if(activeFigure != null) {
	    activeFigure.setShowHandles(false);
	}
	activeFigure = null;

	// Keeps the preview off the visible area until the first mouseMoved sets a real position.
	pointerPosition = new Point(-50, -50);
	placing = true;

	if(boardType == REGULAR)
	    applet.setMeasuresVisible(false);

    }

    /**
     * Registers the first character of each point label in usedLabels, so nextLabel skips those
     * letters.
     */
    public void addBand(matti.f.h points, Color bandColor, Color fillColor) {
	activeFigure = new Figure(this, points, 
				  fillColor, bandWidth, bandColor, pegColor);

	// used up labels
        for(Enumeration e = activeFigure.enumeratePoints();
	    e.hasMoreElements();) {
	    Point p = (Point)e.nextElement();
	    if(p instanceof LabelledPoint) {
		LabelledPoint lp = (LabelledPoint) p;
		if (lp.getLabel() != null)
		    usedLabels.add(new Character(lp.getLabel().charAt(0)));
	    }
	}
	addItem(activeFigure);
    }

    /**
     * Does the same work as addBand. The char argument is not read.
     */
    public void startLabeledFigure(matti.f.h points, Color bandColor, Color fillColor, char l) {
	activeFigure = new Figure(this, points, 
				  fillColor, bandWidth, bandColor, pegColor);
 	// used up labels
        for(Enumeration e = activeFigure.enumeratePoints();
	    e.hasMoreElements();) {
	    Point p = (Point)e.nextElement();
	    if(p instanceof LabelledPoint) {
		LabelledPoint lp = (LabelledPoint) p;
		if (lp.getLabel() != null)
		    usedLabels.add(new Character(lp.getLabel().charAt(0)));
	    }
	}
	addItem(activeFigure);
    }


    /**
     * Frees the figure's point labels through removeLabel, so nextLabel can hand them out again.
     */
    public void finishFigure() {
	if(activeFigure == null)
	    return;
	for_(activeFigure);
        for(Enumeration e = activeFigure.enumeratePoints();
	    e.hasMoreElements();) {
	    Point p = (Point)e.nextElement();
	    if(p instanceof LabelledPoint) {
		LabelledPoint lp = (LabelledPoint)p;
		if (lp.getLabel() != null)
		    removeLabel(lp.getLabel().charAt(0));
	    }
	}
	activeFigure = null;
	// Measures are refreshed only on REGULAR and COORDINATE boards.
	if (boardType == COORDINATE || boardType == REGULAR)
	    applet.updateMeasures();
	repaint();
    }

    /**
     * Leaves the figure on the board and only calls removeSelected on it.
     */
    public void cancelFigure() {
	if(activeFigure == null)
	    return;

	activeFigure.removeSelected();
	repaint();
    }


    /**
     * Paint order sets stacking: background image, then the inherited drawing, the grid, the
     * placement preview and finally the readout on top.
     */
    protected void draw(matti.gui.Painter g) {
        if(backgroundImage != null) {
	    g.a(backgroundImage, new Point(0, 0));
	}

	super.draw(g);

	grid.draw(g);

	if(placing) {
	    g.setPaintColor(previewColor);
	    // The 25x37 preview spans from 12 left of the pointer to 12 right of it and extends
	    // downward from the pointer.
	    g.goto_(new matti.geometry.Rect(pointerPosition.x-12,
							       pointerPosition.y,
							       25, 37));
	}

	if(coordinateReadout != null && coordinateReadout.isVisible())
	    coordinateReadout.draw(g);
    }


    /**
     * Uses hitTest, unlike hitFigure, which uses hitTestDrag. The first figure in elements() order that
     * matches wins.
     */
    private final Figure findFigure(Point p) {
	
	for(Enumeration elements = elements(); elements.hasMoreElements();) {
	    Object obj = elements.nextElement();
	    if( ((Figure) obj).hitTest(p)) 
		return (Figure) obj;
	}
	return null;
    }

    Figure getActiveFigure() {
	return activeFigure;
    }

    public Point pointAt(int x, int y) {
	return grid.pointAt(x, y);
    }

    PointGrid getGrid() {
	return grid;
    }

 
    /**
     * Returns false when no figure passes hitTestDrag, or when the modifier branch removes
     * nothing, so mousePressed then tries selectFigureAt. The modifier branch acts on
     * activeFigure, not on the figure that was hit.
     */
    private final boolean handlePress(Point p, boolean shiftDown,
					     boolean controlDown) {
        Figure f = hitFigure(p);
	if(f == null)
	    return false;
	if(!shiftDown && !controlDown) {
	    if(activeFigure != null) {
		activeFigure.setShowHandles(false);
	    }
	    f.setShowHandles(true);
	    a(f);
	    
	    // A single-point figure moves by its point directly, which also rules out starting a
	    // figure drag below.
	    if(f.hasSinglePoint()) {
		dragTarget = f.nearbyPoint(p);
	    }

	    activeFigure = f;
	    if(dragTarget == null && !dragging) {
		dragging = f.startDrag(p);
	    }
	}
	else {
	    if(activeFigure == null ||
	       !activeFigure.removeNear(p))
		return false;
	    // An emptied figure is passed to for_ and deselected.
	    if(!activeFigure.hasPoints()) {
		for_(activeFigure);
		activeFigure = null;
	    }
	}
	return true;
    }


    public void mouseDragged(Point p) {
	// The point follows the raw pointer here, with no snapping until mouseReleased.
	if(dragTarget != null) {
	    dragTarget.aq(p);
	    if(dragTarget instanceof LabelledPoint) {
		((LabelledPoint)dragTarget).setLabelPosition(dragTarget);
	    }
	}
	else if( dragging &&
		 activeFigure != null) {
	    activeFigure.moveActivePoint(p);
	}
	if(coordinateReadout != null) {
	    coordinateReadout.updateReadout(p);
	}
	repaint();
    }

    public void mouseEntered(Point p) {
	if(coordinateReadout != null) {
	    coordinateReadout.setVisible(true);
	}
	repaint();
    }

    public void mouseExited(Point p) {
	if(coordinateReadout != null) {
	    coordinateReadout.setVisible(false);
	}
	
	if(placing) {
	    // Leaving the canvas while placing drops a band at the grid point nearest the exit, the
	    // same as a press.
	    activeFigure =
		new Figure(this, toBoardPoint(p), 
			   bandWidth, currentHandle.getFillColor(), pegColor);
	    addItem(activeFigure);
	    placing = false;
	    if(currentHandle != null)
		currentHandle.resetHome();
	}

	repaint();
    }
    
    public void mouseMoved(Point p) { 
	if(coordinateReadout != null)
	    coordinateReadout.updateReadout(p);
	
        if(placing)  {
	    pointerPosition = p;
	    showHandCursor();
	}
	else if(!dragging) {
	    // The hand cursor shows over a drag hit, or over a filled figure found by hitTest.
	    Figure f = hitFigure(p);
	    if(f != null) {
		showHandCursor();
	    }
	    else {
		f = findFigure(p);
		if(f != null && f.filled) {
		    showHandCursor();
		}
		else
		    showDefaultCursor();
	    }
	}
	repaint();
    }

    public void mousePressed(Point p) {
	pressPosition = p;
	if(placing) {
	    activeFigure =
		new Figure(this, toBoardPoint(p), bandWidth, currentHandle.getFillColor(), 
			   pegColor);
	    addItem(activeFigure);
	    placing = false;

	    if(currentHandle != null)
		currentHandle.resetHome();
	}
	else if(!handlePress(p, M(),
			     I()) &&
		!selectFigureAt(p)) {
	    if(activeFigure != null) {
		activeFigure.setShowHandles(false);
		activeFigure = null;
	    }
	}

	// This runs on every path that leaves a figure active, including a figure that was just
	// placed.
	if(activeFigure != null) 
	    activeFigure.moveActivePoint(p);

	repaint();
    }

    public void mouseReleased(Point p) {
        if(dragTarget != null) {
	    // Snaps the freely dragged point to its nearest grid point.
	    dragTarget.aq(toBoardPoint(dragTarget));
	    dragTarget = null;
	}
	else if(dragging &&
		activeFigure != null) {
	    // The second argument is true when p.am(pressPosition) exceeds 7.0, separating a real drag
	    // from a click.
	    activeFigure.commitDrag(p, p.am(pressPosition)
				    > 7.0);
	    activeFigure.updateLabelPositions();
	}
	dragging = false;
	if (boardType == COORDINATE || boardType == REGULAR)
	    applet.updateMeasures();
	repaint();
    }
    
    public Point toBoardPoint(Point p) {
	// Wraps the nearest grid point in a new Point for the caller.
	return new Point(grid.nearestPoint(p).start);
    }
    
    public void clearBands() {
	activeFigure = null;
	super.R();
	// Frees every label, so nextLabel can again return 'A' onward.
	usedLabels.removeAllElements();
    }

    private final boolean selectFigureAt(Point p) {
	Figure f = findFigure(p);
	// A second press on the active figure counts as handled only when the figure has more than one
	// point.
	if(f != null && activeFigure == f) 
	    return !f.hasSinglePoint();
	
	if(f != null && f.filled) {
	    if(activeFigure != null)
		activeFigure.setShowHandles(false);
	    activeFigure = f;
	    activeFigure.setShowHandles(true);
	    a(activeFigure);
	    return true;
	} 
	return false;
    }


    public void setDragHandles(DragHandle[] handles) {
        this.dragHandles = handles;
	// handles must hold at least one element; the first becomes the current handle.
	currentHandle = handles[0];
    }

    public void setColor(Color c) {
        if(activeFigure == null)
	    return;
	// The BACKGROUND color turns label mode off. Any other color turns it on.
	activeFigure.setLabelMode(c != Color.BACKGROUND);
	activeFigure.setFillColor(c);
	activeFigure.setFilled(true);
	repaint();
    }

    protected void setupComponent() {
	// columnCount 0 selects the two-argument PointGrid. Any other value also passes pegColor.
	if (columnCount == 0 )
	    grid = new PointGrid(this, boardType);
	else
	    grid = new PointGrid(this, boardType, columnCount, pegColor, null);
	// The coordinate readout exists only on a COORDINATE board and stays hidden until the mouse
	// enters.
	if(boardType == COORDINATE) {
	    coordinateReadout = new CoordinateReadout(N(), grid);
	    coordinateReadout.setVisible(false);
	}
	baseY = ax + 10;
    }
    
    private final Figure hitFigure(Point p) {
	for(Enumeration elements = elements(); elements.hasMoreElements();) {
	    Object obj = elements.nextElement();
	    if( ((Figure) obj).hitTestDrag(p)) 
		return (Figure) obj;
	}
	return null;
    }

    public void setBackgroundImage(String fn) {
	backgroundImage = long_(fn);
    }

    public void setLabelsVisible(boolean on) {
	this.labelsVisible = on;
	for(Enumeration e = elements(); e.hasMoreElements();) {
	    Object o = e.nextElement();
	    if(o instanceof Figure) {
		((Figure)o).setLabelsVisible(on);
	    }
	}
    }
    
    public boolean isLabelsVisible() {
	return labelsVisible;
    }

    public void setAutoLabel(boolean on) {
	this.autoLabel = on;
	for(Enumeration e = elements(); e.hasMoreElements();) {
	    Object o = e.nextElement();
	    if(o instanceof Figure) {
		((Figure)o).setLabelsVisible(on);
	    }
	}
    }

    public boolean isAutoLabel() {
	return autoLabel;
    }

    
    public void setNextLabel(char c) {
	nextLabel = c;
    }

    public void addLabel(char c) {
	Character ch = new Character(c);
	// The contains check keeps duplicates out here. addBand adds without this check.
	if(!usedLabels.contains(ch))
	    usedLabels.add(ch);
    }
    
    public void removeLabel(char c) {
	Character ch = new Character(c);
	usedLabels.remove(ch);
    }

    // skips used labels, wrapping from 'Z' to 'a' and from 'z' to 'A'
    public char nextLabel() {
	while(usedLabels.contains(new Character(nextLabel))) {
	    // '`' and '@' sit one code below 'a' and 'A', so the increment below lands on them. For
	    // example, 'Z' becomes '`', then 'a'.
	    if(nextLabel == 'Z')
		nextLabel = '`';
	    if(nextLabel == 'z')
		nextLabel = '@';
	    nextLabel++;
	} 
	return nextLabel;
    }
    

    public GeoboardCanvas(GeoboardApplet app, int boardType) {
	// Delegates with columnCount 0, so setupComponent builds the two-argument PointGrid. This also
	// sets pegColor to null, replacing its Color.PEG initial value, and uses band width 1.
	this(app, boardType, 0, Color.BACKGROUND, null, 1);
	usedLabels = new matti.f.h();
    }


    public GeoboardCanvas(GeoboardApplet app,
			  int boardType, int columnCount, Color backgroundColor, 
			  Color pegColor, int bandWidth) {
	super(app);
	this.applet = app;
	this.boardType = boardType;
	usedLabels = new matti.f.h();
	// usedLabels must exist before any figure is added, since addBand and finishFigure use it
	// without a null check.
	a(matti.gui.g.goto_);
	if_(backgroundColor);
	app.a(new BoardKeyHandler(this));
	
	// Only the COORDINATE board gets the larger 18-point font.
	if (boardType == COORDINATE) 
	    setFont(new matti.gui.Font("Arial", 0, 18));
	this.columnCount = columnCount;
	// pegColor goes to new figures and to a PointGrid built with columnCount.
	this.pegColor = pegColor;
	this.bandWidth = bandWidth;
	// Applies the current label setting to any figures already present.
	setLabelsVisible(labelsVisible);
    }

}
