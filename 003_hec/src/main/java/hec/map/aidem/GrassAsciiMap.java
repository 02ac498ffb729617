package hec.map.aidem;

import hec.map.MapIdentifier;
import hec.map.WorldPt;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/** An ascii map with a format like the arc ascii, but
 *  with more info in the header.
*/
public class GrassAsciiMap extends AiDemMap
{
	public GrassAsciiMap(String id)
	{
		super(id);
		// _nodata is not read from the header
		_nodata = 0;
	}

	public GrassAsciiMap(MapIdentifier id)
	{
		super(id);
		// _nodata is not read from the header
		_nodata = 0;
	}
	
	@Override
	protected boolean readAsciiHeader(BufferedReader lnr)
		throws java.io.IOException
	{
		String line;
		String t;
		StringTokenizer st;
		//read the expected header values until we get cols
		WorldPt nwc = new WorldPt();
		while (true) {
			line = lnr.readLine();
			if (line == null) {
				System.out.println("\nGrassAscii Load Failed reading header. Unexpected end of file");
				return false;
			}
			// GRASS header lines are "key: value", so the colon is the separator.
			st = new StringTokenizer(line,":");
			t = st.hasMoreTokens() ? st.nextToken().trim() : "";

			header: try {
				if ("cols".equalsIgnoreCase(t)) {
					_numcol = RMAIO.parseInt(st.nextToken());
					// cols ends the header; rows and north/south are known by now
					_cellsize = Math.abs(nwc.n - _lowerLeftCorner.n) / (double)_numrow;
					return true;
				} else if ("rows".equalsIgnoreCase(t)) {
					_numrow = RMAIO.parseInt(st.nextToken());
				} else if ("north".equalsIgnoreCase(t)) {
					nwc.n = RMAIO.parseDouble(st.nextToken());
				} else if ("south".equalsIgnoreCase(t)) {
					_lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
				} else if ("east".equalsIgnoreCase(t)) {
					nwc.e = RMAIO.parseDouble(st.nextToken());
				} else if ("west".equalsIgnoreCase(t)) {
					_lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
				} else {
					break header;
				}
				continue;
			} catch (RuntimeException e) {
				throw e;
			}
			System.out.println("\nGrassAscii Load Failed reading header. Unexpected header line " + t);
			return false;
		}
	}	
}
