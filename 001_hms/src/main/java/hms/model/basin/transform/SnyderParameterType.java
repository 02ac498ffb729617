/*
 * Lists the Snyder transform parameters, each pairing a label with a resource key for its display
 * text. A parameter is stored by its blank-free label and parsed back by fromNoBlanksString, and
 * display text is read from ResourceLoader on each call. All constants, UNDEFINED included, report
 * the Snyder transform as their method.
 */
package hms.model.basin.transform;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum SnyderParameterType implements ParameterType {
	TP("Snyder Tp", "SnyderTpKey"),
	CP("Snyder Cp", "SnyderCpKey"),
	STREAM_LENGTH("Stream Length", "SnyderStreamLengthKey"),
	CENTROID_LENGTH("Centroid Length", "SnyderCentroidLengthKey"),
	WEIGHTED_SLOPE("Weighted Slope", "SnyderSlopeKey"),
	PERCENT_CHANNEL("Percent Channelization", "SnyderChannelKey"),
	PERCENT_SAND("Percent Sand", "SnyderSandKey"),
	PERCENT_URBAN("Percent Urban", "SnyderUrbanKey"),
	UNDEFINED("Undefined", "Undefined");

	private String label;
	private String messageKey;
	private String noBlanks;
	
	private SnyderParameterType(String label, String messageKey) {
		this.label = label;
		this.messageKey = messageKey;
		// The parse key is derived from the label once, when the constant is created.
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
			// With the model name requested, the text reads as the model's resource name, " - ",
			// then the parameter text.
			modelNameString = ResourceLoader.getString("TSN_Name") + " - ";
		}
		
		return modelNameString.concat(ResourceLoader.getString(this.messageKey));
	}

	@Override
	public ComputationMethod method() {
		return TransformMethod.SNYDER;
	}
	
	public static SnyderParameterType fromNoBlanksString(String name) {
		// Compares ignoring case and returns the first constant that matches; a null or unmatched
		// name gives UNDEFINED.
		for(SnyderParameterType type : SnyderParameterType.values()) {
			if(type.noBlanksName().equalsIgnoreCase(name)) {
				return type;
			}
		}

		return SnyderParameterType.UNDEFINED;
	}
}
