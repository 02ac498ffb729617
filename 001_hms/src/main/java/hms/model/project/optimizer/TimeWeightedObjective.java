package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

public class TimeWeightedObjective extends ObjectiveModel {
    /**
     Creates a new time-weighted objective for the specified optimizer and model
     implementation.
     
     @param owner the optimizer model which owns the objective
     @param source an additional model to use as the basis for this model
     */
    public TimeWeightedObjective(Optimizer2 owner, ObjectiveModel source) {
        super(owner, source);
    }
    
    /**
     Creates a new time-weighted objective which is an exact copy of another.
     
     @param owner the optimizer model which owns the objective
     @param source an additional model to copy
     */
    public TimeWeightedObjective(Optimizer2 owner, TimeWeightedObjective source) {
        super(owner, source);
    }
    
    /**
     Calculates the value for this objective function.
     
     @return the value of the objective function
     */
    @Override
    public double objectiveValue() {
        double result = 0.0, weightedSum = 0.0, index = 0.0;
        doubleArrayContainer observed = new doubleArrayContainer();
        doubleArrayContainer simulated = new doubleArrayContainer();
        fillValues(observed, simulated);
        // The first pass counts n, the usable points, because the mean below needs it before any
        // sum is taken.
        int n = 0;
        for (int i = 0; i < observed.length; i++) {
            if(simulated.array[i] != MISSING) {
                n++;
            }
        }
        for (int i = 0; i < observed.length; i++) {
            if(simulated.array[i] != MISSING) {
                result = simulated.array[i] - observed.array[i];
                // Weight by the position of the value in the full series
                index = observed.length > 1 ? i/((double) (observed.length-1)) : 0.0;
                // Residual and position are both squared. With five usable points in a row, n = 5,
                // so i = 2 has index 0.5 and adds a quarter of its squared residual, while i = 0
                // adds nothing. Skipped points still advance i.
                weightedSum += result*result*index*index;
            }
        }
        // With no counted point the missing marker is returned, as the RMS objectives do.
        if(n == 0) {
            return MISSING;
        }
        // This is the root of the mean weighted square over the n counted points. The sign of
        // simulated minus observed is lost by squaring.
        double result2 = weightedSum/n;
        return Math.sqrt(result2);
    }
    
    /**
     Returns the type of objective function represented by this model.
     
     @return the type of objective function represented by this model
     */
    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION;
    }
    
    /**
     Writes the contents of this objective function to a text file.
     
     @param writer the writer for the text file
     */
    @Override
    public void writeTo(PrintWriter writer) {
        super.writeTo(writer);
        writer.println("End:");
    }
}
