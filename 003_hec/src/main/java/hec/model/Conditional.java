package hec.model;

import java.util.Vector;

/**
 * A logical expression of conditional items, evaluated at a run's time step: each item's
 * comparison joins the next item's by the item's logical operator (AND before OR), and items
 * whose first value is a parenthesis group those between them.
 */
public class Conditional implements Cloneable
{
	private Vector _items = new Vector();

	public Vector getConditionalItems()
	{
		return _items;
	}

	public void addConditionalItem(ConditionalItem item)
	{
		_items.add(item);
	}

	public void setConditionalItems(Vector items)
	{
		_items = items == null ? new Vector() : items;
	}

	/** every item takes the data of this conditional's time series */
	public void updateParentData()
	{
		for (int i = 0; i < _items.size(); i++)
			((ConditionalItem)_items.get(i)).updateParentData(this);
	}

	public Object clone()
	{
		Conditional c = new Conditional();
		for (int i = 0; i < _items.size(); i++)
			c._items.add(((ConditionalItem)_items.get(i)).clone());
		return c;
	}

	/** whether the expression holds at the time step; an empty one holds */
	public boolean evaluate(RunTimeStep runTimeStep)
	{
		if (_items.isEmpty())
			return true;
		int[] pos = {0};
		return orExpression(pos, runTimeStep);
	}

	private static int parenType(ConditionalItem item)
	{
		ConditionalValue v = item.getConditionalValue(ConditionalItem.FIRST_CONDITIONAL_VALUE);
		return v == null ? -1 : v.getType();
	}

	private static int logical(ConditionalItem item)
	{
		LogicalOperator op = item.getLogicalOperator();
		return op == null ? LogicalOperator.NO_OPERATOR : op.getOperator();
	}

	/** terms joined by OR, up to a closing parenthesis or the end */
	private boolean orExpression(int[] pos, RunTimeStep step)
	{
		boolean result = andExpression(pos, step);
		while (pos[0] < _items.size() && pos[0] > 0 && logical((ConditionalItem)_items.get(pos[0] - 1)) == LogicalOperator.OR_OPERATOR
				&& parenType((ConditionalItem)_items.get(pos[0])) != ConditionalValue.CLOSE_PAREN_TYPE)
		{
			boolean next = andExpression(pos, step);
			result = result || next;
		}
		return result;
	}

	/** factors joined by AND */
	private boolean andExpression(int[] pos, RunTimeStep step)
	{
		boolean result = factor(pos, step);
		while (pos[0] < _items.size() && logical((ConditionalItem)_items.get(pos[0] - 1)) == LogicalOperator.AND_OPERATOR
				&& parenType((ConditionalItem)_items.get(pos[0])) != ConditionalValue.CLOSE_PAREN_TYPE)
		{
			boolean next = factor(pos, step);
			result = result && next;
		}
		return result;
	}

	/** one comparison, or a parenthesized expression; the index moves past it */
	private boolean factor(int[] pos, RunTimeStep step)
	{
		ConditionalItem item = (ConditionalItem)_items.get(pos[0]++);
		if (parenType(item) == ConditionalValue.OPEN_PAREN_TYPE)
		{
			boolean result = pos[0] < _items.size() && orExpression(pos, step);
			if (pos[0] < _items.size() && parenType((ConditionalItem)_items.get(pos[0])) == ConditionalValue.CLOSE_PAREN_TYPE)
				pos[0]++;
			return result;
		}
		return item.evaluate(step);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < _items.size(); i++)
		{
			ConditionalItem item = (ConditionalItem)_items.get(i);
			sb.append(item.expressionString());
			if (logical(item) != LogicalOperator.NO_OPERATOR)
				sb.append(' ').append(item.getLogicalOperator()).append(' ');
		}
		return sb.toString().trim();
	}
}
