/*
 * Figure keeps an ordered list of LabelledPoint vertices and draws it in one of three ways: one
 * vertex as a 20x32 peg marker, two as a doubled band, and more as a closed outline with an
 * optional fill. Dragging runs in three calls. startDrag runs hitTestDrag with dragMode set, which
 * picks or inserts the vertex to move and records hitIndex and snapTarget. moveActivePoint then
 * rewrites that vertex on each mouse move, and commitDrag settles it, which can remove, merge or
 * relabel it. Label letters come from the owning canvas through nextLabel, addLabel and
 * removeLabel, and updateLabelPositions places each label outside the outline.
 */
package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;

public class Figure extends matti.gui.f {

    private GeoboardCanvas owner;

    /**
     * Order matters: each vertex is joined to the next one, and the last is joined back to the
     * first.
     */
    private matti.f.h vertices;
    /**
     * Set by startDrag. It is the gate for moveActivePoint and commitDrag, and commitDrag clears
     * it, so a drag that missed the figure changes nothing.
     */
    private boolean pointHit = false;
    private boolean dragMode = false;
    /**
     * Index of the vertex that the current drag rewrites, set by hitTestDrag.
     */
    private int hitIndex = 0;
    /**
     * The existing vertex that the press landed on, or null when the press inserted a new vertex.
     * Its label is carried to the dragged vertex.
     */
    private Point snapTarget = null;
    /**
     * Pixel distance used by isNearSegment. hitTestDrag doubles it, to 12, when deciding whether
     * the press grabbed an endpoint.
     */
    private int tolerance = 6;
    /**
     * The vertex that draw rings when handles are shown. Removing or placing a vertex updates it.
     */
    private Point selectedPoint = null;

    private matti.gui.Color strokeColor = matti.gui.Color.BLACK;
    private matti.gui.Color handleColor = matti.gui.Color.PEG;
    private matti.gui.Color fillColor;
    boolean filled = false;
    private boolean showHandles = false;
    private int lineWidth;

    //labels
    private boolean labelsVisible = true;
    /**
     * When set, each new vertex takes the canvas's next label letter.
     */
    private boolean labelMode = false;
    private matti.gui.Font font;
    

    /**
     * dragMode is raised only for this call, so hitTestDrag changes the vertex list here, while
     * other calls to it only test for a hit.
     */
    boolean startDrag(Point p) {
        dragMode = true;
        pointHit = hitTestDrag(p);
        dragMode = false;
        return pointHit;
    }
    
    /**
     * A single vertex is tested against the same 20x32 rectangle that drawSinglePoint paints, with
     * the point at its top edge and 11 pixels in from its left. Larger figures are tested as a
     * polygon built from the vertex coordinates.
     */
    boolean hitTest(Point p) {
        int size = vertices.size();
        int[] xpoints = new int[size];
        int[] ypoints = new int[size];
        int i = 0;
        for (Enumeration e = vertices.a();e.hasMoreElements();) {
            Point p1 = (Point)e.nextElement();
            xpoints[i] = p1.x;
            ypoints[i++] = p1.y;
        }
        if (size==1) {
            return new matti.geometry.Rect(xpoints[0]-11,ypoints[0],20,32).n(p);
        } else {
            matti.d.b poly = new matti.d.b(xpoints, ypoints, size);
            return poly.ai(p);
        }
    }

    /**
     * The canvas indexes labels by their first character, so that character is handed back to the
     * canvas when a labelled vertex goes.
     */
    void removeSelected() {
	if (selectedPoint!=null) {
	    vertices.removeElement(selectedPoint);
            if (selectedPoint instanceof LabelledPoint) {
                LabelledPoint lp = (LabelledPoint)selectedPoint;
                if (lp.getLabel()!=null) {
                    char chr = lp.getLabel().charAt(0);
                    owner.removeLabel(chr);
                }
            }
	    selectedPoint = null;
	}
    }
    
