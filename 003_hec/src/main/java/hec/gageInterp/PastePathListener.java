/*
 * Handles the close of the DSS list selector. It copies the first selected record's file name and
 * its pathname parts A to F into columns 3 to 9 of every selected row of the panel's time-series
 * table. The panel is marked modified for each row written. If no table rows are selected, it
 * posts an error instead. The error goes to the panel's select frame when there is one, and
 * otherwise to the panel.
 */
package hec.gageInterp;

import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.dssgui.DataReference;
import hec.heclib.dss.DSSPathname;

import java.awt.Container;
import java.util.Vector;

import rma.util.RMAIO;

class PastePathListener
    implements DSSListSelectorParent
{

    PastePathListener( GITSPanel owner )
    {
        panel = owner;
    }

    @Override
    public void dssListSelectorClosed( boolean ok, DSSListSelector selector )
    {
        Vector records = selector.getSelectionList();
        // An empty or null record selection returns without changing the table or posting an
        // error.
        if( records == null || records.size() < 1 )
            return;
        int selectedRows[] = GITSPanel.getTsTable( panel ).getSelectedRows();
        if( selectedRows != null && selectedRows.length != 0 )
        {
            // Any cell edit in progress is committed before the columns are overwritten.
            GITSPanel.getTsTable( panel ).commitEdit( true );
            for( int i = 0; i < selectedRows.length; i++ )
            {
                // Element 0 is read on every pass, so all the selected rows receive the same first
                // record, and any further records are not used.
                DataReference reference = (DataReference)records.elementAt( 0 );
                DSSPathname pathname = new DSSPathname( reference.pathname() );
                GITSPanel.getTsTable( panel ).setValueAt( reference.getFilename(), selectedRows[i], 3 );
                GITSPanel.getTsTable( panel ).setValueAt( pathname.aPart(), selectedRows[i], 4 );
                GITSPanel.getTsTable( panel ).setValueAt( pathname.bPart(), selectedRows[i], 5 );
                GITSPanel.getTsTable( panel ).setValueAt( pathname.cPart(), selectedRows[i], 6 );
                GITSPanel.getTsTable( panel ).setValueAt( pathname.dPart(), selectedRows[i], 7 );
                GITSPanel.getTsTable( panel ).setValueAt( pathname.ePart(), selectedRows[i], 8 );
                GITSPanel.getTsTable( panel ).setValueAt( pathname.fPart(), selectedRows[i], 9 );
                panel.setModified( true );
            }
            return;
        }
        Container parent = panel;
        if( GITSPanel.getSelectFrame( panel ) != null )
            parent = GITSPanel.getSelectFrame( panel );
        RMAIO.postError( parent, "Please Select a Time Series Location to paste path to" );
    }

    final GITSPanel panel;
}
