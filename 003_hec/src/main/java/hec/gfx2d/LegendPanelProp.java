package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A class to store properties for the LegendPanel.
 * 
 */
public class LegendPanelProp extends PlotProperties implements
		AsciiSerializable {
	
	/**
	 * Prefix for every default key of this class; each key is this prefix plus the property name,
	 * so "hasTitleText" is stored as "Legend_hasTitleText".
	 */
	private static final String CLS_NAME = "Legend_";
	// legend level
	private static final String HAS_TITLE_TEXT = "hasTitleText";
	private static final String HAS_LEFT_TEXT = "hasLeftText";
	private static final String HAS_RIGHT_TEXT = "hasRightText";

	private static final String LEFT_TEXT = "leftText";
	private static final String RIGHT_TEXT = "rightText";
	private static final String TITLE_TEXT = "titleText";
	
	private static final String LEFT_ICON_PATH = "leftIconPath";
	private static final String RIGHT_ICON_PATH = "rightIconPath";
	
	private static final String LEGEND_VISIBLE = "legendVisible";
	private static final String LEGEND_POSITION = "legendPosition";
	private static final String LEGEND_LABEL = "legendLabel";
	
	private static final String LEGEND_TITLE = "LegendTitle";
	private static final String LEFT_TEXT_PROP = "LeftTextProp";
	private static final String RIGHT_TEXT_PROP = "RightTextProp";
	
	// Property variables.
	public boolean hasLeftText;
	public G2dLabelDrawProp leftTextProp = new G2dLabelDrawProp();
	public boolean hasRightText;
	public G2dLabelDrawProp rightTextProp = new G2dLabelDrawProp();
	public Vector legendItemPropVec = new Vector();
	public G2dLabelDrawProp titleTextProp = new G2dLabelDrawProp();
	public boolean hasTitleText;
	public int layoutPosition = 0;
	public int legendPosition;
	public boolean legendVisible = true;

	// =======================
	//  Default properties
	// =======================

	static {
		// Registers the default values when the class loads, so the constructors below always find
		// them.
		initDefaults();
	}

	/**
	 * Initializes the default properties of this class.
	 * Called from the static initializer.
	 */
	static void initDefaults() {
		init(CLS_NAME);
	}

	/**
	* Public Constructor.
	*
	*/
	public LegendPanelProp() {
		this(CLS_NAME);
	}
	
	/**
	 * Constructor. 
	 */
	public LegendPanelProp(LegendPanelProp gp){
		this(CLS_NAME);
		set (gp);
	}
	

	/*
	* Private constructor that uses the defaults stored under the given
	* group key.
	*/
	private LegendPanelProp(String groupKey) {
		// Init the values.
		hasTitleText = getDefaultBoolean(groupKey + HAS_TITLE_TEXT);
		hasRightText = getDefaultBoolean(groupKey + HAS_RIGHT_TEXT);
		hasLeftText = getDefaultBoolean(groupKey + HAS_LEFT_TEXT);
		
		rightTextProp.text = getDefaultString(groupKey + RIGHT_TEXT);
		// layoutPosition and legendPosition both start from the same LEGEND_POSITION default.
		layoutPosition = getDefaultInt(groupKey + LEGEND_POSITION);
		legendPosition = legendPosition = getDefaultInt(groupKey
				+ LEGEND_POSITION);
		legendVisible = legendVisible = getDefaultBoolean(groupKey
				+ LEGEND_VISIBLE);
	
		// title label
		titleTextProp = (G2dLabelDrawProp)getDefaultObject (groupKey + LEGEND_TITLE);

		// left label
		leftTextProp = (G2dLabelDrawProp)getDefaultObject (groupKey + LEFT_TEXT_PROP);

		// right label
		rightTextProp = (G2dLabelDrawProp)getDefaultObject (groupKey + RIGHT_TEXT_PROP);

		leftTextProp.iconPath = getDefaultString(groupKey
				+ LEFT_ICON_PATH);
		rightTextProp.iconPath = getDefaultString(groupKey
				+ RIGHT_ICON_PATH);
	
	}

	/**
	 * Used while init'ing defaults for all classes.
	 * @param groupKey
	 */
	protected static void init(String groupKey){
        // legend level
		setDefault (groupKey + HAS_TITLE_TEXT, false);
		setDefault (groupKey + HAS_RIGHT_TEXT, false);
		setDefault (groupKey + HAS_LEFT_TEXT, false);

		setDefault (groupKey + LEFT_TEXT, "");
		setDefault (groupKey + RIGHT_TEXT, "");
		setDefault (groupKey + TITLE_TEXT, "");
		
		setDefault (groupKey + LEFT_ICON_PATH, "");
		setDefault (groupKey + RIGHT_ICON_PATH, "");
		
		setDefault (groupKey + LEGEND_VISIBLE, true);
		setDefault (groupKey + LEGEND_POSITION, 0);

		// A single template label. LEGEND_LABEL keeps the original and the other three keys each
		// get their own clone, so changing one of these defaults leaves the others alone.
		G2dLabelDrawProp property = new G2dLabelDrawProp();
		property.text = "";
		property.useFontScaling = false;
		property.fontSize =  12;
		property.maxFontSize =  15;
		property.minFontSize = 5;
		property.align = 0;
		setDefault (groupKey + LEGEND_LABEL, property);
		setDefault (groupKey + LEGEND_TITLE, property.getClone());
		setDefault (groupKey + LEFT_TEXT_PROP, property.getClone());
		setDefault (groupKey + RIGHT_TEXT_PROP, property.getClone());
	}

	/**
	 * Returns a Copy of <CODE>this</CODE> LegendPanelProp
	 * @pre None
	 * @post Returns Copy of this.
	 * @return a Copy of this legend properties object.
	 */
	public Object getClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// Falls back to the copy constructor, which copies through set(LegendPanelProp).
			return new LegendPanelProp(this);
		}

	}

	/**
	 * Write the defaults used for LegendPanelProp to disk.
	 *
	 */
	public static boolean writeDefaults() {

		BufferedWriter bw;
		boolean result = false;
		try {
			bw = PlotDefaultsManager.getDefaults().getBufferedWriter(
					LegendPanelProp.class);
			if (bw == null)
				return false;

			result = writeDefaults(bw);

			try {
				bw.close();
			} catch (IOException e) {
				System.out
						.println("Error on writeDefaults() of G2sLabelDrawProp");
				result = false;
			}
		} catch (Throwable e) {
			// Rethrows any failure, checked ones included, unchanged and without declaring them.
			// The "throw" keeps the compiler satisfied, since rethrowUnchecked never returns
			// normally.
			throw rethrowUnchecked(e);
		}
		return result;
	}

	/**
	* Write the defaults used for the LegendPanelProp to a file. 
	*
	* @param bw BufferedWriter
	* @post The defaults will be written to the BufferedWriter, which
	* is not closed by this method.
	*/
	public static boolean writeDefaults(BufferedWriter bw) {
		// "Legend Begin" is written before writeDefaults(String, BufferedWriter) raises the
		// indent, so it lines up with the matching "Legend End".
		String indent = PropertiesSerializer.getIndent();
	
		RMAIO.fout(bw, indent + "Legend Begin");
		return writeDefaults(CLS_NAME, bw);
	}
	
	/**
	* Gets the root file name used by this class.
	*
	* @pre none
	* @post Returns simple file name, no path.
	*/
	public static String getFileName() {
		return "legendDefaults";
	}


	/**
	 * Write defaults for the given fileGroup to the given BufferedWriter.
	 * @param bw BufferedWriter
	 * @return boolean indicating if the write was successful.
	 * @post The current default properties for the LegendPanelProp
	 * will be written to the BufferedWriter, caller is responsible
	 * for closing out the BufferedWriter.
	 */
	protected static boolean writeDefaults(String groupKey, BufferedWriter bw) {
		// Each incrementRecursion must be matched by the decrementRecursion below, or later
		// indents stay one level too deep. An exception between the two leaves the level raised.
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();

		RMAIO.fout(bw, indent + HAS_LEFT_TEXT + "="
				+ getDefaultBoolean (groupKey + HAS_LEFT_TEXT));

		RMAIO.fout(bw, indent + HAS_RIGHT_TEXT + "="
				+ getDefaultBoolean (groupKey + HAS_RIGHT_TEXT));

		RMAIO.fout(bw, indent + HAS_TITLE_TEXT + "="
				+ getDefaultBoolean (groupKey + HAS_TITLE_TEXT));

		RMAIO.fout(bw, indent + RIGHT_ICON_PATH + "="
				+ getDefaultString (groupKey + RIGHT_ICON_PATH));
		RMAIO.fout(bw, indent + LEFT_ICON_PATH + "="
				+ getDefaultString (groupKey + LEFT_ICON_PATH));
		
		RMAIO.fout(bw, indent + LEGEND_VISIBLE + "="
				+ getDefaultBoolean (groupKey + LEGEND_VISIBLE));
		RMAIO.fout(bw, indent + LEGEND_POSITION + "="
				+ getDefaultInt (groupKey + LEGEND_POSITION));

	
			// A missing default label object is skipped, so neither its Begin line nor its End
			// line is written.
			G2dLabelDrawProp obj = (G2dLabelDrawProp) getDefaultObject
					(groupKey + LEGEND_LABEL);
			try {
				if (obj != null) {
					RMAIO.fout(bw, indent + "LegendLabel Begin");
					obj.writeProperties(bw, "LegendLabel End");
				}
			} catch (IllegalArgumentException aEx) {
				throw aEx;
			}

			obj = (G2dLabelDrawProp) getDefaultObject
					(groupKey + LEGEND_TITLE);
			try {
				if (obj != null) {
					RMAIO.fout(bw, indent + "LegendTitle Begin");
					obj.writeProperties(bw, "LegendTitle End");
				}
			} catch (IllegalArgumentException aEx) {
				throw aEx;
			}

			obj = (G2dLabelDrawProp) getDefaultObject
				(groupKey + LEFT_TEXT_PROP);
			try {
				if (obj != null) {
					RMAIO.fout(bw, indent + "LeftText Begin");
					obj.writeProperties(bw, "LeftText End");
				}
			} catch (IllegalArgumentException aEx) {
				throw aEx;
			}
			
			obj = (G2dLabelDrawProp) getDefaultObject
				(groupKey + RIGHT_TEXT_PROP);
			try {
				if (obj != null) {
					RMAIO.fout(bw, indent + "RightText Begin");
					obj.writeProperties(bw, "RightText End");
				}
			} catch (IllegalArgumentException aEx) {
				throw aEx;
			}
		
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(bw, indent + "Legend End");

		return true;
	}
	
	/**
	* Loads the defaults from the BufferedReader, reading until the
	* "Legend End" tag or the end of the data.
	*
	* @param br BufferedReader
	*
	* @pre The BufferedReader should have the Class LegendPanelProp
	* begin tag associated with it.
	*
	* @post After completion the default properties for this class 
	* will be set from the file. The BufferedReader is not closed.
	*
	* @return false if the reader is null or reading failed, else true.
	*/
	public static boolean loadDefaults(BufferedReader br) {
		return loadDefaults(br, "Legend End", CLS_NAME);
	}

	/**
	 * @pre param br is not null
	 *      param endTag is not null
	 *      param groupKey is not null
	 * @post loads from the BufferedReader using the specified groupKey
	 *       to lookup the defaults that will be loaded.
	 * @param br
	 * @param endTag
	 * @param groupKey
	 * @return true if loaded ok.
	 */
	protected static boolean loadDefaults(BufferedReader br, String endTag,
			String groupKey) {

		// A null reader fails at once and no defaults change.
		if (br == null){
			return false;
        }

		String line = "";
		String param = "", type = "";

		try {
			while ((line = br.readLine()) != null) {
				line.trim();

				param = RMAIO.getParam(line, "=");
				type = RMAIO.getType(line, "=");

				// The end tag is checked before any block tag, and all matching ignores case.
				if (type.equalsIgnoreCase(endTag)){
					break;
                }

				if (type.equalsIgnoreCase("LegendLabel Begin")) {
					G2dLabelDrawProp prop = new G2dLabelDrawProp();
					prop.readProperties(br, "LegendLabel End");
					setDefault(groupKey + LEGEND_LABEL, prop);
				} else if (type.equalsIgnoreCase("LegendTitle Begin")) {
					G2dLabelDrawProp prop = new G2dLabelDrawProp();
					prop.readProperties(br, "LegendTitle End");
					setDefault(groupKey + LEGEND_TITLE, prop);
				} else if (type.equalsIgnoreCase("LeftText Begin")) {
					G2dLabelDrawProp prop = new G2dLabelDrawProp();
					prop.readProperties(br, "LeftText End");
					setDefault(groupKey + LEFT_TEXT_PROP, prop);
				} else if (type.equalsIgnoreCase("RightText Begin")) {
					G2dLabelDrawProp prop = new G2dLabelDrawProp();
					prop.readProperties(br, "RightText End");
					setDefault(groupKey + RIGHT_TEXT_PROP, prop);
				} 
				// Runs for every line, "Begin" lines included. Those types match none of the keys
				// in parseDefaultLine, so nothing is set for them.
				parseDefaultLine (type, param, groupKey);
			}
		} catch (Exception e) {
			System.out
					.println("Error in loadDefaults(BufferedReader,endTag) of LegendPanelProp");
			return false;
       }
		return true;
	}

	/*
	* Parses a single line from the defaults file.  Assigning
	* the proper parameters.
	* @param type the type of param in the file
	* @param param the value of the property being read in.
	* @param groupKey used to lookup default values.
	*/
	protected static void parseDefaultLine(String type, String param, String groupKey) {
		try {
			if (type.equalsIgnoreCase(HAS_LEFT_TEXT)) {
				// Boolean.valueOf gives true only for "true" in any case; any other text, null
				// included, gives false.
				setDefault (groupKey + HAS_LEFT_TEXT, Boolean.valueOf(param).booleanValue());
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		
		try {
			if (type.equalsIgnoreCase(HAS_RIGHT_TEXT)) {
				setDefault (groupKey + HAS_RIGHT_TEXT, Boolean.valueOf(param).booleanValue());
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		
		try {
			if (type.equalsIgnoreCase(HAS_TITLE_TEXT)) {
				setDefault (groupKey + HAS_TITLE_TEXT, Boolean.valueOf(param).booleanValue());
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		

		try {
			if (type.equalsIgnoreCase(LEFT_ICON_PATH)) {
				setDefault (groupKey + LEFT_ICON_PATH, param);
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		try {
			if (type.equalsIgnoreCase(RIGHT_ICON_PATH)) {
				setDefault (groupKey + RIGHT_ICON_PATH, param);
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		
		try {
			if (type.equalsIgnoreCase(LEGEND_VISIBLE)) {
				setDefault(groupKey + LEGEND_VISIBLE, Boolean.parseBoolean(param));
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		
		try {
			if (type.equalsIgnoreCase(LEGEND_POSITION)) {
				// Passes 0 as the fallback value to RMAIO.parseInt.
				setDefault(groupKey + LEGEND_POSITION, RMAIO.parseInt(param, 0));
				return;
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
	}
	/**
	 * Set a LegendPanelProp with the data from another LegendPanelProp.
	 * @pre gp is not null.
	 * @post the label properties of this LegendPanelProp are copies of
	 * those of the other LegendPanelProp.
	 * @param gp
	 */
	public void set(LegendPanelProp gp) {
		// must be legend
		try {
			// Only the text flags, the three label properties and the item list are copied.
			// hasTitleText, legendPosition, layoutPosition and legendVisible keep their current
			// values.
			this.hasLeftText = gp.hasLeftText;
			if (gp.leftTextProp != null)
				this.leftTextProp = (G2dLabelDrawProp) gp.leftTextProp.getClone();
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		try {
			this.hasRightText = gp.hasRightText;
			if (gp.rightTextProp != null)
				this.rightTextProp = (G2dLabelDrawProp) gp.rightTextProp
						.getClone();
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		try {
			if (gp.legendItemPropVec != null)
				this.legendItemPropVec = (Vector) gp.legendItemPropVec.clone();
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		try {
			if (gp.titleTextProp != null)
				this.titleTextProp = (G2dLabelDrawProp) gp.titleTextProp
						.getClone();
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

	}

	/**
	* Writes the properties of this object, followed by the end tag.
	*
	* @param bw BufferedWriter
	* @param endTag End line mark
	*
	* @pre BufferedWriter should be valid and opened and positioned at the point
	* you want it to start writing.
	* @post The properties will have been written. The BufferedWriter
	* will not be closed by this method.
	*/
	public void writeProperties(BufferedWriter bw, String endTag) {
		if (bw == null)
			return;

		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();

		try {
			// A value equal to its default is not written. On reading, an omitted key leaves the
			// field unchanged.
			if (!isDefault(HAS_TITLE_TEXT, hasTitleText))
					RMAIO.fout(bw, indent + HAS_TITLE_TEXT + "=" + hasTitleText);
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		try {
			// The label blocks are always written. Each one is closed by the end tag that
			// readProperties expects for it.
			RMAIO.fout(bw, indent + "TitleText Begin");
			titleTextProp.writeProperties(bw, "TitleText End");
			
			if (!isDefault(HAS_LEFT_TEXT, hasLeftText)){
				RMAIO.fout(bw, indent + HAS_LEFT_TEXT + "=" + hasLeftText);
			}
			
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		try {
			RMAIO.fout(bw, indent + "LeftText Begin");
			leftTextProp.writeProperties(bw, "LeftText End");
			
			if (!isDefault(HAS_RIGHT_TEXT, hasRightText)){
				RMAIO.fout(bw, indent + HAS_RIGHT_TEXT + "=" + hasRightText);
			}	
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
			
		try {
			RMAIO.fout(bw, indent + "RightText Begin");
			rightTextProp.writeProperties(bw, "RightText End");
			
			if (!isDefault(LEGEND_POSITION, legendPosition)){
				RMAIO.fout(bw, indent + LEGEND_POSITION + "=" + legendPosition);
			}	
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		
		try{
			if (!isDefault(LEGEND_VISIBLE, legendVisible)){
				RMAIO.fout(bw, indent + LEGEND_VISIBLE + "=" + legendVisible);
			}	
		}	
		catch (IllegalArgumentException aEx) {
			throw aEx;
		}
		
		try {
			// Every item must be a G2dLabelDrawProp. Any other element type fails the cast with a
			// ClassCastException.
			for (int i = 0; i < legendItemPropVec.size(); i++) {
				RMAIO.fout(bw, indent + "LegendItem Begin");
				((G2dLabelDrawProp) legendItemPropVec.elementAt(i)).writeProperties(bw, "LegendItem End");
			}
		} catch (IllegalArgumentException aEx) {
			throw aEx;
		}

		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(bw, indent + endTag);

	}

	/**
	* Reads the properties of this object until the end tag is hit.
	*
	* @param br BufferedReader
	* @param endTag String the end tag to close out at
	*
	* @pre File should be reading from the line just after the begin tag for
	* this class.
	* @post After completion the fields in the LegendPanelProp found in the
	* file will be set to the values from the file.
	*
	* The BufferedReader will not be closed by this method.
	*/
	public void readProperties(BufferedReader br, String endTag) {
		if (br == null)
			return;

		String line = "";
		String param = "", type = "";

		try {
			while ((line = br.readLine()) != null) {
				line.trim();

				param = RMAIO.getParam(line, "=");
				type = RMAIO.getType(line, "=");

				if (type.equalsIgnoreCase(endTag))
					break;

				try{
					if (type.equalsIgnoreCase(HAS_TITLE_TEXT)) {
						// Matches only lowercase "true". The other flags use Boolean.valueOf,
						// which ignores case.
						hasTitleText = "true".equals(param);
					} else if (type.equalsIgnoreCase("TitleText Begin")) {
						titleTextProp.readProperties(br, "TitleText End");
					} else if (type.equalsIgnoreCase(HAS_LEFT_TEXT)) {
						hasLeftText = Boolean.valueOf(param).booleanValue();
					} else if (type.equalsIgnoreCase("LeftText Begin")) {
						leftTextProp.readProperties(br, "LeftText End");
					} else if (type.equalsIgnoreCase(HAS_RIGHT_TEXT)) {
						hasRightText = Boolean.valueOf(param).booleanValue();
					}else if (type.equalsIgnoreCase("RightText Begin")) {
						rightTextProp.readProperties(br, "RightText End");
					} else if (type.equalsIgnoreCase("LegendItem Begin")) {
						G2dLabelDrawProp prop = new G2dLabelDrawProp();
						prop.readProperties(br, "LegendItem End");
						// Items are added to the existing vector, so reading into the same object
						// twice adds the items twice.
						legendItemPropVec.addElement(prop);
					} else if (type.equalsIgnoreCase(LEGEND_POSITION)) {
							this.legendPosition = legendPosition = RMAIO.parseInt(param, 0);
					} else if (type.equalsIgnoreCase(LEGEND_VISIBLE)) {
						legendVisible = Boolean.valueOf(param).booleanValue();
					}
				}
				catch (Exception e){
					throw e;
				}
			}
		} catch (Exception e) {
			// Errors are printed and swallowed. Fields read before the failure keep their new
			// values.
			System.out.println("Error in readProperties(BufferedReader)");
		}

	}

	/**
	 * Set the defaults for this object.
	 * @param defs the new defaults for this object.
	 */
	public static void setDefaults(LegendPanelProp defs){
		setDefaults (defs, CLS_NAME);
	}

	/**
	 * @pre defs not null.
	 * @post the defaults for this class instance with the group key
	 *       are set to the given defaults.
	 * @param defs
	 * @param groupKey
	 */
	protected static void setDefaults(LegendPanelProp defs, String groupKey){
		try{
			if (defs ==  null){
				return;
			}
		} 
		catch (IllegalArgumentException e){
			throw e;
		}
		
		// A null group key stores the defaults under the bare property names, with no class
		// prefix.
		if (groupKey == null){
			groupKey = "";
		}
		
		setDefault(groupKey + HAS_TITLE_TEXT, defs.hasTitleText);
		setDefault(groupKey + HAS_RIGHT_TEXT, defs.hasRightText);
		setDefault(groupKey + HAS_LEFT_TEXT, defs.hasLeftText);

		setDefault(groupKey + LEFT_ICON_PATH, defs.leftTextProp.iconPath);
		setDefault(groupKey + RIGHT_ICON_PATH,
				defs.rightTextProp.iconPath);
		setDefault(groupKey + LEGEND_POSITION,
				defs.legendPosition);
		setDefault(groupKey + LEGEND_VISIBLE,
				defs.legendVisible);
		
		// leg label
		setDefault(groupKey + LEGEND_TITLE, defs.titleTextProp);
		setDefault(groupKey + LEFT_TEXT_PROP, defs.leftTextProp);
		setDefault(groupKey + RIGHT_TEXT_PROP, defs.rightTextProp);
	
		// leg label item
		List obj = defs.legendItemPropVec;
		try{
			// Only the first legend item becomes the LEGEND_LABEL default, and only when it is a
			// G2dLabelDrawProp. An empty or null list leaves the current default in place.
			if ((obj != null) && (obj.size() > 0)){
				Object o = obj.get(0);
				if (o instanceof G2dLabelDrawProp)
					setDefault (groupKey + LEGEND_LABEL, o);
				}
			} 
		catch(IllegalArgumentException aEx){
			throw aEx;
		}
		
	}
	
	/**
	 * Get the legend label properties who's font sizes are used for table
	 * and axes labels.
	 * @return label properties
	 */
	public static G2dLabelDrawProp getDefaultLegendLabelProperties(){
		// Returns null when no LEGEND_LABEL default has been stored.
		return (G2dLabelDrawProp) getDefaults().get(CLS_NAME+LEGEND_LABEL);
	}
	
	public void setLegenedVisible(boolean v) {
		legendVisible = v;
	}

	@Override
	public Object getFieldObject(Field field){
		try{
			// An inaccessible field also gives null, the same result as a field whose value is
			// null.
			return field.get(this);
		} catch (IllegalAccessException e){
			return null;
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object value){
		try{
			// Returns false both for an inaccessible field and for a value whose type does not fit
			// the field.
			field.set(this, value);
			return true;
		} catch (IllegalAccessException e){
			return false;
		}
		catch (IllegalArgumentException e){
			return false;
		}
	}

	public List getLegendItemProperties(){
		// Returns the live vector. Changes made through the returned list change this object.
		return legendItemPropVec;
	}

	/*
	 * Rethrows the given throwable unchanged without requiring it to be
	 * declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as is, without
		// wrapping.
		throw (T) thrown;
	}
}
