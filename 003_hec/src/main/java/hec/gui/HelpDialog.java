package hec.gui;

import java.awt.Frame;

import rma.swing.RmaJDialog;

/**
 * A dialog whose help topic F1 opens.
 */
public class HelpDialog extends RmaJDialog
{
    private final HelpSupport _help = new HelpSupport();

    public HelpDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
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
