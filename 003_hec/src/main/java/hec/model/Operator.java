package hec.model;

/**
 * A logical operator joining a left and a right node.
 */
public abstract class Operator extends LogicNode {

	protected LogicNode left;
	protected LogicNode right;

	public Operator() {
	}

	public Operator(LogicNode left, LogicNode right) {
		this.left = left;
		this.right = right;
	}
}
