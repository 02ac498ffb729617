/*
 * Holds the drawing options for axis tick marks and their labels: which tics and labels show, tic
 * lengths, colours and the font settings for major and minor tic labels. Starting values come from
 * a per-key default store that class loading fills in; the constructors read it, and setDefaults
 * or loadDefaults can later replace it. Instances write only the values that differ from those
 * defaults as key=value lines ended by a caller-chosen name line, and readProperties reads such a
 * block back up to that line. Label fonts are built lazily from family, style and size, and cached
 * until one of those changes.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.swing.RmaColor;
import rma.util.RMAIO;

/**
 * Properties to specify axis ticks.
 *
 */
public class AxisTicsDrawProp extends PlotProperties implements Cloneable, AxisProperties {

    /**
     * Every default key is this prefix plus a field key, so the default tic length lives under
     * AxisTics_majorTicLength. writeProperties always compares against this prefix, even for an
     * instance built from another one.
     */
    private static final String defaultPrefix = "AxisTics_";
    /**
     * Opening line of a defaults block from writeDefaults. loadDefaults does not look for it; the
     * line matches no key there and is skipped.
     */
    private static final String beginTag = "AxisTicsDraw Begin";
    /**
     * Closing line of a defaults block; loadDefaults(BufferedReader) stops reading when it meets
     * it.
     */
    private static final String endTag = "AxisTicsDraw End";
    private static final String drawMajorTicsKey = "drawMajorTics";
    private static final String drawMajorTicLabelsKey = "drawMajorTicLabels";
    private static final String drawMinorTicsKey = "drawMinorTics";
    private static final String drawMinorTicLabelsKey = "drawMinorTicLabels";
    private static final String majorTicLengthKey = "majorTicLength";
    private static final String minorTicLengthKey = "minorTicLength";
    private static final String axisTicColorKey = "axisticColor";
    private static final String minorTicLabelColorKey = "minorTicLabelColor";
    private static final String majorTicFontSizeKey = "majorTicFontSize";
    private static final String majorTicTinyFontSizeKey = "majorTicTinyFontSize";
    private static final String majorTicMinFontSizeKey = "majorTicMinFontSize";
    private static final String majorTicMaxFontSizeKey = "majorTicMaxFontSize";
    private static final String majorTicFontStyleKey = "majorTicFontStyle";
    private static final String majorTicFontFamilyKey = "majorTicFontFamily";
    private static final String minorTicFontSizeKey = "minorTicFontSize";
    /**
     * minorTicTinyFontSize is stored, written and read under this key name in every path of the
     * class, so files must use vTicTinyFontSize for that value.
     */
    private static final String vTicTinyFontSizeKey = "vTicTinyFontSize";
    private static final String minorTicMinFontSizeKey = "minorTicMinFontSize";
    private static final String minorTicMaxFontSizeKey = "minorTicMaxFontSize";
    private static final String minorTicFontStyleKey = "minorTicFontStyle";
    private static final String minorTicFontFamilyKey = "minorTicFontFamily";
    /**
     * The flags and sizes are public, so callers can assign them directly. A direct assignment to
     * a font family, style or size does not clear the cached Font, which keeps its old settings
     * until a setter or set() nulls it.
     */
    public boolean drawMajorTics;
    public boolean drawMajorTicLabels;
    public boolean drawMinorTics;
    public boolean drawMinorTicLabels;
    /** color for the labels of minor tics. */
    public Color minorTicLabelColor;
    /**
     * Tic lengths are plain ints with no range check; the registered defaults are 5 for major and
     * 3 for minor.
     */
    public int majorTicLength;
    public int minorTicLength;
    /**
     * Colour shared by the tic marks; it is serialized through RmaColor.color2String and parsed
     * back with RmaColor.parseColorString.
     */
    public Color axisTicColor;
    /**
     * Set only by this initializer and its setters; neither scaling flag is registered as a
     * default, written or read, so a read-back instance keeps true here and false for the minor
     * flag.
     */
    public boolean useMajorTicFontScaling = true;
    /**
     * Together with style and family, this size is what getMajorTicFont uses. The min, max and
     * tiny sizes are stored and serialized, but the Font built here does not use them.
     */
    public int majorTicFontSize;
    public int majorTicTinyFontSize;
    public int majorTicMinFontSize;
    public int majorTicMaxFontSize;
    /**
     * A java.awt.Font style bitmask such as Font.PLAIN, written to files as its int value.
     */
    public int majorTicFontStyle;
    public String majorTicFontFamily;
    /**
     * Lazily built Font cache. It is null after construction, set(), readProperties and any change
     * to family, style, size or tiny size, and it is rebuilt on the next getMajorTicFont call.
     */
    public Font majorTicFont = null;
    public boolean useMinorTicFontScaling;
    public int minorTicFontSize;
    public int minorTicTinyFontSize;
    public int minorTicMinFontSize;
    public int minorTicMaxFontSize;
    public int minorTicFontStyle;
    public String minorTicFontFamily;
    /**
     * Minor counterpart of the major font cache, cleared by the minor family, style and size
     * setters, by set() and by readProperties.
     */
    public Font minorTicFont = null;

