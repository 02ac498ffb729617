package hec.heclib.dss;

import hec.io.TextContainer;

/**
 * Reads and writes the text record under a pathname.
 */
public class HecDssText extends HecDataManager
{
	/** @return the number of characters read, or -1 when there is no text record */
	public int read(TextContainer tc)
	{
		String path = pathname();
		if ((!DSSPathname.isValidPathname(path) || path.equals("///////")) && tc.fullName != null) {
			path = tc.fullName;
			setPathname(path);
		}
		Object data = getRecordData(path);
		if (!(data instanceof TextContainer)) {
			return -1;
		}
		TextContainer stored = (TextContainer)data;
		stored.clone(tc);
		tc.text = stored.text;
		tc.fileName = DSSFileName();
		return tc.text.length();
	}

	/** @return 0 or -1 */
	public int write(TextContainer tc)
	{
		String path = tc.fullName != null && DSSPathname.isValidPathname(tc.fullName) ? tc.fullName : pathname();
		TextContainer stored = (TextContainer)tc.clone();
		stored.fullName = path.trim().toUpperCase();
		if (stored.text == null) {
			stored.text = "";
		}
		return putRecord(path, 300, stored);
	}
}
