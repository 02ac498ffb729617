package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Class AiShapePolygon represents a polygon geometry shape object. Note that
 * the exterior ring is specified clockwise and holes are specified
 * counterclockwise.
 * 
 */
public class AiShapePolygon extends AiShapeObject {
	/**
	 * Number of parts
	 */
	int _numParts;

	/**
	 * Number of points in all parts
	 */
	int _numPoints;

	/**
	 * Collection of polygon rings (Vector of WorldRegion); clockwise rings are
	 * exterior rings, counterclockwise rings are holes.
	 */
	Vector<WorldRegion> _regions = new Vector<WorldRegion>();

	/**
	 * Reference point
	 */
	WorldPt _referencePt = null;

	public double getArea() {
		double area = 0;
		for (int i = 0; i < _regions.size(); i++) {
			WorldRegion ring = _regions.get(i);
			double ringArea = ring.getArea();
			// Counterclockwise rings are holes and subtract their area, so a 100-unit exterior
			// with a 30-unit hole gives 70.
			if (!ring.isClockwise())
				ringArea *= -1;
			area += ringArea;
		}

		return area;
	}

	public AiShapePolygon() {
		super(5);
	}

	protected AiShapePolygon(int shapeType) {
		super(shapeType);
	}

	/*************************************************************************
	 * Normalize each ring, reject self-intersecting rings, and construct the
	 * object.
	 * 
	 * @param index
	 *            Record number
	 * @param polygon
	 *            Vector of WorldRegion rings
	 * @exception SelfIntersectingPolygonException
	 */
	public AiShapePolygon(int index, Vector polygon)
			throws SelfIntersectingPolygonException {
		super(5, index);
		// The caller's Vector is stored as is, and normalizing the rings below changes the
		// caller's rings too.
		_regions = polygon;

		_numParts = 0;
		_numPoints = 0;

		for (int i = 0; i < _regions.size(); i++) {
			WorldRegion ring = _regions.get(i);
			normalizeRegion(ring);
			_numParts++;
			_numPoints += ring.pts.size();
			_extents.grow(ring.getWorldRectBounds());
		}
	}

	/***************************************************************************
	 * Determine whether the shape is valid and normalize. Makes sures geometry
	 * is closed.
	 * 
	 * @param ring
	 * @throws SelfIntersectingPolygonException
	 */
	private void normalizeRegion(WorldRegion ring)
			throws SelfIntersectingPolygonException {
		// Rings are forced clockwise here, so every ring built through this constructor is treated
		// as exterior.
		if (!ring.isClockwise())
			ring.reversePts();
		
		if ( ring.isSelfIntersecting())
		{
			throw new SelfIntersectingPolygonException(ring);
		}
		
		// An empty ring is left open; there is no first point to close it with.
		if (ring.pts.size() < 1)
			return;
		
		WorldPt start = (WorldPt) ring.pts.get(0);
		WorldPt end = (WorldPt) ring.pts.get(ring.pts.size() - 1);
		if (!start.equals(end)) {
			// The ring is closed by repeating its first point, and invalidate() is called because
			// the point list changed.
			ring.pts.add(start);
			ring.invalidate();
		}
	}

	/**
	 * @return Object external byte length including ShapeRecordHeader
	 */
	@Override
	public int contentByteLength() {
		// 44 bytes are the shape type (4), bounding box (32), part count (4) and point count (4);
		// each ring adds a 4-byte part index and 16 bytes per X/Y point.
		int contentLength = 44;
		for (int i = 0; i < _regions.size(); i++) {
			WorldRegion ring = _regions.get(i);
			contentLength += 4;
			contentLength += ring.pts.size() * 2 * 8;
		}
		return contentLength;
	}