    /**
     * Only the first vertex closer than 8, as measured by am, is removed. The method returns right
     * after the removal and does not go on using the enumeration over the changed list.
     */
    boolean removeNear(Point p1) {
	for (Enumeration e = vertices.a();
	     e.hasMoreElements();) {
	    Point p2 = (Point)e.nextElement();
	    if (p2.am(p1)<8) {
	        vertices.removeElement(p2);
                if (p2 instanceof LabelledPoint) {
                    LabelledPoint lp = (LabelledPoint)p2;
                    if (lp.getLabel()!=null) {
                        char chr = lp.getLabel().charAt(0);
                        owner.removeLabel(chr);
                    }
                }
		selectedPoint = null;
		return true;                
	    }
	}
	return false;
    }

    /**
     * The font is set before any shape is drawn, so the labels painted by LabelledPoint use it.
     */
    public void draw(matti.gui.Painter g) {
        g.case_(font);
        switch (vertices.size()) {
        case 1:
            drawSinglePoint(g);
            break;
        case 2:
            drawPointPair(g);
            break;
        default:
            drawPolyline(g);
            break;
        }
        // The selected vertex gets two rings, of radius 7 and 10, only while handles are shown.
        if (selectedPoint!=null) {
            if (showHandles) {
                g.setPaintColor(matti.gui.Color.BLACK);
                g.a(
                    new matti.d.h(
                        selectedPoint, 7));
                g.a(
                    new matti.d.h(
                        selectedPoint, 10));
            }
        }
    }

    /**
     * The fill is painted first, so the outline, labels and handles are drawn over it.
     */
    private final void drawPolyline(final matti.gui.Painter g) {
        if (filled) {
            g.setPaintColor(fillColor);
            drawFill(g);
        }
        Enumeration e = vertices.a();
        Point p1 = (Point)e.nextElement();
        Point p2;
        boolean more = true;
        // The last pass pairs the final vertex with the first, closing the outline. Each vertex
        // draws its label and handle once, as p1.
        while(more) {
            if (e.hasMoreElements()) p2 = (Point)e.nextElement();
            else {
                p2 = (Point)vertices.firstElement();
                more = false;
            }
            if (p1 instanceof LabelledPoint && labelsVisible) {
                g.setPaintColor(matti.gui.Color.BLACK);
                ((LabelledPoint)p1).paint(g);            
            }
            g.setPaintColor(strokeColor);
            // The outline is drawn one pixel wider while handles are shown.
            g.a(p1, p2, showHandles?lineWidth+1:lineWidth);
            if (showHandles) {
                g.setPaintColor(handleColor);
                g.i(p1.x-4,p1.y-4,8,8);
            }
            p1 = p2;
        }
    }

    /**
     * The fill and the outline use the same rectangle as hitTest, so the drawn peg and the
     * clickable area match.
     */
    private final void drawSinglePoint(final matti.gui.Painter g) {
        Point  p1 = (Point)vertices.firstElement();
        if (filled) {
            g.setPaintColor(fillColor);
            g.i(p1.x-11,p1.y,20,32);
        }
        if (p1 instanceof LabelledPoint && labelsVisible) {
            g.setPaintColor(matti.gui.Color.BLACK);
            ((LabelledPoint)p1).paint(g);
        }
        g.setPaintColor(strokeColor);
        g.h(p1.x-11,p1.y,20,32);
        if (showHandles) {
            g.setPaintColor(matti.gui.Color.BLACK);
            g.i(p1.x-4,p1.y-4,8,8);
        }
    }