    static { // be sure to create defaults
        // Runs when the class is first loaded, so the no-argument constructor finds a value under
        // every AxisTics_ key before any instance exists.
        AxisTicsDrawProp.init();
    }

    /**
     * initializes the defaults for this class.
     */
    public static void init() {
        // Registers the built-in values under the default prefix. Calling it again restores them
        // and overwrites any defaults set by setDefaults or loadDefaults.
        AxisTicsDrawProp.registerDefaults(defaultPrefix);
    }

    /**
     * registers new defaults for this class.
     *
     * @param prefix
     */
    static void registerDefaults(String prefix) {
        // Writes all twenty keys under the given prefix. With prefix AxisTics_, the major tics and
        // their labels are shown, minor ones are hidden, and fonts are plain Dialog at 12 for
        // major and 9 for minor.
        setDefault(prefix + drawMajorTicsKey, true);
        setDefault(prefix + drawMajorTicLabelsKey, true);
        setDefault(prefix + drawMinorTicsKey, false);
        setDefault(prefix + drawMinorTicLabelsKey, false);
        setDefault(prefix + majorTicLengthKey, 5);
        setDefault(prefix + minorTicLengthKey, 3);
        setDefault(prefix + axisTicColorKey, Color.black);
        setDefault(prefix + majorTicFontSizeKey, 12);
        setDefault(prefix + majorTicTinyFontSizeKey, 8);
        setDefault(prefix + majorTicMinFontSizeKey, 8);
        setDefault(prefix + majorTicMaxFontSizeKey, 16);
        setDefault(prefix + majorTicFontStyleKey, Font.PLAIN);
        setDefault(prefix + majorTicFontFamilyKey, "Dialog");
        setDefault(prefix + minorTicFontSizeKey, 9);
        setDefault(prefix + vTicTinyFontSizeKey, 5);
        setDefault(prefix + minorTicMinFontSizeKey, 5);
        setDefault(prefix + minorTicMaxFontSizeKey, 16);
        setDefault(prefix + minorTicFontStyleKey, Font.PLAIN);
        setDefault(prefix + minorTicFontFamilyKey, "Dialog");
        setDefault(prefix + minorTicLabelColorKey, Color.black);
    }

    public AxisTicsDrawProp() {
        // Takes every value from the defaults as they stand at construction time; later default
        // changes do not reach existing instances.
        this(defaultPrefix);
    }
    /**
     * Creates properties from the defaults stored under the given prefix.
     * @param prefix
     */
    protected AxisTicsDrawProp(String prefix) {
        // Each key must already have a default under this prefix. The prefix is joined to the key
        // name unchanged, so a subclass that registered defaults under its own prefix gets its own
        // values here.
        drawMajorTics = getDefaultBoolean(prefix + drawMajorTicsKey);
        drawMajorTicLabels = getDefaultBoolean(prefix + drawMajorTicLabelsKey);
        drawMinorTics = getDefaultBoolean(prefix + drawMinorTicsKey);
        drawMinorTicLabels = getDefaultBoolean(prefix + drawMinorTicLabelsKey);
        majorTicLength = getDefaultInt(prefix + majorTicLengthKey);
        minorTicLength = getDefaultInt(prefix + minorTicLengthKey);
        axisTicColor = getDefaultColor(prefix + axisTicColorKey);
        majorTicFontSize = getDefaultInt(prefix + majorTicFontSizeKey);
        majorTicTinyFontSize = getDefaultInt(prefix + majorTicTinyFontSizeKey);
        majorTicMinFontSize = getDefaultInt(prefix + majorTicMinFontSizeKey);
        majorTicMaxFontSize = getDefaultInt(prefix + majorTicMaxFontSizeKey);
        majorTicFontStyle = getDefaultInt(prefix + majorTicFontStyleKey);
        majorTicFontFamily = getDefaultString(prefix + majorTicFontFamilyKey);
        minorTicFontSize = getDefaultInt(prefix + minorTicFontSizeKey);
        minorTicTinyFontSize = getDefaultInt(prefix + vTicTinyFontSizeKey);
        minorTicMinFontSize = getDefaultInt(prefix + minorTicMinFontSizeKey);
        minorTicMaxFontSize = getDefaultInt(prefix + minorTicMaxFontSizeKey);
        minorTicFontStyle = getDefaultInt(prefix + minorTicFontStyleKey);
        minorTicFontFamily = getDefaultString(prefix + minorTicFontFamilyKey);
        minorTicLabelColor = getDefaultColor(prefix + minorTicLabelColorKey);
    }

    /**
     * copy constructor
     * @param prop
     */
    public AxisTicsDrawProp(AxisTicsDrawProp prop) {
        set(prop);
    }

    @Override
    public void setShowMajorTics(boolean show) {
        // The AxisProperties setters write the same public flags that the setDrawXxx setters and
        // the fields expose; any of the three routes can be used.
        drawMajorTics = show;
    }

    @Override
    public boolean showMajorTicLabels() {
        return drawMajorTicLabels;
    }

    @Override
    public void setShowMajorTicLabels(boolean show) {
        drawMajorTicLabels = show;
    }
    @Override
    public void setShowMinorTics(boolean show) {
        drawMinorTics = show;
    }
    @Override
    public void setShowMinorTicLabels(boolean show) {
        drawMinorTicLabels = show;
    }

