package hec.io;

import hec.lang.WildCardMatcher;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Chooses files (or a folder) of the workspace, which the servers keep on this machine, starting
 * in a folder and showing the names that match the file masks ("*.ifg"). The choice is handed
 * back as file identifiers.
 */
public class RmiFileDialog extends JDialog
{
	private final JFileChooser _chooser = new JFileChooser();
	private boolean _canceled = true;

	public RmiFileDialog(Window owner, boolean modal)
	{
		super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		getContentPane().add(_chooser, BorderLayout.CENTER);
		_chooser.addActionListener(new ChooserListener());
		pack();
		setLocationRelativeTo(owner);
	}

	public RmiFileDialog(Window owner, boolean modal, String startDir, Vector fileMasks)
	{
		this(owner, modal);
		setStartDir(startDir);
		setFileMask(fileMasks);
	}

	/** Ends the dialog when the chooser is approved or cancelled. */
	private class ChooserListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			_canceled = !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
			setVisible(false);
		}
	}

	public void setOpenTitle()
	{
		setTitle("Open");
		_chooser.setDialogType(JFileChooser.OPEN_DIALOG);
	}

	public void setSaveTitle()
	{
		setTitle("Save");
		_chooser.setDialogType(JFileChooser.SAVE_DIALOG);
	}

	/** Folders are chosen rather than files. */
	public void setOpenDirectory()
	{
		setOpenTitle();
		_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	public void setStartDir(String dir)
	{
		if (dir != null) {
			_chooser.setCurrentDirectory(new File(dir));
		}
	}

	/** Shows only folders and the files whose names match one of the masks. */
	public void setFileMask(final Vector masks)
	{
		if (masks == null || masks.isEmpty()) {
			return;
		}
		_chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f)
			{
				if (f.isDirectory()) {
					return true;
				}
				for (int i = 0; i < masks.size(); i++) {
					if (WildCardMatcher.matches(f.getName().toLowerCase(), masks.get(i).toString().toLowerCase(),
							WildCardMatcher.SINGLE_WILD_CARD, WildCardMatcher.MULTIPLE_WILD_CARD)) {
						return true;
					}
				}
				return false;
			}

			public String getDescription()
			{
				return masks.toString();
			}
		});
	}

	public void setMultipleSelectionAllowed(boolean allowed)
	{
		_chooser.setMultiSelectionEnabled(allowed);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The file chosen, or null when the dialog was cancelled. */
	public Identifier getIdentifier()
	{
		File f = _chooser.getSelectedFile();
		return _canceled || f == null ? null : new Identifier(f.getAbsolutePath());
	}

	/** The files chosen, none when the dialog was cancelled. */
	public Identifier[] getIdentifierList()
	{
		File[] files = _chooser.isMultiSelectionEnabled() ? _chooser.getSelectedFiles() : null;
		if (files == null || files.length == 0) {
			Identifier id = getIdentifier();
			return id == null ? new Identifier[0] : new Identifier[] { id };
		}
		if (_canceled) {
			return new Identifier[0];
		}
		Identifier[] ids = new Identifier[files.length];
		for (int i = 0; i < files.length; i++) {
			ids[i] = new Identifier(files[i].getAbsolutePath());
		}
		return ids;
	}
}
