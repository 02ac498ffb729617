/*
 * With no arguments, shows a slide sequence of chosen images. A file chooser, opened in the
 * directory remembered in user preferences, collects one or more jpg or tif files. A frame is
 * opened on the first file. Each chosen file is then added to that frame, made current, read and
 * painted, with a one-second pause after each. The main method sets the Windows look and feel and
 * fonts only for an argument-free run, runs the constructor, then exits the JVM as soon as it
 * returns, which closes the frame after the last pause.
 */
package hec.util;

import java.awt.Font;
import java.io.File;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import rma.util.RMAFilenameFilter;

public class PhotoPlayer
{

	public PhotoPlayer(String[] args)
	{

		PhotoViewer viewer = new PhotoViewer();
		try {
			ImageIO.scanForPlugins();
			if (args != null && args.length > 0) {
	
			}
			else {
				Preferences prefs = java.util.prefs.Preferences
						.userNodeForPackage(getClass());			
	
				// An empty default means no directory was stored, so the chooser opens in its own
				// default location.
				String picDir = prefs.get("picturedirectory", "");
				JFileChooser fc = null;
				if (picDir.length() > 0)
					fc = new JFileChooser(picDir);
				else
					fc = new JFileChooser();
				fc.setDialogTitle("Enter picture(s) ");
				String[] exts = {"jpg", "tif"};
				fc.setFileFilter(new RMAFilenameFilter(exts, "Image (*.jpg, *.tif)"));
				fc.setMultiSelectionEnabled(true);
				// Cancelling returns from the constructor at once, and main then exits without
				// showing a frame.
				if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
	
				File[] files = fc.getSelectedFiles();
				if (files == null || files.length == 0) return;
	
				// The directory is saved only after a non-empty selection, so a cancelled dialog
				// leaves the remembered directory unchanged.
				prefs.put("picturedirectory", 
						fc.getCurrentDirectory().getAbsolutePath());
				
				PhotoViewerInfo info = new PhotoViewerInfo();
				info.url = files[0].getAbsolutePath();
				PhotoViewerJFrame frame = new PhotoViewerJFrame(info);
				frame.setVisible(true);				
				// Each pass blocks the calling thread for 1000 ms, so n files take at least n
				// seconds before main reaches System.exit.
				for (int i = 0; i < files.length; ++i) {
					String displayFile = files[i].getAbsolutePath();
					PhotoViewerInfo pinfo = new PhotoViewerInfo();
					pinfo.url = displayFile;
					pinfo.name = displayFile;
					frame.addNextImage(pinfo, true);
					frame.nextImage();
					frame.getPhotoViewer().readImage();
					frame.getPhotoViewer().paint();
					// pause between images
					try {
						Thread.sleep(1000);
					}
					catch (Exception ex) {
					}
				}
			}

		}
		catch(Exception e) {
			try {
				throw e;
			}
			catch(Exception ex) {
				throw ex;
			}
		}
	}
		
		
		
	public static void main(String[] args)
	{
		try {
			// The look and feel is applied only when the chooser will be shown; if the class
			// cannot be loaded, the exception is ignored and the default look and feel stays.
			if (args == null || args.length == 0) {
		      	try {
		    		UIManager.setLookAndFeel("com.sun.java.swing.plaf."
		    				+ "windows.WindowsLookAndFeel");
		    		Font font = new Font("dialog", Font.PLAIN, 12);					
		    		javax.swing.UIManager.put("TextField.font", font);
		    		javax.swing.UIManager.put("TextArea.font", font);
		    		javax.swing.UIManager.put("TextPane.font", font);
		    		javax.swing.UIManager.put("Table.font", font);
		    		javax.swing.UIManager.put("Menu.font", font);
		    		javax.swing.UIManager.put("MenuItem.font", font);		    		
		      	}
		      	catch(Exception e) {
		      		;
		      	}
		    }
		
			new PhotoPlayer(args);

			System.exit(0);
		}
		catch(Exception e) {
			throw e;
		}
	}

}
