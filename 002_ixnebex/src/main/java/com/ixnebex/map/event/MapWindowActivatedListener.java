package com.ixnebex.map.event;

import com.ixnebex.client.MapWindow;

/**
 * Told when a map window becomes the active one.
 */
public interface MapWindowActivatedListener
{
	void mapWindowActivated(MapWindow map);
}
