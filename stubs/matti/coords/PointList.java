/* Stand-in for the matti library (which can't be had): a list of points. */
package matti.coords;

public class PointList extends matti.f.h
{
}
