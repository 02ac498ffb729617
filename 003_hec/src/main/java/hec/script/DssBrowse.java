package hec.script;

import hec.heclib.dss.HecDSSUtilities;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;

/**
 * Picks a script stored in a DSS file and adds it to the script table, written
 * "file.dss:/A/B/C/D/E/F/" (the form the dialog and the icons run). Files reached through a server
 * are chosen by the same dialog.
 */
public class DssBrowse
{
	public DssBrowse(ScriptPropertiesDialog dialog, boolean networked)
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select a DSS file");
		fc.setFileFilter(new RMAFilenameFilter("dss", "DSS file (*.dss)"));
		if (fc.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = fc.getSelectedFile();
		HecDSSUtilities dss = new HecDSSUtilities();
		if (dss.setDSSFileName(file.getAbsolutePath(), true) != 0)
		{
			JOptionPane.showMessageDialog(dialog, "Cannot open " + file, "Browse DSS", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String[] pathnames = dss.getPathnameList(true);
		dss.close();
		if (pathnames.length == 0)
		{
			JOptionPane.showMessageDialog(dialog, "No records in " + file, "Browse DSS", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object chosen = JOptionPane.showInputDialog(dialog, "Select a script record", "Browse DSS",
			JOptionPane.PLAIN_MESSAGE, null, pathnames, pathnames[0]);
		if (chosen == null)
		{
			return;
		}
		String pathname = chosen.toString();
		String[] parts = pathname.split("/");
		ScriptInfo info = new ScriptInfo(dialog._modeNames, true);
		info.script = file.getAbsolutePath() + ":" + pathname;
		info.displayName = parts.length > 2 ? parts[2] : pathname;
		dialog.addRow(info);
	}
}
