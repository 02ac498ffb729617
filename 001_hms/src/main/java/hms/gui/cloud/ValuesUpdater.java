/*
 * Fills column 1, rows 0 to 11, of the owner panel's duration table from the first twelve elements
 * of an HecDoubleArray. run marks the table as updating before any change. For each row it then
 * writes the element's ParameterValue text as both cell value and display text, or blanks the cell
 * when the element is undefined or not positive. Nothing happens once the panel is disposed.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDoubleArray;
import hms.gui.tables.model.DurationTableModel;
import hms.ParameterValue;

class ValuesUpdater implements Runnable
{
    final FrequencyPanel owner;
    
    /**
     * Read by fixed index 0 to 11 in run, so it must hold at least twelve elements; any later
     * elements are ignored.
     */
    private final HecDoubleArray values;

    ValuesUpdater(FrequencyPanel owner, HecDoubleArray values)
    {
        this.owner = owner;
        
        this.values = values;
    }
    
    public void run() 
    {
        if ( owner.disposed )
            return;
        // The updating flag is raised before the model is fetched or any cell is written.
        owner.table.setUpdating( true );
        // The cast throws ClassCastException if the table holds any other model type.
        DurationTableModel model = ( DurationTableModel ) owner.table.getModel();
        // One ParameterValue is reused for all rows. Each positive row calls setValue before
        // toString, so no row's text comes from an earlier element.
        ParameterValue value = new ParameterValue();
        // The negated > test also catches zero, negative values and NaN, since NaN > 0.0 is false.
        // All of these blank the cell with an empty string in both value and display text. For
        // example, 0.0 gives a blank cell, while 2.5 is passed through ParameterValue.
        if ( ( ! values.element( 0 ).isDefined()
            || ! ( values.element( 0 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 0, 1 );
            model.setDisplayText( "", 0, 1 );
        }
        else
        {
            // The same toString result goes to both setValueAt and setDisplayText, so the stored
            // value and the shown text agree.
            value.setValue( values.element( 0 ) );
            model.setValueAt( value.toString(), 0, 1 );
            model.setDisplayText( value.toString(), 0, 1 );
        }
        // Rows 1 to 11 repeat the same test, using the same index for the array element and the
        // table row.
        if ( ( ! values.element( 1 ).isDefined()
            || ! ( values.element( 1 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 1, 1 );
            model.setDisplayText( "", 1, 1 );
        }
        else
        {
            value.setValue( values.element( 1 ) );
            model.setValueAt( value.toString(), 1, 1 );
            model.setDisplayText( value.toString(), 1, 1 );
        }
        if ( ( ! values.element( 2 ).isDefined()
            || ! ( values.element( 2 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 2, 1 );
            model.setDisplayText( "", 2, 1 );
        }
        else
        {
            value.setValue( values.element( 2 ) );
            model.setValueAt( value.toString(), 2, 1 );
            model.setDisplayText( value.toString(), 2, 1 );
        }
        if ( ( ! values.element( 3 ).isDefined()
            || ! ( values.element( 3 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 3, 1 );
            model.setDisplayText( "", 3, 1 );
        }
        else
        {
            value.setValue( values.element( 3 ) );
            model.setValueAt( value.toString(), 3, 1 );
            model.setDisplayText( value.toString(), 3, 1 );
        }
        if ( ( ! values.element( 4 ).isDefined()
            || ! ( values.element( 4 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 4, 1 );
            model.setDisplayText( "", 4, 1 );
        }
        else
        {
            value.setValue( values.element( 4 ) );
            model.setValueAt( value.toString(), 4, 1 );
            model.setDisplayText( value.toString(), 4, 1 );
        }
        if ( ( ! values.element( 5 ).isDefined()
            || ! ( values.element( 5 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 5, 1 );
            model.setDisplayText( "", 5, 1 );
        }
        else
        {
            value.setValue( values.element( 5 ) );
            model.setValueAt( value.toString(), 5, 1 );
            model.setDisplayText( value.toString(), 5, 1 );
        }
        if ( ( ! values.element( 6 ).isDefined()
            || ! ( values.element( 6 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 6, 1 );
            model.setDisplayText( "", 6, 1 );
        }
        else
        {
            value.setValue( values.element( 6 ) );
            model.setValueAt( value.toString(), 6, 1 );
            model.setDisplayText( value.toString(), 6, 1 );
        }
        if ( ( ! values.element( 7 ).isDefined()
            || ! ( values.element( 7 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 7, 1 );
            model.setDisplayText( "", 7, 1 );
        }
        else
        {
            value.setValue( values.element( 7 ) );
            model.setValueAt( value.toString(), 7, 1 );
            model.setDisplayText( value.toString(), 7, 1 );
        }
        if ( ( ! values.element( 8 ).isDefined()
            || ! ( values.element( 8 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 8, 1 );
            model.setDisplayText( "", 8, 1 );
        }
        else
        {
            value.setValue( values.element( 8 ) );
            model.setValueAt( value.toString(), 8, 1 );
            model.setDisplayText( value.toString(), 8, 1 );
        }
        if ( ( ! values.element( 9 ).isDefined()
            || ! ( values.element( 9 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 9, 1 );
            model.setDisplayText( "", 9, 1 );
        }
        else
        {
            value.setValue( values.element( 9 ) );
            model.setValueAt( value.toString(), 9, 1 );
            model.setDisplayText( value.toString(), 9, 1 );
        }
        if ( ( ! values.element( 10 ).isDefined()
            || ! ( values.element( 10 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 10, 1 );
            model.setDisplayText( "", 10, 1 );
        }
        else
        {
            value.setValue( values.element( 10 ) );
            model.setValueAt( value.toString(), 10, 1 );
            model.setDisplayText( value.toString(), 10, 1 );
        }
        // Row 11 is the last element read; the method ends after it without further calls.
        if ( ( ! values.element( 11 ).isDefined()
            || ! ( values.element( 11 ).value() > 0.0 ) ) )
        {
            model.setValueAt( "", 11, 1 );
            model.setDisplayText( "", 11, 1 );
        }
        else
        {
            value.setValue( values.element( 11 ) );
            model.setValueAt( value.toString(), 11, 1 );
            model.setDisplayText( value.toString(), 11, 1 );
        }
    }
    
}
