/*
 * Lists the SCS transform parameters: a lag and an undefined fallback, each with a label and a
 * resource key for display text. Stored names parse back through fromNoBlanksString, which
 * compares against each constant's blank-free label.
 */
package hms.model.basin.transform;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum ScsTransformParameterType implements ParameterType {
	LAG("Lag", "SCSLagKey"),
	UNDEFINED("Undefined", "Undefined");
	
	private String label;
	private String messageKey;
	private String noBlanks;
	
	private ScsTransformParameterType(String label, String messageKey) {
		this.label = label;
		this.messageKey = messageKey;
		this.noBlanks = NameUtil.removeBlanks(label);
	}
	
	/**
	 * Returns the label with its blanks, not the parse key from noBlanksName.
	 */
	@Override
	public String internalName() {
		return this.label;
	}
	
	public String noBlanksName() {
		return this.noBlanks;
	}

	@Override
	public String getDisplayString(boolean includeModelName) {
		String modelNameString = "";
		if (includeModelName) {
			modelNameString = ResourceLoader.getString("TSC_Name") + " - ";
		}
		
		return modelNameString.concat(ResourceLoader.getString(this.messageKey));
	}

	@Override
	public ComputationMethod method() {
		// Every constant reports the SCS transform method, UNDEFINED included.
		return TransformMethod.SCS_TRANSFORM;
	}
	
	public static ScsTransformParameterType fromNoBlanksString(String name) {
		// Ignores case; a null or unknown name gives UNDEFINED.
		for(ScsTransformParameterType type : ScsTransformParameterType.values()) {
			if(type.noBlanksName().equalsIgnoreCase(name)) {
				return type;
			}
		}

		return ScsTransformParameterType.UNDEFINED;
	}
}
