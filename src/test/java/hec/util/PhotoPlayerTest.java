/*
 * Runs PhotoPlayer on its own thread, since it opens a file chooser and waits for it. The test
 * finds that chooser among the showing windows and picks a 240 by 160 picture. It then checks that
 * the viewer window shows the picture at the picture's size.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhotoPlayerTest
{
	@TempDir
	File dir;

	@Test
	void playsThePicturesChosenInAWindowSizedToThem() throws Exception
	{
		File photo = new File(dir, "a.jpg");
		ImageIO.write(new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Thread player = new Thread(() -> new PhotoPlayer(null));
		player.start();
		JFileChooser chooser = null;
		// Polls for up to ten seconds and keeps the first chooser found.
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				chooser = w.isShowing() && chooser == null ? find(w) : chooser;
			}
		}
		assertNotNull(chooser);
		JFileChooser open = chooser;
		SwingUtilities.invokeAndWait(() -> {
			open.setSelectedFiles(new File[] {photo});
			open.approveSelection();
		});
		// Waits up to 20 seconds for the player thread to finish after the choice.
		player.join(20000);
		PhotoViewerJFrame frame = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof PhotoViewerJFrame && w.isShowing()) {
				frame = (PhotoViewerJFrame)w;
			}
		}
		assertNotNull(frame);
		assertEquals(new Dimension(240, 160), frame.getPhotoViewer().getSize());
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Depth-first search for the first JFileChooser among a container's children; when a child
	 * subtree holds a match, that subtree is searched again to return it.
	 */
	private static JFileChooser find(Container c)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof JFileChooser) {
				return (JFileChooser)child;
			}
			if (child instanceof Container && find((Container)child) != null) {
				return find((Container)child);
			}
		}
		return null;
	}
}
