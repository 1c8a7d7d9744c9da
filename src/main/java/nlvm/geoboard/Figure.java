package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;

/**
 * One vertex is drawn as a 20x32 marker, two as a double segment, and three or more as a closed
 * outline.
 */
public class Figure extends matti.gui.f {

    private GeoboardCanvas owner;

    private matti.f.h vertices;
    private boolean pointHit = false;
    private boolean dragMode = false;
    private int hitIndex = 0;
    private Point snapTarget = null;
    private int tolerance = 6;
    private Point selectedPoint = null;

    private matti.gui.Color strokeColor = matti.gui.Color.BLACK;
    private matti.gui.Color handleColor = matti.gui.Color.PEG;
    private matti.gui.Color shadowColor;
    boolean shadowVisible = false;
    private boolean showHandles = false;
    private int lineWidth;

    //labels
    private boolean labelsVisible = true;
    private boolean labelMode = false;
    private matti.gui.Font font;
    

    /**
     * dragMode is on only during this call, so a hit also inserts or replaces a vertex and sets
     * hitIndex. Any other call to hitTestDrag only tests.
     */
    boolean startDrag(Point p) {
        dragMode = true;
        pointHit = hitTestDrag(p);
        dragMode = false;
        return pointHit;
    }
    
    boolean hitTest(Point p) {
        int size = vertices.size();
        int[] xpoints = new int[size];
        int[] ypoints = new int[size];
        int i = 0;
        for (Enumeration e = vertices.a();e.hasMoreElements();) {
            Point k1 = (Point)e.nextElement();
            xpoints[i] = k1.x;
            ypoints[i++] = k1.y;
        }
        if (size==1) {
            // This is the same 20x32 rectangle that drawSinglePoint draws.
            return new matti.geometry.Rect(xpoints[0]-11,ypoints[0],20,32).n(p);
        } else {
            matti.d.b poly = new matti.d.b(xpoints, ypoints, size);
            return poly.ai(p);
        }
    }

