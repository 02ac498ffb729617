/*
 * Copies one named project item (a basin, a basin element, a met or control file, a time-series
 * gage, a paired-data table or pattern, or a parameter grid) to a new name and gives the copy a
 * description, as a task an executor can run through call(). The constructor fixes the item kind,
 * the source name, the copy name and the description. execute() walks an if/else chain over the
 * kind, and the first branch whose isType test matches does the work through the static
 * DataManager. Every failure, Errors included, is caught and passed to ErrorProcessor.notifyError,
 * and the outcome is reduced to 0 for success or -1 for failure.
 */
package hms.async;

import hms.ErrorProcessor;
import hms.NodeType;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * This is a raw Callable, so call() returns Object, and callers that want the status code must
 * cast the result to Integer. The task holds only its four constructor values and keeps no other
 * state between runs, so running execute() again repeats the same calls with the same names.
 */
public class CopyDataTask implements Callable{

    /**
     * Chooses the branch in execute(). It is tested only through isType, branch by branch in
     * written order, and the first kind it matches is the only one acted on. A kind that no branch
     * tests leaves execute() doing nothing and still returning 0.
     */
    private NodeType action;
    /**
     * Name of the item to copy. The basin, met and control branches open it by this name first,
     * while the other branches pass it straight to the element, gage, paired-data or grid copy
     * call.
     */
    private String name;
    /**
     * Name given to the copy. The gage, paired-data and grid branches also use it to look the new
     * item up again, so the description setter is applied to the copy and never to the source.
     */
    private String copyName;
    /**
     * Text applied to the copy after it exists. It is passed along exactly as given, so a null
     * here reaches setDescription, copyElement or the data setters unchanged.
     */
    private String description;

    /**
     * Only stores the values; nothing is checked or looked up until execute() runs, so any problem
     * with the kind or the names shows up later inside execute()'s catch rather than as a
     * constructor exception.
     */
    public CopyDataTask(NodeType action, String name, String copyName,
                        String description){
        this.action = action;
        this.name = name;
        this.copyName = copyName;
        this.description = description;
    }

