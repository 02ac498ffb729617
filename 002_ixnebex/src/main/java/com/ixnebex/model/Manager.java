package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

/**
 * A named part of a project that keeps its data in its own file.
 */
public interface Manager
{
	String getName();

	String getDescription();

	RmaFile getFile();

	boolean isModified();

	/** Reads the data from the manager's file. */
	boolean readData();

	/** Writes the data to the manager's file. */
	boolean saveData();
}
