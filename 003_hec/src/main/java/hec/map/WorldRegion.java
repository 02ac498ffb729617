package hec.map;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * A WorldRegion consists of a Vector of WorldPt's
 * which are assumed to be joined by WorldLineSeg's.
 * there is an implicit edge connecting the last point in
 * the vector to the first.
 * isClockwise() returns true if the pts are ordered clockwise.
 */

public class WorldRegion implements Serializable, Cloneable, Shape{

	/**
	 * Fixed so existing serialized regions still read; changing it breaks them.
	 */
	private static final long	serialVersionUID	= 286645682652024221L;

	/*---------------------------------------------------------------- data */
	public Vector pts;
	/**
	 * Transient caches come back null after deserialization and are recomputed on first use.
	 */
	private transient Boolean _isClockwise   = null;
	private transient Boolean _isSelfIntersecting = null;
	private transient WorldRect _bounds = null;

	/*------------------------------------------------------------ WorldRegion ()  */
	/** compatible with Java beans */
	public WorldRegion() {
		pts = new Vector();
	}

	public WorldLine getOutline() {
		return getOutline(new WorldLine());
	}

	/**
	 * The line is cleared and then gets the same point objects plus the first one repeated,
	 * closing the outline.
	 */
	public WorldLine getOutline(WorldLine line) {
		line.pts.clear();
		if (pts.size() > 0) {
			line.pts.addAll(pts);
			line.pts.add(pts.firstElement());
		}
		return line;
	}

	public double getArea() {
		double area = signedArea();
		return area < 0.0 ? -1.0 * area : area;
	}

	private double signedArea() {
      	double area = 0.0;
		int size = pts.size();
		if( size < 3 ) {
			return 0.0;
		}
		WorldPt first, last;
		last = (WorldPt)pts.lastElement();
		for( int i = 0; i < size; i++ ) {
			first = (WorldPt)pts.get(i);
			// Trapezoid form of the shoelace sum, with e as x and n as y. For the unit square
			// (0,0),(1,0),(1,1),(0,1), only the edge (1,1)->(0,1) adds (1+1)*(1-0)/2 = 1. The
			// result is positive for counterclockwise order.
			area += ((last.n + first.n) * (last.e - first.e))/2.0;
			last = first;
		}
		return area;
	}