    /**
     * A segment is drawn as two parallel lines, each 3 pixels from the segment on either side.
     * Dots or larger handle squares mark its ends.
     */
    private final void drawPointPair(final matti.gui.Painter g) {
        Enumeration pts = vertices.a();
        Point p1 = (Point)pts.nextElement();
        Point p2 = (Point)pts.nextElement();

        if (p1 instanceof LabelledPoint && labelsVisible) {
            g.setPaintColor(matti.gui.Color.BLACK);
            ((LabelledPoint)p1).paint(g);
        }
        if (p2 instanceof LabelledPoint && labelsVisible) {
            g.setPaintColor(matti.gui.Color.BLACK);
            ((LabelledPoint)p2).paint(g);
        }
        // The difference vector is normalised, scaled to 3 and rotated by π/2. For a horizontal
        // segment from (0,0) to (10,0), the lines fall at y=±3.
        matti.geometry.DoublePoint offset =  new matti.geometry.DoublePoint(p1.an(p2));//difference vector
        offset = offset.Gz();//unit length
        offset= offset.au(3.0);//length 3
        offset = matti.d.c.else_(offset,Math.PI/2);//perpendicular to line
        matti.geometry.DoublePoint oppositeOffset;

        g.setPaintColor(strokeColor);
        g.ad(new Point(new matti.geometry.DoublePoint(p1).bs(offset)));
        g.if_(new Point(new matti.geometry.DoublePoint(p2).bs(offset)),lineWidth);                        
        // Rotating the offset by π gives the same 3-pixel offset on the other side of the segment.
        oppositeOffset = matti.d.c.else_(offset,Math.PI);//the opposite side
        g.ad(new Point(new matti.geometry.DoublePoint(p1).bs(oppositeOffset)));
        g.if_(new Point(new matti.geometry.DoublePoint(p2).bs(oppositeOffset)),lineWidth);                        
        g.setPaintColor(handleColor);
        // The end squares are 8x8 while handles are shown and 4x4 dots otherwise, both centred on
        // the vertex.
        if (showHandles) {
            g.i(p1.x-4,p1.y-4,8,8);
            g.i(p2.x-4,p2.y-4,8,8);
        } else {
            g.i(p1.x-2,p1.y-2,4,4);
            g.i(p2.x-2,p2.y-2,4,4);
        }
    }

    /**
     * Settles the drag begun by startDrag. The moved flag tells a plain click from a real drag.
     */
    void commitDrag(Point mouse, boolean moved) {
        if (pointHit==false) return;
        pointHit = false;

        // Without a move, the vertex either takes the snap target's position and label, or is
        // removed.
        if (!moved) {
             // A click on an existing vertex puts it back at that vertex's position, converted by
             // toBoardPoint, and keeps its label.
             if (snapTarget!=null) {
                 vertices.setElementAt(new LabelledPoint(
                                           owner.toBoardPoint(snapTarget),
                                           ((LabelledPoint) snapTarget).
                                           getLabel()),
                                       hitIndex);
                 selectedPoint = owner.toBoardPoint(snapTarget);
             } else {
                 // A click on an edge with no drag removes the vertex that hitTestDrag inserted,
                 // so a click alone adds no vertex.
                 selectedPoint = null;
                 vertices.removeElementAt(hitIndex);
             }
        } else {
            // Dropping one end of a segment onto the other end removes the dragged vertex when am
            // gives less than 25. The figure then collapses to the single remaining vertex, which
            // becomes selected.
            if (vertices.size()==2) {
                Point l0 = (Point)vertices.a(0);
                Point l1 = (Point)vertices.a(1);
                if (l0.am(l1)<5*5) {
                    if (hitIndex == 0) {
                        vertices.remove(l0);
                        selectedPoint = l1;
                    } else {
                        vertices.remove(l1);
                        selectedPoint = l0;
                    }
                    return;                        
                }
            }
            // A dragged existing vertex keeps its label at the snapped mouse position.
            if (snapTarget instanceof LabelledPoint) {
                LabelledPoint lp = new LabelledPoint(owner.toBoardPoint(mouse),
                                                     ((LabelledPoint)snapTarget).getLabel());
                vertices.setElementAt(lp, hitIndex);
                selectedPoint = owner.toBoardPoint(mouse);
            } else {
                LabelledPoint lp = null;
                // addLabel is called only here, on commit. moveActivePoint shows nextLabel without
                // claiming it, so a letter is used up only once the vertex is placed.
                if (labelMode) {
                    lp = new LabelledPoint(owner.toBoardPoint(mouse),
                                           charToString(owner.nextLabel()));
                    owner.addLabel(owner.nextLabel());
                } else {
                    lp = new LabelledPoint(owner.toBoardPoint(mouse));
                }                
                selectedPoint = owner.toBoardPoint(mouse);
                vertices.setElementAt(lp, hitIndex);
            }
        }
    }

