package com.ixnebex.model;

/**
 * A manager whose data can be computed, such as a model alternative of a plug-in.
 */
public abstract class AbstractComputableManager extends AbstractManager
{
	private static final long serialVersionUID = 1L;

	public AbstractComputableManager()
	{
	}

	public AbstractComputableManager(String name)
	{
		super(name);
	}
}