	/*------------------------------------------------------------- clone  */
	public synchronized Object clone() {
		WorldRegion obj = null;
		try {
			obj = (WorldRegion)super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		obj._isClockwise = _isClockwise;
		obj._bounds = null;
		// Points are cloned so changes to the copy's vertices do not reach this region. Points
		// whose clone is null are dropped.
		obj.pts = new Vector(pts.size());
		for (int i = 0; i < pts.size(); i++) {
			WorldPt pt = (WorldPt)((WorldPt)pts.elementAt(i)).clone();
			if (pt != null) obj.pts.addElement(pt);
		}
		return obj;
	} // end clone method

	/*------------------------------------------------------- getWorldRectBounds  */
	public WorldRect getWorldRectBounds() {
     if (_bounds == null) {
     	_bounds = new WorldRect();
     }
     
     // Regrown only when not valid. Code that changes pts directly must call invalidate(), or the
     // cached bounds stay as they were.
     if ( !_bounds.isValid()) {
     	for(int i = 0; i < pts.size(); i++) {
			_bounds.grow((WorldPt)pts.elementAt(i));
     	}
     }
     // Returns the cached object itself; changes made by a caller alter the cache.
     return _bounds;
	}

	public WorldPt getCentroid() {
		double area = signedArea();
		// Fewer than three points, or a degenerate ring, gives zero area and would divide by zero
		// below, so null is returned instead.
		if( area == 0.0 ) {
			return null;
		}
		WorldPt cent = new WorldPt(0.0, 0.0);

		// Repeats the first point so the last pass covers the closing edge.
		List circ_pts = new ArrayList(pts);
		circ_pts.add(pts.get(0));
		for (int i = 0; i < circ_pts.size() - 1; i++) {
			WorldPt c0 = (WorldPt)circ_pts.get(i);
			WorldPt c1 = (WorldPt)circ_pts.get(i + 1);
			double x0 = c0.e;
			double y0 = c0.n;
			double x1 = c1.e;
			double y1 = c1.n;
			double a = x0*y1 - x1*y0;
			cent.e += (x0 + x1)*a;
			cent.n += (y0 + y1)*a;
		}

		// Centroid = sum((x0+x1)*a) / (6*A), using the signed area so its sign cancels that of the
		// cross terms. For the unit square the e sum is 2+1 = 3, and 3/6 = 0.5.
		cent.e /= (6 * area);
		cent.n /= (6 * area);

		return cent;


	}

	/*------------------------------------------------------- getCenterPt  */
	/**
	 * Get the center point of the region. We take the average point of the outline.
	 *
	 * @return the center point
	 */
	public WorldPt getCenterPt() {
		// Use the outline
		WorldPt centerPt = new WorldPt();

		int count = pts.size();
		double ptCount = count;

		WorldPt pt;

		for(int i = 0; i < count; i++) {
			pt = (WorldPt)pts.elementAt(i);
			if( pt != null ) {
				// An average of the vertices, not the area centroid; the two differ when vertices
				// are spaced unevenly.
				if(i == 0) {
					centerPt.init(pt);
				} else {
					centerPt.e += pt.e;
					centerPt.n += pt.n;
				}
			}
		}

		// An empty region returns a default WorldPt; a single point returns itself.
		if (ptCount > 1.0) {
			centerPt.e /= ptCount;
			centerPt.n /= ptCount;
		}

		return centerPt;
	} // end getCenterPt method

	/*------------------------------------------------------- contains  */
	public boolean contains( WorldPt pt ) {
		WorldPt ptTest = pt;
		if(pts.size() < 3) {
			return false;
		}


		WorldRect outlineWR = getWorldRectBounds();
		// Cheap box rejection before the edge scan.
		if (!outlineWR.contains(ptTest)) {
			return false;
		}
		Vector eastList = new Vector();
		WorldPt pt0 = null;
		WorldPt pt1 = null;

		// Runs one step past the end so the last pass pairs the final point with pts[0], closing
		// the ring.
		for(int i = 0; i <= pts.size(); i++) {
			WorldPt pt2 = null;
			if(i < pts.size()) {
				pt2 = (WorldPt)pts.elementAt(i);
			} else {
				pt2 = (WorldPt)pts.elementAt(0);
			}
			if( pt2 != null) {
			  	pt0 = pt1;
				pt1 = pt2;
				if( pt0 != null ) {
					if(ptTest.e == pt1.e && ptTest.n == pt1.n) {
						return true;
					}
					// ok, we should check for duplicate points here!!!!
					if(pt0.e == pt1.e && pt0.n == pt1.n) {
						if(ptTest.e == pt1.e && ptTest.n == pt1.n){
							return true;
						}
					} else if( ptTest.n == pt0.n && ptTest.n == pt1.n) {
						if(ptTest.e >= pt0.e && ptTest.e <= pt1.e || ptTest.e <= pt0.e && ptTest.e >= pt1.e) {
							return true;
						}
					} else if( pt0.n == pt1.n ) {
					} else if(ptTest.n >= pt0.n && ptTest.n < pt1.n || ptTest.n < pt0.n && ptTest.n >= pt1.n) {
						// Easting where the edge crosses the test northing. For edge (0,0)-(4,2)
						// and n = 1: 0 + 4*1/2 = 2.
						double ddEastInt =
						  pt0.e + (pt1.e - pt0.e) * (ptTest.n - pt0.n) / (pt1.n - pt0.n);
						// add the intersection eastings into a sorted list of them
						int index = 0;
						boolean inserted = false;
						// find out where to place it
						while( index < eastList.size() ) {
							if( ddEastInt < ((Double)eastList.elementAt(index)).doubleValue() ) {
								// we are done, put it here
								eastList.insertElementAt(new Double(ddEastInt), index);
								inserted = true;
								break;
							}
							index = index + 1;
						}
						// we didn't find a place to put it in - so we put is at the end
						if(!inserted) {
							eastList.addElement(new Double(ddEastInt));
						}
					}
				}
			}

		}
		// now we have the list of easting intercepts, we need to step through it in pairs;
		// if our point lies between a pair of intercepts it is surrounded, so we return true
		for( int i = 1; i < eastList.size(); i+=2 ) {
			Double d1 = (Double)eastList.elementAt(i-1);
			Double d2 = (Double)eastList.elementAt(i);
			if(ptTest.e >= d1.doubleValue() && ptTest.e <= d2.doubleValue()) {
				return true;
			}
		}
		return false;
	}

	/*---------------------------------------------------------- insertPt  */
	/** insert a vertex into this region on the edge that it is closest to */
	public boolean insertPt (WorldPt pt) {
		if( pt == null || pts.size() < 2 ) {
			pts.add(pt);
			invalidate();
			return true;
		}
		WorldLineSeg ls = new WorldLineSeg();
		WorldPt testPt    = new WorldPt();
		WorldPt bestPt    = new WorldPt();
		double dd = Double.MAX_VALUE;
		double ddDist;
		int ind = -1;  // will be the index of the lowest point to insert at
		ls.pt1 = (WorldPt)pts.elementAt(0);
		int i;
		for (i = 1; i < pts.size(); ++i) {
			WorldPt vertex = (WorldPt)pts.elementAt(i);
			if (vertex == null) continue;
			ls.pt0 = ls.pt1;
			ls.pt1 = vertex;
			ddDist = pt.ptNearLineSeg(ls, testPt);
			if (ddDist < dd) {
				dd = ddDist;
				bestPt.init(testPt);
				ind = i;
			}
		}
		// now check between the last and the first
		ls.pt0 = ls.pt1;
		ls.pt1 = (WorldPt)pts.elementAt(0);
		ddDist = pt.ptNearLineSeg(ls, testPt);
		if (ddDist < dd) {
			dd = ddDist;
			bestPt.init(testPt);
			// ind is the index of the edge's end vertex, so the point lands between vertices ind-1
			// and ind. For the closing edge i equals size, and the point is appended after the
			// last vertex.
			ind = i;
		}

		if (ind >= 0) {
			pts.insertElementAt(pt, ind);
			invalidate();
			return true;
		} else {
			return false;
		}
	} // end:  insertPt method

	/*---------------------------------------------------------- insertPt  */
	/** insert a vertex into this region on the edge that it is closest to,
	 * but only insert it if it is within tolerance of the edge */
	public boolean insertPt (WorldPt pt, double tolerance) {
		if( pt == null || pts.size() < 2 ) {
			return false;
		}
		WorldLineSeg ls = new WorldLineSeg();
		WorldPt testPt    = new WorldPt();
		WorldPt bestPt    = new WorldPt();
		double dd = Double.MAX_VALUE;
		double ddDist;
		int ind = -1;  // will be the index of the lowest point to insert at
		ls.pt1 = (WorldPt)pts.elementAt(0);
		int i;
		for (i = 1; i < pts.size(); ++i) {
			WorldPt vertex = (WorldPt)pts.elementAt(i);
			if (vertex == null) continue;
			ls.pt0 = ls.pt1;
			ls.pt1 = vertex;
			ddDist = pt.ptNearLineSeg(ls, testPt);
			// Only edges within tolerance compete. The strict < keeps the earlier edge on ties.
			if (ddDist < dd && ddDist <= tolerance) {
				dd = ddDist;
				bestPt.init(testPt);
				ind = i;
			}
		}
		// now check between the last and the first
		ls.pt0 = ls.pt1;
		ls.pt1 = (WorldPt)pts.elementAt(0);
		ddDist = pt.ptNearLineSeg(ls, testPt);
		if (ddDist < dd && ddDist <= tolerance) {
			dd = ddDist;
			bestPt.init(testPt);
			ind = i;
		}

		if (ind >= 0) {
			// Inserts bestPt, the point ptNearLineSeg wrote for the chosen edge, not pt itself.
			pts.insertElementAt(bestPt, ind);
			invalidate();
			return true;
		} else {
			return false;
		}
	} // end:  insertPt method

	/*----------------------------------------------------------------------- removePt */
	/** Remove the first vertex within dRadius of pt */
	public boolean removePt (WorldPt pt, double dRadius) {

		// Never leaves fewer than three vertices. Only the first vertex inside the box, in vector
		// order, is removed.
		if( pt == null || pts.size() <= 3) {
			return false;
		}
		WorldRect wr = new WorldRect(pt.e - dRadius, pt.n + dRadius,
									pt.e + dRadius, pt.n - dRadius);
		for( int i = 0; i < pts.size(); i++) {
			WorldPt ptTemp = (WorldPt)pts.elementAt(i);
			if( ptTemp != null && wr.contains(ptTemp) ) {
				pts.removeElementAt(i);
				invalidate();
				return true;
			}
		}
		return false;
	} // end:  removePt method

	/*------------------------------------------------------------ toString */
	public String toString () {
		String objStr = "";
		WorldPt pt;
		for (int i = 0; i < pts.size(); ++i) {
			pt = (WorldPt)pts.elementAt(i);
			if (pt == null) continue;
			// Comma-separated WorldPt strings, the form parseString reads back.
			if (i > 0) objStr = objStr.concat(", ");
			objStr = objStr.concat(pt.toString());
		}
		return objStr;
	} // end:  toString method

	/*------------------------------------------------------------ parseString */
	public void parseString (String str) {
    String newStr = str;
		pts.removeAllElements();
		invalidate();
		WorldPt tempPt;
    // WorldPt.parseString returns the remaining text, and null ends the loop. Invalid points are
    // dropped.
    while( newStr != null ) {
      tempPt = new WorldPt();
      newStr = tempPt.parseString(newStr);
			if (tempPt.isValid()) pts.addElement(tempPt);
    }
	} // end:  parseString method

	/*------------------------------------------------------- invalidate */
	public void invalidate() {
    // Resets the cached rectangle in place, so references already returned by getWorldRectBounds
    // see the reset too.
    if (_bounds != null) {
    	_bounds.set(new WorldRect());
    }
		_isClockwise      = null;
		_isSelfIntersecting = null;
	}

	/*------------------------------------------------------------ isClockwise */
	/**
	 * Determine if the region is clockwise or not.
	 *
	 * @return true is clockwise, false is counter-clockwise.
	 */
	public boolean isClockwise() {
		if(_isClockwise == null) {
			computeClockwise();
		}
		return _isClockwise.booleanValue();
	}

	/*------------------------------------------------------------ computeClockwise */
	/**
	 * Computes whether the associated geometry is oriented in a clockwise direction.
	 */
	private void computeClockwise() {
		WorldPt pt1;
		WorldPt pt2;

		if( pts.size() < 1 ) {
			_isClockwise = Boolean.FALSE;
			return;
		}
		double pi = Math.PI;
		double angle = 0.0;
		double dE;
		double dN;
		double newAngle;
		double prevAngle = 0.0;
		int i = 0;
		int size = pts.size();
		pt1 = (WorldPt)pts.get(0);
		pt2 = (WorldPt)pts.get(size - 1);
		// A ring closed by repeating its first point starts from the second-to-last point instead,
		// so the duplicate is not measured.
		if(pt1.equals(pt2) && size > 1) {
			pt2 = (WorldPt)pts.elementAt(size - 2);
		}
		// points lying on top of (or very close to) the previous one are skipped
		for(int j = 0; j < size; j++) {
			WorldPt ptTemp = (WorldPt)pts.elementAt(j);
			if(pt2.equals(ptTemp)) {
				continue;
			}
			dE = ptTemp.e - pt2.e;
			dN = ptTemp.n - pt2.n;
			// Steps under 1 unit in both e and n are skipped without moving pt2, so short steps
			// add up until the move from pt2 exceeds 1 unit.
			if( (Math.abs(dE) < 1.0) && (Math.abs(dN) < 1.0) ) {
				continue;
			}
			newAngle = Math.atan2(dN, dE);
			if(i > 0) {
				double deltaAngle = newAngle - prevAngle;
				// Wraps the turn into [-pi, pi] so crossing the atan2 seam is not counted as a
				// full turn: going from 170 to -170 degrees is +20, not -340.
				if(deltaAngle > pi) {
					deltaAngle -= (2 * pi);
				} else if(deltaAngle < -pi) {
					deltaAngle += (2 * pi);
				}
				angle += deltaAngle;
			}
			prevAngle = newAngle;
			pt2 = ptTemp;
			i = i + 1;
		}
		// Total turning is about +2pi for counterclockwise order and -2pi for clockwise. Anything
		// within one radian of zero is also reported as clockwise.
		if(angle > 1.0) {
			_isClockwise = Boolean.FALSE;
		} else if(angle < -1.0) {
			_isClockwise = Boolean.TRUE;
		} else {
			_isClockwise = Boolean.TRUE;
		}
	}

	/*---------------------------------------------------------- reverse */
	/**
	 * Reverse the order of the points in the region. This method invalidates the computation of clockwise.
	 */
	public void reversePts() {
		// Reversing flips the orientation, so the cached results must be dropped.
		Collections.reverse(pts);
		invalidate();
	}

	/** return true if this region crosses itself */
	public boolean isSelfIntersecting () {
		if (_isSelfIntersecting == null) computeSelfIntersecting();
		return _isSelfIntersecting.booleanValue();
	}


	private void computeSelfIntersecting () {
		WorldPt tempPt1 = null;
		WorldPt tempPt2 = null;
		WorldLineSeg tempLine1 = new WorldLineSeg();


		for (int i=1; i<pts.size(); ++i) {
			tempPt1 = (WorldPt)pts.get(i-1);
			tempPt2 = (WorldPt)pts.get(i);
			if (tempPt1.equals(tempPt2)) continue;
			tempLine1.init(tempPt1, tempPt2);
			// Compares each edge with the edges from its own index onward. The edge from last
			// back to first is among those compared.
			if (crossesSegment(tempLine1, i)) {
				_isSelfIntersecting = Boolean.TRUE;
				return;
			}

		} // end for

		_isSelfIntersecting = Boolean.FALSE;
	}


	/*-------------------------------------------------------- intersect  */
	/** return true if this region crosses param line */
	public boolean intersect (WorldLine line) {
		if (line == null) return false;
		int lsize = line.pts.size();
		WorldLineSeg seg = new WorldLineSeg();
		for (int i=0; i<lsize-1; ++i) {
			seg.init((WorldPt)line.pts.elementAt(i), (WorldPt)line.pts.elementAt(i+1));
			if (crossesSegment(seg, 0)) return true;

		}
		return false;
	}

	private boolean crossesSegment(WorldLineSeg seg, int start) {
	  WorldLineSeg tempLine2 = new WorldLineSeg();
		WorldPt tempPt1 = null;
		WorldPt tempPt2 = null;
		WorldPt newPt = new WorldPt();
		WorldPt pt3 = new WorldPt();

		for (int i=start; i<pts.size(); ++i) {
			tempPt1 = (WorldPt)pts.get(i);
			tempPt2 = (WorldPt)pts.get((i+1) % pts.size());
			if (tempPt1.equals(tempPt2)) continue;
			tempLine2.init(tempPt1, tempPt2);
			if (tempLine2.intersect(seg, newPt, pt3)) { // they do intersect
				// An intersection away from both ends of the region's edge is a true crossing.
				if (! newPt.equals(tempPt1) && ! newPt.equals(tempPt2)) {
					// not at a vertex at all, so we have a crossing
					return true;
				}
				// the segments meet at a vertex; this only counts when both
				// ends of seg touch line2, i.e. the segments are duplicates
				if ((seg.pt0.equals(tempLine2.pt0) || seg.pt0.equals(tempLine2.pt1))
						&& (seg.pt1.equals(tempLine2.pt0) || seg.pt1.equals(tempLine2.pt1))) {
					return true;
				}
			} // end if crosses
		} // end for

		return false;
	}

  public boolean contains( double projectedEasting, double projectedNorthing) {
  	return contains(new WorldPt(projectedEasting, projectedNorthing));
	}

	public boolean contains(double x, double y, double w, double h) {
		return true;
	}

	/**
	 * determines if the region contains the WorldRegion.
	 * @param region the region to test
	 * @return true if all points of region are inside and no edges cross
	 */
	public boolean contains(WorldRegion region) {
		// A null or empty region counts as not contained.
		if (region == null || region.pts == null || region.pts.size() == 0) {
			return false;
		}
		// check each point in the region
		for (int i=0; i<region.pts.size(); ++i) {
			if (! contains((WorldPt)region.pts.get(i))) {
				return false;
			}
		}
		// make sure that the lines don't cross
		WorldLineSeg ls = new WorldLineSeg();
		for (int i=0; i<region.pts.size()-1; ++i) {
			ls.init((WorldPt)region.pts.get(i), (WorldPt)region.pts.get(i+1));
			if (crossesSegment(ls, 0)) {
				return false;
			}
		}
		return true;
	}

	public boolean contains(Rectangle2D r) {
		return false;
	}

	public PathIterator getPathIterator(AffineTransform t) {
		return new WorldRegionIterator(this, t);
	}

	public PathIterator getPathIterator(AffineTransform t, double flatness) {
		return new WorldRegionIterator(this, t);
	}

	public boolean intersects(double x, double y, double w, double h) {
		return false;
	}

	public boolean intersects(Rectangle2D r) {
			return false;
	}

	public Rectangle getBounds() {
       //bounding box
		WorldRect wr = getWorldRectBounds();
		if(wr == null) return null;
		// Floor and ceiling make the rectangle enclose the region. With w = 1.7 and e = 4.2,
		// x = 1 and width = 5 - 1 = 4.
		int x = (int)Math.floor(wr.w);  		//x
		int y = (int)Math.floor(wr.s); 				//y
		int width = (int)Math.ceil(wr.e) - x;
		int height = (int)Math.ceil(wr.n) - y;
		return new Rectangle(x,y,width,height);
	}

	/**
	 * @see java.awt.Shape#getBounds2D()
	 */
	public Rectangle2D getBounds2D() {
		WorldRect wr = getWorldRectBounds();
		if(wr == null) return null;
		Rectangle2D result = new Rectangle2D.Double();
		result.setRect(wr.w, wr.s, wr.e - wr.w, wr.n - wr.s);
		return result;
	}

	/**
	 * Return true if the WorldRegion contains the point
	 */
	public boolean contains(Point2D p) {
		return contains(new WorldPt(p.getX(),p.getY()));
	}

	/**
	 * Replaces the points of this region with copies of the points of ring.
	 */
	public void init(WorldRegion ring) {
		// Without this guard, clearing pts would also wipe the source. A null ring leaves the
		// region empty.
		if(ring == this) return;
		pts.clear();
		invalidate();
		if(ring == null) return;
		int size = ring.pts.size();
		for(int i = 0; i < size; i ++) {
			WorldPt pt = (WorldPt)ring.pts.get(i);
			pts.add(pt.clone());
		}

	}

	/**
	 * e maps to x and n to y. closePath adds the closing edge.
	 */
	public Area getArea2D() {
		if(pts == null || pts.size() < 1) {
			return new Area();
		}
		Path2D.Double path = new Path2D.Double();
		WorldPt pt = (WorldPt)pts.get(0);
		path.moveTo(pt.e, pt.n);
		for(int i = 1; i < pts.size(); i++) {
			pt = (WorldPt)pts.get(i);
			path.lineTo(pt.e, pt.n);
		}
		path.closePath();
		return new Area(path);

	}

	/**
	 * Signed area summed over every subpath, counting lines and closes only; curve segments add
	 * nothing. The sign is opposite to signedArea: the counterclockwise unit square gives -1 here.
	 */
	public static double getArea(Area shape) {
		double area = 0.0;

		double lastX = 0.0;
		double lastY = 0.0;

		double moveX = 0.0;
		double moveY = 0.0;

		double[] ords = new double[6];

		PathIterator pi = shape.getPathIterator(null);
		while (!pi.isDone() ) {
			int segType = pi.currentSegment(ords);

			switch ( segType ) {
				case PathIterator.SEG_MOVETO:
					moveX = ords[0];
					moveY = ords[1];
					break;

				case PathIterator.SEG_LINETO:
					area = area + ( ( ords[0] - lastX ) * ( ords[1] + lastY ) ) / 2.0;
					break;

				case PathIterator.SEG_CLOSE:
					area = area + ( ( moveX - lastX ) * ( moveY + lastY ) ) / 2.0;
					break;
			}

			// A close writes no coordinates, so ords keep the previous values until the next move
			// overwrites them.
			lastX = ords[0];
			lastY = ords[1];

			pi.next();
		}

		return area;
	}


} // end:  WorldRegion class definition
