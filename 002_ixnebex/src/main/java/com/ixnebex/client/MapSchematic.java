package com.ixnebex.client;

import com.ixnebex.model.Project;

import java.util.List;

/**
 * A map window of the project. When the project keeps its map windows in step, each schematic
 * shows the extents of the active one.
 */
public class MapSchematic extends MapWindow
{
	private static final long serialVersionUID = 1L;

	public MapSchematic(String name)
	{
		super(name);
	}

	/** Gives the other open schematics this one's extents, when the project asks for it. */
	public void synchronizeMapWindows()
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame == null || !Project.getCurrentProject().shouldSyncMapWindows()) {
			return;
		}
		List<MapSchematic> maps = frame.getMapSchematicList();
		for (MapSchematic map : maps) {
			if (map != this && getMapPanel().getExtents() != null) {
				map.getMapPanel().setExtents(getMapPanel().getExtents());
			}
		}
	}
}
