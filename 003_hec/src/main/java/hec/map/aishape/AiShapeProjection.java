/*
 * Reads a projection file's text once in the constructor and classifies it on request. Lines are
 * trimmed and joined with no separator, and getCoordinateInfo looks only at the leading keyword
 * and, for a projected system, the last UNIT entry.
 */
package hec.map.aishape;

import hec.io.HecFile;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.GeographicCoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads a shapefile's projection file (.prj, well-known text). A geographic system (GEOGCS
 * alone) gives geographic coordinates; a projected one (PROJCS) gives plain x-y coordinates
 * in its linear unit.
 */
public class AiShapeProjection
{
	private String _wkt = "";

	public AiShapeProjection(HecFile file)
	{
		BufferedReader reader = file.getBufferedReader();
		// Without a reader the text stays empty, and getCoordinateInfo then returns null.
		if (reader == null)
		{
			return;
		}
		StringBuffer sb = new StringBuffer();
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line.trim());
			}
		}
		catch (IOException e)
		{
			// A read error keeps the text read up to that point.
			System.out.println("AiShapeProjection: cannot read " + file.getPath() + ": " + e);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}
		_wkt = sb.toString();
	}

	public String getWellKnownText()
	{
		return _wkt;
	}

	public CoordinateInfo getCoordinateInfo()
	{
		String upper = _wkt.toUpperCase();
		if (upper.startsWith("GEOGCS"))
		{
			return new GeographicCoordinateInfo();
		}
		if (upper.startsWith("PROJCS"))
		{
			String name = "Meters";
			double unit = 1.0;
			// The last UNIT is taken because a projected system's angular unit sits inside its
			// nested GEOGCS, ahead of the linear unit. Example: a closing UNIT["Meter",1.0]] gives
			// the name Meter and factor 1.0; a factor that does not parse falls back to 1.0.
			int u = upper.lastIndexOf("UNIT[");
			if (u >= 0)
			{
				name = quoted(_wkt, u);
				int comma = _wkt.indexOf(',', u);
				int close = _wkt.indexOf(']', comma);
				try
				{
					unit = Double.parseDouble(_wkt.substring(comma + 1, close).trim());
				}
				catch (RuntimeException e)
				{
					unit = 1.0;
				}
			}
			return new XYCoordinateInfo(name, unit);
		}
		return null;
	}

	private static String quoted(String s, int from)
	{
		int a = s.indexOf('"', from);
		int b = a < 0 ? -1 : s.indexOf('"', a + 1);
		return b < 0 ? "" : s.substring(a + 1, b);
	}
}
