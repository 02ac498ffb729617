/*
 * Marks a region of the form's text by start row, a column span and a row count, and holds the
 * table definitions placed in it, in the order they were added.
 */
package hec.webedit.form;

import java.util.ArrayList;
import java.util.List;

public class Viewport
{
	//PRIVATE ATTRIBUTES
	
	int numRows = 0;
	int formRowStart = 0;
	int formColumnStart = 0;
	int formColumnEnd = 0;
	List tableDefinitions = null;
	
	// PUBLIC CONSTRUCTORS
	public Viewport()
	{
		// Both constructors create the list, so adding a definition never meets a null list.
		tableDefinitions = new ArrayList();
	}
	
	public Viewport(int numRows, int formRowStart, int formColumnStart, int formColumnEnd)
	{
		this();

		this.numRows = numRows;
		this.formRowStart = formRowStart;
		this.formColumnStart = formColumnStart;
		this.formColumnEnd = formColumnEnd;
	}
	
	// PUBLIC INTERFACE
	
	public void addTableDefintion(TableDefinition tableDef)
	{
		tableDefinitions.add(tableDef);
	}
	
	public int getNumTableDefintions()
	{
		return tableDefinitions.size();
	}
	
	/**
	 * Returns null for an index below 0 or at or past the count, rather than throwing.
	 */
	public TableDefinition getTableDefinition(int index)
	{
		TableDefinition retVal = null;
		if (index >= 0 && index < tableDefinitions.size())
			retVal = (TableDefinition)tableDefinitions.get(index);
		
		return retVal;
	}
	
	public int getNumRows()
	{
		return numRows;
	}
	
	public int getFormRowStart()
	{
		return formRowStart;
	}
	
	public int getFormColumnStart()
	{
		return formColumnStart;
	}
	
	public int getFormColumnEnd()
	{
		return formColumnEnd;
	}
}
