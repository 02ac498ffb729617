/*
 * Stores a float table column-major, so each column is its own array, together with a row count;
 * getFieldObject and setFieldObject serve AsciiSerializable by reading and writing fields through
 * reflection.
 */
package hec.lang;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A table of floats held by column: table[column][row], with the number of rows in use.
 */
public class FloatArray2dContainer implements Serializable, AsciiSerializable
{
	protected float[][] table;
	protected int rows;

	public FloatArray2dContainer()
	{
		this(0, 0);
	}

	public FloatArray2dContainer(int capacity, int columns)
	{
		// Each of the columns arrays holds capacity floats, zero-filled, and rows starts at
		// capacity: a new (4, 2) table reports 4 rows of 0.0. The no-argument form gives 0 columns
		// and 0 rows.
		table = new float[columns][capacity];
		rows = capacity;
	}

	public int getRowCount()
	{
		return rows;
	}

	public int getColumnCount()
	{
		return table.length;
	}

	public float get(int row, int column)
	{
		// The column index comes first; an out-of-range row or column throws
		// ArrayIndexOutOfBoundsException.
		return table[column][row];
	}

	public void set(int row, int column, float value)
	{
		table[column][row] = value;
	}

	/** Copies this table into another one, replacing its contents. */
	public void copyInto(FloatArray2dContainer dest)
	{
		// A fresh outer array with each column cloned means later set calls on either table leave
		// the other untouched.
		dest.table = new float[table.length][];
		for (int c = 0; c < table.length; c++) {
			dest.table[c] = table[c].clone();
		}
		dest.rows = rows;
	}

	public Object getFieldObject(Field field)
	{
		try {
			return field.get(this);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try {
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException e) {
			// An inaccessible field or a mismatched value gives false instead of an exception;
			// null for a primitive field such as rows raises IllegalArgumentException and so also
			// gives false.
			return false;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}
}
