/*
 * Moves the crop coefficient gages of Priestley-Taylor ET elements into the canopy settings of the
 * basins that ran with them. applyToBasins proceeds only when the owner uses Priestley-Taylor and
 * at least one of its elements names a gage. It collects basin names from run log entries matching
 * the owner's name, and gets each basin either as the project's open basin or by loading it from
 * its file. convertBasins and convertCanopy then write each element's gage name into the canopy of
 * the basin component with the same name, and the basin is saved. Finally every element's gage
 * name is cleared and the owner's ET controller is suspended.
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
import hms.model.basin.canopy.CanopyLabelObserver;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.ConstantCanopy;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.FixedStorageCanopy;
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

/**
 * PriestleyTaylorSetup converts the crop coefficient gages of Priestley-Taylor
 * elements into canopy settings of the basins that use them.
 */
public class PriestleyTaylorSetup {

	/**
	 * Convert crop coefficient gages into crop coefficient series on all 
	 * subbasins that use the given element.
	 *
	 * @param owner the met element which may use a crop coefficient gage
	 */
	static public void applyToBasins(MeteorologyManager owner) {
		// The casts of every element to PriestleyTaylorEt below depend on this method check.
		if (!owner.getEvapMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
			return;
		}

		// return if this run uses none of these gages
		List list = owner.getEvapElements();
		// One element with a non-empty gage name is enough to go on. With none, no basin is
		// touched, no gage is cleared and the controller stays active.
		boolean found = false;
		for (EvapElement element : (List<EvapElement>) list) {
			if (hasCropCoefficientGage((PriestleyTaylorEt) element)) {
				found = true;
				break;
			}
		}
		if (!found) {
			return;
		}
		
		// look for basins that use the element
		Project project = DataManager.getProject();
        List entries = project.runLog().getEntries();
        String metStr = owner.name();
        // Collecting names in a set means a basin named identically in several run log entries is
        // converted and saved once.
        HashSet names = new HashSet();
        for (RunLogEntry entry : (List<RunLogEntry>) entries) {
           if (DataSettings.nameMatcher().equals(entry.getElementName(), metStr)) {
           		names.add(entry.getBasinName());
           }
        }

        // convert the basin data if any include the crop coefficient gage
        List list2 = project.basinList();
        // basin and fileName carry over from earlier iterations. fileName is only assigned, and
        // only read, on the path where the basin is loaded from a file.
        Basin basin = null;
        String fileName = "";
 		Iterator iter = names.iterator();
 		while (iter.hasNext()) {
 			String name = (String) iter.next();
 			// The open basin is used in memory instead of being reloaded, so the converted
 			// settings land in the copy the project saves.
 			if (project.basin() != null && DataSettings.nameMatcher().equals(name, project.basin().name())) {
	            basin = project.basin();
			} else {
				// found is reused here to mean that the name matched a basin reference. Names with
				// no matching reference are skipped.
				found = false;
                Iterator iter2 = list2.iterator();
                while (iter2.hasNext()) {
                    BasinRef ref = (BasinRef) iter2.next();
                    if (DataSettings.nameMatcher().equals(name, ref.getKey())) {
			            found = true;
	                    fileName = NameUtil.joinPath(DataSettings.getBasinDirectory(),
	                          ref.getFileName());
	                    basin = Basin.loadBasin(fileName, project.projectDirectory(), DataManager.getModel().getDssStore(), false, false);
						break;
                    }
                }
                if (!found) {
                	continue;
                }
            }
            // A null basin is skipped without issuing the note.
            if (basin == null) {
            	continue;
            }
            Object[] args = new Object[] { owner.name(), basin.name() };
            ErrorProcessor.notifyError(21690, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			convertBasins(list, basin);
 			// This repeats the test used for choosing the basin. The open basin is saved through
 			// the project; any other basin is written back to the file it was loaded from.
 			if (project.basin() != null && DataSettings.nameMatcher().equals(name, project.basin().name())) {
	            project.saveBasin();
	        } else {
				basin.saveValues(fileName);
	        }
		}
	
		// clear the crop coefficient gage names
		for (EvapElement element : (List<EvapElement>) list) {
			((PriestleyTaylorEt) element).setCropCoefficientGage("");
		}

		// suspend the evapotranspiration controller
		owner.getEvapController().setSuspended(true);
	}

    static private boolean hasCropCoefficientGage(PriestleyTaylorEt element) {
    	boolean result = false;
		String cropCoefficientGage = element.getCropCoefficientGageName();
		if (cropCoefficientGage != null 
        &&  cropCoefficientGage.length() > 0) {
			result = true;
		}

		return result;
	}

    /**
     * ET elements are matched to basin components by name. Elements with no matching BasinModel
     * leave the basin unchanged.
     */
    static private void convertBasins(List list, Basin basin) {
		for (EvapElement element : (List<EvapElement>) list) {
    		String name = element.getName();
			BasinModel model = (BasinModel) basin.findComponent(name);
			if (model != null) {
        		convertCanopy((PriestleyTaylorEt) element, model);
			}
		}
	}

    static private void convertCanopy(PriestleyTaylorEt element, BasinModel model) {
		Canopy canopy = model.getSedimentOutSeries();
		if (canopy != null) {
			if (canopy instanceof CanopyObserver) {
				CanopyObserver observer = (CanopyObserver) canopy;
				// An existing dynamic canopy only receives the gage name when it already takes its
				// crop coefficient from a time series. Any other source is left as it is.
				if (observer.getCropCoefficientSource().getMethodType().equals(CropCoefficientMethod.TIME_SERIES)) {
					CanopyLabelObserver source = (CanopyLabelObserver) observer.getCropCoefficientSource();
					source.setCropCoefficientGageName(element.getCropCoefficientGageName());
				}
			} else
			if (canopy instanceof CanopyAmounts) {
				// set canopy to new amounts method
				CanopyAmounts amounts = (CanopyAmounts) canopy;
	            // These values are carried into the new dynamic canopy. For example, an
	            // interception of 0.5 becomes its max interception, and a capacity of 2.0 becomes
	            // its fixed storage capacity.
	            ParameterValue interception = amounts.getInterceptionValue();
	            ParameterValue capacity = amounts.getCapacityValue();
				CanopyObserver observer = (CanopyObserver) model.setCanopy1Method(CanopyMethod.DYNAMIC);
				observer.setMaxInterception(interception.getValue());
				observer.setCapacityMethod(InterceptionCapacityMethod.FIXED);
				FixedStorageCanopy fixed = (FixedStorageCanopy) observer.getStorage();
				fixed.setCapacity(capacity.getValue());
				observer.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
				CanopyLabelObserver source = (CanopyLabelObserver) observer.getCropCoefficientSource();
				source.setCropCoefficientGageName(element.getCropCoefficientGageName());
				// The old canopy's crop coefficient becomes the base value when the old canopy has
				// one.
				if (amounts.getCropValue() != null) {
					observer.setBaseValue(amounts.getCropValue().getValue());
				}
			} else
	        if (canopy instanceof ConstantCanopy) {
				// With no amounts to carry over, the dynamic canopy starts with zero max
				// interception and zero fixed capacity.
				CanopyObserver observer = (CanopyObserver) model.setCanopy1Method(CanopyMethod.DYNAMIC);
				observer.setMaxInterception(new HecDouble(0.0));
				observer.setCapacityMethod(InterceptionCapacityMethod.FIXED);
				FixedStorageCanopy fixed = (FixedStorageCanopy) observer.getStorage();
				fixed.setCapacity(new HecDouble(0.0));
				observer.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
				CanopyLabelObserver source = (CanopyLabelObserver) observer.getCropCoefficientSource();
				source.setCropCoefficientGageName(element.getCropCoefficientGageName());
			}
		}
	}
}
