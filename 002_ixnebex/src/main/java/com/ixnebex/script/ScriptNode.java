package com.ixnebex.script;

import javax.swing.tree.DefaultMutableTreeNode;

import rma.util.RMAIO;

/**
 * A script's node in the scripts tree, shown by the script's name.
 */
public class ScriptNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	public ScriptNode(JythonScript script)
	{
		super(script, false);
	}

	public JythonScript getScript()
	{
		return (JythonScript) getUserObject();
	}

	/** @return the script's name: its file's name without the extension */
	public static String nameOf(JythonScript script)
	{
		String file = RMAIO.getFileFromPath(script.getFileName());
		int dot = file.lastIndexOf('.');
		return dot > 0 ? file.substring(0, dot) : file;
	}

	public String toString()
	{
		return nameOf(getScript());
	}
}
