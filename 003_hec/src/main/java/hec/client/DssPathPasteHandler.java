package hec.client;

import hec.dssgui.DataReferenceSet;
import hec.heclib.dss.DSSPathname;

import java.awt.Container;

import rma.util.RMAIO;

/**
 * Receives the result of a DSS list selector and pastes the first chosen pathname into every
 * selected row of a time-series panel's table. dssListSelectorClosed returns early on an empty
 * selection, or posts an error when no table row is selected. Otherwise it commits pending edits,
 * writes the file name and the A, B, C, E and F parts into the panel's columns for each row, sets
 * the input column where the panel has one, and marks the panel modified.
 */
class DssPathPasteHandler implements DSSListSelectorParent{
    AbstractTimeSeriesPanel panel;

    DssPathPasteHandler(AbstractTimeSeriesPanel oPanel){
        this.panel = oPanel;
    }

    @Override
    public void dssListSelectorClosed(boolean ok, DSSListSelector dssListSelector) {
        // get the selection list
        DataReferenceSet dSelectionList = dssListSelector.getSelectionList();
        // A null or empty selection leaves the table untouched and shows no message.
        if( dSelectionList == null || dSelectionList.size() < 1){
            return;
        }
        
        // Find out where we will paste the data to.
        int[] rows = panel.timeSeriesTable.getSelectedRows();
        if(rows == null || rows.length == 0){
            // The error is parented to the selection frame when one exists, otherwise to the panel
            // itself.
            Container parent = panel;
            if(panel._selectFrame != null)
                parent = panel._selectFrame;
            RMAIO.postError(parent,"Please Select a Time Series Location to paste path to");
            return;
        }
        
        panel.timeSeriesTable.commitEdit(true); // full commit
        
        // Only the first pathname and first data reference are read, so with three selected rows
        // and two chosen paths, all three rows receive the first path.
        for( int i = 0; i < rows.length; i++){

            // A first pathname that is not a String is skipped, leaving every row as it was and
            // the panel unmodified.
            if( dSelectionList.getPathnameSet(true).get(0) instanceof String) {
                DSSPathname fPath = new DSSPathname( (String) dSelectionList.getPathnameSet(true).get(0));

                panel.timeSeriesTable.setValueAt( dSelectionList.get(0).getFilename(), rows[i], panel.getDssFileCol());
                panel.timeSeriesTable.setValueAt( fPath.aPart(), rows[i], panel.getAPartCol());
                panel.timeSeriesTable.setValueAt( fPath.bPart(), rows[i], panel.getBPartCol());
                panel.timeSeriesTable.setValueAt( fPath.cPart(), rows[i], panel.getCPartCol());
                panel.timeSeriesTable.setValueAt( fPath.ePart(), rows[i], panel.getEPartCol());
                panel.timeSeriesTable.setValueAt( fPath.fPart(), rows[i], panel.getFPartCol());
                
                // When the panel uses an input column, a row whose F part is OBS in any letter
                // case gets OBS there, and any other row gets the second entry of _inputVec.
                if(AbstractTimeSeriesPanel.usesInputColumn(panel)){
                    if("OBS".equalsIgnoreCase(fPath.fPart()))
                        panel.timeSeriesTable.setCell("OBS", rows[i], panel.getInputCol());
                    else
                        panel.timeSeriesTable.setCell(panel._inputVec.get(1), rows[i], panel.getInputCol());
                }
                panel.setModified(true);
            }
        }        
    }
}
