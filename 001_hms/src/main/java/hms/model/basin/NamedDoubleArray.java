package hms.model.basin;

import hec.heclib.util.HecDoubleArray;

/*
 * A named array of values
 */
public class NamedDoubleArray {

	public String name;
	public HecDoubleArray values;
	
	/**
	 * values starts as an empty array, and name stays null until it is assigned.
	 */
	public NamedDoubleArray() {
		super();
		this.values = new HecDoubleArray();
	}

}
