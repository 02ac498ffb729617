/*
 * Resizes images through PhotoViewer.readResizeAndWrite. With arguments, each path is resized in
 * place. Without arguments, the user works through several dialogs in order: pick jpg or tif files
 * (the chooser opens in the directory remembered in preferences), pick or create a save directory,
 * then enter a width that defaults to 1360. Each file is then written as a jpg into that directory
 * and the number of successes is reported. Cancelling any dialog ends the run with nothing
 * written, and main exits the JVM when the constructor returns.
 */
package hec.util;

import java.awt.Font;
import java.io.File;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class PhotoSizer
{

	public PhotoSizer(String[] args)
	{
		PhotoViewer viewer = new PhotoViewer();
		ImageIO.scanForPlugins();
		if (args != null && args.length > 0) {
			// Source and destination are the same path, so each original file is overwritten with
			// the resized result.
			for (int i = 0; i < args.length; ++i)
				viewer.readResizeAndWrite(args[i], args[i], 50, 200.0, 200.0);
		}
		else {
			Preferences prefs = java.util.prefs.Preferences
					.userNodeForPackage(getClass());			

			String picDir = prefs.get("picturedirectory", "");
			JFileChooser fc = null;
			if (picDir.length() > 0)
				fc = new JFileChooser(picDir);
			else
				fc = new JFileChooser();
			fc.setDialogTitle("Enter picture(s) to resize");
			String[] exts = {"jpg", "tif"};
			fc.setFileFilter(new RMAFilenameFilter(exts, "Image (*.jpg, *.tif)"));
			fc.setMultiSelectionEnabled(true);
			if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;

			File[] files = fc.getSelectedFiles();
			if (files == null || files.length == 0) return;

			prefs.put("picturedirectory", 
					fc.getCurrentDirectory().getAbsolutePath());

			// A chooser given a file opens in that file's directory, so the save dialog starts
			// where the images were picked.
			fc = new JFileChooser(files[0]);
			fc.setDialogTitle("Enter directory to save in");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;

			File saveDirectory = fc.getSelectedFile();
			if (saveDirectory == null) return;
			// A typed-in directory name that does not exist yet is created here before any file is
			// written into it.
			if (!saveDirectory.exists()) saveDirectory.mkdir();

			
			String answer = JOptionPane.showInputDialog("Enter new width", "1360");
			if (answer == null) return;

			// A non-numeric entry makes parseDouble throw NumberFormatException, which leaves the
			// constructor and main before System.exit runs.
			double width = Double.parseDouble(answer);
			double height = 0;
			int nSaved = 0;
			for (int i = 0; i < files.length; ++i) {
				String imageName = files[i].getAbsolutePath();
				String directory = saveDirectory.getAbsolutePath();
				String name = RMAIO.getFileNameNoExtension(files[i].getName());
				// The output always ends in .jpg whatever the input extension. For example,
				// C:/pics/a.tif saved to D becomes D/a.jpg, and a.jpg with a.tif both selected map
				// to the same output name.
				String writeName = directory + "/" + name + ".jpg";
				int ier = viewer.readResizeAndWrite(imageName, writeName, 80, width, height);				
				// A return code of 0 counts as written; any other value is only logged, and the
				// loop continues with the next file.
				if (ier == 0) {
					System.out.println("Wrote: " + writeName);
					++nSaved;
				}
				else
					System.out.println("Error writting: " + writeName);
			}
			JOptionPane.showMessageDialog(null, Integer.toString(nSaved) + " images written");
		}
	}

	public static void main(String[] args)
	{
		try {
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
		
			new PhotoSizer(args);

			System.exit(0);
		}
		catch(Exception e) {
			throw e;
		}
	}

}
