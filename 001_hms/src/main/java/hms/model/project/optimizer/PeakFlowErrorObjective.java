/*
 * Scores a simulation by the percent difference between its highest simulated value and the
 * highest non-MISSING observed value.
 */
package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

public class PeakFlowErrorObjective extends ObjectiveModel
{
	public PeakFlowErrorObjective(Optimizer2 owner, ObjectiveModel objectiveModel) {
		super(owner, objectiveModel);
	}

	public PeakFlowErrorObjective(Optimizer2 owner, PeakFlowErrorObjective objectiveModel) {
		super(owner, objectiveModel);
	}

    @Override
    public double computeObjective() {
        doubleArrayContainer ordinates= new doubleArrayContainer();
        doubleArrayContainer observedOrdinates = new doubleArrayContainer();
        double peakError, opeak, peak, result;

        loadOrdinates(ordinates, observedOrdinates);
        // Both peaks are seeded from index 0, so the loop starts at 1. Only the later observed
        // values go through the MISSING test.
        peak = ordinates.array[0];
        opeak = observedOrdinates.array[0];

        for (int i = 1; i < ordinates.length; i++)
        {
            if (ordinates.array[i] > peak)
            {
                peak = ordinates.array[i];
            }
            if(observedOrdinates.array[i] != MISSING && observedOrdinates.array[i] > opeak)
            {
                opeak = observedOrdinates.array[i];
            }
        }
        if(opeak > 0) {
            // Example: a simulated peak of 120 and an observed peak of 100 give 100 * 20 / 100 =
            // 20. Because of the absolute value, over- and under-prediction by the same amount
            // score alike.
            peakError = 100 * Math.abs(peak - opeak) / opeak;
            result = peakError;
        } else {
            // A zero observed peak would divide by zero and a negative one would give a negative
            // percentage, so MISSING is returned instead.
            result = MISSING;
        }

        return result;
    }

	@Override
	public ObjectiveFunctionType getObjectiveType() { return ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW; }

	@Override
	public void writeTo(PrintWriter out)
	{
		super.writeTo(out);
		out.println("End:");
	}
}
