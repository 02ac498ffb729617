package hec.io;

import hec.gui.AbstractFileChooserField;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A file chooser field for files of the workspace, chosen through the workspace file dialog.
 * Filters given as text ("*.shp") are the dialog's file masks.
 */
public class RmiFileChooserField extends AbstractFileChooserField
{
	public RmiFileChooserField()
	{
		super();
	}

	public void displayChooser()
	{
		if (!isEnabled()) {
			return;
		}
		RmiFileDialog dlg = new RmiFileDialog(SwingUtilities.getWindowAncestor(this), true);
		String start = getPath().length() > 0 ? new File(getPath()).getParent() : _defaultPath;
		dlg.setStartDir(start);
		Vector masks = new Vector();
		for (int i = 0; _filters != null && i < _filters.size(); i++) {
			if (_filters.get(i) instanceof String) {
				masks.add(_filters.get(i));
			}
		}
		dlg.setFileMask(masks);
		if (_directoriesOnly) {
			dlg.setOpenDirectory();
		}
		else {
			dlg.setOpenTitle();
		}
		dlg.setVisible(true);
		Identifier id = dlg.getIdentifier();
		if (!dlg.isCanceled() && id != null) {
			fileSelected(id.getPath());
		}
	}
}
