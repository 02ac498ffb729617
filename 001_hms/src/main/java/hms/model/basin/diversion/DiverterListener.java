/*
 * Observer with empty hooks for pump, diverter-table and tailwater-table changes; PumpDiverter
 * casts each listener to this type to call them, and construction registers it with that diverter.
 */
package hms.model.basin.diversion;

import hms.model.basin.hydraulics.Hydraulics;

public class DiverterListener extends DiverterObserver
{
    public DiverterListener(PumpDiverter source)
        { super(source); }

    public void onHydraulicsChanged(Hydraulics hyd) {}
    public void onDiverterTableChanged(String tableName) {}
    public void onTailwaterTableChanged(String tableName) {}
}
