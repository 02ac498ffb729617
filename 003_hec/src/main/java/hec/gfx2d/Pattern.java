/*
 * Static calls reach one shared instance holding a table of pattern drawers; numPatterns reports
 * its size and draw2 passes drawing to the indexed entry.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

public class Pattern
{

  public static int numPatterns()
  {
    return INSTANCE.NUM_PATTERN_TYPES;
  }
  public static void draw2(Graphics g, int x, int y, int w, int h, int index, Color c)
  {
    INSTANCE.types[index].draw(g,x,y,w,h,c);
  }

  /**
   * Must stay declared above NUM_PATTERN_TYPES, which reads this array's length during
   * initialization.
   */
  PatternType[] types = new PatternType[]{};

//
// Utility
//
  public final int NUM_PATTERN_TYPES = types.length;

//
// Singleton
//
  static final Pattern INSTANCE = new Pattern();

  abstract class PatternType
  {
    public abstract void draw(Graphics g, int x, int y, int w, int h, Color c);
  }
}
