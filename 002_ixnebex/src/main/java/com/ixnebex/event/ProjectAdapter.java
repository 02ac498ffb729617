package com.ixnebex.event;

/**
 * A ProjectListener that ignores every event; subclasses take the ones they need.
 */
public class ProjectAdapter implements ProjectListener
{
	public void projectOpened(ProjectEvent event)
	{
	}

	public void projectLoaded(ProjectEvent event)
	{
	}

	public void projectSaved(ProjectEvent event)
	{
	}

	public void projectClosed(ProjectEvent event)
	{
	}

	public void childProjectOpened(ProjectEvent event)
	{
	}

	public void childProjectClosed(ProjectEvent event)
	{
	}
}
