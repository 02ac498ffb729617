package hec.io.dbf;

import java.io.Serializable;

/**
 * An index tag of a DBF file: its name, key expression, filter, unique code and order.
 */
public class Tag4info implements Serializable {

	static final long serialVersionUID = 1L;

	public String name;
	public String expression;
	public String filter;
	public byte unique;
	public boolean descending;
}
