package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.ElementComputeTarget;
import hms.model.ModelComponent;
import hms.model.Project;
import hms.model.project.BasinRef;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/*
 * Maintains the gages used by the project, grouped by gage type.
 * Gage data can come from a DSS file.
 */
public class DataStore
	extends ElementComputeTarget
{
	/**
	 * May be null. Methods that use it check first, and getFilePath then falls back to gagePath.
	 */
	protected Project		 project;

	protected String		 gagePath;          // Full name of gage file.
	private List airPressureGages;
	private List altitudeGages;
	private List concentrationGages;
	private List cropCoefficientGages;
	private List etGages;
	private List flowGages;
	private List humidityGages;
	private List percentGages;
	private List precipGages;
	private List sedimentLoadGages;
	private List sweGages;
	private List solarRadiationGages;
	private List stageGages;
	private List temperatureGages;
	private List windspeedGages;
    // Hash table of lists of gages - each with a different gage type as the key.
	protected HashMap        gagesByType;

	public DataStore (Project aProject, String gagePathStr, HashMap dataFilesMap)
	{
	    super ("");
	    
	    this.project = aProject;
		
	    gagePath = "";
		// Each gage type needs its own list both here and in getAllGages. getAllGages reads the
		// fields directly, not this map.
		gagesByType = new HashMap();

		cropCoefficientGages = new ArrayList();
		gagesByType.put(TimeSeriesGageType.CROP_COEFFICIENT, this.cropCoefficientGages);

        etGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.ET_GAGE, this.etGages);

        flowGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.FLOW_GAGE, this.flowGages);

        precipGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.PRECIP_GAGE, this.precipGages);

        sedimentLoadGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.SEDIMENT_LOAD, this.sedimentLoadGages);

        solarRadiationGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.SOLAR_RADIATION, this.solarRadiationGages);

        stageGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.STAGE_GAGE, this.stageGages);

        temperatureGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.TEMPERATURE_GAGE, this.temperatureGages);

        sweGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.SWE_GAGE, this.sweGages);

        windspeedGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.WINDSPEED, this.windspeedGages);

        concentrationGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.CONCENTRATION, this.concentrationGages);

        humidityGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.HUMIDITY, this.humidityGages);

        airPressureGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.AIR_PRESSURE,this.airPressureGages);

        altitudeGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.ALTITUDE,this.altitudeGages);

        percentGages = new ArrayList();
        gagesByType.put(TimeSeriesGageType.PERCENT,this.percentGages);

		// Runs only after every type is registered. addGage rejects a type that has no list in
		// gagesByType.
		loadGages(gagePathStr, dataFilesMap, false);
	}


	public
	void dispose()
	{
	    releaseReferences();
	}


	@Override
	public
	void releaseReferences()
	{
		List gages;
		// Each list is emptied as well as closed, so the store holds no gages afterwards.
		for (Iterator iter = gagesByType.keySet().iterator(); iter.hasNext();) {
			gages = (List) gagesByType.get(iter.next());
			for (Iterator it = gages.iterator(); it.hasNext();) {
                ((TimeSeriesGage)it.next()).close();
			}
		    releaseGages(gages);  // Clear out the list too!
		}
		super.releaseReferences();
	}


	private
	void releaseGages(List gages)
	{
		if (gages != null) {
			for (int i = 0, size = gages.size(); i < size; i++)
			{
				((TimeSeriesGage)gages.get(i)).close();
			}
			gages.clear();
		}
	}


	public 
	void setGagePath(String gagePth)
	{
		gagePath = gagePth;
	}

	
	/*
	 * Get the list of gages of the specified type.
	 * If the gage type isn't supported an error is issued.
	 */
	public 
	List getGages(TimeSeriesGageType gageType)
	{
		// Returns null for a type with no list, after reporting error 10400. Callers must check
		// for null.
		List gages = (List)gagesByType.get(gageType);
		if (gages == null) {
            ErrorProcessor.notifyError( 10400, new Object[] { gageType.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return gages;
	}

	
	/*
	 * Get a list of all gages, regardless of type.
	 */
	public 
	List getAllGages()
	{
		ArrayList allGages = new ArrayList(50);
		allGages.addAll(this.airPressureGages);
		allGages.addAll(this.altitudeGages);
		allGages.addAll(this.concentrationGages);
		allGages.addAll(this.cropCoefficientGages);
		allGages.addAll(this.etGages);
		allGages.addAll(this.flowGages);
		allGages.addAll(this.humidityGages);
		allGages.addAll(this.percentGages);
		allGages.addAll(this.precipGages);
		allGages.addAll(this.sedimentLoadGages);
		allGages.addAll(this.sweGages);
		allGages.addAll(this.solarRadiationGages);
		allGages.addAll(this.stageGages);
		allGages.addAll(this.temperatureGages);
		allGages.addAll(this.windspeedGages);
		return allGages;
	}
	
	/*
	 * Tests whether a gage by the given name exists of the given type.
	 */
	private
	boolean hasGage(String gageName, TimeSeriesGageType gageType)
	{
		// The type lookup comes before the name check, so an unsupported type is reported even for
		// an empty name.
		List gages = getGages(gageType);
		if (gageName == null || gageName.length() < 1) {
			return false;
        }

		if (gages != null) {
            for (Iterator iter = gages.iterator(); iter.hasNext();) {
                TimeSeriesGage gage = (TimeSeriesGage)iter.next();
                if (AppSettings.nameComparator().compare(gageName, gage.getGageName()) == 0) {
                    return true;
                }
            }
		}
		return false;
	}

	public
	int gageCount()
	{
	    int count = 0;
	    // Counts over the map, so only registered types are included.
	    for (Iterator iter = gagesByType.values().iterator(); iter.hasNext();) {
	        count += ((List)iter.next()).size();
	    }
	    return count;
	}

	/*
	 * Get a gage of the given name and type, or null if it does not exist.
	 */
	synchronized
	public
	TimeSeriesGage getGage(String gageName, TimeSeriesGageType gageType)
	{
		if (gageName == null || gageName.length() < 1) {
			return null;
        }

		List gages = getGages(gageType);
		if (gages != null) {
            for (Iterator iter = gages.iterator(); iter.hasNext();) {
                TimeSeriesGage gage = (TimeSeriesGage)iter.next();
                // Name matching follows AppSettings.nameComparator, the same rule used by every
                // add, copy and rename check.
                if (AppSettings.nameComparator().compare(gageName, gage.getGageName()) == 0) {
                    return gage;
                }
            }
		}
		return null;
	}

	/*
	 * Did the model change since it was last flagged as clean?
	 * @return true if this store or any of its gages has been changed, or if a gage
	 *         has no defined last-modified time.
	 */
	@Override
	public
	boolean modelDirty()
	{
	    if (this.modelDirty) {
	        return true;
	    }
        for (Iterator iter = gagesByType.keySet().iterator(); iter.hasNext();) {
    		List gages = (List)gagesByType.get(iter.next());
        	int count = gages.size();
            for (int i = 0; i < count; i++) {
                TimeSeriesGage gage = (TimeSeriesGage)gages.get(i);
                if (gage.isModified()) {
                    return true;
                }
                // A gage with no defined last-modified time counts as unsaved, which forces the
                // store to be written.
                if (!gage.getLastModifiedTime().isDefined()) {
                    return true;
                }
            }
        }
        return false;
	}

	/*
	 * Add a new gage of the given name and type.
	 * Returns null if a gage of that name already exists or the gage can't be added.
	 */
	synchronized
	public
	TimeSeriesGage addGage(String gageName, String gageTypeStr, TimeSeriesGageType gageType)
	{
		// Every editing method refuses to act when saving is not permitted, so the in-memory store
		// never drifts from a file it cannot write.
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		if (gageName == null || gageName.length() == 0) {
			gageName = generateGageName(gageType);
            ErrorProcessor.notifyError( 10401, new Object[] { gageName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		List gages = getGages(gageType);
		if (gages == null) {
            ErrorProcessor.notifyError( 10400, new Object[] { gageType.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		TimeSeriesGage gage;
		int count = gages.size();
		for (int i = 0; i < count; i++) {
			gage = (TimeSeriesGage)gages.get(i);
			if (AppSettings.nameComparator().compare(gageName, gage.getGageName()) == 0) {
	            ErrorProcessor.notifyError( 10402, new Object[] { gageName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}
		// A precipitation gage may not take a name that a meteorologic model file
		// of the project uses for a total storm entry.
		if(project != null && gageType.equals(TimeSeriesGageType.PRECIP_GAGE) && project.metList().size()>0) {
			List buff = new ArrayList(25);
			boolean isLinked = false;
			for(int i = 0; i< project.metList().size(); i++) {
				BasinRef bref = (BasinRef)project.metList().get(i);
    			String filename = NameUtil.joinPath(project.projectDirectory(), bref.getFileName());
    			File file = new File(filename);
    			try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    while (NameUtil.readRecords(reader, buff, false, false) > 0 && !isLinked) {
                        for(int k=0;k<buff.size();k++) {
                        	ParameterRecord pr = (ParameterRecord)buff.get(k);
                        	
                            // The gage name is taken from the record just before the Type record
                            // in the same block. The scan across met files stops at the first
                            // match.
                            if (pr.key.equalsIgnoreCase("Type") && pr.value.equalsIgnoreCase("Total Storm")) {
                            	ParameterRecord prec = (ParameterRecord)buff.get(k-1);
                            	if (AppSettings.nameComparator().equals(gageName, prec.value)) {
                                    isLinked = true;
                                    break;
                                }
                        	}
                        }
                    }
                    reader.close();
    			}
    			catch (IOException e) {
    			}
    			if(isLinked) {
    				break;
    			}
			}
			if(isLinked) {
                ErrorProcessor.notifyError(10418, new Object[] {gageName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}
		
		// Passed the tests, add gage
		gage = new TimeSeriesGage(gageName, gageTypeStr, gageType);
		gages.add(gage);
		notifyGageAdded(gage);
		return gage;
	}

	/*
	 * Add the gage, making it a copy of the given gage.
	 * If preserveLink is true and the given gage points at an external DSS file,
	 * its records are copied into the project's time-series DSS file and the
	 * copied gage points at that file.
	 * If a gage with the source gage's name already exists, then a new, unique gage
	 * name is generated and used.
	 */
	synchronized
	public
	TimeSeriesGage addGageFrom(TimeSeriesGage sourceGage, boolean preserveLink, String gageName)
	{
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		if (sourceGage == null) {
			return null;
		}

		List gages = getGages(sourceGage.getGageType());
		if (gages == null) {
            ErrorProcessor.notifyError( 10630, new Object[] { sourceGage.getGageType().toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		String destGageName = sourceGage.getGageName();
		String destGagePath;
		// A name clash with an existing gage of the same type gives the copy a generated "Gage N"
		// name.
		if (hasGage(sourceGage.getGageName(), sourceGage.getGageType())) {
			destGageName = generateGageName(sourceGage.getGageType());
		}

		// The clone's path is the project's own .dss file in the project directory.
		String fname = NameUtil.withExtension(AppContext.currentProject().name(), ".dss");
		destGagePath = NameUtil.joinPath(AppContext.currentProject().projectDirectory(), fname);

		TimeSeriesGage clonedGage = new TimeSeriesGage(sourceGage, destGageName, destGagePath);

		// Only copy a DSS gage when told to preserve the link
		if (sourceGage.isNotLocal() && preserveLink) {
			// Copied external records go into the project's _TimeSeries DSS file.
			String seriesFileName = NameUtil.withExtension(AppContext.currentProject().name() + "_TimeSeries", ".dss");
			String seriesFname = NameUtil.joinPath(AppContext.currentProject().projectDirectory(), seriesFileName);

			HecDSSUtilities newDssFile = new HecDSSUtilities();
			newDssFile.setDSSFileName(seriesFname);

			HecDSSUtilities gageDssFile = new HecDSSUtilities();
			gageDssFile.setDSSFileName(clonedGage.getDssFileName());

			Vector sourcePaths = new Vector();

			DSSPathname gagePathname = new DSSPathname(clonedGage.getPathname());

			// The D part is a wildcard, so every date block of the series is found and copied, not
			// only the one named in the gage pathname.
			if (gageDssFile.searchDSSPaths(gagePathname.aPart(), gagePathname.bPart(), gagePathname.cPart(), "*", gagePathname.ePart(), gagePathname.fPart(), sourcePaths) > 0) {
				// A record of the same name already exists in the series file. The records are
				// staged in a temporary file, named with a '$' prefix, and renamed there before
				// they are merged in.
				if (NameUtil.pathsExist(sourcePaths, newDssFile.DSSFileName())) {
					HecDSSUtilities tmp = new HecDSSUtilities();
					String fileStr = NameUtil.joinPath(AppContext.currentProject().projectDirectory(), '$' + seriesFileName);
					tmp.setDSSFileName(fileStr);

					// Copy into tmp
					tmp.copyRecordsInto(gageDssFile, sourcePaths);
					String fpart = new DSSPathname((String)sourcePaths.get(0)).fPart();
					DSSPathname newPath = new DSSPathname();
					Vector destPaths = new Vector();
					destPaths.addAll(sourcePaths);

					// Tries F-part suffixes -2 through -98 until no destination path already
					// exists in the series file. Each suffix is built from the original F part, so
					// an F part of OBS becomes OBS-2, then OBS-3, never OBS-2-3. If all 97 are
					// taken, nothing is copied and the clone keeps its earlier file and pathname.
					for (int i = 2; i < 99; i++) {
						String newFpart = fpart.concat("-" + Integer.toString(i));
						for (int j = 0, count = sourcePaths.size(); j < count; j++) {
							// Each path is replaced at the same index, so destPaths[j] stays
							// paired with sourcePaths[j] for duplicateRecords.
							newPath.setPathname((String)destPaths.remove(j));
							newPath.setFPart(newFpart);
							destPaths.add(j, newPath.pathname());
						}
						if (!NameUtil.pathsExist(destPaths, newDssFile.DSSFileName())) {
							// Unique names
							tmp.duplicateRecords(sourcePaths, destPaths);

							newDssFile.copyRecordsInto(tmp, destPaths);
							clonedGage.setDssFile(seriesFileName, true, false);

							DSSPathname sourcePath = new DSSPathname();
							sourcePath.setPathname(clonedGage.getPathname());
							sourcePath.setFPart(newFpart);
							clonedGage.setPathname(sourcePath.pathname(), true);

							sourcePath = null;
							break;
						}
					}
					tmp.close();
					new File(fileStr).delete();
				}
                else {
					// No name collision
					newDssFile.copyRecordsInto(gageDssFile, sourcePaths);
					clonedGage.setDssFile(seriesFileName, true, true);
				}
			}
			newDssFile.close();
			gageDssFile.close();
		}

		if (clonedGage != null) {
			gages.add(clonedGage);
			notifyGageAdded(clonedGage);
		}
		return clonedGage;
	}

	/*
	 * Copy the named gage to a new gage of the destination name and the given type.
	 * Returns null if the source gage is missing or the destination name is taken.
	 */
	synchronized
	public
	TimeSeriesGage copyGage(String sourceName, String destinationName, TimeSeriesGageType gageType)
	{
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		TimeSeriesGage gage = null;
		TimeSeriesGage newGage = null;
		List gages;

		if (destinationName == null || destinationName.length() == 0) {
			destinationName = generateGageName(gageType);
            ErrorProcessor.notifyError( 10401, new Object[] { destinationName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		// Truncating to limit - 1 characters: with a limit of 32, a 40-character name becomes 31
		// characters. The duplicate check below uses the truncated name.
		if (destinationName.length() > DataLimits.NameLengthLimit.value()) {
            ErrorProcessor.notifyError(10417, new Object[] {destinationName, 
                                    Integer.toString(DataLimits.NameLengthLimit.value())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			destinationName = destinationName.substring(0, DataLimits.NameLengthLimit.value() - 1);
		}

		if (sourceName == null || sourceName.length() < 1) {
            ErrorProcessor.notifyError( 10403, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// Get list of the proper gage type
		gages = getGages(gageType);
		if (gages == null) {
            ErrorProcessor.notifyError( 10400, new Object[] { gageType.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// The new gage name must not exist already
		for (Iterator iter = gages.iterator(); iter.hasNext();) {
			gage = (TimeSeriesGage)iter.next();
			if (AppSettings.nameComparator().compare(destinationName, gage.getGageName()) == 0) {
	            ErrorProcessor.notifyError( 10402, new Object[] { destinationName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}

		// Find the named gage
		for (Iterator iter = gages.iterator(); iter.hasNext();) {
			gage = (TimeSeriesGage)iter.next();
			if (AppSettings.nameComparator().compare(sourceName, gage.getGageName()) == 0) {
				newGage = gage;
				break;
			}
		}

		if (newGage == null) {
            ErrorProcessor.notifyError( 10404, new Object[] { sourceName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// The copy gets the destination name; the source gage is left unchanged in the list.
		newGage = new TimeSeriesGage(newGage, destinationName);
		gages.add(newGage);
		notifyGageAdded(newGage);
		
		return newGage;
	}

	/*
	 * Change the name of the gage, while preserving the type and data.
	 * A gage of the given name and type must exist.  If the new name already
	 * exists, then an error occurs, the name is not changed, and null is returned.
	 */
	synchronized
	public
	TimeSeriesGage renameGage(String origName, String newName, TimeSeriesGageType gageType)
	{
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		TimeSeriesGage gage = null;
		TimeSeriesGage renamedGage = null;

		if (newName == null || newName.length() == 0) {
			newName = generateGageName(gageType);
            ErrorProcessor.notifyError( 10401, new Object[] { newName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		if (newName.length() > DataLimits.NameLengthLimit.value()) {
            ErrorProcessor.notifyError(10417, new Object[] { newName, 
                                    Integer.toString(DataLimits.NameLengthLimit.value())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			newName = newName.substring(0, DataLimits.NameLengthLimit.value() - 1);
		}

		// origName must not be null; only the empty string is reported.
		if (origName.length() == 0) {
            ErrorProcessor.notifyError( 10405, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		List gages = getGages(gageType);
		if (gages == null) {
            ErrorProcessor.notifyError( 10400, new Object[] { gageType.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// The new gage name must not exist already
		for (Iterator iter = gages.iterator(); iter.hasNext();) {
			gage = (TimeSeriesGage)iter.next();
			if (AppSettings.nameComparator().compare(newName, gage.getGageName()) == 0) {
	            ErrorProcessor.notifyError( 10402, new Object[] { newName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}

		// Find the named gage
		for (Iterator iter = gages.iterator(); iter.hasNext();) {
			gage = (TimeSeriesGage)iter.next();
			if (AppSettings.nameComparator().compare(origName, gage.getGageName()) == 0) {
				renamedGage = gage;
				break;
			}
		}

		if (renamedGage == null) {
            ErrorProcessor.notifyError( 10404, new Object[] { origName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// Only local gages have their DSS records renamed, and this uses the old name, so it must
		// run before setGageName. Records in an external DSS file keep their names.
		if (!renamedGage.isNotLocal()) {
			renamedGage.renameRecords(origName, newName);
        }
		renamedGage.setGageName(newName);

		notifyGageRenamed(origName, renamedGage);
		// Components that refer to the gage by its old name are pointed at the new one.
		if (project != null) {
		    project.updateGageDataInComponents(origName, newName, gageType);
		}

		return renamedGage;
	}

	/*
	 * Delete a gage of the given name and type, if it exists.
	 * If the gage does not exist, a note is reported.
	 * @return 0 if the gage had been deleted; -1 if the named gage was not found
	 */
	synchronized
	public
	int removeGage(String gageName, TimeSeriesGageType gageType)
	{
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		TimeSeriesGage gage;
		List gages = getGages(gageType);
		if (gages == null) {
            ErrorProcessor.notifyError( 10400, new Object[] { gageType.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		int count = gages.size();

		for (int i = 0; i < count; i++) {
			gage = (TimeSeriesGage)gages.get(i);
			if (AppSettings.nameComparator().compare(gageName, gage.getGageName()) == 0) {
				// Records are deleted only for local gages; an external DSS file is left as it is.
				if (!gage.isNotLocal()) {
					// Delete the gage's records from its DSS file
					gage.deleteRecords(gage.getDssSeries().bPart(), gage.getDssSeries().ePart());
				}
				// Returns right after removal, so the index loop never continues over the
				// shortened list. Observers are told before the gage is closed.
				gages.remove(gage);
				notifyGageRemoved(gage);
				gage.close();
				gage = null;
				
				// Notify elements using the gage
				if (project != null) {
				    project.updateGageDataInComponents(gageName, gageType);
				}
				return 0;
			}
		}
        ErrorProcessor.notifyError( 10406, new Object[] { gageName }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	public
	TimeSeriesGage setGageWindow(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		TimeSeriesGage gage = getGage(gageName, gageType);
		// Observers are told only when the gage accepts the interval.
		if (gage != null && gage.hasInterval(start, end)) {
			notifyGageWindowSet(gage, start, end);
		}
		return gage;
	}

	public
	TimeSeriesGage clearGageWindow(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		if (!savePermitted()) {
            ErrorProcessor.notifyError( 10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		TimeSeriesGage gage = getGage(gageName, gageType);
		// Observers are told only when removeInterval returns 0.
		if (gage != null && gage.removeInterval(start, end) == 0) {
			notifyGageWindowCleared(gage, start, end);
		}
		return gage;
	}

	/**
	 * Tells the observers that a window of the gage's data has been moved, as the gage does after
	 * it changed the window itself.
	 */
	public
	void replaceTimeWindow(TimeSeriesGage gage, HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd)
	{
		notifyGageIntervalSet(gage, oldStart, oldEnd, newStart, newEnd);
	}

	/** Removes a window of the gage's data, as clearGageWindow. */
	public
	TimeSeriesGage removeTimeWindow(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return clearGageWindow(gageName, gageType, start, end);
	}

	public
	TimeSeriesGage setGageIntervals(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end, HecTime earliest, HecTime latest)
	{
		TimeSeriesGage gage = getGage(gageName, gageType);
		// Observers are told only when setIntervals returns 0.
		if (gage != null && gage.setIntervals(start, end, earliest, latest) == 0) {
			notifyGageIntervalSet(gage, start, end, earliest, latest);
		}
		return gage;
	}

	/*
	 * Write the gages to the given file if anything has changed.
	 * @return 0 if the file has been written or nothing needed to be saved, -1 on an error
	 */
	@Override
	synchronized
	public
	int saveValues(String filepath)
	{
	    // Nothing is written when the store is clean. When saving is not permitted, it also
	    // returns 0, so a caller cannot tell the two apart.
	    if (!modelDirty()) {
	        return 0;
	    }
	    
		if (!savePermitted()) {
			return 0;
		}

		// The version is set first so that the header written below records it.
		setSavedModelVersion(Version.versionAtLevel(3));

		File file = new File(filepath);
		if (!file.exists()) {
			try {
                file.createNewFile();
			}
			catch (IOException ex) {
			}
		}
		// Also covers a file that createNewFile failed to create, since that failure is ignored
		// above.
		if (!file.canWrite()) {
            ErrorProcessor.notifyError( 10412, new Object[] { filepath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		
		PrintWriter buff = null;
		try {
			buff = new PrintWriter(new FileWriter(file));

			// loadGages reads these header keys back as gagemanager, version and
			// FilepathSeparator. The End: line closes the header block.
			buff.println("Gage Manager: " + AppContext.currentProject().name());
			buff.println("     Version: " + savedModelVersion());
			buff.println("     Filepath Separator: " + System.getProperty("file.separator"));
	        buff.println("End:");
			buff.println("");
            for (Iterator iter = gagesByType.keySet().iterator(); iter.hasNext();) {
        		List gages = (List)gagesByType.get(iter.next());
            	int count = gages.size();
                for (int i = 0; i < count; i++) {
                    TimeSeriesGage gage = (TimeSeriesGage)gages.get(i);
        			gage.writeTo(buff);
                }
            }
			if (buff.checkError()) {
				throw new IOException(filepath);
			}
		}
		catch (IOException e) {
            System.out.println("File IO Exception: " + filepath);
            System.out.println(e.getMessage());
            e.printStackTrace();
            ErrorProcessor.notifyError( 10413, new Object[] { filepath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		finally {
			if (buff != null) {
				buff.close();
			}
		}
		// File has been written successfully: reset the dirty flag.
		setModelDirty(false);
		return 0;
	}

	/*
	 * Return the location of the gage file.
	 */
	public
	String getFilePath()
	{
		String gageFilePath;
		if (project != null) {
	        // With a project, the gage file is the project name with .gage, placed in the
	        // application data directory. Without one, gagePath is used as set by setGagePath.
	        String fname = NameUtil.withExtension(project.name(), ".gage");
	        gageFilePath = NameUtil.joinPath(AppSettings.dataDirectory(), fname);
		}
		else {
            gageFilePath = gagePath;
		}
		return gageFilePath;
	}
	
	/*
	 * The current set of DSS files for which at least one gage points to.
	 * Duplicates are removed.
	 */
	public
	HashSet getDssFilePaths()
	{
		HashSet dssFilesPaths = new HashSet();

        // Loop through all gage types
        for (Iterator gageIter = gagesByType.values().iterator(); gageIter.hasNext();) {
            List gages = (List)gageIter.next();
            TimeSeriesGage gage;
            int count = gages.size();
            for (int i = 0; i < count; i++) {
                gage = (TimeSeriesGage)gages.get(i);
                // Only gages that point at an external DSS file contribute; local gages are left
                // out.
                if (gage.isNotLocal()) {
                    String path = gage.getDssFileName();
                    if (path != null && path.length() > 0 )
                        dssFilesPaths.add(gage.getDssFileName());
                }
            }
        }        
		return dssFilesPaths;
	}
    
	/*
	 * Save the gages if any of their data has been modified.
     *
	 * @return 0 if successful, otherwise -1 if there was a problem 
	 */
	// The store's members under the names its users call them by.
	public TimeSeriesGage createGage(String gageName, String description, TimeSeriesGageType gageType)
	{
		return addGage(gageName, description, gageType);
	}

	public TimeSeriesGage rename(String origName, String newName, TimeSeriesGageType gageType)
	{
		return renameGage(origName, newName, gageType);
	}

	/**
	 * The gage of the name and of the type the group is labelled with, as the component a data
	 * view opens; null when there is none, which is reported when reportMissing is set.
	 */
	public ModelComponent getComponent(String groupName, String gageName, boolean reportMissing)
	{
		TimeSeriesGage gage = getGage(gageName, TimeSeriesGageType.fromString(groupName));
		if (gage == null)
		{
			if (reportMissing)
				ErrorProcessor.notifyError(10407, new Object[] { groupName, gageName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		return new DataComponent(gage);
	}

	public TimeSeriesGage findGage(String gageName, TimeSeriesGageType gageType)
	{
		return getGage(gageName, gageType);
	}

	public List listTimeSeriesGages(TimeSeriesGageType gageType)
	{
		return getGages(gageType);
	}

	public List findTimeSeriesGage(TimeSeriesGageType gageType)
	{
		return getGages(gageType);
	}

	public String defaultGageName(TimeSeriesGageType gageType)
	{
		return generateGageName(gageType);
	}

	public int getCount()
	{
		return gageCount();
	}

	/**
	 * Gives the named gage the time window (its data is read over it) and tells the observers.
	 * @return the gage, or null when there is none of the name
	 */
	public TimeSeriesGage addTimeWindow(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		TimeSeriesGage gage = getGage(gageName, gageType);
		if (gage == null)
			return null;
		if (!gage.hasInterval(start, end))
			gage.addInterval(start, end);
		return setGageWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage createInterval(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage createRecord(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage ensureInterval(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage loadInterval(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage fetchRecords(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage loadTimeSeriesRecords(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage requestData(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage setTimeWindow(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage add(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage load(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage cacheData(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage loadRecords(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public TimeSeriesGage loadData(String gageName, TimeSeriesGageType gageType, HecTime start, HecTime end)
	{
		return addTimeWindow(gageName, gageType, start, end);
	}

	public int saveIfDirty()
	{
		if (!modelDirty()) {
		    return 0;
		}
		return saveValues(getFilePath());
	}

	/*
	 * Read the gages from the gage file.
	 * gagePathStr, dataFilesMap and hasMemoryEnabled are passed on to each gage
	 * as it is loaded.
	 * @return 0 if successful or there is no gage file, otherwise -1 if there was a problem 
	 */
	public
	int loadGages(String gagePathStr, HashMap dataFilesMap, boolean hasMemoryEnabled)
	{
	    String filepath = getFilePath();
		File file = new File(filepath);
	    // No gage file yet is not an error; the store simply starts empty.
	    if (!file.exists()) {
	        return 0;
	    }
	    else if (!file.canRead()) {
            ErrorProcessor.notifyError( 10414, new Object[] { file.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        return -1;
	    }

		// A read-only gage file is still read; the canWrite check at the end then disables saving
		// (gages are only added while saving is permitted).
		if (!file.canWrite()) {
            ErrorProcessor.notifyError( 10412, new Object[] { file.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    }

		FileReader fileReader = null;
		try {
			fileReader = new FileReader(file);
		}
		catch (FileNotFoundException e) {
	        System.out.println("File Not Found Exception: " + file.getName());
			System.out.println(e.getMessage());
			e.printStackTrace();
			return -1;
		}
	
		List readBuffer = new ArrayList(25);
		BufferedReader buff = new BufferedReader(fileReader);
		String gageName = "";

		// Read first line of file to see what type
		if(NameUtil.readRecords(buff, readBuffer, false, false)==0) {
			try { fileReader.close(); } catch (IOException e) { }
			ErrorProcessor.notifyError( 10415, new Object[] { filepath }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		Iterator it = readBuffer.iterator();
		ParameterRecord pRec = (ParameterRecord)it.next();
		if (pRec != null && pRec.key.compareToIgnoreCase("gagemanager") == 0) {
			pRec.processed = true;	// Mark this tag as having been seen
			while(it.hasNext()) {
				pRec = (ParameterRecord)it.next();
				if (pRec.key.compareToIgnoreCase("version") == 0) {
					setSavedModelVersion(pRec.value);
					pRec.processed = true;
				}
				else if(pRec.key.equalsIgnoreCase("FilepathSeparator")) {
					setSavedFilepathSeparator(pRec.value);
					pRec.processed = true;
				}
				else if(pRec.key.compareToIgnoreCase("end")==0) {
					pRec.processed = true;
				}
			}
		}
		else if (pRec == null || pRec.key.compareToIgnoreCase("gage") != 0) {
			try { fileReader.close(); } catch (IOException e) { }
			ErrorProcessor.notifyError( 10415, new Object[] { filepath }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// Loop through every gage - one at a time
		do {
			gageName = "";
			TimeSeriesGageType gageType = TimeSeriesGageType.UNKNOWN;
			it = readBuffer.iterator();
			while(it.hasNext()) {
				pRec = (ParameterRecord)it.next();
				if (pRec.key.compareToIgnoreCase("gage") == 0) {
					gageName = pRec.value;
					pRec.processed = true;	// Mark this tag as having been seen
				}
				else if(pRec.key.compareToIgnoreCase("gagetype") == 0) {
					gageType = TimeSeriesGageType.fromString(pRec.value);
                    pRec.processed = true;	// Mark this tag as having been seen
				}
				else if(pRec.key.compareToIgnoreCase("end") == 0) {
					pRec.processed = true;
				}
			}
			if (gageName.length() > 0 && !gageType.equals(TimeSeriesGageType.UNKNOWN)) {
				TimeSeriesGage gage;
				// Loading goes through addGage, so it needs savePermitted. It also applies the
				// duplicate-name and total-storm checks, so a precipitation gage whose name a
				// meteorologic file uses for total storm is not loaded.
				gage = addGage(gageName, "", gageType);        // Add this named gage
				if (gage != null) {
					gage.loadFrom(readBuffer, gagePathStr, dataFilesMap, savedFilepathSeparator(), hasMemoryEnabled);
					// The gage is renamed only after loadFrom, so the rename acts on a fully
					// loaded gage. For a local gage, that includes its DSS records.
					if (gage.getGageName().length() > DataLimits.NameLengthLimit.value()) {
						String newName = gage.getGageName().substring(0, DataLimits.NameLengthLimit.value() - 1).trim();
						if (hasGage(newName, gage.getGageType())) {
							newName = generateGageName(gage.getGageType());
						}
						ErrorProcessor.notifyError(10417, new Object[] { gage.getGageName(), 
                                                    Integer.toString(DataLimits.NameLengthLimit.value()), newName}, 
                                                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						renameGage(gage.getGageName(), newName, gage.getGageType());
					}
				}
			}
		} while (NameUtil.readRecords(buff, readBuffer, false, false) > 0);

		try {
			fileReader.close();
		}
		catch (IOException e) {
            System.out.println("File IO Exception: " + filepath);
            System.out.println(e.getMessage());
            e.printStackTrace();
	        ErrorProcessor.notifyError( 10416, new Object[] { filepath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		if (!file.canWrite()) {
			setSavePermitted(false);
		}
		// Clears the dirty flag raised by every addGage and rename during loading. A freshly
		// loaded store counts as clean unless some gage reports itself modified or lacks a
		// last-modified time.
		setModelDirty(false);
		return 0;
	}

	
	/*
	 * Make sure all of the gage names are within the maximum name length.
	 */
	synchronized
	public
	void truncateGageNames()
	{
		// Works on a snapshot from getAllGages, so renaming inside the loop does not disturb the
		// iteration.
		for (Iterator gageIter = getAllGages().iterator(); gageIter.hasNext();) {
            TimeSeriesGage gage = (TimeSeriesGage)gageIter.next();
			if (gage.getGageName().length() > DataLimits.NameLengthLimit.value()) {
				String newName = gage.getGageName().substring(0, DataLimits.NameLengthLimit.value() - 1).trim();
				if (hasGage(newName, gage.getGageType()))
					newName = generateGageName(gage.getGageType());
				ErrorProcessor.notifyError(10542, new Object[] { gage.getGageName(), 
                                            Integer.toString(DataLimits.NameLengthLimit.value()), newName}, 
                                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				renameGage(gage.getGageName(), newName, gage.getGageType());
			}
		}
		// Renames set the dirty flag, so this writes the file whenever a name was shortened.
		saveIfDirty();
	}


	/*
	 * @return a name for a new gage that does not conflict with an existing gage name
	 */
	public
	String generateGageName(TimeSeriesGageType gageType)
	{
		StringBuffer buff;
		// Tries "Gage 1" through "Gage 998" in order and returns the first unused one. Returns an
		// empty string when all are taken.
		for (int i = 1; i < 999; i++) {
			buff = new StringBuffer("Gage " + String.valueOf(i));
			if (getGage(buff.toString(), gageType) == null) {
				return buff.toString();
			}
		}
		return "";
	}

	protected
	void notifyGageIntervalSet(TimeSeriesGage gage, HecTime startGageFile, HecTime endGageFile, HecTime startSim, HecTime endSim)
	{
	    List eventList;
	    // Observers are copied under the lock, so a listener may add or remove observers while
	    // events are delivered.
	    synchronized(observers) {
	        eventList = new ArrayList(observers);
	    }
		for (Iterator iter = eventList.iterator(); iter.hasNext(); ) {
		    try {
                ((GageAdapter)iter.next()).gageRangeChanged(gage, startGageFile, endGageFile, startSim, endSim);
		    }
            catch (ClassCastException ex) {
                // Only notify the gage-adapters of gage events
            }
		}
	}

	protected
	void notifyGageWindowSet(TimeSeriesGage gage, HecTime start, HecTime end)
	{
        List eventList;
        synchronized(observers) {
            eventList = new ArrayList(observers);
        }
		for (Iterator iter = eventList.iterator(); iter.hasNext(); ) {
            try {
                ((GageAdapter)iter.next()).gageStartChanged(gage, start, end);
            }
            catch (ClassCastException ex) {
                // Only notify the gage-adapters of gage events
            }
		}
	}

	protected
	void notifyGageWindowCleared(TimeSeriesGage gage, HecTime start, HecTime end)
	{
        List eventList;
        synchronized(observers) {
            eventList = new ArrayList(observers);
        }
		for (Iterator iter = eventList.iterator(); iter.hasNext(); ) {
		    try {
                ((GageAdapter)iter.next()).gageEndChanged(gage, start, end);
		    }
            catch (ClassCastException ex) {
                // Only notify the gage-adapters of gage events
            }
		}
	}

	private
	void notifyGageAdded(TimeSeriesGage gage)
	{
		// Adding, renaming and removing mark the store dirty. Window and interval notifications do
		// not.
		setModelDirty(true);	// Consider the adding of a gage as modifying the list (and model)
        List eventList;
        synchronized(observers) {
            eventList = new ArrayList(observers);
        }
		for (Iterator iter = eventList.iterator(); iter.hasNext(); ) {
		    try {
                ((GageAdapter)iter.next()).gageAdded(gage);
		    }
            catch (ClassCastException ex) {
                // Only notify the gage-adapters of gage events
            }
		}
	}

	private
	void notifyGageRenamed(String oldName, TimeSeriesGage gage)
	{
		setModelDirty(true);	// Consider the rename of a gage as modifying the list (and model)
        List eventList;
        synchronized(observers) {
            eventList = new ArrayList(observers);
        }
		for (Iterator iter = eventList.iterator(); iter.hasNext(); ) {
            try {
                ((GageAdapter)iter.next()).gageRenamed(oldName, gage);
            }
            catch (ClassCastException ex) {
                // Only notify the gage-adapters of gage events
            }
		}
	}

	private
	void notifyGageRemoved(TimeSeriesGage gage)
	{
		setModelDirty(true);	// Consider the removal of a gage as modifying the list (and model)
        List eventList;
        synchronized(observers) {
            eventList = new ArrayList(observers);
        }
		for (Iterator iter = eventList.iterator(); iter.hasNext(); ) {
            try {
                ((GageAdapter)iter.next()).gageRemoved(gage);
            }
            catch (ClassCastException ex) {
                // Only notify the gage-adapters of gage events
            }
		}
	}
} // end of DataStore class definition
