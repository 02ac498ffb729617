package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * A ConditionalItem represents a single compare
 * operation in a Conditional.
 * <p>
 * A ConditionalItem consists of a ConditionalValue, ConditionalOperator, and
 * LogicalOperator.  The logical operator is optional.  The boolean result of an
 * evaluation of this item is a combination of the evaluation of the conditional values
 * (ConditionItem._value1 and ConditionItem._value2) and the ConditionalOperator.
 * This boolean result is either used directly, or used with the logical item and
 * the next ConditionalItem.
 * <p>
 * For example (A < B) && (C < D) AND (A <  C ) would be stored in three conditionalItems
 * <p>
 * 	Item1	(A <  B )	&&
 * <p>
 *	Item2	(C <  D )	and
 * <p>
 *	Item3	(A <  C ) no logical operator
 */

public class ConditionalItem implements AsciiSerializable, Cloneable {
	public static final int FIRST_CONDITIONAL_VALUE = 0;
	public static final int SECOND_CONDITIONAL_VALUE = 1;

	private LogicalOperator _logicalOperator;

	private ConditionalValue _value1 = new ConditionalValue();
	private ConditionalValue _value2 = new ConditionalValue();
	private ConditionalOperator _conditionalOperator;


	public Object clone() {
		Object obj =null;
		try {
			obj = super.clone();
		} catch (Exception ex) {
			return null;
		}

		// If the superclass clone fails, null is returned and no parts are copied.
		ConditionalItem condItem = (ConditionalItem) obj;

		LogicalOperator lo = null;
		try {
			// Each part is cloned so the copy shares no mutable operator or value with this item;
			// null parts stay null.
			lo = _logicalOperator == null ? null : (LogicalOperator)_logicalOperator.clone();
		}
		catch (Exception ex) {
			throw ex;
		}
		condItem._logicalOperator = lo;

		ConditionalOperator cop = null;
		try {
			cop = _conditionalOperator == null ? null : (ConditionalOperator) _conditionalOperator.clone();
		}
		catch (Exception ex) {
			throw ex;
		}
		condItem._conditionalOperator = cop;

		ConditionalValue cv1 = null;
		try {
			cv1 = _value1 == null ? null : (ConditionalValue) _value1.clone();
		}
		catch (Exception ex) {
			throw ex;
		}
		condItem._value1 = cv1;

		ConditionalValue cv2 = null;
		try {
			cv2 = _value2 == null ? null : (ConditionalValue) _value2.clone();
		}
		catch (Exception ex) {
			throw ex;
		}
		condItem._value2 = cv2;

		return condItem;
	}

	/** Pass any conditional data items with parent/local time series to this conditional instance */
	public void updateParentData( Conditional parentCond ) {
		_value1.updateParentData( parentCond );
		_value2.updateParentData( parentCond );
	}

	/**
	 * This method is responsible for evaluating the conditional associated with the runTimeStep
	 * passed into this method.
	 * @param runTimeStep	the current runTime step
	 */
	public boolean evaluate(RunTimeStep runTimeStep) {
		// The conditional operator must be set before evaluation; parenthesis items clear it, so
		// evaluating one throws NullPointerException.
		return _conditionalOperator.compare(_value1, _value2, runTimeStep);
	}

	public ConditionalValue getConditionalValue(int index) {

		try
		{
			if( index == FIRST_CONDITIONAL_VALUE )
				return _value1;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			if( index == SECOND_CONDITIONAL_VALUE)
				return _value2;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		// Any index other than the two constants gives null.
		return null;
	}

	/**
	 * Handles a change to a conditional value.
	 * @param index index to set
	 * @param conditionalValue value for the index
	 */
	public void setConditionalValue(int index, ConditionalValue conditionalValue) {

		try
		{
			if( index == FIRST_CONDITIONAL_VALUE ) {
				_value1 = conditionalValue;
				// Setting a null first value leaves the second value and the operator untouched.
				if( _value1 == null )
					return;
				// check to see if new type is a parenthesis
				if(_value1.getType() == ConditionalValue.OPEN_PAREN_TYPE  ||
				   _value1.getType() == ConditionalValue.CLOSE_PAREN_TYPE ){

				   // A parenthesis item has no right side or comparison, so both are reset when
				   // the first value becomes a parenthesis.
				   _value2 = new ConditionalValue();
				   _conditionalOperator = null;
			   }

			}
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			if( index == SECOND_CONDITIONAL_VALUE )
				_value2 = conditionalValue;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

	}

	public LogicalOperator getLogicalOperator() {
		return _logicalOperator;
	}

	public void setLogicalOperator(LogicalOperator op) {
		_logicalOperator = op;
	}

	public ConditionalOperator getConditionalOperator() {
		return _conditionalOperator;
	}

	public void setConditionalOperator(ConditionalOperator op) {
		_conditionalOperator = op;
	}

	public String expressionString() {
		String expression = "";
		String _v1 = "";
		String _v2 = "";

		try {
			_v1 = _value1 == null ? "" : _value1.toString();
		}
		catch(IllegalArgumentException iae) {
			throw iae;
		}

		try {
			_v2 = _value2 == null ? "" : _value2.toString() ;
		}
		catch(IllegalArgumentException iae) {
			throw iae;
		}

		String _cond = "";
		try {
			_cond = _conditionalOperator == null ? "" : _conditionalOperator.toString();
		}
		catch(IllegalArgumentException iae) {
			throw iae;
		}


		// Missing parts print as empty strings, so a parenthesis item prints as "( " followed by
		// two spaces.
		expression += _v1 + " " + _cond + " " + _v2;

		return expression;

	}

	/**
	 * Returns a String for this ConditionalItem.
	 * @return a String for this ConditionalItem
	 */
	public String toString() {
		return expressionString();
	}
	/**
	 * Return the Object associated with the named Field.
	 * @param field Field
	 * @return the Object associated with the named Field
	 */
	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException iae) {
			return null;
		}
	}

	/**
	 * Sets the value of the named field as an object.
	 * @param field Field
	 * @param value the Object to set in the specified field
	 * @return true if the operation succeeded, false if the operation does not succeed
	 */
	 public boolean setFieldObject(Field field, Object value) {
		try {
			field.set(this, value);
			return true;
		} catch (IllegalAccessException iae) {
			return false;
		} catch (IllegalArgumentException iare) {
			return false;
		}
	}
}
