/* Stand-in for the matti library (which can't be had): an enumeration over a list. */
package matti.f;

import java.util.Enumeration;

public class c implements Enumeration<Object>
{
  private final Enumeration<Object> elements;

  c(Enumeration<Object> elements)
  {
    this.elements = elements;
  }

  public boolean hasMoreElements()
  {
    return elements.hasMoreElements();
  }

  public Object nextElement()
  {
    return elements.nextElement();
  }
}
