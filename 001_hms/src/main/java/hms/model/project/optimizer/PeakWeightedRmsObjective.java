/*
 * Computes a root mean square error in which each squared residual is weighted by how its observed
 * value compares with the mean of the observations. Errors where observed values are above the
 * mean therefore count more than errors below it.
 */
package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

public class PeakWeightedRmsObjective extends ObjectiveModel
{
	public PeakWeightedRmsObjective(Optimizer2 owner) {
		super(owner);
	}

	public PeakWeightedRmsObjective(Optimizer2 owner, ObjectiveModel objectiveModel) {
		super(owner, objectiveModel);
	}

	public PeakWeightedRmsObjective(Optimizer2 owner, PeakWeightedRmsObjective objectiveModel) {
		super(owner, objectiveModel);
	}

    @Override
    public double computeObjective() {
        double rms, temp2, avg;
        doubleArrayContainer ordinates = new doubleArrayContainer();
        doubleArrayContainer observedOrdinates = new doubleArrayContainer();

        loadOrdinates(ordinates, observedOrdinates);

        // The method makes two passes. The first gets the mean and count of the non-MISSING
        // observations, which the second needs for the weights and for the final division.
        avg = rms = 0.0;
        int counted = 0;
        for (int i = 0; i < ordinates.length; i++)
        {
            if(observedOrdinates.array[i] != MISSING) {
                avg += observedOrdinates.array[i];
                counted++;
            }
        }
        if(counted > 0) {
            avg = avg/counted;
            for (int i = 0; i < ordinates.length; i++)
            {
                if(observedOrdinates.array[i] != MISSING) {
                    temp2 = (ordinates.array[i] - observedOrdinates.array[i]);
                    temp2 *= temp2;
                    // The weight is (observed + mean) / (2 * mean), which is 1 at the mean and
                    // above 1 over it. Example: observed 10 and 30 (mean 20), simulated 12 and 27:
                    // 4 * 0.75 + 9 * 1.25 = 14.25, divided by 2 gives 7.125, with a root of about
                    // 2.67.
                    rms = rms + temp2 * (observedOrdinates.array[i] + avg) / (2.0 * avg);
                }
            }
            rms = Math.sqrt(rms / counted);
        } else {
            // Returned when no observation is usable.
            rms = MISSING;
        }
        return rms;
    }

	@Override
	public ObjectiveFunctionType getObjectiveType() { return ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR; }

	@Override
	public void writeTo(PrintWriter out)
	{
		super.writeTo(out);
		out.println("End:");
	}
}
