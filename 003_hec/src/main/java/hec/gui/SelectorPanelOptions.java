package hec.gui;

/**
 * How a selector panel editor shows its selector: with or without the panel of first, previous,
 * next and last buttons, and whether the items can be changed.
 */
public class SelectorPanelOptions
{
    private boolean _navPanelVisible = true;
    private boolean _editable = true;

    public SelectorPanelOptions()
    {
    }

    public SelectorPanelOptions(boolean navPanelVisible, boolean editable)
    {
        _navPanelVisible = navPanelVisible;
        _editable = editable;
    }

    public boolean isNavPanelVisible()
    {
        return _navPanelVisible;
    }

    public void setNavPanelVisible(boolean visible)
    {
        _navPanelVisible = visible;
    }

    public boolean isEditable()
    {
        return _editable;
    }

    public void setEditable(boolean editable)
    {
        _editable = editable;
    }
}
