package hec.client;

import hec.model.PairedValues;

/**
 * A paired values panel whose plot is redrawn through its listener's static call.
 */
public class PairedValuesExtPanel extends PairedValuesPanel
{
    public PairedValuesExtPanel(PairedValues pairedValues, String xName, String yName)
    {
        super(pairedValues, xName, yName);
    }

    @Override
    protected void listenToEdits()
    {
        _table.getDefaultEditor(Object.class).addCellEditorListener(new PairedValuesExtEditorListener(this));
    }

    static void replotPanel(PairedValuesExtPanel panel)
    {
        panel.pairedValuesReplot();
    }
}
