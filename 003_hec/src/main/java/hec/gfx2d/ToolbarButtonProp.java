/*
 * Holds the settings for one toolbar toggle button: image names for the up, down, rollover and
 * selected states, an adapter name and tooltip text. writeProperties and readProperties save and
 * load these as key=value lines ending at an end tag, and PropertiesSerializer's recursion depth
 * sets the indentation. ViewportToolbar uses these values to set button icons and passes the
 * adapter name to its listeners when the button is selected.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class ToolbarButtonProp implements Cloneable, AsciiSerializable
{
	/**
	 * The string fields start empty rather than null.
	 */
	public String up="";
	public String down="";
	public String over="";
	public String on="";
	public String adapter="";
	public String toolTipText="";
	public int cursorType = 0;

	public ToolbarButtonProp() {
	}

	public ToolbarButtonProp(ToolbarButtonProp bp) {
		set(bp);
	}

	public void writeProperties(BufferedWriter output, String endTag)
	{
		if (output == null)
		{
			return ;
		}

		// Value lines are written one level deeper; the depth is restored before the end tag, so
		// the end tag lines up with the enclosing block.
		PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(output,indent + "ButtonUp=" + up);
		RMAIO.fout(output,indent + "ButtonDown=" + down);
		RMAIO.fout(output,indent + "ButtonOver=" + over);
		RMAIO.fout(output,indent + "ButtonOn=" + on);
		RMAIO.fout(output,indent + "ButtonAdapter=" + adapter);
		RMAIO.fout(output,indent + "ToolTipText=" + toolTipText);

	  PropertiesSerializer.decrementRecursion();
    String subindent = PropertiesSerializer.getIndent();
		RMAIO.fout(output,subindent+endTag);
	}

	/**
	 * Reads lines until one whose key matches endTag, in any case, or until the end of the stream.
	 * Unknown keys are skipped. On an exception the error is printed, and the fields read so far
	 * keep their new values.
	 */
	public void readProperties(BufferedReader input, String endTag)
	{
		if (input == null)
		{
			return ;
		}

		try {
			String s;
			while ((s = input.readLine()) != null)
			{
			  s.trim();
				String param = RMAIO.getParam(s,"=");
				String type = RMAIO.getType(s,"=");

				if (type.equalsIgnoreCase(endTag))
				{
					break;
				}
				else if (type.equalsIgnoreCase("ButtonUp"))
				{
					up = param;
				}
				else if (type.equalsIgnoreCase("ButtonDown"))
				{
					down = param;
				}
				else if (type.equalsIgnoreCase("ButtonOver"))
				{
					over = param;
				}
				else if (type.equalsIgnoreCase("ButtonOn"))
				{
					on = param;
				}
				else if (type.equalsIgnoreCase("ButtonAdapter"))
				{
					adapter = param;
				}
				else if (type.equalsIgnoreCase("ToolTipText"))
				{
					toolTipText = param;
				}
			}
		}
		catch (Exception e) {
			System.out.println("Error in readProperties(BufferedReader)");
		}
	}

	/**
	 * Returns a shallow copy; if cloning is refused, the copy constructor produces the same
	 * result.
	 */
	public ToolbarButtonProp getClone()
	{
		try {
			return (ToolbarButtonProp)clone();
		}
		catch (CloneNotSupportedException e){
			return new ToolbarButtonProp(this);
		}
	}

	/**
	 * Copies every field from newVal; a null newVal throws.
	 */
	public void set(ToolbarButtonProp newVal)
	{
		up = newVal.up;
		down = newVal.down;
		over = newVal.over;
		on = newVal.on;
		adapter = newVal.adapter;
		cursorType = newVal.cursorType;
		toolTipText = newVal.toolTipText;
	}

  /**
   * Returns null when reflective access is denied.
   */
  public Object getFieldObject(Field field)
  {
    try {
      return  field.get(this);
    }
    catch (IllegalAccessException e) {
      return null;
    }
  }

  /**
   * Returns false on denied access or a value of the wrong type; otherwise returns true.
   */
  public boolean setFieldObject(Field field, Object newVal)
  {
    try {
      field.set(this,newVal);
    }
    catch (IllegalAccessException e) {
      return false;
    }
    catch (IllegalArgumentException ee) {
      return false;
    }
    return true;
  }
}
