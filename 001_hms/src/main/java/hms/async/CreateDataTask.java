/*
 * Creates one new project item of a chosen kind (a basin, met or control file, a time-series gage,
 * a paired-data table or pattern, or a parameter grid) as a task an executor can run through
 * call(). The constructor fixes the kind, the name and the path. execute() runs an if/else chain
 * over the kind, and the first branch whose isType test matches makes a single create call on the
 * project or on one of the DataManager managers. Any Throwable is caught and passed to
 * ErrorProcessor.notifyError, and the result is reduced to 0 or -1.
 */
package hms.async;

import hms.ErrorProcessor;
import hms.NodeType;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * A class for asynchronous creation of data
 */
public class CreateDataTask implements Callable{
    /**
     * Chooses the branch in execute(). A kind that no branch tests falls through every test,
     * creates nothing and still yields 0.
     */
    private NodeType action;
    /**
     * Name for the new item, passed unchanged to whichever create call the branch makes. Nothing
     * in this task checks it for null, emptiness or duplicates; any such check is left to the
     * project and the managers.
     */
    private String name;
    /**
     * Passed unchanged as the second argument of the create call for every kind. execute() never
     * reads or changes it itself.
     */
    private String path;

    /**
     * Creates the task.
     * @param action
     * @param name
     * @param path
     */
    public CreateDataTask(NodeType action, String name, String path) {
        // Only stores the arguments; every check and every failure happens later, inside
        // execute().
        this.action = action;
        this.name = name;
        this.path = path;
    }

