package hms.model.basin.gainloss;

import hms.ResourceLoader;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.util.NameUtil;

/**
 * Parameter identifier for the Constant Channel Loss method.
 */
public enum ConstantChannelLossParameterType implements ParameterType {
    //Parameters
    LOSS_FRACTION("Channel Loss Fraction", "ChannelLossFractionKey"),
    LOSS_RATE("Channel Loss Flow Rate", "ChannelLossFlowRateKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");
	
	private String displayName, key, noBlanks;
	
	private ConstantChannelLossParameterType(String inDefaultName, String inKey) {
		displayName = inDefaultName;
		key = inKey;
		// This is computed once, when the constant is created, and it is the key that
		// fromNoBlanksString matches against.
		noBlanks = NameUtil.removeBlanks(displayName);
	}
	
	@Override
	public String internalName() {
		return displayName;
	}
	
	/**
	 * Returns the name without the blanks spaces.
	 */
	public String noBlanksName() {
		return noBlanks;
	}
	
	@Override
	public String getDisplayString(boolean prependName) {
		// The Constant method's name is put before the parameter label only when asked.
		String description = prependName ? ResourceLoader.getString("HCC_Name") + " - " : "";
		description += ResourceLoader.getString(key);
		return description;
	}

	@Override
	public ComputationMethod method() {
		return ChannelLossMethod.CONSTANT;
	}
	/**
	 * Converts a string to a <code>ConstantChannelLossParameterType</code>. The input string must not contain any blank spaces.
	 */
	public static ConstantChannelLossParameterType fromNoBlanksString(String inName) {
		// This matches in any letter case; a name that matches nothing gives UNDEFINED.
		for (ConstantChannelLossParameterType type : ConstantChannelLossParameterType.values())
			if (type.noBlanksName().equalsIgnoreCase(inName)) return type;
		
		return UNDEFINED;
	}
}
