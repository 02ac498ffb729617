/*
 * Lists the kinematic wave route parameters, only the invert elevation plus UNDEFINED as the
 * fallback, in the pattern of KWaveChannelParameterType: a display name, a resource key looked up
 * for the label under the same method-name prefix, and a no-blanks name computed once.
 * fromNoBlanksString compares ignoring case and returns UNDEFINED on no match, null included.
 */
package hms.model.basin.routing;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

public enum KinematicWaveRouteParameterType implements ParameterType {
	INVERT_ELEV("Invert Elevation", "KWRouteInvertElevationKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");
	
	private String displayName;
	private String key;
	private String noBlanks;
	
	private KinematicWaveRouteParameterType(String name, String key) {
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
	
	public static KinematicWaveRouteParameterType fromNoBlanksString(String noBlanksName) {
		for(KinematicWaveRouteParameterType value : KinematicWaveRouteParameterType.values()) {
			if(value.noBlanksName().equalsIgnoreCase(noBlanksName)) {
				return value;
			}
		}
		return UNDEFINED;
	}
}
