/*
 * Lists the ModClark transform parameters, each with an internal label and a resource key for its
 * display text. Its labels equal the Clark labels, so the same blank-free name parses in both
 * enums and only method() tells the two apart.
 */
package hms.model.basin.transform;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum ModClarkParameterType implements ParameterType {
	TC("Time of Concentration", "ModTcKey"),
	R("Storage Coefficient", "ModStorageCoeffKey"),
	UNDEFINED("Undefined", "Undefined");
	
	private String label;
	private String messageKey;
	private String noBlanks;
	
	private ModClarkParameterType(String label, String messageKey) {
		this.label = label;
		this.messageKey = messageKey;
		// Computed once per constant, so each parse compares against this stored form.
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
		if (includeModelName) {
			modelNameString = ResourceLoader.getString("TMO_Name") + " - ";
		}
		
		return modelNameString.concat(ResourceLoader.getString(this.messageKey));
	}

	@Override
	public ComputationMethod method() {
		return TransformMethod.MOD_CLARK;
	}
	
	public static ModClarkParameterType fromNoBlanksString(String name) {
		// Matching ignores case; a null or unknown name yields UNDEFINED instead of an exception.
		for(ModClarkParameterType type : ModClarkParameterType.values()) {
			if(type.noBlanksName().equalsIgnoreCase(name)) {
				return type;
			}
		}

		return ModClarkParameterType.UNDEFINED;
	}
}
