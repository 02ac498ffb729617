/*
 * Exchanges model-linking data with a HEC-RAS controller as XML text through its wcf_* calls.
 * getInputDataLocations and getOutputDataLocation parse the controller's XML into DataLocation and
 * FileDataLocation objects. setDataLocations and copyModelFiles build XML from model objects and
 * send it back. The three data-location methods run their controller call between tryLock and
 * unlock on a shared ReentrantLock, which is absent when locking is switched off. Subclasses
 * supply the linked downstream location, the result file elements, the compute type and what to do
 * with a new plan's reply.
 */
package hec2.plugin.com.impl;

import RAS420.HECRASController;

import com.inzoom.comjni.ComJniException;
import com.ixnebex.client.Browser;
import com.ixnebex.factories.OptionsPageFactory;
import com.ixnebex.message.Message;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.heclib.dss.DSSPathname;
import hec.model.RunTimeWindow;

import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.wat.model.DataLocation;
import hec2.wat.model.DssDataLocation;
import hec2.wat.model.FileDataLocation;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;

import rma.util.RMAIO;

public abstract class RasWcfUtilities
{
	/**
	 * Element names shared by the XML this class writes and the XML it parses, so readers and
	 * writers stay in step.
	 */
	public static final String RAS_DATA_LOCATIONS_ELEM = "RASDataLocations";
	public static final String DSS_DATA_ELEM = "DSSData";
	public static final String DATA_LOCATION_ELEM = "DataLocation";
	public static final String DSSPATHNAME_ELEM = "DSSPathname";
	public static final String STORAGE_AREA_ELEM = "StorageArea";
	public static final String RIVER_ELEM = "River";
	public static final String REACH_ELEM = "Reach";
	public static final String RS_ELEM = "RS";
	public static final String TYPE_ELEM = "Type";
	public static final String DSSFILENAME_ELEM = "DSSFilename";
	public static final String LINKED_ELEM = "Linked";
	public static final String DESCRIPTION_ELEM = "Description";
	public static final String RESULT_MAPS_ELEM = "ResultMaps";
	public static final String RESULT_MAP_ELEM = "ResultMap";
	public static final String FILENAME_ELEM = "Filename";
	public static final String WCF_FILENAME_ELEM = "WCFFilename";
	public static final String NAME_ELEM = "Name";
	public static final String COMPUTE_OPTIONS_ELEM = "ComputeOptions";
	public static final String NEW_F_PART_ELEM = "NewFPart";
	public static final String INPUT_DSS_FILE_ELEM = "InputDSSFile";
	public static final String OUTPUT_DSS_FILE_ELEM = "OutputDSSFile";
	public static final String START_DATE_ELEM = "StartDate";
	public static final String START_TIME_ELEM = "StartTime";
	public static final String END_DATE_ELEM = "EndDate";
	public static final String END_TIME_ELEM = "EndTime";
	
	public static final String RAS_PLAN_INFORMATION_ELEM = "RASPlanInformation";
	public static final String NEW_PLAN_DATA_ELEM = "NewPlanData";
	public static final String BASE_PROJECT_NAME_ELEM = "BaseProjectFile";
	public static final String BASE_PLAN_TITLE_ELEM = "BasePlanTitle";
	public static final String NEW_PLAN_TITLE_ELEM = "NewPlanTitle";
	public static final String NEW_PLAN_TYPE_ELEM = "NewPlanType";
	public static final String NEW_PLAN_DIR_ELEM = "NewPlanDirectory";
	public static final String PLAN_DATA_ELEM = "PlanData";
	public static final String PROJECTNAME_ELEM = "ProjectFile";
	public static final String PLAN_TITLE_ELEM = "PlanTitle";
	public static final String PLAN_TYPE_ELEM = "PlanType";
    public static final String ERRORS_ELEM = "Errors";
    
	public static final String COMPUTE_FRA = "FRA";
	public static final String COMPUTE_WAT = "WAT";
	public static final String COMPUTE_CAVI = "CAVI";
    
	/**
	 * Required controller; the constructor rejects null, so every method can call it without a
	 * null check.
	 */
	private HECRASController _ras;
	/**
	 * Null when the RasPlugin.noLocking system property is true; tryLock and unlock then do
	 * nothing.
	 */
	private Lock _rasLock;
	private boolean _debugLocking;
	private boolean _debugXml;

