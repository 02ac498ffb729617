package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * AiShapePolygonZ represents a polygon geometry shape record with Z range, Z
 * array, and measure array.
 */
public class AiShapePolygonZ extends AiShapePolygon {

	/**
	 * Mininum Z value
	 */
	double _zmin;

	/**
	 * Maximum Z value
	 */
	double _zmax;

	/**
	 * Minimum M value
	 */
	double _mmin;

	/**
	 * Maximum M value
	 */
	double _mmax;

	/**
	 * Z array
	 */
	double[] _zarray = null;

	/**
	 * M array
	 */
	double[] _marray = null;

	/**
	 * Create an empty AiShapePolygonZ.
	 */
	public AiShapePolygonZ() {
		super(15);
	}

	/**
	 * Create an AiShapePolygonZ from the given index and polygon, making sure
	 * it's valid.
	 * 
	 * @param index
	 *            [in] Record number
	 * @param polygon
	 *            [in] Vector of WorldRegion objects
	 * @exception SelfIntersectingPolygonException
	 */
	public AiShapePolygonZ(int index, Vector polygon)
			throws SelfIntersectingPolygonException {
		super(index, polygon);
		_type = 15;
		_zarray = new double[_numPoints];
	}

	/**
	 * @return the X/Y content, the Z range and one Z per point, then the
	 *         same for M where measures are held
	 */
	@Override
	public int contentByteLength() {
		return super.contentByteLength() + 16 + 8 * _numPoints
				+ (_marray == null ? 0 : 16 + 8 * _numPoints);
	}

	/*----------------------
	 * reading
	 *----------------------*/

	/**
	 * Read object from the specified stream.
	 * 
	 * @param elis
	 *            [in/out] Input stream
	 */
	@Override
	public int readRecord(EndianInputStream elis) {
		int status = super.readRecord(elis);
		if (status < 0) {
			return status;
		}
		try {
			// The Z range and the array of Z values always follow the X/Y points and come before
			// the optional measures.
			_zmin = elis.readDouble(200);
			_contentRead += 4;
			_zmax = elis.readDouble(200);
			_contentRead += 4;
			_zarray = new double[_numPoints];
			try {
				for (int i = 0; i < _numPoints; i++) {
					_zarray[i] = elis
							.readDouble(200);
					_contentRead += 4;
				}
			} catch (Exception ex) {
				throw ex;
			}

			// Byte counts here include 16 bytes per point for X/Y plus the Z block, and the sum is
			// halved into 16-bit words to compare with _contentLength.
			int startMArray = 44 + 16 * _numPoints;
			int endMArray = 4 * _numParts + 16 + 8 * _numPoints;
			// the M values are optional
			if (_contentLength > (startMArray + endMArray) / 2) {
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
			System.out.println("AiShapePolygonZ.readRecord:Exception " + ex);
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
		// Z values are always written, and _zarray must be non-null with _numPoints entries or the
		// write throws.
		elos.writeDouble(200, _zmin);
		elos.writeDouble(200, _zmax);
		try {
			for (int i = 0; i < _numPoints; i++) {
				elos.writeDouble(200, _zarray[i]);
			}
		} catch (IOException ioe) {
			throw ioe;
		}
		// A null _marray means the record had no measures, so none are written.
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
