package com.ixnebex.event;

import java.util.EventListener;

/**
 * Told when a project is opened, loaded, saved or closed.
 */
public interface ProjectListener extends EventListener
{
	void projectOpened(ProjectEvent event);

	void projectLoaded(ProjectEvent event);

	void projectSaved(ProjectEvent event);

	void projectClosed(ProjectEvent event);

	void childProjectOpened(ProjectEvent event);

	void childProjectClosed(ProjectEvent event);
}
