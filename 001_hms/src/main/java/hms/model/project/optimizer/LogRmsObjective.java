/*
 * Scores a simulated series against observations as the root mean square of base-10 log
 * differences, using only points whose observed value is not MISSING.
 */
package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

public class LogRmsObjective extends ObjectiveModel
{
	public LogRmsObjective(Optimizer2 owner, ObjectiveModel objectiveModel) {
		super(owner, objectiveModel);
	}

	public LogRmsObjective(Optimizer2 owner, LogRmsObjective objectiveModel) {
		super(owner, objectiveModel);
	}

    @Override
    public double computeObjective() {
        double rms, temp;
        doubleArrayContainer ordinates = new doubleArrayContainer();
        doubleArrayContainer observedOrdinates = new doubleArrayContainer();

        // The base class fills both containers. Index i is read from each, so the observed array
        // must hold at least ordinates.length values.
        loadOrdinates(ordinates, observedOrdinates);

        rms = 0.0;
        int counted = 0;
        for (int i = 0; i < ordinates.length; i++)
        {
            if( observedOrdinates.array[i] != MISSING) {

                // Example: simulated 100 against observed 10 gives 1, and simulated 10 against 10
                // gives 0, so these two points yield sqrt(0.5) ≈ 0.707. A zero value gives an
                // infinite log and a negative one gives NaN, and either carries into the result.
                temp = Math.log10(ordinates.array[i]) - Math.log10(observedOrdinates.array[i]);

                rms += (temp * temp);
                counted++;
            }
        }
        if(counted > 0) {
            rms = rms / counted;
            rms = Math.sqrt(rms);
        }
        else
        {
            // With no usable observations, MISSING is returned instead of dividing by zero.
            rms = MISSING;
        }
        return rms;
    }

	@Override
	public ObjectiveFunctionType getObjectiveType() { return ObjectiveFunctionType.RMS_LOGS; }

	@Override
	public void writeTo(PrintWriter out)
	{
		super.writeTo(out);
		out.println("End:");
	}
}