    /**
     * Execute this task
     */
    public Integer execute(){
        // Starts as true and is cleared only in the catch. So a kind that matches no branch, or a
        // basin-element copy with no basin open, still reports 0 even though nothing was copied.
        boolean success = true;
        // The whole dispatch sits inside the try, so even a null action fails at the first isType
        // call and is turned into -1 by the catch rather than escaping from call().
        try {
            if (action.isType(NodeType.BASIN_NODE)) {
                // For a whole basin the steps run in a fixed order: open the source by name, copy
                // it to copyName, set the description on whatever proj.basin() returns once
                // copyBasin has finished, and only then call saveBasin(), after the description
                // change.
                Project proj = DataManager.getProject();
                //open the basin and copy it.
                proj.openBasin(name);
                // The false argument is passed unchanged to copyBasin; this task never varies it.
                proj.copyBasin(copyName, false);
                //set the description.
                proj.basin().setDescription(description);
                //save the current basin under a new name.
                proj.saveBasin();
            }
            else if (action.isType(NodeType.BASIN_ELEMENT_NODE)) {
                // A basin element is copied inside the basin that is already current. Unlike the
                // whole-item branches, nothing is opened by name, so the caller must have the
                // right basin open beforehand.
                Project proj = DataManager.getProject();
                Basin basin = proj.basin();
                // With no current basin the branch is skipped silently and success stays true, so
                // the task returns 0 without copying anything or saving.
                if (basin != null) {
                    // Here the description goes straight into copyElement instead of through a
                    // separate setter call after a lookup. The basin save that follows happens
                    // only when copyElement returned without throwing.
                    basin.copyElement(this.name, this.copyName, this.description);
                    proj.saveBasin();
                }
            }
            else if (action.isType(NodeType.MET_NODE)) {
                // Met files follow the same order as basins (open, copy, describe, save), using
                // openMet, copyMet, met() and saveMet. Unlike copyBasin, copyMet takes no extra
                // flag.
                Project proj = DataManager.getProject();
                //open the met file and copy it.
                proj.openMet(name);
                // copyMet is called right after openMet, so it acts on the met file just opened.
                // The description is then set on proj.met() as it stands after the copy.
                proj.copyMet(copyName);
                //set the description.
                proj.met().setDescription(description);
                //save the current met under a new name.
                proj.saveMet();
            }
            else if (action.isType(NodeType.CONTROL_NODE)) {
                // Control files repeat the same open, copy, describe, save order with the control
                // calls. If openControl throws, copyControl never runs and the catch reports -1.
                Project proj = DataManager.getProject();
                //open the control file and copy it.
                proj.openControl(name);
                proj.copyControl(copyName);
                //set the description.
                proj.control().setDescription(description);
                //save the current control under a new name.
                proj.saveControl();
            }
            else if (action.isType(NodeType.PRECIP_GAGE_NODE)) {
                // Each gage branch makes the copy first, then looks it up by copyName and the same
                // gage type to set its description. If that lookup returns null, the setter call
                // throws and the catch reports -1. The copy already made is left in place, because
                // execute() removes nothing.
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.PRECIP_GAGE);
                // The TimeSeriesGageType here repeats the one given to copyGage, so the lookup
                // searches the same gage type that the copy was created under.
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.PRECIP_GAGE)
                        .setGageDescription(description);
            }
            else if (action.isType(NodeType.FLOW_GAGE_NODE)){
                // Flow gages use the same copy-then-describe pair, with FLOW_GAGE passed to both
                // calls.
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.FLOW_GAGE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.FLOW_GAGE)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.STAGE_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.STAGE_GAGE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.STAGE_GAGE)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.CROP_COEFFICIENT_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.CROP_COEFFICIENT);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.CROP_COEFFICIENT)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.SOLAR_RADIATION_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.SOLAR_RADIATION);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.SOLAR_RADIATION)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.TEMPERATURE_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.TEMPERATURE_GAGE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.TEMPERATURE_GAGE)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.SWE_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.SWE_GAGE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.SWE_GAGE)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.WINDSPEED_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.WINDSPEED);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.WINDSPEED)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.SEDIMENT_LOAD_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.SEDIMENT_LOAD);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.SEDIMENT_LOAD)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.CONCENTRATION_GAGE_NODE)){
                // Concentration gages, like every gage kind in this chain, pass one
                // TimeSeriesGageType to both the copy and the lookup; only the constant differs
                // from branch to branch.
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.CONCENTRATION);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.CONCENTRATION)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.AIR_PRESSURE_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.AIR_PRESSURE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.AIR_PRESSURE)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.HUMIDITY_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.HUMIDITY);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.HUMIDITY)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.ALTITUDE_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.ALTITUDE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.ALTITUDE)
                        .setGageDescription(description);
            }
            else if(action.isType(NodeType.PERCENT_GAGE_NODE)){
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.PERCENT);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.PERCENT)
                        .setGageDescription(description);
            }
            else if (action.isType(NodeType.ET_GAGE_NODE)) {
                // ET gages close the gage group. The branches after this one use the paired-data
                // manager instead of the gage manager.
                DataManager.getTimeSeriesGageManager().copyGage(name, copyName,
                        TimeSeriesGageType.ET_GAGE);
                DataManager.findTimeSeriesGage(copyName, TimeSeriesGageType.ET_GAGE)
                        .setGageDescription(description);
            }
            else if (action.isType(NodeType.DIAMETER_PERCENT_FINER_NODE)) {
                // Paired-data copies go through copyPairedData and are then fetched again by
                // copyName to set the description with setDataDescription. Most table kinds are
                // fetched with findPairedDataTable.
                DataManager.getPairedDataManager().copyPairedData(name,copyName,
                        PairedDataType.DIAMETER_PERCENT_FINER);
                DataManager.findPairedDataTable(copyName,
                        PairedDataType.DIAMETER_PERCENT_FINER).setDataDescription(description);
            }
            else if (action.isType(NodeType.STORAGE_OUTFLOW_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.STORAGE_OUTFLOW);
                // Storage-outflow and the table kinds that follow fetch the copy with
                // findPairedDataTable, using the same PairedDataType as the copy call.
                DataManager.findPairedDataTable(copyName, PairedDataType.STORAGE_OUTFLOW).setDataDescription(description);
            }
            else if (action.isType(NodeType.ELEVATION_STORAGE_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.ELEVATION_STORAGE);
                DataManager.findPairedDataTable(copyName, PairedDataType.ELEVATION_STORAGE).setDataDescription(description);
            }
            else if (action.isType(NodeType.ELEVATION_AREA_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.ELEVATION_AREA);
                DataManager.findPairedDataTable(copyName, PairedDataType.ELEVATION_AREA).setDataDescription(description);
            }
            else if (action.isType(NodeType.STAGE_FLOW_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.STAGE_FLOW);
                DataManager.findPairedDataTable(copyName, PairedDataType.STAGE_FLOW).setDataDescription(description);
            }
            else if (action.isType(NodeType.INFLOW_DIVERSION_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.INFLOW_DIVERSION);
                DataManager.findPairedDataTable(copyName, PairedDataType.INFLOW_DIVERSION).setDataDescription(description);
            }
            else if (action.isType(NodeType.DISTANCE_ELEVATION_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.DISTANCE_ELEVATION);
                DataManager.findPairedDataTable(copyName, PairedDataType.DISTANCE_ELEVATION).setDataDescription(description);
            }
            else if (action.isType(NodeType.UNIT_HYDROGRAPH_NODE)){
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.UNIT_HYDROGRAPH);
                // Unit hydrographs are fetched again with findTimePattern rather than
                // findPairedDataTable, and the description is set on whatever that lookup returns
                // for copyName.
                DataManager.findTimePattern(copyName, PairedDataType.UNIT_HYDROGRAPH).setDataDescription(description);
            }
            else if (action.isType(NodeType.PERCENT_GRAPH_NODE)){
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.PERCENT_GRAPH);
                DataManager.findPairedDataTable(copyName, PairedDataType.PERCENT_GRAPH).setDataDescription(description);
            }
            else if (action.isType(NodeType.ATI_MELT_RATE_NODE)){
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.ATI_MELT_RATE);
                DataManager.findPairedDataTable(copyName, PairedDataType.ATI_MELT_RATE).setDataDescription(description);
            }
            else if (action.isType(NodeType.ATI_COLD_RATE_NODE)){
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.ATI_COLD_RATE);
                DataManager.findPairedDataTable(copyName, PairedDataType.ATI_COLD_RATE).setDataDescription(description);
            }
            else if (action.isType(NodeType.GROUNDMELT_PATTERN_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.GROUNDMELT_PATTERN);
                // The three pattern kinds (groundmelt, evaporation and percent) are fetched with
                // findAnnualPattern. Each still calls setDataDescription on the result.
                DataManager.findAnnualPattern(copyName, PairedDataType.GROUNDMELT_PATTERN).setDataDescription(description);
            }
            else if (action.isType(NodeType.EVAPORATION_PATTERN_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.EVAPORATION_PATTERN);
                DataManager.findAnnualPattern(copyName, PairedDataType.EVAPORATION_PATTERN).setDataDescription(description);
            }
            else if (action.isType(NodeType.PERCENT_PATTERN_NODE)) {
                DataManager.getPairedDataManager().copyPairedData(name, copyName,
                        PairedDataType.PERCENT_PATTERN);
                DataManager.findAnnualPattern(copyName, PairedDataType.PERCENT_PATTERN).setDataDescription(description);
            }
            else if (action.isType(NodeType.PRECIPITATION_GRID_NODE)) {
                // Grid copies call copyGrid on the parameter-grid manager, then findParameterGrid,
                // and set the description with setGridDescription. The grid type is repeated in
                // both calls.
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.PRECIPITATION);
                DataManager.findParameterGrid(copyName, ParameterGridType.PRECIPITATION).setGridDescription(description);
            }
            else if (action.isType(NodeType.TEMPERATURE_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.TEMPERATURE);
                DataManager.findParameterGrid(copyName, ParameterGridType.TEMPERATURE).setGridDescription(description);
            }
            else if (action.isType(NodeType.SOLAR_RADIATION_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.SOLAR_RADIATION);
                DataManager.findParameterGrid(copyName, ParameterGridType.SOLAR_RADIATION).setGridDescription(description);
            }
            else if (action.isType(NodeType.CROP_COEFFICIENT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.CROP_COEFFICIENT);
                DataManager.findParameterGrid(copyName, ParameterGridType.CROP_COEFFICIENT).setGridDescription(description);
            }
            else if (action.isType(NodeType.STORAGE_CAPACITY_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.STORAGE_CAPACITY);
                DataManager.findParameterGrid(copyName, ParameterGridType.STORAGE_CAPACITY).setGridDescription(description);
            }
            else if (action.isType(NodeType.PERCOLATION_RATE_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.PERCOLATION_RATE);
                DataManager.findParameterGrid(copyName, ParameterGridType.PERCOLATION_RATE).setGridDescription(description);
            }
            else if (action.isType(NodeType.STORAGE_COEFFICIENT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.STORAGE_COEFFICIENT);
                DataManager.findParameterGrid(copyName, ParameterGridType.STORAGE_COEFFICIENT).setGridDescription(description);
            }
            else if (action.isType(NodeType.MOISTURE_DEFICIT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.MOISTURE_DEFICIT);
                DataManager.findParameterGrid(copyName, ParameterGridType.MOISTURE_DEFICIT).setGridDescription(description);
            }
            else if (action.isType(NodeType.IMPERVIOUS_AREA_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.IMPERVIOUS_AREA);
                DataManager.findParameterGrid(copyName, ParameterGridType.IMPERVIOUS_AREA).setGridDescription(description);
            }
            else if (action.isType(NodeType.SCS_CURVE_NUMBER_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.SCS_CURVE_NUMBER);
                DataManager.findParameterGrid(copyName, ParameterGridType.SCS_CURVE_NUMBER).setGridDescription(description);
            }
            else if (action.isType(NodeType.ELEVATION_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.ELEVATION);
                DataManager.findParameterGrid(copyName, ParameterGridType.ELEVATION).setGridDescription(description);
            }
            else if (action.isType(NodeType.COLD_CONTENT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.COLD_CONTENT);
                DataManager.findParameterGrid(copyName, ParameterGridType.COLD_CONTENT).setGridDescription(description);
            }
            else if (action.isType(NodeType.COLD_CONTENT_ATI_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.COLD_CONTENT_ATI);
                DataManager.findParameterGrid(copyName, ParameterGridType.COLD_CONTENT_ATI).setGridDescription(description);
            }
            else if (action.isType(NodeType.MELT_RATE_ATI_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.MELT_RATE_ATI);
                DataManager.findParameterGrid(copyName, ParameterGridType.MELT_RATE_ATI).setGridDescription(description);
            }
            else if (action.isType(NodeType.LIQUID_WATER_CONTENT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.LIQUID_WATER_CONTENT);
                DataManager.findParameterGrid(copyName, ParameterGridType.LIQUID_WATER_CONTENT).setGridDescription(description);
            }
            else if (action.isType(NodeType.SNOW_WATER_EQUIVALENT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.SNOW_WATER_EQUIVALENT);
                DataManager.findParameterGrid(copyName, ParameterGridType.SNOW_WATER_EQUIVALENT).setGridDescription(description);
            }
            else if (action.isType(NodeType.WATER_CONTENT_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.WATER_CONTENT);
                DataManager.findParameterGrid(copyName, ParameterGridType.WATER_CONTENT).setGridDescription(description);
            }
            else if (action.isType(NodeType.WATER_POTENTIAL_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.WATER_POTENTIAL);
                DataManager.findParameterGrid(copyName, ParameterGridType.WATER_POTENTIAL).setGridDescription(description);
            }
            else if (action.isType(NodeType.AIR_PRESSURE_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.AIR_PRESSURE);
                DataManager.findParameterGrid(copyName, ParameterGridType.AIR_PRESSURE).setGridDescription(description);
            }
            else if (action.isType(NodeType.HUMIDITY_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.HUMIDITY);
                DataManager.findParameterGrid(copyName, ParameterGridType.HUMIDITY).setGridDescription(description);
            }
            else if (action.isType(NodeType.WIND_SPEED_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.WIND_SPEED);
                DataManager.findParameterGrid(copyName, ParameterGridType.WIND_SPEED).setGridDescription(description);
            }
            else if (action.isType(NodeType.ENERGY_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.ENERGY);
                DataManager.findParameterGrid(copyName, ParameterGridType.ENERGY).setGridDescription(description);
            }
            else if (action.isType(NodeType.ALBEDO_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.ALBEDO);
                DataManager.findParameterGrid(copyName, ParameterGridType.ALBEDO).setGridDescription(description);
            }
            else if (action.isType(NodeType.SNOW_DEPTH_GRID_NODE)) {
                DataManager.getParameterGridManager().copyGrid(name, copyName,
                        ParameterGridType.SNOW_DEPTH);
                // Snow depth is the last branch. Any kind not tested by this point falls out of
                // the if/else with no action, and the method still returns 0.
                DataManager.findParameterGrid(copyName, ParameterGridType.SNOW_DEPTH).setGridDescription(description);
            }



        }catch(Throwable e){
            // Any Throwable, including Errors from the project or the managers, ends the work at
            // the step that threw. Steps already finished, such as a completed copy, are not
            // rolled back.
            success = false;
            // The error goes to ErrorProcessor.notifyError instead of being rethrown, so callers
            // see only the -1 result and never the exception itself.
            ErrorProcessor.notifyError(e);
        }
       // 0 means no exception was raised and -1 means one was caught. A fresh Integer is built on
       // each call, so compare results with equals or intValue rather than ==.
       return success? new Integer(0): new Integer(-1);
    }

    /**
     * Entry method for the <c>Executor</c>.
     */
    @Override
    public Object call() {
        // Lets an executor run the copy off the calling thread. The Object returned is always the
        // Integer produced by execute().
        return execute();
    }
}
