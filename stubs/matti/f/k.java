/* Stand-in for the matti library (which can't be had): integer helpers. */
package matti.f;

public class k
{
  /** Half of a length: the centre of a span that starts at 0. */
  public static int a(int length)
  {
    return length / 2;
  }
}
