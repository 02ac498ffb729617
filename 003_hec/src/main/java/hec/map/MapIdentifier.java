package hec.map;

import hec.io.Identifier;

/**
 * Names a map file and carries what the map panel keeps with it: whether it is shown, whether it
 * is a manager or background map, the scale range it draws in and its glyph's drawing record.
 */
public class MapIdentifier extends Identifier {

    protected boolean _mapShown = true;
    protected boolean _isManager = false;
    protected boolean _isBackground = false;
    protected double _minimumScale = 0.0;
    protected double _maximumScale = Double.MAX_VALUE;
    protected GlyphDataRecord _glyphDataRecord;

    public MapIdentifier() {
    }

    public MapIdentifier(String path) {
        super(path);
    }

    public MapIdentifier(Identifier id) {
        super(id);
        if (id instanceof MapIdentifier) {
            MapIdentifier mid = (MapIdentifier) id;
            _mapShown = mid._mapShown;
            _isManager = mid._isManager;
            _isBackground = mid._isBackground;
            _minimumScale = mid._minimumScale;
            _maximumScale = mid._maximumScale;
            _glyphDataRecord = mid._glyphDataRecord;
        }
    }

    /** Takes the path, file and what is known of the file from id. */
    public void setIdentifier(Identifier id) {
        if (id != null) {
            copy(id);
        }
    }

    public boolean getMapShown() {
        return _mapShown;
    }

    public void setMapShown(boolean shown) {
        _mapShown = shown;
    }

    /** Sets whether the map is shown; source names who changed it and is not kept. */
    public void setMapShown(boolean shown, Object source) {
        setMapShown(shown);
    }

    public boolean isManager() {
        return _isManager;
    }

    public void setIsManager(boolean isManager) {
        _isManager = isManager;
    }

    public boolean isBackground() {
        return _isBackground;
    }

    public void setIsBackground(boolean isBackground) {
        _isBackground = isBackground;
    }

    public double getMinimumScale() {
        return _minimumScale;
    }

    public void setMinimumScale(double scale) {
        _minimumScale = scale;
    }

    public double getMaximumScale() {
        return _maximumScale;
    }

    public void setMaximumScale(double scale) {
        _maximumScale = scale;
    }

    public GlyphDataRecord getGlyphDataRecord() {
        return _glyphDataRecord;
    }

    public void setGlyphDataRecord(GlyphDataRecord record) {
        _glyphDataRecord = record;
    }
}
