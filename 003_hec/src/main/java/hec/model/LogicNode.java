package hec.model;

import java.io.Serializable;

/**
 * A node of a logical expression tree: an operator joining two nodes, or an operand (a block
 * or a condition); it evaluates to true or false at a step of a run.
 */
public abstract class LogicNode implements Serializable {

	public abstract boolean evaluate(RunTimeStep runTimeStep);
}
