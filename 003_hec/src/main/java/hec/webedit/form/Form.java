/*
 * Holds one parsed form: its name, its text lines and its viewports, kept in the order they were
 * added. getViewports returns the stored list itself, so changes made by callers show up in the
 * form.
 */
package hec.webedit.form;

import java.util.ArrayList;
import java.util.List;

public class Form
{
	//PRIVATE Attributes
	
	String name;
	List asciiForm;
	List viewports;
	
	// PUBLIC CONSTRUCTORS
	
	public Form()
	{
		asciiForm = new ArrayList();
		viewports = new ArrayList();
	}
	
	// PUBLIC INTERFACE
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getNumViewports()
	{
		return viewports.size();
	}
	
	public java.util.List getViewports()
	{
		return viewports;
	}
	
	public void setAsciiForm(java.util.List lines)
	{
		this.asciiForm = lines;
	}
	
	public java.util.List getAsciiForm()
	{
		return asciiForm;
	}
	
	public void addViewportSpecification(Viewport v)
	{
		// A null viewport is ignored rather than stored.
		if (v == null) return;
		viewports.add(v);
	}
}
