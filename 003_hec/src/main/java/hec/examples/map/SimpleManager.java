/*
 * Holds the points, lines and regions of the map example in one list and lets the map tools create
 * and hit-test them. The create methods name each element from a per-kind counter and append it to
 * the list. The find methods scan the list for the region containing a world point, or for the
 * point or line nearest it. There are no files behind the manager, so load, unload and setExtent
 * do nothing. The static block pairs this class with SimpleManagerGlyph in MapGlyphFactory when
 * the class is initialized.
 */
package hec.examples.map;

import hec.map.MapGlyphFactory;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleManager implements MapObjectInterface2 {
	
	static {
		MapGlyphFactory.addMapping (SimpleManager.class.getName (), SimpleManagerGlyph.class.getName ());
	}
	
	private MapIdentifier _mapIdentifier;

	/**
	 * Holds all three element kinds in creation order; the find and get methods filter by type, so
	 * this order decides which region findRegion returns.
	 */
	private List<SimpleElement> _elements = new ArrayList<SimpleElement> ();
	/**
	 * These counters are used only to name new elements and only ever grow, so names stay unique
	 * within one manager.
	 */
	private int _pointCount;
	private int _lineCount;
	private int _regionCount;
	
	private transient MapToolSet _mapTools;

	public MapToolSet getMapTools () {
		if (_mapTools == null) {
			_mapTools = new MapToolSet ();
			// Built on the first getMapTools call with the line, point and region buttons in that
			// order, then reused.
			_mapTools.addMapTool (new LineToolButton ());
			_mapTools.addMapTool (new PointToolButton ());
			_mapTools.addMapTool (new RegionToolButton ());
		}
		return _mapTools;
	}
	public WorldRect getExtent () {
		return new WorldRect (); // CAN BE AN EMPTY RECT
	}
	public void setExtent (WorldRect WorldRect) {
		// CANNOT BE USED
	}
	public MapIdentifier getMapIdentifier () {
		// Created on first use and flagged as a shown manager identifier, so later callers get the
		// same instance.
		if (_mapIdentifier == null) {
			_mapIdentifier = new MapIdentifier ();
			_mapIdentifier.setIsManager (true);
			_mapIdentifier.setMapShown (true);
		}
		return _mapIdentifier;
	}
	public String getName () {
		return "SimpleManager";
	}
	public void load () throws IOException {
		// NO FILES TO MANAGE
	}
	public void setMapIdentifier (MapIdentifier mapIdentifier) {
		if (mapIdentifier == null) return;
		_mapIdentifier.setIdentifier (mapIdentifier);
	}
	public void unload () {
		// NO UNDERLYING FILES
	}
	public boolean isLoaded () {
		// NOTHING TO LOAD
		return true;
	}
	
	
	public SimplePoint createPoint (WorldPt wp) {
		SimplePoint sp = new SimplePoint ();
		sp.setName (nextPointName ());
		sp.setPoint (wp);
		_elements.add (sp);
		return sp;
	}
	
	public SimpleRegion createSimpleRegion (WorldRegion wr) {
		SimpleRegion sr = new SimpleRegion ();
		sr.setName (nextRegionName ());
		sr.setRegion (wr);
		_elements.add (sr);
		return sr;
	}
	
	public SimpleLine createSimpleLine (WorldLine wl) {
		SimpleLine sl = new SimpleLine ();
		sl.setName (nextLineName ());
		sl.setLine (wl);
		_elements.add (sl);
		return sl;
	}
	
	private String nextPointName () {
		// The increment is applied after the value is read, so the first call gives "Point 0", the
		// next "Point 1", and so on.
		return "Point " +  _pointCount++;
	}
	private String nextLineName () {
		return "Line " +  _lineCount++;
	}
	private String nextRegionName () {
		return "Region " +  _regionCount++;
	}
	
	/**
	 * Returns the first region in list order whose geometry contains wp, or null when none does;
	 * regions without geometry are skipped.
	 */
	public SimpleRegion findRegion (WorldPt wp) {

		int elementCount = elementCount ();
		SimpleElement element;
		WorldRegion wr;
		SimpleRegion sr = null;
		for (int i=0; i<elementCount; i++) {
			element = _elements.get (i);	
			if (element instanceof SimpleRegion) {
				wr = ((SimpleRegion)element).getRegion ();
				if (wr == null) continue;
				if (wr.contains(wp)) {
					sr = (SimpleRegion)element;
					// SHOULD CHECK FOR MULTIPLE REGIONS CONTAINING THE WORLD POINT
					// FOR NOW, JUST ACCEPT THE FIRST ONE
					break;
				}
			}
		}
		return sr;
	}
	
	/**
	 * Considers only points inside a square of half-width accuracy centred on wp, and keeps the
	 * nearest. Example: wp (10, 10), accuracy 2, points at (11, 10) and (10, 11.5) both lie in the
	 * square, with distances 1 and 1.5, so the first is returned. Because the comparison is
	 * strict, equal distances keep the earlier point.
	 */
	public SimplePoint findPoint (WorldPt wp, double accuracy) {
		// create a world rect surrounding the point
		WorldRect wr = new WorldRect (wp.e - accuracy, wp.n + accuracy, wp.e + accuracy, wp.n - accuracy);

		int elementCount = elementCount ();
		SimpleElement element;
		SimplePoint sp = null;
		
		// keep the best point
		double bestDistance = Double.MAX_VALUE;

		for (int i=0; i<elementCount; i++) {
			element = _elements.get (i);
			
			if (element instanceof SimplePoint) {
				SimplePoint tempSp = (SimplePoint) element;
				
				// does this point lie within the rectangle?
				WorldPt tempSpWorldPt = tempSp.getPoint ();
				if (wr.contains (tempSpWorldPt)) {
					// find the distance from the point to this world point
					double distance = wp.distToPoint (tempSpWorldPt);
					// found a new best point?
					if (sp == null || distance < bestDistance) {
						bestDistance = distance;
						sp = tempSp;
					}
				}
			}
		}
		return sp;
	}
	/**
	 * Keeps lines that nearPt accepts within accuracy and ranks them by the absolute value of the
	 * signed distance; ties keep the earlier line, and null means no line was near.
	 */
	public SimpleLine findLine (WorldPt wp, double accuracy) {
		int elementCount = elementCount ();
		SimpleElement element;
		SimpleLine sl = null;
		
		// keep the best line
		double bestDistance = Double.MAX_VALUE;

		// A scratch point passed to getNearestLocationSigned for each candidate; only the returned
		// distance is used here.
		WorldPt tempWp = new WorldPt ();
		for (int i=0; i<elementCount; i++) {
			element = _elements.get (i);

			if (element instanceof SimpleLine) {
				SimpleLine tempSl = (SimpleLine) element;
				
				// is the point near the line?
				WorldLine tempWl = tempSl.getLine ();
				if (tempWl == null) continue;
				if (tempWl.nearPt (wp, accuracy)) {
					// find the distance from this line to the point
					
					double distance = Math.abs (tempWl.getNearestLocationSigned (wp, tempWp));
					// found a new best line?
					if (sl == null || distance < bestDistance) {
						bestDistance = distance;
						sl = tempSl;
					}
				}
			}
		}
		return sl;
	}
	
	private int elementCount () {
		return _elements.size ();
	}
	/**
	 * Returns the manager's own list rather than a copy, so a caller's additions or removals
	 * change the manager's contents.
	 */
	public List<SimpleElement> getElements () {
		return _elements;
	}
	
	public List<SimpleLine> getSimpleLines () {
		int elementCount = elementCount ();
		// The capacity is the total element count, an upper bound on how many lines can match.
		List<SimpleLine> lines = new ArrayList<SimpleLine> (elementCount);
		
		for (int i=0; i<elementCount; i++) {
			SimpleElement element = _elements.get (i);
			
			if (element instanceof SimpleLine) {
				lines.add ((SimpleLine) element);
			}
		}
		return lines;
	}

	public List<SimplePoint> getSimplePoints () {
		int elementCount = elementCount ();
		List<SimplePoint> points = new ArrayList<SimplePoint> (elementCount);
		
		for (int i=0; i<elementCount; i++) {
			SimpleElement element = _elements.get (i);
			
			if (element instanceof SimplePoint) {
				points.add ((SimplePoint) element);
			}
		}
		return points;
	}

}
