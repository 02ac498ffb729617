package hec.map.aishape;

import hec.map.importer.ImportPoint;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AiShapePoint represents a point geometry shape record.
 */
public class AiShapePoint extends AiShapeObject implements ImportPoint {

	private WorldPt _thisPt;

	/**
	 * Create a Point object of the indicated type.
	 * 
	 * @param type
	 *            [in] shape type
	 */
	public AiShapePoint(int type) {
		super(type);
	}

	/**
	 * Create an empty AiShapePoint.
	 */
	public AiShapePoint() {
		this(1);
	}

	/**
	 * Create an AiShapePoint from the given WorldPt record number and WorldPt.
	 * 
	 * @param index
	 *            [in] record number
	 * @param pt
	 *            [in] world point
	 */
	public AiShapePoint(int index, WorldPt pt) {
		super(1, index);
		setWorldPt(pt);
	}

	/**
	 * Create an AiShapePoint from the given shape type, record number, and
	 * WorldPt.
	 * 
	 * @param shapeType
	 *            [in] shape type
	 * @param recordNumber
	 *            [in] WorldPt record number
	 * @param pt
	 *            [in] world point
	 */
	public AiShapePoint(int shapeType, int recordNumber, WorldPt pt) {
		super(shapeType, recordNumber);
		setWorldPt(pt);
	}

	/**
	 * Get the object's content length in bytes.
	 * 
	 * @return int bytes in record
	 */
	@Override
	public int contentByteLength() {
		// Content is the 4-byte shape type plus two 8-byte doubles: 4 + 8 + 8 = 20.
		return 20;
	}

	/**
	 * Write the object to the specified output stream
	 * 
	 * @param elos
	 *            [in/out] Output stream
	 */
	@Override
	public void writeRecord(EndianOutputStream elos) {
		try {
			super.writeRecordHeader(elos);
			double e = _thisPt.e;
			double n = _thisPt.n;
			// Easting is written before northing, matching the read order.
			elos.writeDouble(200, e);
			elos.writeDouble(200, n);
		} catch (IOException ex) {
			Logger.getLogger(AiShapePoint.class.getName()).log(Level.SEVERE,
					null, ex);
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Read the object from the specified input stream.
	 * 
	 * @param elis
	 *            [in/out] Input stream
	 * 
	 * @return int index number
	 */
	@Override
	public int readRecord(EndianInputStream elis) {
		try {
			int index = readRecordHeader(elis);
			// A negative value from the header read means no record could be read, and it is
			// passed on unchanged.
			if (index < 0)
				return index;
			double e = elis.readDouble(200);
			// _contentRead counts 16-bit words, so each 8-byte double adds 4.
			_contentRead += 4;
			double n = elis.readDouble(200);
			_contentRead += 4;
			_thisPt = new WorldPt(e, n);
			// A point's extents collapse to the point itself: north equals south and east equals
			// west.
			_extents.n = n;
			_extents.e = e;
			_extents.s = n;
			_extents.w = e;
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return -1;
		}
		// The record number set by the header read is returned, not the local value.
		return _index;
	}

	/**
	 * Return the WorldPt object reference
	 * 
	 * @return WorldPt reference
	 */
	public WorldPt getReferencePt() {
		return _thisPt;
	}

	/**
	 * Set the object's coordinates from the WorldPt given.
	 * 
	 * @param pt
	 *            [in] WorldPt
	 */
	public void setWorldPt(WorldPt pt) {
		// The point is stored by reference, and a null pt throws when the extents are set.
		_thisPt = pt;
		_extents.n = pt.n;
		_extents.e = pt.e;
		_extents.s = pt.n;
		_extents.w = pt.e;
	}

	/**
	 * Get the object's coordinates in the form of a WorldPt.
	 * 
	 * @return WorldPt shallow copy
	 */
	public WorldPt getWorldPt() {
		return _thisPt;
	}

	/**
	 * Check if the object is within a tolerance range of the WorldPt given.
	 * 
	 * @param epsilon
	 *            [in] distance tolerance
	 * @param pt
	 *            [in] world location
	 * @return true if, within tolerance, the object includes the given WorldPt
	 */
	@Override
	public boolean contains(double epsilon, WorldPt pt) {
		// The test is inclusive, so a distance equal to epsilon counts as contained.
		if (_thisPt.distToPoint(pt) <= epsilon)
			return true;
		return false;
	}
}
