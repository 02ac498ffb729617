/*
 * Pairs an int key with a DoubleVector of values, with copy, equality and text forms that use both
 * parts.
 */
package hec.model;

import java.io.Serializable;

import rma.util.DoubleVector;

public class IntToDoubleArrayContainer implements Serializable, Cloneable
{
	private static final long serialVersionUID = -6864781337610864516L;
	public int intValue;
	public DoubleVector doubleVector = new DoubleVector();
	
	public IntToDoubleArrayContainer() {}
	
	public IntToDoubleArrayContainer(int i)
	{
		this();
		intValue = i;
	}
	
	/**
	 * Copies the vector as well, so the clone and the original can be changed independently. If
	 * super.clone fails, a fresh instance is used and filled the same way.
	 */
	public synchronized Object clone() {
		IntToDoubleArrayContainer itdac = null;
		try {
			itdac = (IntToDoubleArrayContainer) super.clone();
		}
		catch (CloneNotSupportedException e) {
			itdac = new IntToDoubleArrayContainer();
		}
		
        itdac.intValue = intValue;
        if (this.doubleVector != null)
        { 
        	itdac.doubleVector = (DoubleVector)this.doubleVector.clone();
        }
        return itdac;
	}
	
	public boolean equals(Object o)
	{
		if (o == this) return true;
		
		if (!(o instanceof IntToDoubleArrayContainer))
		{
			return false;
		}
		
		if ( ((IntToDoubleArrayContainer)o).intValue != intValue)
		{
			return false;
		}

		// Two containers are equal only when both the int and the vector contents match.
		return doubleVector.equals(((IntToDoubleArrayContainer)o).doubleVector);
	}
	
	public String toString()
	{
		return String.valueOf(intValue) + ":" + doubleVector.toString();
	}
}
