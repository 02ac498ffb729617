/*
 * Edits gage-to-grid interpolation files. Opening reads a file through GIGridReader into a grid,
 * fills the form and adds the file to the recent menu, and saving goes through the inherited save
 * method. A Preferences node for this class's package holds up to five recent files and the
 * window's location and size. These are read at construction and in setSizeLocation, and written
 * only in exitAction just before the JVM exits. Open and save choosers share _lastDirectory, which
 * is set only when a file is opened.
 */
package hec.gageInterp;

import hec.client.LookAndFeelSetter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import rma.util.RMAConst;
import rma.util.RMAFilenameFilter;

/**
 * Main frame of the gage-to-grid interpolation editor.
 *
 */
public class GageInterpFrame extends AbstractGIFrame {
	/**
	 * Starting folder for the open and save choosers; it stays null until a file is opened, and
	 * JFileChooser then uses the user's default directory.
	 */
	private File _lastDirectory;
	
	public GageInterpFrame() {
		super();
		setDefaultTitle("RMG Gage-to-Grid Interpolation");
		// Must run after super() so the recent menu exists and can be filled from the stored
		// history.
		loadLastFiles();
	}

	//===========================================================================
	/**
	 * @see hec.gageInterp.AbstractGIFrame#hasRecentMenu()
	 */
	protected boolean hasRecentMenu() {
		return true;
	}
	
	//============================================================================
	/**
	 * loads the last files from the Prefs.
	 *
	 */
	protected void loadLastFiles() {
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		// Reads "LastFile0" through "LastFile4" and stops at the first missing key, so the menu
		// gets at most five items, and none when "LastFile0" is absent.
		for (int i=0; i < 5; i++) {
			String filename = prefs.get("LastFile" + i, null);
			if (filename==null) {
				return;
			}
			ReloadMenuItem item = new ReloadMenuItem(filename);
			_recentMenu.add(item);
		}
	}

	//============================================================================
	/**
	 * sets the size and the location of the Editor based on preferences.
	 *
	 */
	protected void setSizeLocation() {
		super.setSizeLocation();
		// get the location, size from prefs.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		
		//sets location.
		int x = prefs.getInt("EditorX", Integer.MIN_VALUE);
		int y = prefs.getInt("EditorY", Integer.MIN_VALUE);
		if (RMAConst.isValidValue(x) && RMAConst.isValidValue(y)) {
			setLocation(x, y);
		}
		
		int cx = prefs.getInt("EditorWidth", Integer.MIN_VALUE);
		int cy = prefs.getInt("EditorHeight", Integer.MIN_VALUE);
		if (RMAConst.isValidValue(cx) && RMAConst.isValidValue(cy)) {
			setSize(cx, cy);
		}
	}
	
