/*
 * Lists the parameters of the SMA groundwater baseflow method as two parallel sets, GW-1 and GW-2.
 * Each set has an initial baseflow, an initial flow/area ratio, a reservoir count and a routing
 * coefficient. Each constant keeps an internal name, a display resource key and a
 * NameUtil.removeBlanks form, which fromNoBlanksString matches; UNDEFINED is returned when nothing
 * matches.
 */
package hms.model.basin.baseflow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum SmaGroundwaterReservoirParameterType implements ParameterType {
	
	GW1_INITIAL_BASEFLOW("GW-1 Initial Baseflow", "BLR_GW1InitialBaseflow"),
	GW1_INITIAL_FLOW_RATIO("GW-1 Initial Flow/Area Ratio", "BLR_GW1InitialFlowRatio"),
	GW1_NUMBER_RESERVOIRS("GW-1 Number Reservoirs", "BLR_GW1NumberReservoirs"),
	GW1_ROUTE_COEFFICIENT("GW-1 Routing Coefficient", "BLR_GW1RouteCoefficient"),
	
	GW2_INITIAL_BASEFLOW("GW-2 Initial Baseflow", "BLR_GW2InitialBaseflowKey"),
	GW2_INITIAL_FLOW_RATIO("GW-2 Initial Flow/Area Ratio", "BLR_GW2InitialFlowRatio"),
	GW2_NUMBER_RESERVOIRS("GW-2 Number Reservoirs", "BLR_GW2NumberReservoirs"),
	GW2_ROUTE_COEFFICIENT("GW-2 Routing Coefficient", "BLR_GW2RouteCoefficient"), 
	
	UNDEFINED("Undefined", "Undefined");
	
	private String internalName;
	private String displayKey;
	private String noBlanks;
	
	SmaGroundwaterReservoirParameterType(String internalName,  String displayKey) {
		this.internalName = internalName;
		this.displayKey = displayKey;
		this.noBlanks = NameUtil.removeBlanks(internalName);
	}
	
	 

	@Override
	public String internalName() {
		return internalName;
	}

	public String noBlanksName() {
		return noBlanks;
	}

	/**
	 * When includeMethod is true, the method's display name and " - " are prefixed, which tells
	 * the GW-1 and GW-2 entries of this method apart from other methods' parameters.
	 */
	@Override
	public String getDisplayString(boolean includeMethod) {
		String method = "";
		if (includeMethod)
			method = ResourceLoader.getString("BLR_Name") + " - ";
			
		return method + ResourceLoader.getString(displayKey);
	}

	@Override
	public ComputationMethod method() {
		return BaseflowMethod.SMA_GROUNDWATER;
	}

	/**
	 * Constants are checked in declaration order, and the stored form is compared
	 * case-insensitively. The first match wins, and UNDEFINED is returned otherwise.
	 */
	public static SmaGroundwaterReservoirParameterType fromNoBlanksString(String a_noBlanks) {
		SmaGroundwaterReservoirParameterType[] values = SmaGroundwaterReservoirParameterType.values();
		for (SmaGroundwaterReservoirParameterType value : values) {
			if (value.noBlanksName().equalsIgnoreCase(a_noBlanks)) {
				return value;
			}
		}
		return SmaGroundwaterReservoirParameterType.UNDEFINED;
	}
}