    /**
     * Screen y grows downward, so p1.y-p2.y is used to give a slope that is positive upward.
     */
    public double slope(Point p1, Point p2) {
        // Equal x values give ±Infinity, or NaN when the points coincide. atan turns infinity
        // into ±π/2.
        return (double)(p1.y-p2.y)/(double)(p2.x-p1.x);
    }

    /**
     * Fills the polygon made from every vertex in list order.
     */
    void drawFill(final matti.gui.Painter g) {
        int size = vertices.size();
        int[] xpoints = new int[size];
        int[] ypoints = new int[size];
        int i = 0;
        for (Enumeration e = vertices.a();e.hasMoreElements();) {
            Point p = (Point)e.nextElement();
            xpoints[i] = p.x;
            ypoints[i++] = p.y;
        }
        g.a(xpoints, ypoints, size);
    }

    void setFilled(boolean b) {
        filled = b;
    }

    public matti.gui.Color getFillColor() {
        return fillColor;
    }

    void setFillColor(matti.gui.Color color) {
        fillColor = color;
    }

    public matti.gui.Color getStrokeColor() {
        return strokeColor;
    }

    Point firstPoint() {
        return (Point)vertices.elementAt(0);
    }
    
    matti.f.c enumeratePoints() {
        return vertices.a();
    }

    void setShowHandles(boolean b) {
        showHandles = b;
    }

    int pointCount() {
        return vertices.size();
    }
    
    boolean hasPoints() {
        return (vertices.size()>0);
    }

    boolean hasSinglePoint() {
        return (vertices.size()==1);
    }

    public boolean hasSelection() {
        return selectedPoint!=null;
    }

    /**
     * Each move replaces the vertex at hitIndex with a new LabelledPoint. The label comes from
     * snapTarget, or is a preview of the next letter in labelMode.
     */
    void moveActivePoint(Point p) {
        if (pointHit) {
            selectedPoint = p;
            LabelledPoint lp;
            if (snapTarget instanceof LabelledPoint) {
                lp = new LabelledPoint(p, ((LabelledPoint)snapTarget).getLabel());
                vertices.setElementAt(lp, hitIndex);
            } else {
                if (labelMode) {
                    lp = new LabelledPoint(p, charToString(owner.nextLabel()));
                } else {
                    lp = new LabelledPoint(p);
                }
                vertices.setElementAt(lp, hitIndex);
            }
        }
    }
    
    /**
     * Samples points along the segment at steps of about tolerance pixels and reports a hit when
     * any sample is within tolerance of p. For example, a length of 60 with tolerance 6 gives nptd
     * 0.1, so about ten samples are taken from l0 to l1.
     */
    private final boolean isNearSegment(Point p, Point l0, Point l1) {
        double length = l0.am(l1);
        // A segment shorter than tolerance is checked against l0 alone, which also avoids dividing
        // by a length near zero.
        if (length<tolerance) {
            return p.am(l0)<tolerance;
        }
        double nptd = tolerance/length;
        matti.geometry.DoublePoint perp = new matti.geometry.DoublePoint(l1);
        perp.bp(new matti.geometry.DoublePoint(l0));
        perp.at(nptd);
        matti.geometry.DoublePoint tn = new matti.geometry.DoublePoint(l0);
        for (double n = 0.0; n <= 1;n+=nptd) {
            if (tn.br(new matti.geometry.DoublePoint(p))<tolerance) {
                return true;
            }
            tn.bn(perp);
        }
        return false;
    }

    private final String charToString(char chr) {
        return ""+chr;
    }
    
