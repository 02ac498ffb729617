/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.util.ArrayList;
import java.util.List;

/**
 * The field definitions of a table: name, type (C character, N or F number, L logical, D date,
 * M memo), width and decimals.
 */
public class Field4info
{
	private final List<Object[]> _fields = new ArrayList<Object[]>();

	public Field4info()
	{
	}

	public synchronized void add(String name, char type, int size, int dec, boolean signed) throws Error4usage
	{
		if (name == null || name.length() == 0 || name.length() > 10) {
			throw new Error4usage("Field name must have 1 to 10 characters: " + name);
		}
		type = Character.toUpperCase(type);
		switch (type) {
		case 'L':
			size = 1;
			break;
		case 'D':
			size = 8;
			break;
		case 'M':
			size = 10;
			break;
		case 'C':
		case 'N':
		case 'F':
			if (size < 1 || size > 254) {
				throw new Error4usage("Field " + name + " width out of range: " + size);
			}
			break;
		default:
			throw new Error4usage("Field " + name + " has an unknown type: " + type);
		}
		if (dec < 0 || (dec > 0 && dec >= size)) {
			throw new Error4usage("Field " + name + " decimals out of range: " + dec);
		}
		_fields.add(new Object[] {name.toUpperCase(), Character.valueOf(type), Integer.valueOf(size), Integer.valueOf(dec)});
	}

	int size()
	{
		return _fields.size();
	}

	String name(int i)
	{
		return (String)_fields.get(i)[0];
	}

	char type(int i)
	{
		return ((Character)_fields.get(i)[1]).charValue();
	}

	int width(int i)
	{
		return ((Integer)_fields.get(i)[2]).intValue();
	}

	int decimals(int i)
	{
		return ((Integer)_fields.get(i)[3]).intValue();
	}
}
