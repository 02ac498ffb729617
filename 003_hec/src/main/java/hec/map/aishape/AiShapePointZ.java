package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * AiShapePointZ represents a point geometry shape record with a measure and
 * elevation values.
 */
public class AiShapePointZ extends AiShapePoint {

	private double _z;
	private double _m;

	/**
	 * Create an empty AiShapePointZ.
	 */
	public AiShapePointZ() {
		super(11);
	}

	/**
	 * Create an AiShapePointZ record from the given index and WorldPt.
	 * 
	 * @param index
	 *            [in] record number
	 * @param pt
	 *            [in] world point
	 */
	public AiShapePointZ(int index, WorldPt pt) {
		super(11, index, pt);
	}

	/**
	 * @return the point's content, then its Z and its measure
	 */
	@Override
	public int contentByteLength() {
		return super.contentByteLength() + 16;
	}

	/**
	 * Read the object from the specified stream.
	 * 
	 * @param elis
	 *            [in/out] Input stream
	 * @return index number for success, and a negative value otherwise.
	 */
	@Override
	public int readRecord(EndianInputStream elis) {
		int status = super.readRecord(elis);
		if (status < 0)
			return status;
		if (_index < 0)
			return _index;
		try {
			_z = elis.readDouble(200);
			// Counts are in 16-bit words; one double is 4 words.
			_contentRead += 4;
			// the measure is optional
			if (_contentRead < _contentLength) {
				_m = elis.readDouble(200);
				_contentRead += 4;
			}
		} catch (IOException ex) {
			System.out.println("AiShapePointZ.readRecord:Exception " + ex);
			ex.printStackTrace();
			return -1;
		}
		return _index;
	}

	/**
	 * Write the object to the specified stream.
	 * 
	 * @param elos
	 *            [in/out] Output stream
	 */
	@Override
	public void writeRecord(EndianOutputStream elos) {
		super.writeRecord(elos);
		try {
			elos.writeDouble(200, _z);
			// The measure is always written, even when it was absent on read, in which case it
			// stays 0.0.
			elos.writeDouble(200, _m);
		} catch (IOException ex) {
			System.out.println("AiShapePointZ.writeRecord:Exception " + ex);
			ex.printStackTrace();
			throw new UncheckedIOException(ex);
		}
	}
}