	/**
	 * Registers an options page factory that holds this instance, then decides locking from JVM
	 * system properties read by Boolean.getBoolean.
	 */
	public RasWcfUtilities(HECRASController ras)
	{
		if (ras == null)
		{
			throw new IllegalArgumentException("RAS Controller can not be null");
		}
		_ras = ras;
		if (_ras != null)
			OptionsPageFactory.addPropertyPageFactory(new RASPluginPageFactory(this));
		// With no lock created, tryLock always returns true and unlock has nothing to release.
		if (Boolean.getBoolean("RasPlugin.noLocking"))
		{
			System.out.println("RASPlugin:No locking");
		}
		else
		{
			_rasLock = new ReentrantLock();
		}
		if (Boolean.getBoolean("Ras.DebugLocking"))
		{
			_debugLocking = true;
		}
	}
	/**
	 * Fetches the input locations of the plan named after the model alternative. An empty list
	 * comes back when the lock isn't free within 500 ms, when the reply starts with "Error", or
	 * when the root element is wrong.
	 */
	public List<DataLocation> getInputDataLocations(String projectName, ModelAlternative modelAlt)
	{
		List<DataLocation> locations = new ArrayList<DataLocation>();
		// Returns before the try block, so the finally unlock only runs when the lock was actually
		// acquired.
		if (!tryLock()) return locations;
		
		try
		{
			// The controller methods take their arguments as one-element String arrays.
			String[] projectFile = new String[]{ projectName };
			String planName = modelAlt.getName();
			String[] plan = new String[]{ planName };
			System.out.println("getInputDataLocations:projectFile=" + projectFile[0] + " plan=" + plan[0]);
			String xmlText = _ras.wcf_InputDataLocations_Get(
					projectFile, plan);
			// An error reply is plain text rather than XML, so it is caught here before parsing
			// and is also shown in red in the browser frame.
			if (xmlText.startsWith("Error"))
			{
				System.out.println("getInputDataLocations:" + xmlText);
				Browser.getBrowserFrame().addMessage(
						new Message(xmlText, Color.RED));
				return locations;
			}
			Document doc = XMLUtilities.loadDocument(xmlText);
			Element root = doc.getRootElement();
			if (_debugXml)
			{
				try
				{
					System.out.println("getInputDataLocations:got " + 
							XMLUtilities.toXmlString(root, org.jdom.output.Format.getPrettyFormat()));
				}
				catch (IOException ioe)
				{
					System.out.println("getInputDataLocations:got " + xmlText);
				}
			}

			if (RAS_DATA_LOCATIONS_ELEM.equals(root.getName()))
			{
				Element dssDataElem = root.getChild(DSS_DATA_ELEM);
				if (dssDataElem != null)
				{
					List dataLocs = dssDataElem.getChildren(DATA_LOCATION_ELEM);
					int cnt = dataLocs.size();
					
					// One DSSPathname is reused for every location; setPathname overwrites it on
					// each pass.
					DSSPathname pathname = new DSSPathname();

					for (int i = 0; i < cnt; i++)
					{
						Element dataLocElem = (Element)dataLocs.get(i);
						if (dataLocElem != null)
						{
							String dssPath = XMLUtilities.getChildElementAsString(dataLocElem, DSSPATHNAME_ELEM, "");
							String dssFile = XMLUtilities.getChildElementAsString(dataLocElem, DSSFILENAME_ELEM, "");
							// A StorageArea child marks a storage area. Otherwise the key is
							// river, reach and station joined by pipes, for example "A", "B",
							// "100" gives "A|B|100", which setDataLocations splits back into three
							// parts.
							String name = XMLUtilities.getChildElementAsString(dataLocElem, STORAGE_AREA_ELEM, null);
							if (name == null)
							{
								String river = XMLUtilities.getChildElementAsString(dataLocElem, RIVER_ELEM, "");
								String reach = XMLUtilities.getChildElementAsString(dataLocElem, REACH_ELEM, "");
								String rs = XMLUtilities.getChildElementAsString(dataLocElem, RS_ELEM, "");
								name = river.concat("|").concat(reach).concat("|").concat(rs);
							}
							String type = XMLUtilities.getChildElementAsString(dataLocElem, TYPE_ELEM, "");
							boolean linked = XMLUtilities.getChildElementAsBoolean(dataLocElem, LINKED_ELEM, false);
							String description = XMLUtilities.getChildElementAsString(dataLocElem, DESCRIPTION_ELEM, "");
							System.out.println("getInputDataLocations:got DataLocation "  + description);
							// Blanks the D part and rebuilds the string, so
							// "/A/B/FLOW/01JAN2000/1HOUR/F/" is kept as "/A/B/FLOW//1HOUR/F/".
							pathname.setPathname(dssPath);
							pathname.setDPart("");
							dssPath = pathname.getPathname();
							DataLocation dl = new DataLocation(modelAlt,description, type);
							// Replaces the description with the location key built above;
							// setDataLocations reads it back through getDescription.
							dl.setDescription(name);
							dl.setDssPath(dssPath);
							pathname.getFPart();
							// An unlinked location reads straight from the DSS file, so its
							// downstream end is a DssDataLocation for that file and the D-less
							// path.
							if (!linked)
							{
								dl.setModelToLinkTo("DSS File");
								DataLocation dndl = new DssDataLocation(dssFile, dssPath);
								dl.setDownstreamLocation(dndl);
							}
							else
							{
								// A linked location gets a downstream end from the subclass, which
								// receives the shared pathname already holding the D-less path.
								DataLocation dndl = createLinkedDownstreamDataLocation(pathname, dl);
								dl.setDownstreamLocation(dndl);
							}
							locations.add(dl);
						}
					}
				}
				else System.out.println("getInputDataLocations:failed to find DSSData element");

			}
			else System.out.println("getInputDataLocations:root not a RASDataLocations element");
	
		}
		catch (ComJniException cje)
		{
			// The failure is logged and shown in the browser, and the list returned holds whatever
			// was collected before it.
			System.out.println("getInputDataLocations: error reading data. ComJniException " + cje);
			cje.printStackTrace();
			Browser.getBrowserFrame().addMessage(
					new Message("getInputDataLocations: error reading data. " + cje, Color.RED));
		}
		finally
		{
			unlock();
		}
		return locations;
	}
	/**
	 * Receives the pathname as left by the current loop pass; it is changed again on the next
	 * pass.
	 */
	protected abstract DataLocation createLinkedDownstreamDataLocation(DSSPathname pathname,	DataLocation dl);
	/**
	 * Serialises the locations into the same RASDataLocations layout that getInputDataLocations
	 * parses and sends it for the plan. Returns false for a null argument, a serialisation failure
	 * or a lock timeout, and throws ModelLinkingException when the controller call fails.
	 */
	public boolean setDataLocations(ModelAlternative modelAlt, List<DataLocation> locations, String projectFile) throws ModelLinkingException
	{
		if (modelAlt == null)
		{
			System.out.println("setDataLocation:no ModelAlternative specified");
			return false;
		}
		if (locations == null)
		{
			System.out.println("setDataLocation:no locations specified");
			return false;
		}
		Element root = new Element(RAS_DATA_LOCATIONS_ELEM);
		Element dssDataElem = new Element(DSS_DATA_ELEM);
		root.addContent(dssDataElem);
		// Collects only the controller failure text, which is turned into the exception after the
		// lock is released.
		StringBuilder errors = new StringBuilder();
		for (int i = 0; i < locations.size(); i++)
		{
			DataLocation dl = locations.get(i);
			Element dlElem = new Element(DATA_LOCATION_ELEM);
			dssDataElem.addContent(dlElem);
				
			Element descriptionElem = new Element(DESCRIPTION_ELEM);
			// The location's name goes into Description, and its description is split below to
			// choose between River/Reach/RS and StorageArea.
			descriptionElem.setText(dl.getName());
			String desc = dl.getDescription();
			String name = dl.getName();
			// split takes a regex, so the pipe is escaped; "A|B|100" yields three parts and
			// becomes River, Reach and RS, while "Pool 1" yields one and becomes StorageArea.
			String[] descParts = desc.split("\\|");
			dlElem.addContent(descriptionElem);
			if ((descParts != null) && (descParts.length== 3))
			{
				Element riverElem = new Element(RIVER_ELEM);
				riverElem.setText(descParts[0]);
				dlElem.addContent(riverElem);
				Element reachElem = new Element(REACH_ELEM);
				reachElem.setText(descParts[1]);
				dlElem.addContent(reachElem);
				Element rsElem = new Element(RS_ELEM);
				rsElem.setText(descParts[2]);
				dlElem.addContent(rsElem);
			}
			else
			{
				Element storageAreaElem = new Element(STORAGE_AREA_ELEM);
				storageAreaElem.setText(desc);	
				dlElem.addContent(storageAreaElem);
			}
			Element typeElem = new Element(TYPE_ELEM);
			// The parameter becomes Type, matching the Type element that getInputDataLocations
			// reads.
			typeElem.setText(dl.getParameter());
			dlElem.addContent(typeElem);
			Element linkedElem = new Element(LINKED_ELEM);
			dlElem.addContent(linkedElem);
			// Linked is written as the literal text "true" or "false".
			if (dl.isLinkedToPreviousModel())
				linkedElem.setText("true");
			else
				linkedElem.setText("false");
			Element dssElem = new Element(DSSPATHNAME_ELEM);
			dlElem.addContent(dssElem);
			// The DSS path comes from the downstream location; with none set, the location's name
			// stands in.
			DataLocation dndl = dl.getDownStreamLocation();
			if (dndl != null)
			{
				dssElem.setText(dndl.getDssPath());
			}
			else dssElem.setText(name);
			Element fileElem = new Element(DSSFILENAME_ELEM);
			dlElem.addContent(fileElem);
			// Only a DssDataLocation downstream supplies a real file; any other kind, or none,
			// writes the location name instead.
			if (dndl instanceof DssDataLocation)
				fileElem.setText(((DssDataLocation) dndl).get_dssFile());
			else
				fileElem.setText(name);

		}
		
		String xText;
		try
		{
			xText = XMLUtilities.toXmlString(root, Format.getPrettyFormat());
		}
		catch (IOException ioe)
		{
			System.out.println("setDataLocations:exception coverting XML elements to string " + ioe);
			ioe.printStackTrace();
			return false;
		}
		String[] xmlText = new String[]{xText};
		String[] pFile = new String[]{projectFile};
		String planName = modelAlt.getName();
		String[] plan = new String[]{ planName};
		// The lock is taken only around the controller call, after the XML is built; a timeout
		// returns false without throwing.
		if (!tryLock()) return false;
		
		if (_debugXml)
		{
			System.out.println("setDataLocations:sending " + xText);
		}
		try
		{
			// The reply is only logged when XML debugging is on; it doesn't affect the result.
			String rvXML = _ras.wcf_InputDataLocations_Set(pFile, plan, xmlText);
			if (_debugXml)
			{
				System.out.println("setDataLocations:got back '" + rvXML + "'");
			}

		}
		catch (ComJniException cje)
		{
			if (errors.length() > 0) errors.append("\n");
			errors.append("Failed to save RAS data locations. Exception communicating with RAS " + cje);
			System.out.println("setDataLocations: Failed to save RAS data locations. " +
					"Exception communicating with RAS " + cje);
			cje.printStackTrace();
		}
		finally
		{
			unlock();
		}
		// Runs after the finally block, so the lock is already released when the exception
		// propagates.
		if (errors.length() > 0)
		{
			throw new ModelLinkingException(errors.toString());	
		}
	
		return true;
	}
	/**
	 * Appends to the caller's list and returns that same list. DSSData entries become plain
	 * DataLocations, and each file under a ResultMap becomes a FileDataLocation. A null model
	 * alternative, a lock timeout or an empty reply leaves the list untouched.
	 */
	public List<DataLocation> getOutputDataLocation(ModelAlternative modelAlt, List<DataLocation> locations, String projectFile, String directory) 
	{
		// Checked before locking, so this early return needs no unlock.
		if (modelAlt == null) return locations;
		if (!tryLock()) return locations;
		try
		{
			String[] pFile = new String[]{ projectFile };
			String[] planName = new String[]{ modelAlt.getName() };
	 	 	try
	 	 	{
	 	 		String xmlText = this._ras.wcf_OutputDataLocations(pFile,
	 			planName);
	 	 		if ((xmlText == null) || xmlText.isEmpty())
	 	 		{
	 	 			System.out.println("getOutputDataLocations:no Output DataLocations returned for "
	 	 				+ pFile[0] + " Plan " + planName[0]);
	 	 			// Returning here still passes through the outer finally, which releases the
	 	 			// lock.
	 	 			return locations;
	 	 		}
	 	 		
				Document doc = XMLUtilities.loadDocument(xmlText);
				if (this._debugXml)
					System.out.println("getOutputDataLocations:got " + 
					xmlText + " back for " + modelAlt);
				Element root = doc.getRootElement();
				String toString;
				// The pretty-printed reply is logged every time, whether or not XML debugging is
				// on; if formatting fails, the raw text is logged.
				try {
					toString = XMLUtilities.toXmlString(root, org.jdom.output.Format.getPrettyFormat());
					System.out.println("getOutputDataLocations:got " + 
					toString + " back for " + modelAlt);
				} catch (IOException e1) {
					System.out.println("getOutputDataLocations:got " + 
					xmlText + " back for " + modelAlt);
				}
				
				if (RAS_DATA_LOCATIONS_ELEM.equals(root.getName()))
				{
					Element dssElem = root.getChild(DSS_DATA_ELEM);
					if (dssElem != null)
					{
						List dlElems = dssElem.getChildren(DATA_LOCATION_ELEM);
						if (dlElems != null)
						{
							for (int i = 0; i < dlElems.size(); i++)
							{
								Element dlElem = (Element)dlElems.get(i);
								if (dlElem != null)
								{
									String desc = XMLUtilities.getChildElementAsString(dlElem, DESCRIPTION_ELEM, "");
									String param = XMLUtilities.getChildElementAsString(dlElem, TYPE_ELEM, "");
									String dssPath = XMLUtilities.getChildElementAsString(dlElem, DSSPATHNAME_ELEM, "");
									DataLocation dl = new DataLocation(modelAlt, desc, param);
									dl.setDssPath(dssPath);
									locations.add(dl);
								}
							}
						}
					}
					// ResultMaps is read independently of DSSData, so either section may be
					// missing.
					dssElem = root.getChild(RESULT_MAPS_ELEM);
					if (dssElem != null)
					{
						List dlElems = dssElem.getChildren(RESULT_MAP_ELEM);
						if (dlElems != null)
						{
							for (int i = 0; i < dlElems.size(); i++)
							{
								Element dlElem = (Element)dlElems.get(i);
								if (dlElem != null)
								{
									String name = XMLUtilities.getChildElementAsString(dlElem, NAME_ELEM, "");
									String type = XMLUtilities.getChildElementAsString(dlElem, TYPE_ELEM, "");

									// The subclass decides which children of a ResultMap carry
									// filenames; the text of each one is used as a path.
									List fileKidElems = this.getResultsFileKidElems(modelAlt, dlElem);
									for (int f = 0; f < fileKidElems.size(); f++)
									{
										Element fileKid = (Element)fileKidElems.get(f);
										String filename = fileKid.getText();
										// relative names are resolved against the project's ras folder
										if (filename.startsWith("."))
										{
											// Drops the two leading characters, so ".\out.hdf"
											// becomes "out.hdf" before being placed under the ras
											// folder.
											filename = filename.substring(2);
											filename = RMAIO.concatPath("ras", filename);
										}
										// Removes the |SimulationName| token wherever it appears
										// in the path.
										filename = filename.replace("|SimulationName|", "");
										// Files under one map are numbered from 1, so a map named
										// "Depth" with two files gives "Depth1" and "Depth2".
										FileDataLocation fdl = new FileDataLocation(modelAlt,
												name + (f+1), type);
										// Requires a current project; the relative path is made
										// absolute against it.
										filename = Project.getCurrentProject().getAbsolutePath(filename);
										fdl.setFilename(filename);
										((List) locations).add(fdl);
									}

								}
								
							}
						}
					}
				}
				else
				{
					System.out.println("getOutputDataLocations:invalid xmlText returned for " + modelAlt);
				}

			}
			catch (ComJniException e)
			{
				// A controller failure is only printed, and the caller gets back the list it
				// passed in.
				e.printStackTrace();
			}
		}
		finally
		{
			unlock();
		}
		return locations;
	}
	/**
	 * Returns the file-bearing children of one ResultMap element for this model alternative.
	 */
	protected abstract List<Element> getResultsFileKidElems(ModelAlternative modelAlt, Element resultMapElem);
	/**
	 * Appends a ComputeOptions element to root when options are given; the options must have a run
	 * time window, because its dates and times are read without a null check.
	 */
	public void addComputeOptions(Element root, ComputeOptions co)
	{
		if (co != null)
		{
			Element computeOptsElem = new Element(COMPUTE_OPTIONS_ELEM);
			root.addContent(computeOptsElem);
			Element newFPartElem = new Element(NEW_F_PART_ELEM);
			newFPartElem.setText(co.getFpart());
			computeOptsElem.addContent(newFPartElem);
			Element inputDssElem = new Element(INPUT_DSS_FILE_ELEM);
			inputDssElem.setText(co.getDssFilename());
			computeOptsElem.addContent(inputDssElem);
			Element outputDssElem = new Element(OUTPUT_DSS_FILE_ELEM);
			// Output uses the same getDssFilename value as input, so both elements always name the
			// same file.
			outputDssElem.setText(co.getDssFilename());
			computeOptsElem.addContent(outputDssElem);
			RunTimeWindow rtw = co.getRunTimeWindow();
			Element startDateElem = new Element(START_DATE_ELEM);
			startDateElem.setText(rtw.getStartDateString());
			computeOptsElem.addContent(startDateElem);
			Element startTimeElem = new Element(START_TIME_ELEM);
			startTimeElem.setText(rtw.getStartHrMinString());
			computeOptsElem.addContent(startTimeElem);
			Element endDateElem = new Element(END_DATE_ELEM);
			endDateElem.setText(rtw.getEndDateString());
			computeOptsElem.addContent(endDateElem);
			Element endTimeElem = new Element(END_TIME_ELEM);
			endTimeElem.setText(rtw.getEndHrMinString());
			computeOptsElem.addContent(endTimeElem);
		}
	}
	/**
	 * Waits up to 500 ms for the lock. Returns false on timeout or interruption, and true when it
	 * locked or when locking is off. A caller must call unlock only after a true result.
	 */
	public boolean tryLock()
	{
		if (_rasLock == null)
		{
			System.out.println("tryLock:no RAS lock to try");
			return true;
		}
		try
		{
			if (_debugLocking) System.out.println("tryLock:locking...");
			if (!_rasLock.tryLock(500, TimeUnit.MILLISECONDS))
			{
				System.out.println("tryLock:failed to aquire ras lock");

				return false;
			}
			else
				if (_debugLocking) System.out.println("tryLock:locked.");
		}
		catch (InterruptedException ie)
		{
			System.out.println("getGraphicElements:failed to get ras lock " + ie);
			return false;
		}
		return true;
	}
	/**
	 * Must run on the thread that acquired the lock; ReentrantLock.unlock throws
	 * IllegalMonitorStateException otherwise.
	 */
	public void unlock() {
		if (_rasLock != null)
		{
			if (_debugLocking) System.out.println("unlock:unlocking.");
			_rasLock.unlock();
		}
	}
	/**
	 * Asks the controller to create a new plan as a copy of the model alternative's plan, with the
	 * same title, in the forecast ras folder. It returns true only when the reply parses and its
	 * PlanData/Errors text is empty. This method doesn't take _rasLock.
	 */
	public boolean copyModelFiles(ModelAlternative modelAlt, String baseProj, String forecastDirectory, String[] returnXml)
	{
		if ((modelAlt == null) || (forecastDirectory == null))
			return false;
		System.out.println("copyModelFiles:current project is " + baseProj);
 		Element root = new Element(RAS_PLAN_INFORMATION_ELEM);
		Element newPlanDataElem = new Element(NEW_PLAN_DATA_ELEM);
		root.addContent(newPlanDataElem);
		
		Element baseProjNameElem = new Element(BASE_PROJECT_NAME_ELEM);
		baseProjNameElem.setText(baseProj);
		newPlanDataElem.addContent(baseProjNameElem);
		Element basePlanElem = new Element(BASE_PLAN_TITLE_ELEM);
		basePlanElem.setText(modelAlt.getName());
		newPlanDataElem.addContent(basePlanElem);
		Element newPlanElem = new Element(NEW_PLAN_TITLE_ELEM);
		newPlanElem.setText(modelAlt.getName());
		newPlanDataElem.addContent(newPlanElem);
		Element newPlanTypeElem = new Element(NEW_PLAN_TYPE_ELEM);
		// The plan type string comes from the subclass.
		newPlanTypeElem.setText(getComputeType(modelAlt));
		newPlanDataElem.addContent(newPlanTypeElem);
		Element newPlanDirElem = new Element(NEW_PLAN_DIR_ELEM);
		String rasForecastDir;
		// Uses the forecast directory as is when its last folder is "ras" in any case; "/fc/run1"
		// becomes the ras folder under "/fc/run1", while "/fc/RAS" is kept.
		String lastFolder = new File(forecastDirectory).getName();
		if (!lastFolder.toLowerCase().equals("ras"))
			rasForecastDir = RMAIO.concatPath(forecastDirectory, "ras");
		else
			rasForecastDir = forecastDirectory;
		newPlanDirElem.setText(rasForecastDir);
		newPlanDataElem.addContent(newPlanDirElem);
		ComputeOptions co = modelAlt.getComputeOptions();
		// Compute options become a sibling of NewPlanData under the root, and are left out
		// entirely when the alternative has none.
		addComputeOptions(root, co);
		String xText = null;
		try {
			xText = XMLUtilities.toXmlString(root, Format.getPrettyFormat());
		} catch (IOException ioe)
		{
			System.out.println("copyModelFiles:failed to generate XML text " + ioe);
			ioe.printStackTrace();
			return false;
		}
		if (_debugXml) System.out.println("copyModelFiles: xmltext=" + xText);
		String[] xmlText = new String[]{xText};
		String rv = null;
		try {
			rv = this._ras.wcf_CreateNewPlan(xmlText);
			if (_debugXml) System.out.println("copyModelFiles:rv xml=" + rv);
		} catch (ComJniException cje)
		{
			cje.printStackTrace();
			return false;
		}
		
		try {
			if (rv != null)
			{
				Document doc = XMLUtilities.loadDocument(rv);
				root = doc.getRootElement();
				Element planDataElem = root.getChild(PLAN_DATA_ELEM);
				// Errors defaults to an empty string, so a reply without that element counts as
				// success.
				final String errors = XMLUtilities.getChildElementAsString(planDataElem, ERRORS_ELEM, "");
				if ((errors != null) && !errors.isEmpty())
				{
					System.out.println("copyModelFiles:error copying " + modelAlt 
							+ " to " + rasForecastDir + " Error:" + errors);
					// The red message is posted on the AWT event thread; errors is final so the
					// anonymous Runnable can read it.
					EventQueue.invokeLater(new Runnable()
					{
						public void run()
						{
							Browser.getBrowserFrame().addMessage(
									new Message(errors, Color.RED));
						}

					});
					return false;
				}
				// returnXml is an optional out-parameter; only its first slot receives the raw
				// reply.
				if ((returnXml != null) && (returnXml.length > 0))
					returnXml[0] = rv;
				// Runs only after an error-free reply, and gets the parsed document rather than
				// the text.
				this.saveCopyResults(rasForecastDir, modelAlt, doc);
			}
			else
			{
				System.out.println("copyModelFiles:nothing returned from RAS");
				return false;
			}
		} catch (Exception e)
		{
			// Covers parsing and any failure inside saveCopyResults, and both lead to false.
			System.out.println("copyModelFiles:failed to parse return XML " + e);
			e.printStackTrace();
			return false;
		}
		return true;

	}
	protected abstract String getComputeType(ModelAlternative ma);
	/**
	 * Receives the ras folder that was sent to the controller and the parsed reply of a successful
	 * copy.
	 */
	protected abstract void saveCopyResults(String rasForecastDir, ModelAlternative modelAlt, Document doc);
	/**
	 * Returns the text of the Errors child, or null when rootElement is null or has no Errors
	 * child.
	 */
	public String getErrorMessage(Element rootElement) {
		if (rootElement == null)  return null;
		String error = XMLUtilities.getChildElementAsString(rootElement, ERRORS_ELEM, null);
		return error;
	}
	public boolean isDebugXml() {
		return _debugXml;
	}
	/**
	 * Starts false; turning it on adds XML logging to the get, set and copy methods.
	 */
	public void setDebugXml(boolean debug) {
		this._debugXml = debug;
	}
}
