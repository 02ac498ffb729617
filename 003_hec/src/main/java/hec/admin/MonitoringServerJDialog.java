/*
 * Shows the servers of a monitoring status object in a checkbox table, along with read-only
 * capture-file and script paths. It lets the user ask the remote monitoring server for a capture
 * file built from the checked servers. fillForm copies the data and the RmiMonitoringServer
 * reference into the dialog. generateCaptureFileAction collects the checked server names with
 * getSelectedServers, makes the remote call and opens any returned file in a text reader dialog.
 * fillForm enables the Capture Log button only when it receives a server.
 */
package hec.admin;

import hec.client.RmiTextFileReaderJDialog;
import hec.csinterface.RmiMonitoringServer;
import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

public class MonitoringServerJDialog extends InfoJDialog {
    private RmaJTable _serversTable;
    private RmaJTextField _monitoringScriptFld;
    private RmaJTextField _threadDumpScriptFld;
    private RmaJTextField _monitoringOutputFld;
    private JButton _generateCaptureFileBtn;
    /**
     * Remote server from the last fillForm that supplied one; while it is null,
     * generateCaptureFileAction returns at once.
     */
    private RmiMonitoringServer _server;

    public MonitoringServerJDialog(Frame parent) {
        super(parent);
        // bindListeners uses okButton and _generateCaptureFileBtn, which buildControls creates, so
        // it has to run after the controls exist; here it runs right after the super constructor.
        bindListeners();
        pack();
        // setSize after pack replaces the packed size with a fixed 400 by 400.
        setSize(400, 400);
        setLocationRelativeTo(getParent());

    }

    protected void buildControls() {
        super.buildControls();
        setTitle("Monitoring Server");

        // Each header name contains one line break, the second starting with a blank line, for use
        // with the multi-line header renderer set below.
        String[] col = {"Thread\nDump", " \nServer"};

        _serversTable = new RmaJTable(this, col) {

            private static final long serialVersionUID = -7271353666212725566L;

            @Override
            public Class getColumnClass(int column) {
                // The column class comes from the value in row 0. Column 0, filled with Boolean
                // values by fillForm, therefore reports Boolean, and column 1 reports the class of
                // the server entries.
                return getValueAt(0, column).getClass();
            }
        };
        // Column 0 holds the checkboxes read by getSelectedServers; column 1 holds the server
        // names and is set not enabled.
        _serversTable.setCheckBoxCellEditor(0);
        _serversTable.setColumnEnabled(false, 1);
        int height = _serversTable.getRowHeight();
        _serversTable.setRowHeight(height + 4);
        _serversTable.setMlHeaderRenderer();
        int[] widths = new int[]{130, 320};
        _serversTable.setColumnWidths(widths);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // The table spans both grid columns and, with weights of 1, takes the extra width and
        // height; the label and field rows below keep weighty 0.
        c.weightx = 1;
        c.weighty = 1;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(_serversTable.getScrollPane(), c);

        // monitoring output
        JLabel outputLbl = new JLabel("Monitoring Output File:");
        // The same constraints object is reused for every row, so any field not set again keeps
        // the value from the row before.
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(outputLbl, c);

        _monitoringOutputFld = new RmaJTextField();
        _monitoringOutputFld.setEditable(false);
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(_monitoringOutputFld, c);

        // monitoring script
        JLabel monitoringLbl = new JLabel("Monitoring Script:");
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(monitoringLbl, c);

        _monitoringScriptFld = new RmaJTextField();
        _monitoringScriptFld.setEditable(false);
        c.gridx = 1;
        c.gridy = 2;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(_monitoringScriptFld, c);

        // thread dump script
        JLabel threadDumpLbl = new JLabel("Thread Dump Script:");
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0;
        c.weighty = 0;
        // gridwidth is not set here; it stays 1 from the monitoring script row.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(threadDumpLbl, c);

        _threadDumpScriptFld = new RmaJTextField();
        _threadDumpScriptFld.setEditable(false);
        c.gridx = 1;
        c.gridy = 3;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(_threadDumpScriptFld, c);

        // buttons
        JPanel bottomPnl = new JPanel();
        bottomPnl.setLayout(new GridBagLayout());

        c.gridx = 0;
        // gridy 10 leaves rows 4 to 9 empty. GridBagLayout gives empty rows no height, so the
        // button panel sits directly below the thread dump row.
        c.gridy = 10;
        c.weightx = 1;
        c.gridwidth = 2;
        c.insets = RmaInsets.INSETS0000;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(bottomPnl, c);

        GridBagConstraints bottomC = new GridBagConstraints();
        bottomC.gridx = 0;
        bottomC.gridy = 0;
        bottomC.weightx = 1;
        bottomC.insets = new Insets(5, 5, 5, 5);
        bottomC.anchor = GridBagConstraints.WEST;
        bottomC.fill = GridBagConstraints.NONE;
        bottomPnl.add(okButton, bottomC);

        _generateCaptureFileBtn = new JButton("Capture Log");
        // gridx 2 leaves column 1 empty. Both buttons have weightx 1 and are anchored WEST and
        // EAST, so OK sits at the left and Capture Log at the right.
        bottomC.gridx = 2;
        bottomC.gridy = 0;
        bottomC.weightx = 1;
        bottomC.weighty = 0;
        bottomC.anchor = GridBagConstraints.EAST;
        bottomC.fill = GridBagConstraints.NONE;
        bottomC.insets = RmaInsets.INSETS5505;
        bottomPnl.add(_generateCaptureFileBtn, bottomC);

    }

