/*
 * Stand-in for the MrSID image decoder SDK (com.mrsid), which has no public artifact. It decodes
 * nothing: opening a file reports that MrSID images cannot be read, so a MrSID map layer stays
 * empty while the rest of the map runs.
 */
package com.mrsid;

import java.awt.Dimension;
import java.io.IOException;

/**
 * Reader of a MrSID image file.
 */
public class MrSidImageReader
{
	private boolean _loaded = false;

	public MrSidImageReader()
	{
	}

	/** Always fails: this stand-in has no decoder. */
	public void openFile(String path) throws IOException
	{
		_loaded = false;
		throw new IOException("MrSID images cannot be read here: " + path);
	}

	public boolean loaded()
	{
		return _loaded;
	}

	public void closeFile()
	{
		_loaded = false;
	}

	public LTIGeoCoord getGeoCoord()
	{
		return new LTIGeoCoord(0.0, 0.0, 1.0, -1.0);
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public double getMinMagnification()
	{
		return 1.0;
	}

	public double getMaxMagnification()
	{
		return 1.0;
	}

	/** The image size at a magnification; fails, as no image is open. */
	public Dimension getDimsAtMag(double mag) throws IOException
	{
		throw new IOException("No MrSID image is open");
	}

	/** Reads a scene into buffer; with no image open the buffer stays empty. */
	public void read(LTIScene scene, LTISceneBuffer buffer)
	{
		buffer.clear();
	}
}
