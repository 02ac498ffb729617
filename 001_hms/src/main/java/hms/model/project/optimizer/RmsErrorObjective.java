/*
 * Computes the plain root mean square difference between simulated and observed values, counting
 * only points whose observation is not MISSING.
 */
package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

public class RmsErrorObjective extends ObjectiveModel
{
	public RmsErrorObjective(Optimizer2 owner, ObjectiveModel objectiveModel) {
		super(owner, objectiveModel);
	}

	public RmsErrorObjective(Optimizer2 owner, RmsErrorObjective objectiveModel) {
		super(owner, objectiveModel);
	}

    @Override
    public double computeObjective() {
        double rms, temp;
        doubleArrayContainer ordinates = new doubleArrayContainer();
        doubleArrayContainer observedOrdinates = new doubleArrayContainer();

        loadOrdinates(ordinates, observedOrdinates);

        rms = 0.0;
        int counted = 0;
        for (int i = 0; i < ordinates.length; i++)
        {
            if(observedOrdinates.array[i] != MISSING) {
                temp = (ordinates.array[i] - observedOrdinates.array[i]);
                // Example: residuals of 3 and 4 give (9 + 16) / 2 = 12.5 and a root of about 3.54.
                rms += (temp * temp);
                counted++;
            }
        }
        // counted is the number of non-MISSING points, not the series length, so gaps in the
        // observations do not dilute the mean.
        if(counted > 0) {
            rms = rms / counted;
            rms = Math.sqrt(rms);
        } else {
            // MISSING signals that no point could be compared, which avoids a division by zero.
            rms = MISSING;
        }
        return rms;
    }

	@Override
	public ObjectiveFunctionType getObjectiveType() { return ObjectiveFunctionType.RMS_ERROR; }

	@Override
	public void writeTo(PrintWriter out)
	{
		// After the base class writes its fields, the End: line closes this objective's block.
		super.writeTo(out);
		out.println("End:");
	}
}
