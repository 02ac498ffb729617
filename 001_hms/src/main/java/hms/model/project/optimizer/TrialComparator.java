/*
 * Orders optimizer trials by compareByTrialId. compare casts both arguments, so any argument that
 * is not an OptimizerTrial throws ClassCastException.
 */
package hms.model.project.optimizer;

import java.util.Comparator;

/** 
 * A comparator for optimizer trials.
 */

public class TrialComparator implements Comparator {

    public int compareTrials(OptimizerTrial t1, OptimizerTrial t2) {
        return t1.compareByTrialId(t2);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareTrials((OptimizerTrial)obj1, (OptimizerTrial)obj2);
    }

}
