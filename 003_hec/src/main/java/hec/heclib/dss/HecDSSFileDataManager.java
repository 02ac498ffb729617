package hec.heclib.dss;

import java.util.Vector;

/**
 * Opens and closes data files on request, so a file can be let go (and read again from disk on
 * the next access).
 */
public class HecDSSFileDataManager extends HecDataManager
{
	/** Opens a file. @param mustExist when true the file is not created @return 0 or -1 */
	public int requestFile(String dssFileName, boolean mustExist)
	{
		return setDSSFileName(dssFileName, mustExist);
	}

	/** Closes the file requested. */
	public void closeFile()
	{
		if (_dssFileName.length() > 0) {
			close(_dssFileName, true);
		}
	}

	/** Lists the files open now. @return their number */
	public static int DssFileManagerStatus(Vector files)
	{
		files.addAll(openFiles());
		return files.size();
	}
}
