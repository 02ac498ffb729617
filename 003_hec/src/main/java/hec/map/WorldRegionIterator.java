/*
 * Feeds a WorldRegion's point list to Java2D as a closed path: currentSegment reads the point at
 * index, copies its e and n into coords and maps them through the optional transform, while next
 * advances index. The first point yields SEG_MOVETO and later ones SEG_LINETO. One extra step past
 * the last point yields SEG_CLOSE.
 */
package hec.map;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

class WorldRegionIterator implements PathIterator {

  WorldRegion region = null;

  AffineTransform transform;

  /**
   * Position in region.pts; a value equal to the point count means the closing segment, and
   * anything above it means done.
   */
  int index = 0;

  WorldRegionIterator(WorldRegion region, AffineTransform at) {
    this.transform = at;
    this.region = region;
  }

  public int getWindingRule() {
    return WIND_NON_ZERO;
  }

  public boolean isDone() {
    try {
      // Uses > rather than >= so the step at index == size still counts for SEG_CLOSE; with 3
      // points, indices 0 to 3 give 4 segments.
      return index > region.pts.size();
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }
  }

  public void next() {
    index++;
  }

  public int currentSegment(float[] coords) {
    try {
      if (isDone()) {
        throw new NoSuchElementException("rect iterator out of bounds");
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;

    }
    try {
      if (index == region.pts.size()) {
        return SEG_CLOSE;
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }

    WorldPt pt = (WorldPt) region.pts.get(index);

    try {
      coords[0] = (float) pt.e;
      coords[1] = (float) pt.n;
      if (transform != null) {
        // Transforms one point in place, so coords must hold at least two entries.
        transform.transform(coords, 0, coords, 0, 1);
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }
    try {
      return (index == 0 ? SEG_MOVETO : SEG_LINETO);
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }

  }

  public int currentSegment(double[] coords) {
    try {
      if (isDone()) {
        throw new NoSuchElementException("rect iterator out of bounds");
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;

    }
    try {
      if (index == region.pts.size()) {
        return SEG_CLOSE;
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;

    }

    WorldPt pt = (WorldPt) region.pts.get(index);

    try {
      coords[0] = pt.e;
      coords[1] = pt.n;
      if (transform != null) {
        transform.transform(coords, 0, coords, 0, 1);
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;

    }
    try {
      return (index == 0 ? SEG_MOVETO : SEG_LINETO);
    } catch (NoSuchElementException nsee) {
      throw nsee;

    }
  }
}
