/*
 * Renames one project object, picked by its node type, and, when a description is given, writes
 * that description onto the object found under its new name. execute tests the node type against a
 * fixed chain of branches. Basins, meteorologic models and controls are opened on the project and
 * renamed there. Zone sets are renamed inside the basin that is already open. Gages, paired data
 * and parameter grids are renamed through the matching DataManager manager and a type constant.
 * Each description lookup uses the new name, so it runs after the rename; a node type matching no
 * branch changes nothing and still returns 0.
 */
package hms.async;

import hms.ErrorProcessor;
import hms.NodeType;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.ZoneSet;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Renames a project object (e.g., basin, met model, etc.).
 *
 */
public class UpdateObjectTask implements Callable {
    /**
     * Node type that picks the branch in execute; a null value throws at the first matches call,
     * which the catch turns into -1.
     */
    private NodeType action;
    /**
     * Current name of the object, passed as the old name to every rename; for basin, meteorology
     * and control it is also the name opened before the rename.
     */
    private String target;
    /**
     * Replacement name; once the rename is done it is also the key used to look up the object
     * whose description is set.
     */
    private String newName;
    /**
     * Description applied after the rename; null skips every description step, and the paired data
     * branches for conveyance, unit hydrograph, patterns and evaporation curves never read it at
     * all.
     */
    private String description;
    /**
     * Project used by the basin, zone set, meteorology and control branches. It starts null and is
     * filled from DataManager on the first execute, so a later execute on the same task reuses
     * that project instead of fetching it again; the gage, paired data and grid branches go
     * straight to DataManager and never read it.
     */
    private Project project;

    /**
     * Creates an instance of a task to rename a project object.
     *
     * @param action the node type of the object
     * @param target the current alias name of the object
     * @param newName the new alias name of the object
     */
    public UpdateObjectTask(NodeType action, String target, String newName) {
        // The three-argument form leaves description null, so execute only renames and never
        // touches a description.
        this.action = action;
        this.target = target;
        this.newName = newName;
        this.description = null;
        this.project = null;
    }

    /**
     * Creates an instance of a task to rename a project object or provide an updated description.
     *
     * @param action the node type of the object
     * @param target the current alias name of the object
     * @param newName the new alias name of the object
     * @param description the new description (null leaves it unchanged)
     */
    public UpdateObjectTask(NodeType action, String target, String newName, String description) {
        // An empty string is not null, so passing "" here still calls setDescription with it
        // rather than leaving the old description in place.
        this.action = action;
        this.target = target;
        this.newName = newName;
        this.description = description;
        this.project = null;
    }

