package hec.gfx2d;

/**
 * Indentation of nested blocks in plot property files: each level of nesting indents by one tab.
 */
public class PropertiesSerializer
{
	private static int _recursion = 0;

	private PropertiesSerializer()
	{
	}

	public static synchronized void incrementRecursion()
	{
		_recursion++;
	}

	public static synchronized void decrementRecursion()
	{
		if (_recursion > 0)
		{
			_recursion--;
		}
	}

	public static synchronized int getRecursion()
	{
		return _recursion;
	}

	public static synchronized void resetRecursion()
	{
		_recursion = 0;
	}

	public static synchronized String getIndent()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < _recursion; i++)
		{
			sb.append('\t');
		}
		return sb.toString();
	}
}
