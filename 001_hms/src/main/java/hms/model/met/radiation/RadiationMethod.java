/*
 * Lists the radiation methods with their display names, resource keys and capability flags.
 * fromString maps a display name back to a constant, and displayString looks up the localized
 * dialog title.
 */
package hms.model.met.radiation;

import hms.ResourceLoader;

public enum RadiationMethod {
	
	/**
	 * Flags are given in the order short-wave, long-wave, gridded; for example, SATTERLUND is
	 * long-wave only and not gridded.
	 */
	BRISTOW_CAMPBELL("Bristow-Campbell", "BristowCampbell_Radiation_DisplayID", 
							true, false, false),
	GAGE("Gage", "Gage_Radiation_DisplayID", true, true, false),
	GRID("Grid", "Grid_Radiation_DisplayID", true, true, true),
	GRIDDED_BRISTOW_CAMPBELL("Gridded Bristow-Campbell",
							"GriddedBristowCampbell_Radiation_DisplayID", 
							true, false, true),
	GRIDDED_THREE_LAYER_CLOUD("Gridded Three-Layer Cloud",
							"GriddedThreeLayerCloud_Radiation_DisplayID", 
							true, true, true),
	NONE("None", "None_Radiation_DisplayID", true, true, false),
	SATTERLUND("Satterlund", "Satterlund_Radiation_DisplayID", 
			false, true, false),
	THREE_LAYER_CLOUD("Three-Layer Cloud", "ThreeLayerCloud_Radiation_DisplayID", 
							true, true, false);
	
	private String name;
	private String displayId;
	private boolean gridded;
	private boolean shortWave;
	private boolean longWave;
	
	private RadiationMethod(String theName,
							String theDisplayId, 
							boolean shortWave,
							boolean longWave,
							boolean gridded) {
		name = theName;
		displayId = theDisplayId;
		this.shortWave = shortWave;
		this.longWave = longWave;
		this.gridded = gridded;
	}
	
	@Override
	public String toString() {
		return name;
	}

	public boolean isShortWave() {
		return shortWave;
	}
	
	public boolean isLongWave() {
		return longWave;
	}
	
	public boolean isGridded() {
		return gridded;
	}
	
	public static RadiationMethod fromString(String name) {
		RadiationMethod[] methods = values();
		for (int i = 0; i < methods.length; ++i) {
			// Matches the display name ignoring case, so "three-layer cloud" gives
			// THREE_LAYER_CLOUD, while "Three Layer Cloud" or null finds no match and falls back
			// to NONE.
			if (methods[i].name.equalsIgnoreCase(name))
				return methods[i];
		}
		return NONE;
	}
	/**
	 * Return the title for the method as displayed on Radiation dialogs.
	 */
	public String displayString() {
		// The display id is a resource key, so the title depends on the loaded resources.
		return ResourceLoader.getString(displayId);
	}

}
