/*
 * Holds a polyline record whose points also carry a Z value and, optionally, an M value, on top of
 * the X/Y parts and points handled by AiShapeArc. readRecord lets the superclass consume its
 * fields first, then reads the Z range and one Z per point, and reads an M block only when the
 * record's content length is larger than the size without M. writeRecord emits the same fields in
 * the same order, with M last, and contentByteLength must agree with what it emits.
 */
package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;

import java.io.IOException;
import java.util.Vector;

public class AiShapePolylineZ
	extends AiShapeArc
{

  private double _zmin;

  private double _zmax;

  private double _mmin;

  private double _mmax;

  private double[] _zarray = null;

  private double[] _marray = null;

  public AiShapePolylineZ()
  {
    super(13);
  }

  public AiShapePolylineZ(int index, java.util.Vector arcLineVec)
  {
    super(index, arcLineVec);
    _type = 13;
    // Z values start at zero and _zmin/_zmax stay zero, and writeRecord writes these fields as
    // they stand rather than recomputing them from the points.
    _zarray = new double[_numPoints];
  }

  @Override
  public int contentByteLength()
  {
    // the X/Y content, the Z range and one Z per point, then the same for M where measures are held
    return super.contentByteLength() + 16 + 8 * _numPoints
        + (_marray == null ? 0 : 16 + 8 * _numPoints);
  }

  @Override
  public int readRecord(EndianInputStream dataInp)
  {
    int status = super.readRecord(dataInp);
    if (status < 0)
      return status;

    int i = 0;
    try
    {
      _zmin = dataInp.readDouble(200);
      // _contentRead counts 16-bit words, so each 8-byte double adds 4.
      _contentRead += 4; // 4 words(8 bytes) 
      _zmax = dataInp.readDouble(200);
      _contentRead += 4; // 4 words(8 bytes) 

      _zarray = new double[_numPoints];

      try
      {
        for (i = 0; i < _numPoints; i++)
        {
          _zarray[i] = dataInp.readDouble(200);
          _contentRead += 4; // 4 words(8 bytes) 
        }
      }
      catch (Exception e)
      {
        throw e;
      }

      // Byte size of the content without M: 44 fixed bytes, 4 per part, 16 per X/Y point, 16 for
      // the Z range and 8 per Z. For 1 part and 2 points that is 44+4+32+16+16 = 112 bytes, or 56
      // words; a _contentLength of 56 means no M, while 72 also covers the 16-byte M range and two
      // 8-byte M values.
      int minRecordLength = 44 + (4 * _numParts) + (16 * _numPoints) + 16
      		+ (8 * _numPoints);

      // _contentLength is in 16-bit words while minRecordLength is in bytes, hence the halving.
      if (_contentLength > (minRecordLength / 2))
      {
        _marray = new double[_numPoints];

        _mmin = dataInp.readDouble(200);
        _contentRead += 4; // 4 words(8 bytes) 
        _mmax = dataInp.readDouble(200);
        _contentRead += 4; // 4 words(8 bytes) 

        i = 0;
        try
        {
          for (i = 0; i < _numPoints; i++)
          {
            _marray[i] = dataInp.readDouble(200);
            _contentRead += 4; // 4 words(8 bytes) 
          }
        }
        catch (Exception e)
        {
          throw e;
        }
      }
    }
    catch (Exception ex)
    {
      // Any read failure, including a stream that ends early, is reported as -1 rather than
      // thrown, matching the negative status taken from super above.
      System.out.println("AiShapePolylineZ.readRecord:Exception " + ex);
      return -1;
    }
    return _index;
  }

	@Override
	public void writeRecord(EndianOutputStream dataOut)
	{
		super.writeRecord(dataOut);
		try
		{
			dataOut.writeDouble(200, _zmin);
			dataOut.writeDouble(200, _zmax);
			try
			{
				int i = 0;
				for(; i < _zarray.length; i++)
				{
					dataOut.writeDouble(200,
							_zarray[i]);
				}
			}
			catch(IOException ex)
			{
				throw ex;
			}
			// if we are not error'ing out (exit from try block) then we 
			// call writeDouble again
			if(_marray != null)
			{
				dataOut.writeDouble(200, _mmin);
				dataOut.writeDouble(200, _mmax);

				try
				{
					int i = 0;
					for(; i < _zarray.length; i++)
					{
						dataOut.writeDouble(200,
								_marray[i]);
					}
				}
				catch(IOException ex)
				{
					throw ex;
				}
			}//if	
		}
		catch(IOException ex) 
		{
			// IOException is not declared by this override, so it is wrapped unchecked.
			throw new RuntimeException("AiShapePolylineZ.writeRecord", ex);
		}
	}
}
