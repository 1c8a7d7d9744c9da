/* Stand-in for the matti library (which can't be had): a colour, with the named colours of
 * the geoboard. */
package matti.gui;

public class Color extends java.awt.Color
{
  public static final Color BLACK = new Color(0, 0, 0);
  public static final Color PEG = new Color(0, 0, 255);
  public static final Color BACKGROUND = new Color(255, 255, 255);
  public static final Color ACCENT = new Color(255, 153, 51);
  public static final Color FIRST_BAND = new Color(255, 0, 0);
  public static final Color THIRD_BAND = new Color(0, 153, 0);
  public static final Color FOURTH_BAND = new Color(204, 0, 204);
  public static final Color PANEL_BORDER = new Color(128, 128, 128);
  public static final Color VALUE_TEXT = new Color(0, 0, 153);
  /** The colour of the coordinate axes. */
  public static final Color bm = new Color(160, 160, 160);

  public Color(int r, int g, int b)
  {
    super(r, g, b);
  }
}
