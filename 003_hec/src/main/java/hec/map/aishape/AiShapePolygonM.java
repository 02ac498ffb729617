package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * AiShapePolygonM represents a polygon geometry shape record with a measure
 * array.
 */
public class AiShapePolygonM extends AiShapePolygon {
	/**
	 * Minimum M value
	 */
	double _mmin;

	/**
	 * Maximum M vale
	 */
	double _mmax;

	/**
	 * Array of M values
	 */
	double[] _marray = null;

	/**
	 * Create an blank AiShapePolygonM.
	 */
	public AiShapePolygonM() {
		super(25);
	}

	/**
	 * Create an AiShapePolygonM from the given index and polygon.
	 * 
	 * @param index
	 *            [in] record number
	 * @param polygon
	 *            [in] vector of WorldRegion objects
	 * @exception SelfIntersectingPolygonException
	 */
	public AiShapePolygonM(int index, Vector polygon)
			throws SelfIntersectingPolygonException {
		super(index, polygon);
		_type = 25;
	}

	/**
	 * @return the X/Y content, then the M range and one M per point where
	 *         measures are held
	 */
	@Override
	public int contentByteLength() {
		return super.contentByteLength()
				+ (_marray == null ? 0 : 16 + 8 * _numPoints);
	}

	/*----------------------
	 * reading
	 *----------------------*/

	/**
	 * Read the object from the specified stream.
	 * 
	 * @param elis
	 *            [in/out] Input stream
	 */
	@Override
	public int readRecord(EndianInputStream elis) {
		// A failed base read is returned at once, so the measure reads
		// below are not attempted.
		int status = super.readRecord(elis);
		if (status < 0) {
			return status;
		}

		try {
			// In bytes: 44 for the fixed header plus, after the measures, 4 per part, 16 per X/Y
			// point and 16 for the M range.
			int startMArray = 44;
			int endMArray = 4 * _numParts + 16 * _numPoints + 16;

			// the M values are optional
			if (_contentLength > (startMArray + endMArray) / 2) {
				// _marray stays null when the measures are absent, and writeRecord then leaves
				// them out.
				_marray = new double[_numPoints];
				_mmin = elis.readDouble(200);
				_contentRead += 4;
				_mmax = elis.readDouble(200);
				_contentRead += 4;
				try {
					for (int i = 0; i < _numPoints; i++) {
						_marray[i] = elis
								.readDouble(200);
						_contentRead += 4;
					}
				} catch (Exception ex) {
					throw ex;
				}
			}
		} catch (Exception ex) {
			System.out.println("AiShapePolygonM.readRecord:Exception " + ex);
			return -1;
		}
		return _index;
	}

	/*----------------------
	 * writing
	 *----------------------*/

	/**
	 * Write the object to the specified stream.
	 * 
	 * @param elos
	 *            [in/out] Output stream
	 */
	@Override
	public void writeRecord(EndianOutputStream elos) throws IOException {
		super.writeRecord(elos);
		// Measures are written only if they were read, which keeps the write the same length as
		// the read.
		if (_marray != null) {
			elos.writeDouble(200, _mmin);
			elos.writeDouble(200, _mmax);
			try {
				for (int i = 0; i < _marray.length; i++) {
					elos.writeDouble(200,
							_marray[i]);
				}
			} catch (IOException ioe) {
				throw ioe;
			}
		}
	}
}
