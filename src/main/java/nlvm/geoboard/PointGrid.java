package nlvm.geoboard;

import java.util.Enumeration;

import matti.geometry.Point;

/**
 * Entries are added only by the layout builders called from the constructor. The square layout
 * gives each PointPair a second argument holding its column and row index; the radial and hex
 * layouts do not. pointAt stops at the first entry whose end is null.
 */
public class PointGrid extends matti.gui.f {
    private GeoboardCanvas host;
    private matti.f.h points = new matti.f.h();
    private matti.gui.Color pointColor = matti.gui.Color.PEG;
    private matti.gui.Color axisColor = matti.gui.Color.bm;
    private boolean showAxes = true;
    private Point origin;
    private int margin = 15;
    private int width, height;
    private int columns = 0;

    private final void buildRadialLayout() {
        Point center = new Point(matti.f.k.a(width),
                         matti.f.k.a(height));
        points.addElement(new PointPair(center));
        // Six rings, each built from nextPoint = (0, i*30). The angular step is π/(4*i), so ring 1
        // gets about 8 points and ring 6 about 48.
        for (int i = 1; i< 7; i++) {
            Point nextPoint = new Point(0,i*30); 
            // finer angular step on outer rings
            for (double n = 0;n<2*Math.PI;n = n+(Math.PI/(4.0*i))) {
                points.addElement(new PointPair(center.ao(matti.d.c.a(nextPoint,n))));
            }

        }
    }

    private final void buildHexLayout() {
        int side = 30;
        int h = side/2;
        // For side 30 this is round(sqrt(900 - 225)) = round(25.98) = 26, the distance between
        // rows.
        int rowHeight = (int)Math.round(Math.sqrt((side*side)-(0.5*side)*(0.5*side)));
        boolean shifted;//true for short offset on even lines
        int xi = h*2;
        int yi = h*2;
        // Rows are added until i*26 reaches height-20.
        for (int i = 0; i*rowHeight< height-20;i++) {
            shifted = i%2==0;
            // Even rows (i%2 == 0) start h = 15 further along. The step is side-1 = 29.
            for (int j = xi +(shifted?h:0);j<width-20; j = j +side-1) {
                points.addElement(new PointPair(new Point(j,i*rowHeight+yi)));
            }

        }
    }

    private final void buildSquareLayout() {
        if (columns==0) {
            int x, y, step = 35;
            int column = -5;
            int topRow = 5;
            // Step 35 on both axes. column starts at -5 and rises; row starts at 5 and falls per
            // row. The top-left point is indexed (-5,5), and index (0,0) is the sixth column
            // and row at 210. Width and height must exceed 225, or pointAt returns null and the
            // next call throws.
            for (x = step; x < width-margin; x += step) {
                int row = topRow;
                for (y = step; y < height-margin; y += step) {
                    points.addElement(new PointPair(new Point(x,y),
                                                new Point(column,row)));
                    row--;
                }
                column++;
            }
            origin = pointAt(0,0).translated(-1,-1);
        } else {
            // Step is width/(columns+1), used for both axes. For example, width 600 and columns 9
            // give step 60, and x runs 60..540, giving 9 columns indexed -4..4.
            int step = width /(columns+1);
            int column = -(columns/2);
            int topRow = (columns/2);
            for (int x = step; x < width-margin; x += step) {
                int row = topRow;
                for (int y = step; y < height-margin; y += step) {
                    points.addElement(new PointPair(new Point(x,y),
                                                new Point(column,row)));
                    row--;
                }
                column++;
            }
            origin = pointAt(0,0).translated(-1,-1);
        }
    }

    /**
     * The axes are drawn through origin only when showAxes is set (coordinate board). Every point is
     * drawn from its start with radius 3.
     */
    public void draw(final matti.gui.Painter g) {
        if (showAxes) {
            g.setPaintColor(axisColor);
            g.g(origin.x,
                    margin,
                    origin.x,
                    height-margin);
            g.g(margin,
                    origin.y,
                    width-margin,
                    origin.y);
        }
        g.setPaintColor(pointColor);
        for (Enumeration e = points.a(); e.hasMoreElements();) {
            PointPair p = (PointPair)e.nextElement();
            g.if_(new matti.d.h(p.start,3));
        }
    }

    public Point pointAt(final int column, final int row) {
        for (Enumeration e = points.a(); e.hasMoreElements();) {
            final PointPair pointPair = (PointPair)e.nextElement();
            if (pointPair.end == null) break;
            if (pointPair.end.x == column && pointPair.end.y == row) {
                return new Point(pointPair.start);
            }
        }
        return null;
    }        
    
    /**
     * points must not be empty, or the first nextElement throws. This is a linear scan, and on a
     * tie the earlier entry is kept.
     */
    public PointPair nearestPoint(final Point p) {
        Enumeration e = points.a();
        PointPair p1 = (PointPair)e.nextElement();
        double minimumDistance = p.am(p1.start);
        while (e.hasMoreElements()) {
            PointPair p2 = (PointPair)e.nextElement();
            if (p2.start.am(p) < minimumDistance) {
                p1 = p2;
                minimumDistance = p2.start.am(p);
            }
        }
        return p1;        
    }

    public matti.f.c enumeratePoints() {
        return points.a();
    }
    
    public PointGrid(GeoboardCanvas c, int boardType) {
        this(c, boardType, 0, null, null);
    }

    public PointGrid(GeoboardCanvas c, int boardType, int columns, matti.gui.Color pointColor, matti.gui.Color axisColor) {

        host = c;
        this.columns = columns;
        if (pointColor!=null) {
            this.pointColor = pointColor;
        }
        if (axisColor!=null) {
            this.axisColor = axisColor;
        }

        // Width and height have to be read before the switch, because every builder uses them.
        width = c.N().E7;
        height = c.N().E8;
        // Circular radial, triangular hexagonal, else square; a coordinate board also shows axes
        switch(boardType) {
            case GeoboardCanvas.CIRCULAR:
                buildRadialLayout();
                break;
            case GeoboardCanvas.TRIANGULAR:
                buildHexLayout();
                break;
            default:
                buildSquareLayout();
                break;
        }
        // The coordinate board falls to the default square layout, which is the only one that sets
        // origin for the axes.
        showAxes = boardType==GeoboardCanvas.COORDINATE;

    }
}
