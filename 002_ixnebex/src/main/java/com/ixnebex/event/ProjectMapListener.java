package com.ixnebex.event;

import com.ixnebex.model.Project;

import hec.map.MapObject;

/**
 * Told when a map is added to or removed from a project.
 */
public interface ProjectMapListener
{
	void mapAdded(Project project, MapObject map);

	void mapRemoved(Project project, MapObject map);
}
