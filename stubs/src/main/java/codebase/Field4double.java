/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** A numeric field, written with its number of decimals and right justified. */
public class Field4double extends Field4
{
	Field4double(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		super(data, name, type, offset, width, decimals);
	}

	public void set(Double value) throws Error4message
	{
		String text = new BigDecimal(value.doubleValue()).setScale(_decimals, RoundingMode.HALF_UP).toPlainString();
		put(text, true);
	}
}
