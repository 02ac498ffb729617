package hec.heclib.dss;

import hec.io.DssFileContainer;
import hec.util.PhotoViewerInfo;

/**
 * Stores images as file records and reads them back for the photo viewer.
 */
public class HecDssImage extends HecDssFileStore
{
	/**
	 * Loads the image a viewer's url names as "dataFile.dss:/A/B/C/D/E/F/".
	 * @return 0, or -1 when the url names no stored image
	 */
	public static int readDSSImage(PhotoViewerInfo info)
	{
		String url = info.url == null ? "" : info.url;
		int at = url.toLowerCase().indexOf(".dss:/");
		if (at <= 0) {
			return -1;
		}
		HecDssImage image = new HecDssImage();
		if (image.setDSSFileName(url.substring(0, at + 4), true) != 0) {
			return -1;
		}
		image.setPathname(url.substring(at + 5));
		try {
			return image.read(info);
		}
		catch (Exception e) {
			return -1;
		}
	}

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
