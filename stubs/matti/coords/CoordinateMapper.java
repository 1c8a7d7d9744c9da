/* Stand-in for the matti library (which can't be had): maps a component's pixel coordinates to
 * user coordinates that run from min to max across its width and height, y upwards. */
package matti.coords;

import matti.geometry.DoublePoint;
import matti.geometry.Point;
import matti.gui.Widget;

public class CoordinateMapper
{
  private final int width, height;
  private double min, max;

  /** Maps the component's size at the time of the call. */
  public CoordinateMapper(Widget component)
  {
    width = component.N().E7;
    height = component.N().E8;
  }

  public void setRange(double min, double max)
  {
    this.min = min;
    this.max = max;
  }

  public DoublePoint toUser(Point p)
  {
    return new DoublePoint(min + p.x * (max - min) / width, max - p.y * (max - min) / height);
  }

  public Point toScreen(DoublePoint p)
  {
    return new Point(new DoublePoint((p.a9U - min) * width / (max - min),
      (max - p.a9T) * height / (max - min)));
  }
}
