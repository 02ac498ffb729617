/*
 * Holds the diversion drawing settings (fill, outline, connected and disconnected colors,
 * draw-name flag, name font and width) in one shared instance that getData returns. The base
 * constructor opens the static property store, and then loadSettings reads each field by its key,
 * falling back to a default string. save writes the fields back as strings and flushes the store,
 * and getProperties returns the same keys in a reused table. setDefaults supplies the values used
 * when the store could not be opened, and the getters serve DiversionDrawPropData.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

public class StudyDiversionDPData extends StudyDPData implements Serializable, DiversionDrawPropData{
    /**
     * Each key is prefixed with the class name, so these entries stay apart from other data
     * classes that write to the same shared store.
     */
    private static final String FILL_COLOR_STR =            "StudyDiversionDPData.fillColor";
    private static final String OUTLINE_COLOR_STR =         "StudyDiversionDPData.outlineColor";
    private static final String CONNECTED_COLOR_STR =       "StudyDiversionDPData.conColor";
    private static final String DISCONNECTED_COLOR_STR =    "StudyDiversionDPData.disConColor";
    private static final String DRAW_NAME_STR =             "StudyDiversionDPData.drawName";
    private static final String NAME_FONT_STR =             "StudyDiversionDPData.nameFont";
    private static final String DIVERSION_WIDTH_STR =       "StudyDiversionDPData.diversionWidth";
    
    public Color fillColor;
    public Color outlineColor;
    public Color conColor;
    public Color disConColor;
    public boolean drawName;
    public Font nameFont;
    public int diversionWidth;
    Hashtable _properties = new Hashtable();
    /**
     * Built when the class initializes, so the store is read once and every getData caller shares
     * this object's fields.
     */
    static StudyDiversionDPData _diversionData = new StudyDiversionDPData();


    protected StudyDiversionDPData() {
        super();
        loadSettings();
    }

    private void loadSettings() {
        // A null store means the base constructor has already run setDefaults, so those values are
        // kept.
        if (_props == null) {
            return;
        }
        String str;
        // Each color is read with its own default string, so a missing key falls back for that
        // entry alone.
        str = _props.getProp(FILL_COLOR_STR, "-16777216");
        fillColor = Color.decode(str);
        str = _props.getProp(OUTLINE_COLOR_STR, "-16777216");
        outlineColor = Color.decode(str);
        str = _props.getProp(CONNECTED_COLOR_STR, "-16776961");
        conColor = Color.decode(str);
        str = _props.getProp(DISCONNECTED_COLOR_STR, "-16777216");
        disConColor = Color.decode(str);
        str = _props.getProp(DRAW_NAME_STR, "true");
        drawName = Boolean.valueOf(str).booleanValue();
        str = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
        // Font.decode reads the name-style-size form that save writes; if it returns null, the
        // next lines fall back to a plain 10 point SansSerif.
        nameFont = Font.decode(str);
        if (nameFont == null) {
            nameFont = new Font("SansSerif", Font.PLAIN, 10);
        }
        str = _props.getProp(DIVERSION_WIDTH_STR, "6");
        // The default string "6" matches the width that setDefaults assigns.
        diversionWidth = RMAIO.parseInt(str);
    }

    public void save() {
        if (_props == null) {
            return;
        }
        _props.setProp(FILL_COLOR_STR, "" + fillColor.getRGB());
        _props.setProp(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());
        _props.setProp(CONNECTED_COLOR_STR, "" + conColor.getRGB());
        _props.setProp(DISCONNECTED_COLOR_STR, "" + disConColor.getRGB());
        _props.setProp(DRAW_NAME_STR, "" + drawName);
        // The style is written as a word; for example, an italic 10 point SansSerif font becomes
        // SansSerif-italic-10, which loadSettings decodes back.
        _props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize());
        _props.setProp(DIVERSION_WIDTH_STR, "" + diversionWidth);
        // saveProperties is called once, after every key above has been set, so the store is
        // written with all the fields in place.
        _props.saveProperties();
    }
    @Override
    public void setDefaults() {
        diversionWidth = 6;
        fillColor = Color.black;
        outlineColor = Color.black;
        conColor = Color.blue;
        disConColor = Color.black;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
    public static StudyDiversionDPData getData() {
        return _diversionData;
    }

    public Hashtable getProperties() {
        // Clearing first drops the entries from the previous call. Because the same table is
        // returned every time, a caller holding an earlier result sees it overwritten.
        _properties.clear();
        _properties.put(FILL_COLOR_STR, "" + fillColor.getRGB());
        _properties.put(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());
        _properties.put(CONNECTED_COLOR_STR, "" + conColor.getRGB());
        _properties.put(DISCONNECTED_COLOR_STR, "" +disConColor.getRGB());
        _properties.put(DRAW_NAME_STR, "" + drawName);
        // The style here is the numeric Font constant rather than a word, so a plain 10 point
        // SansSerif gives SansSerif-0-10.
        _properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-" + nameFont.getStyle() + "-" + nameFont.getSize());
        _properties.put(DIVERSION_WIDTH_STR, "" + diversionWidth);
        return _properties;
    }


    public Color getFillColor() {
        return fillColor;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public Color getConColor() {
        return conColor;
    }

    public Color getDisConColor() {
        return disConColor;
    }

    public int getDiversionWidth() {
        return diversionWidth;
    }

    public boolean isDrawName() {
        return drawName;
    }

    public Font getNameFont() {
        return nameFont;
    }
}
