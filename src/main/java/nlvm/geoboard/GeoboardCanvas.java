package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;
import matti.gui.MApplet;
import matti.gui.b_2;
import matti.gui.Color;

public class GeoboardCanvas extends matti.gui.j
    implements matti.gui.c.a
{
    GeoboardApplet applet;
    private DragHandle[] shapes;
    private DragHandle currentShape;
    PointGrid board;
    private CoordinateReadout coordinateReadout;
    private Figure activeFigure;
    private boolean dragging = false; 
    private boolean placing = false;
    private Point pointerPosition;
    private Point pressPosition;
    private int baseY;

    private boolean snapEnabled = true;
    private boolean outlineVisible = false;
    
    private char nextLabel = 'A';
    private matti.f.h usedLabels;

    private Point dragTarget = null;

    // board type   
    private int boardType;
    public static final int REGULAR = 1;
    public static final int CIRCULAR = 2;
    public static final int TRIANGULAR = 3;
    public static final int COORDINATE = 4;

    private int extraParam;
    private Color fillColor = Color.PEG;
    private Color drawColor = Color.PEG;
    
    private int gridScale = 1;
    
    private b_2 backgroundImage = null;
    
    public void startDrag(DragHandle shape) {
	currentShape = shape;
	
	// The placement preview is drawn in the chosen shape's fill color.
	drawColor = currentShape.getFillColor();

	if(activeFigure != null) {
	    activeFigure.setShowHandles(false);
	}
	activeFigure = null;

	// Starts off-canvas so the preview stays hidden until the first mouseMoved.
	pointerPosition = new Point(-50, -50);
	placing = true;

	if(boardType == REGULAR)
	    applet.setMeasuresVisible(false);

    }

    public void addBand(matti.f.h fill, Color newFill, Color newShadow) {
	activeFigure = new Figure(this, fill, 
				  newShadow, gridScale, newFill, fillColor);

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

    public void startLabeledFigure(matti.f.h fill, Color newFill, Color newShadow, char l) {
	activeFigure = new Figure(this, fill, 
				  newShadow, gridScale, newFill, fillColor);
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

    public void cancelFigure() {
	if(activeFigure == null)
	    return;

	activeFigure.removeSelected();
	repaint();
    }


    protected void draw(matti.gui.Painter g) {
        if(backgroundImage != null) {
	    g.a(backgroundImage, new Point(0, 0));
	}

	super.draw(g);

	board.draw(g);

	if(placing) {
	    g.setPaintColor(drawColor);
	    // Preview is 25 wide starting 12 left of the pointer, so it spans x-12 to x+12 around the
	    // pointer.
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
	return board.pointAt(x, y);
    }

    PointGrid getBoard() {
	return board;
    }

 
    private final boolean handlePress(Point p, boolean addPoint,
					     boolean removePoint) {
        // Returns false when no figure passes hitTestDrag, or when a removal fails, so
        // mousePressed falls back to selectFigureAt.
        Figure f = hitFigure(p);
	if(f == null)
	    return false;
	if(!addPoint && !removePoint) {
	    boolean selected;
	    if(activeFigure != null) {
		activeFigure.setShowHandles(false);
	    }
	    f.setShowHandles(true);
	    selected = true;
	    a(f);
	    
	    // A single-point figure drags its point directly. Otherwise startDrag runs only if no
	    // point drag is pending and no drag is in progress.
	    if(f.hasSinglePoint()) {
		dragTarget = f.nearbyPoint(p);
	    }

	    activeFigure = f;
	    if(dragTarget == null && !dragging && selected) {
		dragging = f.startDrag(p);
	    }
	}
	else {
	    // Removal applies only to the active figure, and only if it removes a point near p.
	    if(activeFigure == null ||
	       !activeFigure.removeNear(p))
		return false;
	    // The figure is dropped once its last point is removed.
	    if(!activeFigure.hasPoints()) {
		for_(activeFigure);
		activeFigure = null;
	    }
	}
	return true;
    }


    public void mouseDragged(Point p) {
	// A point drag takes priority over moving the active figure's point.
	if(dragTarget != null) {
	    dragTarget.aq(p);
	    // Keeps the label's stored point in step with the moved point.
	    if(dragTarget instanceof LabelledPoint) {
		((LabelledPoint)dragTarget).setPoint(dragTarget);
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
	    // Leaving the canvas while placing drops the shape at the grid point nearest the exit, the
	    // same as a press.
	    activeFigure =
		new Figure(this, toBoardPoint(p), 
			   gridScale, currentShape.getFillColor(), fillColor);
	    addItem(activeFigure);
	    placing = false;
	    if(currentShape != null)
		currentShape.resetHome();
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
	    Figure f = hitFigure(p);
	    if(f != null) {
		showHandCursor();
	    }
	    else {
		f = findFigure(p);
		if(f != null && f.shadowVisible) {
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
		new Figure(this, toBoardPoint(p), gridScale, currentShape.getFillColor(), 
			   fillColor);
	    addItem(activeFigure);
	    placing = false;

	    if(currentShape != null)
		currentShape.resetHome();
	}
	else if(!handlePress(p, M(),
			     I()) &&
		!selectFigureAt(p)) {
	    if(activeFigure != null) {
		activeFigure.setShowHandles(false);
		activeFigure = null;
	    }
	}

	// Runs after any branch above, including a freshly placed figure.
	if(activeFigure != null) 
	    activeFigure.moveActivePoint(p);

	repaint();
    }

    public void mouseReleased(Point p) {
        if(dragTarget != null) {
	    // Snaps the dragged point to the grid before the drag ends.
	    dragTarget.aq(toBoardPoint(dragTarget));
	    dragTarget = null;
	}
	else if(dragging &&
		activeFigure != null) {
	    // commitDrag gets true only when am(pressPosition) exceeds 7.0; at exactly 7.0 it gets
	    // false.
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
	// Returns a new object, so callers can change it without touching the grid's point.
	return new Point(board.nearestPoint(p).start);
    }
    
    public void clearBands() {
	activeFigure = null;
	super.R();
	usedLabels.removeAllElements();
    }

    private final boolean selectFigureAt(Point p) {
	Figure f = findFigure(p);
	// Pressing the already active figure keeps it selected, unless it has a single point. In that
	// case false is returned, and mousePressed deselects it.
	if(f != null && activeFigure == f) 
	    return !f.hasSinglePoint();
	
	if(f != null && f.shadowVisible) {
	    if(activeFigure != null)
		activeFigure.setShowHandles(false);
	    activeFigure = f;
	    activeFigure.setShowHandles(true);
	    a(activeFigure);
	    return true;
	} 
	return false;
    }


    public void setDragHandles(DragHandle[] allShapes) {
        this.shapes = allShapes;
	// allShapes must hold at least one element; the first becomes the current shape.
	currentShape = allShapes[0];
    }

    public void setColor(Color c) {
        if(activeFigure == null)
	    return;
	activeFigure.setLabelMode(c != Color.BACKGROUND);
	activeFigure.setShadowColor(c);
	activeFigure.setShadowVisible(true);
	repaint();
    }

    protected void setupComponent() {
	// extraParam 0 selects the two-argument PointGrid. Any other value also passes fillColor.
	if (extraParam == 0 )
	    board = new PointGrid(this, boardType);
	else
	    board = new PointGrid(this, boardType, extraParam, fillColor, null);
	// The coordinate readout exists only on a COORDINATE board and stays hidden until the mouse
	// enters.
	if(boardType == COORDINATE) {
	    coordinateReadout = new CoordinateReadout(N(), board);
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
	this.snapEnabled = on;
	for(Enumeration e = elements(); e.hasMoreElements();) {
	    Object o = e.nextElement();
	    if(o instanceof Figure) {
		((Figure)o).setLabelsVisible(on);
	    }
	}
    }
    
    public boolean isSnapEnabled() {
	return snapEnabled;
    }

    public void setAutoLabel(boolean on) {
	this.outlineVisible = on;
	for(Enumeration e = elements(); e.hasMoreElements();) {
	    Object o = e.nextElement();
	    if(o instanceof Figure) {
		((Figure)o).setLabelsVisible(on);
	    }
	}
    }

    public boolean isOutlineVisible() {
	return outlineVisible;
    }

    
    public void setNextLabel(char c) {
	nextLabel = c;
    }

    public void addLabel(char c) {
	Character ch = new Character(c);
	if(!usedLabels.contains(ch))
	    usedLabels.add(new Character(c));
    }
    
    public void removeLabel(char c) {
	Character ch = new Character(c);
	if(usedLabels.contains(ch)) {
	}
	usedLabels.remove(ch);
    }

    // skips used labels, wrapping from 'Z' to 'a' and from 'z' to 'A'
    public char nextLabel() {
	while(usedLabels.contains(new Character(nextLabel))) {
	    // '`' and '@' precede 'a' and 'A', so the increment below lands on them.
	    if(nextLabel == 'Z')
		nextLabel = '`';
	    if(nextLabel == 'z')
		nextLabel = '@';
	    nextLabel++;
	} 
	return nextLabel;
    }
    

    public GeoboardCanvas(GeoboardApplet app, int boardType) {
	this(app, boardType, 0, Color.BACKGROUND, null, 1);
	usedLabels = new matti.f.h();
    }


    public GeoboardCanvas(GeoboardApplet app,
			  int boardType, int extraParam, Color newFillColor, 
			  Color drawColor1, int regionscale) {
	super(app);
	this.applet = app;
	this.boardType = boardType;
	usedLabels = new matti.f.h();
	a(matti.gui.g.goto_);
	if_(newFillColor);
	((MApplet)app).a(new BoardKeyHandler(this));
	
	if (boardType == COORDINATE) 
	    setFont(new matti.gui.Font("Arial", 0, 18));
	this.extraParam = extraParam;
	// drawColor1 is stored as fillColor, which new figures and a PointGrid built with extraParam
	// receive.
	this.fillColor = drawColor1;
	this.gridScale = regionscale;
	// Applies the current snap setting to any figures already present.
	setLabelsVisible(snapEnabled);
    }

}
