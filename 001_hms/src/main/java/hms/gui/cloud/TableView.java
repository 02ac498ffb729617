package hms.gui.cloud;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDoubleArray;

import hms.NodeType;
import hms.model.data.DataSource;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.TimePattern;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The table tab of a paired data item: its X and Y values, one pair a row, with an empty row at
 * the end for a new pair. The values of a table kept in the project are edited here and set on
 * the table when the tab commits; those read from an external DSS record are shown only. A time
 * pattern (a unit hydrograph) shows its ordinates against the minutes from its start; their even
 * step is its interval.
 */
public class TableView extends ModelEditorPanel
{
    protected DataSource data;
    protected PairedDataStore store;
    protected DefaultTableModel model;
    protected JTable table;

    /** Set once a value was edited, until the values are committed or read again. */
    private boolean modified;

    public TableView(DataSource data, PairedDataStore store)
    {
        this.data = data;
        this.store = store;
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(12, 8, 8, 8));
        model = new ValueTableModel(this);
        table = new JTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
        refresh(NodeType.PAIRED_DATA);
    }

    /** Whether the values may be edited: a project table that reads no external record. */
    boolean isEditable()
    {
        return (data instanceof PairedDataTable || data instanceof TimePattern) && !data.isUseExternal();
    }

    void setEdited()
    {
        modified = true;
    }

    public String getRecordName()
    {
        return data.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.PAIRED_DATA && data != null && modified;
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.PAIRED_DATA || data == null)
            return;
        String xUnits = "";
        String yUnits = "";
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        if (data instanceof PairedDataTable)
        {
            PairedDataTable pairs = (PairedDataTable) data;
            pairs.getValues(x, y);
            xUnits = pairs.getXUnits() == null ? "" : " (" + pairs.getXUnits() + ")";
            yUnits = pairs.getYUnits() == null ? "" : " (" + pairs.getYUnits() + ")";
        }
        else if (data instanceof TimePattern)
        {
            TimePattern pattern = (TimePattern) data;
            pattern.readValues(y);
            for (int i = 0; i < y.size(); i++)
                x.add(i * pattern.getInterval());
            xUnits = " (MIN)";
        }
        model.setColumnIdentifiers(new Object[] { "X" + xUnits, "Y" + yUnits });
        model.setRowCount(0);
        int count = Math.min(x.size(), y.size());
        for (int i = 0; i < count; i++)
            model.addRow(new Object[] { Double.valueOf(x.get(i)), Double.valueOf(y.get(i)) });
        if (isEditable())
            model.addRow(new Object[] { null, null });
        modified = false;
    }

    /**
     * Rows with both values set become the new pairs, in table order; a row with one value only
     * or a value that is no number is refused and the table is left as it was.
     */
    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.PAIRED_DATA || data == null || !modified || !isEditable())
            return true;
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        for (int row = 0; row < model.getRowCount(); row++)
        {
            Object xValue = model.getValueAt(row, 0);
            Object yValue = model.getValueAt(row, 1);
            if (empty(xValue) && empty(yValue))
                continue;
            try
            {
                x.add(Double.parseDouble(xValue.toString().trim()));
                y.add(Double.parseDouble(yValue.toString().trim()));
            }
            catch (RuntimeException e)
            {
                JOptionPane.showMessageDialog(this, "Row " + (row + 1) + ": " + xValue + ", " + yValue,
                        data.getName(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        if (data instanceof TimePattern)
        {
            int step = x.size() > 1 ? (int) Math.round(x.get(1) - x.get(0)) : ((TimePattern) data).getInterval();
            for (int i = 1; i < x.size(); i++)
            {
                if (Math.abs(x.get(i) - x.get(i - 1) - step) > 1e-6 || HecTimeSeriesBase.getEPartFromInterval(step).length() == 0)
                {
                    JOptionPane.showMessageDialog(this, "Row " + (i + 1) + ": " + x.get(i) + " is not one interval after "
                            + x.get(i - 1), data.getName(), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            ((TimePattern) data).writeValues(step, y);
        }
        else
            ((PairedDataTable) data).setValues(x, y);
        refresh(type);
        return true;
    }

    /** Shows the values the table holds once the edits were committed. */
    public void applyChanges()
    {
        refresh(NodeType.PAIRED_DATA);
    }

    private static boolean empty(Object value)
    {
        return value == null || value.toString().trim().length() == 0;
    }

    @Override
    public void dispose()
    {
        data = null;
        store = null;
        disposed = true;
    }

    /** Edits only an editable table; an edit of the last row adds a new empty row. */
    static class ValueTableModel extends DefaultTableModel
    {
        private final TableView owner;

        ValueTableModel(TableView owner)
        {
            this.owner = owner;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return owner.data != null && owner.isEditable();
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            super.setValueAt(value, row, column);
            owner.setEdited();
            if (row == getRowCount() - 1 && !empty(value))
                addRow(new Object[] { null, null });
        }
    }
}
