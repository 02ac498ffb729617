/*
 * Evaluates a boolean AND of two child LogicNodes for a RunTimeStep, requiring both children to be
 * set, and renders it as "left && right".
 */
package hec.model;

/**
 * And Operator performs a boolean And operation on its child nodes
 */
public class AndOperator extends Operator {
	public AndOperator() {
	}
	public AndOperator(LogicNode left, LogicNode right) {
		super(left, right);
	}
	public boolean evaluate( RunTimeStep runTimeStep) {
		try
		{
			if (left != null && right!= null) {
				boolean result = left.evaluate(runTimeStep);
				// Short-circuits, so the right child is evaluated only when the left one is true.
				if (result)
					return right.evaluate(runTimeStep);
				else
					return false;
			}
			else
				throw new IllegalStateException(
					"Can't Evalutate the And Operation with only one child");
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}



	}

	public String toString() {
		return left.toString() + " && " + right.toString();
	}
}
