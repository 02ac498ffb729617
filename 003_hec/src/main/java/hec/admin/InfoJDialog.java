package hec.admin;

import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JButton;

import rma.swing.RmaJDialog;

/**
 * Base of the admin dialogs that show one server's status: a grid-bag content pane the
 * subclass fills in buildControls, and the OK button it places.
 */
public class InfoJDialog extends RmaJDialog
{
    protected JButton okButton;

    public InfoJDialog(Frame parent)
    {
        super(parent, false);
        buildControls();
    }

    /** lays out the dialog; subclasses call this first, then add their controls */
    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        okButton = new JButton("OK");
        getRootPane().setDefaultButton(okButton);
    }
}
