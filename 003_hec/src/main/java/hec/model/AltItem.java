package hec.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * An AltItem is a key for storing alternative specific values
 * in a MetaLabeledData object</p>
 * The AltItems refer to each other by an int position and a program name.</p>
 * @see ModelRun
 * @see MetaLabeledData
 */
public class AltItem implements Serializable, Cloneable, AsciiSerializable
{
	/**
	 * Constant ALT_INDEX to indicate unknown alt index.
	 */
	public static final int NO_ALT_INDEX = -1;
	private String _program;
	private String _altName;
	private int _inputPos;
	/**
	 * -1 means no model position has been assigned; every constructor sets it so, except the copy
	 * constructor, which copies it.
	 */
	private int _modelPos = -1;
	private int _altIndex;

	/**
	 * Constructs an empty AltItem.
	 * <p>
	 * Fields can be set afterwards through setFieldObject, so they are not final.
	 */
	public AltItem() {
		_modelPos = -1;
	}

	/**
	 * Constructs a new AltItem with the specified program and alternative name.
	 * The input position is set to -1.
	 * @param program model program
	 * @param altName model alternative name
	 * @see #getAltName
	 * @see #getProgram
	 * @see #getInputPosition
	 */
	public AltItem(String program, String altName) {
		_program = program;
		_altName = altName;
		_inputPos = -1;
		_modelPos = -1;
	}

	public AltItem(String program, String altName, int inputPos) {
		_program = program;
		_altName = altName;
		_inputPos = inputPos;
		_modelPos = -1;
	}

	/**
	 * Constructs a new AltItem with the specified program, altName, inputPos and altIndex.
	 * @param program model program
	 * @param altName model alternative name
	 * @param inputPos model input position
	 * @param altIndex model alternative index
	 * @see #getAltName
	 * @see #getProgram
	 * @see #getInputPosition
	 * @see #getAltIndex
	 */
	public AltItem(String program, String altName, int inputPos, int altIndex) {
		_modelPos = -1;
		_program = program;
		_altName = altName;
		_inputPos = inputPos;
		_altIndex = altIndex;
	}

	/**
	 * Constructs a new AltItem from the string passed in
	 * @param altstring string in the form of program:input pos:alt name:alt index
	 */
	public AltItem(String altstring) {
		_modelPos = -1;

		// Expects exactly four ':'-separated tokens, the same layout toString writes; any other
		// count leaves all fields at their defaults.
		StringTokenizer stz = new StringTokenizer(altstring, ":");

		try
		{
			if(stz.countTokens() == 4) {
				_program = stz.nextToken();
				// A position or index that cannot be parsed becomes -1 instead of throwing.
				_inputPos = RMAIO.parseInt( stz.nextToken(), -1);
				_altName = stz.nextToken();
				_altIndex = RMAIO.parseInt(stz.nextToken(), -1);
			}
		}

		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

	}
	/**
		 * Constructs a new AltItem from the specified AltItem passed in.
		 * @param altItem altItem
		 */
	public AltItem(AltItem altItem) {
		// A null source yields an item with null names and zero positions, but _modelPos is still
		// -1 from its initializer.
		if (altItem == null)
			return;

		_program  = altItem._program;
		_altName = altItem._altName;
		_inputPos = altItem._inputPos;
		_altIndex = altItem._altIndex;
		_modelPos = altItem._modelPos;
	}

	/**
	 * Returns the program for this alternative.
	 * @return The program for this alternative
	 */
	public String getProgram() {
		return _program;
	}

	/**
	 * Returns the alt name for this alternative <P>
	 * @return The alt name for this alternative
	 */
	public String getAltName() {
		return _altName;
	}

	/**
	 * Returns the input position for this alternative.
	 * @return The input position for this alternative
	 */
	public int getInputPosition() {
		return _inputPos;
	}

	public int getModelPosition() {
		return _modelPos;
	}

	/**
	 * Sets the model position for this alternative.
	 * @param modelPosition the position for this model in an array of models
	 * in a ModelRun object
	 */
	public void setModelPosition(int modelPosition) {
		_modelPos = modelPosition;
	}

	public String toString() {
		// Written as program:inputPos:altName:altIndex so the String constructor can read it back.
		return "" + _program + ":" + _inputPos + ":" + _altName + ":" +  _altIndex;
	}

	/**
	 * Returns the alt index for this alternative.
	 * @return the alt index for this alternative.
	 */
	public int getAltIndex() {
		return _altIndex;
	}

	/**
	 * Sets the alt index for this alternative.
	 * @param altIndex alternative index
	 */
	public void setAltIndex(int altIndex) {
		_altIndex = altIndex;
	}

	/**
	 * Determine whether or not this AltItem and another Object
	 * are equal.
	 * @param o the Object to compare to this AltItem
	 * @return true if this AltItem is equal to the specified
	 * AltItem, false otherwise
	 */
	public boolean equals(Object o) {
		try
		{
			// Delegates to the AltItem overload; any other type, or null, is not equal.
			return ( o instanceof AltItem) ? equals( (AltItem) o) :
				false;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

	}

	/**
	 * Returns a hash code built from the fields that equals compares.
	 * @return hash code for this AltItem
	 */
	public int hashCode() {
		int result = (_program == null) ? 0 : _program.hashCode();
		result = 31 * result + ((_altName == null) ? 0 : _altName.hashCode());
		return 31 * result + _altIndex;
	}

	/**
	 * Determine whether or not this AltItem and another
	 * AltItem are equal.
	 * @param altItem the AltItem to compare to this AltItem
	 * @return true if this AltItem is equal to the specified AltItem, false otherwise
	 */
	public boolean equals(AltItem altItem) {
		try
		{
			if (altItem == null )
				return false;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			if ( altItem == this )
				return true;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			// Equality uses program, alt name and alt index only; input and model positions are
			// ignored. A null program or name on the other item makes them unequal even if this
			// one is null too.
			if ( altItem._program == null )
				return false;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			if ( !altItem._program.equals( _program ) )
				return false;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			if ( altItem._altName == null )
				return false;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		try
		{
			if (altItem._altName.equals(_altName))
			{
				if (altItem._altIndex == _altIndex)
					return true;
			}
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		return false;
	}

	public Object clone()
	{
		Object object = null;
		try {
			// The copy is shallow, which is enough since all fields are Strings or ints.
			object = super.clone();
		}
		catch (CloneNotSupportedException ex) {
			object = null;
		}
		return object;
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
			// An inaccessible field reads as null instead of throwing.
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
