package hec.model;

/**
 * A node inside a logical expression can be parenthesized. Such a parenthesized
 * node can act like any other LogicNode. It just happens to be a child of a Block.
 * This is useful in maintaining the correct structure of the logic expression tree.
 */
public class Block extends Operand  {
	LogicNode childNode = null;

	public void setChildNode( LogicNode node ) {
		childNode = node;
	}

	public LogicNode getChildNode() {
		return childNode;
	}
	public boolean	evaluate( RunTimeStep timeStep ){
		try
		{
			// An empty block is a setup error, reported rather than evaluated as true or false.
			if (childNode == null)
				throw new IllegalStateException(
					"Cannot Evaluate a Block node with a null child");
			return childNode.evaluate( timeStep );
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}


	}

	public String toString() {
		String temp = "";
		try
		{
			if( childNode != null )
				temp = childNode.toString();
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}

		// An empty block prints as " (  ) " so the parentheses still show.
		return " ( " + temp + " ) ";
	}
}
