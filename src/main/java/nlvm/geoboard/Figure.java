package nlvm.geoboard;

import java.util.Enumeration;

import matti.d.k;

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
    private k snapTarget = null;
    private int tolerance = 6;
    private k selectedPoint = null;

    private matti.gui.i strokeColor = matti.gui.i.do_;
    private matti.gui.i handleColor = matti.gui.i.S;
    private matti.gui.i shadowColor;
    boolean shadowVisible = false;
    private boolean showHandles = false;
    private int lineWidth;

    //labels
    private boolean labelsVisible = true;
    private boolean labelMode = false;
    private matti.gui.a font;
    

    /**
     * dragMode is on only during this call, so a hit also inserts or replaces a vertex and sets
     * hitIndex. Any other call to hitTestDrag only tests.
     */
    boolean startDrag(k p) {
        dragMode = true;
        pointHit = hitTestDrag(p);
        dragMode = false;
        return pointHit;
    }
    
    boolean hitTest(k p) {
        int size = vertices.size();
        int[] xpoints = new int[size];
        int[] ypoints = new int[size];
        int i = 0;
        for (Enumeration e = vertices.a();e.hasMoreElements();) {
            k k1 = (k)e.nextElement();
            xpoints[i] = k1.a91;
            ypoints[i++] = k1.a90;
        }
        if (size==1) {
            // This is the same 20x32 rectangle that drawSinglePoint draws.
            return new matti.d.g(xpoints[0]-11,ypoints[0],20,32).n(p);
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
    boolean removeNear(k k1) {
	for (Enumeration e = vertices.a();
	     e.hasMoreElements();) {
	    k k2 = (k)e.nextElement();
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

    public void draw(matti.gui.k k) {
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
                k.bj(matti.gui.i.do_);
                k.a(
                    new matti.d.h(
                        selectedPoint, 7));
                k.a(
                    new matti.d.h(
                        selectedPoint, 10));
            }
        }
    }

    private final void drawPolyline(final matti.gui.k k) {
        if (shadowVisible) {
            k.bj(shadowColor);
            drawShadow(k);
        }
        Enumeration e = vertices.a();
        k k1 = (k)e.nextElement();
        k k2;
        boolean more = true;
        // The last pass pairs the final vertex with the first, closing the outline. Each vertex
        // draws its label and handle once, as k1.
        while(more) {
            if (e.hasMoreElements()) k2 = (k)e.nextElement();
            else {
                k2 = (k)vertices.firstElement();
                more = false;
            }
            if (k1 instanceof LabelledPoint && labelsVisible) {
                k.bj(matti.gui.i.do_);
                ((LabelledPoint)k1).paint(k);            
            }
            k.bj(strokeColor);
            // The stroke is one pixel wider while handles are shown.
            k.a(k1, k2, showHandles?lineWidth+1:lineWidth);
            if (showHandles) {
                k.bj(handleColor);
                k.i(k1.a91-4,k1.a90-4,8,8);
            }
            k1 = k2;
        }
    }

    private final void drawSinglePoint(final matti.gui.k k) {
        k  k1 = (k)vertices.firstElement();
        if (shadowVisible) {
            k.bj(shadowColor);
            k.i(k1.a91-11,k1.a90,20,32);
        }
        if (k1 instanceof LabelledPoint && labelsVisible) {
            k.bj(matti.gui.i.do_);
            ((LabelledPoint)k1).paint(k);
        }
        k.bj(strokeColor);
        k.h(k1.a91-11,k1.a90,20,32);
        if (showHandles) {
            k.bj(matti.gui.i.do_);
            k.i(k1.a91-4,k1.a90-4,8,8);
        }
    }

    private final void drawPointPair(final matti.gui.k k) {
        Enumeration pts = vertices.a();
        k k1 = (k)pts.nextElement();
        k k2 = (k)pts.nextElement();

        if (k1 instanceof LabelledPoint && labelsVisible) {
            k.bj(matti.gui.i.do_);
            ((LabelledPoint)k1).paint(k);
        }
        if (k2 instanceof LabelledPoint && labelsVisible) {
            k.bj(matti.gui.i.do_);
            ((LabelledPoint)k2).paint(k);
        }
        matti.d.f f =  new matti.d.f(k1.an(k2));//difference vector
        f = f.Gz();//unit length
        f= f.au(3.0);//length 3
        f = matti.d.c.else_(f,Math.PI/2);//perpendicular to line
        matti.d.f f2;

        k.bj(strokeColor);
        k.ad(new k(new matti.d.f(k1).bs(f)));
        k.if_(new k(new matti.d.f(k2).bs(f)),lineWidth);                        
        f2 = matti.d.c.else_(f,Math.PI/2);//another quarter turn
        k.ad(new k(new matti.d.f(k1).bs(f2)));
        k.if_(new k(new matti.d.f(k2).bs(f2)),lineWidth);                        
        k.bj(handleColor);
        if (showHandles) {
            k.i(k1.a91-4,k1.a90-4,8,8);
            k.i(k2.a91-4,k2.a90-4,8,8);
        } else {
            k.i(k1.a91-2,k1.a90-2,4,4);
            k.i(k2.a91-2,k2.a90-2,4,4);
        }
    }

    /**
     * pointHit is cleared first, so a second call without a new startDrag does nothing.
     */
    void commitDrag(k mouse, boolean gridPoint) {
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
                k l0 = (k)vertices.a(0);
                k l1 = (k)vertices.a(1);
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

    public double slope(k k1, k k2) {
        // Equal a91 values give ±Infinity, or NaN when the points coincide. atan turns infinity
        // into ±π/2.
        return (double)(k1.a90-k2.a90)/(double)(k2.a91-k1.a91);
    }

    void drawShadow(final matti.gui.k g2) {
        int size = vertices.size();
        int[] xpoints = new int[size];
        int[] ypoints = new int[size];
        int i = 0;
        for (Enumeration e = vertices.a();e.hasMoreElements();) {
            k k = (k)e.nextElement();
            xpoints[i] = k.a91;
            ypoints[i++] = k.a90;
        }
        g2.a(xpoints, ypoints, size);
    }

    void setShadowVisible(boolean b) {
        shadowVisible = b;
    }

    public matti.gui.i getShadowColor() {
        return shadowColor;
    }

    void setShadowColor(matti.gui.i color) {
        shadowColor = color;
    }

    public matti.gui.i getStrokeColor() {
        return strokeColor;
    }

    k firstPoint() {
        return (k)vertices.elementAt(0);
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
    void moveActivePoint(k k) {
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
    private final boolean isNearSegment(k k, k l0, k l1) {
        double length = l0.am(l1);
        if (length<tolerance) {
            return k.am(l0)<tolerance;
        }
        double nptd = tolerance/length;
        matti.d.f perp = new matti.d.f(l1);
        perp.bp(new matti.d.f(l0));
        perp.at(nptd);
        matti.d.f tn = new matti.d.f(l0);
        for (double n = 0.0; n <= 1;n+=nptd) {
            if (tn.br(new matti.d.f(k))<tolerance) {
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
    boolean hitTestDrag(k k) {
        hitIndex = 0;
        if (vertices.size()==1) {
            k k1 = (k)vertices.firstElement();
            boolean hit = new matti.d.g(k1.a91-11, k1.a90,20,32).n(k);
            if (dragMode && hit) {
                LabelledPoint lp = new LabelledPoint(owner.toBoardPoint(k));
                if (labelMode) {
                    lp.setLabel(charToString(owner.nextLabel()));
                }
                vertices.insertElementAt(lp, 0);
            }
            return hit;
        }
        Enumeration e = vertices.a();
        k k1 = (k)e.nextElement();
        k k2;
        boolean more = true;
        while(more) {
            if (e.hasMoreElements()) k2 = (k)e.nextElement();
            else {
                k2 = (k)vertices.firstElement();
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
            k k1 = (k)vertices.firstElement();
            if (k1 instanceof LabelledPoint) {
                LabelledPoint lp = (LabelledPoint)k1;
                lp.setPoint(k1.aA(0,8));
            }
            return;
        }
        Enumeration e = vertices.a();
        k k1 = null;
        k k0 = (k)vertices.lastElement();
        k k2 = (k)e.nextElement();
        boolean more = true;

        while (more) {
            if (e.hasMoreElements()) k1 = (k)e.nextElement();
            else {
                k1 = (k)vertices.firstElement();
                more = false;
            }

            double slope_01 = slope(k2,k0);
            double slope_02 = slope(k2,k1);
            double an01 = Math.atan(slope_01);
            double an02 = Math.atan(slope_02);
            // atan only returns -π/2..π/2. The ±π shifts recover the other half so that the two
            // directions can be averaged.
            if (k2.a91>k0.a91) {
                if (k2.a90>=k0.a90) {
                    an01 += Math.PI;
                } else {
                    an01 -= Math.PI;
                }
            }
            if (k2.a91>k1.a91) {
                if (k2.a90>=k1.a90) {
                    an02 += Math.PI;
                } else {
                    an02 -= Math.PI;
                }
            }
            double angle = ((an01+an02)/2.0)-Math.PI;
            int min = 14;
            k k01 = new k((int)(min*Math.cos(angle)),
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
    k nearbyPoint(k k) {
        if (vertices.size()==1) {
            k k1 = (k)vertices.firstElement();
            if (k.am(k1)<15)  return k1;
        }
        return null;
    }



    public void setLabelsVisible(boolean b) {
        labelsVisible = b;
        for (Enumeration e = vertices.a(); e.hasMoreElements();) {
            k k = (k)e.nextElement();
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
    public Figure(GeoboardCanvas board, k k0,
                  int lineWidth, 
                  matti.gui.i strokeColor, matti.gui.i handleColor) {
        owner = board;
        this.lineWidth = lineWidth;
        if (strokeColor!=null) this.strokeColor = strokeColor;
        if (handleColor!=null) this.handleColor = handleColor;
        
        font = new matti.gui.a("Arial", 1, 14);
        vertices = new matti.f.h();
        setLabelMode(board.isOutlineVisible());
        setLabelsVisible(board.isSnapEnabled());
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
                  matti.gui.i shadowColor,
                  int lineWidth, matti.gui.i strokeColor, matti.gui.i handleColor) {
        owner = board;
        this.lineWidth = lineWidth;
        if (strokeColor!=null) this.strokeColor = strokeColor;
        if (handleColor!=null) this.handleColor = handleColor;
        
        font = new matti.gui.a("Arial", 1, 14);
        this.vertices = new matti.f.h();
        for (Enumeration e = vertices.a();
             e.hasMoreElements();) {
            k k = (k)e.nextElement();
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
        setLabelsVisible(board.isSnapEnabled());
        setLabelMode(board.isOutlineVisible());
        updateLabelPositions();
    }
    
}
