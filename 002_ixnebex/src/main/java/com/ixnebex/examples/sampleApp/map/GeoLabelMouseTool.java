package com.ixnebex.examples.sampleApp.map;

import hec.map.ButtonGifStrings;

/**
 * The map tool of the geo-label example: its button puts the GeoLabelMouseAdapter on the map,
 * which adds a label where the map is clicked.
 */
public class GeoLabelMouseTool extends ButtonGifStrings
{
	private static final long serialVersionUID = 1L;

	public GeoLabelMouseTool()
	{
		super();
		adapter = GeoLabelMouseAdapter.class.getName();
		borderPainted = true;
		enabled = true;
		toolTipText = "Geo Labels";
	}
}
