package com.ixnebex.ui;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * The panel of an Open dialog: a file chooser, without its own buttons, showing the files the
 * given filters accept.
 */
public class GenericOpenObjectPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JFileChooser _chooser = new JFileChooser();

	public GenericOpenObjectPanel()
	{
		super(new BorderLayout());
		_chooser.setControlButtonsAreShown(false);
		add(_chooser, BorderLayout.CENTER);
	}

	/**
	 * @param fileFilters the filters (javax.swing.filechooser.FileFilter) to choose from; the first
	 *        is selected
	 * @param acceptAll whether the "all files" filter is offered too
	 */
	public void configurePanel(List fileFilters, boolean acceptAll)
	{
		_chooser.resetChoosableFileFilters();
		_chooser.setAcceptAllFileFilterUsed(acceptAll);
		for (Object f : fileFilters) {
			_chooser.addChoosableFileFilter((FileFilter) f);
		}
		if (!fileFilters.isEmpty()) {
			_chooser.setFileFilter((FileFilter) fileFilters.get(0));
		}
	}

	/** @return the chosen file, or null */
	public RmaFile getSelectedFile()
	{
		File f = _chooser.getSelectedFile();
		return f == null ? null : FileManagerImpl.getFileManager().getFile(f.getAbsolutePath());
	}
}
