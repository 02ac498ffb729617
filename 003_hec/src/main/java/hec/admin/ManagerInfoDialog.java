/*
 * Shows, for a chosen workspace, one table row per manager with its description, path, class name,
 * index and modified time, plus a row header of manager names. Choosing a name in the workspace
 * combo box runs fillForm through a listener, which fetches managers over RMI. They come from the
 * parent dialog's workspace or from one of its named children. Close disposes the dialog, and the
 * view button asks the parent to show the selected workspace's configuration file. The parent
 * field must be set before buildControls, because selecting "Main" during construction already
 * starts a load.
 */
package hec.admin;

import hec.csinterface.RmiWorkspace;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.awt.Cursor;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

class ManagerInfoDialog extends JDialog {
        //workspace names to display in combo box.
        String[] wkspNames = new String[]{"cavi", "dssmapgui", "fda", "fia", "gridUtil", "hfp", "Main", "mfp", "ras", "rss", "supplemental"};
        private RmaJTable managerInfoTable;
        private javax.swing.JComboBox wkspNameCombo;
        private RmaTableModel headerModel;
        /**
         * Source of the workspace data: fillForm reads its _wksp field, and the view listener
         * calls its viewConfigFile.
         */
        final WorkspaceInfoJDialog parent;

        public ManagerInfoDialog(WorkspaceInfoJDialog parent, String title) {
            // Modality comes from the parent, so this dialog blocks only when the parent does.
            super(parent, "Manager Information for "+title, parent.isModal());
            this.parent = parent;
            buildControls();
        }

        protected void buildControls(){
            getContentPane().setLayout(new java.awt.GridBagLayout());

            Insets inset = new Insets(5,5,0,5);
            JLabel againLabel = new javax.swing.JLabel("Workspace:");

            java.awt.GridBagConstraints ga = new java.awt.GridBagConstraints();
            ga.gridx = 0;
            ga.gridy = 0;
            ga.gridwidth = 1;
            ga.anchor = java.awt.GridBagConstraints.NORTHWEST;
            ga.fill = java.awt.GridBagConstraints.NONE;
            ga.insets = inset;
            getContentPane().add(againLabel, ga);

            wkspNameCombo = new javax.swing.JComboBox(wkspNames);
            ga = new java.awt.GridBagConstraints();
            ga.gridx = 1;
            ga.gridy = 0;
            ga.gridwidth = 1;
            ga.weightx = 1;
            ga.anchor = java.awt.GridBagConstraints.NORTHWEST;
            ga.fill = java.awt.GridBagConstraints.NONE;
            ga.insets = inset;
            getContentPane().add(wkspNameCombo, ga);

            // Five read-only columns; the widths array below and each row built in fillForm must
            // keep this same order and count.
            managerInfoTable  = new RmaJTable(this, new String[] {"Description", "Path", "Type"
                                                    , "Index", "Modified Time"}) {

                public boolean isCellEditable(int row, int col) {
                    // make the table columns non-editable
                    return false;
                }
            };

            // One-column model of manager names, shown as a row header beside the table; fillForm
            // fills it in step with the data rows, so row i of both describes the same manager.
            headerModel = new RmaTableModel(new String[]{"Name"}, new Object[0][0], new boolean[]{false});
            this.managerInfoTable.setViewportRowHeader(headerModel, null, (int[][]) null, 150);


            managerInfoTable.setEditable(false);
            // Right-aligns column 3, the numeric Index column.
            managerInfoTable.setHorizontalAlignment(SwingConstants.RIGHT, 3);
            // With auto-resize off, the fixed widths below hold and the table scrolls sideways
            // when it is wider than the viewport.
            managerInfoTable.setAutoResizeMode(RmaJTable.AUTO_RESIZE_OFF);
            int[] widths = {150, 200, 200, 50, 150};
            managerInfoTable.setColumnWidths(widths);
            managerInfoTable.setCellSelectionEnabled(false);
            managerInfoTable.setColumnSelectionAllowed(false);
            managerInfoTable.setRowSelectionAllowed(true);


            java.awt.GridBagConstraints wta = new java.awt.GridBagConstraints();
            wta.gridx = 0;
            wta.gridy = 1;
            wta.gridwidth = 2;
            wta.weightx = 1;
            wta.weighty = 2;
            wta.anchor = java.awt.GridBagConstraints.NORTHWEST;
            wta.fill = java.awt.GridBagConstraints.BOTH;
            wta.insets = inset;
            getContentPane().add(managerInfoTable.getScrollPane(), wta);

            JPanel buttonPanel = new JPanel(new java.awt.GridBagLayout());
            java.awt.GridBagConstraints cmdgc = new java.awt.GridBagConstraints();
            cmdgc.gridx = 1;
            cmdgc.gridy = 2;
            cmdgc.gridwidth = 1;
            cmdgc.anchor = java.awt.GridBagConstraints.SOUTHEAST;
            cmdgc.fill = java.awt.GridBagConstraints.NONE;
            cmdgc.insets = inset;
            getContentPane().add(buttonPanel, cmdgc);

            JButton viewButton = new JButton("View Configuration File");
            ga = new java.awt.GridBagConstraints();
            ga.gridx = 0;
            ga.gridy = 0;
            ga.gridwidth = 1;
            ga.anchor = java.awt.GridBagConstraints.SOUTHEAST;
            ga.fill = java.awt.GridBagConstraints.NONE;
            ga.insets = inset;
            buttonPanel.add(viewButton, ga);


            JButton closeButton = new JButton("Close");
            ga = new java.awt.GridBagConstraints();
            ga.gridx = 1;
            ga.gridy = 0;
            ga.gridwidth = 1;
            ga.anchor = java.awt.GridBagConstraints.SOUTHEAST;
            ga.fill = java.awt.GridBagConstraints.NONE;
            ga.insets = inset;
            buttonPanel.add(closeButton, ga);

            // Listeners are attached before the initial selection, so the selection below reaches
            // the combo listener and loads data while the dialog is still being built.
            wkspNameCombo.addActionListener(new ManagerWorkspaceComboListener(this));
            closeButton.addActionListener(new ManagerInfoCloseListener(this));
            viewButton.addActionListener(new ViewConfigFileListener(this));
            // The combo starts on "cavi", its first entry; selecting "Main" fires an action event
            // that calls fillForm("Main").
            wkspNameCombo.setSelectedItem("Main");

            pack();
            setLocationRelativeTo(parent);
        }