    /**
     * Execute this task.
     */
    public Integer execute() {
        // True unless the catch runs, so the result reports only whether an exception occurred,
        // not whether a branch matched or anything was created.
        boolean success = true;
        // The dispatch sits fully inside the try, so a null action fails at its first isType call
        // and becomes -1 instead of escaping from call().
        try {
            if (action.isType(NodeType.BASIN_NODE)) {
                // Basin, met and control items are created by the project itself, each call with a
                // fixed false third argument. All other kinds go to their manager with a type
                // constant in that position instead.
                DataManager.getProject().createNewBasin(name, path, false);
            }
            else if (action.isType(NodeType.MET_NODE)) {
                DataManager.getProject().createNewMet(name, path, false);
            }
            else if (action.isType(NodeType.CONTROL_NODE)) {
                DataManager.getProject().createNewControl(name, path, false);
            }
            else if (action.isType(NodeType.PRECIP_GAGE_NODE)) {
                // Each gage branch maps its NodeType to exactly one TimeSeriesGageType and makes
                // one createGage call with the name, the path and that constant.
                DataManager.getTimeSeriesGageManager().createGage(this.name, this.path,
                        TimeSeriesGageType.PRECIP_GAGE);
            }
            else if (action.isType(NodeType.FLOW_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name, this.path,
                        TimeSeriesGageType.FLOW_GAGE);
            }
            else if (action.isType(NodeType.STAGE_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.STAGE_GAGE);
            }
            else if (action.isType(NodeType.CROP_COEFFICIENT_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.CROP_COEFFICIENT);
            }
            else if (action.isType(NodeType.SOLAR_RADIATION_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.SOLAR_RADIATION);
            }
            else if (action.isType(NodeType.TEMPERATURE_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.TEMPERATURE_GAGE);
            }
            else if (action.isType(NodeType.SWE_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.SWE_GAGE);
            }
            else if (action.isType(NodeType.WINDSPEED_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.WINDSPEED);
            }
            else if (action.isType(NodeType.SEDIMENT_LOAD_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.SEDIMENT_LOAD);
            }
            else if (action.isType(NodeType.CONCENTRATION_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.CONCENTRATION);
            }
            else if (action.isType(NodeType.AIR_PRESSURE_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.AIR_PRESSURE);
            }
            else if (action.isType(NodeType.HUMIDITY_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.HUMIDITY);
            }
            else if (action.isType(NodeType.ALTITUDE_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.ALTITUDE);
            }
            else if (action.isType(NodeType.PERCENT_GAGE_NODE)) {
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.PERCENT);
            }
            else if (action.isType(NodeType.ET_GAGE_NODE)){
                // ET gages close the gage group. From the next branch on, the paired-data manager
                // handles the table and pattern kinds.
                DataManager.getTimeSeriesGageManager().createGage(this.name,
                        this.path, TimeSeriesGageType.ET_GAGE);
            }
            else if (action.isType(NodeType.STORAGE_OUTFLOW_NODE)) {
                // Every paired-data kind goes through createPairedData with its own
                // PairedDataType. No lookup or description step follows, so a create call that
                // returns without throwing counts as success.
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.STORAGE_OUTFLOW);
            }
            else if (action.isType(NodeType.DIAMETER_PERCENT_FINER_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.DIAMETER_PERCENT_FINER);
            }
            else if (action.isType(NodeType.ELEVATION_STORAGE_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.ELEVATION_STORAGE);
            }
            else if (action.isType(NodeType.ELEVATION_AREA_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.ELEVATION_AREA);
            }
            else if (action.isType(NodeType.STAGE_FLOW_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.STAGE_FLOW);
            }
            else if (action.isType(NodeType.INFLOW_DIVERSION_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.INFLOW_DIVERSION);
            }
            else if (action.isType(NodeType.DISTANCE_ELEVATION_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.DISTANCE_ELEVATION);
            }
            else if (action.isType(NodeType.UNIT_HYDROGRAPH_NODE)) {
                // Unit hydrographs are created through the same createPairedData call as the
                // tables, only with their own type constant.
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.UNIT_HYDROGRAPH);
            }
            else if (action.isType(NodeType.PERCENT_GRAPH_NODE)) {
                DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.PERCENT_GRAPH);
            }
            else if (action.isType(NodeType.ATI_MELT_RATE_NODE)) {
                 DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.ATI_MELT_RATE);
            }
            else if (action.isType(NodeType.ATI_COLD_RATE_NODE)) {
                 DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path, PairedDataType.ATI_COLD_RATE);
            }
            else if (action.isType(NodeType.GROUNDMELT_PATTERN_NODE)) {
                 // The three pattern kinds (groundmelt, evaporation and percent) also use
                 // createPairedData, each with its own PairedDataType.
                 DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path,PairedDataType.GROUNDMELT_PATTERN);
            }
             else if (action.isType(NodeType.EVAPORATION_PATTERN_NODE)) {
                 DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path,PairedDataType.EVAPORATION_PATTERN);
            }
             else if (action.isType(NodeType.PERCENT_PATTERN_NODE)) {
                 DataManager.getPairedDataManager().createPairedData(this.name,
                        this.path,PairedDataType.PERCENT_PATTERN);
            }
            else if (action.isType(NodeType.PRECIPITATION_GRID_NODE)) {
                 // Grid kinds go to createGrid on the parameter-grid manager, with one
                 // ParameterGridType for each grid NodeType.
                 DataManager.getParameterGridManager().createGrid(this.name,
                        this.path, ParameterGridType.PRECIPITATION);
            }
            else if (action.isType(NodeType.TEMPERATURE_GRID_NODE)) {
                DataManager.getParameterGridManager().createGrid(this.name,
                       this.path, ParameterGridType.TEMPERATURE);
            }
            else if (action.isType(NodeType.SOLAR_RADIATION_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path, ParameterGridType.SOLAR_RADIATION);
            }
            else if (action.isType(NodeType.CROP_COEFFICIENT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.CROP_COEFFICIENT);
            }
            else if (action.isType(NodeType.STORAGE_CAPACITY_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.STORAGE_CAPACITY);
            }
            else if (action.isType(NodeType.PERCOLATION_RATE_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.PERCOLATION_RATE);
            }
            else if (action.isType(NodeType.STORAGE_COEFFICIENT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.STORAGE_COEFFICIENT);
            }
            else if (action.isType(NodeType.MOISTURE_DEFICIT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.MOISTURE_DEFICIT);
            }
            else if (action.isType(NodeType.IMPERVIOUS_AREA_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.IMPERVIOUS_AREA);
            }
            else if (action.isType(NodeType.SCS_CURVE_NUMBER_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.SCS_CURVE_NUMBER);
            }
            else if (action.isType(NodeType.ELEVATION_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.ELEVATION);
            }
            else if (action.isType(NodeType.COLD_CONTENT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.COLD_CONTENT);
            }
            else if (action.isType(NodeType.COLD_CONTENT_ATI_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.COLD_CONTENT_ATI);
            }
            else if (action.isType(NodeType.MELT_RATE_ATI_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.MELT_RATE_ATI);
            }
            else if (action.isType(NodeType.LIQUID_WATER_CONTENT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.LIQUID_WATER_CONTENT);
            }
            else if (action.isType(NodeType.SNOW_WATER_EQUIVALENT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.SNOW_WATER_EQUIVALENT);
            }
            else if (action.isType(NodeType.WATER_CONTENT_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.WATER_CONTENT);
            }
            else if (action.isType(NodeType.WATER_POTENTIAL_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.WATER_POTENTIAL);
            }
            else if (action.isType(NodeType.AIR_PRESSURE_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.AIR_PRESSURE);
            }
            else if (action.isType(NodeType.HUMIDITY_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.HUMIDITY);
            }
            else if (action.isType(NodeType.WIND_SPEED_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.WIND_SPEED);
            }
            else if (action.isType(NodeType.ENERGY_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.ENERGY);
            }
            else if (action.isType(NodeType.ALBEDO_GRID_NODE)){
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.ALBEDO);
            }
            else if (action.isType(NodeType.SNOW_DEPTH_GRID_NODE)){
                // Snow depth is the last branch. Any kind not tested by this point leaves the
                // chain with nothing created.
                DataManager.getParameterGridManager().createGrid(this.name,
                        this.path,ParameterGridType.SNOW_DEPTH);
            }

        }catch(Throwable e){
            // Any failure, Errors included, stops at the create call that threw and is marked as
            // -1. No cleanup is attempted.
            success = false;
            // The error is reported through ErrorProcessor.notifyError and not rethrown, so
            // callers see only the -1.
            ErrorProcessor.notifyError(e);
        }
        // 0 means no exception was raised and -1 means one was caught. Each call builds a new
        // Integer, so compare with equals or intValue rather than ==.
        return success? new Integer(0): new Integer(-1);
    }

    /**
     * Entry method for the <c>Executor</c>.
     */
    @Override
    public Object call() {
        // Lets an executor run the creation off the calling thread. The Object returned is the
        // Integer produced by execute().
        return execute();
    }
    
}
