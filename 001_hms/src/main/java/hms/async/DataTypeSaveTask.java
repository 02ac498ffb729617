/*
 * Walks a set of data identifiers and, for each whose kind code is 0, 1 or 2, asks the matching
 * store (time-series gage, paired data or parameter grid) for an entry with that name and type,
 * adding one with an empty second argument when none is found. compute does the work and call
 * wraps it so the task can be handed to an executor; the result counts only the entries added.
 */
package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataStore;
import hms.model.data.DataTyped;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

public class DataTypeSaveTask implements Callable {

    private DataIdentifierSet dataSet;

    /**  constructor
     * @param ids DataIdentifierSet previously selected data types
     */
    public DataTypeSaveTask (DataIdentifierSet ids) {
        super();
        dataSet = ids;
    }


    /** add a data object for each selected data type that has none yet,
     *  @return Integer count of data objects added, 0 means none, null means exception
     */
    public Integer compute () {
        try {
            // An empty set returns 0 before any store is fetched from DataManager.
            if (dataSet.isEmpty()) return new Integer(0);
            int countOfChanges = 0;
            // The three stores are fetched once, before the loop, and reused for every identifier.
            DataStore timeSeriesGageManager = DataManager.getTimeSeriesGageManager();
            PairedDataStore pairedDataManager = DataManager.getPairedDataManager();
            ParameterGridObserver parameterGridManager = DataManager.getParameterGridManager();
            // Kind codes other than 0, 1 and 2 are skipped without counting; for example, three
            // identifiers of kind 0 where one already has a gage give a result of 2.
            for (DataIdentifier dataID: (Iterable<DataIdentifier>) dataSet) {
                String modelName = dataID.name;
                DataTyped dataType = dataID.dataType;
                if (dataType.dataType() == 0) { // TIME-SERIES
                    if (timeSeriesGageManager.getGage(modelName, (TimeSeriesGageType) dataType) == null) {
                        timeSeriesGageManager.addGage(modelName,"",(TimeSeriesGageType) dataType);
                        countOfChanges++;
                    }
                } else if (dataType.dataType() == 1) {  // PAIRED-DATA
                    if (pairedDataManager.findPairedData(modelName, (PairedDataType) dataType) == null) {
                        pairedDataManager.addPairedData(modelName,"",(PairedDataType)dataType);
                        countOfChanges++;
                    }
                } else if (dataType.dataType() == 2) { // PARAMETER-GRID
                    if (parameterGridManager.getParameterGrid(modelName,(ParameterGridType) dataType) == null) {
                        parameterGridManager.addParameterGrid(modelName,"",(ParameterGridType)dataType);
                        countOfChanges++;
                    }
                }
            }
            return new Integer(countOfChanges);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return null;
        }
    }

    @Override
    public Object call () {return compute(); }
}
