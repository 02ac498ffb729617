package hec.heclib.dss;

import hec.io.DssFileContainer;
import hec.util.PhotoViewerInfo;

/**
 * Stores images as file records and reads them back for the photo viewer.
 */
public class HecDssImage extends HecDssFileStore
{
	/** Loads the image stored under this pathname. @return 0, or -1 when there is none or it is no image */
	public int read(PhotoViewerInfo info) throws Exception
	{
		DssFileContainer dfc = new DssFileContainer();
		if (read(dfc) < 0) {
			return -1;
		}
		return loadImage(info, dfc);
	}

	/** Decodes the image bytes into the viewer's info. @return 0, or -1 when they are no image */
	public int loadImage(PhotoViewerInfo info, DssFileContainer dfc) throws Exception
	{
		info.loadFromMemory(dfc.fileArray);
		info.name = dfc.fullName;
		return info.bufferedImage == null ? -1 : 0;
	}
}
