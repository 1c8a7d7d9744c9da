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
     * If both ends share a9U, the edge returns -99999. Two such edges therefore compare equal and
     * count as parallel.
     */
    private final double edgeSlope(matti.d.e l) {
        matti.geometry.DoublePoint a = l.iY();
        matti.geometry.DoublePoint b = l.iX();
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
    public double intersectionScore() {
        if (vertexCount<3) return 0;
        if (selfIntersecting) return -10;
        int onLineScore = 0;
        int inAreaScore = 0;
        // If every edge has exactly the slope of edge 0, the vertices are collinear and the area
        // is 0. The comparison is exact, with no tolerance.
        double slope0 = edgeSlope(edges[0]);
        boolean parallel = true;
        for (int i = 1; i < vertexCount; i++) {
            if (edgeSlope(edges[i])!=slope0) {
                parallel = false;
                break;
            }
        }
        if (parallel) return 0;
        for (Enumeration e = grid.enumeratePoints(); e.hasMoreElements();) {
            PointPair pair = (PointPair)e.nextElement();
            boolean notOnEdge = true;
            matti.geometry.DoublePoint p = pair.getEndPoint();
            // A grid point counts once even when it lies on two edges, as a vertex does.
            for (int i = 0; notOnEdge && i < vertexCount; i++) {
                if (edges[i].if_(p,0.01)) {
                    onLineScore++;
                    notOnEdge = false;
                    
                }
            }
            if (notOnEdge) {
                if (polygon.aR(p.h(0.01,-0.01))) {
                    inAreaScore++;
                }
            }
        }
        // This is Pick's theorem, B/2 + I - 1. For example, 4 boundary points and none inside give
        // 4*0.5 + 0 - 1 = 1.
        return onLineScore*0.5+inAreaScore-1.0;
    }
    
    public String lengthLabel(Figure f) {
        Enumeration e = f.enumeratePoints();
        Point k1 = (Point)e.nextElement();
        Point k2 = (Point)e.nextElement();
        double d = k1.x-k2.x;
        double d2 = k1.y-k2.y;
        // Dividing by 35, the default square grid step, gives the length in grid units.
        double pixLen = Math.sqrt(d*d+d2*d2)/35.0;                
        return applet.formatNumber(pixLen, 2, false);
    }
    
    public double totalLength() {
        if (vertexCount==1) return 0;
        // With two vertices, edges[0] and edges[1] are the same segment in opposite directions, so
        // only one is counted.
        if (vertexCount==2) return edges[0].iZ();
        double totalLength = 0;
        for (int i = 0; i < vertexCount; i++) {
            totalLength += edges[i].iZ();
        }
        return totalLength;
    }
    
    public String slopeLabel(Figure f) {
        Enumeration e = f.enumeratePoints();
        Point k1 = (Point)e.nextElement();
        Point k2 = (Point)e.nextElement();
        double d = k1.x-k2.x;//x
        if (d==0) return "undefined";
        double d2 = k1.y-k2.y;//y
        double s  = -d2/d;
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
            // Each vertex is replaced by its nearest grid point. Edges and polygon are built from
            // those points, not from the raw input.
            vertices[i++] = grid.nearestPoint((Point)e.nextElement());
        }
        edges = new matti.d.e[vertexCount];
        matti.geometry.DoublePoint[] fs = new matti.geometry.DoublePoint[vertexCount];
        for (i = 0; i < vertexCount; i++) {
            fs[i] = vertices[i].getEndPoint();
            // Edge i joins vertex i to vertex i+1, and the last edge wraps back to vertex 0.
            edges[i] = new matti.d.e(fs[i],
                                 vertices[(i+1)%vertexCount].getEndPoint());
        }
        polygon = new matti.d.d(fs);
        selfIntersecting = false;
        for (i = 0; i < vertexCount; i++) {
            matti.d.e edge = edges[i];
            // j runs from 2 to n-2, which skips the edge itself and its two neighbours; those
            // share an endpoint and would always meet. A triangle gets no checks, and a
            // quadrilateral tests only the opposite edge.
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
