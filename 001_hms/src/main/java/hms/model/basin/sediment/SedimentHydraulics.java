package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

/**
 * Hydraulic settings of a sediment computation: the specific gravity of the sediment grains,
 * which the fall velocity methods use (quartz, 2.65, unless set).
 */
public class SedimentHydraulics {
	private final HecDouble specificGravity = new HecDouble(GrainSize.QUARTZ_SPECIFIC_GRAVITY);

	/** The specific gravity of the grains. */
	public HecDouble getParameters() {
		return specificGravity;
	}

}
