package com.ixnebex.event;

import com.ixnebex.model.Project;

import java.util.EventObject;

/**
 * A project was opened, loaded, saved or closed.
 */
public class ProjectEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public ProjectEvent(Project project)
	{
		super(project);
	}

	public Project getProject()
	{
		return (Project) getSource();
	}
}
