package hec.model;

/**
 * This class is for a Or operator
 *
 *
 */
public class OrOperator extends Operator {

    /** Create a new OrOperator */
    public OrOperator() {
        super();
    }

    /**
     * Constructor
     *
     * @param a LogicNode
     * @param b LogicNode
     */
    public OrOperator(LogicNode a, LogicNode b) {
        super(a, b);
    }

    /**
     * evaluate the operation
     *
     * @param rts TimeStep
     * @return true or false
     */
    public boolean evaluate(RunTimeStep rts) {
        try {
        // Both children are required; a single-child tree is rejected rather than treated as that
        // child alone.
        if (left == null || right == null) {
            throw new IllegalStateException("Can't Evalutate the Or Operation with only one child");
        }

        // Evaluation short-circuits, so right is not evaluated when left is true.
        if (left.evaluate(rts) || right.evaluate(rts)) {
            return true;
        }
        } catch(IllegalStateException e) {
            throw e;
        }

        return false;
    }

    public String toString() {
        // Throws if either child is null, unlike evaluate which reports it clearly.
        return left.toString() + " || " + right.toString();
    }

}
