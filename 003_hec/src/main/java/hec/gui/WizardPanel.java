package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One page of a WizardDialog: its name, the names of the pages Back and Next go to (null at
 * either end), the title it gives the window, and whether its entries let the user go on.
 * A page whose validity changes tells the dialog with setValidPanel.
 */
public abstract class WizardPanel extends JPanel
{
    public static final String VALID_PANEL_PROPERTY = "VALID_PANEL_PROPERTY";

    private String _nextPanelName;
    private String _backPanelName;
    private String _windowTitle;
    private boolean _valid = true;

    public WizardPanel()
    {
        super();
    }

    public WizardPanel(LayoutManager layout)
    {
        super(layout);
    }

    public abstract String getPanelName();

    public String getNextPanelName()
    {
        return _nextPanelName;
    }

    public void setNextPanelName(String name)
    {
        _nextPanelName = name;
    }

    public String getBackPanelName()
    {
        return _backPanelName;
    }

    public void setBackPanelName(String name)
    {
        _backPanelName = name;
    }

    public String getWindowTitle()
    {
        return _windowTitle;
    }

    public void setWindowTitle(String title)
    {
        _windowTitle = title;
    }

    public boolean isValidPanel()
    {
        return _valid;
    }

    /** tells the dialog the page's entries now do (or don't) let the user go on */
    public void setValidPanel(boolean valid)
    {
        boolean old = _valid;
        _valid = valid;
        firePropertyChange(VALID_PANEL_PROPERTY, old, valid);
    }

    /** called as the user leaves the page with Next */
    public void goingToNextPanel()
    {
    }
}
