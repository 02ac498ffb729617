package rma.swing;

/**
 * What a map tool bar button shows and does: its icons, the map glyph class
 * it creates, the glyph element and attribute set it works on, its tool tip
 * and its state.
 */
public class RmaGlyphButtonInfo {

    private String _offIcon;
    private String _onIcon;
    private String _mapGlyphClass;
    private String _glyphElement;
    private String _toolTip;
    private String _attributeSetName;
    private boolean _needsBorder = false;
    private boolean _selected = false;

    /**
     * @param offIcon the image of the button when off
     * @param onIcon the image when on
     * @param mapGlyphClass the class name of the map glyph
     * @param glyphElement the element of the glyph the button shows
     * @param toolTip the tool tip
     */
    public RmaGlyphButtonInfo(String offIcon, String onIcon, String mapGlyphClass, String glyphElement,
            String toolTip) {
        _offIcon = offIcon;
        _onIcon = onIcon;
        _mapGlyphClass = mapGlyphClass;
        _glyphElement = glyphElement;
        _toolTip = toolTip;
        _attributeSetName = glyphElement;
    }

    public String getOffIcon() {
        return _offIcon;
    }

    public String getOnIcon() {
        return _onIcon;
    }

    public String getMapGlyphClass() {
        return _mapGlyphClass;
    }

    public String getGlyphElement() {
        return _glyphElement;
    }

    public String getToolTip() {
        return _toolTip;
    }

    public void setToolTip(String toolTip) {
        _toolTip = toolTip;
    }

    public String getAttributeSetName() {
        return _attributeSetName;
    }

    public void setAttributeSetName(String name) {
        _attributeSetName = name;
    }

    public boolean needsBorder() {
        return _needsBorder;
    }

    public void setNeedsBorder(boolean needsBorder) {
        _needsBorder = needsBorder;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }
}
