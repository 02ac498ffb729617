/*
 * Keeps title label drawing properties: the G2dLabelDrawProp label fields plus a drawTitle flag.
 * New instances take their values from class-wide defaults stored under keys with the "Title_"
 * prefix, and the static block registers these when the class loads. writeProperties writes the
 * flag and then hands off to the superclass, and assignValue parses that line when the text is
 * read back. The static loadDefaults, setDefaults and writeDefaults methods move the defaults
 * between a text stream and the shared default store. The LineLabelProperties accessors map
 * hasLabel onto drawTitle and the label onto text and align.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class TitleDrawProp extends G2dLabelDrawProp
	implements Cloneable, PatternProperties, LineLabelProperties, AsciiSerializable {
	
		  /**
		   * Prefix joined with DRAW_TITLE to form the default key "Title_drawTitle".
		   */
		  private static final String CLS_NAME = "Title_";
    public static final String END_TAG = "Title End";
    public static final String BEGIN_TAG = "Title Begin";
		  private static final String DRAW_TITLE = "drawTitle";
		  int _fontSize = 14;
		  public boolean drawTitle = false;
	    /**
	     * Runs once at class load, so the constructor's getDefaultBoolean lookup always finds a
	     * registered value.
	     */
	    static
	    {
	        init();
	    }
	
	    protected static void init()
	    {
	        setDefault(CLS_NAME + DRAW_TITLE, false);
	        registerDefaultsWithPrefix("Title_");
	    }
	
		  public TitleDrawProp() {
		  		super("Title_");
		  		drawTitle = getDefaultBoolean(CLS_NAME + DRAW_TITLE);
	
		  }
	
		  public TitleDrawProp(TitleDrawProp prop) {
		  		// this() first applies the stored defaults, and set then overwrites them with the
		  		// values from prop.
		  		this();
		  		set(prop);
		  }
	
		public Object clone()
		{
			try {
				return super.clone();
			}
			catch (CloneNotSupportedException e) {
				// If super.clone refuses, the copy constructor builds an equal instance instead.
				return new TitleDrawProp(this);
			}
		}



	 public void set(TitleDrawProp newVal)
	 {
	 	super.set(newVal);
	   drawTitle = newVal.drawTitle;
	 }

		  public void setDrawTitle(boolean newVal) {
		    drawTitle = newVal;
		  }

		  public boolean getDrawTitle() {
		    return drawTitle;
		  }

	 public void writeProperties(BufferedWriter output, String endTag) {
	 		if (output == null) {
	 		  return;
	 		}
	 		// The flag is written one indent level deeper than the enclosing block. The depth is
	 		// restored before the superclass call, so the superclass writes at its own level and
	 		// receives the end tag.
	 		PropertiesSerializer.incrementRecursion();
	 		String indent = PropertiesSerializer.getIndent();
	 		RMAIO.fout(output,indent+DRAW_TITLE+"="+drawTitle);

	 		PropertiesSerializer.decrementRecursion();
	 		super.writeProperties(output, endTag);
 	}

 	protected void assignValue(String type, String param)
 	{
 		if (type.equalsIgnoreCase(DRAW_TITLE))
 		{
 			// Only "true", in any case, sets the flag; a null, empty or other value clears it.
 			drawTitle = ("true".equalsIgnoreCase(param)) ? true : false;
 		}
 		else
 		{
 			super.assignValue(type, param);
 		}
 	}

    public static String getFileName()
    {
        return "titleDefaults";
    }

		  /**
		   * Reads key=value lines until the END_TAG line or the end of the stream. The drawTitle
		   * key sets this class's own default, and every other key goes to parseDefaultLine with
		   * the "Title_" prefix. Returns false for null input or any exception; otherwise returns
		   * true.
		   */
		  public static boolean loadDefaults(BufferedReader input) {

		    if (input == null) {
		      return false;
		    }

		    try {

					String s;
		      while ((s = input.readLine()) != null) {

						s.trim();
						String param = RMAIO.getParam(s,"=");
						String type  = RMAIO.getType(s,"=") ;
						if (type.equalsIgnoreCase(END_TAG))
						{
							break;
						}

		        if (type.equalsIgnoreCase(DRAW_TITLE)) {
		          setDefault(CLS_NAME+DRAW_TITLE,"true".equalsIgnoreCase(param) );
		        }
		        else
		        {
			        parseDefaultLine(type, param, CLS_NAME);
		        }
		      }
		      return true;
		    }
		    catch (Exception e) {
		      System.out.println("Error in loadDefaults(BufferedReader,endTag) of TitleDrawProp " + e);
		      return false;
		    }
		  }

		  /**
		   * Copies the label defaults first and then the title flag, so every default comes from
		   * newVal.
		   */
		  public static void setDefaults(TitleDrawProp newVal) {
		    G2dLabelDrawProp.setDefaults(newVal, CLS_NAME);
				setDefault(CLS_NAME+DRAW_TITLE,newVal.drawTitle);
		  }


	  public static boolean writeDefaults() {
	    return writeDefaults(CLS_NAME);
	  }

	  /**
	   * Gets this class's defaults writer from PlotDefaultsManager and returns false if there is
	   * none. A failure on close is only printed, and the result of the write is still returned.
	   */
	  protected static boolean writeDefaults(String prefix) {
	    BufferedWriter output = PlotDefaultsManager.getDefaults().getBufferedWriter(TitleDrawProp.class);
	    if (output == null) {
	      return false;
	    }

	    boolean rsp = writeDefaults(output);

	    try {
	      output.close();
	    }
	    catch (IOException ioe) {
	      System.out.println("Error on writeDefaults() of G2sLabelDrawProp");
	    }
	    return rsp;
	  }

	  public static boolean writeDefaults(BufferedWriter output) {
	    return writeDefaults(CLS_NAME, output);
	  }

	  /**
	   * Writes the flag default one level deeper than the opening line. The flag is looked up
	   * under the given prefix, while the remaining label defaults are written under CLS_NAME.
	   */
	  public static boolean writeDefaults(String prefix,
	                                      BufferedWriter output) {
			String indent = PropertiesSerializer.getIndent();
	    RMAIO.fout(output, indent+"Label Begin");
	 		PropertiesSerializer.incrementRecursion();
	 		String subIndent = PropertiesSerializer.getIndent();
	    RMAIO.fout(output, subIndent+DRAW_TITLE + "=" + getDefaultBoolean(prefix + DRAW_TITLE));
			PropertiesSerializer.decrementRecursion();
	    return G2dLabelDrawProp.writeDefaults(CLS_NAME, output);
	  }

  /**
   * Reads a field reflectively and returns null when access is denied.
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
   * Returns false when access is denied or the value does not fit the field's type.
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

	public String getLabel() {
		return text;
	}

	public int getLabelAlignment() {
		return align;
	}

	/**
	 * The position is fixed at 0, and setLabelPosition ignores its argument.
	 */
	public int getLabelPosition() {
		return 0;
	}

	public boolean hasLabel() {
		return drawTitle;
	}

	public void setHasLabel(boolean hasLabel) {
		drawTitle = hasLabel;
	}

	public void setLabel(String label) {
		text = label;
	}

	public void setLabelAlignment(int alignment) {

		align = alignment;
	}

	public void setLabelPosition(int position) {}

	public void setModified(boolean modified) {}

}
