/* Stand-in for the matti library (which can't be had): an element of an XML document. */
package matti.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Element
{
  private final org.w3c.dom.Element node;

  Element(org.w3c.dom.Element node)
  {
    this.node = node;
  }

  /** The child elements with the given tag, in document order. */
  public ElementIterator children(String tag)
  {
    List<Element> found = new ArrayList<>();
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
      if ((n instanceof org.w3c.dom.Element) && tag.equals(n.getNodeName()))
        found.add(new Element((org.w3c.dom.Element)n));

    return new ElementIterator(found);
  }

  /** The first child element with the given tag, or null. */
  public Element getChild(String tag)
  {
    ElementIterator e = children(tag);
    return e.hasNext() ? e.next() : null;
  }

  public boolean hasAttribute(String name)
  {
    return node.hasAttribute(name);
  }

  public String getAttribute(String name)
  {
    return node.getAttribute(name);
  }
}