    /**
     * Renames the object and, if a description is given, updates it (seen as a task).
     *
     * @return an Integer with a value of 0 on success, or -1 on error
     */
    public Integer execute() {
        // All steps share one try, so a failure partway leaves earlier steps in place; for
        // example, a rename that succeeds followed by a null description lookup still reports -1
        // with the object already renamed.
        try {
            // Fetched here rather than in a constructor, so the project is the one current when
            // the task first runs, not when it was built.
            if (project == null) {
                project = DataManager.getProject();
            }

            // Only the first branch whose matches test is true runs, in the order written here; a
            // node type none of them accepts falls through to return 0 with nothing changed.
            if (action.matches(NodeType.BASIN)) {
                // renameBasin is given only the new name, so the order here, open by target and
                // then rename, is what ties the rename to target.
                project.openBasin(target);
                project.renameBasin(newName);

                if (description != null) {
                    // The basin is read back from the project, not looked up by name; if it is
                    // null the next call throws and the task returns -1 after the rename has
                    // already been made.
                    Basin b = project.basin();
                    b.setDescription(description);
                }
            } else if (action.matches(NodeType.ZONE_SET)) {
                // No basin is opened in this branch, so zone sets are renamed in whatever basin is
                // already open and target has to belong to it.
                Basin b = project.basin();

                // With no open basin the branch does nothing and the task still returns 0.
                if (b != null) {
                    b.renameZoneSet(target, newName);

                    if (description != null) {
                        // Looked up by the new name after the rename; when none is found the
                        // description is skipped without error and 0 is returned.
                        ZoneSet zs = b.getZoneSet(newName);

                        if (zs != null) {
                            zs.setDescription(description);
                        }
                    }
                }
            } else if (action.matches(NodeType.METEOROLOGY)) {
                // Same open-then-rename order as the basin branch; the description goes onto
                // project.met(), read after the rename.
                project.openMet(target);
                project.renameMet(newName);

                if (description != null) {
                    project.met().setDescription(description);
                }
            } else if (action.matches(NodeType.CONTROL)) {
                // Controls follow the same pattern: opened by target, renamed, then described
                // through project.control().
                project.openControl(target);
                project.renameControl(newName);

                if (description != null) {
                    project.control().setDescription(description);
                }
            } else if (action.matches(NodeType.PRECIP_GAGE)) {
                // Each gage branch passes one TimeSeriesGageType to both the rename and the
                // description lookup. For example, renaming precipitation gage A to B with
                // description d calls rename(A, B, PRECIP_GAGE) and then getTimeSeriesGage(B,
                // PRECIP_GAGE).setDescription(d); changing the type in only one of the two calls
                // would describe another gage or none.
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.PRECIP_GAGE);

                if (description != null) {
                    // A null result from this lookup throws, and the catch returns -1 even though
                    // the rename above has already happened.
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.PRECIP_GAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.FLOW_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.FLOW_GAGE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.FLOW_GAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.STAGE_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.STAGE_GAGE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.STAGE_GAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.CROP_COEFFICIENT_GAGE)) {
                // From here several node types map to gage type constants with different
                // spellings, such as CROP_COEFFICIENT_GAGE to CROP_COEFFICIENT; the pairing is
                // only what these lines state.
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.CROP_COEFFICIENT);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.CROP_COEFFICIENT).setDescription(description);
                }
            } else if (action.matches(NodeType.SOLAR_RADIATION_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.SOLAR_RADIATION);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.SOLAR_RADIATION).setDescription(description);
                }
            } else if (action.matches(NodeType.TEMPERATURE_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.TEMPERATURE_GAGE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.TEMPERATURE_GAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.SWE_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.SWE_GAGE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.SWE_GAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.WINDSPEED_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.WINDSPEED);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.WINDSPEED).setDescription(description);
                }
            } else if (action.matches(NodeType.SEDIMENT_LOAD_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.SEDIMENT_LOAD);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.SEDIMENT_LOAD).setDescription(description);
                }
            } else if (action.matches(NodeType.CONCENTRATION_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.CONCENTRATION);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.CONCENTRATION).setDescription(description);
                }
            } else if (action.matches(NodeType.AIR_PRESSURE_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.AIR_PRESSURE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.AIR_PRESSURE).setDescription(description);
                }
            } else if (action.matches(NodeType.HUMIDITY_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.HUMIDITY);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.HUMIDITY).setDescription(description);
                }
            } else if (action.matches(NodeType.ALTITUDE_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.ALTITUDE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.ALTITUDE).setDescription(description);
                }
            } else if (action.matches(NodeType.PERCENT_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.PERCENT);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.PERCENT).setDescription(description);
                }
            } else if (action.matches(NodeType.ET_GAGE)) {
                DataManager.getTimeSeriesGageManager().rename(target, newName, TimeSeriesGageType.ET_GAGE);

                if (description != null) {
                    DataManager.getTimeSeriesGage(newName, TimeSeriesGageType.ET_GAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.STORAGE_DISCHARGE_PAIRED_DATA)) {
                // Paired data branches mirror the gage branches, using the paired data manager and
                // a PairedDataType constant for both the rename and the lookup by new name.
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.STORAGE_DISCHARGE);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.STORAGE_DISCHARGE).setDescription(description);
                }
            } else if (action.matches(NodeType.ELEVATION_STORAGE_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ELEVATION_STORAGE);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.ELEVATION_STORAGE).setDescription(description);
                }
            } else if (action.matches(NodeType.ELEVATION_AREA_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ELEVATION_AREA);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.ELEVATION_AREA).setDescription(description);
                }
            } else if (action.matches(NodeType.ELEVATION_DISCHARGE_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ELEVATION_DISCHARGE);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.ELEVATION_DISCHARGE).setDescription(description);
                }
            } else if (action.matches(NodeType.INFLOW_DIVERSION_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.INFLOW_DIVERSION);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.INFLOW_DIVERSION).setDescription(description);
                }
            } else if (action.matches(NodeType.CROSS_SECTION_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.CROSS_SECTION);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.CROSS_SECTION).setDescription(description);
                }
            } else if (action.matches(NodeType.PERCENTAGE_CURVE_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.PERCENTAGE_CURVE);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.PERCENTAGE_CURVE).setDescription(description);
                }
            } else if (action.matches(NodeType.INFLOW_OUTFLOW_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.INFLOW_OUTFLOW);

                if (description != null) {
                    // This type is looked up through lookupPairedData instead of getPairedData,
                    // still keyed by the new name and the same type.
                    DataManager.lookupPairedData(newName, PairedDataType.INFLOW_OUTFLOW).setDescription(description);
                }
            } else if (action.matches(NodeType.ATI_MELTRATE_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ATI_MELTRATE);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.ATI_MELTRATE).setDescription(description);
                }
            } else if (action.matches(NodeType.ATI_COLDRATE_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ATI_COLDRATE);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.ATI_COLDRATE).setDescription(description);
                }
            } else if (action.matches(NodeType.GROUNDMELT_PATTERN_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.GROUNDMELT_PATTERN);

                if (description != null) {
                    DataManager.getPairedData(newName, PairedDataType.GROUNDMELT_PATTERN).setDescription(description);
                }
            } else if (action.matches(NodeType.SEDIMENT_LOAD_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.SEDIMENT_LOAD);

                if (description != null) {
                    // The three sediment paired data branches look up through findPairedData,
                    // again by the new name and the same type.
                    DataManager.findPairedData(newName, PairedDataType.SEDIMENT_LOAD).setDescription(description);
                }
            } else if (action.matches(NodeType.SEDIMENT_GRADATION_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.SEDIMENT_GRADATION);

                if (description != null) {
                    DataManager.findPairedData(newName, PairedDataType.SEDIMENT_GRADATION).setDescription(description);
                }
            } else if (action.matches(NodeType.SEDIMENT_POTENTIAL_PAIRED_DATA)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.SEDIMENT_POTENTIAL);

                if (description != null) {
                    DataManager.findPairedData(newName, PairedDataType.SEDIMENT_POTENTIAL).setDescription(description);
                }
            } else if (action.matches(NodeType.ELEVATION_CONVEYANCE)) {
                // The other paired data types, named by the kind of their node's group; the tree's
                // editor renames them without a description.
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ELEVATION_CONVEYANCE);
            } else if (action.matches(NodeType.UNIT_HYDROGRAPH)) {
                // A description given to the four-argument constructor is dropped here and in the
                // following pattern and evaporation branches, while the task still returns 0.
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.UNIT_HYDROGRAPH);
            } else if (action.matches(NodeType.PERCENT_PATTERN)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.PERCENT_PATTERN);
            } else if (action.matches(NodeType.EVAPORATION_PATTERN)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.EVAPORATION_PATTERN);
            } else if (action.matches(NodeType.INTERCEPTION_PATTERN)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.INTERCEPTION_PATTERN);
            } else if (action.matches(NodeType.ELEVATION_PERCENT_EVAPORATION)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
            } else if (action.matches(NodeType.PRECIPITATION_PERCENT_EVAPORATION)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
            } else if (action.matches(NodeType.TEMPERATURE_POTENTIAL_EVAPORATION)) {
                DataManager.getPairedDataManager().rename(target, newName, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
            } else if (action.matches(NodeType.PRECIPITATION_GRID)) {
                // Grid node types have their own branches, separate from the gage branches with
                // similar names, and use the grid manager with ParameterGridType constants for
                // both the rename and the lookup.
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.PRECIPITATION);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.PRECIPITATION).setDescription(description);
                }
            } else if (action.matches(NodeType.TEMPERATURE_GRID)) {
                // As with gages, the lookup uses newName, so it only finds the grid once the
                // rename has taken effect; a null result throws and gives -1.
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.TEMPERATURE);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.TEMPERATURE).setDescription(description);
                }
            } else if (action.matches(NodeType.SOLAR_RADIATION_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.SOLAR_RADIATION);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.SOLAR_RADIATION).setDescription(description);
                }
            } else if (action.matches(NodeType.CROP_COEFFICIENT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.CROP_COEFFICIENT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.CROP_COEFFICIENT).setDescription(description);
                }
            } else if (action.matches(NodeType.STORAGE_CAPACITY_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.STORAGE_CAPACITY);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.STORAGE_CAPACITY).setDescription(description);
                }
            } else if (action.matches(NodeType.PERCOLATION_RATE_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.PERCOLATION_RATE);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.PERCOLATION_RATE).setDescription(description);
                }
            } else if (action.matches(NodeType.STORAGE_COEFFICIENT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.STORAGE_COEFFICIENT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.STORAGE_COEFFICIENT).setDescription(description);
                }
            } else if (action.matches(NodeType.MOISTURE_DEFICIT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.MOISTURE_DEFICIT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.MOISTURE_DEFICIT).setDescription(description);
                }
            } else if (action.matches(NodeType.IMPERVIOUS_AREA_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.IMPERVIOUS_AREA);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.IMPERVIOUS_AREA).setDescription(description);
                }
            } else if (action.matches(NodeType.SCS_CURVE_NUMBER_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.SCS_CURVE_NUMBER);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.SCS_CURVE_NUMBER).setDescription(description);
                }
            } else if (action.matches(NodeType.ELEVATION_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.ELEVATION);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.ELEVATION).setDescription(description);
                }
            } else if (action.matches(NodeType.COLD_CONTENT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.COLD_CONTENT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.COLD_CONTENT).setDescription(description);
                }
            } else if (action.matches(NodeType.COLD_CONTENT_ATI_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.COLD_CONTENT_ATI);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.COLD_CONTENT_ATI).setDescription(description);
                }
            } else if (action.matches(NodeType.MELT_RATE_ATI_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.MELT_RATE_ATI);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.MELT_RATE_ATI).setDescription(description);
                }
            } else if (action.matches(NodeType.LIQUID_WATER_CONTENT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.LIQUID_WATER_CONTENT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.LIQUID_WATER_CONTENT).setDescription(description);
                }
            } else if (action.matches(NodeType.SNOW_WATER_EQUIVALENT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.SNOW_WATER_EQUIVALENT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.SNOW_WATER_EQUIVALENT).setDescription(description);
                }
            } else if (action.matches(NodeType.WATER_CONTENT_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.WATER_CONTENT);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.WATER_CONTENT).setDescription(description);
                }
            } else if (action.matches(NodeType.WATER_POTENTIAL_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.WATER_POTENTIAL);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.WATER_POTENTIAL).setDescription(description);
                }
            } else if (action.matches(NodeType.AIR_PRESSURE_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.AIR_PRESSURE);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.AIR_PRESSURE).setDescription(description);
                }
            } else if (action.matches(NodeType.HUMIDITY_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.HUMIDITY);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.HUMIDITY).setDescription(description);
                }
            } else if (action.matches(NodeType.WIND_SPEED_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.WIND_SPEED);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.WIND_SPEED).setDescription(description);
                }
            } else if (action.matches(NodeType.ENERGY_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.ENERGY);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.ENERGY).setDescription(description);
                }
            } else if (action.matches(NodeType.ALBEDO_GRID)) {
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.ALBEDO);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.ALBEDO).setDescription(description);
                }
            } else if (action.matches(NodeType.SNOW_DEPTH_GRID)) {
                // Last branch of the chain; an action that matched none of the tests above reaches
                // the return below without any change.
                DataManager.getParameterGridManager().rename(target, newName, ParameterGridType.SNOW_DEPTH);

                if (description != null) {
                    DataManager.getParameterGrid(newName, ParameterGridType.SNOW_DEPTH).setDescription(description);
                }
            }

            // 0 only means nothing threw, not that an object was renamed: an unmatched node type,
            // a missing open basin or a missing zone set all end here too.
            return new Integer(0);
        }
        catch(Throwable e) {
            // Every Throwable, errors included, is handed to ErrorProcessor and turned into -1, so
            // failures reach callers as a value rather than as an exception.
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with a value of 0 on success, or -1 on error
     */
    @Override
    public Object call() {
        // Returns the same Integer as execute, typed as Object, so a Future from an executor
        // yields it and callers cast it back to Integer.
        return execute();
    }
}