    /**
     * hitIndex is reset first, so a single-vertex figure always drags index 0.
     */
    boolean hitTestDrag(Point p) {
        hitIndex = 0;
        if (vertices.size()==1) {
            Point p1 = (Point)vertices.firstElement();
            boolean hit = new matti.geometry.Rect(p1.x-11, p1.y,20,32).n(p);
            // Pressing on a lone peg inserts a new vertex at index 0, at the press point. The drag
            // then pulls that copy out, which turns the peg into a segment.
            if (dragMode && hit) {
                snapTarget = null;
                LabelledPoint lp = new LabelledPoint(owner.toBoardPoint(p));
                if (labelMode) {
                    lp.setLabel(charToString(owner.nextLabel()));
                }
                vertices.insertElementAt(lp, 0);
            }
            return hit;
        }
        Enumeration e = vertices.a();
        Point p1 = (Point)e.nextElement();
        Point p2;
        boolean more = true;
        // Goes through each edge, and the last pass uses the closing edge from the final vertex
        // back to the first.
        while(more) {
            if (e.hasMoreElements()) p2 = (Point)e.nextElement();
            else {
                p2 = (Point)vertices.firstElement();
                more = false;
            }
            if (isNearSegment(p,p1,p2)) {
                if (dragMode) {
                    // By default the new vertex goes at p2's index, between p1 and p2. On the
                    // closing segment p2 is the first vertex, so the new vertex is inserted at
                    // index 0. In a closed outline that is the same place.
                    hitIndex = vertices.indexOf(p2,0);
                    // Within 2*tolerance of p1, p1 itself is replaced rather than a vertex being
                    // added.
                    if (p1.am(p)<2*tolerance) {
                        hitIndex = vertices.indexOf(p1,0);
                        if (labelMode) vertices.setElementAt(
                                new LabelledPoint(p, charToString(
                                                                  owner.nextLabel())), hitIndex);
                        else vertices.setElementAt(
                                new LabelledPoint(p), hitIndex);
                        snapTarget = p1;
                    } else if (p2.am(p)<2*tolerance) {
                        // hitIndex still holds p2's index, so the drag moves p2.
                        p2.aq(p);//snap to end
                        snapTarget = p2;
                    } else {
                        // The press was on the middle of an edge, so a new vertex is inserted at
                        // p2's index.
                        snapTarget = null;
                        if (labelMode) vertices.insertElementAt(
                                new LabelledPoint(p, charToString(
                                                                  owner.nextLabel())), hitIndex);
                        else vertices.insertElementAt(
                                new LabelledPoint(p), hitIndex);
                    }
                    // selectedPoint is set to the raw press point and is replaced once commitDrag
                    // runs.
                    selectedPoint = p;
                }
                return true;
            }
            p1 = p2;
        }        
        return false;
    }

    /**
     * For each vertex p2, with its previous neighbour p0 and next neighbour p1 (wrapping around,
     * since p0 starts as the last vertex), the label is placed 14 pixels along the outward
     * bisector of the two edges that meet at p2. Every vertex of a figure with more than one
     * vertex must be a LabelledPoint because of the cast below.
     */
    public void updateLabelPositions() {
        if (vertices.size()==1) {
            Point p1 = (Point)vertices.firstElement();
            if (p1 instanceof LabelledPoint) {
                LabelledPoint lp = (LabelledPoint)p1;
                lp.setLabelPosition(p1.aA(0,8));
            }
            return;
        }
        Enumeration e = vertices.a();
        Point p1 = null;
        Point p0 = (Point)vertices.lastElement();
        Point p2 = (Point)e.nextElement();
        boolean more = true;

        while (more) {
            if (e.hasMoreElements()) p1 = (Point)e.nextElement();
            else {
                p1 = (Point)vertices.firstElement();
                more = false;
            }

            double slope_01 = slope(p2,p0);
            double slope_02 = slope(p2,p1);
            double an01 = Math.atan(slope_01);
            double an02 = Math.atan(slope_02);
            // atan only covers -π/2..π/2. When the neighbour lies to the left, the edge points
            // leftward, so π is added or subtracted to move the angle into the correct half-plane.
            if (p2.x>p0.x) {
                if (p2.y>=p0.y) {
                    an01 += Math.PI;
                } else {
                    an01 -= Math.PI;
                }
            }
            if (p2.x>p1.x) {
                if (p2.y>=p1.y) {
                    an02 += Math.PI;
                } else {
                    an02 -= Math.PI;
                }
            }
            // Example: p2=(10,10), p0=(0,10) and p1=(10,0) give an01=π and an02=π/2, so
            // angle=3π/4-π=-π/4. The offset is then (9,9), which puts the label down and to the
            // right, away from the corner.
            double angle = ((an01+an02)/2.0)-Math.PI;
            int labelDistance = 14;
            Point labelOffset = new Point((int)(labelDistance*Math.cos(angle)),
                                  (int)(-labelDistance*Math.sin(angle)));
            // If the label spot falls inside the figure, the offset is turned by π to point the
            // other way.
            if (hitTest(p2.ao(labelOffset))) {
                double flippedAngle =  angle+Math.PI;
                labelOffset.aC((int)(labelDistance*Math.cos(flippedAngle)), (int)(-labelDistance*Math.sin(flippedAngle)));
            }
            ((LabelledPoint)p2).setLabelPosition(p2.ao(labelOffset));
            p0 = p2;
            p2 = p1;
        }
        // Selection is cleared whenever labels are repositioned.
        selectedPoint = null;
    }

