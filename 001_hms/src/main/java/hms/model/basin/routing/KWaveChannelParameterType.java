/*
 * Lists the kinematic wave channel parameters, each with an internal display name and a resource
 * key for its localized label. The constructor derives a no-blanks form of the name once, and
 * fromNoBlanksString matches against it ignoring case, returning UNDEFINED when nothing matches,
 * null included. getDisplayString looks up the label, prefixed with the method's name when asked.
 * Every constant, UNDEFINED too, reports KINEMATIC_WAVE_ROUTE as its method.
 */
package hms.model.basin.routing;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

public enum KWaveChannelParameterType implements ParameterType {
	ENERGY_SLOPE("Energy Slope", "KWChannelEnergySlopeKey"),
	LENGTH("Length", "KWChannelLengthKey"),
	MANNINGS_N("Mannings n", "KWChannelManningsNKey"),
	NUMBER_STEPS("Number of Increments", "KWChannelNumberStepsKey"),
	SIDE_SLOPE("Side Slope", "KWChannelSideSlopeKey"),
	WIDTH("Width", "KWChannelWidthKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");
	
	private String displayName;
	private String key;
	private String noBlanks;
	
	private KWaveChannelParameterType(String name, String key) {
		this.displayName = name;
		this.key = key;
		this.noBlanks = NameUtil.toNoBlanks(this.displayName);
	}

	public String internalName() {
		return this.displayName;
	}
	
	public String noBlanksName() {
		return this.noBlanks;
	}
	
	public String getDisplayString(boolean withPrefix) {
		String prefix = withPrefix ? ResourceLoader.getString("HKW_Name") +" - " : "";
		return prefix + ResourceLoader.getString(key);
	}
	
	public ComputationMethod method() {
		return RouteMethod.KINEMATIC_WAVE_ROUTE;
	}
	
	public static KWaveChannelParameterType fromNoBlanksString(String noBlanksName) {
		for(KWaveChannelParameterType value : KWaveChannelParameterType.values()) {
			if(value.noBlanksName().equalsIgnoreCase(noBlanksName)) {
				return value;
			}
		}
		return UNDEFINED;
	}
}