	//===========================================================================
	/**
	 * Called when "Exit" is selected.
	 * 
	 */
	protected void exitAction() {
		// Prompts only when the grid changed and one is loaded; answering No falls through and
		// exits without saving.
		if (isModified() && _grid !=null) {
			int response = JOptionPane.showConfirmDialog(this, "Grid has changed. Save Changes?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
			if (response==JOptionPane.YES_OPTION) {
				saveAction();
				// A cancelled Save As or a failed save leaves the grid modified: stay open.
				if (isModified()) {
					return;
				}
			}
			else if(response == JOptionPane.CANCEL_OPTION) {
				return;
			}
		}
		
		// set the history in the preferences in order to start up with them next time.
		
		int ncomp = _recentMenu.getMenuComponentCount();
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		// Each recent item is stored under its menu position, with the file path taken from its
		// tooltip; components that are not ReloadMenuItem leave their index unused.
		for (int i=0; i < ncomp; i++) {
			Component comp = _recentMenu.getMenuComponent(i);
			if (comp instanceof ReloadMenuItem) {
				String filename = ((ReloadMenuItem)comp).getToolTipText();
				prefs.put("LastFile" + i, filename);
			}
		}
		
		// sets Location, Size
		Point p = getLocation();
		prefs.putInt("EditorX", p.x);
		prefs.putInt("EditorY", p.y);
		
		Dimension dim = getSize();
		prefs.putInt("EditorWidth", dim.width);
		prefs.putInt("EditorHeight", dim.height);
		
		// Preferences are written before this call because System.exit ends the JVM and nothing
		// after it runs.
		System.exit(0);
	}



	//===========================================================================
	/**
	 * call the run method on RunOpts
	 *
	 */
	protected void runAction() {
		RunWindow dlg = new RunWindow(this);
		// The run starts with the selected file and the current run options before the dialog is
		// shown.
		dlg.run(getSelectedFile(), _runOpts);
		dlg.setVisible(true);
	}

	//===========================================================================
	/**
	 * Save the file as another name.
	 *
	 */
	protected void saveAsAction() {
		JFileChooser fc = new JFileChooser(_lastDirectory);
		RMAFilenameFilter filter = new RMAFilenameFilter("ginterp", "Gage Interp Files");
		fc.addChoosableFileFilter(filter);
		fc.setDialogTitle("Save Grid As");
		int response = fc.showSaveDialog(this);
		if (response != JFileChooser.APPROVE_OPTION)
			return;
		File file = fc.getSelectedFile();

		if (file == null)
			return;

		// The extension is added only when the ginterp filter is active; for example "/data/basin"
		// becomes "/data/basin.ginterp", while a name already ending in "ginterp" is kept.
		if (fc.getFileFilter() == filter) {
			if (!file.getAbsolutePath().endsWith("ginterp")) {
				String filename = file.getAbsolutePath() + ".ginterp";
				file = new File(filename);
			}
		}
		// Runs after the extension is added, so the check tests the name that will actually be
		// written.
		if (file.exists()) {
			response = JOptionPane.showConfirmDialog(this, "File " + file.getName() + " already exists. Overwrite?", "File Exists", JOptionPane.YES_NO_OPTION);
			if (response != JOptionPane.YES_OPTION)
				return;
		}
		String filename = file.getAbsolutePath();
		// The modified flag is cleared only after save returns, and exitAction relies on that flag
		// to decide whether it may close.
		save(filename);
		setSelectedFile(filename);
		setModified(false);
	}

	//===========================================================================
	/**
	 * Saves the current configuration to a file.
	 *   
	 */
	protected void saveAction() {
		String filename = getCurrentFilename();
		// An empty current filename means the grid has never been saved, so Save As asks for a
		// name; if that is cancelled the grid stays modified.
		if (filename.length() == 0) {
			saveAsAction();
			return;
		}
		save(filename);
	}

	//===========================================================================
	/**
	 * returns a buffered Writer using <code>path</code> as a pathname.
	 * 
	 * @param path the path for the writer.
	 * @return a buffered Writer
	 * @throws IOException if Writer cannot be opened.
	 */
	public BufferedWriter getBufferedWriter(String path) throws IOException {
		return(new BufferedWriter(new FileWriter(path)));
	}

	//===========================================================================
	/**
	 * Gets a file and opens the file with the extension 'ginterp'.
	 *   
	 */
	protected void openAction() {
		File file = getFile(new RMAFilenameFilter("ginterp", "Gage Interp Files"));
		if (file != null) {
			openAction(file);
		}
	}

	//===========================================================================
	/**
	 * @see hec.gageInterp.AbstractGIFrame#openAction(java.io.File)
	 */
	protected void openAction(File file) {
		BufferedReader buf = null; 
		try {
			buf = new BufferedReader(new FileReader(file));
			// A null grid still records the selected file and last directory, but the form is not
			// filled and the file is not added to the recent list.
			GIGrid grid = GIGridReader.read(buf);
			setSelectedFile(file.getAbsolutePath());
			_lastDirectory = file.getParentFile();
			
			if (grid != null) {
				grid.setFilename(file.getAbsolutePath());
				fillForm(grid);
				addRecentFile(file);
			}
		} catch (FileNotFoundException fe) {
			// A missing file is reported in a dialog and the current form is left as it was.
			System.out.println("openAction:FileNotFoundException " + fe);
			JOptionPane.showMessageDialog(this, "File " + file.getAbsolutePath() + " could not be found.", "Open Failed", JOptionPane.ERROR_MESSAGE);
		} catch (IOException ioe) {
			// Any other read error propagates unwrapped as the original IOException.
			throw sneakyThrow(ioe);
		} finally {
			if (buf!=null) {
				try {
					// Closing happens in finally on every path, and a failure while closing is
					// ignored.
					buf.close();
				}
				catch (IOException ioe) {
					
				}
			}
		}
	}
	
	//===========================================================================
	/**
	 * @see hec.gageInterp.AbstractGIFrame#getBufferedReader(java.lang.String)
	 */
	public BufferedReader getBufferedReader(String path) throws IOException {
		return(new BufferedReader(new FileReader(path)));
	}

	//===========================================================================
	/**
	 * @see hec.gageInterp.AbstractGIFrame#getFile(javax.swing.filechooser.FileFilter)
	 */
	public File getFile(FileFilter filter) {
		JFileChooser fc = new JFileChooser(_lastDirectory);
		// Only whether filter is null matters here; when it is non-null, a new ginterp filter is
		// added rather than the one passed in.
		if (filter != null) {
			fc.addChoosableFileFilter(new RMAFilenameFilter("ginterp", "Gage Interp Files"));
		}
		int response = fc.showOpenDialog(this);
		if (response == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null) {
				return file;
			}
		}
		// Returned when the chooser is cancelled or has no selection; openAction() then does
		// nothing.
		return null;
	}

	public static void main(String[] args) {
		LookAndFeelSetter.setLookAndFeel();
		GageInterpFrame frame = new GageInterpFrame();
		frame.setVisible(true);
	}

	//===========================================================================
	/**
	 * called when the about menu(item) is selected from the help menu.
	 * 
	 */
	protected void aboutAction() {
		JOptionPane.showMessageDialog(this, 
			"<html><h1>GageInterp Gui</h1>" + 
			"Version 0.1<br><br>" + 
			"<h3>Riverside Modeling Group</h3>" + 
			"Example Research Division<br>" + 
			"Example Agency<br>" + 
			"100 Sample Avenue<br>" +
			"Springfield, ST 00000<br><br>" +
			"www.modeling-group.example" +
			"</html>", 
			"GageInterp GUI", JOptionPane.INFORMATION_MESSAGE); 
	}

	//===========================================================================
	/**
	 * rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception is thrown as is, and the
		// RuntimeException return type lets callers write "throw" so the compiler treats that
		// branch as ending.
		throw (T) thrown;
	}
}
