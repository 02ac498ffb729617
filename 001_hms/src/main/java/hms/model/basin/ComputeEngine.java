package hms.model.basin;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.met.MeteorologyManager;
import hms.model.project.OptimizerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Computation engine of a basin. Before the element computes of a run it prepares the subbasins
 * as one batch: each gets the meteorology of the run and, where it holds grid cells, the met model
 * prepares from them. It also gives the subbasins their cells from the grid cell file.
 */
public class ComputeEngine {

    /**
     * Owning basin.
     */
    private Basin basin;

    /**
     * Meteorology applied to the subbasins of the batch.
     */
    private MeteorologyManager meteorology;

    /**
     * Progress of the batch, when an optimizer drives the run.
     */
    private OptimizerConfig optimizerConfig;

    private int unitSystem;
    private int timeStep;

    /**
     * True when the grid cells must be handed to the met models again.
     */
    private boolean gridDirty = true;

    /**
     * Names of the subbasins prepared by the last batch.
     */
    private List preparedNames = new ArrayList();

    /**
     * Held by the compute session that uses the engine.
     */
    private ComputeSession session;

    public ComputeEngine(Basin basin) {
        this.basin = basin;
    }

    public void release() {
        basin = null;
        meteorology = null;
        optimizerConfig = null;
        session = null;
        preparedNames.clear();
    }

    /**
     * Renames a prepared subbasin so a rename does not force it to be prepared again.
     */
    public void renameElements(String oldName, String basinName, String newName) {
        int index = preparedNames.indexOf(oldName);
        if (index >= 0) {
            preparedNames.set(index, newName);
        }
    }

    public void markGridDirty(boolean dirty) {
        gridDirty = dirty;
    }

    public void setMeteorology(MeteorologyManager meteorology) {
        if (this.meteorology != meteorology) {
            gridDirty = true;
        }
        this.meteorology = meteorology;
    }

    public void applyOptimizerConfig(OptimizerConfig config) {
        optimizerConfig = config;
    }

    public void setTimeStep(int minutes) {
        timeStep = minutes;
    }

    public void setUnitSystem(int unitSystem) {
        this.unitSystem = unitSystem;
    }

    /**
     * Returns the progress steps of a batch: one per subbasin prepared by the last batch.
     */
    public int countSteps() {
        return preparedNames.size();
    }

    synchronized boolean attach(ComputeSession newSession) {
        if (session != null && session != newSession) {
            return false;
        }
        session = newSession;
        return true;
    }

    synchronized void detach(ComputeSession oldSession) {
        if (session == oldSession) {
            session = null;
        }
    }

    /**
     * Prepares the subbasins of a compute. Each subbasin gets the meteorology of the run; a
     * subbasin with grid cells has its met model prepared from them when the grid is dirty.
     *
     * @param subbasins The subbasins (BasinModel) to prepare.
     * @param label     The run label.
     * @return The number of subbasins prepared, or a negative status on the first failure.
     */
    public int computeSubBasins(List subbasins, String label) {
        if (optimizerConfig != null) {
            optimizerConfig.setFirstStageTotal(subbasins.size());
        }
        preparedNames.clear();
        for (int i = 0; i < subbasins.size(); ++i) {
            BasinModel subbasin = (BasinModel) subbasins.get(i);
            if (meteorology != null) {
                subbasin.setMetModel(meteorology);
            }
            if (gridDirty && subbasin.attachComputationSet()) {
                int status = subbasin.prepareFromBasin(subbasin.detachComputationSet().getGrid());
                if (status < 0) {
                    ErrorProcessor.notifyError(40051, new Object[]{subbasin.getName(), label},
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return status;
                }
            }
            preparedNames.add(subbasin.getName());
            if (optimizerConfig != null) {
                optimizerConfig.incrementFirstStage();
            }
        }
        gridDirty = false;
        // The subbasins with grid cells compute together over the run, cell by cell.
        if (Basin.hasGriddedSubBasin(subbasins)) {
            int status = basin.getMeteorologyManager().compute(true, label);
            if (status < 0) {
                return status;
            }
        }
        if (optimizerConfig != null) {
            optimizerConfig.completeFirstStage();
        }
        return preparedNames.size();
    }

    /**
     * Gives the subbasins their grid cells from the grid cell file, through the basin's gridded
     * computation, which weights each cell by its share of its subbasin.
     *
     * @return 0, or a negative status when the file cannot be read or a subbasin has no cells.
     */
    public int writeSubBasinGrids(List subbasins, String filepath) {
        return basin.getMeteorologyManager().prepareSubBasins(subbasins, filepath);
    }
}
