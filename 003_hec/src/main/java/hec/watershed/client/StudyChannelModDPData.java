/*
 * Holds the fill colour, name flag, name font and width used to draw channel modifications,
 * reading them from the inherited _props store when the shared instance is built and writing them
 * back in save(). Values are stored as strings: colours as getRGB() integers, the flag as true or
 * false, the font as name-style-size and the width as an integer. setDefaults() resets the fields
 * in memory without touching the store.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import rma.util.RMAIO;

/**
 * Draw settings for channel modifications, kept in the shared property store under keys that
 * start with "StudyChannelModDPData.".
 */
public class StudyChannelModDPData extends StudyDPData implements Serializable, ChannelModDrawPropData {
    private static final String FILL_COLOR_STR = "StudyChannelModDPData.fillColor";
    private static final String DRAW_NAME_STR = "StudyChannelModDPData.drawName";
    private static final String NAME_FONT_STR = "StudyChannelModDPData.nameFont";
    private static final String CHANNEL_MOD_WIDTH_STR = "StudyChannelModDPData.channelModWidth";

    public Color fillColor;
    public boolean drawName;
    public Font nameFont;
    public int channelModWidth;
    /**
     * One shared instance, created when the class loads and returned by getData().
     */
    static StudyChannelModDPData _channelModData = new StudyChannelModDPData();

    protected StudyChannelModDPData() {
        super();
        loadSettings();
    }

    /**
     * When _props is null nothing is read and the fields keep what they held; any key missing from
     * the store falls back to the default string passed to getProp.
     */
    private void loadSettings() {
        if (_props == null) {
            return;
        }
        String str;
        // "-16711681" is the getRGB() value of Color.cyan, the colour setDefaults() uses.
        str = _props.getProp(FILL_COLOR_STR, "-16711681");
        // Color.decode builds an opaque colour, so an alpha carried in the stored getRGB() value
        // is not restored.
        fillColor = Color.decode(str);
        str = _props.getProp(DRAW_NAME_STR, "true");
        // Boolean.valueOf yields true only for "true" in any case, so any other stored text turns
        // name drawing off.
        drawName = Boolean.valueOf(str).booleanValue();
        str = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
        nameFont = Font.decode(str);
        if (nameFont == null) {
            nameFont = new Font("SansSerif", Font.PLAIN, 10);
        }
        str = _props.getProp(CHANNEL_MOD_WIDTH_STR, "6");
        channelModWidth = RMAIO.parseInt(str);
    }

    public void save() {
        if (_props == null) {
            return;
        }
        _props.setProp(FILL_COLOR_STR, "" + fillColor.getRGB());
        _props.setProp(DRAW_NAME_STR, "" + drawName);
        _props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize());
        _props.setProp(CHANNEL_MOD_WIDTH_STR, "" + channelModWidth);
        _props.saveProperties();
    }

    @Override
    public void setDefaults() {
        channelModWidth = 6;
        fillColor = Color.cyan;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public static StudyChannelModDPData getData() {
        return _channelModData;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public int getChannelModWidth() {
        return channelModWidth;
    }

    public boolean isDrawName() {
        return drawName;
    }

    public Font getNameFont() {
        return nameFont;
    }
}
