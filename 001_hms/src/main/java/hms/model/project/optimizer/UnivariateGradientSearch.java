package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;

import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 Model class for performing univariate gradient searches.
 */
public class UnivariateGradientSearch extends SearchModel {
    /**
     * 0.01 is the reference value for getBestObjective and isConverged.
     */
    private static final HecDouble TOLERANCE = new HecDouble(0.01, 2);
    
    /**
     Creates a new instance of a univariate gradient search in the specified
     optimizer.
     
     @param parameter the optimizer model which this search belongs to
     */
    public UnivariateGradientSearch(Optimizer2 parameter) {
        super(parameter);
        // Epsilon
        setTolerance(TOLERANCE);
        // Defaults
        setMaxIterations("50");
    }
    
    /**
     Creates a new univariate gradient search as an exact copy of another search.
     
     @param owner the optimizer model which owns the new search
     @param source the model used as the basis for the new search
     */
    public UnivariateGradientSearch(Optimizer2 owner, UnivariateGradientSearch source) {
        super(owner, source);
    }
    
    /**
     Returns the type of search used by this model.
     
     @return the type of search used by this model
     */
    @Override
    public SearchMethodType getSearchType() {
        return SearchMethodType.UNIVARIATE_GRADIENT;
    }
    
    /**
     Returns the value of the default tolerance of this search.
     
     @return the value of the default tolerance
     */
    @Override
    public double getBestObjective() {
        return UnivariateGradientSearch.TOLERANCE.value();
    }
    
    /**
     Returns {@code true} if the tolerance setting of this search is greater than the
     default tolerance.
     
     @return {@code true} if the tolerance setting exceeds the default, {@code false} otherwise
     */
    @Override
    public boolean isConverged() {
        boolean result = false;
        // The comparison is strictly greater, so a tolerance of exactly 0.01 does not count as
        // converged.
        if(getTolerance().value() > TOLERANCE.value()) {
            result = true;
        }
        return result;
    }
    