    /**
     * No validation; negative or zero lengths are stored as given.
     */
    public void setMajorTicLength(int length) {
        majorTicLength = length;
    }

    public void setMinorTicLength(int length) {
        minorTicLength = length;
    }
    @Override
    public void setAxisTicColor(Color color) {
        axisTicColor = color;
    }

    /**
     * Copies every serialized value by reference (Strings and Colors) or by value. The cached
     * Fonts are not copied but cleared, so each instance rebuilds its own on the next get. The two
     * scaling flags are not copied.
     */
    public void set(AxisTicsDrawProp prop) {
        drawMajorTics = prop.drawMajorTics;
        drawMajorTicLabels = prop.drawMajorTicLabels;
        majorTicLength = prop.majorTicLength;
        drawMinorTics = prop.drawMinorTics;
        drawMinorTicLabels = prop.drawMinorTicLabels;
        minorTicLength = prop.minorTicLength;
        axisTicColor = prop.axisTicColor;
        majorTicFontSize = prop.majorTicFontSize;
        majorTicTinyFontSize = prop.majorTicTinyFontSize;
        majorTicMinFontSize = prop.majorTicMinFontSize;
        majorTicMaxFontSize = prop.majorTicMaxFontSize;
        majorTicFontStyle = prop.majorTicFontStyle;
        majorTicFontFamily = prop.majorTicFontFamily;
        minorTicFontSize = prop.minorTicFontSize;
        minorTicTinyFontSize = prop.minorTicTinyFontSize;
        minorTicMinFontSize = prop.minorTicMinFontSize;
        minorTicMaxFontSize = prop.minorTicMaxFontSize;
        minorTicFontStyle = prop.minorTicFontStyle;
        minorTicFontFamily = prop.minorTicFontFamily;
        minorTicLabelColor = prop.minorTicLabelColor;
        // Cleared rather than copied, so the next getMajorTicFont builds a Font from the family,
        // style and size copied above.
        majorTicFont = null;
        minorTicFont = null;
    }

    /**
     * Sets any reflected field on this object. It returns false instead of throwing when the field
     * is not accessible, or when the value does not fit its type (for example, null or a String
     * for an int field); otherwise it returns true.
     */
    public boolean setFieldObject(Field field, Object val) {

        try {
            field.set(this, val);
        } catch (IllegalAccessException ex) {
            return false;
        } catch (IllegalArgumentException ex) {
            return false;
        }
        return true;
    }
    @Override
    public Color getAxisTicColor() {
        return axisTicColor;
    }

    /**
     * Writes one key=value line, indented one level deeper, for each value that differs from its
     * default under the default prefix, and then a line holding just name at the caller's indent.
     * If majorTicLength is 7 and its default is 5, the output is majorTicLength=7 followed by
     * name. An instance equal to every default writes only the name line.
     */
    public void writeProperties(BufferedWriter out, String name) {
        if (out == null) return;
        // The recursion level is raised before the indent is read, so property lines nest under
        // the caller's level. The closing name line is written after lowering it back.
        PropertiesSerializer.incrementRecursion();
        String indent = PropertiesSerializer.getIndent();
        if (!isDefault(defaultPrefix + drawMajorTicsKey, drawMajorTics))
            RMAIO.fout(out, indent + drawMajorTicsKey + "=" + drawMajorTics);
        if (!isDefault(defaultPrefix + drawMajorTicLabelsKey, drawMajorTicLabels))
            RMAIO.fout(out, indent + drawMajorTicLabelsKey + "=" + drawMajorTicLabels);
        if (!isDefault(defaultPrefix + majorTicLengthKey, majorTicLength))
            RMAIO.fout(out, indent + majorTicLengthKey + "=" + majorTicLength);
        if (!isDefault(defaultPrefix + drawMinorTicsKey, drawMinorTics))
            RMAIO.fout(out, indent + drawMinorTicsKey + "=" + drawMinorTics);
        if (!isDefault(defaultPrefix + drawMinorTicLabelsKey, drawMinorTicLabels))
            RMAIO.fout(out, indent + drawMinorTicLabelsKey + "=" + drawMinorTicLabels);
        if (!isDefault(defaultPrefix + minorTicLengthKey, minorTicLength))
            RMAIO.fout(out, indent + minorTicLengthKey + "=" + minorTicLength);
        // Colours are compared as objects against the stored default and turned into a string only
        // when they differ.
        if (!isDefault(defaultPrefix + axisTicColorKey, axisTicColor)) {
            String color = RmaColor.color2String(axisTicColor);
            RMAIO.fout(out, indent + axisTicColorKey + "=" + color);
        }
        if (!isDefault(defaultPrefix + majorTicFontSizeKey, majorTicFontSize))
            RMAIO.fout(out, indent + majorTicFontSizeKey + "=" + majorTicFontSize);
        if (!isDefault(defaultPrefix + majorTicTinyFontSizeKey, majorTicTinyFontSize))
            RMAIO.fout(out, indent + majorTicTinyFontSizeKey + "=" + majorTicTinyFontSize);
        if (!isDefault(defaultPrefix + majorTicMinFontSizeKey, majorTicMinFontSize))
            RMAIO.fout(out, indent + majorTicMinFontSizeKey + "=" + majorTicMinFontSize);
        if (!isDefault(defaultPrefix + majorTicMaxFontSizeKey, majorTicMaxFontSize))
            RMAIO.fout(out, indent + majorTicMaxFontSizeKey + "=" + majorTicMaxFontSize);
        if (!isDefault(defaultPrefix + majorTicFontStyleKey, majorTicFontStyle))
            RMAIO.fout(out, indent + majorTicFontStyleKey + "=" + majorTicFontStyle);
        if (!isDefault(defaultPrefix + majorTicFontFamilyKey, majorTicFontFamily))
            RMAIO.fout(out, indent + majorTicFontFamilyKey + "=" + majorTicFontFamily);
        if (!isDefault(defaultPrefix + minorTicFontSizeKey, minorTicFontSize))
            RMAIO.fout(out, indent + minorTicFontSizeKey + "=" + minorTicFontSize);
        if (!isDefault(defaultPrefix + vTicTinyFontSizeKey, minorTicTinyFontSize))
            RMAIO.fout(out, indent + vTicTinyFontSizeKey + "=" + minorTicTinyFontSize);
        if (!isDefault(defaultPrefix + minorTicMinFontSizeKey, minorTicMinFontSize))
            RMAIO.fout(out, indent + minorTicMinFontSizeKey + "=" + minorTicMinFontSize);
        if (!isDefault(defaultPrefix + minorTicMaxFontSizeKey, minorTicMaxFontSize))
            RMAIO.fout(out, indent + minorTicMaxFontSizeKey + "=" + minorTicMaxFontSize);
        if (!isDefault(defaultPrefix + minorTicFontStyleKey, minorTicFontStyle))
            RMAIO.fout(out, indent + minorTicFontStyleKey + "=" + minorTicFontStyle);
        if (!isDefault(defaultPrefix + minorTicFontFamilyKey, minorTicFontFamily))
            RMAIO.fout(out, indent + minorTicFontFamilyKey + "=" + minorTicFontFamily);
        if (!isDefault(defaultPrefix + minorTicLabelColorKey, minorTicLabelColor)) {
            String color = RmaColor.color2String(minorTicLabelColor);
            RMAIO.fout(out, indent + minorTicLabelColorKey + "=" + color);
        }
        // This must mirror incrementRecursion above, or the indent of every later writer stays one
        // level too deep.
        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();
        // This closing line is the terminator that readProperties stops at when it is given the
        // same name.
        RMAIO.fout(out, indent + name);
    }

