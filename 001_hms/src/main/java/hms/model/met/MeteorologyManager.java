package hms.model.met;

import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.ElementComputeTarget;
import hms.model.ModelChangeListener;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.util.BasinLoader;
import hms.model.basin.BasinModel;
import hms.model.basin.Cell;
import hms.model.data.DataContext;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.Gage;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.WeightedGagesMethod;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.InverseDistanceMethod;
import hms.model.met.freqhypstorm.MetMethod;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.PrecipNone;
import hms.model.met.freqhypstorm.PrecipRadar;
import hms.model.met.freqhypstorm.SpecifiedAverageMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.met.evapotrans.EtContext;
import hms.model.met.evapotrans.EtParams;
import hms.model.met.evapotrans.EvapController;
import hms.model.met.evapotrans.EvapElement;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.evapotrans.MonthlyEvap;
import hms.model.met.evapotrans.MonthlyEvapValues;
import hms.model.met.evapotrans.NoneEtMethod;
import hms.model.met.evapotrans.PenmanMonteithMethod;
import hms.model.met.evapotrans.PriestleyTaylorEvap;
import hms.model.met.evapotrans.SpecifiedEtController;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.MetInitSettings;
import hms.model.project.OptimizerConfig;
import hms.model.met.radiation.BristowCampbellRadiation;
import hms.model.met.radiation.GageRadiation;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.GriddedBristowCampbellRadiation;
import hms.model.met.radiation.NoRadiation;
import hms.model.met.radiation.Radiation;
import hms.model.met.radiation.RadiationController;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.RadiationType;
import hms.model.met.radiation.SatterlundRadiation;
import hms.model.met.radiation.ThreeLayerCloudRadiation2;
import hms.model.met.snow.EnergyBudgetSnowMethod;
import hms.model.met.snow.GriddedEnergyBudget;
import hms.model.met.snow.GriddedSnowController;
import hms.model.met.snow.GriddedTemperatureIndex;
import hms.model.met.snow.NoSnow;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowMethodBase;
import hms.util.MetControlReader;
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
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  Grouping of elements for specifying and computing meteorology over a watershed 
 *  in a single model of the Hydrologic Modeling System, including meteorologic methods 
 *  for precipitation, snowmelt, and ET, plus short-wave and long-wave radiation.
 */

public class MeteorologyManager extends ElementComputeTarget implements Comparable
{
	
	
	private int unitSystem = 0;
	private boolean missingDataToDefault;
	private String gridName = "";
	private boolean extentValid = false;
	private boolean includeAllBasins;


	private List elements;
	private List elementListeners;
	private List precipElements;
	private List snowElements;
	private List evapElements;
	private List shortWaveElements;
	private List longWaveElements;
	private MetMethod precipController;
	private DataContext precipGages;
	private DataStore dataStore;
	private EvapController evapController;
	private RadiationController shortWaveController;
	private RadiationController longWaveController;
	private SnowComputation snowController;
	private SubBasinListener basinListener;
	private boolean shortWaveStale = true;
	private boolean longWaveStale = true;
	private boolean precipStale = true;
	private boolean snowStale = true;
	private boolean evapStale = true;
	protected boolean notifying = false;
	protected boolean notifySuspended = false;
	protected boolean loading = true;
	private BasinListener projectListener;
	private List basinModelNames;
	private OptimizerConfig runSettings;
	private boolean allowEtWithPrecip = false;
	private boolean computeEnabled = false;



	/**
	 * Constructor; called when constructing a meteorology model from initial settings; calls superclass' super constructor
	 * and sets up lists
	 * 
	 * @param name the (name) the model is being constructed for
	 */

	public MeteorologyManager(String name, MetInitSettings initSettings)
	{
		// Fields are set before any setter runs, since the setters walk the element lists and
		// controllers and need them in place.
		super(name);
		missingDataToDefault = false;
		includeAllBasins = false;
		precipController = null;
		precipGages = null;
		dataStore = DataManager.getDataStore();
		snowController = null;
		evapController = null;
		basinModelNames = new Vector();
		elements = new Vector();
		elementListeners = new Vector();
		precipElements = new Vector();
		snowElements = new Vector();
		evapElements =  new Vector();
		shortWaveElements = new Vector();
		longWaveElements = new Vector();
		// The gage context is built with the field's initial unit system; setUnitSystem below
		// converts it when the settings ask for another one.
		precipGages = new DataContext(unitSystem);
		runSettings = null;
 		// The unit system is applied before the methods are set, so each new controller is created
 		// after the model units are final.
 		setUnitSystem(initSettings.getUnitSystem());
		setPrecipMethod(initSettings.getPrecipMethod());
		// Radiation starts at NONE because the initial settings carry no radiation method.
		setShortWaveMethod(RadiationMethod.NONE);
		setLongWaveMethod(RadiationMethod.NONE);
		setSnowMethod(initSettings.getSnowMethod());
		setEvapMethod(initSettings.getEvapMethod());
		// The name is registered before the listeners are built, so they can look it up.
		DataSettings.registerName(this.name);
		// The loading flag stays true after this constructor; finishLoading must be called once
		// loading from a file is complete, or notifyFlag never reaches listeners.
		projectListener = new BasinListener(this, DataManager.currentProject());
		setBasin(DataManager.currentProject().basin());

	}

	/**
	 *  Copy constructor; constructs a deep copy of the passed MeteorologyManager.
	 *  
	 *  @param source the MeteorologyManager to copy.
	 */

	public MeteorologyManager(MeteorologyManager source)
	{
		// Copy constructor. Every list and flag is rebuilt instead of shared, so changes to the
		// copy do not reach the source model.
		super(source);

		// Every element list is marked stale so it is rebuilt from the copied elements on first
		// use.
		shortWaveStale = true;
		longWaveStale = true;
		precipStale = true;
		snowStale = true;
		evapStale = true;
		notifying = false;
		notifySuspended = false;
		loading = true;
		dataStore = DataManager.getDataStore();
		elements = new Vector();
		elementListeners = new Vector();
		precipElements = new Vector();
		snowElements = new Vector();
		evapElements =  new Vector();
		shortWaveElements = new Vector();
		longWaveElements = new Vector();
		allowEtWithPrecip = source.allowEtWithPrecip;
		missingDataToDefault = source.missingDataToDefault;
		computeEnabled = source.computeEnabled;
		includeAllBasins = source.includeAllBasins;
	    setUnitSystem(source.getUnitSystem());
		runSettings = null;

		// The gage context is copied first because the gage based precipitation controllers below
		// are built around it.
		if (source.precipGages != null)
		{	
			precipGages = new DataContext(source.precipGages);	
		}
		else
		{
			precipGages = null;
		}

		// Each precipitation controller is copied with its concrete type and bound to this model;
		// the cast matches the method reported by the source.
		if (source.precipController != null)
		{
			PrecipMethod method = source.getPrecipMethod();

			if (method.equals(PrecipMethod.FREQUENCY))
			{
				precipController = new FreqBasedHypStormMethod((FreqBasedHypStormMethod) source.precipController, this);
			}
			else if (method.equals(PrecipMethod.STANDARD_STORM))
			{
				precipController = new StandardProjectStormMethod((StandardProjectStormMethod) source.precipController,
				this);
			}
			else if (method.equals(PrecipMethod.SPECIFIED_AVERAGE))
			{
				precipController = new SpecifiedAverageMethod((SpecifiedAverageMethod) source.precipController, this,
				precipGages);
			}
			else if (method.equals(PrecipMethod.WEIGHTED_GAGES))
			{
				precipController = new WeightedGagesMethod((WeightedGagesMethod) source.precipController, precipGages, this);
			}
			else if (method.equals(PrecipMethod.INVERSE_DISTANCE))
			{
				precipController = new InverseDistanceMethod((InverseDistanceMethod) source.precipController,
				precipGages, this);
			}
			else if (method == PrecipMethod.GRIDDED)
			{
				precipController = new GriddedPrecip2((GriddedPrecip2) source.precipController, this);
			}
			else if (method.equals(PrecipMethod.SCS))
			{
				precipController = new PrecipRadar((PrecipRadar) source.precipController, this);
			}
			else if (method.equals(PrecipMethod.NONE))
			{
				precipController = new PrecipNone(this);
			}
			else
			{
				precipController = null;
			}

			// The copied controller reads input from this model's data store, not from the
			// source's.
			if (precipController != null)
			{
				precipController.setDataStore(dataStore);
			}

		}
		else
		{
			precipController = null;
		}

		if (source.shortWaveController != null)
		{
			shortWaveController = copyRadiationController(source.shortWaveController);
		}
		else
		{
			shortWaveController = null;
		}

		if (source.longWaveController != null)
		{
			longWaveController = copyRadiationController(source.longWaveController);
		}
		else
		{
			longWaveController = null;
		}

		if (source.snowController != null)
		{
			SnowMethod method = source.snowController.getMethod(); 

			// Each snow controller is copied with its concrete type; an unknown method throws
			// instead of leaving the copy half built.
			switch (method)
			{
				case ENERGY_BUDGET:
					snowController = new EnergyBudgetSnowMethod(
						(EnergyBudgetSnowMethod) source.snowController, this);
					break;
				case GRIDDED_ENERGY_BUDGET:
					snowController = new GriddedEnergyBudget(
						(GriddedEnergyBudget) source.snowController, this);
					break;
				case GRIDDED_TEMPERATURE_INDEX:
					snowController = new GriddedTemperatureIndex(
						(GriddedTemperatureIndex) source.snowController, this);
					break;
				case NONE:
					snowController = new NoSnow((NoSnow) source.snowController, this);
					break;
				case TEMPERATURE_INDEX:
					snowController = new SnowMethodBase((SnowMethodBase) source.snowController, this);
					break;
				default:
					throw new UnsupportedOperationException("Copy snow controller: method = " +
						source.snowController.getMethod());
			}
		}
		else
		{
			snowController = null;
		}

		if (source.evapController != null)
		{
			evapController = copyEvapController(source.evapController);
		}
		else
		{
			evapController = null;
		}

		// Each element is copied against this model's new controllers and gage context, so it
		// never refers to the source's controllers.
		MetSubbasin element;

		for (Iterator i = source.elements.iterator(); i.hasNext();)
		{
			element = (MetSubbasin) i.next();
			MetSubbasin copy = new MetSubbasin(element, this, precipController, snowController, evapController,
				getShortWaveController(), getLongWaveController(), precipGages);
			elements.add(copy);
			// The listener watches the new copy, not the source element.
			elementListeners.add(new PropertyReloader(this, copy));
		}

		String name;
		// Basin model names are copied one by one into a new list so the two models do not share
		// it.
		basinModelNames = new Vector();

		for (int i = 0; i < source.basinModelNames.size(); i++)
		{
			name = (String) source.basinModelNames.get(i);
			basinModelNames.add(name);
		}

		projectListener = new BasinListener(this, DataManager.currentProject());
		setBasin(DataManager.currentProject().basin());
		// Unlike the other constructor, loading ends here, so a copy sends notifications straight
		// away.
		loading = false;
	}

	// Creates a copy of the given evapotranspiration controller that
	// references this model.

	private EvapController copyEvapController(EvapController source)
	{
		// Copies the evapotranspiration controller with its concrete type and binds it to this
		// model; an unknown method throws, since a copy without ET would differ silently from its
		// source.
		EvapController returnObject = null;
		switch (source.getMethod())
		{
			case GRIDDED_PENMAN_MONTEITH:
				returnObject = new EtParams((EtParams) source, this);
				break;
			case GRIDDED_PRIESTLEY_TAYLOR:
				returnObject = new EtContext((EtContext) source, this);
				break;
			case MONTHLY_EVAP:
				returnObject = new MonthlyEvap((MonthlyEvap) source, this);
				break;
			case NONE_EVAPOTRANS:
				returnObject = new NoneEtMethod((NoneEtMethod) source, this);
				break;
			case PENMAN_MONTEITH:
				returnObject = new PenmanMonteithMethod((PenmanMonteithMethod) source, this);
				break;
			case PRIESTLEY_TAYLOR:
				returnObject = new PriestleyTaylorEvap((PriestleyTaylorEvap) source, this);
				break;
			case SPECIFIED_ET:
				returnObject = new SpecifiedEtController((SpecifiedEtController) source, this);
				break;
			default:
				throw new IllegalArgumentException("Evapotranspiration method: " + source.getMethod());
		}
		return returnObject;
	}

	private RadiationController copyRadiationController(RadiationController source)
	{
		// Copies a radiation controller with its concrete type for this model; unknown methods
		// throw. The copy keeps the band type of its source.
		RadiationController returnObject = null;
		RadiationMethod method = source.getMethod();

		switch (method)
		{
			case BRISTOW_CAMPBELL:
				returnObject = new BristowCampbellRadiation((BristowCampbellRadiation) source, this);
				break;
			case GAGE:
				returnObject = new GageRadiation((GageRadiation) source, this);
				break;
			case GRID:
				returnObject = new GridRadiation((GridRadiation) source, this);
				break;
			case GRIDDED_BRISTOW_CAMPBELL:
				returnObject = new GriddedBristowCampbellRadiation(
					(GriddedBristowCampbellRadiation) source, this);
				break;
			case NONE:
				returnObject = new NoRadiation((NoRadiation) source, this);
				break;
			case SATTERLUND:
				returnObject = new SatterlundRadiation((SatterlundRadiation) source, this);
				break;
			case THREE_LAYER_CLOUD:
				returnObject = new ThreeLayerCloudRadiation2((ThreeLayerCloudRadiation2) source, this);
				break;
			default:
				throw new IllegalArgumentException("Radiation method = " + method);
		}
		return returnObject;
	}

	/**
	 * Called after the loading process is complete.
	 */

	public void finishLoading()
	{
		loading = false;
	}


	/**
	 * Called when the model is being discarded and its resources reclaimed.
	 * Asks the model's constituent objects to release
	 * their resources then sets their references to null.
	 */

	@Override
	public void releaseReferences()
	{

		// Listeners are released first so no change event reaches a model that is being torn down.
		if (projectListener != null)
		{
			projectListener.release();
			projectListener = null;
		}
		releaseBasinListener();

		if (precipController != null)
		{
			precipController.release();
			precipController = null;
		}

		if (snowController != null)
		{
			snowController.dispose();
			snowController = null;
		}

		if (evapController != null)
		{
			evapController.release();
			evapController = null;
		}

		if (shortWaveController != null)
		{
			shortWaveController.dispose();
			shortWaveController = null;
		}

		if (longWaveController != null)
		{
			longWaveController.dispose();
			longWaveController = null;
		}

		// Each element releases its own resources before the list is dropped; the field is set to
		// null, so the model cannot be used after this call.
		if (elements != null)	
		{
			int count = elements.size();
			MetSubbasin element;

			for (int i = 0; i < count; i++)
			{
				element = (MetSubbasin) elements.get(i);
				element.release();
			}
			elements.clear();
			elements = null;
		}

		// Removing from the front each time leaves the list empty once all listeners are released.
		if (elementListeners != null)
		{
			int count = elementListeners.size();
			PropertyReloader listener;

			for (int i = 0; i < count; i++)
			{
				listener = (PropertyReloader) elementListeners.remove(0);
				listener.detach();
				listener = null;
			}
		}

		if (precipGages != null)
		{
			precipGages.release();
			precipGages = null;
		}
		runSettings = null;

	}

	/**
	 * Returns true if the precipitation method of this model is one of the
	 * gage weights, inverse distance or specified average methods.
	 * 
	 * @return boolean describing the precip method
	 */

