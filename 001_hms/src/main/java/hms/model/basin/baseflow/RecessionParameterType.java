/*
 * Lists the parameters of the recession baseflow method: initial baseflow as a flow or a flow/area
 * ratio, a threshold as a flow or a ratio to peak, and the recession factor. Each constant stores
 * an internal name, a display resource key and a NameUtil.removeBlanks form, which
 * fromNoBlanksString matches; UNDEFINED is the fallback.
 */
package hms.model.basin.baseflow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum RecessionParameterType implements ParameterType {
	
	INITIAL_BASEFLOW("Initial Baseflow", "RecessInitialBaseflowKey"),
	INITIAL_FLOW_RATIO("Initial Flow/Area Ratio", "RecessInitialFlowRatioKey"),
	THRESHOLD_FLOW("Threshold Flow", "RecessThresholdFlowKey"), 
	THRESHOLD_FLOW_TO_PEAK_RATIO("Threshold Flow to Peak Ratio","RecessThresholdFlowToPeakRatioKey"), 
	RECESSION_FACTOR("Recession Factor", "RecessRecessionFactorKey"), 
	UNDEFINED("Undefined", "Undefined");
	
	private String internalName;
	private String displayKey;
	private String noBlanks;
	
	 RecessionParameterType(String internalName,  String displayKey) {
		this.internalName = internalName;
		this.displayKey = displayKey;
		this.noBlanks = NameUtil.removeBlanks(internalName);
	}
	@Override
	public String internalName() {
		return internalName;
	}
	public String noBlanksName()
	{
	  return noBlanks;
	}
	/**
	 * When includeMethod is true, the method's display name and " - " come before the parameter's
	 * own text.
	 */
	@Override
	public String getDisplayString(boolean includeMethod) {
		String method = "";
		if(includeMethod)
			method = ResourceLoader.getString("BRE_Name") + " - ";
		return method + ResourceLoader.getString(displayKey);
	}

	@Override
	public ComputationMethod method() {
		return BaseflowMethod.RECESSION;
	}

	/**
	 * Input is matched case-insensitively against the stored form, not the internal name.
	 * UNDEFINED comes back when nothing matches, never null.
	 */
	public static RecessionParameterType fromNoBlanksString(String a_noBlanks) {
		RecessionParameterType[] values = RecessionParameterType.values();
		for (RecessionParameterType value : values) {
			if (value.noBlanksName().equalsIgnoreCase(a_noBlanks)) {
				return value;
			}
		}
		return RecessionParameterType.UNDEFINED;
	}
}
