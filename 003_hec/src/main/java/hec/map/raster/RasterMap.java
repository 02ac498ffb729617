package hec.map.raster;

import hec.io.HecFile;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A raster map of this program's own segmented multi-resolution format. The file starts with a
 * header (big-endian): the text "SMRMP", the number of parameters, the columns and rows of cells
 * in a segment, the extent (west, north, east, south), the number of resolutions and for each,
 * base resolution first, its segment columns and rows and its cell width and height. The
 * resolutions' blocks of segments follow in the same order; each segment holds, parameter by
 * parameter, its cells row by row as floats. Segments are read on demand (SegmentLoader).
 */
public class RasterMap extends MapObject
{
	public static final String MAGIC = "SMRMP";

	int _parameters;
	int _colsInASegment;
	int _rowsInASegment;
	long _endOfHeader;
	List _resolutions = new ArrayList();
	/** segments read and given back, ready to take other data */
	List _freeSegments = new ArrayList();

	public RasterMap()
	{
	}

	public RasterMap(MapIdentifier id)
	{
		super(id);
	}

	/** Reads the header: parameters, segment size, extent and resolutions. */
	public void load() throws IOException
	{
		if (_mapId == null)
		{
			throw new IOException("raster map has no file");
		}
		if (_mapId.getFile() == null)
		{
			hec.io.Identifier id = openFile(_mapId);
			if (id == null)
			{
				throw new IOException("can't open " + _mapId.getPath());
			}
			_mapId.setFile(id.getFile());
		}
		HecFile file = _mapId.getFile();
		DataInputStream in = file.getDataInputStream();
		if (in == null)
		{
			throw new IOException("can't read " + file.getPath());
		}
		try
		{
			byte[] magic = new byte[MAGIC.length()];
			in.readFully(magic);
			if (!MAGIC.equals(new String(magic, "US-ASCII")))
			{
				throw new IOException(file.getPath() + " is not a raster map");
			}
			_parameters = in.readInt();
			_colsInASegment = in.readInt();
			_rowsInASegment = in.readInt();
			_extent = new WorldRect(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
			int count = in.readInt();
			_resolutions.clear();
			long segmentBytes = 4L * _parameters * _colsInASegment * _rowsInASegment;
			for (int i = 0; i < count; i++)
			{
				int segCols = in.readInt();
				int segRows = in.readInt();
				double cellWidth = in.readDouble();
				double cellHeight = in.readDouble();
				_resolutions.add(new Resolution(segCols, segRows, cellWidth, cellHeight,
					segmentBytes * segCols * segRows));
			}
			_endOfHeader = MAGIC.length() + 4 * 3 + 8 * 4 + 4 + count * (4 * 2 + 8 * 2);
		}
		finally
		{
			in.close();
		}
		_loaded = true;
	}

	public void unload()
	{
		_resolutions.clear();
		_freeSegments.clear();
		_loaded = false;
	}

	public int getNumberParameters()
	{
		return _parameters;
	}

	/** byte offset of the first resolution's block */
	public long getEndOfHeader()
	{
		return _endOfHeader;
	}

	public List getResolutions()
	{
		return _resolutions;
	}

	/** the finest resolution, the first in the file */
	public Resolution getBaseResolution()
	{
		return _resolutions.isEmpty() ? null : (Resolution)_resolutions.get(0);
	}

	/** A buffer for one segment: one given back earlier, else a new one. */
	public synchronized SegmentData buildSegment()
	{
		if (!_freeSegments.isEmpty())
		{
			return (SegmentData)_freeSegments.remove(_freeSegments.size() - 1);
		}
		return new SegmentData(_parameters, _colsInASegment, _rowsInASegment);
	}

	/** Takes back the buffer of a segment that is no longer needed (or failed to read). */
	public synchronized void returnSegment(SegmentInfo segment)
	{
		if (segment != null && segment.d != null)
		{
			_freeSegments.add(segment.d);
		}
	}
}
