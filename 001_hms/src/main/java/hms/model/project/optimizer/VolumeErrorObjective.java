/*
 * Scores a simulation by the percent difference between simulated and observed volumes. Each
 * volume is integrated by the trapezoid rule over the intervals where both observed endpoints are
 * present.
 */
package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

public class VolumeErrorObjective extends ObjectiveModel
{
	public VolumeErrorObjective(Optimizer2 owner, ObjectiveModel objectiveModel) {
		super(owner, objectiveModel);
	}

	public VolumeErrorObjective(Optimizer2 owner, VolumeErrorObjective objectiveModel) {
		super(owner, objectiveModel);
	}

    @Override
    public double computeObjective() {
        doubleArrayContainer ordinates = new doubleArrayContainer();
        doubleArrayContainer observedOrdinates = new doubleArrayContainer();

        loadOrdinates(ordinates, observedOrdinates);
        double flow, oValue, vol, vol2;
        flow = oValue = vol = vol2 = 0.0;
        // The interval comes from the owning optimizer and multiplies both volumes, so it cancels
        // in the ratio. It matters only when it is zero, which leaves the observed volume at 0 and
        // yields MISSING.
        int factor = this.getOwner().getTimeInterval();
        // Trapezoid volumes per interval, pairing i with i-1, hence the start at 1. An interval is
        // skipped when observed[i] or observed[i-1] is missing.
        for (int i = 1; i < ordinates.length; i++)
        {
            if(observedOrdinates.array[i] != MISSING
                    && observedOrdinates.array[i - 1] != MISSING) {
                flow = 0.5 * (observedOrdinates.array[i] + observedOrdinates.array[i - 1]);
                oValue += flow * factor;
                vol2 = 0.5 * (ordinates.array[i] + ordinates.array[i - 1]);
                // Simulated values are summed over exactly the intervals used for the
                // observations, so both volumes cover the same time spans.
                vol += vol2 * factor;
            }
        }
        double result;
        if(oValue > 0)
        {
            vol = Math.abs(oValue - vol);
            // Example: observed 10 then 20, simulated 10 then 30, interval 60. The observed volume
            // is 15 * 60 = 900 and the simulated volume is 20 * 60 = 1200, so the error is 100 *
            // 300 / 900 ≈ 33.3.
            result = 100 * vol / oValue;
        }
        else
        {
            // A non-positive observed volume returns MISSING instead of a division by zero or a
            // negative percentage.
            result = MISSING;
        }

        return result;
    }

	@Override
	public ObjectiveFunctionType getObjectiveType() { return ObjectiveFunctionType.PERCENT_ERROR_VOLUME; }

	@Override
	public void writeTo(PrintWriter out)
	{
		super.writeTo(out);
		out.println("End:");
	}
}
