package hec.heclib.dss;

import hec.io.PairedDataContainer;

/**
 * A paired data record in a data file on a data server.
 */
public class HecPairedDataRemote extends HecDataManagerRemote
{
	/** Reads the record under this pathname (or the container's full name). @return 0, or -1 when there is no paired data record */
	public int read(PairedDataContainer pdc)
	{
		usePathname(pdc.fullName);
		PairedDataContainer stored = call(m -> m.readPairedDataContainer(getIdentifier()), null);
		if (stored == null || stored.xOrdinates == null) {
			return -1;
		}
		stored.clone(pdc);
		pdc.fileName = _dssFileName;
		return 0;
	}

	/** Writes the record under its full name (or this pathname). @return 0 or -1 */
	public int write(PairedDataContainer pdc)
	{
		usePathname(pdc.fullName);
		PairedDataContainer out = new PairedDataContainer();
		pdc.clone(out);
		out.fullName = pathname();
		out.fileName = _dssFileName;
		return call(m -> m.write(out), -1);
	}
}
