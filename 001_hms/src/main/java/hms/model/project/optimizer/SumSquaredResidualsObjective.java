package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

/**
 A model class representing an objective function which minimizes
 the sum of squared residuals.
 */
public class SumSquaredResidualsObjective extends ObjectiveModel {
    /**
     Creates a new sum squared residual objective for the specified optimizer and model
     implementation.
     
     @param owner the optimizer model which owns the objective
     @param source an additional model to use as the basis for this model
     */
    public SumSquaredResidualsObjective(Optimizer2 owner, ObjectiveModel source) {
        super(owner, source);
    }
    
    /**
     Creates a new sum squared residual objective which is an exact copy of another.
     
     @param owner the optimizer model which owns the objective
     @param source an additional model to copy
     */
    public SumSquaredResidualsObjective(Optimizer2 owner, SumSquaredResidualsObjective source) {
        super(owner, source);
    }
    
    /**
     Calculates the value for this objective function.
     
     @return the value of the objective function
     */
    @Override
    public double objectiveValue() {
        // Empty containers give 0.0. The loop runs over topArray.length, so bottomArray must be at
        // least that long.
        double result = 0.0;
        double diff;
        doubleArrayContainer topArray = new doubleArrayContainer();
        doubleArrayContainer bottomArray = new doubleArrayContainer();
        fillValues(topArray, bottomArray);
        for (int i = 0; i < topArray.length; i++) {
            // Points whose bottom value equals -3.4028234663852886E38 are skipped.
            if(bottomArray.array[i] != MISSING) {
                diff = topArray.array[i] - bottomArray.array[i];
                // Squaring weighs large misses more than the absolute form does. Top {5, 7, 2} and
                // bottom {4, skipped, 5} give 1 + 9 = 10.
                result += diff*diff;
            }
        }
        return result;
   }
    
    /**
     Returns the type of objective function represented by this model.
     
     @return the type of objective function represented by this model
     */
    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.SUM_SQUARED_RESIDUALS;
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
