package hms.model.basin.hydraulics;

import libCulvert.CulvertInputData;

/**
 * Which control governs a culvert's flow: the inlet, the outlet, or whichever needs the higher
 * headwater (automatic). NONE is not yet chosen.
 */
public enum SolutionControl {
	NONE("None", 0),
	INLET("Inlet Control", CulvertInputData.INLET_CONTROL),
	OUTLET("Outlet Control", CulvertInputData.OUTLET_CONTROL),
	AUTOMATIC("Automatic", 3);

	private final String label;
	private final int code;

	private SolutionControl(String label, int code) {
		this.label = label;
		this.code = code;
	}

	public String toString() {
		return label;
	}

	/** The culvert library's code of the control. */
	public int getCode() {
		return code;
	}

	/** The control of the given label or name, ignoring case; NONE if none. */
	public static SolutionControl fromLabel(String label) {
		for (SolutionControl control : values())
			if (control.label.equalsIgnoreCase(label) || control.name().equalsIgnoreCase(label))
				return control;
		return NONE;
	}
}
