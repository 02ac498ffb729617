/*
 * Modal dialog listing identifiers of one manager class in a ManagerChooserPanel, with OK enabled
 * only while a table row is selected. Table selection changes and typing in the name field both
 * re-check that rule. The button listener records in _ok whether OK was pressed with an identifier
 * selected, then hides the dialog.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.util.Vector;

import javax.swing.JTable;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Picks one of the workspace's managers of a class, by name; OK is offered once one is
 * selected.
 */
public class ManagerChooser extends RmaJDialog
{
    /**
     * Set only by the button listener; false until OK is pressed with a manager selected.
     */
    boolean _ok;
    final JTable _idTable;
    final TextField textFieldSelectManager;
    private final ManagerChooserPanel _panel = new ManagerChooserPanel();
    private final ButtonCmdPanel _buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

    public ManagerChooser(Frame parent, String title, String className)
    {
        super(parent, title, true);
        // The table and text field belong to the panel; they are kept here so the listeners can
        // reach them.
        _idTable = _panel._idTable;
        textFieldSelectManager = _panel.textFieldSelectManager;
        _panel.setManagerClass(className);
        getContentPane().add(_panel, BorderLayout.CENTER);
        _buttons.addCmdPanelListener(new ButtonListener(this));
        getContentPane().add(_buttons, BorderLayout.SOUTH);
        _idTable.getSelectionModel().addListSelectionListener(new ManagerChooserSelectionListener(this));
        textFieldSelectManager.addTextListener(new ManagerChooserTextListener(this));
        addWindowListener(new ManagerChooserCloseListener(this));
        // Runs once here so OK starts disabled while nothing is selected.
        tableSelectionChanged();
        setSize(400, 320);
        setLocationRelativeTo(parent);
    }

    public void setIdentifiers(Vector ids)
    {
        _panel.setIdentifiers(ids);
        // New rows can change the selection, so OK is checked again.
        tableSelectionChanged();
    }

    public boolean isOk()
    {
        return _ok;
    }

    public Identifier getSelectedIdentifier()
    {
        return _panel.getSelectedIdentifier();
    }

    /** OK is offered only with a manager selected */
    void tableSelectionChanged()
    {
        _buttons.setButtonEnable(ButtonCmdPanel.OK_BUTTON, _idTable.getSelectedRow() >= 0);
    }

    /** a name that matches no manager leaves OK off */
    void selectManagerTextChanged(TextEvent e)
    {
        tableSelectionChanged();
    }

    private static class ButtonListener implements rma.swing.ButtonCmdPanelListener
    {
        private final ManagerChooser _chooser;

        ButtonListener(ManagerChooser chooser)
        {
            _chooser = chooser;
        }

        @Override
        public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
        {
            // Cancel, or OK with no identifier, leaves _ok false; every button hides the dialog.
            _chooser._ok = e.getID() == ButtonCmdPanel.OK_BUTTON && _chooser.getSelectedIdentifier() != null;
            _chooser.setVisible(false);
        }
    }
}