    /**
     * Returns something only for a single-vertex figure, when p is within 15 of it by am.
     */
    Point nearbyPoint(Point p) {
        if (vertices.size()==1) {
            Point p1 = (Point)vertices.firstElement();
            if (p.am(p1)<15)  return p1;
        }
        return null;
    }



    /**
     * The flag is pushed down to each labelled vertex as well as stored here.
     */
    public void setLabelsVisible(boolean b) {
        labelsVisible = b;
        for (Enumeration e = vertices.a(); e.hasMoreElements();) {
            Point p = (Point)e.nextElement();
            if (p instanceof LabelledPoint) {
                ((LabelledPoint)p).setLabelVisible(b);
            }
        }
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    public void setLabelMode(boolean b) {
        labelMode = b;
    }

    public boolean isLabelMode() {
        return labelMode;
    }

    /**
     * Starts the figure with the single vertex p0. Label mode is read from the board before that
     * vertex is made, so its first letter is claimed with addLabel.
     */
    public Figure(GeoboardCanvas board, Point p0,
                  int lineWidth, 
                  matti.gui.Color strokeColor, matti.gui.Color handleColor) {
        owner = board;
        this.lineWidth = lineWidth;
        if (strokeColor!=null) this.strokeColor = strokeColor;
        if (handleColor!=null) this.handleColor = handleColor;
        
        font = new matti.gui.Font("Arial", 1, 14);
        vertices = new matti.f.h();
        setLabelMode(board.isAutoLabel());
        setLabelsVisible(board.isLabelsVisible());
        LabelledPoint lp;
        if (labelMode) {
            lp = new LabelledPoint(p0, charToString(board.nextLabel()));
            vertices.addElement(lp);
            board.addLabel(board.nextLabel());
        } else {
            lp = new LabelledPoint(p0);
            vertices.addElement(lp);
        }
        updateLabelPositions();
    }

    /**
     * The vertex list is new but holds the same point objects. The fill is shown only when
     * fillColor is given.
     */
    public Figure(GeoboardCanvas board, matti.f.h vertices,
                  matti.gui.Color fillColor,
                  int lineWidth, matti.gui.Color strokeColor, matti.gui.Color handleColor) {
        owner = board;
        this.lineWidth = lineWidth;
        if (strokeColor!=null) this.strokeColor = strokeColor;
        if (handleColor!=null) this.handleColor = handleColor;
        
        font = new matti.gui.Font("Arial", 1, 14);
        this.vertices = new matti.f.h();
        for (Enumeration e = vertices.a();
             e.hasMoreElements();) {
            this.vertices.addElement(e.nextElement());
        }
        if (fillColor!=null) {
            this.fillColor = fillColor;
            filled = true;
        }
        // Unlike the first constructor, no labels are assigned here. The points keep whatever
        // labels they already carry.
        setLabelsVisible(board.isLabelsVisible());
        setLabelMode(board.isAutoLabel());
        updateLabelPositions();
    }
    
}
