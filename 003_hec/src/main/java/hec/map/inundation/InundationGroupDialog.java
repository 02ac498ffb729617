package hec.map.inundation;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/**
 * The frame of the inundation group dialogs: the group shown, the panel that shows it, the
 * dialog's modified flag (set also when the panel changes) and its closing, which first lets the
 * dialog offer to save.
 */
public abstract class InundationGroupDialog extends RmaJDialog
{
	protected String _baseTitle;
	protected InundationGroup _currentGroup;
	protected InundationGroupPanel _inundationGroupPanel;
	protected boolean _modified;

	public InundationGroupDialog(String title, Frame parent, boolean modal)
	{
		super(parent, title, modal);
		_baseTitle = title;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeDialog();
			}
		});
	}

	public boolean isModified()
	{
		return _modified || (_inundationGroupPanel != null && _inundationGroupPanel.isModified());
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (!modified && _inundationGroupPanel != null)
		{
			_inundationGroupPanel.setModified(false);
		}
	}

	/** Titles the dialog with the name of the group's file, or "untitled" before it has one. */
	public void setFileNameAsTitle()
	{
		String name = _currentGroup == null || _currentGroup.getMapIdentifier() == null ? "untitled"
			: _currentGroup.getMapIdentifier().getName();
		setTitle(_baseTitle + " - " + name);
	}

	/** Called as the dialog is closed, before it is put away. */
	protected abstract void windowClosing();

	/** Closes the dialog, letting it offer to save first. */
	public void closeDialog()
	{
		windowClosing();
		setVisible(false);
	}
}