    /**
     * Reads key=value lines until one whose key equals name, ignoring case, and assigns the
     * matching fields. Unknown keys are skipped, and values missing from the block keep their
     * current values, which are the defaults that writeProperties left out. The cached Fonts are
     * cleared first, so fonts built afterwards use the values read here.
     */
    public void readProperties(BufferedReader in, String name) {
        if (in == null) return;
        majorTicFont = null;
        minorTicFont = null;
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                line.trim();
                String param = RMAIO.getParam(line, "=");
                String type = RMAIO.getType(line, "=");
                // Checked before any property key, so a name that equals a property key would end
                // the block instead of setting that value.
                if (type.equalsIgnoreCase(name)) break;
                // Boolean.valueOf gives false for anything other than true, ignoring case, so a
                // malformed flag turns the option off rather than throwing.
                if (type.equalsIgnoreCase(drawMajorTicsKey)) drawMajorTics = Boolean.valueOf(param);
                else if (type.equalsIgnoreCase(drawMajorTicLabelsKey)) drawMajorTicLabels = Boolean.valueOf(param);
                else if (type.equalsIgnoreCase(majorTicLengthKey)) majorTicLength = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(drawMinorTicsKey)) drawMinorTics = Boolean.valueOf(param);
                else if (type.equalsIgnoreCase(drawMinorTicLabelsKey)) drawMinorTicLabels = Boolean.valueOf(param);
                else if (type.equalsIgnoreCase(minorTicLengthKey)) minorTicLength = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(axisTicColorKey)) axisTicColor = RmaColor.parseColorString(param);
                else if (type.equalsIgnoreCase(minorTicLabelColorKey)) minorTicLabelColor = RmaColor.parseColorString(param);
                else if (type.equalsIgnoreCase(majorTicFontSizeKey) || type.equalsIgnoreCase("fontSize"))
                    majorTicFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(majorTicTinyFontSizeKey) || type.equalsIgnoreCase("tinyFontSizw"))
                    majorTicTinyFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(majorTicMinFontSizeKey) || type.equalsIgnoreCase("minFontSize"))
                    majorTicMinFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(majorTicMaxFontSizeKey) || type.equalsIgnoreCase("maxFontSize"))
                    majorTicMaxFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(majorTicFontStyleKey) || type.equalsIgnoreCase("fontStyle"))
                    majorTicFontStyle = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(majorTicFontFamilyKey) || type.equalsIgnoreCase("fontFamily"))
                    majorTicFontFamily = param;
                else if (type.equalsIgnoreCase(minorTicFontSizeKey)) minorTicFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(vTicTinyFontSizeKey)) minorTicTinyFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(minorTicMinFontSizeKey)) minorTicMinFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(minorTicMaxFontSizeKey)) minorTicMaxFontSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(minorTicFontStyleKey)) minorTicFontStyle = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(minorTicFontFamilyKey)) minorTicFontFamily = param;
            }
        } catch (Exception ex) {
            // Any exception, such as NumberFormatException from Integer.valueOf on a non-numeric
            // size, stops the loop. Fields set from earlier lines stay assigned, and the rest of
            // the block is left unread in the stream.
            System.out.println("Error in readProperties(BufferedReader) of AxisTicsDrawProp");
        }
    }

    @Override
    public boolean showMajorTics() {
        return drawMajorTics;
    }

    @Override
    public boolean showMinorTics() {
        return drawMinorTics;
    }

    /**
     * Returns the major label flag; it is the same value as showMajorTicLabels and
     * isDrawMajorTicLabels.
     */
    public boolean showTicLabels() {
        return drawMajorTicLabels;
    }

    @Override
    public boolean showMinorTicLabels() {
        return drawMinorTicLabels;
    }

    /**
     * Reads a reflected field of this object and returns null if it is not accessible. An
     * IllegalArgumentException from a field of another class is not caught and reaches the caller.
     */
    public Object getFieldObject(Field field) {
        Object value = null;
        try {
            value = field.get(this);
        } catch (IllegalAccessException ex) {
            value = null;
        }

        return value;
    }

    /**
     * Tries Object.clone first, which copies field references: the clone shares the Color, String
     * and cached Font objects. If cloning is refused, it falls back to the copy constructor, whose
     * result has null font caches instead.
     */
    public Object getClone() {
        Object cloned = null;
        try {
            cloned = this.clone();
        } catch (CloneNotSupportedException ex) {
            return new AxisTicsDrawProp(this);
        }

        return cloned;
    }

    /**
     * Set the defaults for Axis Tics
     *
     * @param prop
     */
    public static void setDefaults(AxisTicsDrawProp prop) {
        // Makes the given instance's current values the new defaults under the default prefix.
        // Later new AxisTicsDrawProp() calls start from them, and writeProperties then leaves out
        // any value equal to them.
        registerDefaultsFrom(prop, defaultPrefix);
    }

    private static void registerDefaultsFrom(AxisTicsDrawProp prop, String prefix) {
        // A null instance leaves the defaults unchanged, and a null prefix becomes an empty one,
        // so keys are then stored under the bare names such as drawMajorTics.
        if (prop == null) return;
        if (prefix == null) prefix = "";

        setDefault(prefix + drawMajorTicsKey, prop.drawMajorTics);
        setDefault(prefix + drawMajorTicLabelsKey, prop.drawMajorTicLabels);
        setDefault(prefix + drawMinorTicsKey, prop.drawMinorTics);
        setDefault(prefix + drawMinorTicLabelsKey, prop.drawMinorTicLabels);
        setDefault(prefix + majorTicLengthKey, prop.majorTicLength);
        setDefault(prefix + minorTicLengthKey, prop.minorTicLength);
        setDefault(prefix + axisTicColorKey, prop.axisTicColor);
        setDefault(prefix + majorTicFontSizeKey, prop.majorTicFontSize);
        setDefault(prefix + majorTicTinyFontSizeKey, prop.majorTicTinyFontSize);
        setDefault(prefix + majorTicMinFontSizeKey, prop.majorTicMinFontSize);
        setDefault(prefix + majorTicMaxFontSizeKey, prop.majorTicMaxFontSize);
        setDefault(prefix + majorTicFontStyleKey, prop.majorTicFontStyle);
        setDefault(prefix + majorTicFontFamilyKey, prop.majorTicFontFamily);

        setDefault(prefix + minorTicFontSizeKey, prop.minorTicFontSize);
        setDefault(prefix + vTicTinyFontSizeKey, prop.minorTicTinyFontSize);
        setDefault(prefix + minorTicMinFontSizeKey, prop.minorTicMinFontSize);
        setDefault(prefix + minorTicMaxFontSizeKey, prop.minorTicMaxFontSize);
        setDefault(prefix + minorTicFontStyleKey, prop.minorTicFontStyle);
        setDefault(prefix + minorTicFontFamilyKey, prop.minorTicFontFamily);
        setDefault(prefix + minorTicLabelColorKey, prop.minorTicLabelColor);
    }

    /**
     * Base name under which the defaults of this class are kept; writeDefaults() gets its writer
     * from PlotDefaultsManager keyed by this class.
     */
    public static String getFileName() {
        return "axisTicsDefaults";
    }

    /**
     * Gets a writer for this class from PlotDefaultsManager, writes the current defaults and
     * closes the writer. A failure to close is only printed, and the returned value is still the
     * result of writing.
     */
    public static boolean writeDefaults() {
        BufferedWriter out = PlotDefaultsManager.getDefaults().getBufferedWriter(AxisTicsDrawProp.class);
        boolean wrote = writeDefaults(out);

        try {
            out.close();
        } catch (IOException ex) {
            System.out.println("Failed to write defaults in AxisTicsDrawProp");
        }
        return wrote;
    }

    /**
     * Writes the defaults stored under the default prefix.
     */
    public static boolean writeDefaults(BufferedWriter out) {
        return writeDefaults(defaultPrefix, out);
    }

    /**
     * 
     * @param prefix
     * @param out A Buffered Writer
     * @return  success
     */
    protected static boolean writeDefaults(String prefix, BufferedWriter out) {
        // Unlike writeProperties, this writes every value, even ones equal to the built-in
        // defaults, framed by the begin and end tags: for example AxisTicsDraw Begin,
        // drawMajorTics=true, and so on down to minorTicLabelColor, then AxisTicsDraw End. Only a
        // null writer gives false.
        if (out == null) return false;
        String indent = PropertiesSerializer.getIndent();
        RMAIO.fout(out, indent + beginTag);
        // Raised after the begin tag is written, so the tags sit at the caller's indent and the
        // values one level deeper.
        PropertiesSerializer.incrementRecursion();

        indent = PropertiesSerializer.getIndent();
        RMAIO.fout(out, indent + drawMajorTicsKey + "=" + getDefaultBoolean(prefix + drawMajorTicsKey));
        RMAIO.fout(out, indent + drawMajorTicLabelsKey + "=" + getDefaultBoolean(prefix + drawMajorTicLabelsKey));
        RMAIO.fout(out, indent + majorTicLengthKey + "=" + getDefaultInt(prefix + majorTicLengthKey));
        RMAIO.fout(out, indent + drawMinorTicsKey + "=" + getDefaultBoolean(prefix + drawMinorTicsKey));
        RMAIO.fout(out, indent + drawMinorTicLabelsKey + "=" + getDefaultBoolean(prefix + drawMinorTicLabelsKey));
        RMAIO.fout(out, indent + minorTicLengthKey + "=" + getDefaultInt(prefix + minorTicLengthKey));
        RMAIO.fout(out, indent + axisTicColorKey + "=" + RmaColor.color2String(getDefaultColor(prefix + axisTicColorKey)));
        RMAIO.fout(out, indent + majorTicFontSizeKey + "=" + getDefaultInt(prefix + majorTicFontSizeKey));
        RMAIO.fout(out, indent + majorTicTinyFontSizeKey + "=" + getDefaultInt(prefix + majorTicTinyFontSizeKey));
        RMAIO.fout(out, indent + majorTicMinFontSizeKey + "=" + getDefaultInt(prefix + majorTicMinFontSizeKey));
        RMAIO.fout(out, indent + majorTicMaxFontSizeKey + "=" + getDefaultInt(prefix + majorTicMaxFontSizeKey));
        RMAIO.fout(out, indent + majorTicFontStyleKey + "=" + getDefaultInt(prefix + majorTicFontStyleKey));
        RMAIO.fout(out, indent + majorTicFontFamilyKey + "=" + getDefaultString(prefix + majorTicFontFamilyKey));
        RMAIO.fout(out, indent + minorTicFontSizeKey + "=" + getDefaultInt(prefix + minorTicFontSizeKey));
        RMAIO.fout(out, indent + vTicTinyFontSizeKey + "=" + getDefaultInt(prefix + vTicTinyFontSizeKey));
        RMAIO.fout(out, indent + minorTicMinFontSizeKey + "=" + getDefaultInt(prefix + minorTicMinFontSizeKey));
        RMAIO.fout(out, indent + minorTicMaxFontSizeKey + "=" + getDefaultInt(prefix + minorTicMaxFontSizeKey));
        RMAIO.fout(out, indent + minorTicFontStyleKey + "=" + getDefaultInt(prefix + minorTicFontStyleKey));
        RMAIO.fout(out, indent + minorTicFontFamilyKey + "=" + getDefaultString(prefix + minorTicFontFamilyKey));
        RMAIO.fout(out, indent + minorTicLabelColorKey + "=" + RmaColor.color2String(getDefaultColor(prefix + minorTicLabelColorKey)));


        // Balances the increment above before the end tag, so the tag lines up with the begin tag
        // and later output keeps the caller's indent.
        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();
        RMAIO.fout(out, indent + endTag);
        return true;

    }

    public static boolean loadDefaults(BufferedReader in) {
        // Reads a block framed by this class's own end tag and stores the values under the default
        // prefix.
        return loadDefaults(in, endTag, defaultPrefix);
    }

    /**
     *
     * @param in  A buffered Reader
     * @param endTag  The tag signalling that this function has completed reading in the options for Axis Tics
     * @param prefix   The prefix of the default keys
     * @return
     *      returns false if the BufferedReader is null or reading fails.
     */
    protected static boolean loadDefaults(BufferedReader in, String endTag, String prefix) {
        // Each recognised line replaces the default under prefix plus key; instances already built
        // keep their values. It returns true when the end tag or the end of the stream is reached
        // and false on any parse error, with the defaults from earlier lines kept.
        if (in == null) return false;
        String line = "";
        String type = "";
        String param = "";
        try {
            while ((line = in.readLine()) != null) {
                // Unlike readProperties, the trimmed line is kept here, so leading indentation
                // from writeDefaults does not reach the key comparison.
                line = line.trim();
                param = RMAIO.getParam(line, "=");
                type = RMAIO.getType(line, "=");
                // Matched ignoring case and before the keys, so the end tag written by
                // writeDefaults ends the loop before any following block is read.
                if (type.equalsIgnoreCase(endTag)) break;
                else if (type.equalsIgnoreCase(drawMajorTicsKey)) setDefault(prefix + drawMajorTicsKey, Boolean.valueOf(param).booleanValue());
                else if (type.equalsIgnoreCase(drawMajorTicLabelsKey)) setDefault(prefix + drawMajorTicLabelsKey, Boolean.valueOf(param).booleanValue());
                else if (type.equalsIgnoreCase(majorTicLengthKey)) setDefault(prefix + majorTicLengthKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(drawMinorTicsKey)) setDefault(prefix + drawMinorTicsKey, Boolean.valueOf(param).booleanValue());
                else if (type.equalsIgnoreCase(drawMinorTicLabelsKey)) setDefault(prefix + drawMinorTicLabelsKey, Boolean.valueOf(param).booleanValue());
                else if (type.equalsIgnoreCase(minorTicLengthKey)) setDefault(prefix + minorTicLengthKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(axisTicColorKey)) setDefault(prefix + axisTicColorKey, RmaColor.parseColorString(param));
                else if (type.equalsIgnoreCase(majorTicFontSizeKey) || type.equalsIgnoreCase("fontSize"))
                    setDefault(prefix + majorTicFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(majorTicTinyFontSizeKey) || type.equalsIgnoreCase("tinyFontSizw"))
                    setDefault(prefix + majorTicTinyFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(majorTicMinFontSizeKey) || type.equalsIgnoreCase("minFontSize"))
                    setDefault(prefix + majorTicMinFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(majorTicMaxFontSizeKey) || type.equalsIgnoreCase("maxFontSize"))
                    setDefault(prefix + majorTicMaxFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(majorTicFontStyleKey) || type.equalsIgnoreCase("fontStyle"))
                    setDefault(prefix + majorTicFontStyleKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(majorTicFontFamilyKey) || type.equalsIgnoreCase("fontFamily"))
                    setDefault(prefix + majorTicFontFamilyKey, param);
                else if (type.equalsIgnoreCase(minorTicFontSizeKey)) setDefault(prefix + minorTicFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(vTicTinyFontSizeKey)) setDefault(prefix + vTicTinyFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(minorTicMinFontSizeKey)) setDefault(prefix + minorTicMinFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(minorTicMaxFontSizeKey)) setDefault(prefix + minorTicMaxFontSizeKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(minorTicFontStyleKey)) setDefault(prefix + minorTicFontStyleKey, Integer.valueOf(param).intValue());
                else if (type.equalsIgnoreCase(minorTicFontFamilyKey)) setDefault(prefix + minorTicFontFamilyKey, param);
                else if (type.equalsIgnoreCase(minorTicLabelColorKey)) setDefault(prefix + minorTicLabelColorKey, RmaColor.parseColorString(param));
            }
            return true;
        } catch (Exception ex) {
            // The line that failed is included so a bad value, such as a non-numeric size, can be
            // found in the defaults file.
            System.out.println("Error in loadDefaults(BufferedReader, endTag) of AxisTicsDrawProp on Line:" + line + "\nError" + ex);
            return false;
        }

    }

    /**
     * Each setter that changes a value used by getMajorTicFont, and the tiny size setter too, also
     * clears the cached Font so the next get rebuilds it.
     */
    public void setMajorTicFontSize(int majorTicFontSize) {
        this.majorTicFontSize = majorTicFontSize;
        this.majorTicFont = null;
    }

    public int getMajorTicFontSize() {
        return majorTicFontSize;
    }

    public void setMajorTicTinyFontSize(int majorTicTinyFontSize) {
        this.majorTicTinyFontSize = majorTicTinyFontSize;
        this.majorTicFont = null;
    }

    public int getMajorTicTinyFontSize() {
        return majorTicTinyFontSize;
    }

    public String getMajorTicFontFamily() {
        return majorTicFontFamily;
    }

    public void setMajorTicFontFamily(String majorTicFontFamily) {
        this.majorTicFontFamily = majorTicFontFamily;
        this.majorTicFont = null;
    }

    public int getMajorTicFontStyle() {
        return majorTicFontStyle;
    }

    public void setMajorTicFontStyle(int majorTicFontStyle) {
        this.majorTicFontStyle = majorTicFontStyle;
        this.majorTicFont = null;
    }

    public int getMajorTicMaxFontSize() {
        return majorTicMaxFontSize;
    }

    /**
     * The min and max bounds are not used to build the Font, so changing them keeps the cache. No
     * check keeps min below max or the size between them.
     */
    public void setMajorTicMaxFontSize(int majorTicMaxFontSize) {
        this.majorTicMaxFontSize = majorTicMaxFontSize;
    }

    public int getMajorTicMinFontSize() {
        return majorTicMinFontSize;
    }

    public void setMajorTicMinFontSize(int majorTicMinFontSize) {
        this.majorTicMinFontSize = majorTicMinFontSize;
    }

    public String getMinorTicFontFamily() {
        return minorTicFontFamily;
    }

    public void setMinorTicFontFamily(String minorTicFontFamily) {
        this.minorTicFontFamily = minorTicFontFamily;
        this.minorTicFont = null;
    }

    public int getMinorTicFontSize() {
        return minorTicFontSize;
    }

    public void setMinorTicFontSize(int minorTicFontSize) {
        this.minorTicFontSize = minorTicFontSize;
        this.minorTicFont = null;
    }

    public int getMinorTicFontStyle() {
        return minorTicFontStyle;
    }

    public void setMinorTicFontStyle(int minorTicFontStyle) {
        this.minorTicFontStyle = minorTicFontStyle;
        this.minorTicFont = null;
    }

    public int getMinorTicMaxFontSize() {
        return minorTicMaxFontSize;
    }

    public void setMinorTicMaxFontSize(int minorTicMaxFontSize) {
        this.minorTicMaxFontSize = minorTicMaxFontSize;
    }

    public int getMinorTicMinFontSize() {
        return minorTicMinFontSize;
    }

    public void setMinorTicMinFontSize(int minorTicMinFontSize) {
        this.minorTicMinFontSize = minorTicMinFontSize;
    }

    public int getMinorTicTinyFontSize() {
        return minorTicTinyFontSize;
    }

    /**
     * Unlike the major tiny size setter, this one leaves the cached minor Font in place.
     */
    public void setMinorTicTinyFontSize(int minorTicTinyFontSize) {
        this.minorTicTinyFontSize = minorTicTinyFontSize;
    }

    public boolean isDrawMajorTicLabels() {
        return drawMajorTicLabels;
    }

    public void setDrawMajorTicLabels(boolean drawMajorTicLabels) {
        this.drawMajorTicLabels = drawMajorTicLabels;
    }

    public boolean isDrawMajorTics() {
        return drawMajorTics;
    }

    public void setDrawMajorTics(boolean drawMajorTics) {
        this.drawMajorTics = drawMajorTics;
    }

    public boolean isDrawMinorTicLabels() {
        return drawMinorTicLabels;
    }

    public void setDrawMinorTicLabels(boolean drawMinorTicLabels) {
        this.drawMinorTicLabels = drawMinorTicLabels;
    }

    public boolean isDrawMinorTics() {
        return drawMinorTics;
    }

    public void setDrawMinorTics(boolean drawMinorTics) {
        this.drawMinorTics = drawMinorTics;
    }

    /**
     * Read-only view of the minor scaling flag; setMinorTicFontScaling and
     * setUseMinorTicFontScaling both set it.
     */
    public boolean useMinorTicFontScaling() {
        return useMinorTicFontScaling;
    }

    /**
     * indicate whether the font scaling scales the minor Tic font 
     * @param useMinorTicFontScaling
     */
    public void setMinorTicFontScaling(boolean useMinorTicFontScaling) {
        this.useMinorTicFontScaling = useMinorTicFontScaling;
    }

    /**
     * Starts true from the field initializer, and no serialization path touches it.
     */
    public boolean useMajorTicFontScaling() {
        return useMajorTicFontScaling;
    }

    /**
    * indicate whether the font scaling scales the major Tic font 
    * @param value
    */
    public void setUseMajorTicFontScaling(boolean value) {
        useMajorTicFontScaling = value;
    }

    /**
     * Same effect as setMinorTicFontScaling.
     */
    public void setUseMinorTicFontScaling(boolean value) {
        useMinorTicFontScaling = value;
    }


    /**
     * 
     * @return the majorTicFont; if it is null, a new Font is created from the
     * major tic font family, style and size.
     */
    public Font getMajorTicFont() {
        // Built once from family, style and size and then reused. With the built-in defaults this
        // gives a plain Dialog font at 12 points.
        if (majorTicFont == null) {
            majorTicFont = new Font(getMajorTicFontFamily(), getMajorTicFontStyle(), getMajorTicFontSize());
        }
        return majorTicFont;
    }

    /**
     *  set the Font used for the majorTicLabels.
     * @param majorTicFont
     */
    public void setMajorTicFont(Font majorTicFont) {
        // Keeps the given Font as the cache and copies its family, integer point size and style
        // into the fields, so the values written and the Fonts rebuilt later match it. A Font with
        // other attributes is kept only until a setter or set() clears the cache.
        this.majorTicFont = majorTicFont;
        this.majorTicFontFamily = majorTicFont.getFamily();
        this.majorTicFontSize = majorTicFont.getSize();
        this.majorTicFontStyle = majorTicFont.getStyle();

    }
 
    public Font getMinorTicFont() {
        // Built from the minor family, style and size; with the built-in defaults this is plain
        // Dialog at 9 points.
        if (minorTicFont == null) {
            minorTicFont = new Font(getMinorTicFontFamily(), getMinorTicFontStyle(), getMinorTicFontSize());
        }
        return minorTicFont;

    }

    public void setMinorTicFont(Font minorTicFont) {
        // Caches the Font and copies its family, size and style into the fields used for
        // serialization and for rebuilding the Font later.
        this.minorTicFont = minorTicFont;
        this.minorTicFontFamily = minorTicFont.getFamily();
        this.minorTicFontSize = minorTicFont.getSize();
        this.minorTicFontStyle = minorTicFont.getStyle();

    }

}
