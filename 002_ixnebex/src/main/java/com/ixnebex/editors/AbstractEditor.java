package com.ixnebex.editors;

import com.ixnebex.model.Project;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import rma.lang.Modifiable;
import rma.swing.RmaJDialog;

/**
 * An editor window of the shell: it knows whether its data changed, and is read-only while the
 * current project is (locked by another user).
 */
public class AbstractEditor extends RmaJDialog implements Modifiable
{
	private static final long serialVersionUID = 1L;

	private boolean _modified;

	public AbstractEditor()
	{
	}

	public AbstractEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public AbstractEditor(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

	public AbstractEditor(Window parent, boolean modal)
	{
		super(parent, modal);
	}

	public AbstractEditor(Window parent)
	{
		super(parent);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** @return true when the current project may not be changed */
	public boolean isReadOnly()
	{
		Project p = Project.getCurrentProject();
		return p.isNoProject() || p.isReadOnly();
	}
}