    /**
     * A removed labelled vertex hands its first character back through removeLabel.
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
     * The method returns right after removeElement, so the enumeration is never advanced over the
     * changed list. Only the first vertex within 8 is removed.
     */
    boolean removeNear(Point k1) {
	for (Enumeration e = vertices.a();
	     e.hasMoreElements();) {
	    Point k2 = (Point)e.nextElement();
	    if (k2.am(k1)<8) {
	        vertices.removeElement(k2);
                if (k2 instanceof LabelledPoint) {
                    LabelledPoint lp = (LabelledPoint)k2;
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

    public void draw(matti.gui.Painter k) {
        k.case_(font);
        switch (vertices.size()) {
        case 1:
            drawSinglePoint(k);
            break;
        case 2:
            drawPointPair(k);
            break;
        default:
            drawPolyline(k);
            break;
        }
        if (selectedPoint!=null) {
            if (showHandles) {
                k.setPaintColor(matti.gui.Color.BLACK);
                k.a(
                    new matti.d.h(
                        selectedPoint, 7));
                k.a(
                    new matti.d.h(
                        selectedPoint, 10));
            }
        }
    }

    private final void drawPolyline(final matti.gui.Painter k) {
        if (shadowVisible) {
            k.setPaintColor(shadowColor);
            drawShadow(k);
        }
        Enumeration e = vertices.a();
        Point k1 = (Point)e.nextElement();
        Point k2;
        boolean more = true;
        // The last pass pairs the final vertex with the first, closing the outline. Each vertex
        // draws its label and handle once, as k1.
        while(more) {
            if (e.hasMoreElements()) k2 = (Point)e.nextElement();
            else {
                k2 = (Point)vertices.firstElement();
                more = false;
            }
            if (k1 instanceof LabelledPoint && labelsVisible) {
                k.setPaintColor(matti.gui.Color.BLACK);
                ((LabelledPoint)k1).paint(k);            
            }
            k.setPaintColor(strokeColor);
            // The stroke is one pixel wider while handles are shown.
            k.a(k1, k2, showHandles?lineWidth+1:lineWidth);
            if (showHandles) {
                k.setPaintColor(handleColor);
                k.i(k1.x-4,k1.y-4,8,8);
            }
            k1 = k2;
        }
    }

    private final void drawSinglePoint(final matti.gui.Painter k) {
        Point  k1 = (Point)vertices.firstElement();
        if (shadowVisible) {
            k.setPaintColor(shadowColor);
            k.i(k1.x-11,k1.y,20,32);
        }
        if (k1 instanceof LabelledPoint && labelsVisible) {
            k.setPaintColor(matti.gui.Color.BLACK);
            ((LabelledPoint)k1).paint(k);
        }
        k.setPaintColor(strokeColor);
        k.h(k1.x-11,k1.y,20,32);
        if (showHandles) {
            k.setPaintColor(matti.gui.Color.BLACK);
            k.i(k1.x-4,k1.y-4,8,8);
        }
    }

    private final void drawPointPair(final matti.gui.Painter k) {
        Enumeration pts = vertices.a();
        Point k1 = (Point)pts.nextElement();
        Point k2 = (Point)pts.nextElement();

        if (k1 instanceof LabelledPoint && labelsVisible) {
            k.setPaintColor(matti.gui.Color.BLACK);
            ((LabelledPoint)k1).paint(k);
        }
        if (k2 instanceof LabelledPoint && labelsVisible) {
            k.setPaintColor(matti.gui.Color.BLACK);
            ((LabelledPoint)k2).paint(k);
        }
        matti.geometry.DoublePoint f =  new matti.geometry.DoublePoint(k1.an(k2));//difference vector
        f = f.Gz();//unit length
        f= f.au(3.0);//length 3
        f = matti.d.c.else_(f,Math.PI/2);//perpendicular to line
        matti.geometry.DoublePoint f2;

        k.setPaintColor(strokeColor);
        k.ad(new Point(new matti.geometry.DoublePoint(k1).bs(f)));
        k.if_(new Point(new matti.geometry.DoublePoint(k2).bs(f)),lineWidth);                        
        f2 = matti.d.c.else_(f,Math.PI);//the opposite side
        k.ad(new Point(new matti.geometry.DoublePoint(k1).bs(f2)));
        k.if_(new Point(new matti.geometry.DoublePoint(k2).bs(f2)),lineWidth);                        
        k.setPaintColor(handleColor);
        if (showHandles) {
            k.i(k1.x-4,k1.y-4,8,8);
            k.i(k2.x-4,k2.y-4,8,8);
        } else {
            k.i(k1.x-2,k1.y-2,4,4);
            k.i(k2.x-2,k2.y-2,4,4);
        }
    }

    /**
     * pointHit is cleared first, so a second call without a new startDrag does nothing.
     */
    void commitDrag(Point mouse, boolean gridPoint) {
        if (pointHit==false) return;
        pointHit = false;

        // Off a grid point, the drag either takes the snap target's position and label, or removes
        // the dragged vertex.
        if (!gridPoint) {
             if (snapTarget!=null) {
                 vertices.setElementAt(new LabelledPoint(
                                           owner.toBoardPoint(snapTarget),
                                           ((LabelledPoint) snapTarget).
                                           getLabel()),
                                       hitIndex);
                 selectedPoint = owner.toBoardPoint(snapTarget);
             } else {
                 selectedPoint = null;
                 vertices.removeElementAt(hitIndex);
             }
        } else {
            if (vertices.size()==2) {
                Point l0 = (Point)vertices.a(0);
                Point l1 = (Point)vertices.a(1);
                // If a two-vertex figure's ends end up closer than 25, they merge. The dragged one
                // is removed, the other is selected, and relabelling is skipped.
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
            if (snapTarget instanceof LabelledPoint) {
                LabelledPoint lp = new LabelledPoint(owner.toBoardPoint(mouse),
                                                     ((LabelledPoint)snapTarget).getLabel());
                vertices.setElementAt(lp, hitIndex);
                selectedPoint = owner.toBoardPoint(mouse);
            } else {
                LabelledPoint lp = null;
                // The label is reserved with addLabel only here. moveActivePoint shows nextLabel
                // during the drag without reserving it.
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

    public double slope(Point k1, Point k2) {
        // Equal a91 values give ±Infinity, or NaN when the points coincide. atan turns infinity
        // into ±π/2.
        return (double)(k1.y-k2.y)/(double)(k2.x-k1.x);
    }

    void drawShadow(final matti.gui.Painter g2) {
        int size = vertices.size();
        int[] xpoints = new int[size];
        int[] ypoints = new int[size];
        int i = 0;
        for (Enumeration e = vertices.a();e.hasMoreElements();) {
            Point k = (Point)e.nextElement();
            xpoints[i] = k.x;
            ypoints[i++] = k.y;
        }
        g2.a(xpoints, ypoints, size);
    }

    void setShadowVisible(boolean b) {
        shadowVisible = b;
    }

    public matti.gui.Color getShadowColor() {
        return shadowColor;
    }

    void setShadowColor(matti.gui.Color color) {
        shadowColor = color;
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
     * This does nothing unless startDrag reported a hit. Each move replaces the vertex at hitIndex
     * with a new LabelledPoint.
     */
    void moveActivePoint(Point k) {
        if (pointHit) {
            selectedPoint = k;
            LabelledPoint lp;
            if (snapTarget instanceof LabelledPoint) {
                lp = new LabelledPoint(k, ((LabelledPoint)snapTarget).getLabel());
                vertices.setElementAt(lp, hitIndex);
            } else {
                if (labelMode) {
                    lp = new LabelledPoint(k, charToString(owner.nextLabel()));
                } else {
                    lp = new LabelledPoint(k);
                }
                vertices.setElementAt(lp, hitIndex);
            }
        }
    }
    
    /**
     * Segments shorter than tolerance are tested only at l0. Otherwise nptd = tolerance/length;
     * for example, length 60 and tolerance 6 give 0.1, so about 11 samples are taken.
     */
    private final boolean isNearSegment(Point k, Point l0, Point l1) {
        double length = l0.am(l1);
        if (length<tolerance) {
            return k.am(l0)<tolerance;
        }
        double nptd = tolerance/length;
        matti.geometry.DoublePoint perp = new matti.geometry.DoublePoint(l1);
        perp.bp(new matti.geometry.DoublePoint(l0));
        perp.at(nptd);
        matti.geometry.DoublePoint tn = new matti.geometry.DoublePoint(l0);
        for (double n = 0.0; n <= 1;n+=nptd) {
            if (tn.br(new matti.geometry.DoublePoint(k))<tolerance) {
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
     * With one vertex, a hit in drag mode inserts a new vertex at index 0. That turns the point
     * into a pair whose first vertex is the one being dragged.
     */
    boolean hitTestDrag(Point k) {
        hitIndex = 0;
        if (vertices.size()==1) {
            Point k1 = (Point)vertices.firstElement();
            boolean hit = new matti.geometry.Rect(k1.x-11, k1.y,20,32).n(k);
            if (dragMode && hit) {
                snapTarget = null;
                LabelledPoint lp = new LabelledPoint(owner.toBoardPoint(k));
                if (labelMode) {
                    lp.setLabel(charToString(owner.nextLabel()));
                }
                vertices.insertElementAt(lp, 0);
            }
            return hit;
        }
        Enumeration e = vertices.a();
        Point k1 = (Point)e.nextElement();
        Point k2;
        boolean more = true;
        while(more) {
            if (e.hasMoreElements()) k2 = (Point)e.nextElement();
            else {
                k2 = (Point)vertices.firstElement();
                more = false;
            }
            if (isNearSegment(k,k1,k2)) {
                if (dragMode) {
                    // By default the new vertex goes at k2's index, between k1 and k2. On the
                    // closing segment k2 is the first vertex, so the new vertex is inserted at
                    // index 0. In a closed outline that is the same place.
                    hitIndex = vertices.indexOf(k2,0);
                    // Within 2*tolerance of k1, k1 itself is replaced rather than a vertex being
                    // added.
                    if (k1.am(k)<2*tolerance) {
                        hitIndex = vertices.indexOf(k1,0);
                        if (labelMode) vertices.setElementAt(
                                new LabelledPoint(k, charToString(
                                                                  owner.nextLabel())), hitIndex);
                        else vertices.setElementAt(
                                new LabelledPoint(k), hitIndex);
                        snapTarget = k1;
                    } else if (k2.am(k)<2*tolerance) {
                        k2.aq(k);//snap to end
                        snapTarget = k2;
                    } else {
                        snapTarget = null;
                        if (labelMode) vertices.insertElementAt(
                                new LabelledPoint(k, charToString(
                                                                  owner.nextLabel())), hitIndex);
                        else vertices.insertElementAt(
                                new LabelledPoint(k), hitIndex);
                    }
                    selectedPoint = k;
                }
                return true;
            }
            k1 = k2;
        }        
        return false;
    }

    /**
     * Every vertex must be a LabelledPoint, or the cast below throws. Each label is placed 14
     * away, between the directions to its two neighbours.
     */
    public void updateLabelPositions() {
        if (vertices.size()==1) {
            Point k1 = (Point)vertices.firstElement();
            if (k1 instanceof LabelledPoint) {
                LabelledPoint lp = (LabelledPoint)k1;
                lp.setPoint(k1.aA(0,8));
            }
            return;
        }
        Enumeration e = vertices.a();
        Point k1 = null;
        Point k0 = (Point)vertices.lastElement();
        Point k2 = (Point)e.nextElement();
        boolean more = true;

        while (more) {
            if (e.hasMoreElements()) k1 = (Point)e.nextElement();
            else {
                k1 = (Point)vertices.firstElement();
                more = false;
            }

            double slope_01 = slope(k2,k0);
            double slope_02 = slope(k2,k1);
            double an01 = Math.atan(slope_01);
            double an02 = Math.atan(slope_02);
            // atan only returns -π/2..π/2. The ±π shifts recover the other half so that the two
            // directions can be averaged.
            if (k2.x>k0.x) {
                if (k2.y>=k0.y) {
                    an01 += Math.PI;
                } else {
                    an01 -= Math.PI;
                }
            }
            if (k2.x>k1.x) {
                if (k2.y>=k1.y) {
                    an02 += Math.PI;
                } else {
                    an02 -= Math.PI;
                }
            }
            double angle = ((an01+an02)/2.0)-Math.PI;
            int min = 14;
            Point k01 = new Point((int)(min*Math.cos(angle)),
                                  (int)(-min*Math.sin(angle)));
            // If the offset lands inside the figure, the label is flipped by π to the outside.
            if (hitTest(k2.ao(k01))) {
                double np =  angle+Math.PI;
                k01.aC((int)(min*Math.cos(np)), (int)(-min*Math.sin(np)));
            }
            ((LabelledPoint)k2).setPoint(k2.ao(k01));
            k0 = k2;
            k2 = k1;
        }
        selectedPoint = null;
    }

    /**
     * Only a single-vertex figure reports a nearby point, within 15.
     */
    Point nearbyPoint(Point k) {
        if (vertices.size()==1) {
            Point k1 = (Point)vertices.firstElement();
            if (k.am(k1)<15)  return k1;
        }
        return null;
    }



    public void setLabelsVisible(boolean b) {
        labelsVisible = b;
        for (Enumeration e = vertices.a(); e.hasMoreElements();) {
            Point k = (Point)e.nextElement();
            if (k instanceof LabelledPoint) {
                ((LabelledPoint)k).setLabelVisible(b);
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
     * In label mode the first vertex takes nextLabel and reserves it with addLabel.
     * updateLabelPositions runs last, once the vertex exists.
     */
    public Figure(GeoboardCanvas board, Point k0,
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
            lp = new LabelledPoint(k0, charToString(board.nextLabel()));
            vertices.addElement(lp);
            board.addLabel(board.nextLabel());
        } else {
            lp = new LabelledPoint(k0);
            vertices.addElement(lp);
        }
        updateLabelPositions();
    }

    /**
     * The vertex list is new but holds the same point objects. The shadow is shown only when
     * shadowColor is given.
     */
    public Figure(GeoboardCanvas board, matti.f.h vertices,
                  matti.gui.Color shadowColor,
                  int lineWidth, matti.gui.Color strokeColor, matti.gui.Color handleColor) {
        owner = board;
        this.lineWidth = lineWidth;
        if (strokeColor!=null) this.strokeColor = strokeColor;
        if (handleColor!=null) this.handleColor = handleColor;
        
        font = new matti.gui.Font("Arial", 1, 14);
        this.vertices = new matti.f.h();
        for (Enumeration e = vertices.a();
             e.hasMoreElements();) {
            Point k = (Point)e.nextElement();
            if (k instanceof LabelledPoint) {
                LabelledPoint lp = (LabelledPoint)k;
                this.vertices.addElement(lp);
            } else {
                this.vertices.addElement(k);
            }
        }
        if (shadowColor!=null) {
            this.shadowColor = shadowColor;
            shadowVisible = true;
        }
        setLabelsVisible(board.isLabelsVisible());
        setLabelMode(board.isAutoLabel());
        updateLabelPositions();
    }
    
}
