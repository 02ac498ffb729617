/*
 * Holds the impact-area drawing settings: whether names are drawn, and in which font. The values
 * are loaded from the inherited _props store at construction and written back by save. A shared
 * instance is created when the class loads and is returned by getData.
 */
package hec.watershed.client;

import java.awt.Font;
import java.util.Hashtable;

public class StudyImpactAreaDPData extends StudyDPData implements ImpactAreaDrawPropData
{
    private static final String NAME_FONT_STR = "StudyImpactAreaDPData.nameFont";
    private static final String DRAW_NAME_STR = "StudyImpactAreaDPData.drawName";

    Hashtable _properties = new Hashtable();
    public Font nameFont;
    public boolean drawName;
    /**
     * Created when the class loads, so the stored properties are read at that point.
     */
    static StudyImpactAreaDPData _impactAreaData = new StudyImpactAreaDPData();

    public StudyImpactAreaDPData()
    {
        super();
        loadProperties();
    }

    private void loadProperties()
    {
        drawName = Boolean.valueOf(_props.getProp(DRAW_NAME_STR, "true"))
                .booleanValue();
        // Defaults apply when a key is missing: "true" for drawName and "SansSerif-plain-10" for
        // the font.
        nameFont = Font.decode(_props.getProp(NAME_FONT_STR, "SansSerif-plain-10"));
        if (nameFont == null) nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public void save()
    {
        // Without a property store, save does nothing.
        if (_props == null) return;
        _props.setProp(DRAW_NAME_STR, "" + drawName);
        // The font is written as name-style-size, for example "SansSerif-plain-10", the same form
        // that Font.decode reads back.
        _props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-"
                + getFontStyleString(nameFont) + "-" + nameFont.getSize());
        _props.saveProperties();
    }

    @Override
    public void setDefaults()
    {
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public static StudyImpactAreaDPData getData()
    {
        return _impactAreaData;
    }

    public Hashtable getProperties()
    {
        // The same table object is cleared and refilled on every call, so earlier callers see the
        // new contents; here the style is the numeric value from getStyle.
        _properties.clear();
        _properties.put(DRAW_NAME_STR, "" + drawName);
        _properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-"
                + nameFont.getStyle() + "-" + nameFont.getSize());
        return _properties;
    }

}
