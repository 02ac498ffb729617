package com.ixnebex.factories;

import javax.swing.JComponent;

/**
 * Makes one kind of object (a project, or a part of one) from a panel the user fills in; the New
 * dialog lists the factories by their toString.
 */
public interface NewObjectFactory
{
	/** @return the panel the user fills in for a new object */
	JComponent createNewObjectPanel();

	/** @throws IllegalStateException with a message for the user when the panel is not complete */
	void validPanel(JComponent objectPanel) throws IllegalStateException;

	/** @return the object made from the panel */
	Object createObject(JComponent objectPanel);

	boolean isAvailable();

	/** @return true when the factory makes top-level objects (projects) */
	boolean isProjectFactory();
}
