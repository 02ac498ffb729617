package hms.model.project.optimizer;

import hec.heclib.util.doubleArrayContainer;

import java.io.PrintWriter;

/**
 A model class representing an objective function which minimizes
 the sum of absolute residuals.
 */
public class SumAbsoluteResidualsObjective extends ObjectiveModel {
    /**
     Creates a new sum absolute residual objective for the specified optimizer and model
     implementation.
     
     @param owner the optimizer model which owns the objective
     @param source an additional model to use as the basis for this model
     */
    public SumAbsoluteResidualsObjective(Optimizer2 owner, ObjectiveModel source) {
        // Keeps the state of source through the superclass. The copy constructor below does the
        // same for an objective of this exact type.
        super(owner, source);
    }
    
    /**
     Creates a new sum absolute residual objective which is an exact copy of another.
     
     @param owner the optimizer model which owns the objective
     @param source an additional model to copy
     */
    public SumAbsoluteResidualsObjective(Optimizer2 owner, SumAbsoluteResidualsObjective source) {
        super(owner, source);
    }
    
    /**
     Calculates the value for this objective function.
     
     @return the value of the objective function
     */
    @Override
    public double objectiveValue() {
        double result = 0.0;
        doubleArrayContainer topArray = new doubleArrayContainer();
        doubleArrayContainer bottomArray = new doubleArrayContainer();
        // fillValues fills both containers. The loop runs over topArray.length, so bottomArray
        // must hold at least as many entries. Empty containers give 0.0.
        fillValues(topArray, bottomArray);
        for (int i = 0; i < topArray.length; i++) {
            // Points whose bottom value equals -3.4028234663852886E38 are skipped and add nothing.
            // Example: top {5, 7, 2} and bottom {4, skipped, 5} give |5-4| + |2-5| = 4.
            if(bottomArray.array[i] != MISSING) {
                result += Math.abs(topArray.array[i] - bottomArray.array[i]);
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
        return ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS;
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
