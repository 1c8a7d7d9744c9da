/* Stand-in for the matti library (which can't be had): iterates over XML elements. */
package matti.xml;

import java.util.Iterator;
import java.util.List;

public class ElementIterator
{
  private final Iterator<Element> elements;

  ElementIterator(List<Element> elements)
  {
    this.elements = elements.iterator();
  }

  public boolean hasNext()
  {
    return elements.hasNext();
  }

  public Element next()
  {
    return elements.next();
  }
}
