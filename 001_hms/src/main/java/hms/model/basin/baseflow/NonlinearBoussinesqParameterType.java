/*
 * Lists the parameters of the nonlinear Boussinesq baseflow method: aquifer properties, initial
 * baseflow given as a flow or a flow/area ratio, and a threshold given as a flow or a ratio to
 * peak. Each constant keeps an internal name, a display resource key and a NameUtil.removeBlanks
 * form, which fromNoBlanksString matches; UNDEFINED is the fallback.
 */
package hms.model.basin.baseflow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum NonlinearBoussinesqParameterType implements ParameterType {

	CHARACTERISTIC_LENGTH("Characteristic Length", "BoussLengthKey"),
	HYDRAULIC_CONDUCTIVITY("Hydraulic Conductivity", "BoussConductivityKey"),
	POROSITY("Drainable Porosity", "BoussPorosityKey"),
	INITIAL_BASEFLOW("Initial Baseflow", "BoussInitialBaseflowKey"),
	INITIAL_FLOW_RATIO("Initial Flow/Area Ratio", "BoussInitialFlowRatioKey"),
	THRESHOLD_FLOW("Threshold Flow", "BoussThresholdFlowKey"), 
	THRESHOLD_FLOW_TO_PEAK_RATIO("Threshold Flow to Peak Ratio","BoussThresholdFlowToPeakRatioKey"), 
	UNDEFINED("Undefined", "Undefined");
	private String internalName;
	private String displayKey;
	private String noBlanks;

	NonlinearBoussinesqParameterType(String internalName,  String displayKey) {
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
	 * When includeMethod is true, the method's display name and " - " are prefixed to the
	 * parameter's own text.
	 */
	@Override
	public String getDisplayString(boolean includeMethod) {
		String method = "";
		if(includeMethod)
			method = ResourceLoader.getString("BLB_Name") + " - ";
		return method + ResourceLoader.getString(displayKey);
	}
	
	@Override
	public ComputationMethod method() {
		return BaseflowMethod.NL_BOUSSINESQ;
	}


	/**
	 * Input is compared case-insensitively with each constant's stored form in declaration order.
	 * The first match is returned, and UNDEFINED is returned when there is no match.
	 */
	public static NonlinearBoussinesqParameterType fromNoBlanksString(String a_noBlanks) {
		NonlinearBoussinesqParameterType[] values = NonlinearBoussinesqParameterType.values();
		for (NonlinearBoussinesqParameterType value : values) {
			if (value.noBlanksName().equalsIgnoreCase(a_noBlanks)) {
				return value;
			}
		}
		return NonlinearBoussinesqParameterType.UNDEFINED;
	}
	
}