	public boolean isGriddedPrecip()
	{

		// Only the three gage based methods return true here; GRIDDED and RADAR return false.
		boolean returnValue = false;
		PrecipMethod precipMethod = getPrecipMethod();

		if (precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE))
		{
			returnValue = true;
		}
		else if (precipMethod.equals(PrecipMethod.INVERSE_DISTANCE))
		{
			returnValue = true;
		}
		else if (precipMethod.equals(PrecipMethod.WEIGHTED_GAGES))
		{
			returnValue = true;
		}
		return returnValue;

	}

	/** 
	 * Compare this model to another model of the same type by comparing the access (key) names 
	 * of the two. Implements Comparable interface.
	 * 
	 * @param o the object to compare to this object; must be a MeteorologyManager 
	 * @return 0 if they are equal, -1 or 1 otherwise
	 * @see Comparable
	 */

	@Override
	public int compareTo(Object o)
	{

		// Throws ClassCastException for any other type. Names are compared with the project name
		// comparator, so two models whose names the comparator treats as equal compare as 0.
		MeteorologyManager model2 = (MeteorologyManager) o;

		String access1 = name();
		String access2 = model2.name();

		return DataSettings.nameComparator().compare(access1, access2);

	}

	/**
	 * Read the last modified date and time of the given HMS-format meteorology file
	 * without actually parsing the whole file.
	 * 
	 * @param fileName - the name of the file to read.
	 * @return HecTime object with the last modified date in it.
	 */

	public static HecTime readLastModifiedTime(String fileName)
	{

		// A file with no date or time, or one that cannot be opened, returns a time built from 0
		// instead of null, so callers always get a value.
		HecTime lastDate = new HecTime(HecTime.SECOND_GRANULARITY);

		File file = new File(fileName);
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new FileReader(file));
		}
		catch (FileNotFoundException e)
		{
			System.out.println("Could not load meteorology file: " + fileName);
			return lastDate;
		}

		List records = new ArrayList(40);

		NameUtil.readParameters(reader, records, false, false);

		try
		{
			reader.close();
		}
		catch (IOException e)
		{
		}

		String date = "";
		String time = "";
		ParameterRecord pr;
		String keyword;
		for (Iterator i = records.iterator(); i.hasNext(); )
		{
			pr = (ParameterRecord) i.next();
			keyword = pr.key;
			// The scan stops once both keys have been seen; a file with only one of them leaves
			// the time at its initial value.
			if ((keyword.equalsIgnoreCase("LastModifiedDate")) )
			{
				date = pr.value;
			}
			else if (keyword.equalsIgnoreCase("LastModifiedTime") )
			{
				time = pr.value;
			}
			if (date.length() > 0 && time.length() > 0)
			{
				break;
			}
		}
		if (date.length() > 0 && time.length() > 0)
		{
			lastDate.setDate(date);
			lastDate.setTime(time);
			// The stored date and time are converted from file time before use; saveValues applies
			// the matching conversion when writing.
			lastDate = NameUtil.fromFileTime(lastDate);
		}
		return lastDate;


	}

	/**
	 * Load a MeteorologyManager model object from the specified HMS-format file,
	 * checking whether saving is permitted.
	 * 
	 * @param project the Project to associate the model with
	 * @param fileName the name of the HMS-format file to load from
	 * @return MeteorologyManager the model read in from the file
	 */
	public static MeteorologyManager loadFromFile(String fileName,
		Project project, boolean ignoreWarnings)
	{
		// Loading through this entry always checks whether saving is permitted.
		return loadFromFileWithOptions(fileName, project, true, ignoreWarnings);
	}


	/**
	 * Load a MeteorologyManager object from the given HMS-format meteorology file.
	 * 
	 * @param fileName - the name of the file to read.
	 * @param ignoreWarnings - true to load even if errors found during 
	 * parsing; false to not load and return null.
	 * @return MeteorologyManager object with the contents of the named file.
	 */

	public static MeteorologyManager loadFromFileWithOptions(String fileName,
		Project project, boolean checkSavePermitted, boolean ignoreWarnings)
	{
		MeteorologyManager newMet = null;
		File file = new File(fileName);
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new FileReader(file));
		}
		catch (FileNotFoundException e)
		{
			System.out.println("Could not load meteorology file: " + fileName);
			return newMet;
		}

		List records = new ArrayList(40);
		MetControlReader metReader = null;

	   	int errors = NameUtil.readParameters(reader, records, false, false);

		// A parse returning fewer than 1 gives up with null; readParameters appears to count
		// records read, so an empty file also yields null.
		if (errors < 1)
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
			return newMet;
		}

		String access = null;
		String description = null;
		ParameterRecord pr;
		String keyword;


		for (Iterator i = records.iterator(); i.hasNext(); )
		{
			pr = (ParameterRecord) i.next();
			keyword = pr.key;

			// Both "Meteorology" and "Precip" keys set the name, so the last one seen before the
			// loop stops wins.
			if ((keyword.equalsIgnoreCase("Meteorology")) )
			{
				access = pr.value;
			}
			else if (keyword.equalsIgnoreCase("Precip") )
			{
				access = pr.value;
			}
			else if (keyword.equalsIgnoreCase("Description") )
			{
				description = pr.value;
			}
			// Parsing stops once both a name and a description are found; the rest of the file is
			// left to MetControlReader.
			if (access != null && description != null)
			{
				break;
			}
		}

		// A missing description is stored as empty text rather than null.
		if (description == null)
		{
			description = "";
		}

		// The header reader is closed before MetControlReader reopens the file by path.
		try
		{
			reader.close();
		}
		catch (IOException e)
		{
		}

		// The model is first built from default settings; the control reader then applies what the
		// file holds.
		newMet = new MeteorologyManager(access, DataManager.getDefaults().getMetInitSettings());
		newMet.setDescription(description);
		newMet.setDataStore(DataManager.getDataStore());

		metReader = new MetControlReader();

		// A negative result discards the partly loaded model and returns null.
		if (metReader.loadModelFile(project, file.getAbsolutePath(), newMet, ignoreWarnings,
			checkSavePermitted) < 0)
		{
			try
			{
				newMet.releaseReferences();
				newMet = null;
			}
			catch (NullPointerException npe)
			{
				;
			}
		}
		return newMet;

	}

	/**
	 * Returns true if any of the precipitation, evapotranspiration or snow
	 * controllers reports a change.
	 * 
	 * @return boolean - true if any of the controllers reports a change.
	 */

	public boolean hasDirtyController()
	{
		// Stops at the first changed controller; radiation controllers are not checked here.
		boolean returnValue = false;

		if (precipController != null)
		{
			if (precipController.isChanged())
			{				
				returnValue = true;
			}
		}

		if (!returnValue)
		{
			if (evapController != null)
			{
				if (evapController.isChanged())
				{				
					returnValue = true;
				}	
			}
		}

		if (!returnValue)
		{

			if (snowController != null)
			{
				if (snowController.isChanged())
				{
					returnValue = true;
				}
			}
		}

		return returnValue;

	}

	/**
	 * Set the name of the controller (overrides superclass)
	 * 
	 * @param name the new name for this controller
	 */

	@Override
	public void setName(String name)
	{
		// Renaming to a name the comparator treats as equal is a no-op, so case-only or equivalent
		// changes do not dirty the model.
		if (this.name != null && name != null)
		{
			if (DataSettings.nameComparator().equals(name, this.name))
			{
				return;
			}
		}
		super.setName(name);
		DataSettings.registerName(name);
		setComputeDirty(true);
		setModelDirty(true);
	}


	/**
	 * Set whether missing gage data is set to default values.
	 * 
	 * @param value - true to default missing gage values.
	 */

	public synchronized void setMissingDataToDefault(boolean value)
	{
		// Setting the same value again returns at once, so listeners are told only on a real
		// change.
		if (missingDataToDefault == value)
		{
			return;
		}
		missingDataToDefault = value;

		// A model without a gage context skips the gage updates through the caught exception but
		// is still marked dirty.
		try
		{
			precipGages.setComputeDirty(true);
			Gage.setVerbose(value);
		}
		catch (NullPointerException npe)
		{
		}

		// The superclass setters are used so only this model's own flags change, not those of
		// every controller and element.
		super.setModelDirty(true);
		super.setComputeDirty(true);
		notifyMissingDataChange();
	}

	/**
	 * Change the MetMethod for precipitation for the entire
	 * model. Changes the precip method of all MetSubbasins
	 * in the model.
	 * 
	 * @param method the new precip method
	 * @return MetMethod - the new precip controller.
	 * @see PrecipMethod
	 */



	public synchronized MetMethod setPrecipMethod(PrecipMethod method)
	{
		// Repeating the current method returns early, so settings held by the existing controller
		// survive a redundant call.
		if (precipController != null)
		{

			if ((precipController.getMethod()).equals(method))
			{
				return precipController;
			}

			// Each element is removed from the old controller and detached before release, so no
			// element points at a released controller.
			for (Iterator it = elements.iterator(); it.hasNext(); )
			{
				MetSubbasin element = (MetSubbasin) it.next();
				precipController.removeElement(element.getName());
				element.detachPrecipitation();
			}

			// Marking the list stale makes the next getPrecipElements rebuild it from the newly
			// attached elements.
			setPrecipStale(true);
			// A method chosen is an edit, saved with the model.
			super.setModelDirty(true);
			precipController.release();
			precipController = null;
		}

		if (method.equals(PrecipMethod.FREQUENCY))
		{
			precipController = new FreqBasedHypStormMethod(this);
		}
		else if (method.equals(PrecipMethod.STANDARD_STORM))
		{
			precipController = new StandardProjectStormMethod(this);
		}
		else if (method.equals(PrecipMethod.SPECIFIED_AVERAGE))
		{
			precipController = new SpecifiedAverageMethod(this, precipGages);
		}
		else if (method.equals(PrecipMethod.WEIGHTED_GAGES))
		{
			precipController = new WeightedGagesMethod(this, precipGages);
		}
		else if (method.equals(PrecipMethod.INVERSE_DISTANCE))
		{
			precipController = new InverseDistanceMethod(this, precipGages);
		}
		else if (method.equals(PrecipMethod.GRIDDED))
		{
			precipController = new GriddedPrecip2(this);
		}
		else if (method.equals(PrecipMethod.SCS))
		{
			precipController = new PrecipRadar(this);
		}
		else if (method.equals(PrecipMethod.NONE))
		{
			precipController = new PrecipNone(this);
		}
		else
		{
			precipController = new PrecipNone(this);
			ErrorProcessor.notifyError(
				20381,
				new Object[] {method.toString()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		if (precipController != null)
		{
			precipController.setDataStore(dataStore);
		
			MetSubbasin element;

			// Every existing element is attached to the new controller; elements added later
			// attach themselves in addElement.
			for (Iterator i = elements.iterator(); i.hasNext();)
			{
				element = (MetSubbasin) i.next();
				element.attachPrecipitation(precipController);
			}

		}


		List takers = null;

		// Listeners are copied under the lock and called outside it, so a listener that adds or
		// removes listeners does not disturb the loop or hold the lock.
		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		// Listeners that are not MetModel raise ClassCastException and are skipped; only MetModel
		// listeners receive method changes.
		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).setPrecipMethod(method);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}

		// notifyFlag sends nothing while the model is loading, so method changes made by the
		// constructor do not reach listeners.
		notifyFlag("", false);
		return precipController;
	}

	/**
	 * Sets the snow method to be used by all of the MetSubbasins in this MeteorologyManager.
	 * 
	 * @param method the snow method to use over the basin(s) in the met model
	 * @return SnowComputation the new snow controller for the basins in the met model
	 */



	public synchronized SnowComputation setSnowMethod(SnowMethod method)
	{
		// Same rule as the precipitation method: an unchanged method keeps the controller, any
		// other one detaches all elements before release.
		if (snowController != null)
		{
			if ((snowController.getMethod()).equals(method))
			{
				return snowController;
			}

			MetSubbasin element;

			for (Iterator i = elements.iterator(); i.hasNext();)
			{
				element = (MetSubbasin) i.next();
				element.detachSnow();
			}

			setSnowStale(true);
			// A method chosen is an edit, saved with the model.
			super.setModelDirty(true);
			snowController.dispose();
			snowController = null;
		}

		switch (method)
		{
			case ENERGY_BUDGET:
				snowController = new EnergyBudgetSnowMethod(this);
				break;
			case GRIDDED_ENERGY_BUDGET:
				snowController = new GriddedEnergyBudget(this);
				break;
			case GRIDDED_TEMPERATURE_INDEX:
				snowController = new GriddedTemperatureIndex(this);
				break;
			case NONE:
				snowController = new NoSnow(this);
				break;
			case TEMPERATURE_INDEX:
				snowController = new SnowMethodBase(this);
				break;
			// UNDEFINED maps to NoSnow without an error, so an unset snow method in the settings
			// always yields a working controller.
			case UNDEFINED:
				snowController = new NoSnow(this);
				break;		
			// Any other value also falls back to NoSnow, and the error is reported so the caller
			// knows the request was not honored.
			default:
				snowController = new NoSnow(this);
				ErrorProcessor.notifyError(
					20382, 
					new Object[] {method.toString()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		if (snowController != null)
		{		
			MetSubbasin element;

			for (Iterator i = elements.iterator(); i.hasNext();)
			{
				element = (MetSubbasin) i.next();
				element.attachSnow(snowController);
			}

		}
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).setSnowMethod(method);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
		notifyFlag("", false);
		return snowController;
	}




	/**
	 * Sets the evapotranspiration method to be used by all of the MetSubbasins in this 
	 * MeteorologyManager.
	 * 
	 * @param method the evapotranspiration method.
	 * @return EvapController the evapotranspiration controller using the given method.
	 */

	public synchronized EvapController setEvapMethod(EvapotransMethod method)
	{

		// An unchanged method returns the existing controller; otherwise every element is detached
		// before the old controller is released.
		if (evapController != null)
		{
			if ((evapController.getMethod()).equals(method))
			{
				return evapController;
			}

			MetSubbasin element;

			for (Iterator i = elements.iterator(); i.hasNext();)
			{
				element = (MetSubbasin) i.next();
				element.detachEvapotranspiration();
			}

			setEvapStale(true);
			// A method chosen is an edit, saved with the model.
			super.setModelDirty(true);
			evapController.release();
			evapController = null;
		}

		switch (method)
		{
			case GRIDDED_PENMAN_MONTEITH: 
				evapController = new EtParams(this);
				break;
			case GRIDDED_PRIESTLEY_TAYLOR:
				evapController = new EtContext(this);
				break;
			case MONTHLY_EVAP:
				evapController = new MonthlyEvap(this);
				break;
			case NONE_EVAPOTRANS:
				evapController = new NoneEtMethod(this);
				break;
			case PENMAN_MONTEITH:
				evapController = new PenmanMonteithMethod(this);
				break;
			case PRIESTLEY_TAYLOR:
				evapController = new PriestleyTaylorEvap(this);
				break;
			case SPECIFIED_ET:
				evapController = new SpecifiedEtController(this);
				break;		
			// Unknown methods fall back to NoneEtMethod with an error, so the model always ends
			// with an evapotranspiration controller.
			default:
				evapController = new NoneEtMethod(this);
				ErrorProcessor.notifyError(20358,
					new Object[] {method.toString()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		if (evapController != null)
		{		
			MetSubbasin element;

			for (Iterator i = elements.iterator(); i.hasNext();)
			{
				element = (MetSubbasin) i.next();
				element.attachEvapotranspiration(evapController);
			}
		}
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).setEvapotransMethod(method);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}	
		notifyFlag("", false);
		return evapController;
	}





	/**
	 * Sets the solar (shortwave) radiation method to be used by all of the MetSubbasins in this
	 * MeteorologyManager.
	 * 
	 * @param method the solar (shortwave) radiation method.
	 * @return RadiationController the shortwave radiation controller using the given method.
	 */

	public RadiationController setShortWaveMethod(RadiationMethod method)
	{
		RadiationController current = getShortWaveController();
		if (current != null)
		{
			if (current.getMethod().equals(method))
			{
				return current;
			}
		}

		// The factory releases and detaches the old controller before building the new one, so
		// this call already changes the field even if a later step fails.
		RadiationController shortWave = createShortWaveController(method);

		// A null controller comes back only when the method is unknown to the factory; the error
		// has already been reported and no listener is told.
		if (shortWave == null)
		{
			return shortWave;
		}

		// Pass the list of subbasins in this class to the short wave
		// controller for it to use in computing.

		shortWave.attachAll(copyElements());

		notifyShortWaveChanged(method);
		notifyFlag("", false);

		// The three layer cloud method supplies both bands, so choosing it for short wave also
		// moves long wave to the same method; leaving it on short wave always keeps the two in
		// step.
		if (method.equals(RadiationMethod.THREE_LAYER_CLOUD) ||
			method.equals(RadiationMethod.GRIDDED_THREE_LAYER_CLOUD))
		{
			setLongWaveMethod(method);
		}
		else
		{
			// When short wave leaves the three layer cloud method, long wave is reset to NONE only
			// if it was still on that method; any other long wave choice is kept.
			RadiationMethod previousMethod = getLongWaveMethod();

			if (previousMethod.equals(RadiationMethod.THREE_LAYER_CLOUD) ||
				previousMethod.equals(RadiationMethod.GRIDDED_THREE_LAYER_CLOUD))
			{
				setLongWaveMethod(RadiationMethod.NONE);
			}
		}
		return shortWave;
	}



	/**
	 * Sets the long wave radiation method to be used by all of the MetSubbasins in this
	 * MeteorologyManager.
	 * 
	 * @param method radiation method that denotes long wave radiation for this method.
	 * @return RadiationController the long wave radiation controller using the given radiation method.
	 */

	public RadiationController setLongWaveMethod(RadiationMethod method)
	{
		RadiationController current = getLongWaveController();
		if (current != null)
		{
			if (current.getMethod().equals(method))
			{
				return current;
			}
		}

		RadiationController longWave = createLongWaveController(method);

		if (longWave == null)
		{
			return longWave;
		}

		longWave.attachAll(copyElements());
		notifyLongWaveChanged(method);
		notifyFlag("", false);
		return longWave;
	}

	/**
	 * Create a shortwave radiation controller of the given type.
	 */

	private RadiationController createShortWaveController(RadiationMethod method)
	{
	
		// Repeating the current method returns the existing controller and keeps its settings; any
		// other method discards it, marks the element list stale and detaches every element first
		// so none keeps a released controller.
		if (shortWaveController != null)
		{
			if (shortWaveController.getMethod() == method)
			{
				return shortWaveController;
			}
			detachShortWaveFromElements(copyElements());
			setShortWaveStale(true);
			shortWaveController.dispose();
			shortWaveController = null;
		}

		RadiationType type = RadiationType.SHORT_WAVE;

		if (method.equals(RadiationMethod.NONE))
		{
			shortWaveController = new NoRadiation(this, type);
		}
		else if (method.equals(RadiationMethod.BRISTOW_CAMPBELL))
		{
			shortWaveController = new BristowCampbellRadiation(this,type);
		}
		else if (method.equals(RadiationMethod.GAGE))
		{
			shortWaveController = new GageRadiation(this, type);
		}
		else if (method.equals(RadiationMethod.GRID))
		{
			shortWaveController = new GridRadiation(this, type);
		}
		else if (method.equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL))
		{
			shortWaveController = new GriddedBristowCampbellRadiation(this, type);
		}
		else if (method.equals(RadiationMethod.THREE_LAYER_CLOUD))
		{
			shortWaveController = new ThreeLayerCloudRadiation2(this, type);
		}

		else
		{
			ErrorProcessor.notifyError("Unknown radiation method in MeteorologyManager.getShortWaveRadiationController()",
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return shortWaveController;
	}

	/**
	 * Create a long wave radiation controller of the given type.
	 */

	private RadiationController createLongWaveController(RadiationMethod method)
	{

		// Same rule as the short wave factory: the same method keeps the controller, a different
		// one releases it only after all elements are detached.
		if (longWaveController != null)
		{
			if (longWaveController.getMethod() == method)
			{
				return longWaveController;
			}

			detachLongWaveFromElements(copyElements());
			setLongWaveStale(true);	
			longWaveController.dispose();
			longWaveController = null;
		}

		RadiationType type = RadiationType.LONG_WAVE;

		if (method.equals(RadiationMethod.NONE))
		{
			longWaveController = new NoRadiation(this, type);
		}
		else if (method.equals(RadiationMethod.THREE_LAYER_CLOUD))
		{
			longWaveController = new ThreeLayerCloudRadiation2(this, type);
		}
		else if (method.equals(RadiationMethod.GAGE))
		{
			longWaveController = new GageRadiation(this, type);
		}

		else if (method.equals(RadiationMethod.GRID))
		{
			longWaveController = new GridRadiation(this, type);
		}

		else if (method.equals(RadiationMethod.SATTERLUND))
		{
			longWaveController = new SatterlundRadiation(this, type);
		}
		else
		{
			ErrorProcessor.notifyError("Unknown radiation method in "
				+ "MeteorologyManager.getLongWaveRadiationController()",
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return longWaveController;
	}

	/**
	 * Iterate through the given list of MetSubbasins and de-reference the shortwave radiation
	 * controller for each.
	 */

	private void detachShortWaveFromElements(List copies)
	{
		Iterator it = null;
		MetSubbasin element = null;

		for (it = copies.iterator(); it.hasNext(); )
		{
			element = (MetSubbasin) it.next();
			element.detachShortWave();
		}
	}

	/**
	 * Iterate through the given list of MetSubbasins and de-reference the long wave 
	 * radiation controller for each.
	 */

	private void detachLongWaveFromElements(List copies)
	{
		Iterator it = null;
		MetSubbasin element = null;


		for (it = copies.iterator(); it.hasNext(); )
		{
			element = (MetSubbasin) it.next();
			element.detachLongWave();
		}	
	}

	/**
	 * Sets the unit system (english or metric) to be used by all of the MetSubbasins in 
	 * this MeteorologyManager.
	 * 
	 * @param unitSystem integer for the unit system
	 */

	@Override
	public synchronized void setUnitSystem(int unitSystem)
	{
		// Setting the same unit system again returns at once, without dirtying the model.
		if (unitSystem == this.unitSystem)
		{
			return;
		}

		// Controllers, gages and elements are converted before the field is stored, so during
		// conversion this.unitSystem still holds the old units.
		if (precipController != null)
		{
			precipController.setUnitSystem(unitSystem);
		}

		if (precipGages != null)
		{
			precipGages.setUnitSystem(unitSystem);
		}

		if (snowController != null)
		{
			snowController.setUnitSystem(unitSystem);
		}

		if (evapController != null)
		{
			evapController.onIndex(unitSystem);
		}

		if (shortWaveController != null)
		{
			shortWaveController.setUnitSystem(unitSystem);
		}

		if (longWaveController != null)
		{
			longWaveController.setUnitSystem(unitSystem);
		}

		// Every element is converted too, since elements keep their own unit system.
		int count = elements.size();

		for (int i = 0; i < count; i++)
		{
			MetSubbasin element = (MetSubbasin) elements.get(i);	
			element.setUnitSystem(unitSystem);
		}

		super.setModelDirty(true);
		super.setComputeDirty(true);

		this.unitSystem = unitSystem;


		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).setUnitSystem(unitSystem);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}


	}	

	/**
	* Sets the unit system of the meteorology manager to the named unit system.
	*
	* @param unitSystemName the new unit system
	*/

	@Override
	public void setUnitSystem(String unitSystemName)
	{
		super.setUnitSystem(unitSystemName);
	}

	/**
	 * Sets the ModelDirty flag to the given value and also passes the value
	 * to this model's contained objects.
	 * 
	 * @param dirty boolean
	 */

	@Override
	public synchronized void setModelDirty(boolean dirty)
	{
		// Each controller's element list is rebuilt before the controller receives the flag, so
		// stale lists are refreshed on every call.
		super.setModelDirty(dirty);

		if (precipGages != null)
		{
			precipGages.setModelDirty(dirty);
		}

		if (precipController != null)
		{
			getPrecipElements();
			precipController.setModelDirty(dirty);
		}
		else
		{
			precipElements.clear();
			setPrecipStale(false);
		}

		if (evapController != null)
		{
			getEvapElements();
			evapController.setModelDirty(dirty);
		}
		else
		{
			evapElements.clear();
			setEvapStale(false);
		}

		if (snowController != null)
		{
			getSnowElements();
			snowController.setChanged(dirty);
		}
		else
		{
			snowElements.clear();
			setSnowStale(false);	
		}

		if (shortWaveController != null)
		{
			getShortWaveElements();
			shortWaveController.setModelDirty(dirty);
		}
		else
		{
			shortWaveElements.clear();
			setShortWaveStale(false);	
		}

		if (longWaveController != null)
		{
			getLongWaveElements();
			longWaveController.setModelDirty(dirty);
		}
		else
		{
			longWaveElements.clear();
			setLongWaveStale(false);	
		}

		for (Iterator i = elements.iterator(); i.hasNext();)
		{
			((MetSubbasin) i.next()).setModelDirty(dirty);
		}

	}	


	/**
	 * Sets the ComputeDirty flag (status) of this object and its constituent objects to
	 * the given value (setting it to true ensures ALL objects in the met model will re-compute).
	 * 
	 * @param dirty - the value to set for the computeDirty attribute (true to re-compute)
	 * @see Basin
	 */



	@Override
	public synchronized void setComputeDirty(boolean dirty)
	{
		// Controllers and every element are pushed to the same flag, so setting true forces a full
		// recompute.
		super.setComputeDirty(dirty);

		if (precipGages != null)
		{
			precipGages.setComputeDirty(dirty);
		}

		if (precipController != null)
		{
			precipController.setComputeDirty(dirty);
		}

		if (snowController != null)
		{
			snowController.setReady(dirty);
		}

		if (evapController != null)
		{
			evapController.setComputeDirty(dirty);
		}

		if (shortWaveController != null)
		{
			shortWaveController.setNeedsRefresh(dirty);
		}

		if (longWaveController != null)
		{
			longWaveController.setNeedsRefresh(dirty);
		}

		for (Iterator i = elements.iterator(); i.hasNext();)
		{
			((MetSubbasin) i.next()).setComputeDirty(dirty);
		}
	}	

	/**
	 *  Sets the ComputeDirty flag (status) of the model and the given elements
	 *  to the given value.
	 * 
	 * @param subbasins List of the MetSubbasins in the met model to set
	 * @param dirty - the value to set for the models's and subbasin's computeDirty attribute (true to re-compute)
	 */

	public void setElementsComputeDirty(List subbasins, boolean dirty)
	{
		// Only the model flag and the given elements change; controllers keep their own flags.
		super.setComputeDirty(dirty);
		MetSubbasin element = null;

		for (Iterator it = subbasins.iterator(); it.hasNext(); )
		{
			element = (MetSubbasin) it.next();
			element.setComputeDirty(dirty);
		}
	}

	/**
	 *  Sets the precip ComputeDirty flag (status) of the given elements.
	 * 
	 * @param subbasins List of the MetSubbasins in the met model to set
	 * @param dirty - the value to set for the models's and subbasin's computeDirty attribute (true to re-compute)
	 */

	public void setPrecipComputeDirty(List subbasins, boolean dirty)
	{
		// The model flag and the precipitation controller's flags for the given elements change;
		// other controllers are left as they are.
		super.setComputeDirty(dirty);
		if (precipController != null)
		{
			precipController.setComputeDirty(subbasins, dirty);
		}
	}

	/**
	 *  Sets the snow ComputeDirty flag (status) of the given elements.
	 * 
	 * @param subbasins List of the MetSubbasins in the met model to set
	 * @param dirty - the value to set for the models's and subbasin's computeDirty attribute (true to re-compute)
	 */

	public void setSnowComputeDirty(List subbasins, boolean dirty)
	{
		super.setComputeDirty(dirty);
		if (snowController != null)
		{
			snowController.setElementsReady(subbasins, dirty);
		}
	}

	/**
	 *  Sets the evapotranspiration ComputeDirty flag (status) of the given elements.
	 * 
	 * @param subbasins List of the MetSubbasins in the met model to set
	 * @param dirty - the value to set for the models's and subbasin's computeDirty attribute (true to re-compute)
	 */

	public void setEvapComputeDirty(List subbasins, boolean dirty)
	{
		super.setComputeDirty(dirty);
		if (evapController != null)
		{
			evapController.setFlagForAll(subbasins, dirty);
		}
	}

	/**
	 *  Sets the short-wave and long-wave radiation ComputeDirty flag (status) of the
	 *  given elements.
	 * 
	 * @param subbasins List of the MetSubbasins in the met model to set
	 * @param dirty - the value to set for the models's and subbasin's computeDirty attribute (true to re-compute)
	 */

	public void setRadiationComputeDirty(List subbasins, boolean dirty)
	{
		// Both radiation bands receive the flag, since a radiation change touches both.
		super.setComputeDirty(dirty);
		if (shortWaveController != null)
		{
			shortWaveController.setEnabledAll(subbasins, dirty);
		}
		if (longWaveController != null)
		{
			longWaveController.setEnabledAll(subbasins, dirty);
		}
	}

	/**
	 * Changes the data access identifier for the input gage (old gage name)
	 * to the new gage name for all elements in this model.
	 * 
	 * @param oldName String the old identifier for the gage
	 * @param newName String to the new identifier for the gage
	 */


	public synchronized void renameElements(String oldName, String newName)
	{
		// Null entries in the element list are skipped.
		for (Iterator it = elements.iterator(); it.hasNext(); )
		{
			MetSubbasin element = (MetSubbasin) it.next();

			if (element != null)
			{
				renameElement(element, oldName, newName);
			}
		}
	}

	/**
	 * Changes the data access identifier for the input gage (old gage name)
	 * to the new gage name for all elements in this model to which the
	 * subbasins in the input list are linked.
	 * 
	 * @param subbasins List - the basin elements whose met elements are changed 
	 * @param oldName String the old identifier for the gage
	 * @param newName String to the new identifier for the gage
	 */


	public synchronized void renameElementsIn(List subbasins,
		String oldName, String newName)
	{
		// Basin elements with no met element of the same name are skipped.
		for (int i = 0; i < subbasins.size(); i++)
		{
			MetSubbasin element = 
				findElement(((BasinElement) subbasins.get(i)).getName());

			if (element != null)
			{
				renameElement(element, oldName, newName);
			}
		}
	}

	private void renameElement(MetSubbasin element, String oldName, String newName)
	{
		// Any controller missing from the element is attached first, so the data source rename
		// reaches every controller part of it; each attachment marks its list stale.
		if (element.getPrecipElement() == null && precipController != null)
		{
			element.attachPrecipitation(precipController);
			setPrecipStale(true);
		}

		if (element.getSnowElement() == null && snowController != null)
		{
			element.attachSnow(snowController);
			setSnowStale(true);
		}

		if (element.getEvapElement() == null && evapController != null)
		{
			element.attachEvapotranspiration(evapController);
			setEvapStale(true);
		}

		if (element.getShortWaveElement() == null && getShortWaveController() != null)
		{
			element.attachRadiation(getShortWaveController());
			setShortWaveStale(true);
		}

		if (element.getLongWaveElement() == null && getLongWaveController() != null)
		{
			element.attachRadiation(getLongWaveController());
			setLongWaveStale(true);
		}

		element.setDataSource(oldName, newName);
	}








	/**
	 * Passes the given time window to all elements and controllers of this model.
	 *
	 * @param startTime time for start of window
	 * @param endTime time for end of window
	 * @param interval computation interval, in minutes
	 */

	public synchronized void computeOverInterval(HecTime startTime, HecTime endTime, int interval)
	{
		// Every element gets the time window before the controllers, so the controllers find their
		// elements already set.
		int count = elements.size();
		for (int i = 0; i < count; i++)
		{
			MetSubbasin element = (MetSubbasin) elements.get(i);
			element.setTimeWindow(startTime, endTime, interval);
		}

		if (precipController != null)
		{
			precipController.setTimeWindow(startTime, endTime, interval);
		}

		if (snowController != null)
		{
			snowController.setTimeWindow(startTime, endTime, interval);
		}

		if (evapController != null)
		{
			evapController.setTimeWindow(startTime, endTime, interval);
		}

		if (shortWaveController != null)
		{
			shortWaveController.onTimeWindow(startTime, endTime, interval);
		}

		if (longWaveController != null)
		{
			longWaveController.onTimeWindow(startTime, endTime, interval);
		}

	}

	/**
	 * Prepares the controllers for computing the given subbasins and marks
	 * which elements can skip their computation. An element is skipped only
	 * when the model has not been modified after the start time, no element
	 * compute is needed and the element itself does not need to compute.
	 * 
	 * @param startTime HecTime - start of desired time window
	 * @param subbasins List - the names of the subbasins we are computing for
	 * @param directoryName String - the directory passed to the controllers
	 */

	public void computeForBasins(HecTime startTime, List subbasins,
		String directoryName)
	{
		boolean modelCurrent = true;

		// The model counts as current only when the start time is not before the last modification
		// and no named element reports compute dirty; either condition forces every named element
		// to compute.
		if (startTime.lessThan(lastModTime()) || isElementComputeNeeded(false,
			subbasins, directoryName))
		{
			modelCurrent = false;
		}

		// Names with no matching element are dropped by findElements, so the controllers prepare
		// only for elements that exist.
		List elementList = findElements(subbasins);

		if (precipController != null)
		{
			precipController.prepareCompute(startTime, elementList, directoryName);
		}

		if (snowController != null)
		{
			snowController.updateSuppressed(startTime, elementList, directoryName);
		}

		if (evapController != null)
		{
			evapController.prepareCompute(startTime, elementList, directoryName);
		}

		if (shortWaveController != null)
		{
			shortWaveController.updateFlags(startTime, elementList, directoryName);
		}

		if (longWaveController != null)
		{
			longWaveController.updateFlags(startTime, elementList, directoryName);
		}

		String name = null;
		MetSubbasin element = null;


		for (Iterator it = subbasins.iterator(); it.hasNext(); )
		{
			name = (String) it.next();
			element = findElement(name);

			if (element == null)
			{
				continue;
			}

			// An element is skipped only when the whole model is current and the element itself
			// reports no need to compute; setComputeSkipped is always written, so a skip flag from
			// an earlier run is cleared here.
			if (modelCurrent && !element.needsCompute(startTime, directoryName))
			{
				element.setComputeSkipped(true);
			}
			else
			{
				element.setComputeSkipped(false);
			}

		}	
	}

	/**
	 * Set the DataStore for this model.
	 *
	 * @param store - the DataStore instance handling input data for this model.
	 */

	public void setDataStore(DataStore store)
	{
		dataStore = store;

		if (precipController != null)
		{
			precipController.setDataStore(store);
		}
	}

	/**
	 * Set the multiplier for precip. A value of -Float.MAX_VALUE is treated as 1.0.
	 * 
	 * @param multiplier the multiplier
	 */

	public void setPrecipMultiplier(double multiplier)
	{
		// The value -Float.MAX_VALUE stands for an unset multiplier and is replaced by 1.0, so
		// precipitation is left unscaled.
		if (multiplier == (double) -Float.MAX_VALUE)
		{
			multiplier = 1.0;
		}

		if (precipController != null)
		{
			precipController.setMultiplier(multiplier);
		}

	}

	/**
	 * Set whether evapotranspiration is allowed together with precipitation.
	 * 
	 * @param flag boolean - true to allow ET with precip
	 */

	public int setAllowEtWithPrecip(boolean flag)
	{
		int success = 0;
		// An unchanged flag returns without notifying; the result is 0 in both cases.
		if (this.allowEtWithPrecip == flag)
		{
			return success;
		}

		this.allowEtWithPrecip = flag;
		super.setModelDirty(true);

		notifyAllowEtWithPrecip();

		return success;
	}

	/**
	 * Returns the unit system of the met model.
	 */

	public int getUnitSystem()
	{
		return unitSystem;
	}

	/**
	 * Returns whether missing gage data is set to default values.
	 * 
	 * @return boolean - true if missing gage values are defaulted.
	 */

	public synchronized boolean isMissingDataToDefault()
	{
		return missingDataToDefault;
	}

	/**
	 * Get the precipitation method used by all of the subbasins in the model.
	 * 
	 * @return PrecipMethod - the precip method for the subbasins in the met model.
	 */
	public PrecipMethod getPrecipMethod()
	{
		// UNDEFINED is returned when no controller exists, so callers can compare the method
		// without a null check.
		if (precipController == null)
		{
			return PrecipMethod.UNDEFINED;
		}
		else
		{
			return precipController.getMethod();
		}

	}


	/**
	 * Get the snow method used by all of the subbasins in the model.
	 * 
	 * @return SnowMethod - The snow method for the subbasins in the met model.
	 */


	public SnowMethod getSnowMethod()
	{
		if (snowController == null)
		{
			return SnowMethod.UNDEFINED;
		}
		else
		{
			return snowController.getMethod();
		}
	}

	/**
	 * Get the evapotranspiration method used by all of the subbasins in the model.
	 * 
	 * @return EvapotransMethod - The evapotranspiration method for the subbasins in the met model.
	 */


	public EvapotransMethod getEvapMethod()
	{
		// No controller reads as NONE_EVAPOTRANS, so the model never reports an undefined ET
		// method.
		if (evapController == null)
		{
			return EvapotransMethod.NONE_EVAPOTRANS;
		}
		else
		{
			return evapController.getMethod();
		}
	}

	/**
	 * Get the long wave radiation method used by all of the subbasins in the model.
	 * 
	 * @return RadiationMethod as an enum
	 */


	public RadiationMethod getLongWaveMethod()
	{
		// No controller reads as NONE, the same as an explicit NONE controller.
		if (getLongWaveController() == null)
		{
			return RadiationMethod.NONE;
		}
		else
		{
			return getLongWaveController().getMethod();
		}
	}

	/**
	 * Get the solar (shortwave) radiation method used by all of the subbasins in the model.
	 * 
	 * @return RadiationMethod as an enum.
	 */


	public RadiationMethod getShortWaveMethod()
	{
		if (getShortWaveController() == null)
		{
			return RadiationMethod.NONE;
		}
		else
		{
			return getShortWaveController().getMethod();
		}
	}

	/**
	 * Get the MetMethod object being used by this model for precipitation.
	 * 
	 * @return MetMethod - the controller for precipitation.
	 */

	public MetMethod getPrecipController()
	{
		return precipController;
	}

	/**
	 * Get the DataContext holding the precipitation gages accessed by this model.
	 * 
	 * @return DataContext - the data context object holding the gages.
	 */

	public DataContext getPrecipGages()
	{
		return precipGages;
	}

	/**
	 * Get the EvapController object being used by this model for evapotranspiration.
	 * 
	 * @return EvapController - the controller for evapotranspiration.
	 */

	public EvapController getEvapController()
	{
		return evapController;
	}

	/**
	 * Get the RadiationController object being used by this model for shortwave radiation.
	 * 
	 * @return RadiationController - the controller for shortwave radiation.
	 */

	public RadiationController getShortWaveController()
	{
		return shortWaveController;
	}

	/**
	 * Get the RadiationController object being used by this model for long wave radiation.
	 * 
	 * @return RadiationController - the controller for long wave radiation.
	 */

	public RadiationController getLongWaveController()
	{
		return longWaveController;
	}

	/**
	 * Get the SnowComputation object being used by this model for snow melt.
	 * 
	 * @return SnowComputation - the controller for snow melt.
	 */

	public SnowComputation getSnowController()
	{
		return snowController;
	}

	/**
	 * Returns boolean true if the named basin model is already in use by this model.
	 * 
	 * @param modelAccess String - the name of the basin model to check for.
	 * @return boolean - true if this basin model is already in use by this
	 * meteorology model; otherwise false.
	 *
	 */


	public boolean hasBasinModel(String modelAccess)
	{		
		boolean returnValue = false;
		String currentName = null;

		// Names are matched with the project comparator, so lookups agree with the rest of the
		// model.
		for (Iterator it = basinModelNames.iterator(); it.hasNext(); )
		{
			currentName = (String) it.next();

			if (DataSettings.nameComparator().equals(modelAccess, currentName))
			{				
				returnValue = true;
				break;	
			}
		}
		return returnValue;
	}

	/**
	 * Sets the list of basin models used by this model.
	 *
	 * @param modelNames - the list of basin model access strings.
	 */
	public void setBasinModels(List modelNames)
	{
		// The given names replace the list as is; duplicates are not removed here, unlike
		// addBasinModel.
		basinModelNames.clear();
		basinModelNames.addAll(modelNames);
	}

	/**
	 * Adds a basin model name to the list held by this model.
	 *
	 * @param modelAccess String - the name of the basin model to use with this model
	 */

	public void addBasinModel(String modelAccess)
	{
		boolean found = false;
		String currentName = "";

		// A name already present under the comparator is not added again.
		for (Iterator it = basinModelNames.iterator(); it.hasNext(); )
		{
			currentName = (String) it.next();
			if (DataSettings.nameComparator().equals(currentName, modelAccess))
			{
				found = true;
				break;
			}
		}

		if (!found)
		{
			basinModelNames.add(modelAccess);
		}

	}

	/**
	 * Returns the names of the basin models used with this model.
	 * 
	 * @return List - the names of the basin models used with this model.
	 */

	public List getBasinModels()
	{
		// The live list is returned, so changes by the caller change this model.
		return basinModelNames;
	}

	/**
	 * Produces a copy of the list filled with the MetSubbasins
	 * of this MeteorologyManager.
	 * 
	 * @return List - a copy of the list of elements in
	 * this met model.
	 */

	public synchronized List copyElements()
	{
		// The copy lets callers iterate while elements are added or removed.
		List copies = new ArrayList(elements.size());
		copies.addAll(elements);
		return copies;
	}

	/**
	 * Returns the given named object in the MeteorologyManager
	 * or a null reference if not found.
	 * 
	 * @param name the name of the subbasin to return
	 * @return the desired MetSubbasin
	 */

	public synchronized MetSubbasin findElement(String name)
	{

		// Null or empty lists return null, and so does a name with no match.
		if (elements == null)
		{
			return null; 
		}
		else if (elements.size() < 1)
		{
			return null; 
		}
		else
		{
			for (Iterator it = elements.iterator(); it.hasNext(); )
			{
				MetSubbasin current = (MetSubbasin) it.next();
				if (DataSettings.nameComparator().compare(name, current.getName()) == 0)
				{
					return current;
				}
			}
			return null;
		}
	}

	/**
	 * Get the actual objects representing the named subbasins
	 * in the met model.
	 * 
	 * @param names - the names of the elements to look up.
	 * @return List containing the actual objects represented by
	 * the input names.
	 */

	public synchronized List findElements(List names)
	{
		List returnList = new ArrayList();
		String name = null;
		MetSubbasin element = null;

		for (Iterator it = names.iterator(); it.hasNext(); )
		{
			name = (String) it.next();
			element = findElement(name);

			if (element != null)
			{
				returnList.add(element);
			}
		}
		return returnList;
	}

	/**
	 * Returns the actual objects representing the given basins
	 * in the met model.
	 * 
	 * @param subbasins List containing the actual basins to be found.
	 * @return List containing the corresponding MetSubbasins
	 */

	public synchronized List findElementsForBasins(List subbasins)
	{
		MetSubbasin current = null;
		List returnList = new ArrayList();

		BasinElement basin = null;

		for (Iterator it = subbasins.iterator(); it.hasNext(); )
		{
			basin = (BasinElement) it.next();
			current = findElement(basin.getName());

			if (current != null)
			{
				returnList.add(current);
			}	
		}
		return returnList;
	}

	/**
	 * Provides access to the List holding this met model's PrecipElements,
	 * rebuilding it first when it is stale or empty.
	 * 
	 * @return List - the list of PrecipElements for this met model.
	 * @see PrecipElement
	 */


	public synchronized List getPrecipElements()
	{

		// The list is rebuilt when marked stale or when it is empty, so an empty list is rebuilt
		// on every call.
		if (precipStale || (precipElements.size() < 1))
		{

			precipElements.clear();
			MetSubbasin element = null;
			for (Iterator i = elements.iterator(); i.hasNext(); )
			{
				element = (MetSubbasin) i.next();
				// Elements missing a precipitation part are attached while the list is rebuilt, so
				// the list covers every element whenever a controller exists.
				if (element.getPrecipElement() == null && precipController != null)
				{
					element.attachPrecipitation(precipController);
				}
				if (element.getPrecipElement() != null)
				{
					precipElements.add(element.getPrecipElement());
				}
			}
			setPrecipStale(false);
		}

		return precipElements;

	}



	/**
	 * Provides access to the List holding this met model's snow elements,
	 * rebuilding it first when it is stale or empty.
	 * 
	 * @return List - the List of snow elements held by this model
	 */


	public synchronized List getSnowElements()
	{
		// Same rebuild rule as the precipitation list: stale or empty triggers it, attaching
		// missing snow parts.
		if (snowStale || (snowElements.size() < 1))		
		{
			snowElements.clear();
			MetSubbasin element = null;
			for (Iterator i = elements.iterator(); i.hasNext(); )
			{
				element = (MetSubbasin) i.next();
				if (element.getSnowElement() == null && snowController != null)
				{
					element.attachSnow(snowController);
				}
				if (element.getSnowElement() != null)
				{
					snowElements.add(element.getSnowElement());
				}
			}
			setSnowStale(false);
		}

		return snowElements;
	}



	/**
	 * Provides access to the List holding this met model's EvapElements,
	 * rebuilding it first when it is stale or empty.
	 *
	 * @return List - the list of evapotranspiration elements held by this controller
	 * @see EvapElement
	 */

	public synchronized List getEvapElements()
	{
		// Same rebuild rule for evapotranspiration parts.
		if (evapStale || (evapElements.size() < 1))		
		{
			evapElements.clear();
			MetSubbasin element = null;

			for (Iterator i = elements.iterator(); i.hasNext(); )
			{
				element = (MetSubbasin) i.next();

				if (element.getEvapElement() == null && evapController != null)
				{
					element.attachEvapotranspiration(evapController);
				}
				if (element.getEvapElement() != null)
				{
					evapElements.add(element.getEvapElement());
				}
			}
			setEvapStale(false);
		}
		return evapElements;
	}

	/**
	 * Provides access to the List holding this met model's Shortwave Radiation Elements,
	 * rebuilding it first when it is stale or empty.
	 * 
	 * @return List - the list of Radiation objects held by this model
	 * @see Radiation
	 */

	public synchronized List getShortWaveElements()
	{
		// Same rebuild rule for short wave parts.
		if (isShortWaveStale() || (shortWaveElements.size() < 1))		
		{
			shortWaveElements.clear();

			MetSubbasin element = null;

			for (Iterator i = elements.iterator(); i.hasNext(); )
			{
				element = (MetSubbasin) i.next();

				if (element.getShortWaveElement() == null && shortWaveController != null)
				{
					element.attachRadiation(shortWaveController);
				}

				if (element.getShortWaveElement() != null)
				{
					shortWaveElements.add(element.getShortWaveElement());
				}
			}
			setShortWaveStale(false);
		}

		return shortWaveElements;
	}


	/**
	 * Provides access to the List holding this met model's Longwave radiation elements,
	 * rebuilding it first when it is stale or empty.
	 * 
	 * @return List - the list of Radiation objects held by this model
	 * @see Radiation
	 */

	public synchronized List getLongWaveElements()
	{

		// Same rebuild rule for long wave parts.
		if (isLongWaveStale() || (longWaveElements.size() < 1))		
		{

			longWaveElements.clear();

			MetSubbasin element = null;

			for (Iterator i = elements.iterator(); i.hasNext(); )
			{
				element = (MetSubbasin) i.next();

				if (element.getLongWaveElement() == null && longWaveController != null)
				{
					element.attachRadiation(longWaveController);
				}

				if (element.getLongWaveElement() != null)
				{
					longWaveElements.add(element.getLongWaveElement());
				}
			}
			setLongWaveStale(false);
		}

		return longWaveElements;
	}



	/**
	 * Return whether this model or any of its controllers needs a compute.
	 * 
	 * @return true if any of the controllers needs compute
	 *
	 */



	public boolean computeIsNeeded(boolean includeComputeFlag, String gage)
	{

		// A dirty model always needs a compute, whatever its controllers say.
		if (super.computeDirty())
		{
			return true;
		}

		// A missing controller raises NullPointerException and is skipped, so absent controllers
		// count as needing no compute.
		try
		{
			if (precipController.isComputeNeeded(includeComputeFlag, gage))
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (snowController.isComputeNeeded(includeComputeFlag, gage))
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (evapController.isComputeNeeded(includeComputeFlag, gage))
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (shortWaveController.isValidFor(includeComputeFlag, gage))
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (!longWaveController.isValidFor(includeComputeFlag, gage))
			{
				return false;
			}

			return true;
		}
		catch (NullPointerException npe)
		{
		}

		return false;
	}

	/**
	 * Return whether precip computations using the given subbasin list are needed.
	 * 
	 * @param considerComputeDirty boolean - true to check the compute dirty field
	 * @param subbasins List containing the names of the subbasins being checked
	 * @param gageName String passed to the precip controller
	 * @return boolean - true to compute
	 */

	public boolean isPrecipComputeNeeded(boolean considerComputeDirty,
		List subbasins, String gageName)
	{
		// A dirty model needs a compute; otherwise only the precipitation controller decides, and
		// only for the named elements that exist.
		if (super.computeDirty())
		{
			return true;
		}

		List elementList = findElements(subbasins);

		if (precipController != null)
		{
			if (precipController.isComputeNeeded(considerComputeDirty,
				elementList, gageName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Return whether any of the named elements needs to compute. Elements are
	 * only checked when considerComputeDirty is true.
	 * 
	 * @param considerComputeDirty boolean - true to check the compute dirty field
	 * @param subbasins List containing the names of the subbasins being checked
	 * @param gageName String passed to the elements
	 * @return boolean - true to compute
	 */

	public boolean isElementComputeNeeded(boolean considerComputeDirty,
		List subbasins, String gageName)
	{
		// A dirty model always returns true; otherwise elements are checked only when
		// considerComputeDirty is set, and unknown names are skipped.
		if (super.computeDirty())
		{
			return true;
		}

		MetSubbasin element = null;
		String name = null;

		for (Iterator it = subbasins.iterator(); it.hasNext(); )
		{
			name = (String) it.next();
			element = findElement(name);

			try
			{
			if (considerComputeDirty && element.isComputeDirty(gageName))
			{
				return true;
			}
			}
			catch (NullPointerException npe)
			{
			}
		}
		return false;
	}

	/**
	 * Return whether the meteorology model, its controllers, or its contained
	 * subbasins have unsaved changes.
	 * 
	 * @return true if the model or its constituent are dirty.
	 */

	@Override
	public synchronized boolean modelDirty()
	{

		if (super.modelDirty())
		{
			return true;
		}

		// A stale element list counts as an unsaved change, since the saved file is written from
		// those lists.
		if (precipStale || evapStale || snowStale || isShortWaveStale() ||
			isLongWaveStale() )
		{
			return true;
		}

		// The gage context counts only for the gage based methods; its changes do not matter to
		// the other methods.
		if ((getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES) || getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE) ||
			getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE)) && precipGages != null)
		{
			if (precipGages.isModelDirty())
			{
				return true;
			}
		}

		try
		{
			if (precipController.isModelDirty())
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{	
		}

		try
		{
			if (snowController.isChanged())
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (evapController.isModelDirty())
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (getShortWaveController().isModelDirty())
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		try
		{
			if (getLongWaveController().isModelDirty())
			{
				return true;
			}
		}
		catch (NullPointerException npe)
		{
		}

		// Any dirty element makes the whole model dirty.
		MetSubbasin element = null;

		for (Iterator it = elements.iterator(); it.hasNext(); )
		{
			element = (MetSubbasin) it.next();
			if (element.isModelDirty())
			{
				return true;	
			}
		}	
		return false;
	}	

	/**
	 * Returns the number of invalid inputs reported by the controllers
	 * of this model for the given list.
	 */


	public int countInvalidInputs(List gage)
	{
		// The precipitation count is assigned, not added, so it must come first; the other
		// controllers add to it.
		int invalid = 0;

		if (precipController != null)
		{
			invalid = precipController.countInvalidInputs(gage);
		}

		if (snowController != null)
		{
			invalid += snowController.countInvalidInputs(gage);
		}

		if (evapController != null)
		{
			invalid += evapController.countInvalidInputs(gage);
		}

		if (getLongWaveController() != null)
		{
			invalid += getLongWaveController().getWarningCount(gage);
		}

		if (getShortWaveController() != null)
		{
			invalid += getShortWaveController().getWarningCount(gage);
		}		

		return invalid;
	}	

	/**
	 * Set the Optimizer Run Settings object to be used with this model.
	 * 
	 * @param settings the run settings 
	 */
	public void setRunSettings(OptimizerConfig settings)
	{
		runSettings = settings;
	}

	/**
	 * Get the Optimizer Run Settings object to be used with this model.
	 * 
	 * @return OptimizerConfig the settings object held by this model.
	 */
	private OptimizerConfig getRunSettings()
	{
		return runSettings;
	}

	/**
	 * Process the gridded precipitation for the given subbasins, when the
	 * gridded precipitation method is used.
	 * 
	 * @param subbasinList the list of subbasins for which precip will be
	 * computed
	 * @param startTime the time of the step
	 * @param interval the computational interval, in minutes
	 * @return int - 0 on success, negative on failure
	 */

	public int computeGriddedPrecip(List subbasinList, HecTime startTime,
		int interval)
	{

		int success = 0;

		// Only the GRIDDED method processes anything; for every other method this returns 0.
		if ( (getPrecipMethod()).equals(PrecipMethod.GRIDDED))
		{
			success = ((GriddedPrecip2) precipController).processPrecipList(subbasinList,
				startTime, interval);

			if (success < 0)		  
			{
				return success;
			}
		}
		return success;
	}	

	/**
	 * Compute controllers for which compute requires only a time step
	 * through the controller.
	 * 
	 * @param subbasinList - List of MetSubbasins
	 * @param stepNumber - number of the time step being computed
	 * @param computeTime - HecTime object holding the date/time for the time step
	 * @param currentMinute - minutes passed to the controllers
	 * @return success code; 0 on success, negative on failure
	 */

	public int computeStep(List subbasinList, int stepNumber, 
		HecTime computeTime, int currentMinute)
	{
		int success = 0;

		// Load order per step: gridded snow, short wave, then ET. Any negative result stops the
		// step; the ET result is returned as is.
		if (getSnowMethod().isGridded())
		{
			success = ((GriddedSnowController) snowController).computeGridded(subbasinList, computeTime, currentMinute);

			if (success < 0)
			{
				return success; 
			}
		}

		if (getShortWaveController() != null)
		{
			success = getShortWaveController().applyUntilFailure(subbasinList, stepNumber, computeTime, currentMinute);
			if (success < 0)
			{
				return success;
			}
		}

		if (evapController != null)
		{
			success = evapController.loadStep(subbasinList, computeTime, currentMinute);
		}
		return success;
	}


	/**
	 * Compute controllers for which compute requires only a time step
	 * through the controller.
	 * 
	 * @param subbasinList - List of MetSubbasins
	 * @param stepNumber - number of the time step being computed
	 * @param computeTime - HecTime object holding the date/time for the time step
	 * @param currentMinute - minutes passed to the controllers
	 * @return success code; 0 on success, negative on failure
	 */

	public int computeStepAll(List subbasinList, int stepNumber, 
		HecTime computeTime, int currentMinute)
	{
		int success = 0;

		// Per step order: gridded precipitation, short wave, long wave, gridded snow, ET. Each
		// negative result stops the step, so later controllers do not run on a failed step.
		if ((getPrecipMethod()).equals(PrecipMethod.GRIDDED))		
		{
			success = ((GriddedPrecip2) precipController).processPrecipList(subbasinList, 
				computeTime, currentMinute);

			if (success < 0)
			{
				return success; 
			}
		}

		if (getShortWaveController() != null)
		{
			success = getShortWaveController().applyToBasins(subbasinList, stepNumber,
				computeTime, currentMinute);
			if (success < 0)
			{
				return success;
			}
		}

		if (getLongWaveController() != null)
		{
			success = getLongWaveController().applyToBasins(subbasinList, stepNumber,
				computeTime, currentMinute);

			if (success < 0)
			{
				return success;
			}
		}

		if (getSnowMethod().isGridded())
		{
			success = ((GriddedSnowController) snowController).computeForBasins(subbasinList, computeTime, currentMinute);
			if (success < 0)
			{
				return success; 
			}
		}

		if (evapController != null)
		{
			success = evapController.computeStep(subbasinList, stepNumber, computeTime, currentMinute);
		}
		return success;

	}



	/**
	 * Compute controllers for which compute requires only a time step
	 * through the controller.
	 * 
	 * @param subbasinList - List of MetSubbasins
	 * @param stepNumber - number of the time step being computed
	 * @param computeTime - HecTime object holding the date/time for the time step
	 * @param currentMinute - minutes passed to the controllers
	 * @return success code; 0 on success, negative on failure
	 */

	public int computeStepAlt(List subbasinList, int stepNumber, 
		HecTime computeTime, int currentMinute)
	{
		int success = 0;

		// Same order as computeStepAll but calling the finish step of each controller; gridded
		// precipitation uses processAreaList here.
		if ( (getPrecipMethod()).equals(PrecipMethod.GRIDDED))	
		{
			success = ((GriddedPrecip2) precipController).processAreaList(subbasinList,
				computeTime, currentMinute);

			if (success < 0)			
			{
				return success; 
			}
		}

		if (getShortWaveController() != null)
		{
			success = getShortWaveController().applyToElements(subbasinList, stepNumber,
				computeTime, currentMinute);
			if (success < 0)
			{
				return success;
			}
		}

		if (getLongWaveController() != null)
		{
			success = getLongWaveController().applyToElements(subbasinList, stepNumber, computeTime, currentMinute);
			if (success < 0)
			{
				return success;
			}
		}

		if (getSnowMethod().isGridded())
		{
			success = ((GriddedSnowController) snowController).computeForElements(subbasinList, computeTime, currentMinute);
			if (success < 0)
			{
				return success; 
			}
		}

		if (evapController != null)
		{
			success = evapController.finishStep(subbasinList, stepNumber, computeTime, currentMinute);
		}
		return success;

	}

	/**
	 * Returns the grid information of the precipitation controller, or that of
	 * the snow controller when the precipitation controller has none.
	 */

	public GridInfo getGridInfo()
	{

		// The snow controller's grid is used only when the precipitation controller has none.
		GridInfo info = getPrecipController().getGridInfo();
		if (info == null)
		{
			info = getSnowController().getGridInfo();
		}
		return info;

	}

	public String getGridSource()
	{
		return getPrecipController().getGridSource();
	}

	/**
	 * Compare the list of basin model names in this object with the
	 * actual elements in the named basins. Remove any elements
	 * no longer in any model in use.
	 */

	public synchronized void syncBasinModels()
	{
		String name = null;

		// Each stored basin model is first included again, so elements for new subbasins are
		// created before unused ones are removed.
		for (int i = 0; i < basinModelNames.size(); i++)
		{
			name = (String) basinModelNames.get(i);
			setBasinModelIncluded(name, true);
		}

		List existingElements = new ArrayList();

		MetSubbasin element = null; 
		String elementName = null;
		String modelName = null;
		List subbasinList = null;


		for (int i = 0; i < basinModelNames.size(); i++)
		{

			modelName = (String) basinModelNames.get(i);

			subbasinList = null;

			// The current basin is read from the open project instead of by name, so unsaved
			// subbasins in it are counted.
			if (DataManager.currentProject().basin() !=  null)
			{
				if (DataSettings.nameComparator().equals(DataManager.currentProject().basin().name(), modelName))
				{
					subbasinList = NameUtil.subbasinNames(DataManager.currentProject().basin());
				}
				else
				{
					subbasinList = NameUtil.subbasinNamesForModel(modelName);
				}
			}
			else
			{
				subbasinList = NameUtil.subbasinNamesForModel(modelName);
			}


			for (int j = 0; j < subbasinList.size(); j++)
			{
				elementName = (String) subbasinList.get(j);
				if (!existingElements.contains(elementName))
				{
					existingElements.add(elementName);
				}
			}		
		}

		// Removal runs over a copy, since removeElement changes the live list.
		List copies = new ArrayList(elements);

		int count = copies.size();

		for (int i = 0; i < count; i++)
		{
			element = (MetSubbasin) copies.get(i);
			// Elements are matched with contains, so this test is exact, unlike the comparator
			// used elsewhere.
			if (!existingElements.contains(element.getName()))
			{
				removeElement(element);
			}
		}
	}


	/**
	 * Adds the named basin model to this model and creates elements for its
	 * subbasins, or removes it and removes the elements no longer contained in
	 * any remaining basin model.
	 */

	public synchronized void setBasinModelIncluded(String name, boolean isIncluded)
	{
		if (isIncluded)
		{
			boolean found = false;
			String oldName = null;

			for (int i = 0; i < basinModelNames.size(); i++)
			{
				oldName = (String) basinModelNames.get(i);
				if (DataSettings.nameComparator().compare(oldName, name) == 0)
				{
					found = true;
					break;

				}
			}

			// Only a new name dirties the model, but elements are created for the model's
			// subbasins in both cases.
			if (!found)
			{
				basinModelNames.add(name);
				setModelDirty(true);
			}

			List subbasinList = null;

			if (DataManager.currentProject().basin() != null)
			{
				if (DataSettings.nameComparator().equals(DataManager.currentProject().basin().name(), name))
				{
					subbasinList = NameUtil.subbasinNames(DataManager.currentProject().basin());
				}
				else
				{
					subbasinList = NameUtil.subbasinNamesForModel(name);
				}
			}
			else
			{
				subbasinList = NameUtil.subbasinNamesForModel(name);
			}

			MetSubbasin element = null;

			if (subbasinList.size() > 0)
			{
				for (int i = 0; i < subbasinList.size(); i++)
				{
					oldName = (String) subbasinList.get(i);

					element = findElement(oldName);
					if (element == null)
					{
						addElement(oldName);
					}
				}
			}
		}
		else
		{
			boolean found = false;
			String oldName = null;

			for (int i = 0; i < basinModelNames.size(); i++)
			{
				oldName = (String) basinModelNames.get(i);
				if (DataSettings.nameComparator().compare(oldName, name) == 0)
				{
					basinModelNames.remove(i);
					setModelDirty(true);
					found = true;
					break;
				}
			}


			if (found)
			{
				// When the last basin model goes, every element is removed, always taking the last
				// one so indexes stay valid.
				if (basinModelNames.size() < 1)
				{
					int count = elements.size();

					for (int i = 0; i < count; i++)
					{
						MetSubbasin element = (MetSubbasin) elements.get(elements.size() - 1);	
						removeElementByName(element.getName());
					}
				}
				else
				{
					// Otherwise only subbasins of the removed model that no remaining model still
					// contains are removed.
					List noLongerContained = new ArrayList();

					List subbasinList = null;	

					if (DataManager.currentProject().basin() != null)
					{
						if (DataSettings.nameComparator().equals(DataManager.currentProject().basin().name(), name))
						{
							subbasinList = NameUtil.subbasinNames(DataManager.currentProject().basin());
						}
						else
						{
							subbasinList = NameUtil.subbasinNamesForModel(name);
						}
					}
					else
					{
						subbasinList = NameUtil.subbasinNamesForModel(name);
					}


					for (int i = 0; i < subbasinList.size(); i++)
					{
						noLongerContained.add((String) subbasinList.get(i));
					}

					List theseSubbasins = null;
					String modelName = null;
					String stillContained = null;
					String currentName = null;
					for (int i = 0; i < basinModelNames.size(); i++)
					{

						theseSubbasins = null;
						modelName = (String) basinModelNames.get(i);

						if (DataManager.currentProject().basin() != null)
						{
							if (DataSettings.nameComparator().equals(DataManager.currentProject().basin().name(), modelName))
							{
								theseSubbasins = NameUtil.subbasinNames(DataManager.currentProject().basin());
							}
							else
							{
								theseSubbasins = NameUtil.subbasinNamesForModel(modelName);
							}
						}
						else
						{
							theseSubbasins = NameUtil.subbasinNamesForModel(modelName);
						}

						for (int j = 0; j < theseSubbasins.size(); j++)
						{
							stillContained = (String) theseSubbasins.get(j);
							for (int k = 0; k < noLongerContained.size(); k++)
							{
								currentName = (String) noLongerContained.get(k);	
								if (DataSettings.nameComparator().compare(currentName, stillContained) == 0)
								{
									noLongerContained.remove(currentName);
									break;
								}
							}
						}
					}

					if (noLongerContained.size() > 0)
					{
						for (int i = 0; i < noLongerContained.size(); i++)
						{
							removeElementByName((String) noLongerContained.get(i));
						}
					}
				}
			}	
		}
	}

	public int renameBasinModel(String oldName, String newName)
	{
		int success = 0;
		String basinModel = null;
		for (Iterator it = basinModelNames.iterator(); it.hasNext(); )
		{
			basinModel = (String) it.next();
			if (DataSettings.nameComparator().equals(basinModel, oldName))
			{				
				// The matched name is removed by its stored spelling.
				it.remove();
				basinModelNames.add(newName);
				success = 1;
				setModelDirty(true);	

				break;
			}
		}
		return success;
	}

	/**
	 * Remove precipitation gages that have no time series in the data store,
	 * then return a count (0 if none removed).
	 */

	public int removeUnusedPrecipGages()
	{
		int count = 0;
		if (precipGages != null)
		{
			List gages = new ArrayList(precipGages.getGages());

			DataStore store = DataManager.getDataStore();
			Gage gage = null;

			// Iteration runs over a copy because gages are removed from the context inside the
			// loop.
			for (int i = 0; i < gages.size(); i++)
			{
				gage = (Gage) gages.get(i);

				if (store.findGage(gage.getName(), TimeSeriesGageType.PRECIP_GAGE) == null)
				{
					precipGages.removeGage(gage.getName());
					count++;
				}	
			}
			return count;
		}
		else
		{
			return count;
		}

	}


	public synchronized MetSubbasin addElement(String name)
	{
		MetSubbasin element = null;

		// A duplicate name is reported and null returned, so each name has at most one element.
		if (containsElement(name))
		{
			ErrorProcessor.notifyError(20350,
				new Object[] {name},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		try
		{
			// A NullPointerException while building the element is reported and null returned,
			// leaving the model unchanged.
			element = new MetSubbasin(name, this);
		}
		catch (NullPointerException npe)
		{
			ErrorProcessor.notifyError(20351,
				new Object[] {name},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		elements.add(element);
		elementListeners.add(new PropertyReloader(this, element));

		// The new element is attached to every current controller and each list is marked stale,
		// so it appears on next read.
		if (precipController != null)
		{
			element.attachPrecipitation(precipController);
			setPrecipStale(true);
		}

		if (snowController != null)
		{
			element.attachSnow(snowController);
			setSnowStale(true);
		}

		if (evapController != null)
		{
			element.attachEvapotranspiration(evapController);
			setEvapStale(true);
		}

		if (getShortWaveController() != null)
		{
			element.attachRadiation(getShortWaveController());
			setShortWaveStale(true);
		}

		if (getLongWaveController() != null)
		{
			element.attachRadiation(getLongWaveController());
			setLongWaveStale(true);
		}

		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).elementAdded(element);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
		return element;
	}


	public int removeElementByName(String elementName)
	{
		int success = 0;
		MetSubbasin element = findElement(elementName);

		if (element == null)
		{
			return -1;
		}
		else
		{
			success = removeElement(element);	
		}
		return success;
	}


	public synchronized int removeElement(MetSubbasin element)
	{
		// An element not in the list returns -1 and nothing else changes.
		if (elements.remove(element))
		{
			if (precipController != null)
			{
				setPrecipStale(true);
			}
	
			if (snowController != null)
			{
				setSnowStale(true);
			}
	
			if (evapController != null)
			{
				setEvapStale(true);
			}
	
			if (getShortWaveController() != null)
			{
				setShortWaveStale(true);
			}
	
			if (getLongWaveController() != null)
			{
				setLongWaveStale(true);
			}

			// Only the first listener watching this element is released.
			for (Iterator it = elementListeners.iterator(); it.hasNext(); )
			{
				PropertyReloader reloader = (PropertyReloader) it.next();

				if (reloader.subbasin.equals(element))
				{
					it.remove();
					reloader.detach();
					reloader = null;

					break;
				}
			}
	
			List takers = null;
	
			synchronized(listeners)
			{
				takers = new ArrayList(listeners);
			}
	
			for (Iterator j = takers.iterator(); j.hasNext();)
			{
				try
				{
					((MetModel) ((ModelChangeListener) j.next())).elementRemoved(element);
				}
				catch (ClassCastException cce)
				{
					;
				}
			}
	

			return 0;
		}
		else
		{
			return -1;
		}
	}	

	/**
	 * Change the name of an element in this model and notify listeners.
	 * Code will not rename an element to the name of an existing
	 * element. When the element is still referenced by a basin model
	 * of the project, a new element with the new name is added instead.
	 *
	 * @param existingName - the name of the element to be renamed.
	 * @param newName - the name to change it to.
	 */
	public synchronized int renameElementTo(String existingName,
		String newName)
	{
		int success = 0;

		MetSubbasin oldElement = findElement(existingName);

		if (oldElement == null)
		{
			ErrorProcessor.notifyError(20360,
				new Object[] {existingName, name},
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			success = -1;
		}

		else if (containsElement(newName))
		{
			ErrorProcessor.notifyError(20361,
				new Object[] {newName, name},
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			success = -2;
		}

		// Basin references are counted before any change, since the branches below depend on
		// whether the old name is still used.
		int projectRefs = countBasinReferences(existingName);

		if (success != -1)
		{
			// When the new name already exists, the old element is removed only if no basin model
			// still names it; -2 is returned either way.
			if (success == -2)
			{
				if (projectRefs == 0)
				{						
					removeElement(oldElement);
					oldElement = null;	
				}
				return success;
			}
			else
			{
				// An element no basin model references is renamed in place and every list is
				// marked stale.
				if (projectRefs == 0)
				{
					oldElement.rename(newName);
					setPrecipStale(true);
					setEvapStale(true);
					setSnowStale(true);
					setShortWaveStale(true);
					setLongWaveStale(true);
	
					setModelDirty(true);
		
					List takers = null;
		
					synchronized (listeners)
					{
						takers = new ArrayList(listeners);
					}
		
					for (Iterator j = takers.iterator(); j.hasNext();)
					{
						try
						{
							((MetModel) ((ModelChangeListener) j.next())).elementRenamed(
								existingName, newName);
						}
						catch (ClassCastException cce)
						{
							;
						}
					}
					return success;
				}
	
				// An element still referenced keeps its old name; a new element with the new name
				// is created and takes copies of the old element's parts.
				MetSubbasin newElement = new MetSubbasin(newName, this);
		
				elements.add(newElement);
				elementListeners.add(new PropertyReloader(this, newElement));
	
				if (precipController != null)
				{
					newElement.attachPrecipitation(precipController, oldElement.getPrecipElement());
					setPrecipStale(true);
				}
			
				if (snowController != null)
				{
					newElement.attachSnow(snowController, oldElement.getSnowElement());
					setSnowStale(true);
				}
			
				if (evapController != null)
				{
					newElement.attachEvapotranspiration(evapController, oldElement.getEvapElement());
					setEvapStale(true);
				}
			
				if (getShortWaveController() != null)
				{
					newElement.attachRadiation(getShortWaveController(), oldElement.getShortWaveElement());
					setShortWaveStale(true);
				}
			
				if (getLongWaveController() != null)
				{
					newElement.attachRadiation(getLongWaveController(), oldElement.getLongWaveElement());
					setLongWaveStale(true);
				}

				setModelDirty(true);
	
				List takers = null;
	
				synchronized(listeners)
				{
					takers = new ArrayList(listeners);
				}
	
				for (Iterator j = takers.iterator(); j.hasNext();)
				{
					try
					{
						((MetModel) ((ModelChangeListener) j.next())).elementAdded(newElement);
					}
					catch (ClassCastException cce)
					{
						;
					}
				}
			}
		}
		return success;
	}

	/**
	 * Update the met elements for the given basin elements, creating missing
	 * elements and attaching the controllers, then refresh the element lists.
	 *
	 * @param subbasinList - the updated basin elements.
	 */

	public synchronized void updateSubbasins(List subbasinList)
	{
		// A single entry and many entries do the same work; each subbasin is updated, then all
		// lists are refreshed.
		if (subbasinList.size() == 1)
		{
			BasinElement newBasin = (BasinElement) subbasinList.get(0);
			updateSubbasin(newBasin);
		}
		else
		{
			for (int i = 0; i < subbasinList.size(); i++)
			{
				BasinElement newBasin = (BasinElement) subbasinList.get(i);
				updateSubbasin(newBasin);
			}
		}

		getPrecipElements();
		getEvapElements();
		getSnowElements();
		getShortWaveElements();
		getLongWaveElements();

	}

	private void updateSubbasin(BasinElement newBasin)
	{
		// Only subbasins get met elements; other basin element types are ignored.
		if (newBasin.getComponentType().equals(ComponentType.SUB_BASIN))
		{
			;  // do nothing
		}
		else
		{
			return;  // do nothing
		}	

		MetSubbasin element = findElement(newBasin.getName());

		if (element == null)
		{
			element = addElement(newBasin.getName());
		}
		else
		{
			;  // do nothing
		}	

		element.setBasin((BasinModel) newBasin);


		if (element != null)
		{	
			if (newBasin.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				// When attachComputationSet is true, precipitation and snow parts are not
				// attached.
				if (((BasinModel) newBasin).attachComputationSet())
				{
					; // precip and snow are not attached
				}

				else
				{
					// Precipitation is attached only when the method is not NONE.
					if (element.getPrecipElement() == null && precipController != null
						&& (!getPrecipMethod().equals(PrecipMethod.NONE)))
					{
						element.attachPrecipitation(precipController);
						// Newly attached parts are marked clean so attaching alone does not count
						// as an unsaved change.
						try
						{
							element.getPrecipElement().setDerived(false);
						}
						catch (NullPointerException npe)
						{
						}
						setPrecipStale(true);
					}

					if (snowController != null)
					{
						if (element.getSnowElement() == null)
						{
							element.attachSnow(snowController);
							try
							{
								element.getSnowElement().setDerived(false);
							}
							catch (NullPointerException npe)
							{
							}
							setSnowStale(true);
						}
					}
				}
			
				if (evapController != null)
				{
					if (element.getEvapElement() == null)
					{
						element.attachEvapotranspiration(evapController);
						try
						{
							element.getEvapElement().setDerived(false);
						}
						catch (NullPointerException npe)
						{
						}
						setEvapStale(true);
					}
				}
			
				if (getShortWaveController() != null)
				{
					if (element.getShortWaveElement() == null)
					{
						element.attachRadiation(getShortWaveController());
						try
						{
							element.getShortWaveElement().setDerived(false);
						}
						catch (NullPointerException npe)
						{
						}
						setShortWaveStale(true);
					}
				}
			
				if (getLongWaveController() != null)
				{
					if (element.getLongWaveElement() == null)
					{
						element.attachRadiation(getLongWaveController());
						try
						{
							element.getLongWaveElement().setDerived(false);
						}
						catch (NullPointerException npe)
						{
						}
						setLongWaveStale(true);
					}
				}
			}
		}
	}

	/**
	 * Get the monthly evaporation values for the given subbasin,
	 * if the monthly evaporation method is set for the model. 
	 * Otherwise, returns null.
	 * 
	 * @param name String - the name of the subbasin.
	 * @return the monthly evaporation values.
	 */
	public MonthlyEvapValues getMonthlyEvapForBasin(String name)
	{
		MonthlyEvapValues values = null;

		if (evapController == null)
		{
			return values;
		}

		// Values exist only for the monthly method; other methods return null, and listeners are
		// told only when values are found.
		if ( (evapController.getMethod()).equals(EvapotransMethod.MONTHLY_EVAP))
		{
			values = ((MonthlyEvap) evapController).getValues(name);

			if (values != null)
			{
				List takers = null;

				synchronized(listeners)
				{
					takers = new ArrayList(listeners);
				}

				for (Iterator j = takers.iterator(); j.hasNext();)
				{
					try
					{
						((MetModel) ((ModelChangeListener) j.next())).setLabel(name);
					}
					catch (ClassCastException cce)
					{
						;
					}
				}
				return values;
			}
			else
			{
				return values;
			}
		}
		else
		{
			return null;
		}	
	}


	/**
	 * Compute this meteorology model.
	 * 
	 * @return int - the HMS error code (0 on success) for the computation.
	 */

	public int computeAll(boolean timeSeries, HecTime currentTime, String gage)
	{
 		// A null list means the whole model; computeBasinsAt then refreshes from the first
 		// element.
 		List subbasinList = null;
		return computeBasinsAt(subbasinList, timeSeries, currentTime, gage);
	}

	/**
	 * Compute this meteorology model for the given list of subbasins.
	 * 
	 * @param subbasinList List - the basin elements to use in the computation.
	 * @param timeSeries true to force the computation
	 * @param currentTime - the time compared with the last modified time
	 * @param gage - passed to the controllers
	 * 
	 * @return int - the HMS error code (0 on success) for the computation.
	 */

	public int computeBasinsAt(List subbasinList, boolean timeSeries,
		HecTime currentTime, String gage)
	{
		int returnValue = 0;

		// Without a precipitation controller nothing is computed and -1 is returned.
		if (precipController == null)
		{
			return -1;
		}

		RadiationController shortWave = getShortWaveController();

		if (subbasinList == null)
		{
			// With no list only the first element is used to refill the element lists.
			returnValue = refreshFirstElement();
		}
		else
		{		
			returnValue = refreshSubbasinElements(subbasinList);
		}

		if (returnValue < 0)
		{
			return returnValue;
		}
	
		// Any validation problem stops the compute before controllers are marked dirty.
		int count = validateBasins(subbasinList);
		if (count > 0)
		{
			return -1;  // stop
		}

		List elementList = (subbasinList == null) ? copyElements() : findElementsForBasins(subbasinList);

		// A forced run or a model modified after currentTime marks all four parts dirty; otherwise
		// each controller marks itself only when it reports new data.
		if (timeSeries || lastModTime().greaterThan(currentTime))
		{
			setPrecipComputeDirty(elementList, true);

			setRadiationComputeDirty(elementList, true);

			setSnowComputeDirty(elementList, true);

			setEvapComputeDirty(elementList, true);
		}
		else
		{
			if (precipController != null)
			{
				if (precipController.hasNewData(currentTime,
					copyElements(), gage))
				{
					setPrecipComputeDirty(elementList, true);
				}
			}
	
			if (snowController != null)
			{	
				if (snowController.isActiveAt(currentTime, elementList, gage))
				{
					setSnowComputeDirty(elementList, true);
				}
			}
	
			if (evapController != null)
			{
	 	   		if (evapController.hasNewData(currentTime, elementList, gage))
				{
					setEvapComputeDirty(elementList, true);
				}
			}

			if (shortWave != null)
			{
				if (shortWave.hasDataAt(currentTime, elementList, gage))
				{
					setRadiationComputeDirty(elementList, true);
				}
			}
		}

		// create and init listeners for elements

		Vector listeners = new Vector();
		ComputeListener compListener = null;
	
		int elementCount = precipElements.size();
		PrecipElement element = null;
	
		for (int i = 0; i < elementCount; i++)
		{
			element = (PrecipElement) precipElements.get(i);
			listeners.add(new ComputeListener(element, this));
		}
	
		if (shortWave != null)
		{
			elementCount = shortWaveElements.size();
			Radiation element2 = null;
			for (int i = 0; i < elementCount; i++)
			{
				element2 = (Radiation) shortWaveElements.get(i);
				listeners.add(new ComputeListener(element2, this));
			}
		}

		if (evapController != null)
		{
			elementCount = evapElements.size();
			EvapElement element3 = null;
			for (int i = 0; i < elementCount; i++)
			{
				element3 = (EvapElement) evapElements.get(i);
				listeners.add(new ComputeListener(element3, this));
			}
		}

		TimeSeriesListener dssListener = null;

		// The time series listener exists only while the gridded precipitation compute runs.
		if (precipController.getMethod().equals(PrecipMethod.GRIDDED))
		{
			dssListener = new TimeSeriesListener(this, (GriddedPrecip2)
				precipController);
		}

		if (timeSeries || (precipController.isComputeNeeded(true,
			copyElements(), gage)))
		{
			returnValue = precipController.compute(elementList, gage);
		}

		Thread.yield();

		if (dssListener != null)
		{
			dssListener.detach();
			dssListener = null;
		}

		// Short wave and ET compute only after the previous step returned 0.
		if (returnValue == 0 && shortWave != null)
		{
			if (timeSeries || (shortWave.isValidFor(true,
				elementList, gage)))
			{
				returnValue = shortWave.checkParameter(elementList, gage);
			}
		}

		if (returnValue == 0 && evapController != null)
		{
			if (timeSeries || (evapController.isComputeNeeded(true,
				elementList, gage)))
			{
				returnValue = evapController.compute(elementList, gage);
			}
		}



		Thread.yield();

		// The model is marked clean only on full success.
		if (returnValue == 0)
		{
			super.setComputeDirty(false);
		}

	

		int count2 = listeners.size();
		for (int i = 0; i < count2; i++)
		{
			compListener = (ComputeListener) listeners.get(i);
			compListener.detach();
		}

		return returnValue;

	}


	/**
	 * Compute this meteorology model for the given list of subbasins.
	 * When any controller uses a gridded method, the time series of the
	 * subbasins passing the attachComputationSet check is computed first.
	 * 
	 * @param subbasinList List - the basin elements to compute
	 * @param timeSeries true to force the computation
	 * @param endTime - the time compared with the last modified time
	 * @param gage - passed to the controllers
	 * @return int - an error/status code (0 on success)
	 */

	public int computeBasinsForward(List subbasinList, boolean timeSeries,
		HecTime endTime, String gage)
	{
		int returnValue = 0;

		// The missing data setting is passed to the controller before any compute reads gage data.
		applyMissingDataSetting();

		List elementList = findElementsForBasins(subbasinList);

		// Missing controllers are attached before validation, so validation sees every part.
		returnValue = refreshElementControllers(subbasinList);

		if (returnValue < 0)
		{
			return returnValue;
		}

		int count = validateBasins(subbasinList);
		if (count > 0)
		{
			return -1;  // don't compute
		}

		// A forced run or a model modified after endTime marks every named element dirty;
		// otherwise only controllers with new data are marked.
		if (timeSeries || lastModTime().greaterThan(endTime))
		{
			setElementsComputeDirty(elementList, true);
			// a forced run, or one after the model changed, computes the storm again, not the stored one
			setPrecipComputeDirty(elementList, true);
		}
		else
		{
			if (getPrecipController() != null)
			{
				if (getPrecipController().hasNewData(endTime,
					elementList, gage))
				{
					getPrecipController().setComputeDirty(elementList, true);
				}
			}

			if (getEvapController() != null)
			{
	 	   		if (getEvapController().hasNewData(endTime,
						elementList, gage))
				{
					getEvapController().setFlagForAll(elementList, true);
				}
			}

			if (getSnowController() != null)
			{	
				if (getSnowController().isActiveAt(endTime,
						elementList, gage))
				{
					getSnowController().setElementsReady(elementList, true);
				}
			}

			if (getShortWaveController() != null)
			{
				if (getShortWaveController().hasDataAt(endTime,
					elementList, gage))
				{
					getShortWaveController().setEnabledAll(elementList, true);
				}
			}

			if (getLongWaveController() != null)
			{
				if (getLongWaveController().hasDataAt(endTime,
					elementList, gage))
				{
					getLongWaveController().setEnabledAll(elementList, true);
				}
			}
		}

		// With any gridded method, subbasins that fail attachComputationSet are stepped through
		// the run time window before the precipitation compute.
		if (hasGriddedMethod())
		{
			List noDataBasins = new ArrayList();
			BasinModel basin = null;

			BasinElement source = null;

			for (Iterator it = subbasinList.iterator(); it.hasNext(); )
			{
				source = (BasinElement) it.next();
				if (source instanceof BasinModel)
				{
					basin = (BasinModel) source;

					if (!basin.attachComputationSet())
					{
						noDataBasins.add(basin);	
					}
				}
			}

			if (noDataBasins.size() > 0)
			{
				List timeSeriesElements = findElementsForBasins(noDataBasins);
				returnValue = computeTimeSeries(timeSeriesElements);
				if (returnValue < 0)
				{
					return returnValue;
				}
				Thread.yield();
			}
		}

		if (getPrecipController().isComputeNeeded(true,
			elementList, gage))
		{
			// Every element gets the same optimizer settings before precipitation computes.
			OptimizerConfig settings= getRunSettings();

			MetSubbasin element = null;

			for (Iterator it = elementList.iterator(); it.hasNext(); )
			{
				element = (MetSubbasin) it.next();
				element.setRunSettings(settings);
			}

			returnValue = getPrecipController().compute(elementList, gage);

			if (returnValue < 0)
			{
				return returnValue;
			}

			Thread.yield();
		}

		if (returnValue == 0)
		{
			super.setComputeDirty(false);
		}

		return returnValue;

	}

	/**
	 * Step through the run's time window, computing the gridded data of
	 * the given elements for each step.
	 * 
	 * @param subbasinList List - the MetSubbasins to compute
	 * @return int - a error/status code (0 on success) for the computation.
	 */

	public int computeTimeSeries(List subbasinList)
	{
		// The grid extent is needed before stepping; a failure stops before the precipitation
		// controller starts.
		int returnValue = computeGridExtent(subbasinList);

		if (returnValue < 0)
		{
			return returnValue;
		}

		getPrecipController().beginStepCompute(subbasinList);

		HecTime startTime = DataManager.getStartTime();
		HecTime endTime = DataManager.getEndTime();
		int timeInterval = DataManager.getTimeInterval();

		// The first step is one interval after the start time. Example: start 00:00, interval 60,
		// end 03:00 gives steps at 01:00, 02:00 and 03:00.
		HecTime computeTime = new HecTime(startTime);

		computeTime.addMinutes(timeInterval);

		int stepCount = 0;

		while (computeTime.lessThanEqualTo(endTime))
		{
			returnValue = computeGriddedPrecip(subbasinList, computeTime, timeInterval);

			if (returnValue < 0)
			{
				return returnValue;
			}

			// Step count and optimizer advance only move for gridded precipitation methods.
			if (getPrecipMethod().isGridded())
			{
				stepCount++;

				returnValue = getPrecipController().computeStep(subbasinList, 
					stepCount, computeTime, timeInterval);
			
				if (returnValue < 0)
				{
					return returnValue;
				}
				getRunSettings().advance();
			}

			// Listeners are told after each step, even when nothing gridded ran.
			endElementCompute(computeTime.dateAndTime());

			computeTime.addMinutes(timeInterval);

		}	

		// endStepCompute runs only on success; every failure has already returned.
		if (returnValue == 0)
		{
			getPrecipController().endStepCompute(subbasinList);
		}

		return returnValue;

	}


	/**
	 * Return true if any of the precipitation, radiation or
	 * evapotranspiration methods is gridded.
	 * 
	 * @return boolean - true if any of these methods is gridded.
	 */

	public boolean hasGriddedMethod()
	{
		if (getPrecipMethod().isGridded())
		{
			return true;
		}

		if (getLongWaveMethod().isGridded())
		{
			return true;
		}

		if (getShortWaveMethod().isGridded())
		{
			return true;
		}

		if (getEvapMethod().isGridded())
		{
			return true;
		}

		return false;
	}

	/**
	 * Passes the missing data setting of this model to the precipitation
	 * controller, for the methods that use it.
	 */

	public void applyMissingDataSetting()
	{

		MetMethod method = getPrecipController();

		// Only these four methods take the setting; others are left unchanged.
		if (method.getMethod().equals(PrecipMethod.INVERSE_DISTANCE))
		{
			((InverseDistanceMethod) method).setMissingDataToDefault(isMissingDataToDefault());	
		}
		else if (method.getMethod().equals(PrecipMethod.GRIDDED))
		{
			((GriddedPrecip2) method).setMissingDataToDefault(isMissingDataToDefault());	
		}
		else if (method.getMethod().equals(PrecipMethod.WEIGHTED_GAGES))
		{
			((WeightedGagesMethod) method).setMissingDataToDefault(isMissingDataToDefault());	
		}
		else if (method.getMethod().equals(PrecipMethod.SPECIFIED_AVERAGE))
		{
			((SpecifiedAverageMethod) method).setMissingDataToDefault(isMissingDataToDefault());	
		}
	}

	/**
	 * Pass the time window to the controllers only if computeEnabled is true.
 	 *
	 * @param startTime HecTime - beginning of the compute window
	 * @param endTime HecTime - end of the compute window
	 * @param timeInterval int - length of the interval, in minutes.
	 */

	public void computeIfEnabled(HecTime startTime, HecTime endTime, int timeInterval)
	{
		// Nothing is passed when computing is disabled.
		if (!isComputeEnabled())
		{
			return;   // do nothing
		}

		if (precipController != null)
		{
			precipController.computeTimeWindow(startTime, endTime, timeInterval);
		}

		if (snowController != null)
		{
			snowController.resetTimeWindow(startTime, endTime, timeInterval);
		}

		if (evapController != null)
		{
			evapController.computeTimeWindow(startTime, endTime, timeInterval);
		}

		if (shortWaveController != null)
		{
			shortWaveController.updateTimeWindow(startTime, endTime, timeInterval);
		}

		if (longWaveController != null)
		{
			longWaveController.updateTimeWindow(startTime, endTime, timeInterval);
		}
	}

	/**
	 * Set whether precipitation is attached to all subbasins when
	 * the element lists are refreshed.
	 *
	 * @param flag boolean - true to include all subbasins
	 */

	public void setIncludeAllBasins(boolean flag)
	{
		includeAllBasins = flag;
	}

	/**
	 * Check whether precipitation is attached to all subbasins when
	 * the element lists are refreshed.
	 *
	 * @return boolean - true to include all subbasins
	 */

	private boolean isIncludeAllBasins()
	{
		return includeAllBasins;
	}

	/**
	 * Set the grid cell file of the basin model the met model computes for; the gridded
	 * methods place the subbasins' cells from it. The precipitation grid keeps its own name.
	 * 
	 * @param name - the path of the grid cell file.
	 */
	public void setGridName(String name)
	{
		this.gridName = name;
	}

	/**
	 * Get the grid cell file of the basin model the met model computes for.
	 * 
	 * @return String - the path of the grid cell file.
	 */
	public String getGridName()
	{
		return gridName;
	}

	/**
	 * Return a DataIdentifierSet filled by all of the controllers of this model.
	 * 
	 * @return DataIdentifierSet - the set filled by the controllers.
	 */

		public DataIdentifierSet getMetDataSet()
		{
		DataIdentifierSet errors = new DataIdentifierSet();

		if (precipController != null)
		{
			precipController.addDataIdentifiers(errors);
		}

		if (evapController != null)
		{
			evapController.addDataIdentifiers(errors);
		}

		if (snowController != null)
		{
			snowController.addDataReferences(errors);
		}

		if (shortWaveController != null)
		{
			shortWaveController.applyParameters(errors);
		}

		if (longWaveController != null)
		{
			longWaveController.applyParameters(errors);
		}
		return errors;

	}

	/**
	 * Verify that the input subbasins contain the necessary
	 * information for their assigned controllers to compute, and that
	 * the radiation methods fit the evapotranspiration and snow methods.
	 *
	 * @param subbasins List - the subbasins to check.
	 * @return int - the number of problems found; 0 if all 
	 * subbasins OK.
	 */

	public int validateBasins(List subbasins)
	{
		// Every controller's problems are added up, then radiation methods are checked against the
		// ET and snow methods.
		int count = 0;
		List elements = (subbasins == null) ? copyElements() : findElementsForBasins(subbasins);
		count = precipController.validate(elements);

		if (snowController != null)
		{
			count += snowController.countRecords(elements);
		}

		if (evapController != null)
		{
			count += evapController.computeTotal(elements);
		}

		if (shortWaveController != null)
		{
			count += shortWaveController.validateAll(elements);
		}

		if (longWaveController != null)
		{
			count += longWaveController.validateAll(elements);
		}

		if (evapController != null)
		{
			// The gridded ET method needs gridded short and long wave radiation; NONE or no
			// controller counts as a problem.
			if (evapController.getMethod().equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH))
			{
				if (shortWaveController != null && !shortWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (!shortWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20373, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20369, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}

				if (longWaveController != null && !longWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (!longWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20374, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20370, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			else if (evapController.getMethod().equals(EvapotransMethod.PENMAN_MONTEITH))
			{
				if (shortWaveController != null && !shortWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (shortWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20375, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20369, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}

				if (longWaveController != null && !longWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (longWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20376, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20370, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			else if (evapController.getMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR))
			{
				if (shortWaveController != null && !shortWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (!shortWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20373, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20369, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			else if (evapController.getMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR))
			{
				if (shortWaveController != null && !shortWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (shortWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20375, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20369, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
		}

		if (snowController != null)
		{
			// Energy budget snow methods need both radiation bands, gridded exactly when the snow
			// method is gridded.
			if (snowController.getMethod().equals(SnowMethod.GRIDDED_ENERGY_BUDGET))
			{
				if (shortWaveController != null && !shortWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (!shortWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20377, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20371, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}

				if (longWaveController != null && !longWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (!longWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20378, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20372, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			else if (snowController.getMethod().equals(SnowMethod.ENERGY_BUDGET))
			{
				if (shortWaveController != null && !shortWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (shortWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20379, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20371, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}

				if (longWaveController != null && !longWaveController.getMethod().equals(RadiationMethod.NONE))
				{
					if (longWaveController.getMethod().isGridded())
					{
						count++;
						ErrorProcessor.notifyError(20380, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				else
				{
					count++;
					ErrorProcessor.notifyError(20372, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
		}

		// The success note is sent only when no problem was found.
		if (count == 0)
		{
			ErrorProcessor.notifyError(20364, new Object[] {name()},
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		return count;

	}

	/**
	 * Save the parameter and identification data for this model to the
	 * indicated HMS-format file.
	 * 
	 * @param fileName path for file to save the data in
	 * @return int - 0 on success, -1 errors reported.
	 */

	@Override
	public synchronized int saveValues(String fileName)
	{
		PrintWriter out = null;
		File file = null;
		String subbasinName = null;

		if (precipController == null)
		{
			return -1;
		}

		// Basin models are synced first so elements dropped from all basin models are not written.
		syncBasinModels();

		// An unchanged model is not rewritten and 0 is returned.
		if (!modelDirty())
		{
			return 0;
		}

		// A model that may not be saved reports a warning but still returns 0.
		if (!savePermitted())
		{
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return 0;
		}

		modelModified();

		file = new File(fileName);
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				;
			}
		}

		if (!file.canWrite())
		{
			ErrorProcessor.notifyError(20359, new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		try
		{
			out = new PrintWriter(new FileWriter(fileName));

			out.println("Meteorology: " + name);

			if ((description != null) && (description.length() > 0))
			{
				out.println("     Description: " + description);
			}

			if (lastModTime().isDefined())
			{
				HecTime modTime = NameUtil.toFileTime(lastModTime());
				out.println("     Last Modified Date: "+ modTime.date());
				out.println("     Last Modified Time: "+ modTime.time());
			}

			out.println("     Version: " + Version.versionString(3));

			// output the unit system

			if (unitSystem == 2)
			{
				out.println("     Unit System: Metric");
			}
			else
			{
				out.println("     Unit System: English");
			}

			if (missingDataToDefault)
			{
				out.println("     Set Missing Data to Default: Yes");
			}
			else
			{
				out.println("     Set Missing Data to Default: No");
			}

			out.println("     Precipitation Method: " + precipController.getMethodName());		

			if (shortWaveController != null)
			{
				out.println("     Short-Wave Radiation Method: " +
					shortWaveController.getMethod().toString());
			}

			if (longWaveController != null)
			{
				out.println("     Long-Wave Radiation Method: " +
					longWaveController.getMethod().toString());
			}

			if (snowController != null)
			{
				out.println("     Snowmelt Method: " +
					snowController.getMethod().toString());
			}

			if (evapController != null)
			{
				out.println("     Evapotranspiration Method: " +
					evapController.getMethod().toString());
			}

			if (allowEtWithPrecip)
			{
				out.println("     Allow ET with Precip: Yes");
			}

			if (basinModelNames.size() > 0)
			{
				for (Iterator it = basinModelNames.iterator(); it.hasNext(); )
				{
					subbasinName = (String) it.next();
					out.println("     Use Basin Model: " + subbasinName);
				}
			}

			// The header ends at "End:"; every list is rebuilt after it so the written blocks
			// cover every element.
			out.println("End:");

			getPrecipElements();
			getEvapElements();
			getSnowElements();
			getShortWaveElements();
			getLongWaveElements();
	
			// Gages are written only for gage weights and inverse distance.
			if (shouldWriteGages())
			{
				int returnValue = precipGages.write(out);
				if (returnValue != 0)
				{
					ErrorProcessor.notifyError(20352, new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}

			if (precipController != null)
			{	
				int returnValue = precipController.write(out);
				if (returnValue != 0)
				{
					ErrorProcessor.notifyError(20353, new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}

			if (shortWaveController != null)
			{
				int returnValue = shortWaveController.writeParameters(out);
				if (returnValue != 0)
				{
					ErrorProcessor.notifyError(20365, new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}

			if (longWaveController != null)
			{
				int returnValue = longWaveController.writeParameters(out);
				if (returnValue != 0)
				{
					ErrorProcessor.notifyError(20365, new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}

			if (snowController != null)
			{
				int returnValue = snowController.writeSummary(out);
				if (returnValue != 0)
				{
					ErrorProcessor.notifyError(20354, new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}
			
			if (evapController != null)
			{	
				evapController.writeParameters(out);
			}

	
			MetSubbasin element = null;
			// Each element writes its own block; the first failure stops the save with -1.
			for (Iterator it = elements.iterator(); it.hasNext(); )
			{
				element = (MetSubbasin) it.next();
				int returnValue = element.writeReport(out);
				if (returnValue != 0)
				{
					ErrorProcessor.notifyError(20356,
						new Object[] {fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}	
			}
		}

		catch (IOException e)
		{
			ErrorProcessor.notifyError(
				20357,
				new Object[] {fileName},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		finally
		{
			if (out !=  null) out.close();
		}

		// Flags are cleared only after a full write; every failure returns before this.
		modelModified();
		setModelDirty(false);
		return 0;

	}

	/**
	 * Tells the model listeners that processing of a time step has completed.
	 *
	 * @param timeString holds the string representation of the processing time.
	 */
	@Override
	public void endElementCompute(String timeString)
	{

		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((ModelChangeListener) j.next()).elementComputeEnded();
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
	}

	/**
	 * Suspends flag notifications to the listeners. 
	 */
	public void suspendNotification()
	{
		notifySuspended = true;
	}

	/**
	 * Resumes flag notifications to the listeners.
	 */

	public void resumeNotification()
	{
		notifySuspended = false;
	}

	/**
	 * Passes a flag to the listeners, unless notification is suspended,
	 * already in progress or the model is loading.
	 * 
	 * @param flag the flag to set
	 * @param state the boolean state to set the flag to. 
	 */
	public void notifyFlag(String flag, boolean state)
	{
		// Nothing is sent while suspended, while another notification is running or during
		// loading; the notifying flag stops a listener from starting a nested round.
		if (notifySuspended)
		{
			return;
		}

		if (notifying)
		{
			return;
		}

		if (loading)
		{
			return;
		}	

		notifying = true;

		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).setFlag(flag, state);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
		notifying = false;
	}

	/**
	 * Tells the listeners the allow ET with precip setting.
	 */

	private void notifyAllowEtWithPrecip()
	{
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) j.next()).setAllowEtWithPrecip(allowEtWithPrecip);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
	}


	/**
	 * Tells the listeners the missing data setting.
	 */

	private void notifyMissingDataChange()
	{
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) j.next()).setMissingDataToDefault(missingDataToDefault);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
	}

	/**
	 * Tells the listeners that the short-wave radiation method has changed.
	 */

	private void notifyShortWaveChanged(RadiationMethod method)
	{
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) j.next()).setShortWaveMethod(method);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
	}

	/**
	 * Tells the listeners that the long-wave radiation method has changed.
	 */

	private void notifyLongWaveChanged(RadiationMethod method)
	{
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) j.next()).setLongWaveMethod(method);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
	}

	public void notifyElementLabelSet(MetSubbasin element, String label)
	{
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).setStationLabel(element, label);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}
	}

	public void notifyElementLabelRemoved(MetSubbasin element, String label)
	{
		List takers = null;

		synchronized(listeners)
		{
			takers = new ArrayList(listeners);
		}

		for (Iterator j = takers.iterator(); j.hasNext();)
		{
			try
			{
				((MetModel) ((ModelChangeListener) j.next())).removeStationLabel(element, label);
			}
			catch (ClassCastException cce)
			{
				;
			}
		}

	}

	/**
	 * Returns true if the precipitation gages are written with this model,
	 * which is the case for the gage weights and inverse distance methods.
	 */

	private boolean shouldWriteGages()
	{
		// Specified average uses the gages too but does not write them with the model.
		boolean returnValue = false;

		if (getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES))
		{
			returnValue = true;
		}
		else if (getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE))
		{
			returnValue = true;
		}
		return returnValue;
	}


	private synchronized boolean containsElement(String name)
	{
		for (Iterator it = elements.iterator(); it.hasNext(); )
		{
			MetSubbasin element = (MetSubbasin) it.next();
			if (DataSettings.nameComparator().compare(name, element.getName()) == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the element lists and refills them from the FIRST element of
	 * this meteorology model, attaching missing controllers.
	 * 
	 * @return int the error code (always 0)
	 */
	public synchronized int refreshFirstElement()
	{
		// Every list is cleared, then refilled from at most the first element; with no elements
		// all lists stay empty and 0 is returned.
		int returnValue = 0;

		precipElements.clear();
		snowElements.clear();
		evapElements.clear();
		shortWaveElements.clear();
		longWaveElements.clear();

		Iterator it = elements.iterator();

		if (it.hasNext())
		{
			MetSubbasin element = (MetSubbasin) it.next();

			if (element.getPrecipElement() == null && precipController != null)
			{
				element.attachPrecipitation(precipController);
				setPrecipStale(true);
			}
			if (element.getPrecipElement() != null)
			{
				precipElements.add(element.getPrecipElement());
			}

			if (snowController != null)
			{
				if (element.getSnowElement() == null)
				{
					element.attachSnow(snowController);
					setSnowStale(true);
				}

				if (element.getSnowElement() != null)
				{
					snowElements.add(element.getSnowElement());
				}
	
			}
	
			if (evapController != null)
			{
				if (element.getEvapElement() == null)
				{
					element.attachEvapotranspiration(evapController);
					setEvapStale(true);
				}
	
				if (element.getEvapElement() != null)
				{
					evapElements.add(element.getEvapElement());
				}
			}

			if (getShortWaveController() != null)
			{
				if (element.getShortWaveElement() == null)
				{
					element.attachRadiation(getShortWaveController());
					setShortWaveStale(true);
				}
	
				if (element.getShortWaveElement() != null)
				{
					shortWaveElements.add(element.getShortWaveElement());
				}
			}

			if (getLongWaveController() != null)
			{
				if (element.getLongWaveElement() == null)
				{
					element.attachRadiation(getLongWaveController());
					setLongWaveStale(true);
				}
	
				if (element.getLongWaveElement() != null)
				{
					longWaveElements.add(element.getLongWaveElement());
				}
			}
		}
		return returnValue;
	}

	/**
	 * Clears the element lists and refills them from the elements matching
	 * the given subbasins, attaching missing controllers.
	 * 
	 * @param subbasins List - the basin elements to use
	 * @return int - 0 on success, -1 when a gridded snow method is used
	 * for a subbasin that fails the attachComputationSet check
	 */

	public synchronized int refreshSubbasinElements(List subbasins)
	{

		// Every list is cleared and refilled only from the given subbasins that have a met
		// element.
		precipElements.clear();
		snowElements.clear();
		evapElements.clear();
		getShortWaveElements().clear();
		getLongWaveElements().clear();

		BasinElement source = null;
		MetSubbasin element = null;

		int basinCount = subbasins.size();

		loop: for (int i = 0; i < basinCount; i++)
		{			
			source = (BasinElement) subbasins.get(i);

			// Non subbasin entries and subbasins without a met element are skipped.
			if (!source.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				continue loop; // do nothing
			}

			{
				element = null;
				for (Iterator it = elements.iterator(); it.hasNext(); )
				{
					element = (MetSubbasin) it.next();
					if (DataSettings.nameComparator().compare(
						source.getName(), element.getName()) == 0)
					{
						break;
					}
					element = null;
				}
			}

			if (element == null)
			{
				continue loop; // do nothing
			}	

			// The element takes a snapshot of the subbasin's area before parts are attached.
			if (source.getArea() != null)
			{
				element.setSnapshot(source.getArea());
			}

			if (source.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				// Precipitation is listed only when includeAllBasins is set or the subbasin fails
				// attachComputationSet.
				if (isIncludeAllBasins() || (!((BasinModel)source).attachComputationSet()))
				{
					if (element.getPrecipElement() == null && precipController != null)
					{
						element.attachPrecipitation(precipController);
						setPrecipStale(true);
					}

					if (element.getPrecipElement() != null)
					{
						precipElements.add(element.getPrecipElement());
					}
				}
			}

			if (source.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				if (snowController != null)
				{
					// A gridded snow method requires attachComputationSet; the first subbasin
					// without it reports an error and returns -1, leaving the lists partly filled.
					if (snowController.getMethod().isGridded())
					{
						if (!((BasinModel) source).attachComputationSet())
						{
							ErrorProcessor.notifyError(20362,
								new Object[] {snowController.getMethod().getDisplayString(), source.getName()},
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							return -1;
						}
						else
						{
							if (element.getSnowElement() == null)
							{
								element.attachSnow(snowController);
								setSnowStale(true);
							}
						}
					}
					else
					{
						if (element.getSnowElement() == null)
						{
							element.attachSnow(snowController);
							setSnowStale(true);
						}
					}

					if (element.getSnowElement() != null)
					{
						snowElements.add(element.getSnowElement());
					}

				}
		
				if (evapController != null)
				{
					if (element.getEvapElement() == null)
					{
						element.attachEvapotranspiration(evapController);
						setEvapStale(true);
					}
		
					if (element.getEvapElement() != null)
					{
						evapElements.add(element.getEvapElement());
					}
				}

				if (getShortWaveController() != null)
				{
					if (element.getShortWaveElement() == null)
					{
						element.attachRadiation(getShortWaveController());
						setShortWaveStale(true);
					}
		
					if (element.getShortWaveElement() != null)
					{
						shortWaveElements.add(element.getShortWaveElement());
					}			
				}
				if (getLongWaveController() != null)
				{
					if (element.getLongWaveElement() == null)
					{
						element.attachRadiation(getLongWaveController());
						setLongWaveStale(true);
					}
		
					if (element.getLongWaveElement() != null)
					{
						longWaveElements.add(element.getLongWaveElement());
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Attaches the controllers of this model to the elements of the given
	 * subbasins where they are missing.
	 * 
	 * @param subbasins List - the subbasins to use, given as objects of type BasinModel
	 */

	public synchronized int refreshElementControllers(List subbasins)
	{
		int success = 0;
		BasinElement source = null;
		BasinModel basin = null;
		MetSubbasin element = null;

		for (Iterator it = subbasins.iterator(); it.hasNext(); )
		{
			source = (BasinElement) it.next();
			if (!source.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				continue;
			}
			basin = (BasinModel) source;
			element = findElement(basin.getName());

			// Precipitation is attached under the same condition as in refreshSubbasinElements.
			if ((isIncludeAllBasins() || !basin.attachComputationSet()) &&
				element.getPrecipElement() == null && getPrecipController() != null)
			{
				element.attachPrecipitation(getPrecipController());
				setPrecipStale(true);
			}

			if (getSnowController() != null)
			{
				// A gridded snow method on a subbasin without attachComputationSet stops with -1,
				// as in refreshSubbasinElements.
				if ((getSnowMethod().isGridded()))
				{
					if (!basin.attachComputationSet())
					{
						ErrorProcessor.notifyError(20362,
							new Object[] {getSnowMethod().getDisplayString(), source.getName()},
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return -1;
					}
				}
				if (element.getSnowElement() == null)
				{
					element.attachSnow(getSnowController());
					setSnowStale(true);
				}
			}
	
			if (getEvapController() != null)
			{
				if (element.getEvapElement() == null)
				{
					element.attachEvapotranspiration(getEvapController());
					setEvapStale(true);
				}
			}

			if (getShortWaveController() != null)
			{
				if (element.getShortWaveElement() == null)
				{
					element.attachRadiation(getShortWaveController());
					setShortWaveStale(true);
				}
			}

			if (getLongWaveController() != null)
			{
				if (element.getLongWaveElement() == null)
				{
					element.attachRadiation(getLongWaveController());
					setLongWaveStale(true);
				}		
			}
		}
		return success;
	}


	/** 
	 * Renames the given gage in the precipitation gages and in all elements
	 * of this model, then returns the number of renamed references.
	 * 
	 * @param oldName the current gage name
	 * @param newName the new gage name
	 * @return int - the number of renamed references.
	 */


	public int renameGage(String oldName, String newName,
		TimeSeriesGageType timeSeriesGageType)
	{
		int count = 0;

		Iterator it;
		MetSubbasin element;

		// Only precipitation gages are renamed in the gage context; every element is renamed for
		// any gage type.
		if (timeSeriesGageType.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			if (precipGages != null)
			{
				count += precipGages.renameGage(oldName, newName);
			}
		}

		// Iteration runs over a copy of the element list.
		List copies = copyElements();

		element = null;
		for (it = copies.iterator(); it.hasNext(); )
		{
			element = (MetSubbasin) it.next();
			count += element.renameGage(oldName, newName, timeSeriesGageType);
		}

		return count;	

	}

	public int removeGage(String gageName, TimeSeriesGageType type)
	{
		int count = 0;

		Iterator it;
		MetSubbasin element;

		if (type.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			if (precipGages != null)
			{
				count += precipGages.removeGage(gageName);
			}
		}

		List copies = copyElements();

		element = null;
		for (it = copies.iterator(); it.hasNext(); )
		{
			element = (MetSubbasin) it.next();
			count += element.removeGage(gageName, type);
		}

		return count;	
	}

	/**
	 * Change the name that references the paired data of the specified type
	 * in the snow controller of this model.
	 * 
	 * @param oldName String the id of the data set to be renamed.
	 * @param newName String the new id to replace oldName
	 * @param type the paired data type to change.
	 * @return count int the number of changed references.
	 */

	public int renamePairedData(String oldName,
		String newName, PairedDataType type)
	{
		int count = 0;

		// Each paired data type maps to one snow controller setting; types not listed return 0.
		if (type.equals(PairedDataType.ATI_COLDRATE_FUNCTION))
		{
			count += renameColdrateFunction(oldName, newName);
		}
		else if (type.equals(PairedDataType.ATI_MELTRATE_FUNCTION))
		{
			count += renameMeltrateFunction(oldName, newName);
		}
		else if (type.equals(PairedDataType.BASE_TEMPERATURE_PATTERN))
		{
			count += renameBaseTemperaturePattern(oldName, newName);
		}
		else if (type.equals(PairedDataType.GROUNDMELT_PATTERN))
		{
			count += renameGroundmeltPattern(oldName, newName);
		}
		else if (type.equals(PairedDataType.MELTRATE_PATTERN))
		{
			count += renameMeltratePattern(oldName, newName);
		}
		else if (type.equals(PairedDataType.PX_TEMPERATURE_PATTERN))
		{
			count += renamePxTemperaturePattern(oldName, newName);
		}
		else if (type.equals(PairedDataType.RAIN_RATE_PATTERN))
		{
			count += renameRainRatePattern(oldName, newName);
		}
		else if (type.equals(PairedDataType.WATER_CAPACITY_PATTERN))
		{
			count += renameWaterCapacityPattern(oldName, newName);
		}
		else if (type.equals(PairedDataType.WET_MELTRATE_PATTERN))
		{
			count += renameWetMeltratePattern(oldName, newName);
		}
		return count;
	}

	public int removePairedData(String oldName, PairedDataType type)
	{
		int count = 0;

		// Removal is a rename to empty text, which clears the reference.
		if (type.equals(PairedDataType.ATI_COLDRATE_FUNCTION))
		{
			count += renameColdrateFunction(oldName, "");
		}
		else if (type.equals(PairedDataType.ATI_MELTRATE_FUNCTION))
		{
			count += renameMeltrateFunction(oldName, "");
		}
		else if (type.equals(PairedDataType.BASE_TEMPERATURE_PATTERN))
		{
			count += renameBaseTemperaturePattern(oldName, "");
		}
		else if (type.equals(PairedDataType.GROUNDMELT_PATTERN))
		{
			count += renameGroundmeltPattern(oldName, "");
		}
		else if (type.equals(PairedDataType.MELTRATE_PATTERN))
		{
			count += renameMeltratePattern(oldName, "");
		}
		else if (type.equals(PairedDataType.PX_TEMPERATURE_PATTERN))
		{
			count += renamePxTemperaturePattern(oldName, "");
		}
		else if (type.equals(PairedDataType.RAIN_RATE_PATTERN))
		{
			count += renameRainRatePattern(oldName, "");
		}
		else if (type.equals(PairedDataType.WATER_CAPACITY_PATTERN))
		{
			count += renameWaterCapacityPattern(oldName, "");
		}
		else if (type.equals(PairedDataType.WET_MELTRATE_PATTERN))
		{
			count += renameWetMeltratePattern(oldName, "");
		}
		return count;
	}

	/**
	 * Return the count of controller parameter grid references that were
	 * renamed from the old identifier.
	 */
	public int renameParameterGrid(String oldName, String newName, ParameterGridType type)
	{
		return 0 + getPrecipController().renameParameterGrid(oldName, newName, type)
			+ getEvapController().renameParameterGrid(oldName, newName, type)
			+ getSnowController().renameParameterGrid(oldName, newName, type)
			+ getLongWaveController().onParameterRenamed(oldName, newName, type)
			+ getShortWaveController().onParameterRenamed(oldName, newName, type);
	}

	public int removeParameterGrid(String oldName, ParameterGridType type)
	{
		return 0 + getPrecipController().renameParameterGrid(oldName, "", type)
			+ getEvapController().renameParameterGrid(oldName, "", type)
			+ getSnowController().renameParameterGrid(oldName, "", type)
			+ getLongWaveController().onParameterRenamed(oldName, "", type)
			+ getShortWaveController().onParameterRenamed(oldName, "", type);
	}


	private int renameMeltratePattern(String oldName, String newName)
	{
		int count = 0;
		// Only the two temperature index snow methods hold patterns; other methods return 0.
		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(controller.getMeltRatePatternName(), oldName))
				{
					controller.setMeltRatePatternName(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;

				if (DataSettings.nameComparator().equals(
					controller.getMeltRatePatternName(), oldName))
				{
					controller.setMeltRatePatternName(newName);
					count++;
				}
			}
		}
	
		return count;
	}

	private int renamePxTemperaturePattern(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getPxTemperaturePattern(), oldName))
				{
					controller.setPxTemperaturePattern(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;
			
				if (DataSettings.nameComparator().equals(
					controller.getPxTemperaturePattern(), oldName))
				{
					controller.setPxTemperaturePattern(newName);
					count++;
				}
			}
		}
	
		return count;
	}


	private int renameGroundmeltPattern(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getGroundMeltPatternName(), oldName))
				{
					controller.setGroundMeltPatternName(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getGroundMeltPatternName(), oldName))
				{
					controller.setGroundMeltPatternName(newName);
					count++;
				}
			}
		}

		return count;
	}


	private int renameRainRatePattern(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getRainRatePattern(), oldName))
				{
					controller.setRainRatePattern(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getRainRatePattern(), oldName))
				{
					controller.setRainRatePattern(newName);
					count++;
				}
			}
		}

		return count;
	}


	private int renameBaseTemperaturePattern(String oldName, String newName)
	{
		int count = 0;
		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(controller.getBaseTemperaturePattern(), oldName))
				{
					controller.setBaseTemperaturePattern(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller = (SnowMethodBase) snowController;
				if (DataSettings.nameComparator().equals(controller.getBaseTemperaturePattern(), oldName))
				{
					controller.setBaseTemperaturePattern(newName);
					count++;
				}
			}
		}
		return count;
	}



	private int renameColdrateFunction(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getMrAtiColdRateTableName(), oldName))
				{
					controller.setMrAtiColdRateTableName(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getMrAtiColdRateTableName(), oldName))
				{
					controller.setMrAtiColdRateTableName(newName);
					count++;
				}
			}
		}

		return count;
	}



	private int renameMeltrateFunction(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(controller.getMrAtiMeltRateTableName(), oldName))
				{
					controller.setMrAtiMeltRateTableName(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;
				if (DataSettings.nameComparator().equals(controller.getMrAtiMeltRateTableName(), oldName))
				{
					controller.setMrAtiMeltRateTableName(newName);
					count++;
				}
			}
		}

		return count;
	}


	private int renameWaterCapacityPattern(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;

				if (DataSettings.nameComparator().equals(controller.getWaterCapacityPattern(), oldName))
				{
					controller.setWaterCapacityPattern(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;

				if (DataSettings.nameComparator().equals(controller.getWaterCapacityPattern(), oldName))
				{
					controller.setWaterCapacityPattern(newName);
					count++;
				}
			}
		}

		return count;
	}



	private int renameWetMeltratePattern(String oldName, String newName)
	{
		int count = 0;

		if (getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				GriddedTemperatureIndex controller =
					(GriddedTemperatureIndex) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getWetMeltratePattern(), oldName))
				{
					controller.setWetMeltratePattern(newName);
					count++;
				}
			}
		}
		else if (getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			if (snowController != null)
			{
				SnowMethodBase controller =
					(SnowMethodBase) snowController;
				if (DataSettings.nameComparator().equals(
					controller.getWetMeltratePattern(), oldName))
				{
					controller.setWetMeltratePattern(newName);
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Return the number of basin models of the project that contain
	 * the named element.
	 */

	private int countBasinReferences(String elementName)
	{
		int count = 0;
		List basinNames = DataManager.currentProject().basinList();

		List subbasinList = null;
		BasinRef basin = null;
		String subbasinName;
		String basinName = null;

		// Each basin model counts once, however many times it lists the element.
		for (int i = 0; i < basinNames.size(); i++)
		{
			basin = (BasinRef) basinNames.get(i);
			basinName = basin.getName();

			subbasinList = NameUtil.subbasinNamesForModel(basinName);
	
			for (int j = 0; j < subbasinList.size(); j++)
			{
				subbasinName = (String) subbasinList.get(j);
				if (DataSettings.nameComparator().compare(subbasinName, elementName) == 0)
				{
					count++;
					break;
				}
			}
		}
		return count;



	}


	/**
	 * Replace the listener on the basin model with one on the given basin.
	 * 
	 * @param basin basin to base the listener on.
	 */

	protected void setBasin(Basin basin)
	{
		// The old listener is released before a new one is made, so only one basin listener is
		// active.
		if (basinListener != null)
		{
			releaseBasinListener();
		}

		// A null basin leaves the model without a basin listener.
		if (basin != null)
		{
			basinListener = new SubBasinListener(this, basin);
		}
		else
		{
			basinListener = null;
		}
	}

	/**
	 * Null the reference to the subbasin listener for this object,
	 * first asking the listener to release its references.
	 **/
	protected void releaseBasinListener()
	{
		if (basinListener != null)
		{
			basinListener.release();
			basinListener = null;
		}		
	}

	/**
	 * Sets whether the list of precipitation elements is out of date.
	 */

	private void setPrecipStale(boolean isDirty)
	{
		precipStale = isDirty;
	}

	/**
	 * Sets whether the list of snow elements is out of date.
	 */

	private void setSnowStale(boolean isDirty)
	{
		snowStale = isDirty;
	}

	/**
	 * Sets whether the list of evapotranspiration elements is out of date.
	 */

	private void setEvapStale(boolean isDirty)
	{
		evapStale = isDirty;
	}

	/**
	 * Sets the flag for the whether the list of shortwave radiation elements is out of date.
	 */

	private void setShortWaveStale(boolean isDirty)
	{
		shortWaveStale = isDirty;
	}

	/**
	 * Returns true if the list of shortwave radiation elements is out of date.
	 */

	private boolean isShortWaveStale()
	{
		return shortWaveStale;
	}

	/**
	 * Sets the flag for the whether the list of long-wave radiation elements is out of date.
	 */

	private void setLongWaveStale(boolean isDirty)
	{
		longWaveStale = isDirty;
	}

	/**
	 * Returns true if the list of long-wave radiation elements is out of date.
	 */

	private boolean isLongWaveStale()
	{
		return longWaveStale;
	}  


	/**
	 * Turns gridded computing on or off: with it on, computeIfEnabled passes the time window to
	 * the controllers and the gridded precipitation reads the compute grid.
	 */

	public void setGriddedCompute(boolean enabled)
	{
		computeEnabled = enabled;
	}

	/**
	 * Names the DSS file the gridded precipitation method reads its grids from; only a gridded
	 * precipitation method takes it.
	 */

	public void setGridDssFileName(String fileName)
	{
		if (getPrecipMethod().equals(PrecipMethod.GRIDDED))
		{
			((GriddedPrecip2) precipController).setDssFileName(fileName);
		}
	}

	/**
	 * Return whether computeIfEnabled passes the time window to the controllers.
	 */

	public boolean isComputeEnabled()
	{
		return computeEnabled;
	}

	/**
	 * Assign the grid cells named by the grid name of this model to the given
	 * elements. The result is kept until the extent is invalidated by an error.
	 */

	public int computeGridExtent(List subbasins)
	{
		int success = 0;

		// A valid extent is reused, so the grid cells are loaded only once until an error clears
		// the flag.
		if (extentValid)
		{
			return success;
		}

		// The bounds start inverted so the first element sets all four. Example: one element
		// spanning x 10 to 20 yields minx 10 and maxx 20.
		float minx = Float.MAX_VALUE;
		float miny = Float.MAX_VALUE;
		float maxx = -Float.MAX_VALUE;
		float maxy = -Float.MAX_VALUE;

		BasinLoader loader = new BasinLoader();

		List oCells = loader.loadCells(getGridName());

		// A grid that cannot be loaded or has no cells fails with -1.
		if (oCells == null)
		{
			ErrorProcessor.notifyError(20366,
				new Object[] {getGridName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		int count = oCells.size();

		if (count < 1)
		{
			ErrorProcessor.notifyError(20366,
				new Object[] {getGridName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		List elements = subbasins;

		MetSubbasin oTemp = null;
		Cell cell = null;

		boolean found = false;
		HRAP limitHRAP;
		HRAP extentHRAP;
		float tempFloat;
		int count2 = elements.size();

		for (int i = 0; i < count2; i++)
		{
			oTemp = (MetSubbasin) elements.get(i);

			found = false;
			// Success starts at -1 for each element so an element with no cell fails.
			success = -1;

			for (int j = 0; j < count; j++)
			{
				cell = (Cell) oCells.get(j);
				if (DataSettings.nameComparator().compare(
					oTemp.getName(), cell.getName()) == 0)
				{
					success = oTemp.setCell(cell);
	
					found = true;
					break;
				}
			}

			// The first element without a cell or with a failed setCell stops the loop and leaves
			// the extent invalid.
			if (!found)
			{
				ErrorProcessor.notifyError(20367,
					new Object[] {oTemp.getName(), getGridName()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				extentValid = false;
				return success;
			}
			if (success != 0)
			{
				ErrorProcessor.notifyError(20368,
					new Object[] {oTemp.getName()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				extentValid = false;
				return success;
			}

			limitHRAP = oTemp.getMinHrap();
			extentHRAP = oTemp.getMaxHrap();

			tempFloat = limitHRAP.x;
			
			if (tempFloat < minx)
			{
				minx = tempFloat;
			}

			tempFloat = limitHRAP.y;
			if (tempFloat < miny)
			{
				miny = tempFloat;
			}

			tempFloat = extentHRAP.x;
			if (tempFloat > maxx)
			{
				maxx = tempFloat;
			}

			tempFloat = extentHRAP.y;
			if (tempFloat > maxy)
			{
				maxy = tempFloat;
			}
		}

		// The extent is marked valid only after every element got its cell.
		extentValid = true;

		return success;
	}

	/*
	 * The names under which the project, the basin model, the editors and the plug-ins
	 * call this model.
	 */
	public MetSubbasin getSubbasin(String name) { return findElement(name); }
	public boolean isComputeNeeded(boolean includeComputeFlag, String gage) { return computeIsNeeded(includeComputeFlag, gage); }
	public int computeInterval(List subbasinList, int stepNumber, HecTime computeTime, int currentMinute) { return computeStep(subbasinList, stepNumber, computeTime, currentMinute); }
	public void notifyChanged(String flag, boolean state) { notifyFlag(flag, state); }
	public void suspendNotifications() { suspendNotification(); }
	public void resumeNotifications() { resumeNotification(); }
	public int renameBasin(String oldName, String newName) { return renameBasinModel(oldName, newName); }
	public void removeBasin(String name, boolean isIncluded) { setBasinModelIncluded(name, isIncluded); }
	public static MeteorologyManager load(String fileName, Project project, boolean ignoreWarnings) { return loadFromFile(fileName, project, ignoreWarnings); }
}
