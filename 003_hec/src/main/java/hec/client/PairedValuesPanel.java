package hec.client;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.SimplePairedValuesData;
import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import rma.swing.RmaJTable;

/**
 * Edits a curve of paired values in a table beside its plot; the plot follows each edit.
 */
public class PairedValuesPanel extends JPanel
{
    protected final PairedValues _pairedValues;
    protected final PairedValuesTableModel _model;
    protected final RmaJTable _table;
    protected final SimplePairedValuesData _plotData = new SimplePairedValuesData();
    protected final G2dPanel _plot = new G2dPanel();

    public PairedValuesPanel(PairedValues pairedValues, String xName, String yName)
    {
        super(new BorderLayout());
        _pairedValues = pairedValues;
        _model = new PairedValuesTableModel(new String[] {xName, yName}, pairedValues, new boolean[] {true, true});
        _table = new RmaJTable(this);
        _table.setModel(_model);
        listenToEdits();
        _plotData.setData(pairedValues);
        Vector data = new Vector();
        data.add(_plotData);
        _plot.buildComponents(data, false, false);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _table.getScrollPane(), _plot), BorderLayout.CENTER);
    }

    /** each edit of the table replots */
    protected void listenToEdits()
    {
        _table.getDefaultEditor(Object.class).addCellEditorListener(new PairedValuesEditorListener(this));
    }

    /** the values as the table shows them */
    public PairedValues getPairedValues()
    {
        _model.storeData(_pairedValues);
        return _pairedValues;
    }

    /** the plot shows the table's values */
    void pairedValuesReplot()
    {
        _plotData.setData(getPairedValues());
        _plot.repaint();
    }
}
