/*
 * Sets the check marks in column 1 of the owner panel's duration table from three values captured
 * at construction: an active flag, an interval and a duration. run does all the work in one pass.
 * It stops if the panel is disposed and clears rows 0 to 11 when inactive. Otherwise it checks or
 * clears each row according to where interval and duration fall among the fixed values that the
 * branches pair with those rows. The table's model must be a DurationTableModel because run casts
 * it, and the panel is repainted only at the end of the active path.
 */
package hms.gui.cloud;

import hms.gui.tables.model.DurationTableModel;

/**
 * All inputs are final fields, so one instance applies the same settings each time run is called;
 * a different setting needs a new instance.
 */
class DurationGridUpdater implements Runnable
{
    /**
     * Panel whose disposed flag, table and repaint method run relies on; it is fixed at
     * construction.
     */
    final FrequencyPanel owner;
    
    /**
     * When false, run clears rows 0 to 11 and ignores interval and duration entirely.
     */
    private final boolean active;
    /**
     * Compared only against exact values. Below 120 it must be 5, 15 or 60 to change rows 0 to 2.
     * At 120 or above, rows 0 and 1 are cleared regardless, and only 120, 180 or 360 change the
     * other rows. Any other value leaves those rows as they were.
     */
    private final int interval;
    /**
     * Also compared only against exact values: 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080 or
     * 14400. Any other duration leaves the duration-controlled rows as they were.
     */
    private final int duration;

    /**
     * Stores the settings without checking them; a value that matches no branch in run simply
     * changes fewer rows.
     */
    DurationGridUpdater(FrequencyPanel owner, boolean active, int interval, int duration)
    {
        this.owner = owner;
        
        this.active   = active;
        this.interval = interval;
        this.duration = duration;
    }
    
