package hec.gui;

import rma.swing.RmaJFrame;

/**
 * A window whose help topic F1 opens.
 */
public class HelpFrame extends RmaJFrame
{
    private final HelpSupport _help = new HelpSupport();

    public HelpFrame()
    {
        super();
    }

    public void setHelpSetLabel(String label)
    {
        _help.helpSetLabel = label;
    }

    public void setHelpSetName(String name)
    {
        _help.helpSetName = name;
    }

    /** binds F1 to the help topic (or the overview topic) of the named help set */
    public boolean buildHelpSet(String overviewId, String helpId)
    {
        return _help.build(getRootPane(), overviewId, helpId);
    }
}
