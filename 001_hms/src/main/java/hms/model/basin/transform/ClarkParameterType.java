/*
 * Lists the Clark transform parameters, each pairing an internal label with a resource key for its
 * display text. fromNoBlanksString maps a stored blank-free name back to a constant, and display
 * text is looked up through ResourceLoader on every call.
 */
package hms.model.basin.transform;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum ClarkParameterType implements ParameterType {
	TC("Time of Concentration", "ClarkTcKey"),
	R("Storage Coefficient", "ClarkStorageCoeffKey"),
	UNDEFINED("Undefined", "Undefined");
	
	private String label;
	private String messageKey;
	private String noBlanks;
	
	private ClarkParameterType(String label, String messageKey) {
		this.label = label;
		this.messageKey = messageKey;
		this.noBlanks = NameUtil.removeBlanks(label);
	}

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
		// The prefix is the model's resource name plus " - ", so the text reads "model -
		// parameter".
		if (includeModelName) {
			modelNameString = ResourceLoader.getString("TCL_Name") + " - ";
		}
		
		return modelNameString.concat(ResourceLoader.getString(this.messageKey));
	}

	@Override
	public ComputationMethod method() {
		return TransformMethod.CLARK;
	}
	
	public static ClarkParameterType fromNoBlanksString(String name) {
		// Matching ignores case; a null or unknown name falls through to UNDEFINED instead of
		// throwing.
		for(ClarkParameterType type : ClarkParameterType.values()) {
			if(type.noBlanksName().equalsIgnoreCase(name)) {
				return type;
			}
		}

		return ClarkParameterType.UNDEFINED;
	}
}
