/*
 * Extends the six loss grids with a seventh, dimensionless instantaneous grid for deficit,
 * following the same three stages: each override calls the parent first and then handles the
 * deficit grid. Unlike the instantaneous loss grids, the deficit grid is zeroed and rebuilt from
 * the cells' weighted deficits on every process call, and only then gets the storage window.
 */
package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.data.DataSettings;
import hms.model.data.GriddedDataWrapper;
import hms.model.data.UnitConversion;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElementGroup;

import java.util.Iterator;
import java.util.List;

public class GriddedLossSeriesWithDeficit extends GriddedLossSeries {
    public GriddedLossSeriesWithDeficit(List items) {
        super(items);
    }

    /**
     * Created lazily by getDeficitSeries; like the parent's grids it is reached only through that
     * getter.
     */
    private GriddedDataWrapper deficitSeries;

    public GriddedDataWrapper getDeficitSeries() {
        if (deficitSeries == null) {
            // INST_VAL with a factor of 1 between identical DIMLES units, so values keep the size
            // they were accumulated with.
            deficitSeries = new GriddedDataWrapper(DssDataType.INST_VAL,
                    new UnitConversion("DIMLES", "DIMLES", 1.));
        }
        return deficitSeries;
    }

    @Override
    public void processGrid(String gridLabel, GridInfo g) {
        this.setName(gridLabel);
        // The parent binds and zeroes the six loss grids; the deficit grid only gets its GridInfo
        // here and is zeroed later in process.
        super.processGrid(gridLabel, g);
        this.getDeficitSeries().setGridInfo(g);
    }

    @Override
    public void processRecord(String filename, String location, String runLabel) {
        // The parent configures its six records first; the label read next is the one stored by
        // processGrid.
        super.processRecord(filename, location, runLabel);
        String gridLabel = this.getName();
        GriddedDataWrapper subBasinSeries = this.getDeficitSeries();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getDeficitPart(), runLabel);
        subBasinSeries.setDssFileName(filename);
    }

    @Override
    public void process(HecTime storageStartTime,
                        HecTime storageEndTime,
                        int storageInterval) {
        super.process(storageStartTime, storageEndTime, storageInterval);

        // Clearing before accumulating makes the deficit grid hold this call's weighted cell
        // deficits rather than a sum across calls; the window is applied only after both steps.
        this.clearDeficit();
        this.accumulateDeficit();
        this.applyTimeWindow(this.getDeficitSeries(), storageStartTime, storageEndTime, storageInterval);
    }

    /**
     * Uses the same weight fraction as the parent: weight 0.3 of a total of 1.2 turns a deficit of
     * 0.8 into 0.2.
     */
    private void accumulateDeficit() {
        Iterator groups = this.getItems().iterator();
        GriddedDataWrapper deficit = this.getDeficitSeries();
        deficit.setPartMode(2);
        while (groups.hasNext()) {
            BasinElementGroup group = (BasinElementGroup) groups.next();
            Iterator cells = group.getCells().iterator();
            while (cells.hasNext()) {
                BasinCell aCell = (BasinCell) cells.next();
                int eICor = aCell.getGridX();
                int north = aCell.getGridY();
                deficit.setGridValue(
                        eICor, north, deficit.getGridValue(eICor, north)
                                      + aCell.getDeficit() * (aCell.getWeight() / aCell.getTotalWeight()));
            }
        }
    }

    private void clearDeficit() {
        Iterator groups = this.getItems().iterator();
        GriddedDataWrapper deficit = this.getDeficitSeries();
        deficit.setPartMode(2);
        while (groups.hasNext()) {
            BasinElementGroup group = (BasinElementGroup) groups.next();
            Iterator cells = group.getCells().iterator();
            while (cells.hasNext()) {
                BasinCell aCell = (BasinCell) cells.next();
                int eICor = aCell.getGridX();
                int north = aCell.getGridY();
                deficit.setGridValue(eICor, north, 0.);
            }
        }
    }
}
