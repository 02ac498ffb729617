/*
 * Shows a dialog holding a single-selection table of objects from a SelectorObjectModel, with OK
 * and Cancel buttons, OK starting disabled. Callers load objects through setSelectableObjects,
 * which refills the model and then rebuilds m_unselectableRows to the model's row count, painting
 * each listed row with the disabled text-field background. Selection changes go to
 * SelectObjectSelectionListener and button presses to SelectObjectButtonListener, both given this
 * dialog, and setCanceled and isCanceled carry how it was closed. Afterwards getSelectedObjects
 * reads the object in the selected row.
 */
package hec.client;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public class SelectObjectDialog extends JDialog
{

    /**
     * Created at field initialisation, so it already exists when either constructor calls
     * buildControls.
     */
    ButtonCmdPanel m_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    RmaJTable m_selectObjectTable;
    /**
     * One flag per model row, true where that row may not be chosen; reallocated whenever the
     * model or its objects change so its length follows getRowCount.
     */
    boolean[] m_unselectableRows;

    /**
     * Constructor
     */
    public SelectObjectDialog(Dialog parentDialog, String title,
                              boolean modal)
    {
        super(parentDialog, title, modal);
        buildControls();
    }

    /**
     * Constructor
     */
    public SelectObjectDialog(Frame parentFrame, String title,
                              boolean modal)
    {
        super(parentFrame, title, modal);
        buildControls();
    }

    /**
     * Creates the GUI controls for the dialog
     */
    private void buildControls()
    {
        Container pane = this.getContentPane();
        RmaGridBagConstraints gbc = new RmaGridBagConstraints();
        pane.setLayout(new GridBagLayout());

        m_selectObjectTable = new RmaJTable(this)
        {
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                // Keeps the width the table computes but fixes the visible height at 200 pixels,
                // so after pack the scroll pane height does not grow with the row count.
                d.height = 200;
                return d;
            }
        };

        setSelectorObjectTableModel(new DefaultSelectableObjectModel());

        gbc.set(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, RmaInsets.INSETS5505, 0, 0);

        pane.add(new JScrollPane(m_selectObjectTable), gbc);
        gbc.set(0, 1, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5555, 0, 0);
        pane.add(m_cmdPanel, gbc);
        // OK starts disabled; nothing in this class enables it again.
        m_cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON, false);
        m_cmdPanel.addCmdPanelListener(new SelectObjectButtonListener(this));
        pack();
    }

    private boolean m_isCanceled;

    /**
     * Indicates to anyone using the dialog how we exited.
     *
     * @return true if we were "cancelled" (in the CmdPanel lingo).
     */
    public boolean isCanceled()
    {
        return m_isCanceled;
    }

    /**
     * Sets the canceled variable
     */
    static boolean setCanceled(SelectObjectDialog d, boolean newVal)
    {
        d.m_isCanceled = newVal;
        return d.m_isCanceled;
    }

    /**
     * Sets the data in the table
     */
    public void setSelectorObjectTableModel(SelectorObjectModel selectObjectModel)
    {
        m_selectObjectTable.setModel(selectObjectModel);
        m_selectObjectTable.setCellRenderer();
        m_selectObjectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_selectObjectTable.setColumnSelectionAllowed(false);
        m_selectObjectTable.setCellSelectionEnabled(false);
        m_selectObjectTable.setRowSelectionAllowed(true);

        //set up the table controls
        m_selectObjectTable.setEditable(false);
        m_selectObjectTable.setEnabled(false);
        m_selectObjectTable.setAddRemoveEnabled(false);
        m_selectObjectTable.setMlHeaderRenderer();
        m_selectObjectTable.setProcessKeyEvents(false);
        m_selectObjectTable.getSelectionModel().addListSelectionListener(new
                SelectObjectSelectionListener(this));
        // Resizes the flag array to the new model's row count with no rows blocked, so flags sized
        // for a previous model never outlive it.
        setUnSelectableRows(null);

    }

    /**
     * Sets the seletable objects, with optional
     * unselectable rows.
     *
     * @param selObjects    the selectable objects
     * @param unselectable  list of rows that cannot be selected
     */
    public void setSelectableObjects(java.util.List selObjects, int[] unselectable)
    {
        ((SelectorObjectModel)m_selectObjectTable.getModel()).
            setSelectableObjects(selObjects);

        // Must run after the model is refilled because setUnSelectableRows reads the row count
        // from the model; ten objects with {5, 6, 7, 8, 9} give a ten-slot array with the last
        // five flagged.
        setUnSelectableRows(unselectable);
    }

    /**
     * Sets the unselectable rows
     *
     * @param rows  a list of rows that cannot be selected
     */
    public void setUnSelectableRows(int[] rows)
    {
        int rowCount = m_selectObjectTable.getModel().getRowCount();
        // A fresh array on every call, so rows flagged by an earlier call start out unflagged.
        m_unselectableRows = new boolean[rowCount];
        Arrays.fill(m_unselectableRows, false);
        if (rows == null)
            return;
        for(int i = 0; i < rows.length; i++)
        {
            // Indices outside 0 to rowCount - 1 are skipped without error: with 10 rows, {3, 10,
            // -1} flags only row 3.
            if(rows[i] >= 0 && rows[i] < rowCount)
            {
                m_unselectableRows[rows[i]] = true;
                m_selectObjectTable.setRowBackground(rows[i],
                        javax.swing.UIManager.getColor("TextField.disabledBackground"));
            }
        }
    }

    /**
     * Sets the selectable objects
     *
     * @param selObjects    the selectable objects
     */
    public void setSelectableObjects(java.util.List selObjects)
    {
        setSelectableObjects(selObjects, null);
    }

    /**
     * @return a list of the selected objects
     */
    public java.util.List getSelectedObjects()
    {
        // Gives -1 when no row is selected; the row is passed to the model as it is, and the
        // returned list holds one object, or none when the model gives null.
        int row = m_selectObjectTable.getSelectedRow();
        java.util.List out = new Vector();
        Object selectedObject = ((SelectorObjectModel)m_selectObjectTable.
                    getModel()).getSelectableObject(row);
        if(selectedObject != null)
            out.add(selectedObject);
        return out;
    }

    public static void main(String[] args)
    {
        java.util.List list = new Vector();
        for(int i = 0; i < 10; i++)
            list.add(new Integer(i));

        SelectObjectDialog dlg = new SelectObjectDialog(new javax.swing.JFrame(), "", true);
        dlg.setLocation(250, 250);
        // Ten Integers 0 to 9, with rows 5 to 9 marked unselectable.
        dlg.setSelectableObjects(list, new int[] {5, 6, 7, 8, 9});
        dlg.setVisible(true);

        // The dialog is modal, so setVisible blocks until it is hidden and the canceled flag is
        // read only after the user leaves it.
        if(dlg.isCanceled())
            return;

        java.util.List selected = dlg.getSelectedObjects();
        JOptionPane.showMessageDialog(new javax.swing.JFrame(), selected.get(0).toString());
    }
}
