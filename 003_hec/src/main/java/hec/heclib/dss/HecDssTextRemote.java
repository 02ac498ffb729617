package hec.heclib.dss;

import hec.io.TextContainer;

/**
 * A text record in a data file on a data server.
 */
public class HecDssTextRemote extends HecDataManagerRemote
{
	/** Reads the text under this pathname (or the container's full name). @return its length or -1 */
	public int read(TextContainer tc)
	{
		usePathname(tc.fullName);
		TextContainer stored = call(m -> m.readTextData(getIdentifier()), null);
		if (stored == null) {
			return -1;
		}
		stored.clone(tc);
		tc.text = stored.text == null ? "" : stored.text;
		tc.fileName = _dssFileName;
		return tc.text.length();
	}

	/** Writes the text under its full name (or this pathname). @return 0 or -1 */
	public int write(TextContainer tc)
	{
		usePathname(tc.fullName);
		return call(m -> m.writeTextData(getIdentifier(), tc), -1);
	}
}