    private void bindListeners() {
        okButton.addActionListener(new MonitoringOkListener(this));
        _generateCaptureFileBtn.addActionListener(new CaptureButtonListener(this));
    }

    protected void generateCaptureFileAction() {	
    	if (_server == null) {
            return;
        }
        // An empty list is still sent when nothing is checked; a null result from the server
        // simply shows nothing.
        List serverList = getSelectedServers();
        try {
        	HecFile captureFile = _server.generateCaptureFile(serverList);
        	if (captureFile != null) {
        		showCaptureFile(captureFile);
        	}
        } catch (RemoteException re) {
            // Remote errors are shown in a message box and also printed with their stack trace;
            // the dialog stays open.
            JOptionPane.showMessageDialog(this, "Error generating capture file " + re, "Error", JOptionPane.ERROR_MESSAGE);
            System.out.println("generateCaptureFileAction:**** RemoteException " + re);
            re.printStackTrace();
        }
    	
    }
    
    private void showCaptureFile(HecFile captureFile) {
    	RmiTextFileReaderJDialog readJD = new RmiTextFileReaderJDialog(this, false);
    	readJD.fillForm(new Identifier(captureFile.getPath(), captureFile));
    	readJD.setVisible(true);
    }
    private List<String> getSelectedServers() {
        int rowCnt = _serversTable.getRowCount();
        List<String> serverList = new ArrayList<String>();
        for (int i = 0; i < rowCnt; i++) {
	    Object ss = _serversTable.getValueAt(i, 0);
            // A cell counts as checked when its text parses as true, which accepts Boolean TRUE or
            // the string true in any case; null and other values count as unchecked. Example: rows
            // (TRUE, a), (FALSE, b), (TRUE, c) give [a, c].
            if (ss != null && Boolean.parseBoolean(ss.toString())) {
                serverList.add(_serversTable.getValueAt(i, 1).toString());
            }
        }
        return serverList;

    }

    public void fillForm(MonitoringStatusObject mso) {
        // A null argument leaves the whole dialog unchanged, including the server reference from
        // an earlier call.
        if (mso == null) {
            return;
        }
        // Old rows are removed first, so each call shows only the new object's servers, each
        // starting unchecked.
        _serversTable.deleteCells();
        java.util.List serverList = mso.getServers();
        if (serverList != null) {
            for (int i = 0; i < serverList.size(); i++) {
                Vector<Object> v = new Vector(2);
                v.add(Boolean.FALSE);
                v.add(serverList.get(i));
                _serversTable.appendRow(v);
            }
        }
        String monitoringFile = mso.getCaptureFile();
        // Each text field is overwritten only by a non-null value; a null leaves whatever text the
        // field already had.
        if (monitoringFile != null) {
        	_monitoringOutputFld.setText(monitoringFile);
        }
        String monitoringScript = mso.getMonitoringScript();
        if (monitoringScript != null) {
        	_monitoringScriptFld.setText(monitoringScript);
        }
        String threadDumpScript = mso.getThreadDumpScript();
        if (threadDumpScript != null) {
        	_threadDumpScriptFld.setText(threadDumpScript);
        }
        _server = mso.getMonitoringServer();
        // The button follows the new reference, so a status object without a server disables it
        // even if an earlier call enabled it.
        _generateCaptureFileBtn.setEnabled(_server != null);
    }
}
