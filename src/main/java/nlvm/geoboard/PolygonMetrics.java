/*
 * PolygonMetrics measures a Figure on a PointGrid, and setFigure must run before area, totalLength
 * or isSelfIntersecting. setFigure snaps each vertex to its nearest grid point, then builds the
 * edges and a polygon from the end points of those grid pairs and records whether any two
 * non-adjacent edges cross. area applies the boundary-plus-interior point count to the grid.
 * lengthLabel and slopeLabel read only the figure's first two screen points and take 35 pixels as
 * one unit.
 */
package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;
import matti.gui.MApplet;
import matti.gui.Widget;

public class PolygonMetrics {
    private MApplet applet;
    private PointGrid grid;
    private int vertexCount;
    private PointPair[] vertices;
    private matti.d.e[] edges;
    private matti.d.d polygon;
    private boolean selfIntersecting;

    /**
     * If both ends have the same x, the edge returns -99999. Two such edges therefore compare equal
     * and count as parallel.
     */
    private final double edgeSlope(matti.d.e edge) {
        // Only equality between two slopes is used, in area, so the sentinel only needs to be the
        // same for every vertical edge.
        matti.geometry.DoublePoint a = edge.iY();
        matti.geometry.DoublePoint b = edge.iX();
        double dx = a.a9U - b.a9U;
        if (dx == 0) {
            return -99999;
        }
        return - (a.a9T - b.a9T)/dx;
    }
    
    /**
       Area counted from grid points: half the points on the edges plus the
       points inside, minus one. Zero for fewer than three vertices or when
       all edges have the same slope, -10 for a self-intersecting polygon.
    */
    public double area() {
        // A figure with fewer than three vertices encloses no area.
        if (vertexCount<3) return 0;
        if (selfIntersecting) return -10;
        // Example: a unit square has 4 boundary points and 0 interior points, giving 4*0.5+0-1=1.
        int boundaryPoints = 0;
        int interiorPoints = 0;
        double slope0 = edgeSlope(edges[0]);
        boolean parallel = true;
        for (int i = 1; i < vertexCount; i++) {
            if (edgeSlope(edges[i])!=slope0) {
                parallel = false;
                break;
            }
        }
        // When all edges share one slope, the vertices lie on a line and the area is 0.
        if (parallel) return 0;
        for (Enumeration e = grid.enumeratePoints(); e.hasMoreElements();) {
            PointPair pair = (PointPair)e.nextElement();
            boolean notOnEdge = true;
            matti.geometry.DoublePoint p = pair.getEndPoint();
            // The loop stops at the first edge that contains the point, so a vertex shared by two
            // edges is counted once.
            for (int i = 0; notOnEdge && i < vertexCount; i++) {
                if (edges[i].if_(p,0.01)) {
                    boundaryPoints++;
                    notOnEdge = false;
                    
                }
            }
            if (notOnEdge) {
                // The interior test uses a copy of the point shifted by 0.01, so the point does
                // not sit exactly on a boundary.
                if (polygon.aR(p.h(0.01,-0.01))) {
                    interiorPoints++;
                }
            }
        }
        return boundaryPoints*0.5+interiorPoints-1.0;
    }
    
    public String lengthLabel(Figure f) {
        Enumeration e = f.enumeratePoints();
        Point p1 = (Point)e.nextElement();
        Point p2 = (Point)e.nextElement();
        double dx = p1.x-p2.x;
        double dy = p1.y-p2.y;
        // 35 pixels count as one unit. For example, sides of 105 and 140 pixels give 175 pixels,
        // which is 5.00.
        double length = Math.sqrt(dx*dx+dy*dy)/35.0;                
        return applet.formatNumber(length, 2, false);
    }
    
    public double totalLength() {
        if (vertexCount==1) return 0;
        // A two-vertex figure has two edges over the same segment, so only one of them is counted.
        if (vertexCount==2) return edges[0].iZ();
        double totalLength = 0;
        for (int i = 0; i < vertexCount; i++) {
            totalLength += edges[i].iZ();
        }
        return totalLength;
    }
    
    public String slopeLabel(Figure f) {
        Enumeration e = f.enumeratePoints();
        Point p1 = (Point)e.nextElement();
        Point p2 = (Point)e.nextElement();
        double dx = p1.x-p2.x;
        if (dx==0) return "undefined";
        double dy = p1.y-p2.y;
        // The sign is flipped because screen y grows downward. For p1=(0,0) and p2=(35,-35),
        // dx=-35 and dy=35, giving a slope of 1.
        double s  = -dy/dx;
        return applet.formatNumber(s, 2, false);
    }

    
    boolean isSelfIntersecting() {
        return selfIntersecting;
    }

    
    void setFigure(Figure f, PointGrid g) {
        grid = g;
        vertexCount = f.pointCount();
        vertices = new PointPair[vertexCount];
        int i = 0;
        for (Enumeration e = f.enumeratePoints();
             e.hasMoreElements();) {
            // Each vertex is replaced by the grid pair nearest to it, so every measurement uses
            // snapped grid positions.
            vertices[i++] = grid.nearestPoint((Point)e.nextElement());
        }
        edges = new matti.d.e[vertexCount];
        matti.geometry.DoublePoint[] corners = new matti.geometry.DoublePoint[vertexCount];
        for (i = 0; i < vertexCount; i++) {
            corners[i] = vertices[i].getEndPoint();
            edges[i] = new matti.d.e(corners[i],
                                 vertices[(i+1)%vertexCount].getEndPoint());
        }
        polygon = new matti.d.d(corners);
        selfIntersecting = false;
        for (i = 0; i < vertexCount; i++) {
            matti.d.e edge = edges[i];
            // j starts at 2 and stops before vertexCount-1, which skips the edge itself and its
            // two neighbours, since those share an endpoint with it. A triangle runs no passes and
            // is never self-intersecting, while a quadrilateral tests only the opposite edge.
            for (int j = 2; j < vertexCount-1; j++) {
                if (matti.d.c.if_(edge,edges[(i+j)%vertexCount])!=null) {
                    selfIntersecting = true;
                }
            }
        }
    }

    public PolygonMetrics(MApplet applet) {
        this.applet = applet;
    }

    public PolygonMetrics(Widget comp) {
        this.applet = comp.F();
    }
}
