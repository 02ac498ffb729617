/*
 * Holds the ten settings reservoirs are drawn with and moves them between the fields and the
 * inherited _props store: the constructor of the single shared instance loads them, save() writes
 * them all and flushes the store, and setDefaults() resets the fields in memory only. Each key's
 * default in loadSettings matches the value setDefaults assigns, so a store missing a key gives
 * the same result as a reset. StudyResPropPanel edits these public fields directly before calling
 * save().
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import rma.util.RMAIO;

/**
 * Draw settings for reservoirs (the pool triangle, the reaches inside the pool, the dams and the
 * name), kept in the shared property store under keys that start with "StudyReservoirDPData.".
 */
public class StudyReservoirDPData extends StudyDPData implements Serializable, ResDrawPropData {
    private static final String TRIANGLE_FILL_COLOR_STR = "StudyReservoirDPData.triangleFillColor";
    private static final String TRIANGLE_OUTLINE_COLOR_STR = "StudyReservoirDPData.triangleOutlineColor";
    private static final String REACH_FILL_COLOR_STR = "StudyReservoirDPData.reachFillColor";
    private static final String REACH_OUTLINE_COLOR_STR = "StudyReservoirDPData.reachOutlineColor";
    private static final String REACH_WIDTH_STR = "StudyReservoirDPData.reachWidth";
    private static final String DAM_COLOR_STR = "StudyReservoirDPData.damColor";
    private static final String MIN_DAM_WIDTH_STR = "StudyReservoirDPData.minDamWidth";
    private static final String DRAW_R_POLYGON_STR = "StudyReservoirDPData.drawRPolygon";
    private static final String DRAW_NAME_STR = "StudyReservoirDPData.drawName";
    private static final String NAME_FONT_STR = "StudyReservoirDPData.nameFont";

    public Color triangleFillColor;
    public Color triangleOutlineColor;
    public Color reachFillColor;
    public Color reachOutlineColor;
    public int reachWidth;
    public Color damColor;
    public int minDamWidth;
    public boolean drawRPolygon;
    public boolean drawName;
    public Font nameFont;
    /**
     * One shared instance, created when the class loads and returned by getData().
     */
    static StudyReservoirDPData _reservoirData = new StudyReservoirDPData();

    protected StudyReservoirDPData() {
        super();
        loadSettings();
    }

    /**
     * With no store the method returns at once, leaving the fields as they were.
     */
    private void loadSettings() {
        if (_props == null) {
            return;
        }
        // The defaults are the getRGB() values of the colours setDefaults() uses.
        triangleFillColor = Color.decode(_props.getProp(TRIANGLE_FILL_COLOR_STR, "" + Color.blue.getRGB()));
        // Color.decode keeps only the red, green and blue bits, so a saved colour always comes
        // back opaque.
        triangleOutlineColor = Color.decode(_props.getProp(TRIANGLE_OUTLINE_COLOR_STR, "" + Color.black.getRGB()));
        reachFillColor = Color.decode(_props.getProp(REACH_FILL_COLOR_STR, "" + Color.cyan.getRGB()));
        reachOutlineColor = Color.decode(_props.getProp(REACH_OUTLINE_COLOR_STR, "" + Color.blue.getRGB()));
        reachWidth = RMAIO.parseInt(_props.getProp(REACH_WIDTH_STR, "8"));
        damColor = Color.decode(_props.getProp(DAM_COLOR_STR, "" + Color.darkGray.getRGB()));
        minDamWidth = RMAIO.parseInt(_props.getProp(MIN_DAM_WIDTH_STR, "6"));
        // Any text other than true, in any case, reads as false.
        drawRPolygon = Boolean.valueOf(_props.getProp(DRAW_R_POLYGON_STR, "true")).booleanValue();
        drawName = Boolean.valueOf(_props.getProp(DRAW_NAME_STR, "true")).booleanValue();
        // Font.decode reads the name-style-size form, so SansSerif-plain-10 gives a plain 10-point
        // SansSerif; the check after it keeps nameFont non-null.
        nameFont = Font.decode(_props.getProp(NAME_FONT_STR, "SansSerif-plain-10"));
        if (nameFont == null) {
            nameFont = new Font("SansSerif", Font.PLAIN, 10);
        }
    }

    /**
     * Each field is written as text and then saveProperties() persists the whole store; the colour
     * and font fields must be non-null here, since getRGB() and getName() are called on them, so
     * load or defaults must have run first.
     */
    public void save() {
        if (_props == null) {
            return;
        }
        _props.setProp(TRIANGLE_FILL_COLOR_STR, "" + triangleFillColor.getRGB());
        _props.setProp(TRIANGLE_OUTLINE_COLOR_STR, "" + triangleOutlineColor.getRGB());
        _props.setProp(REACH_FILL_COLOR_STR, "" + reachFillColor.getRGB());
        _props.setProp(REACH_OUTLINE_COLOR_STR, "" + reachOutlineColor.getRGB());
        _props.setProp(REACH_WIDTH_STR, "" + reachWidth);
        _props.setProp(DAM_COLOR_STR, "" + damColor.getRGB());
        _props.setProp(MIN_DAM_WIDTH_STR, "" + minDamWidth);
        _props.setProp(DRAW_R_POLYGON_STR, "" + drawRPolygon);
        _props.setProp(DRAW_NAME_STR, "" + drawName);
        // The font is written in the same dash-separated name-style-size shape that loadSettings
        // hands to Font.decode.
        _props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize());
        _props.saveProperties();
    }

    /**
     * Resets only the in-memory fields; nothing reaches the store until save() is called.
     */
    @Override
    public void setDefaults() {
        triangleFillColor = Color.blue;
        triangleOutlineColor = Color.black;
        reachFillColor = Color.cyan;
        reachOutlineColor = Color.blue;
        reachWidth = 8;
        damColor = Color.darkGray;
        minDamWidth = 6;
        drawRPolygon = true;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    /**
     * Every caller gets the same instance, so a change made through one holder of the settings is
     * seen by all.
     */
    public static StudyReservoirDPData getData() {
        return _reservoirData;
    }

    public Color getTriangleFillColor() {
        return triangleFillColor;
    }

    public Color getTriangleOutlineColor() {
        return triangleOutlineColor;
    }

    public Color getReachFillColor() {
        return reachFillColor;
    }

    public Color getReachOutlineColor() {
        return reachOutlineColor;
    }

    public int getReachWidth() {
        return reachWidth;
    }

    public Color getDamColor() {
        return damColor;
    }

    public int getMinDamWidth() {
        return minDamWidth;
    }

    public boolean isDrawRPolygon() {
        return drawRPolygon;
    }

    public boolean isDrawName() {
        return drawName;
    }

    public Font getNameFont() {
        return nameFont;
    }
}
