package hec.io;

import java.util.ArrayList;
import java.util.List;

/**
 * How the fields of a DBFSerializable object are stored in a DBF table: for each object field,
 * the table field (name, description, type, width and decimals, whether it is shown) and the
 * index tag, if any, that finds records by it.
 */
public class DBFMappingClass implements java.io.Serializable
{
	/** One object field and the table field that stores it. */
	public static class DbfMap implements java.io.Serializable
	{
		public String objectField;
		public String dbfField;
		public String description;
		public char type;
		public int width;
		public int decimals;
		public boolean visible;
		public String tagName;
		public String tagExpression;
		public String tagFilter;
		public byte tagUnique;
		public boolean tagDescending;
	}

	private final List<DbfMap> _maps = new ArrayList<DbfMap>();

	public DBFMappingClass()
	{
	}

	/** Maps a field that has no index tag, whose description is its table field name. */
	public void addDbfMap(String objectField, String dbfField, char type, int width, int decimals,
			boolean visible)
	{
		addDbfMap(objectField, dbfField, type, width, decimals, visible, null, null, null, (byte)0, false);
	}

	/** Maps a field whose description is its table field name. */
	public void addDbfMap(String objectField, String dbfField, char type, int width, int decimals,
			boolean visible, String tagName, String tagExpression, String tagFilter, byte tagUnique,
			boolean tagDescending)
	{
		addDbfMap(objectField, dbfField, dbfField, type, width, decimals, visible, tagName, tagExpression,
				tagFilter, tagUnique, tagDescending);
	}

	/**
	 * Maps an object field to a table field; a later map of the same object field replaces it.
	 * @param type the DBF field type ('C' text, 'N' number, 'M' memo, 'L' logical, 'D' date)
	 * @param tagName the index tag on the field, or null for none
	 */
	public void addDbfMap(String objectField, String dbfField, String description, char type, int width,
			int decimals, boolean visible, String tagName, String tagExpression, String tagFilter,
			byte tagUnique, boolean tagDescending)
	{
		DbfMap m = getDbfMap(objectField);
		if (m == null) {
			m = new DbfMap();
			m.objectField = objectField;
			_maps.add(m);
		}
		m.dbfField = dbfField;
		m.description = description;
		m.type = type;
		m.width = width;
		m.decimals = decimals;
		m.visible = visible;
		m.tagName = tagName;
		m.tagExpression = tagExpression;
		m.tagFilter = tagFilter;
		m.tagUnique = tagUnique;
		m.tagDescending = tagDescending;
	}

	/** The map of an object field, or null. */
	public DbfMap getDbfMap(String objectField)
	{
		for (DbfMap m : _maps) {
			if (m.objectField.equals(objectField)) {
				return m;
			}
		}
		return null;
	}

	/** The maps in the order they were added. */
	public List<DbfMap> getDbfMaps()
	{
		return new ArrayList<DbfMap>(_maps);
	}
}
