package hec.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An icon that shows a photo, scaled to the icon size; a map node whose icon is one has a
 * default photo to show.
 */
public class PhotoViewerIcon extends ImageIcon
{
	/** The photo scaled to fit width by height, its proportions kept. */
	public PhotoViewerIcon(Image photo, int width, int height)
	{
		super(photo);
		int w = getIconWidth();
		int h = getIconHeight();
		if (w > 0 && h > 0 && width > 0 && height > 0) {
			double scale = Math.min((double)width / w, (double)height / h);
			setImage(photo.getScaledInstance(Math.max(1, (int)(w * scale)), Math.max(1, (int)(h * scale)),
					Image.SCALE_SMOOTH));
		}
	}
}
