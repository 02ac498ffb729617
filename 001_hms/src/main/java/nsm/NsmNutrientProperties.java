/*
 * Holds a Km and a KOC value for each of six nutrient species at one node. The constructor sets
 * all twelve to zero, and loadProperties replaces them with the values from a NodeSelection.
 */
package nsm;

import hms.model.basin.waterquality.NodeSelection;

public class NsmNutrientProperties {

	protected double NO2_Km;
	protected double NO3_Km;
	protected double NH4_Km;
	protected double ON_Km;
	protected double OP_Km;
	protected double DP_Km;
	protected double NO2_KOC;
	protected double NO3_KOC;
	protected double NH4_KOC;
	protected double ON_KOC;
	protected double OP_KOC;
	protected double DP_KOC;

	/**
	 * jniInitialize clears all twelve fields; loadProperties then overwrites them from a
	 * NodeSelection.
	 */
	public NsmNutrientProperties() {
		initialize();
	}
	
	private void initialize() {
		jniInitialize( this );
	}
	private static void jniInitialize( NsmNutrientProperties p ) {
		p.NO2_Km = 0.0;
		p.NO3_Km = 0.0;
		p.NH4_Km = 0.0;
		p.ON_Km = 0.0;
		p.OP_Km = 0.0;
		p.DP_Km = 0.0;
		p.NO2_KOC = 0.0;
		p.NO3_KOC = 0.0;
		p.NH4_KOC = 0.0;
		p.ON_KOC = 0.0;
		p.OP_KOC = 0.0;
		p.DP_KOC = 0.0;
	}
	
	/**
	 * Overwrites all twelve fields with no range checks, so a second call for another node keeps
	 * nothing from the first. A null in any getter chain throws partway through, after the fields
	 * above it have already been replaced.
	 */
	public void loadProperties( NodeSelection ns ) {
		NO2_KOC = ns.getNo2Koc().getData().value();
		NO3_KOC = ns.getNo3Koc().getData().value();
		NH4_KOC = ns.getNh4Koc().getData().value();
		ON_KOC = ns.getOnKoc().getData().value();
		OP_KOC = ns.getOpKoc().getData().value();
		DP_KOC = ns.getDpKoc().getData().value();
		NO2_Km = ns.getNo2Km().getData().value();
		NO3_Km = ns.getNo3Km().getData().value();
		NH4_Km = ns.getNh4Km().getData().value();
		ON_Km = ns.getOnKm().getData().value();
		OP_Km = ns.getOpKm().getData().value();
		DP_Km = ns.getDpKm().getData().value();
		
	}
	
}
