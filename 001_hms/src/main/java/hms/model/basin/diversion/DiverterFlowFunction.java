/*
 * Supplies the function whose root gives the pump diverter's stage: for a trial stage z it sets
 * that stage on the pump at the diverter's current time and returns pump discharge plus the
 * diverter rating's flow at z, or the undefined marker if either is undefined.
 */
package hms.model.basin.diversion;

import hms.model.basin.Function;

class DiverterFlowFunction implements Function
{
	final PumpDiverter owner;
	PumpDiverter diverter;

	DiverterFlowFunction(PumpDiverter owner, PumpDiverter diverter)
		{ this.owner = owner; this.diverter = diverter; }

	@Override
	public double apply(double z)
	{
		diverter.pumpHydraulics.setTrialStage(z, diverter.time);
		double dqPump = diverter.hydraulicFlow(z);
		double dqDown = diverter.tailwaterFlow(z);

		// -3.4028234663852886E38 marks an undefined value
		if (dqPump == -3.4028234663852886E38 || dqDown == -3.4028234663852886E38)
			return -3.4028234663852886E38;
		return dqPump + dqDown;
	}
}
