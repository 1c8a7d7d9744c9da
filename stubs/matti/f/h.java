/* Stand-in for the matti library (which can't be had): a list. */
package matti.f;

public class h extends java.util.Vector<Object>
{
  /** Enumerates the elements. */
  public c a()
  {
    return new c(elements());
  }

  public Object a(int index)
  {
    return elementAt(index);
  }
}