        /**
         * Reloads the table for the named workspace: clears old rows, resolves the workspace, then
         * adds one header row and one data row per non-null manager. A null name, a missing parent
         * workspace or a null child workspace leaves the table empty. The remote calls run on the
         * calling thread, with a wait cursor shown meanwhile.
         */
        public void fillForm(String wkspName) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {

                //clear the table
                if (managerInfoTable.getRowCount() > 0) {
                    managerInfoTable.deleteCells();
                    headerModel.clearAll();
                }

                if (wkspName == null)
                    return;

                if(parent._wksp == null)
                    return;

                RmiWorkspace wksp;
                try {
                    // "Main" means the parent's own workspace; any other name is looked up as a
                    // child, and that lookup may return null.
                    if (wkspName.equals("Main")) {
                        wksp = parent._wksp;
                    } else {
                        wksp = parent._wksp.getChildWorkspace(wkspName);
                    }

                    if (wksp != null) {
                        ManagerProxyList mpl = wksp.getManagers();
                        ManagerProxy mp;
                        String temp;
                        Vector row;
                        Vector managerName;
                        // One Date object serves every row; only its time is reset for each
                        // manager.
                        Date date = new Date();
                        for (int i = 0; i < mpl.size(); i++) {
                            mp = (ManagerProxy)mpl.get(i);
                            // A null entry adds nothing to either model, which keeps header and
                            // data rows aligned.
                            if (mp != null) {
                                row = new Vector(5);
                                managerName = new Vector(1);
                                managerName.add(mp.getName());
                                headerModel.addRow(managerName);
                                row.add(mp.getDescription());


                                temp = mp.getId().getPath();
                                row.add(temp);


                                temp = mp.getClassName();
                                row.add(temp);

                                // The index is stored as text, like the other columns.
                                row.add(String.valueOf(mp.getIndex()));

                                date.setTime(mp.getLastModifiedTime());
                                // Date.toString begins with a three-letter day name and a space;
                                // substring(4) drops both, leaving month, day, time, zone and
                                // year.
                                temp = date.toString().substring(4);
                                row.add(temp);

                                managerInfoTable.appendRow(row);
                            }

                        }
                    }
                } catch (RemoteException re) {
                    // A remote failure is logged and shown to the user; rows already appended stay in the table.
                    System.out.println("Error getting child workspace " + wkspName + " Error:"+ re);
                    JOptionPane.showMessageDialog(this, "Error loading managers for workspace " + wkspName
                            + "; the list may be incomplete.\n" + re.getMessage(),
                            "Manager Information", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } finally {
                // This runs on every exit path, including the early returns and the
                // RemoteException case, so the wait cursor is always reset.
                setCursor(Cursor.getDefaultCursor());
            }



        }

        // Gives the listeners access to the workspace combo box.
        static JComboBox getWkspNameCombo(ManagerInfoDialog dialog) {
            return dialog.wkspNameCombo;
        }
    }
