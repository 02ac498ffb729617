package hms.model.basin.gainloss;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Enumerated enumeration of Channel Loss/Gain Methods. Has utility methods to get a list of String objects
 * for the various gain/loss methods and to translate between Objects and String names.
 */
public enum ChannelLossMethod implements ComputationMethod {
		
	/**
	 * The third value is the method number. It does not follow the order the constants are
	 * declared in, so use methodNumber() and not ordinal().
	 */
	CONSTANT("Constant", "HCC_Name", 2),
	NONE("None", "HCN_Name", 1),
	PERCOLATION("Percolation", "HPL_Name", 3),
	UNSPECIFIED("Unspecified", "UnspecifiedChannelLossKey", 0);

	private String displayName;
	private String key;
	private int number;

	private ChannelLossMethod(String inName, String inKey, int inNumber) {
		displayName = inName;
		key = inKey;
		number = inNumber;
	}
	
	public int methodNumber() {
		return number;
	}
	
	/**
	 * Returns the internal name of the Channel Loss method.
	 */
	@Override
	public String toString() {
		return displayName;
	}
	
	/**
	 * Returns the ChannelLossMethod enum for a String name of 
	 * the Channel Loss method.
	 * 
	 * @param inName - the String for the method to convert.
	 * @return - the <code>ChannelLossMethod</code> object for inName.
	 */
    public static ChannelLossMethod fromString(String inName) {
		ChannelLossMethod[] values = ChannelLossMethod.values();
		for (int i=0; i < values.length; i++) {
			if (values[i].toString().equalsIgnoreCase(inName)) return values[i];
		}
		
		return UNSPECIFIED;
	}
    /**
     * Returns the <code>ChannelLossMethod</code> matching the String
     * name of the Channel Loss Method. An UNSPECIFIED method is returned
     * if no match can be made.
     * 
     * @param inName - String name of the computation method to convert.
     * @return - a <code>ChannelLossMethod</code> for the input name.
     */
    public static ChannelLossMethod fromDisplayString(String inName) {
		ChannelLossMethod[] values = ChannelLossMethod.values();
		for (int i=0; i < values.length; i++) {
			if (values[i].getDisplayString().equalsIgnoreCase(inName)) return values[i];
		}
		
		return UNSPECIFIED;
	}
    @Override
    public String getDisplayString() {
    	return ResourceLoader.getString(key);
    }
    
    /**
     * A Vector of String objects for the Channel Loss methods in the allowed list,
     * sorted, with None always placed first.
     * @param allowedValues - the allowed values for the desired collection.
     * @return - a <code>Vector</code> of <code>String</code> objects for the 
     * Channel Loss methods. 
     */
    public static Vector getDisplayStrings(List allowedValues) {
    	Vector strings = new Vector();
    	
    	if (allowedValues != null) {
	    	Iterator values = allowedValues.iterator();
	    	ChannelLossMethod method;
	    	
	    	while (values.hasNext()) {
		    	method = (ChannelLossMethod) values.next();
		    	// NONE and UNSPECIFIED are kept out of the sort; NONE is then put first, and
		    	// UNSPECIFIED is never listed.
		    	if (! method.equals(NONE) && !method.equals(UNSPECIFIED))
		    		strings.add(method.getDisplayString());
	    	}
	    	
	    	Collections.sort(strings, DataSettings.collator());
    	}
    	
    	//put at the beginning after we have sorted.
    	strings.add(0, NONE.getDisplayString());
    	return strings;
    }
    
    public static Vector getDisplayStrings() {
    	Vector strings = new Vector(ChannelLossMethod.values().length);
    	// This lists every method except NONE and UNSPECIFIED, and then sorts them in the same way
    	// as the list above.
    	Iterator iter = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED)).iterator();
    	ChannelLossMethod method;

    	while (iter.hasNext()) {
    		method = (ChannelLossMethod) iter.next();
    		strings.add(method.getDisplayString());
    	}

    	Collections.sort(strings, DataSettings.collator());

    	//put at the beginning after we have sorted.
    	strings.add(0, NONE.getDisplayString());
    	
    	return strings;
    }
    /**
     * Returns the category of this method.
     */
    @Override
    public ComputationMethodCategory category() {
		return ComputationMethodCategory.CHANNEL_LOSS_GAIN;
	}
    /**
     * Returns a parameter identifier for one of the parameters of this method. Returns null for
     * the None method and throws for an unspecified method.
     */
    public static BaseflowFactory getMethodParameter(ChannelLossMethod myMethod, String parameterId) {
    	BaseflowFactory parameter = null;
    	
    	switch (myMethod) {
    	case CONSTANT:
    		parameter = ConstantChannelLoss.findParameterType(parameterId);
    		break;
    	case PERCOLATION:
    		parameter = PercolationChannelLoss.findParameterType(parameterId);
    		break;
    	case NONE:
    		break;
    	default:
    		// This is reached only for UNSPECIFIED, because every other constant has its own case.
    		throw new IllegalArgumentException("method = " + myMethod.toString());
    	}
    	
    	return parameter;
    }
}
