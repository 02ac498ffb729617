/*
 * Writes blank 400 by 300 JPEG images into a temporary directory. It then checks the sizes that
 * come back after PhotoSizer resizes a file in place and after PhotoViewer.readResizeAndWrite
 * writes a resized copy.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhotoSizerTest
{
	@Test
	void shrinksEachNamedPhotoInPlaceToFitTheThumbnailSize(@TempDir Path dir) throws IOException
	{
		File photo = dir.resolve("gage.jpg").toFile();
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Constructing the sizer with the path is the only call needed. The file is expected at
		// half size, 200 by 150, which keeps the 4:3 shape.
		new PhotoSizer(new String[] { photo.getPath() });
		BufferedImage back = ImageIO.read(photo);
		assertEquals(200, back.getWidth());
		assertEquals(150, back.getHeight());
	}

	@Test
	void aFreeHeightKeepsTheShapeAtTheWidthAskedFor(@TempDir Path dir) throws IOException
	{
		File photo = dir.resolve("site.jpg").toFile();
		File out = dir.resolve("small.jpg").toFile();
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// A result of 0 is expected, and the expected 75 is 300 × 100 / 400: the source's shape at
		// a width of 100.
		assertEquals(0, new PhotoViewer().readResizeAndWrite(photo.getPath(), out.getPath(), 80, 100, 0));
		assertEquals(75, ImageIO.read(out).getHeight());
	}
}
