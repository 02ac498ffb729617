/*
 * Lists the parameters of the bounded recession baseflow method. Each constant carries an internal
 * name, a resource key for its display text and a form made by NameUtil.removeBlanks, and
 * fromNoBlanksString matches against that form; UNDEFINED is returned when nothing matches.
 */
package hms.model.basin.baseflow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum BoundedRecessionParameterType implements ParameterType {
	
	INITIAL_BASEFLOW("Initial Baseflow", "BoundInitialBaseflowKey"),
	INITIAL_FLOW_RATIO("Initial Flow/Area Ratio", "BoundInitialFlowRatioKey"),
	RECESSION_FACTOR("Recession Factor", "BoundRecessionFactorKey"),
	UNDEFINED("Undefined", "Undefined");
	private String internalName;
	private String displayKey;
	private String noBlanks;
	
	BoundedRecessionParameterType(String internalName,  String displayKey) 
	{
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
	@Override
	public String getDisplayString(boolean includeMethod) {
		String method = "";
		if(includeMethod)
			method = ResourceLoader.getString("BBO_Name") + " - ";
		return method + ResourceLoader.getString(displayKey);
	}

	@Override
	public ComputationMethod method() {
		return BaseflowMethod.BOUNDED_RECESSION;
	}


	/**
	 * Input is compared case-insensitively with the stored form, not with the internal name. An
	 * unmatched string gives UNDEFINED rather than null.
	 */
	public static BoundedRecessionParameterType fromNoBlanksString(String a_noBlanks) {
		BoundedRecessionParameterType[] values = BoundedRecessionParameterType.values();
		for (BoundedRecessionParameterType value : values) {
			if (value.noBlanksName().equalsIgnoreCase(a_noBlanks)) {
				return value;
			}
		}
		return BoundedRecessionParameterType.UNDEFINED;
	}

}
