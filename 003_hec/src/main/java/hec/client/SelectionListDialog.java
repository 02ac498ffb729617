package hec.client;

import hec.gui.MoverDialog;

import javax.swing.JDialog;

/**
 * The client's selection list dialog: items move between an available list and a selected
 * list (one item or many, as the selection type says).
 */
public class SelectionListDialog extends MoverDialog
{
    public SelectionListDialog(JDialog parent, boolean modal)
    {
        super(parent, modal);
    }
}
