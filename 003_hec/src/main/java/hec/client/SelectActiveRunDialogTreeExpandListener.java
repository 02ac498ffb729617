package hec.client;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Keeps the runs of the select-active-run dialog's tree in view: the hidden root is never
 * collapsed.
 */
class SelectActiveRunDialogTreeExpandListener implements TreeWillExpandListener
{
    final SelectActiveRunDialog dialog;

    SelectActiveRunDialogTreeExpandListener(SelectActiveRunDialog dialog)
    {
        this.dialog = dialog;
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
    {
        if (event.getPath().getPathCount() == 1)
            throw new ExpandVetoException(event, "the runs stay shown");
    }
}
