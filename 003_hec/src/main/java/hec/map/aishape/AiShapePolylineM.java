package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * AiShapePolylineM represents a polyline geometry shape record with an M value.
 */
public class AiShapePolylineM extends AiShapeArc {
	/**
	 * Minimum M value
	 */
	private double _mmin;

	/**
	 * Maximum M value
	 */
	private double _mmax;

	/**
	 * M value array
	 */
	private double[] _marray = null;

	/**
	 * Create an empty AiShapePolylineM.
	 */
	public AiShapePolylineM() {
		super(23);
	}

	/**
	 * Create a AiShapePolylineM given the series of paths.
	 * 
	 * @param index
	 *            [in] WorldPt record number
	 * @param lines
	 *            [in] Vector of WorldRegion
	 */
	public AiShapePolylineM(int index, Vector lines) {
		super(index, lines);
		_type = 23;
	}

	/**
	 * Get the object's content length in bytes.
	 * 
	 * @return int total number of bytes.
	 */
	@Override
	public int contentByteLength() {
		// the X/Y content, then the M range and one M per point where measures are held
		return super.contentByteLength() + (_marray == null ? 0 : 16 + 8 * _numPoints);
	}

	/**
	 * Read the object from the specified stream.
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
			int startMArray = 44;
			// This check counts 16 bytes per point and halves the byte total into words; the
			// measures are read only if the content is longer than that.
			int endMArray = 4 * _numParts + 16 * _numPoints + 16;
			// the M values are optional
			if (_contentLength > (startMArray + endMArray) / 2) {
				// _marray is sized to _numPoints, so writeRecord emits exactly one measure per
				// point.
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
			System.out.println("AiShapePolylineM.readRecord:Exception " + ex);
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
			// The M range and values are written only when measures were present on read.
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
		} catch (IOException e) {
			// write errors are passed on to the caller
			throw new RuntimeException("AiShapePolylineM.writeRecord:Exception " + e, e);
		}
	}
}
