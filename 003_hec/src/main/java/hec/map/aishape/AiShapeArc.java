package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.importer.ImportArc;

import java.util.Vector;

/**
 * Shape record holding a list of lines, each stored as one part; constructors pass shape type 3 to
 * the base class.
 */
public class AiShapeArc extends AiShapeObject implements ImportArc
{
	int _numPoints;
	int _numParts;
	Vector<WorldLine> _arcList = new Vector<WorldLine>();
	WorldPt _referencePt;

	public AiShapeArc(int recordNo,
		Vector<WorldLine> lineList)
	{
		super(3,recordNo);
		_arcList = lineList;
		_numParts = 0;
		_numPoints = 0;
		// Each line counts as one part, and the extents grow to cover every line's bounds.
		for(int i=0; i < _arcList.size(); ++i)
		{
			WorldLine line = _arcList.get(i);
			++_numParts;
			_numPoints += line.pts.size();
			_extents.grow(line.getBounds());
		}
	}

	protected AiShapeArc(int shapeType)
	{
		super(shapeType);
	}

	public AiShapeArc()
	{
		super(3);
	}

	@Override
	public int contentByteLength()
	{
		// Example: lines of 3 and 2 points give 44 + 2*4 + 5*16 = 132 bytes.
		int byteLen = 44;
		for (int i = 0; i < _arcList.size(); ++i)
		{
			WorldLine line = _arcList.get(i);
			byteLen += 4;
			byteLen += line.pts.size() * 2 * 8;
		}
		return byteLen;
	}

	@Override
	public void writeRecord(
	    EndianOutputStream os)
	{
		try
		{
			int startIndex = 0;
			writeRecordHeader(os);
			writeBoundingBox(os);
			os.writeInt(200, _numParts);
			os.writeInt(200, _numPoints);
			for(int i = 0; i < _arcList.size(); ++i)
			{
				// Start indexes are cumulative point counts, so lines of 3 and 2 points write 0
				// then 3.
				os.writeInt(200, startIndex);
				WorldLine line = _arcList.get(i);
				startIndex += line.pts.size();
			}
			for(int i = 0; i < _arcList.size(); ++i)
			{
				WorldLine line = _arcList.get(i);
				for(int j = 0; j < line.pts.size(); ++j)
				{
					WorldPt pt = (WorldPt)line.pts.get(j);
					os.writeDouble(200, pt.e);
					os.writeDouble(200, pt.n);
				}
			}
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			throw new RuntimeException(e);
		}
	}

	@Override
	public int readRecord(
	    EndianInputStream is)
	{
		try
		{
			int len = readRecordHeader(is);
			if (len > 64000)
				return -1;
			if(len < 0)
				return len;
			readBoundingBox(is);
			//Read in the number of parts and the total number of points
			//for all parts
			_numParts = is.readInt(200);
			// _contentRead counts 2-byte units: an int adds 2 and a double adds 4.
			_contentRead += 2;
			_numPoints = is.readInt(200);
			_contentRead += 2;
			if(_numParts > 3200 || _numParts < -1)
				return -1;
			// Each point takes 8 of the record's 16-bit words; the long cast keeps a huge count
			// from overflowing and passing the check.
			if(_numPoints < 0 || (long)_numPoints * 8 > _contentLength)
				return -1;
			int[] parts = new int[_numParts+1];
			//Read in the index of the first point of each part
			try
			{
				for(int i = 0; i < _numParts; ++i)
				{
					parts[i] = is.readInt(200);
					_contentRead += 2;
					// Starts must stay within 0.._numPoints so the slicing below stays in bounds;
					// a start beyond the next one gives an empty line, not an error.
					if(parts[i] < 0 || parts[i] > _numPoints)
						return -1;
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			//Add a last part to the parts array that is one
			//past the last point
			parts[_numParts] = _numPoints;
			//Read in the points of all parts
			WorldPt[] pts = new WorldPt[_numPoints];
			for(int i = 0; i < _numPoints; ++i)
			{
				double lon = is.readDouble(200);
				_contentRead += 4;
				double lat = is.readDouble(200);
				_contentRead += 4;
				pts[i] = new WorldPt(lon, lat);
			}
			// Resizing replaces any lines left from an earlier read or constructor.
			_arcList.setSize(_numParts);
			//Build the array of lines
			for(int i = 0; i < _numParts; ++i)
			{
				WorldLine line = new WorldLine();
				//for each part put its points on a line
				//and add the line to the arcList vector
				try
				{
					for(int pt1 = parts[i]; pt1 < parts[i+1]; ++pt1)
					{
						line.pts.addElement(pts[pt1]);
					}
				}
				catch(Exception ex)
				{
					throw ex;
				}
				_arcList.setElementAt(line, i);
			}
		}
		catch(Exception ex)
		{
			System.out.println("AiShapeArc.readRecord:Exception " + ex.toString());
			return -1;
		}
		return _index;
	}

	@Override
	public boolean contains (
	    double tolerance,
	    WorldPt pt)
	{
		// The base-class test runs first; a line is then a hit when its nearest distance is at
		// most the tolerance.
		if (super.contains(tolerance, pt))
		{
			for (int i = 0; i < _arcList.size(); i++)
			{
				WorldPt nearestPt = new WorldPt();
				WorldLine line = _arcList.get(i);
				double dist = line.getNearestLocation(pt, nearestPt);
				if (dist <= tolerance)
					return true;
			}
		}
		return false;
	}

	public WorldPt getReferencePt()
	{
		// Computed once as the centre of the extents, so it does not follow later changes to them.
		// Example: e=10, w=0 gives 5.
		if (_referencePt == null)
		{
			double e = (_extents.e+_extents.w)/2;
			double n = (_extents.n+_extents.s)/2;
			_referencePt = new WorldPt(e, n);
		}
		return _referencePt;
	}

	@Override
	public Vector<WorldLine> getArcLines()
	{
		return _arcList;
	}
	
	public int getNumberOfLines(){
		return _arcList.size();
	}

}