    /**
     Searches the parameter set for the space.
     
     @param A Parameter value array
     @param N number of parameter elements being considered
     @param M objective function used to evaluate parameter sets
     @param C flag passed to every evaluation after the first one
     @return {@code 0} if the search completed, {@code -1} if an evaluation gave no
      value or the search was interrupted
     */
    @Override
    public int search(ParameterValue[] A, int N, ObjectiveModel M, boolean C) {
        Optimizer2 optimizer = getOwner();
        
        boolean BDONE = false;
        // Return code of -1 means method was interrupted
        int IRET = 0;
        
        // F(3) holds results of three most recent evaluations
        double F[] = new double[3];
        // G holds the relative improvement obtained for each parameter
        double G[] = new double[N];
        int ID = 0;
        int ITMIN;
        
        // Segments used when the curvature of the objective gives no step
        double BELO = -100.0 / 3;
        double ABOVE = 50;
        
        // SPAR is the base parameter
        ParameterValue SPAR;
        
        ParameterValue TEMP;
        
        // Allows at least one iteration per parameter. ITMIN is the number of round-robin passes:
        // 40 iterations with N = 4 give min(3, 10) = 3, and with N = 20 they give 2. N must be at
        // least 1, because 0 makes the integer division throw ArithmeticException.
        int maxIterations = Math.max(getMaxIterations().intValue(), N);
        ITMIN = Math.min(3, maxIterations/N);
        SPAR = A[ID];
        
        // Evaluate initial parameter set
        F[0] = M.evaluate(A, N, true);
        // See if interrupted, or if bad parameter set
        if(F[0] == -3.4028234663852886E38) {
            return -1;
        }
        // Only this first evaluation passes true; every later one passes C.
        setBestValue(F[0]);
        // Record value of F(A)
        double[] initialValue = new double[N];
        // A must not hold more than N entries, since initialValue has only N slots.
        for (int i = 0; i < A.length; i++) {
            initialValue[i] = A[i].value();
        }
        optimizer.recordIteration(getBestValue(), initialValue);
        
        // Iteration counter
        int ITER = 1;
        
        // Number of completed passes over all parameters
        int IONPAS = 0;
        // ITER already counts the initial evaluation, so at most maxIterations - 1 search
        // iterations follow.
        while(ITER < maxIterations && !BDONE) {
            // Give up if the best value has become undefined
            if(getBestValue() == -3.4028234663852886E38) {
                IRET = -1;
                break;
            }
            // Increment iteration counter
            ITER++;
            // F1 is function evaluated at base value
            double F1 = F[0];
            
            // Step 1% below the base value
            TEMP = ParameterValue.scaledCopy(0.99, SPAR);
            // Each probe replaces A[ID] in place and commits it before evaluating. The other
            // parameters keep their current values.
            A[ID] = TEMP;
            A[ID].commit();
            ParameterValue PAR1 = A[ID];
            F[1] = M.evaluate(A, N, C);
            if(F[1] == -3.4028234663852886E38) {
                IRET = -1;
                break;
            }

            // Step 2% below the base value
            TEMP = ParameterValue.scaledCopy(0.98, SPAR);
            A[ID] = TEMP;
            A[ID].commit();
            ParameterValue PAR2 = A[ID];
            F[2] = M.evaluate(A, N, C);
            if(F[2] == -3.4028234663852886E38) {
                IRET = -1;
                break;
            }

            // At this point, F holds function values at the base value and both steps
            double AB = F[1] - F1;
            // AB and BC are the changes over the first and second 1% steps downward. ABBC, their
            // difference, picks the step rule below.
            double BC = F[2] - F[1];
            double ABBC = BC - AB;
            double SEGMNT;
            // If ABBC > 0, just move along at segment
            if(ABBC > 0) {
                // Example: AB = -2 and BC = -1 give ABBC = 1 and SEGMNT = 2 - 0.5 = 1.5.
                SEGMNT = (AB / BC) - 0.5;
            } else if(ABBC < 0) {
                if(AB <= 0) {
                    // BELO is about -33.3 and ABOVE is 50. These are the fixed segments used when
                    // ABBC is not positive.
                    SEGMNT = BELO;
                } else {
                    SEGMNT = ABOVE;
                }
            } else if(AB < 0) {
                SEGMNT = BELO;
            } else if(AB == 0) {
                SEGMNT = 0;
            } else {
                SEGMNT = ABOVE;
            }

            // Segment is a percentage change of the base value
            double SCALE = 1 + (0.01 * SEGMNT);
            
            // SCALE is 1 plus SEGMNT percent. BELO gives about 0.667, ABOVE gives 1.5, and a zero
            // segment gives 1.0.
            TEMP = ParameterValue.scaledCopy(SCALE, SPAR);
            A[ID] = TEMP;
            A[ID].commit();
            F[0] = M.evaluate(A, N, C);

            if(F[0] == -3.4028234663852886E38) {
                IRET = -1;
                break;
            }
            
            // F1 is the value before this iteration moved anything. A worse shifted point triggers
            // one retreat evaluation.
            if(F[0] > F1) {
                // Move back towards the base value
                TEMP = ParameterValue.scaledCopy(1 + (0.3 * 0.01 * SEGMNT), SPAR);
                A[ID] = TEMP;
                A[ID].commit();
                F[0] = M.evaluate(A, N, C);

                if(F[0] == -3.4028234663852886E38) {
                    IRET = -1;
                    break;
                }

                // Still worse than the base value?
                if(F[0] > F1) {
                    // Fall back to the best of the earlier steps
                    if(F[2] < F1 && F[2] <= F[1]) {
                        A[ID] = PAR2;
                        G[ID] = 1 - (F[2] / F1);
                    } else if(F[1] < F1) {
                        A[ID] = PAR1;
                        G[ID] = 1 - (F[1] / F1);
                    } else {
                        A[ID] = SPAR;
                        G[ID] = 0;
                    }

                    F[0] = M.evaluate(A, N, C);
                    if(F[0] == -3.4028234663852886E38) {
                        IRET = -1;
                        break;
                    }
                } else {
                    // Gradient improvement
                    G[ID] = 1 - (F[0] / F1);
                }

                // Set best value
                setBestValue(F[0]);
            } else {
                // Gradient improvement
                G[ID] = 1 - (F[0] / F1);
                // Set best value
                setBestValue(F[0]);
            }

            // Now check percent reduction
            if(IONPAS >= ITMIN) {
                // For the first ITMIN passes parameters are visited in turn. After that, each
                // iteration moves the parameter with the largest stored gain and stops once that
                // gain falls below the tolerance.
                double GMAX = 0;

                // G keeps the gains from earlier visits, and only the parameter just moved is
                // updated. If no gain is positive, GMAX stays 0 and ID is unchanged.
                for (int I = 1; I <= N; I++) {
                    if(G[(I - 1)] > GMAX) {
                        GMAX = G[(I - 1)];
                        ID = I - 1;
                    }
                }

                if(GMAX < getTolerance().value()) {
                    BDONE = true;
                }
            } else {
                ID++;

                if(ID >= N) {
                    ID = 0;
                    IONPAS++;
                }
            }
            
            // Base parameter for the next iteration
            SPAR = A[ID];
            // F[0] now belongs to the whole current A, so it serves as F1 for the next iteration
            // even when ID has moved on.
            double[] iterationVals = new double[N];
            for (int i = 0; i < A.length; i++) {
                iterationVals[i] = A[i].value();
            }
            optimizer.recordIteration(getBestValue(), iterationVals);
            // Let other threads run
            Thread.yield();
            // Go do another
        }

        // See if any improvement.
        double GMAX = 0;

        // Recomputed here because the check inside the loop is out of scope and skipped until
        // ITMIN passes are complete.
        for (int I = 1; I <= N; I++) {
            if(G[(I - 1)] > GMAX) {
                GMAX = G[(I - 1)];
            }
        }
        
        // Print out message
        Object[] args = {String.valueOf(ITER), null};
        // The largest gain is shown as a percentage with one or two decimals, so 0.0034 shows as
        // "0.34%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(2);
        args[1] = nf.format(GMAX);
       
        // Note 14451 is sent only when the gain is below the tolerance and no evaluation failed.
        // Otherwise 14450 is sent, showing "undefined" in place of the percentage after a failure.
        if(GMAX < getTolerance().value() && IRET >= 0) {
            ErrorProcessor.notifyError(14451, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        } else {
            if(IRET < 0)
                args[1] = "undefined";
            ErrorProcessor.notifyError(14450, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        
        // 0 when the loop ends normally. -1 when any evaluation returned -3.4028234663852886E38.
        return IRET;
    }
    
    /**
     Writes the contents of this search to a text file.
     
     @param writer the writer for the text file
     */
    @Override
    public void writeTo(PrintWriter writer) {
        super.writeTo(writer);
        writer.println("End:");
    }
}
