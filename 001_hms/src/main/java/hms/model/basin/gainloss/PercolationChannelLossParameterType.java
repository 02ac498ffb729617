package hms.model.basin.gainloss;

import hms.ResourceLoader;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.util.NameUtil;

/**
 * Parameter identifier for the Percolation Channel Loss method.
 */
public enum PercolationChannelLossParameterType implements ParameterType {
    //Parameters
	PERC_RATE("Channel Loss Percolation Rate", "ChannelLossPercRateKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");
	
	private String displayName, key, noBlanks;
	
	private PercolationChannelLossParameterType(String inDefaultName, String inKey) {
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
		// The Percolation method's name is put before the parameter label only when asked.
		String description = prependName ? ResourceLoader.getString("HPL_Name") + " - " : "";
		description += ResourceLoader.getString(key); 
		
		return description;
	}

	@Override
	public ComputationMethod method() {
		return ChannelLossMethod.PERCOLATION;
	}
	/**
	 * Converts a string to a <code>PercolationChannelLossParameterType</code>. The input string must not contain any blank spaces.
	 */
	public static PercolationChannelLossParameterType fromNoBlanksString(String inName) {
		// This matches in any letter case; a name that matches nothing gives UNDEFINED.
		for (PercolationChannelLossParameterType type : PercolationChannelLossParameterType.values())
			if (type.noBlanksName().equalsIgnoreCase(inName)) return type;
		
		return UNDEFINED;
	}
}
