/*
 * Lets the user delete supplemental programs of the current client application type through the
 * supplemental child workspace. fillForm loads the table model from the server; saveForm asks for
 * confirmation, deletes each selected row's program, and reloads the table when any deletion is
 * refused. The outcome flag starts true and is changed only through the static, package-visible
 * setCanceled.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Deletes supplemental programs of the application from the workspace: those selected in the
 * list, after the user agrees.
 */
public class DeleteSupplementProgramDialog extends RmaJDialog
{
    private final ProgramModel _model = new ProgramModel(this);
    private final ProgramTable _table;
    private boolean _canceled = true;

    public DeleteSupplementProgramDialog(Frame parent)
    {
        super(parent, "Delete Supplemental Programs", true);
        _table = new ProgramTable(this, this);
        _table.setModel(_model);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getContentPane().add(new JLabel("Select the programs to delete:"), BorderLayout.NORTH);
        getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new DeleteSupplementProgramButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        fillForm();
        pack();
        setLocationRelativeTo(parent);
    }

    private static SupplementalRmiWorkspace getWorkspace()
    {
        // Returns null when the client has no workspace; the cast assumes the child named
        // supplemental implements SupplementalRmiWorkspace.
        return ClientApp.Workspace() == null ? null
                : (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
    }

    /** lists the application's programs */
    void fillForm()
    {
        // Clearing first makes a reload replace the rows; with no workspace or a remote failure
        // the table stays empty.
        _model.clearAll();
        SupplementalRmiWorkspace ws = getWorkspace();
        if (ws == null)
            return;
        try
        {
            Vector programs = ws.getAllPrograms(ClientApp.app().getAppType());
            for (int i = 0; i < programs.size(); i++)
                _model.add((ProgramOrderItem)programs.get(i));
        }
        catch (RemoteException e)
        {
            System.out.println("DeleteSupplementProgramDialog: can't list the programs: " + e);
        }
        // add fires no table event, so one update refreshes the view after all rows are in.
        _model.update();
    }

    static void setCanceled(DeleteSupplementProgramDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * Deletes the programs selected.
     * @return false if none is selected, the user said no, or the server refused one
     */
    boolean saveForm()
    {
        int[] rows = _table.getSelectedRows();
        SupplementalRmiWorkspace ws = getWorkspace();
        // With nothing selected or no workspace, this returns false without asking the user.
        if (rows.length == 0 || ws == null)
            return false;
        if (JOptionPane.showConfirmDialog(this, "Delete the " + rows.length + " programs selected?", getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return false;
        boolean ok = true;
        try
        {
            // The &= keeps the loop going after a refusal, so every selected program is tried and
            // ok is false if any was refused.
            for (int i = 0; i < rows.length; i++)
                ok &= ws.deleteProgram(ClientApp.app().getAppType(), _model.get(rows[i]));
            ClientApp.Workspace().setModified(true);
        }
        catch (RemoteException e)
        {
            // A remote failure stops the loop; programs already deleted stay deleted and the table
            // is not reloaded.
            JOptionPane.showMessageDialog(this, "Can't delete: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!ok)
        {
            // Reloads so the table shows the programs that remain.
            fillForm();
            JOptionPane.showMessageDialog(this, "Some programs could not be deleted.", getTitle(), JOptionPane.WARNING_MESSAGE);
        }
        return ok;
    }
}
