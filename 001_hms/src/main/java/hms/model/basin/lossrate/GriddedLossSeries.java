/*
 * Keeps six gridded result series for groups of basin cells: precipitation, infiltration and
 * excess, each as a period-cumulative and an instantaneous-cumulative grid sharing one
 * MM-to-INCHES conversion. A run calls processGrid first to bind every grid to the GridInfo, store
 * the label and zero the listed cells, then processRecord to name each grid's DSS record from that
 * label. accumulateTotals adds weighted cell values into all six grids at each step. process
 * applies the storage time window, zeroes the period grids and converts the instantaneous ones.
 * All loops walk the same groups and cells from getItems().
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
import hms.model.basin.DataProcessor;

import java.util.Iterator;
import java.util.List;

/**
 * Computation logic for gridded lossrate method results.
 */
public class GriddedLossSeries extends DataProcessor {

    /**
     * Constructor
     *
     * @param compsAffected list of <code>BasinElementGroup</code>
     */
    public GriddedLossSeries(List compsAffected) {
        // Each loop below casts every entry of getItems() to BasinElementGroup and walks its
        // cells, matching the element type documented for this list.
        super(compsAffected);
    }

    /** period precipitation grid. Do not access directly */
    private GriddedDataWrapper periodN;

    /**
     * return the reference to the period precipitation grid.
     *
     * @return hms.model.data.GriddedDataWrapper
     */
    public GriddedDataWrapper getPeriodN() {
        // Created on first call and reused afterwards, so processGrid, processRecord, process and
        // the accumulation loops all work on one wrapper; the field is read nowhere but here.
        if (periodN == null) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            // PER_CUM marks the values as cumulative over each period; the conversion object pairs
            // the unit names MM and INCHES with the factor looked up just above.
            periodN = new GriddedDataWrapper(DssDataType.PER_CUM,
                    new UnitConversion("MM", "INCHES", factor));
        }
        return periodN;
    }

    /** instantaneous precipitation grid. Do not access directly. */
    private GriddedDataWrapper instN;

    /**
     * return a reference to the instantaneous precipitation grid
     *
     * @return hms.model.data.GriddedDataWrapper
     */
    public GriddedDataWrapper getInstN() {
        // Same lazy pattern as the period grid; only the DSS data type differs.
        if (instN == null) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            // INST_CUM marks this grid as an instantaneous cumulative series rather than a
            // per-period one.
            instN = new GriddedDataWrapper(DssDataType.INST_CUM,
                    new UnitConversion("MM", "INCHES", factor));
        }
        return instN;
    }

    /** period infiltration grid */
    private GriddedDataWrapper periodB;

    /**
     * get the period infiltration grid
     *
     * @return hms.model.data.GriddedDataWrapper
     */
    public GriddedDataWrapper getPeriodB() {
        // Infiltration counterpart of the period precipitation grid, built the same way on first
        // request.
        if (periodB == null) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            periodB = new GriddedDataWrapper(DssDataType.PER_CUM,
                    new UnitConversion("MM", "INCHES", factor));
        }
        return periodB;
    }

    /**
     * Instantaneous infiltration grid, filled alongside periodB by accumulateTotals and cleared
     * only when processGrid runs.
     */
    private GriddedDataWrapper instB;

    public GriddedDataWrapper getInstB() {
        if (instB == null) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            instB = new GriddedDataWrapper(DssDataType.INST_CUM,
                    new UnitConversion("MM", "INCHES", factor));
        }
        return instB;
    }

    /** period excess grid */
    private GriddedDataWrapper periodX;

    /**
     * Period excess grid, created on first request with the same type and conversion as the other
     * period grids.
     */
    public GriddedDataWrapper getPeriodX() {
        if (periodX == null) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            periodX = new GriddedDataWrapper(DssDataType.PER_CUM,
                    new UnitConversion("MM", "INCHES", factor));
        }
        return periodX;
    }

    /**
     * Instantaneous excess grid; like the other instantaneous grids it is zeroed only by
     * processGrid, not by process.
     */
    private GriddedDataWrapper instX;

    public GriddedDataWrapper getInstX() {
        if (instX == null) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            instX = new GriddedDataWrapper(DssDataType.INST_CUM,
                    new UnitConversion("MM", "INCHES", factor));
        }
        return instX;
    }

    /**
     * Must run before processRecord, which reads back the name set here as the grid label of every
     * DSS pathname; it also resets all six grids so accumulation for this grid starts from zero.
     */
    @Override
    public void processGrid(String gridLabel, GridInfo g) {
        this.setName(gridLabel);
        this.getPeriodN().setGridInfo(g);
        this.getInstN().setGridInfo(g);
        this.getPeriodB().setGridInfo(g);
        this.getInstB().setGridInfo(g);
        this.getPeriodX().setGridInfo(g);
        this.getInstX().setGridInfo(g);
        // Only cells listed in the groups are reset; grid positions covered by no BasinCell are
        // not touched.
        this.clearPeriodSeries();
        this.clearInstSeries();
    }

    /**
     * All six wrappers get the same label, location, run label and file; they differ only in the
     * part taken from DataSettings, which keeps their DSS records apart.
     */
    @Override
    public void processRecord(String filename, String location, String runLabel) {
        String gridLabel = this.getName();
        GriddedDataWrapper subBasinSeries = this.getPeriodN();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getPeriodPrecipitationPart(), runLabel);
        subBasinSeries.setDssFileName(filename);

        subBasinSeries = this.getInstN();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getInstPrecipitationPart(), runLabel);
        subBasinSeries.setDssFileName(filename);

        subBasinSeries = this.getPeriodB();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getPeriodInfiltrationPart(), runLabel);
        subBasinSeries.setDssFileName(filename);

        subBasinSeries = this.getInstB();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getInstInfiltrationPart(), runLabel);
        subBasinSeries.setDssFileName(filename);

        subBasinSeries = this.getPeriodX();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getPeriodExcessPart(), runLabel);
        subBasinSeries.setDssFileName(filename);

        subBasinSeries = this.getInstX();
        subBasinSeries.setPathnameParts(
                gridLabel, location, DataSettings.getInstExcessPart(), runLabel);
        subBasinSeries.setDssFileName(filename);
    }

    /**
     * The window is applied to all six grids before any of them is cleared or converted.
     */
    @Override
    public void process(HecTime storageStartTime,
                        HecTime storageEndTime,
                        int storageInterval) {
        this.applyTimeWindow(this.getPeriodN(), storageStartTime, storageEndTime, storageInterval);
        this.applyTimeWindow(this.getPeriodB(), storageStartTime, storageEndTime, storageInterval);
        this.applyTimeWindow(this.getPeriodX(), storageStartTime, storageEndTime, storageInterval);

        this.applyTimeWindow(this.getInstN(), storageStartTime, storageEndTime, storageInterval);
        this.applyTimeWindow(this.getInstB(), storageStartTime, storageEndTime, storageInterval);
        this.applyTimeWindow(this.getInstX(), storageStartTime, storageEndTime, storageInterval);
        // Zeroing the period grids here makes the next accumulateTotals call start each period
        // total from zero; the instantaneous grids are left as they are and keep their running
        // sums until processGrid clears them.
        this.clearPeriodSeries();
        GriddedDataWrapper subBasinSeries = this.getInstN();
        // Only the instantaneous grids are converted here, after their window has been applied;
        // the period grids are not converted in this method.
        subBasinSeries.convertUnits(2);
        subBasinSeries = this.getInstB();
        subBasinSeries.convertUnits(2);
        subBasinSeries = this.getInstX();
        subBasinSeries.convertUnits(2);
    }

    /**
     * add cells in this group to the totals we are cumulating at given time step
     */
    public void accumulateTotals() {
        // Each call adds to the current grid values rather than replacing them, so the period
        // grids hold sums since the last process call and the instantaneous grids sums since the
        // last processGrid call.
        Iterator groups = this.getItems().iterator();

        GriddedDataWrapper perN = this.getPeriodN();
        GriddedDataWrapper perB = this.getPeriodB();
        GriddedDataWrapper perX = this.getPeriodX();
        GriddedDataWrapper instantN = this.getInstN();
        GriddedDataWrapper instantB = this.getInstB();
        GriddedDataWrapper instantX = this.getInstX();
        // Every grid is set to part mode 2 before its cells are read or written, as the clear
        // methods also do.
        perN.setPartMode(2);
        perB.setPartMode(2);
        perX.setPartMode(2);
        instantN.setPartMode(2);
        instantB.setPartMode(2);
        instantX.setPartMode(2);
        while (groups.hasNext()) {
            BasinElementGroup group = (BasinElementGroup) groups.next();
            Iterator cells = group.getCells().iterator();
            while (cells.hasNext()) {
                BasinCell aCell = (BasinCell) cells.next();
                int eICor = aCell.getGridX();
                int north = aCell.getGridY();
                // Each cell adds its precipitation scaled by its share of the total weight: weight
                // 0.3 of a total of 1.2 gives 0.25, so a precipitation of 8 adds 2 at that grid
                // position. A cell listed in more than one group adds once per listing.
                perN.setGridValue(
                        eICor, north, perN.getGridValue(eICor, north)
                                      + aCell.getPrecipitation() * (aCell.getWeight() / aCell.getTotalWeight()));
                // the instantaneous grid receives the same value as the period grid
                instantN.setGridValue(
                        eICor, north, instantN.getGridValue(eICor, north)
                                      + aCell.getPrecipitation() * (aCell.getWeight() / aCell.getTotalWeight()));

                // Infiltration is accumulated with the same weight fraction into both infiltration
                // grids.
                perB.setGridValue(
                        eICor, north, perB.getGridValue(eICor, north)
                                      + aCell.getInfiltration() * (aCell.getWeight() / aCell.getTotalWeight()));
                // the instantaneous grid receives the same value as the period grid
                instantB.setGridValue(
                        eICor, north, instantB.getGridValue(eICor, north)
                                      + aCell.getInfiltration() * (aCell.getWeight() / aCell.getTotalWeight()));

                // Excess follows the same weighting; all six updates for a cell use the same grid
                // position.
                perX.setGridValue(
                        eICor, north, perX.getGridValue(eICor, north)
                                      + aCell.getExcess() * (aCell.getWeight() / aCell.getTotalWeight()));
                // the instantaneous grid receives the same value as the period grid
                instantX.setGridValue(
                        eICor, north, instantX.getGridValue(eICor, north)
                                      + aCell.getExcess() * (aCell.getWeight() / aCell.getTotalWeight()));
            }
        }
    }

    /**
     * Zeroes the three period grids at every cell of every group, leaving the instantaneous grids
     * untouched.
     */
    private void clearPeriodSeries() {
        Iterator groups = this.getItems().iterator();
        GriddedDataWrapper perN = this.getPeriodN();
        GriddedDataWrapper perB = this.getPeriodB();
        GriddedDataWrapper perX = this.getPeriodX();
        perN.setPartMode(2);
        perB.setPartMode(2);
        perX.setPartMode(2);
        while (groups.hasNext()) {
            BasinElementGroup group = (BasinElementGroup) groups.next();
            Iterator cells = group.getCells().iterator();
            while (cells.hasNext()) {
                BasinCell aCell = (BasinCell) cells.next();
                int eICor = aCell.getGridX();
                int north = aCell.getGridY();
                perN.setGridValue(eICor, north, 0.);
                perB.setGridValue(eICor, north, 0.);
                perX.setGridValue(eICor, north, 0.);
            }
        }
    }

    /**
     * Zeroes the three instantaneous grids at every listed cell; called only from processGrid.
     */
    private void clearInstSeries() {
        Iterator groups = this.getItems().iterator();
        GriddedDataWrapper instN = this.getInstN();
        GriddedDataWrapper instB = this.getInstB();
        GriddedDataWrapper instX = this.getInstX();
        instN.setPartMode(2);
        instB.setPartMode(2);
        instX.setPartMode(2);
        while (groups.hasNext()) {
            BasinElementGroup group = (BasinElementGroup) groups.next();
            Iterator cells = group.getCells().iterator();
            while (cells.hasNext()) {
                BasinCell aCell = (BasinCell) cells.next();
                int eICor = aCell.getGridX();
                int north = aCell.getGridY();
                instN.setGridValue(eICor, north, 0.);
                instB.setGridValue(eICor, north, 0.);
                instX.setGridValue(eICor, north, 0.);
            }
        }
    }
}
