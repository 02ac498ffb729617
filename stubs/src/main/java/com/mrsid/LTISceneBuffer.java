/*
 * Stand-in for the MrSID image decoder SDK (com.mrsid), which has no public artifact; see
 * MrSidImageReader.
 */
package com.mrsid;

/**
 * Pixels read from an image: three colour bands, row by row.
 */
public class LTISceneBuffer
{
	private int _cols;
	private int _rows;
	private byte[][] _bands = {new byte[0], new byte[0], new byte[0]};

	public LTISceneBuffer()
	{
	}

	/** Empties the buffer. */
	public void clear()
	{
		_cols = 0;
		_rows = 0;
		_bands = new byte[][] {new byte[0], new byte[0], new byte[0]};
	}

	public int getTotalNumColumns() { return _cols; }
	public int getTotalNumRows() { return _rows; }
	public int size() { return _cols * _rows; }
	public byte[] getBand1() { return _bands[0]; }
	public byte[] getBand2() { return _bands[1]; }
	public byte[] getBand3() { return _bands[2]; }
}
