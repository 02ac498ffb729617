/*
 * Converts subbasin canopies in basin models so that they use the crop coefficient grid named by a
 * gridded Priestley-Taylor meteorologic model. applyGriddedEt collects from the project's run log
 * each basin model run with this meteorologic model. It opens each one, either as the project's
 * current basin or by loading it from its file, and applyToBasin matches evapotranspiration
 * elements to basin subbasins by name. applyToSubbasin rewrites each matched canopy as a dynamic
 * canopy with a variable-grid crop coefficient, carrying over base, interception and capacity
 * values where the old canopy has them. After saving, the grid name is cleared, so a later call
 * returns at the empty-name check.
 */
package hms.model.met.evapotrans;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyAmounts;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.CanopyTextObserver;
import hms.model.basin.canopy.ConstantCanopy;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.FixedStorageCanopy;
import hms.model.basin.canopy.GridInterception;
import hms.model.basin.canopy.GridNamedCanopy;
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.RunLogEntry;
import hms.util.NameUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** Static class that applies the crop coefficient grid of a gridded
 * Priestley-Taylor meteorologic model to the canopies of the basin
 * models that were run with it.
 */
public class GriddedPriestleyTaylorSetup {
    /** Applies gridded evapotranspiration to a basin based on the elements
     * found in the specified MeteorologyManager.
     *
     * @param met the MeteorologyManager applying gridded evapotranspiration.
     *
     */
    public static void applyGriddedEt(MeteorologyManager met){
        // Only the gridded Priestley-Taylor method carries a crop coefficient grid; any other
        // method returns at once.
        if (!met.getEvapMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)){
            return;}
        EtContext et = (EtContext)met.getEvapController();
        String sCrop = et.getCropCoefficientGridName();
        // A null or empty grid name means there is nothing to apply.
        if (sCrop == null || sCrop.length() == 0){
            return;}
        List elements = met.getEvapElements();
        Project prj = DataManager.getProject();
        List runs = prj.runLog().getEntries();
        String metName = met.name();
        // A set, so a basin model that appears in several runs of this meteorologic model is
        // processed only once.
        HashSet modelList = new HashSet();
        // see if we need to use any of the runs
        for (Iterator iter = runs.iterator(); iter.hasNext();){
            RunLogEntry run = (RunLogEntry)iter.next();
            if (DataSettings.nameComparator().equals(run.getElementName(), metName)){
                modelList.add(run.getBasinName());
            }
        }
        // need to process the names of the basin models
        List basinList = prj.basinList();
        // Holds the resolved path of the most recently loaded basin, which the save step uses for
        // basins that are not the current project basin.
        String currBasin = "";
        Basin basin = null;
        for (Iterator iter = modelList.iterator(); iter.hasNext();){
            String modelName = (String)iter.next();
            basin = null;
            // The basin already open in the project is edited in memory; any other basin is loaded
            // from the path in its project reference.
            if ((prj.basin() != null) && DataSettings.nameComparator().equals(modelName, prj.basin().name())){
                basin = prj.basin();
            }
            else {
                for (Iterator bIter = basinList.iterator(); bIter.hasNext();){
                    BasinRef ref = (BasinRef)bIter.next();
                    if (DataSettings.nameComparator().equals(modelName, ref.getName())){
                        currBasin = NameUtil.resolvePath(DataSettings.getBaseDirectory(),ref.getPath());
                        basin  = Basin.loadBasin(currBasin, prj.projectDirectory(), DataManager.getModel().getDataStore(), false, false);
                        break;
                    }
                }
            }
            // Names with no matching project basin are skipped without a note.
            if (basin == null){
                continue; }
            ErrorProcessor.notifyError(21641, new Object[]{met.name(),basin.name()}, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);
            applyToBasin(sCrop, elements, basin);
            // Uses the same name test as the load step: the open basin is saved through the
            // project, and a loaded basin is written back to its resolved path.
            if ((prj.basin() != null) && DataSettings.nameComparator().equals(modelName, prj.basin().name())){
                prj.saveBasin(); }
            else {
                basin.saveValues(currBasin); }
        }
        // Clearing the name and marking the model dirty makes the next call return at the
        // empty-name check.
        et.setCropCoefficientGridName("");
        et.setModelDirty(true);
    }
    
    private static void applyToBasin(String gridName, List elements, Basin basin){
        for (Iterator eIter = elements.iterator(); eIter.hasNext(); ){
            EvapElement evap = (EvapElement)eIter.next();
            // Elements with no basin component of the same name are skipped.
            BasinModel bm = (BasinModel)basin.findComponent(evap.getName());
            if (bm != null){
                applyToSubbasin(gridName, bm); }
        }        
    }
    
    private static void applyToSubbasin(String gridName, BasinModel bm){
        // A failed attach is reported as an error, but the canopy is still processed.
        if(!bm.attachComputationSet()){
            ErrorProcessor.notifyError(21640, new Object[]{bm.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        Canopy canopy = bm.getSedimentOutSeries();
        
        // This check has no braces, so it governs the whole if/else chain below; a null canopy
        // leaves the subbasin unchanged.
        if(canopy != null)
        if (canopy instanceof CanopyObserver){
            CanopyObserver o = (CanopyObserver)canopy;
            // An existing dynamic canopy only has its grid name replaced, and only when it already
            // uses a variable-grid crop coefficient; other methods are left as they are.
            if (o.getCropCoefficient().getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)){
                ((CanopyTextObserver)o.getCropCoefficient()).setGridName(gridName); }
        }
        else if (canopy instanceof CanopyAmounts && !(canopy instanceof GridNamedCanopy)){
            CanopyAmounts amts = (CanopyAmounts)canopy;
            // Crop, initial storage and capacity values are read from the old canopy before the
            // method is switched to dynamic.
            ParameterValue crop = amts.getCropValue();
            ParameterValue cap = amts.getCapacityValue();
            ParameterValue initial = amts.getInterceptionValue();
            // Switching to dynamic replaces the canopy, and the returned object is cast to
            // CanopyObserver.
            CanopyObserver canopy1 = (CanopyObserver)bm.setCanopy1Method(CanopyMethod.DYNAMIC);
            canopy1.setBaseValue(crop.getValue());
            canopy1.setMaxInterception(initial.getValue());
            // The interception grid name and data are carried over only when the old canopy has
            // them.
            if (amts.getInterception() != null){
                canopy1.setGridName(amts.getInterception().getGridName());
                canopy1.getTextObserver().setInterception(amts.getInterception());
            }
            canopy1.setCapacityMethod(InterceptionCapacityMethod.FIXED);
            FixedStorageCanopy fixed = (FixedStorageCanopy)canopy1.getCapacityCanopy();
            // The fixed capacity is set from the old canopy's capacity value.
            fixed.indexOfValue(cap.getValue());
            // The crop coefficient method is set first so that the next line can cast
            // getCropCoefficient to CanopyTextObserver and give it the grid name.
            canopy1.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
            ((CanopyTextObserver)canopy1.getCropCoefficient()).setGridName(gridName);
        }
        else if (canopy instanceof GridNamedCanopy){
            GridNamedCanopy gn = (GridNamedCanopy)canopy;
            ParameterValue value = gn.getValueParameter();
            String griddedName = gn.getGridName();
            ParameterValue initial = gn.getInterceptionValue();
            CanopyObserver canopy1 = (CanopyObserver)bm.setCanopy1Method(CanopyMethod.DYNAMIC);
            canopy1.setBaseValue(value.getValue());
            canopy1.setMaxInterception(initial.getValue());
            // A grid-named canopy keeps its grid as a gridded fixed capacity instead of a single
            // fixed value.
            canopy1.setCapacityMethod(InterceptionCapacityMethod.FIXED_GRID);
            GridInterception gInt = (GridInterception)canopy1.getCapacityCanopy();
            gInt.setGridName(griddedName);
            canopy1.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
            ((CanopyTextObserver)canopy1.getCropCoefficient()).setGridName(gridName);
        }
        else if(canopy instanceof ConstantCanopy){
            // A constant canopy has no values to carry, so base value and fixed capacity both
            // start at zero.
            CanopyObserver canopy1 = (CanopyObserver)bm.setCanopy1Method(CanopyMethod.DYNAMIC);
            canopy1.setBaseValue(new HecDouble(0.0));
            canopy1.setCapacityMethod(InterceptionCapacityMethod.FIXED);
            FixedStorageCanopy fixed = (FixedStorageCanopy)canopy1.getCapacityCanopy();
            fixed.indexOfValue(new HecDouble(0.0));
            canopy1.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
            ((CanopyTextObserver)canopy1.getCropCoefficient()).setGridName(gridName);
        }
    }
}
