/*
 * Holds the computation point drawing settings (fill and outline color, draw-name flag, name font
 * and width) as public fields of one shared instance that getData returns. The StudyDPData
 * constructor opens the static property store, and then loadSettings reads each field from that
 * store, falling back to a default string. save writes the fields back as strings and flushes the
 * store. getProperties puts the same keys into a table, and the getters expose the fields through
 * CompPtDrawPropData.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

public class StudyCompPtDPData extends StudyDPData implements Serializable, CompPtDrawPropData {
    private static final String FILL_COLOR_STR = "StudyCompPtDPData.fillColor";
    private static final String OUTLINE_COLOR_STR = "StudyCompPtDPData.outlineColor";
    private static final String DRAW_NAME_STR = "StudyCompPtDPData.drawName";
    private static final String NAME_FONT_STR = "StudyCompPtDPData.nameFont";
    private static final String COMP_PT_WIDTH_STR = "StudyCompPtDPData.compPtWidth";

    public Color fillColor;
    public Color outlineColor;
    public boolean drawName;
    public Font nameFont;
    public int compPtWidth;
    /**
     * This table is separate from the base class field of the same name. getProperties clears and
     * refills it on every call, so a table returned earlier shows the latest call's values.
     */
    Hashtable _properties = new Hashtable();
    /**
     * Created when the class initializes, so the settings are loaded once and every getData caller
     * shares and changes this one object.
     */
    static StudyCompPtDPData _compPtData = new StudyCompPtDPData();


    protected StudyCompPtDPData() {
        super();
        loadSettings();
    }

    private void loadSettings() {
        // When the store could not be opened, the base constructor has already run setDefaults, so
        // the fields keep those values.
        if (_props == null) {
            return;
        }
        String str;
        str = _props.getProp(FILL_COLOR_STR, "-16777216");
        // Color.decode parses the signed integer string that save writes from getRGB; the
        // resulting Color is opaque, so any alpha component is lost.
        fillColor = Color.decode(str);
        str = _props.getProp(OUTLINE_COLOR_STR, "-16777216");
        outlineColor = Color.decode(str);
        str = _props.getProp(DRAW_NAME_STR, "true");
        drawName = Boolean.valueOf(str).booleanValue();
        str = _props.getProp(StudyCompPtDPData.NAME_FONT_STR, "SansSerif-plain-10");
        // Font.decode reads the name-style-size form that save writes; for example,
        // SansSerif-plain-10 gives a plain 10 point SansSerif.
        nameFont = Font.decode(str);
        if (nameFont == null) {
            nameFont = new Font("SansSerif", Font.PLAIN, 10);
          }
        str = _props.getProp(StudyCompPtDPData.COMP_PT_WIDTH_STR, "8");
        compPtWidth = RMAIO.parseInt(str);
    }

    public void save() {
        if (_props == null) {
            return;
        }
        _props.setProp(StudyCompPtDPData.FILL_COLOR_STR, "" + fillColor.getRGB());
        _props.setProp(StudyCompPtDPData.OUTLINE_COLOR_STR, "" + outlineColor.getRGB());
        _props.setProp(StudyCompPtDPData.DRAW_NAME_STR, "" + drawName);
        // The style is written as a word by getFontStyleString; for example, a bold italic 12
        // point Serif font becomes Serif-bolditalic-12, which Font.decode reads back in
        // loadSettings.
        _props.setProp(StudyCompPtDPData.NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize());
        _props.setProp(StudyCompPtDPData.COMP_PT_WIDTH_STR, "" + compPtWidth);
        _props.saveProperties();
    }
    @Override
    public void setDefaults() {
        compPtWidth = 8;
        fillColor = Color.black;
        outlineColor = Color.black;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
    public static StudyCompPtDPData getData() {
        return _compPtData;
    }

    public Hashtable getProperties() {
        _properties.clear();
        _properties.put(FILL_COLOR_STR, "" + fillColor.getRGB());
        _properties.put(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());
        _properties.put(DRAW_NAME_STR, "" + drawName);
        // Unlike save, this writes the style as the numeric Font style constant, so a bold 12
        // point Dialog font gives Dialog-1-12.
        _properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-" + nameFont.getStyle() + "-" + nameFont.getSize());
        _properties.put(COMP_PT_WIDTH_STR, "" + compPtWidth);
        return _properties;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public int getCompPtWidth() {
        return compPtWidth;
    }

    public boolean isDrawName() {
        return drawName;
    }

    public Font getNameFont() {
        return nameFont;
    }
}
