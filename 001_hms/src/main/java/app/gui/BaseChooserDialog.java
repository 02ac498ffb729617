package app.gui;

import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog listing the entries of a map (name to description) in a table. OK puts the
 * selected name into the combo box the dialog was opened for; Cancel leaves it as it was.
 * Subclasses add their own content and buttons.
 */
public class BaseChooserDialog extends JDialog {

    /** Chooses one of the gages of a type. */
    public static final int GAGE_CHOOSER = 0;
    /** Chooses one entry. */
    public static final int SINGLE_SELECTION = 1;
    /** Selects a gage for a meteorologic method. */
    public static final int GAGE_SELECT = 2;
    /** Chooses one of the temperature gages. */
    public static final int TEMPERATURE_GAGES = 3;

    protected final int mode;
    protected final MethodComboBox selected;
    protected final Map entries;
    protected ChooserTable table;
    private JButton okButton;
    private JButton cancelButton;

    public BaseChooserDialog(Frame owner, int mode, MethodComboBox selected, Map entries) {
        super(owner, true);
        this.mode = mode;
        this.selected = selected;
        this.entries = entries;
    }

    /**
     * Builds the dialog and shows it; returns once it is closed.
     */
    public void showDialog() {
        setTitle(ResourceLoader.getString(mode == SINGLE_SELECTION ? "MChooser_Title" : "MChooser_GageTitle"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createContentPanel(this), BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        getRootPane().setDefaultButton(getOkButton());
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void display() {
        showDialog();
    }

    public void open() {
        showDialog();
    }

    /**
     * A table of the entries in name order, the combo box's current choice selected.
     */
    protected JScrollPane createScrollPane(BaseChooserDialog d) {
        Object[][] data = new Object[entries.size()][2];
        int row = 0;
        int selectedRow = 0;
        Object current = selected == null ? null : selected.getSelectedItem();
        for (Iterator it = new java.util.TreeMap(entries).entrySet().iterator(); it.hasNext(); row++) {
            Map.Entry entry = (Map.Entry) it.next();
            data[row][0] = entry.getKey();
            data[row][1] = entry.getValue();
            if (entry.getKey().equals(current)) {
                selectedRow = row;
            }
        }
        String[] columns = { ResourceLoader.getString("MChooser_Name"), ResourceLoader.getString("MChooser_Description") };
        table = new ChooserTable(new GridTableModel(data, columns));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (data.length > 0) {
            table.addRowSelectionInterval(selectedRow, selectedRow);
        }
        return new JScrollPane(table);
    }

    protected JPanel createContentPanel(BaseChooserDialog d) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createScrollPane(d), BorderLayout.CENTER);
        panel.setBorder(new EmptyBorder(12, 12, 12, 12));
        return panel;
    }

    protected JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        panel.add(getOkButton());
        panel.add(getCancelButton());
        return panel;
    }

    protected JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton(ResourceLoader.getString("MChooser_OK"));
            okButton.addActionListener(new ChooserOkListener(this));
        }
        return okButton;
    }

    protected JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton(ResourceLoader.getString("MChooser_Cancel"));
            cancelButton.addActionListener(new ChooserCancelListener(this));
        }
        return cancelButton;
    }

    /**
     * Puts the selected name into the combo box and closes.
     */
    protected void choose() {
        int row = table.getSelectedRow();
        if (row > -1 && selected != null) {
            selected.setSelectedItem(table.getModel().getValueAt(row, 0));
        }
        close();
    }

    protected void close() {
        setVisible(false);
        dispose();
    }

    static class ChooserOkListener implements ActionListener {
        final BaseChooserDialog dialog;

        ChooserOkListener(BaseChooserDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.choose();
        }
    }

    static class ChooserCancelListener implements ActionListener {
        final BaseChooserDialog dialog;

        ChooserCancelListener(BaseChooserDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.close();
        }
    }
}
