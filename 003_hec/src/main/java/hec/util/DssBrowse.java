package hec.util;

import hec.heclib.dss.HecDSSUtilities;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;

/**
 * Picks an image stored in a data file and adds it to the photo table, its url written
 * "file.dss:/A/B/C/D/E/F/". Files reached through a server are chosen by the same dialog.
 */
class DssBrowse {
	final PhotoPropertiesDialog dialog;

	DssBrowse(PhotoPropertiesDialog owner, boolean networked) {
		dialog = owner;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select a DSS file");
		fc.setFileFilter(new RMAFilenameFilter("dss", "DSS file (*.dss)"));
		if (fc.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fc.getSelectedFile();
		HecDSSUtilities dss = new HecDSSUtilities();
		if (dss.setDSSFileName(file.getAbsolutePath(), true) != 0) {
			JOptionPane.showMessageDialog(owner, "Cannot open " + file, "Browse DSS", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String[] pathnames = dss.getPathnameList(true);
		dss.close();
		if (pathnames.length == 0) {
			JOptionPane.showMessageDialog(owner, "No records in " + file, "Browse DSS", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object chosen = JOptionPane.showInputDialog(owner, "Select an image record", "Browse DSS",
				JOptionPane.PLAIN_MESSAGE, null, pathnames, pathnames[0]);
		if (chosen == null) {
			return;
		}
		String pathname = chosen.toString();
		String[] parts = pathname.split("/");
		String name = parts.length > 2 ? parts[2] : pathname;
		dialog.addItem(name, file.getAbsolutePath() + ":" + pathname);
	}
}