    /**
     * Rows 0 to 11 are paired with 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080 and
     * 14400. For matched inputs, a row is checked exactly when interval <= its value <= duration
     * and cleared otherwise. For example, interval 15 and duration 360 check rows 1 to 5 (15
     * through 360) and clear rows 0 and 6 to 11. Every call targets column 1 of the model.
     */
    public void run()
    {
        // Once the panel is disposed nothing is touched, not even repaint; the check comes before
        // the model is fetched, so the table is not read after disposal.
        if ( owner.disposed )
            return;
        // The cast throws ClassCastException if the table holds any other model type; every
        // setChecked call below goes through this one model.
        DurationTableModel model = ( DurationTableModel ) owner.table.getModel();
        // The inactive branch returns directly, so it skips the owner.repaint() call at the bottom
        // of run.
        if ( ! active )
        {
            // Clears all twelve rows, 0 through 11, in column 1.
            model.setChecked( false, 0, 1 );
            model.setChecked( false, 1, 1 );
            model.setChecked( false, 2, 1 );
            model.setChecked( false, 3, 1 );
            model.setChecked( false, 4, 1 );
            model.setChecked( false, 5, 1 );
            model.setChecked( false, 6, 1 );
            model.setChecked( false, 7, 1 );
            model.setChecked( false, 8, 1 );
            model.setChecked( false, 9, 1 );
            model.setChecked( false, 10, 1 );
            model.setChecked( false, 11, 1 );
            return;
        }
        else 
        {
            // Below 120 the interval only chooses among rows 0 to 2, and rows 3 to 11 are decided
            // by duration alone. At 120 and above the branch must also clear the rows whose values
            // fall below the interval.
            if ( interval < 120 )
            {
                // Rows 0 to 2 pair with 5, 15 and 60, and a row is checked when its value is at
                // least the interval, so interval 5 checks all three. An interval below 120 that
                // is not 5, 15 or 60, such as 30, matches none of these branches and leaves rows 0
                // to 2 unchanged, while the duration chain below still runs.
                if ( interval == 5 )
                {
                    model.setChecked( true, 0, 1 );
                    model.setChecked( true, 1, 1 );
                    model.setChecked( true, 2, 1 );
                }
                else if ( interval == 15 )
                {
                    // Interval 15 exceeds row 0's value of 5, so row 0 is cleared while rows 1 and
                    // 2 (15 and 60) are checked.
                    model.setChecked( false, 0, 1 );
                    model.setChecked( true, 1, 1 );
                    model.setChecked( true, 2, 1 );
                }
                else if ( interval == 60 )
                {
                    // Interval 60 leaves only row 2, whose value equals it, checked.
                    model.setChecked( false, 0, 1 );
                    model.setChecked( false, 1, 1 );
                    model.setChecked( true, 2, 1 );
                }
                
                // This chain is independent of the interval chain above. Each duration checks rows
                // 3 up to the row whose value equals it and clears the rest through row 11. Rows 0
                // to 2 never exceed 60, the smallest handled duration, so they need no duration
                // test here. A duration that is not listed, such as 100, matches nothing and
                // leaves rows 3 to 11 unchanged.
                if ( duration == 60 )
                {
                    // Duration 60 is below row 3's value of 120, so all nine duration rows are
                    // cleared.
                    model.setChecked( false, 3, 1 );
                    model.setChecked( false, 4, 1 );
                    model.setChecked( false, 5, 1 );
                    model.setChecked( false, 6, 1 );
                    model.setChecked( false, 7, 1 );
                    model.setChecked( false, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 120 )
                {
                    // Duration 120 reaches only row 3; rows 4 to 11 hold larger values and are
                    // cleared.
                    model.setChecked( true, 3, 1 );
                    model.setChecked( false, 4, 1 );
                    model.setChecked( false, 5, 1 );
                    model.setChecked( false, 6, 1 );
                    model.setChecked( false, 7, 1 );
                    model.setChecked( false, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 180 )
                {
                    // Duration 180 adds row 4. Each larger duration in this chain extends the
                    // checked run by exactly one more row.
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( false, 5, 1 );
                    model.setChecked( false, 6, 1 );
                    model.setChecked( false, 7, 1 );
                    model.setChecked( false, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 360 )
                {
                    // Duration 360 checks rows 3 to 5 (120, 180, 360).
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( false, 6, 1 );
                    model.setChecked( false, 7, 1 );
                    model.setChecked( false, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 720 )
                {
                    // Duration 720 checks rows 3 to 6; rows 7 to 11 start at 1440 and are cleared.
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( true, 6, 1 );
                    model.setChecked( false, 7, 1 );
                    model.setChecked( false, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 1440 )
                {
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( true, 6, 1 );
                    model.setChecked( true, 7, 1 );
                    model.setChecked( false, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 2880 )
                {
                    // Duration 2880 checks rows 3 to 8; rows 9 to 11 stay cleared because their
                    // values exceed it.
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( true, 6, 1 );
                    model.setChecked( true, 7, 1 );
                    model.setChecked( true, 8, 1 );
                    model.setChecked( false, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 5760 )
                {
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( true, 6, 1 );
                    model.setChecked( true, 7, 1 );
                    model.setChecked( true, 8, 1 );
                    model.setChecked( true, 9, 1 );
                    model.setChecked( false, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 10080 )
                {
                    // Duration 10080 checks every duration row except row 11, whose value is
                    // 14400.
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( true, 6, 1 );
                    model.setChecked( true, 7, 1 );
                    model.setChecked( true, 8, 1 );
                    model.setChecked( true, 9, 1 );
                    model.setChecked( true, 10, 1 );
                    model.setChecked( false, 11, 1 );
                }
                else if ( duration == 14400 )
                {
                    // Duration 14400 equals the last row's value, so all of rows 3 to 11 are
                    // checked.
                    model.setChecked( true, 3, 1 );
                    model.setChecked( true, 4, 1 );
                    model.setChecked( true, 5, 1 );
                    model.setChecked( true, 6, 1 );
                    model.setChecked( true, 7, 1 );
                    model.setChecked( true, 8, 1 );
                    model.setChecked( true, 9, 1 );
                    model.setChecked( true, 10, 1 );
                    model.setChecked( true, 11, 1 );
                }
            }
            else
            {
                // Any interval of 120 or more is above the values of rows 0 and 1 (5 and 15), so
                // both are cleared before the exact-value tests. An interval such as 240 that is
                // not 120, 180 or 360 stops after this and leaves rows 2 to 11 unchanged.
                model.setChecked( false, 0, 1 );
                model.setChecked( false, 1, 1 );
                
                if ( interval == 120 )
                {
                    // Row 2's value of 60 is below interval 120, so it is cleared. Rows 3 to 11
                    // then follow the same duration pattern as the short-interval path.
                    model.setChecked( false, 2, 1 );
                    
                    // With interval 120, duration 60 lies below the interval, so no row can
                    // qualify and rows 3 to 11 are all cleared.
                    if ( duration == 60 )
                    {
                        model.setChecked( false, 3, 1 );
                        model.setChecked( false, 4, 1 );
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 120 )
                    {
                        // Interval 120 and duration 120 check only row 3, the single value
                        // satisfying both bounds.
                        model.setChecked( true, 3, 1 );
                        model.setChecked( false, 4, 1 );
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 180 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 360 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 720 )
                    {
                        // Example: interval 120 and duration 720 check rows 3 to 6, the values 120
                        // through 720.
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 1440 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 2880 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 5760 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 10080 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( true, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 14400 )
                    {
                        model.setChecked( true, 3, 1 );
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( true, 10, 1 );
                        model.setChecked( true, 11, 1 );
                    }
                }
                else if ( interval == 180 )
                {
                    // Rows 2 and 3 (60 and 120) fall below interval 180 and are cleared up front,
                    // so the duration branches below touch only rows 4 to 11.
                    model.setChecked( false, 2, 1 );
                    model.setChecked( false, 3, 1 );
                    
                    // Durations 60 and 120 are both below interval 180, so these two branches
                    // clear rows 4 to 11 with identical calls.
                    if ( duration == 60 )
                    { 
                        model.setChecked( false, 4, 1 );
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 120 )
                    {
                        model.setChecked( false, 4, 1 );
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 180 )
                    {
                        // Duration 180 equals the interval, so row 4 is the only row checked.
                        model.setChecked( true, 4, 1 );
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 360 )
                    {
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 720 )
                    {
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 1440 )
                    {
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 2880 )
                    {
                        // Interval 180 with duration 2880 checks rows 4 to 8, the values from 180
                        // through 2880.
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 5760 )
                    {
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 10080 )
                    {
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( true, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 14400 )
                    {
                        // Duration 14400 checks every row from 4 to 11.
                        model.setChecked( true, 4, 1 );
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( true, 10, 1 );
                        model.setChecked( true, 11, 1 );
                    }
                }
                else if ( interval == 360 )
                {
                    // Interval 360 clears rows 2 to 4 (60, 120 and 180); the duration branches
                    // below set only rows 5 to 11.
                    model.setChecked( false, 2, 1 );
                    model.setChecked( false, 3, 1 );
                    model.setChecked( false, 4, 1 );

                    // Durations 60, 120 and 180 are all below interval 360, so each of these three
                    // branches clears rows 5 to 11 with the same calls.
                    if ( duration == 60 )
                    {
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 120 )
                    {
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 180 )
                    {
                        model.setChecked( false, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 360 )
                    {
                        // Duration 360 equals the interval and checks row 5 alone.
                        model.setChecked( true, 5, 1 );
                        model.setChecked( false, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 720 )
                    {
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( false, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 1440 )
                    {
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( false, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 2880 )
                    {
                        // Example: interval 360 and duration 2880 check rows 5 to 8 and clear rows
                        // 9 to 11.
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( false, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 5760 )
                    {
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( false, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 10080 )
                    {
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( true, 10, 1 );
                        model.setChecked( false, 11, 1 );
                    }
                    else if ( duration == 14400 )
                    {
                        model.setChecked( true, 5, 1 );
                        model.setChecked( true, 6, 1 );
                        model.setChecked( true, 7, 1 );
                        model.setChecked( true, 8, 1 );
                        model.setChecked( true, 9, 1 );
                        model.setChecked( true, 10, 1 );
                        model.setChecked( true, 11, 1 );
                    }
                }
            }
        }
        // Reached only on the active path, after all changes above, so the panel redraws once with
        // the final marks. It also runs when no branch matched and nothing changed.
        owner.repaint();
    }
    
}
