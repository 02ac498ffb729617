package hms.gui.cloud;

import hms.NodeType;
import hms.gui.components.MethodComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Sets a method chosen in an element tab on the element, so the editor shows the chosen method's
 * tabs at once. It runs after the choice's event, once the box's saved item is settled, so a box
 * the tab itself selects (on commit or refresh) commits nothing; skipped once the tab is disposed.
 */
class MethodChoiceCommitter implements ActionListener, Runnable
{
    final ElementPanel owner;
    final MethodComboBox box;

    MethodChoiceCommitter(ElementPanel owner, MethodComboBox box)
    {
        this.owner = owner;
        this.box = box;
    }

    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(this);
    }

    public void run()
    {
        if (!owner.disposed && box.isModified())
            owner.canClose(NodeType.ELEMENT);
    }
}
