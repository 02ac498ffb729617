package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * AiShapePointM represents a point geometry shape record with single measure
 * value.
 */
public class AiShapePointM extends AiShapePoint {

	private double _m;

	/**
	 * Create an empty AiShapePointM.
	 */
	public AiShapePointM() {
		super(21);
	}

	/**
	 * Create an AiShapePointM from the given index and WorldPt.
	 * 
	 * @param index
	 *            [in] record number
	 * @param pt
	 *            [in] world point
	 */
	public AiShapePointM(int index, WorldPt pt) {
		super(21, index, pt);
	}

	/*
	 * Overrides/implementations
	 */

	/**
	 * Get the object's content length in bytes.
	 * 
	 * @return int bytes in record
	 */
	@Override
	public int contentByteLength() {
		int size = super.contentByteLength();
		// Adds one 8-byte measure to the 20 bytes of a point, giving 28.
		size += 8;
		return size;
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
		// The super call's return value is checked, and the failure is also detected through _index.
		if (status < 0)
			return status;
		if (_index < 0)
			return _index;

		try {
			// The measure follows the X/Y pair, so this read must come after the super call.
			_m = elis.readDouble(200);
			_contentRead += 4;
		} catch (IOException ex) {
			System.out.println("AiShapePointM.readRecord:Exception " + ex);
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
			// The measure is written after the point's X/Y, mirroring the read order.
			elos.writeDouble(200, _m);
		} catch (IOException ex) {
			System.out.println("AiShapePointM.writeRecord:Exception " + ex);
			ex.printStackTrace();
			throw new UncheckedIOException(ex);
		}
	}
}
