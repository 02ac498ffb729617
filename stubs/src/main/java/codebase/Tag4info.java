/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.util.ArrayList;
import java.util.List;

/**
 * The index tags of a table: name, key expression, filter expression, unique code and order.
 */
public class Tag4info
{
	private final List<Object[]> _tags = new ArrayList<Object[]>();

	public Tag4info()
	{
	}

	public synchronized void add(String name, String expression, String filter, byte unique, boolean descending)
		throws Error4usage
	{
		if (name == null || name.length() == 0 || name.length() > 10) {
			throw new Error4usage("Tag name must have 1 to 10 characters: " + name);
		}
		if (expression == null || expression.trim().length() == 0) {
			throw new Error4usage("Tag " + name + " has no key expression");
		}
		_tags.add(new Object[] {name.toUpperCase(), expression, filter, Byte.valueOf(unique), Boolean.valueOf(descending)});
	}
}