	/**
	 * Write the object to the specified output stream
	 * 
	 * @param elos
	 *            [in/out] Output stream
	 */
	@Override
	public void writeRecord(EndianOutputStream elos) throws IOException {
		try {
			writeRecordHeader(elos);
			writeBoundingBox(elos);

			elos.writeInt(200, _numParts);
			elos.writeInt(200, _numPoints);

			int i, index = 0;
			for (i = 0; i < _regions.size(); i++) {
				// Each part's start index is the running total of the preceding rings' point
				// counts, e.g. rings of 5 and 4 points give 0 and 5.
				elos.writeInt(200, index);
				WorldRegion ring = _regions.get(i);
				index += ring.pts.size();
			}

			for (i = 0; i < _regions.size(); i++) {
				WorldRegion ring = _regions.get(i);
				for (int j = 0; j < ring.pts.size(); j++) {
					WorldPt pt = (WorldPt) ring.pts.get(j);
					elos.writeDouble(200, pt.e);
					elos.writeDouble(200, pt.n);
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			if (ex instanceof IOException)
				throw (IOException) ex;
			throw new IOException(ex.toString(), ex);
		}
	}

	/**
	 * Read the object from the specified stream.
	 * 
	 * @param elis
	 *            [in/out] Input stream
	 */
	@Override
	public int readRecord(EndianInputStream elis) {
		try {
			int index = readRecordHeader(elis);
			if (index < 0)
				return index;

			readBoundingBox(elis);
			int numParts = elis.readInt(200);
			_contentRead += 2;

			int numPoints = elis.readInt(200);
			_contentRead += 2;
			// Negative counts would make the arrays below throw, so the record is rejected first.
			if (numParts < 0 || numPoints < 0)
				return -1;
			// the part indexes and the points must fit in the record content
			if (4L * numParts + 16L * numPoints > 2L * _contentLength)
				return -1;
			_numParts = numParts;
			_numPoints = numPoints;
			// One extra slot holds _numPoints as an end marker, so every part's size is parts[p+1]
			// - parts[p].
			int[] parts = new int[_numParts + 1];
			try {
				for (int j = 0; j < _numParts; j++) {
					parts[j] = elis.readInt(200);
					_contentRead += 2;
				}
			} catch (Exception ex) {
				throw ex;
			}

			parts[_numParts] = _numPoints;

			WorldPt[] polyVerts = new WorldPt[_numPoints];

			for (int k = 0; k < _numPoints; k++) {
				double e = elis.readDouble(200);
				_contentRead += 4;
				double n = elis.readDouble(200);
				_contentRead += 4;
				polyVerts[k] = new WorldPt(e, n);
			}

			// clockwise (exterior) rings are stored first, counterclockwise
			// (interior) rings after them
			Vector regionsCW = new Vector(_numParts);
			Vector regionsCCW = new Vector(_numParts);
			for (int p = 0; p < _numParts; p++) {
				WorldRegion ring = new WorldRegion();
				// Part indexes are not checked for order or range; an out-of-range index throws
				// and the whole read returns -1.
				int regionSize = parts[p + 1] - parts[p];
				ring.pts.setSize(regionSize);
				for (int pt = 0, pp = parts[p]; pp < parts[p + 1]; pt++, pp++) {
					try {
						ring.pts.setElementAt(polyVerts[pp], pt);
					} catch (Exception ex) {
						throw ex;
					}
				}
				if (ring.isClockwise())
					regionsCW.add(ring);
				else
					regionsCCW.add(ring);
			}

			// Clockwise rings are added before counterclockwise ones, which reorders them relative
			// to the file.
			_regions.addAll(regionsCW);
			_regions.addAll(regionsCCW);
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return -1;
		}
		return _index;
	}

	public WorldPt getReferencePt() {
		if (_referencePt == null) {
			// The reference point is the center of the extents, which may lie outside or in a hole
			// of the polygon; it is cached after the first call.
			double e = (_extents.e + _extents.w) / 2.0;
			double n = (_extents.n + _extents.s) / 2.0;
			_referencePt = new WorldPt(e, n);
		}
		return _referencePt;
	}

	public Vector<WorldRegion> getRegions() {
		return _regions;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}

	@Override
	public boolean contains(double epsilon, WorldPt pt) {
		// The superclass check runs first, ahead of any ring tests.
		if (!super.contains(epsilon, pt))
			return false;

		// the point must lie inside a clockwise (exterior) ring
		boolean containedCW = false;
		for (int i = 0; i < _regions.size(); i++) {
			WorldRegion ring = _regions.get(i);
			// A point lying in any exterior ring qualifies; the loop stops at the first match.
			if (ring != null && ring.isClockwise() && ring.contains(pt)) {
				containedCW = true;
				break;
			}
		}

		if (!containedCW)
			return false;

		// and outside every counterclockwise (interior) ring
		for (int i = 0; i < _regions.size(); i++) {
			WorldRegion ring = _regions.get(i);
			if (ring != null && !ring.isClockwise() && ring.contains(pt))
				return false;
		}
		return containedCW;

	}

	public boolean insertPt(WorldPt pt, double epsilon) {
		boolean ptInserted = false;
		List regions = getRegions();
		for (int i = 0; i < regions.size(); i++) {
			WorldRegion ring = (WorldRegion) regions.get(i);
			if (ring == null)
				continue;

			// Only the first ring that accepts the point is changed.
			if (ring.insertPt(pt, epsilon)) {
				ptInserted = true;
				break;
			}
		}
		return ptInserted;
	}

    public boolean removePt(WorldPt pt, double epsilon) 
    {
        boolean ptRemoved = false;
        List regions = getRegions(); 
        for ( int i=0; i< regions.size(); i++) 
        {
            WorldRegion ring = (WorldRegion)regions.get(i);                
            if ( ring == null)
                continue;
                
            // At most one ring loses a point: the first one that reports a removal.
            if ( ring.removePt( pt, epsilon ))
            {
                ptRemoved = true;
                break;
            }
        }
        return ptRemoved;
    }    
}
