package hms.model.data;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDSSDataAttributes;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Defaults;
import hms.ParameterValue;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class of all parameter grids.  Parameter grids hold data for
 * geographically distributed model parameters.  This class provides the
 * common functionality for parameter grids:<ul><li>Store/retrieve/update
 * of grid information including grid data.</li>
 * <li>Update notification to any registered listeners of the type 
 * {@link DataSeriesListener}.</li>
 * <li>Data access through the request queue of a {@link GridProducer}.</li>
 * <li>Unit conversion of grid and cell data.</li>
 * <li>Caching of grid data by time window.</li>
 * <li>Interpolation and averaging of stored grids over a time or a
 * time window.</li>
 * <li>Validation of data types, units and C-parts for the grid type.</li>
 * <li>Saving and restoring list marking</li></ul>
 */
public class ParameterGrid implements Comparable, DataSource {
	/**
	 * Name of the grid to hold this parameter grid
	 */
	protected String name;
	/**
	 * Description of the grid
	 */
	protected String description;
	/**
	 * Type of grid (from the @see ParameterGridType type-safe enum)
	 */
	protected ParameterGridType gridType;
	/**
	 * Height at which grid is applied.
	 */
	private ParameterValue referenceHeight;
	/**
	 * Gridded data object from HEC-DSS.  Essentially provides the DSS
	 * pathname parts and header information.
	 */
	protected GriddedData griddedData = new GriddedData();
	/**
	 * Blocking queue holding one entry for the data request queue.
	 */
	BlockingQueue dataQueue;
	/**
	 * Thread to produce a grid to satisfy the request in the adjacent queue.
	 */
	private GridProducer reader;
	/**
	 * Mutex lock to ensure only a single thread at a time executes operations
	 * converting parameter grid units.
	 */
	private ReentrantLock unitsLock;
	/**
	 * The most recently read grid data, cached by this instance to avoid
	 * reading the data if it hasn't changed.
	 */
	protected GridData cachedGrid = null;
	/**
	 * The most recently read grid information for {@link #cachedGrid}.
	 */
	protected GridInfo cachedGridInfo = null;
	/**
	 * Starting date and time for the series.
	 */
	private HecTime windowStart = new HecTime();
	/**
	 * Ending date and time for the series
	 */
	private HecTime windowEnd = new HecTime();
	/**
	 * List of the series DSS pathnames (stored as keys that sort them into
	 * start-time order).
	 */
	private List pathnames = new ArrayList();
	/**
	 * Index for the current position of marking.
	 */
	private int markIndex = 0;
	/**
	 * Index for the saved position of marking.
	 */
	private int savedMarkIndex = 0;
	/**
	 * List of {@link DataSeriesListener}'s to be notified of data changes.
	 */
	protected Vector listeners = new Vector();
	/**
	 * True if grid has been modified.
	 */
	protected boolean modified = true;
	/**
	 * Last date and time of modification
	 */
	protected HecTime lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
	/**
	 * True if modifications to the grid trigger an update to the grid's
	 * last-modified date and time.  Turned off temporarily while loading
	 * data.
	 */
	protected boolean notifyEnabled = true;
	/**
	 * Last retrieved information for the grid, prior to accounting for the
	 * correct data-window (which adjusts the data and start times).
	 */
	private GridInfo windowGridInfo = null;
	/**
	 * Time for which an out-of-range error was last reported
	 */
	private HecTime lastErrorTime = new HecTime();
	/**
	 * Start date and time of last-cached grid.
	 */
	private HecTime cachedStart = new HecTime();
	/**
	 * End date and time of last-cached grid, only for interval data.
	 */
	private HecTime cachedEnd = new HecTime();
	/**
	 * Date and time of last cached grid, only for non-interval data.
	 */
	private HecTime cachedTime = new HecTime();
	/**
	 * Grid data object to store data from grid retrieval through the DSS
	 * interface.
	 */
	private GridData scratchGrid = null;
	
	/**
	 * The constructor, constructing a new parameter grid of a name, 
	 * description, and grid-type.
	 * 
	 * @param name - Name of the new grid
	 * @param description - Description for the new grid
	 * @param gridType - Type for the new grid
	 */
	public ParameterGrid(String name, String description, ParameterGridType gridType) {
		this.name = name;
		this.description = description;
		this.gridType = gridType;
		
		this.referenceHeight = new ParameterValue(Defaults.HEIGHT, ParameterValue.SI);
		this.referenceHeight.parseValue("10.0");
		
		// Notification is off while defaults are applied, so the default file and pathname do not
		// touch lastModified.
		this.notifyEnabled = false;
		
		this.setDssFileName("", true);
		
		String pathname = "///" + this.getCPartForType() + "////";
		this.setPathname(pathname);
		
		this.notifyEnabled = true;

		// With a single slot, at most one produced entry waits, and getGrid blocks until it
		// arrives.
		this.dataQueue = new ArrayBlockingQueue(1);
		this.reader = new GridProducer(this);
		this.unitsLock = new ReentrantLock();
	}
	
	/**
	 * The copy constructor, called by classes that extend {@code ParameterGrid},
	 * and which initializes a grid of the appropriate type but with the name
	 * provided for the new grid.
	 * 
	 * @param source - Source grid for copying
	 * @param name - New name for the grid
	 */
	public ParameterGrid(ParameterGrid source, String name) {
		this.name = name;
		this.description = source.description;
		this.gridType = source.gridType;
		
		// Only the DSS file and the six pathname parts are copied. The reference height, time
		// window, caches, marks and listeners are not.
		this.griddedData.setDSSFileName(source.getDssFileName());
		this.griddedData.setAPart(source.griddedData.aPart());
		this.griddedData.setBPart(source.griddedData.bPart());
		this.griddedData.setCPart(source.griddedData.cPart());
		this.griddedData.setDPart(source.griddedData.dPart());
		this.griddedData.setEPart(source.griddedData.ePart());
		this.griddedData.setFPart(source.griddedData.fPart());
		
		this.modified = true;

		this.dataQueue = new ArrayBlockingQueue(1);
		this.reader = new GridProducer(this);
		this.unitsLock = new ReentrantLock();
		
		// Unlike the first constructor, the copy is stamped with the current time as last
		// modified.
		this.touchLastModified();
	}
	
	/**
	 * Closes the grid, including closing the grid's DSS file, and removes all
	 * listeners of grid events.
	 */
	public void close() {
		// Close the grid's DSS file, ignoring any null-pointer exceptions
		// resulting from getting missing gridded data or DSS file names.
		try {
			// After close, griddedData is null, and the getters that check for it return empty
			// strings.
			String filename = this.getDssFileName();
			this.griddedData.done();
			this.griddedData = null;
			HecDataManager.close(filename, true);
		}
		catch (NullPointerException npe) {}
		
		Vector pcopy = (Vector)this.patternListeners.clone();
		for (int i = 0; i < pcopy.size(); i++) {
			((PatternListener)pcopy.get(i)).closed();
		}

		// Detach all listeners
		Vector lcopy = (Vector)this.listeners.clone();
		Enumeration iter = lcopy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.detach();
		}
		this.listeners.clear();
	}
	
	/**
	 * Retrieve the grid's producer thread that processes data requests.
	 * 
	 * @return - This grid's producer thread
	 */
	public GridProducer getReader() {
		return this.reader;
	}

	/** The grid's producer, under the names the met methods request grids by. */
	public GridProducer getRequest() {
		return getReader();
	}

	public GridProducer getCache() {
		return getReader();
	}

	public GridProducer getWriteRequest() {
		return getReader();
	}
	
	/**
	 * Retrieves the date and time that the grid was last modified.
	 * 
	 * @return - Date and time of last modification
	 */
	public HecTime getLastModified() {
		return this.lastModified;
	}
	
	/**
	 * Indicator for whether the grid has been modified since its details
	 * were last printed or loaded.
	 * 
	 * @return - {@code true} if grid has unsaved modifications; otherwise
	 * 	{@code false}.
	 */
	public boolean isModified() {
		return this.modified;
	}
	
	/**
	 * Retrieve the name of the grid.
	 * 
	 * @return - Name of the grid
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Retrieve the grid's description
	 * 
	 * @return - Description of the grid
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Retrieve the grid's type
	 * 
	 * @return - Type of the grid
	 */
	public ParameterGridType getGridType() {
		return this.gridType;
	}
	
	/**
	 * Updates the grid's description and posts event(s) to its listeners.
	 * 
	 * @param desc - New description for the grid
	 */
	public void setDescription(String desc) {
		// A null on either side always counts as a change. Text equal under the collator posts no
		// event.
		if (this.description != null  &&  desc != null  &&
				DataSettings.getCollator().compare(this.description, desc) == 0) {
			return;
		}
		
		this.description = desc;
		
		this.notifyDescriptionChanged(desc);
	}
	
	/**
	 * Updates the grid's last modified date and time to the current date and
	 * time using the {@link HecTime#setCurrent()} method.
	 */
	protected void touchLastModified() {
		this.lastModified.setCurrent();
	}
	
	/**
	 * Updates the grid's name and posts event(s) to its listeners.
	 * 
	 * @param name - New name for the grid
	 */
	public void setName(String name) {
		// Names the collator treats as equal post no event.
		if (DataSettings.getCollator().compare(this.name, name) == 0) {
			return;
		}

		this.name = name;
		
		this.notifyNameChanged(name);
	}
	
	/**
	 * Retrieve a copy of the parameter value for the reference height of this 
	 * grid.
	 *  
	 * @return - Copy of the reference height to avoid any editing updates on
	 * 	the original grid object
	 */
	public ParameterValue getReferenceHeight() {
		return new ParameterValue(this.referenceHeight);
	}
	
	/**
	 * Update the grid's reference height value, and notify any listeners.
	 * 
	 * @param newValue - New value for the grid's reference height
	 * @return - Status, zero for success, see 
	 * 	{@link ParameterValue#setValue(HecDouble)} for status definitions
	 */
	public int setReferenceHeight(HecDouble newValue) {
		// An equal value returns 0 with no event. A nonzero status from setValue also posts no
		// event.
		if (this.referenceHeight.getValue().equals(newValue)) {
			return 0;
		}
		int status = this.referenceHeight.setValue(newValue);
		
		if (status == 0) {
			this.notifyReferenceHeightChanged(this.referenceHeight);
		}
		
		return status;
	}
	
	/**
	 * Update the grid's pathname.  The pathname is only applied when it has
	 * an A, B or F part.
	 * 
	 * @param pathname - New pathname for the grid
	 * @return - Integer status for the update, negative for an invalid
	 * 	C-part; otherwise zero
	 */
	public int setPathname(String pathname) {
		int status = 0;
		
		// A pathname that matches the current one apart from case returns 0 with no event.
		if (this.griddedData.pathname().equalsIgnoreCase(pathname)) {
			return status;
		}
		
		DSSPathname dp = new DSSPathname();
		dp.setPathname(pathname);
		// A pathname with empty A, B and F parts is ignored and returns 0. Otherwise the C-part is
		// checked, and an invalid one posts an error and returns -1.
		if ((dp.aPart() != null  &&  dp.aPart().length() > 0)  ||
				(dp.bPart() != null  &&  dp.bPart().length() > 0)  ||
				(dp.fPart() != null  &&  dp.fPart().length() > 0)) {
			if (this.isValidCPart(dp.cPart())  &&  this.griddedData != null) {
				this.griddedData.setPathname(dp.pathname());
				
				// The cache is cleared before listeners run, so data read from a listener come
				// from the new pathname.
				this.clearCache();
				
				// Parts left empty in the given pathname are stored as a single blank. The parsed
				// vector is read at indices 0 to 5, so it must hold six parts.
				Vector parts = DSSPathname.parseDssPath(pathname);
				if (((String)parts.get(0)).length() == 0) {
					this.griddedData.setAPart(" ");
				}
				
				if (((String)parts.get(1)).length() == 0) {
					this.griddedData.setBPart(" ");
				}
				
				if (((String)parts.get(2)).length() == 0) {
					this.griddedData.setCPart(" ");
				}
				
				if (((String)parts.get(3)).length() == 0) {
					this.griddedData.setDPart(" ");
				}
				
				if (((String)parts.get(4)).length() == 0) {
					this.griddedData.setEPart(" ");
				}
				
				if (((String)parts.get(5)).length() == 0) {
					this.griddedData.setFPart(" ");
				}
				
				this.notifyPathnameChanged(this.griddedData.pathname());
			}
			else {
				status = -1;
			}
		}
		
		return status;
	}
	
	/**
	 * Verify that a data type is valid for the grid type provided
	 * 
	 * @param d_type - Data type to check
	 * @return - {@code true} if type is valid; otherwise, {@code false} and an
	 * 	error is posted to the grid's error-processing destinations.
	 */
	private boolean isValidDataType(DssDataType d_type) {
		// Types without a case accept any data type. An invalid type posts an error naming the
		// type, the grid and the grid type.
		boolean isValid = true;
		
		switch (this.gridType) {
		case AIR_PRESSURE:
			isValid = (d_type.equals(DssDataType.PER_AVER) ||
					d_type.equals(DssDataType.INST_VAL));
			break;
		case ALBEDO:
			isValid = (d_type.equals(DssDataType.PER_AVER));
			break;
		case COLD_CONTENT:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case COLD_CONTENT_ATI:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case CROP_COEFFICIENT:
			if (!d_type.equals(DssDataType.PER_AVER) &&
					!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case ELEVATION:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case ENERGY:
			isValid = (d_type.equals(DssDataType.INST_VAL));
			break;
		case HUMIDITY:
			isValid = (d_type.equals(DssDataType.PER_AVER) ||
					d_type.equals(DssDataType.INST_VAL));
			break;
		case IMPERVIOUS_AREA:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case LIQUID_WATER_CONTENT:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case MELT_RATE_ATI:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case MOISTURE_DEFICIT:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case PERCOLATION_RATE:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case PRECIPITATION:
			if (!d_type.equals(DssDataType.PER_CUM)) {
				isValid = false;
			}
			break;
		case SCS_CURVE_NUMBER:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case SNOW_DEPTH:
			isValid = (d_type.equals(DssDataType.INST_VAL));
			break;
		case SNOW_WATER_EQUIVALENT:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case SOLAR_RADIATION:
			if (!d_type.equals(DssDataType.PER_AVER) &&
					!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case STORAGE_CAPACITY:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case STORAGE_COEFFICIENT:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case TEMPERATURE:
			if (!d_type.equals(DssDataType.PER_AVER) &&
					!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case WATER_CONTENT:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case WATER_POTENTIAL:
			if (!d_type.equals(DssDataType.INST_VAL)) {
				isValid = false;
			}
			break;
		case WIND_SPEED:
			isValid = (d_type.equals(DssDataType.PER_AVER) || 
					d_type.equals(DssDataType.INST_VAL));
			break;
		default:
			break;
		}
		
		if (!isValid) {
			Object[] inserts = {d_type.toString(), this.name, this.gridType.toString()};
			ErrorProcessor.notifyError(12515,
					inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
		return isValid;
	}
	
	/**
	 * Verify that the units are valid for the grid type.
	 * 
	 * @param units - Units to be checked
	 * @return - {@code true} if units are valid for the grid type; otherwise
	 * 	{@code false} and an error is posted to the grid's error-processing
	 * 	destinations.
	 */
	private boolean isValidUnits(String units) {
		// Matching is exact apart from case, so "inch" or "DEGC" fail. ALBEDO also accepts blank
		// units. Types without a case accept anything.
		boolean isValid = true;
		
		switch (this.gridType) {
		case AIR_PRESSURE:
			isValid = (units.equalsIgnoreCase("KPA") || units.equalsIgnoreCase("INHG"));
			break;
		case ALBEDO:
			isValid = (units.trim().length() == 0 || units.equalsIgnoreCase("UNDEF"));
			break;
		case COLD_CONTENT:
			if (units.compareToIgnoreCase("IN") != 0 && 
					units.compareToIgnoreCase("INCHES") != 0 && 
					units.compareToIgnoreCase("MM") != 0 ) {
				isValid = false;
			}
			break;
		case COLD_CONTENT_ATI:
			if (units.compareToIgnoreCase("DEG F") != 0 &&
					units.compareToIgnoreCase("DEG C") != 0) {
				isValid = false;
			}
			break;
		case CROP_COEFFICIENT:
			if (units.compareToIgnoreCase("UNDEF") != 0) {
				isValid = false;
			}
			break;
		case ELEVATION:
			if (units.compareToIgnoreCase("FT") != 0 &&
					units.compareToIgnoreCase("FEET") != 0 &&
					units.compareToIgnoreCase("M") != 0 &&
					units.compareToIgnoreCase("METER") != 0) {
				isValid = false;
			}
			break;
		case ENERGY:
			isValid = (units.equalsIgnoreCase("J/M2") || 
					units.equalsIgnoreCase("JOULE/M2") ||
					units.equalsIgnoreCase("BTU/FT2"));
			break;
		case HUMIDITY:
			isValid = (units.equalsIgnoreCase("%"));
			break;
		case IMPERVIOUS_AREA:
			if (units.compareToIgnoreCase("%") != 0) {
				isValid = false;
			}
			break;
		case LIQUID_WATER_CONTENT:
			if (units.compareToIgnoreCase("IN") != 0 && 
					units.compareToIgnoreCase("INCHES") != 0 && 
					units.compareToIgnoreCase("MM") != 0 ) {
				isValid = false;
			}
			break;
		case MELT_RATE_ATI:
			isValid = (units.equalsIgnoreCase("DEGF-D") ||
					units.equalsIgnoreCase("DEGF-DAY") ||
					units.equalsIgnoreCase("DEG F-DAY") ||
					units.equalsIgnoreCase("DEGC-D") ||
					units.equalsIgnoreCase("DEGC-DAY") ||
					units.equalsIgnoreCase("DEG C-DAY"));
			break;
		case MOISTURE_DEFICIT:
			if (units.compareToIgnoreCase("IN") != 0 &&
					units.compareToIgnoreCase("INCHES") != 0 && 
					units.compareToIgnoreCase("MM") != 0) {
				isValid = false;
			}
			break;
		case PERCOLATION_RATE:
			if (units.compareToIgnoreCase("IN/HR") != 0 && 
					units.compareToIgnoreCase("MM/HR") != 0) {
				isValid = false;
			}
			break;
		case PRECIPITATION:
			if (units.compareToIgnoreCase("IN") != 0 && 
					units.compareToIgnoreCase("INCHES") != 0 && 
					units.compareToIgnoreCase("MM") != 0 ) {
				isValid = false;
			}
			break;
		case SCS_CURVE_NUMBER:
			if (units.compareToIgnoreCase("UNDEF") != 0) {
				isValid = false;
			}
			break;
		case SNOW_DEPTH:
			isValid = (units.equalsIgnoreCase("FT") || 
					units.equalsIgnoreCase("FEET") ||
					units.equalsIgnoreCase("M") ||
					units.equalsIgnoreCase("METER"));
			break;
		case SNOW_WATER_EQUIVALENT:
			if (units.compareToIgnoreCase("IN") != 0 && 
					units.compareToIgnoreCase("INCHES") != 0 && 
					units.compareToIgnoreCase("MM") != 0 ) {
				isValid = false;
			}
			break;
		case SOLAR_RADIATION:
			if (units.compareToIgnoreCase("LANG/MIN") != 0 && 
					units.compareToIgnoreCase("WATT/M2") != 0) {
				isValid = false;
			}
			break;
		case STORAGE_CAPACITY:
			if (units.compareToIgnoreCase("IN") != 0 &&
					units.compareToIgnoreCase("INCHES") != 0 && 
					units.compareToIgnoreCase("MM") != 0) {
				isValid = false;
			}
			break;
		case STORAGE_COEFFICIENT:
			if (units.compareToIgnoreCase("HR") != 0 &&
					units.compareToIgnoreCase("HOUR") != 0) {
				isValid = false;
			}
			break;
		case TEMPERATURE:
			if (units.compareToIgnoreCase("DEG F") != 0 && 
					units.compareToIgnoreCase("DEG C") != 0) {
				isValid = false;
			}
			break;
		case WATER_CONTENT:
			if (units.compareToIgnoreCase("UNDEF") != 0) {
				isValid = false;
			}
			break;
		case WATER_POTENTIAL:
			if (units.compareToIgnoreCase("IN") != 0 && 
					units.compareToIgnoreCase("MM") != 0 ) {
				isValid = false;
			}
			break;
		case WIND_SPEED:
			isValid = (units.equalsIgnoreCase("KPH") ||
					units.equalsIgnoreCase("MPH"));
			break;
		default:
			break;
		}
		
		if (!isValid) {
			Object[] inserts = {units, this.name, this.gridType.toString()};
			ErrorProcessor.notifyError(12513, inserts, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
		}
		
		return isValid;
	}
	
	/**
	 * Verify that a new c-part for the grid's DSS path is valid for the grid's 
	 * type.  Uses criteria on word detection such that the c-part may only have
	 * sensible variants to indicate the type.  For instance, a grid of a
	 * type of Solar Radiation could not have a string like "PRECIP-INC" as a
	 * c-part since it is unintelligible for the grid type.
	 * 
	 * @param cPart - C-part of the DSS path to be validated
	 * @return - {@code true} if c-part is valid; otherwise, {@code false} 
	 * 	and an error is posted to the grid's error-processing destinations.
	 */
	private boolean isValidCPart(String cPart) {
		// Matching looks for a word anywhere in the trimmed, upper-cased C-part. Most types need
		// one of their words, while SNOW_DEPTH needs both. WIND_SPEED needs "WINDSPEED" with no
		// space. Both storage types accept "STOR", so "STOR-CAP" also passes for
		// STORAGE_COEFFICIENT. A blank C-part fails for every type.
		boolean isValid = true;
		
		// surrounding blanks and case are not significant
		String upperPart = cPart.trim().toUpperCase();
		
		if (upperPart.length() == 0) {
			isValid = false;
		}
		else {
			switch (this.gridType) {
			case AIR_PRESSURE:
				isValid = upperPart.contains("PRESSURE");
				break;
			case ALBEDO:
				isValid = upperPart.contains("ALBEDO");
				break;
			case COLD_CONTENT:
				if (upperPart.indexOf("COLD") < 0) {
					isValid = false;
				}
				break;
			case COLD_CONTENT_ATI:
				if (upperPart.indexOf("COLD") < 0 && upperPart.indexOf("ATI") < 0) {
					isValid = false;
				}
				break;
			case CROP_COEFFICIENT:
				if (upperPart.indexOf("CROP") < 0) {
					isValid = false;
				}
				break;
			case ELEVATION:
				if (upperPart.indexOf("ELEV") < 0) {
					isValid = false;
				}
				break;
			case ENERGY:
				isValid = upperPart.contains("ENERGY");
				break;
			case HUMIDITY:
				isValid = (upperPart.contains("HUMIDITY"));
				break;
			case IMPERVIOUS_AREA:
				if (upperPart.indexOf("IMPERVIOUS") < 0) {
					isValid = false;
				}
				break;
			case LIQUID_WATER_CONTENT:
				if (upperPart.indexOf("LIQUID") < 0) {
					isValid = false;
				}
				break;
			case MELT_RATE_ATI:
				if (upperPart.indexOf("MELT") < 0 && 
						upperPart.indexOf("ATI") < 0) {
					isValid = false;
				}
				break;
			case MOISTURE_DEFICIT:
				if (upperPart.indexOf("DEFICIT") < 0) {
					isValid = false;
				}
				break;
			case PERCOLATION_RATE:
				if (upperPart.indexOf("PERCOLATION") < 0) {
					isValid = false;
				}
				break;
			case PRECIPITATION:
				if (upperPart.indexOf("PRECIP") < 0) {
					isValid = false;
				}
				break;
			case SCS_CURVE_NUMBER:
				if (upperPart.indexOf("CURVE") < 0) {
					isValid = false;
				}
				break;
			case SNOW_DEPTH:
				isValid = upperPart.contains("DEPTH") && upperPart.contains("SNOW");
				break;
			case SNOW_WATER_EQUIVALENT:
				if (upperPart.indexOf("SWE") < 0 && upperPart.indexOf("EQUIV") < 0) {
					isValid = false;
				}
				break;
			case SOLAR_RADIATION:
				if (upperPart.indexOf("SOLAR") < 0 && upperPart.indexOf("RAD") < 0) {
					isValid = false;
				}
				break;
			case STORAGE_CAPACITY:
				if ((upperPart.indexOf("STOR") < 0) && (upperPart.indexOf("CAP") < 0)) {
					isValid = false;
				}
				break;
			case STORAGE_COEFFICIENT:
				if ((upperPart.indexOf("STOR") < 0) && (upperPart.indexOf("COEF") < 0)) {
					isValid = false;
				}
				break;
			case TEMPERATURE:
				if (upperPart.indexOf("TEMP") < 0) {
					isValid = false;
				}
				break;
			case WATER_CONTENT:
				if ((upperPart.indexOf("WATER") < 0) && 
						(upperPart.indexOf("CONTENT") < 0)) {
					isValid = false;
				}
				break;
			case WATER_POTENTIAL:
				if ((upperPart.indexOf("WATER") < 0) && 
						(upperPart.indexOf("POTENTIAL") < 0)) {
					isValid = false;
				}
				break;
			case WIND_SPEED:
				isValid = upperPart.contains("WINDSPEED");
				break;
			default:
				break;
			}
		}
		
		if (!isValid) {
			Object[] inserts = {cPart, this.name, this.gridType.toString()};
			ErrorProcessor.notifyError(12509, inserts, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
		}
		
		return isValid;
	}
	
	/**
	 * Generates a default string for the C-part of a grid's DSS pathname
	 * appropriate for its type.
	 * 
	 * @return - String value of the generated C-part
	 */
	private String getCPartForType() {
		// Every C-part made here passes isValidCPart for its type. Types not listed get an empty
		// string, which isValidCPart rejects.
		String cPart = "";
		
		if (this.gridType.equals(ParameterGridType.COLD_CONTENT)) {
			cPart = "COLD";
		}
		else if (this.gridType.equals(ParameterGridType.COLD_CONTENT_ATI)) {
			cPart = "COLD-ATI";
		}
		else if (this.gridType.equals(ParameterGridType.CROP_COEFFICIENT)) {
			cPart = "CROP";
		}
		else if (this.gridType.equals(ParameterGridType.ELEVATION)) {
			cPart = "ELEV";
		}
		else if (this.gridType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
			cPart = "IMPERVIOUS";
		}
		else if (this.gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
			cPart = "LIQUID";
		}
		else if (this.gridType.equals(ParameterGridType.MELT_RATE_ATI)) {
			cPart = "MELT-ATI";
		}
		else if (this.gridType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
			cPart = "DEFICIT";
		}
		else if (this.gridType.equals(ParameterGridType.PERCOLATION_RATE)) {
			cPart = "PERCOLATION";
		}
		else if (this.gridType.equals(ParameterGridType.PRECIPITATION)) {
			cPart = "PRECIP";
		}
		else if (this.gridType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
			cPart = "CURVE";
		}
		else if (this.gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
			cPart = "SWE-EQUIV";
		}
		else if (this.gridType.equals(ParameterGridType.SOLAR_RADIATION)) {
			cPart = "SOLAR-RAD";
		}
		else if (this.gridType.equals(ParameterGridType.STORAGE_CAPACITY)) {
			cPart = "STOR-CAP";
		}
		else if (this.gridType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
			cPart = "STOR-COEF";
		}
		else if (this.gridType.equals(ParameterGridType.TEMPERATURE)) {
			cPart = "TEMP";
		}
		else if (this.gridType.equals(ParameterGridType.WATER_CONTENT)) {
			cPart = "WATER CONTENT";
		}
		else if (this.gridType.equals(ParameterGridType.WATER_POTENTIAL)) {
			cPart = "WATER POTENTIAL";
		}
		
		return cPart;
	}
	
	/**
	 * Alias for {@link #updateTimeWindow(HecTime, HecTime)}.
	 * 
	 * @param windowStart - Date and time for the start of the time window
	 * @param windowEnd - Date and time for the end of the time window
	 */
	public void setTimeWindow(HecTime windowStart, HecTime windowEnd) {
		this.updateTimeWindow(windowStart, windowEnd);
	}

	/**
	 * Sets the extents for a time window as would be used for a grid of period-
	 * average data.  Call {@link #setGridTime(HecTime)} for data of an 
	 * instantaneous period-type.
	 * 
	 * @param start - Date and time for the start of the time window
	 * @param end - Date and time for the end of the time window
	 */
	public void updateTimeWindow(HecTime start, HecTime end) {
		// Only a changed window clears the cache and resets the gridded data, so repeated calls
		// with the same times keep the cached grids.
		if (!start.equalTo(this.windowStart) || !end.equalTo(this.windowEnd)) {
			this.windowStart.set(start);
			this.windowEnd.set(end);
			
			this.clearCache();
			
			this.griddedData.setGriddedTimeWindow(start, end);
		    
			if (!start.isDefined()) {
		    	this.griddedData.setDPart(" ");
		    }
		    
			if (!end.isDefined()) {
		    	this.griddedData.setEPart(" ");
		    }
		}
	}
	

	/**
	 * Sets the date and time for a grid of instantaneous data.  Call 
	 * {@link #setTimeWindow(HecTime, HecTime)} for data of a period-type.
	 */
	public void setGridTime(HecTime time) {
		if (!time.equalTo(this.windowStart) || this.windowEnd.isDefined()) {
			this.griddedData.setGridTime(time);
			this.windowStart.set(time);
			this.clearCache();
		}
		
		// windowEnd is always left undefined, which makes getValueAt read the single grid at
		// windowStart rather than a window.
		this.windowEnd.setUndefined();
	}
	
	/**
	 * Set the DSS file which this parameter grid refers to.  This function is
	 * similar to {@link #setDssFileAndPathname(String, boolean, String)}
	 * except that it omits updating the pathname.
	 * 
	 * @param filepath - Path and filename of the DSS file, or just the
	 * 	filename that resolves in the current project folder
	 * @param resolveName - Flag to resolve a filename without path information
	 * 	against the current project folder
	 * @return - Integer status for the update.  Negative for a DSS file that
	 * 	cannot be set; zero if the file is unchanged.
	 */
	public int setDssFileName(String filepath, boolean resolveName) {
		// A name without a file separator is taken relative to the project folder. Null or empty
		// names are left as they are.
		String separator = System.getProperty("file.separator");
		if (resolveName) {
			String filename = filepath;
			// See whether the filename contains any path info
			if (filename != null && filename.length() > 0) {
				if (filename.indexOf(separator) < 0) {
					// Try to resolve the name
					String projectfolder = DataSettings.getProjectFolder();
					filepath = NameUtil.combinePath(projectfolder, filename);
				}
			}
		}
		
		int status = 0;
		
		if (this.griddedData != null) {
			// A file that matches apart from case returns 0 without clearing the cache or
			// notifying.
			if (this.griddedData.DSSFileName(false).compareToIgnoreCase(filepath) == 0) {
				return status;
			}

			status = this.griddedData.setDSSFileName(filepath);
		}
		
		// The cache is cleared and listeners are notified even when there is no gridded data.
		this.clearCache();
		
		this.notifyDssFileChanged(filepath);
		
		return status;
	}
	
	/**
	 * Set the DSS file and pathname combination for the grid.  Listeners are
	 * notified of the file change, the pathname change, or both, depending on
	 * what was updated.
	 * 
	 * @param filepath - Path and filename of the DSS file, or an un-adorned
	 * 	filename that will be resolved within the current project folder
	 * @param resolveName - Flag to resolve a filename without path information
	 * 	against the current project folder
	 * @param pathname - DSS pathname for the grid
	 * @return - Status indicator for the update.  -1 indicates that the DSS
	 * 	file could not be set or there is no gridded data; -2 indicates an
	 * 	invalid pathname or C-part; zero indicates success or an unchanged
	 * 	pathname.
	 */
	public int setDssFileAndPathname(String filepath, boolean resolveName, String pathname) {
		String separator = System.getProperty("file.separator");
		if (resolveName) {
			String filename = filepath;
			// See whether the filename contains any path info
			if (filename != null && filename.length() > 0) {
				if (filename.indexOf(separator) < 0) {
					// Try to resolve the name
					String projectfolder = DataSettings.getProjectFolder();
					filepath = NameUtil.combinePath(projectfolder, filename);
				}
			}
		}

		int status = 0;
		
		if (this.griddedData != null) {
			if (this.griddedData.DSSFileName(false).compareToIgnoreCase(filepath) == 0) {
				// Status 1 marks an unchanged file inside this method. It is overwritten below and
				// never returned.
				status = 1;
			}
			else {
				status = this.griddedData.setDSSFileName(filepath);
			}
		}
		
		if (status < 0) {
			return -1;
		}
		
		this.clearCache();
		
		// doSetFile is true only when the file actually changed. It decides whether listeners are
		// told of the file.
		boolean doSetFile = false;
		if (status == 0) {
			doSetFile = true;
		}
		
		DSSPathname dpath = new DSSPathname();
		status = dpath.setPathname(pathname);		
		if (status < 0) {
			Object[] inserts = {this.name, pathname};
			ErrorProcessor.notifyError(12512,
					inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			
			if (doSetFile) {
				this.notifyDssFileChanged(filepath);
			}
			
			return -2;
		}

		if (this.griddedData == null) {
			if (doSetFile) {
				this.notifyDssFileChanged(filepath);
			}
			
			return -1;
		}
		
		// An unchanged pathname still reports a changed file.
		if (this.griddedData.pathname().compareToIgnoreCase(pathname) == 0) {
			if (doSetFile) {
				this.notifyDssFileChanged(filepath);
			}
			
			return 0;
		}
		
		if (dpath.aPart() != null  &&  dpath.aPart().length() > 0  ||
				(dpath.bPart() != null  &&  dpath.bPart().length() > 0)  ||
				(dpath.fPart() != null  &&  dpath.fPart().length() > 0)) {
			// the C-part is only validated when an A, B or F part is given
			if (!isValidCPart(dpath.cPart())) {
				status = -2;
			}
		}
		
		if (status == 0) {
			status = this.griddedData.setPathname(dpath.pathname());
		
			this.clearCache();

			// Unlike setPathname, only empty D, E and F parts are replaced by a blank here.
			Vector parts = DSSPathname.parseDssPath(pathname);
			
			if (((String)parts.get(3)).length() == 0) {
				this.griddedData.setDPart(" ");
			}
			
			if (((String)parts.get(4)).length() == 0) {
				this.griddedData.setEPart(" ");
			}
			
			if (((String)parts.get(5)).length() == 0) {
				this.griddedData.setFPart(" ");
			}
		}
		
		// Listeners hear of the file alone when the pathname was rejected, of the pathname alone
		// when only it changed, and of both together when both changed.
		if (status < 0  &&  doSetFile) {
			this.notifyDssFileChanged(filepath);
		}
		else if (status == 0  &&  !doSetFile) {
			this.notifyPathnameChanged(this.griddedData.pathname());
		}
		else if (status == 0  &&  doSetFile) {
			this.notifyDssPathChanged(filepath, this.griddedData.pathname());
		}
		
		return status;
	}

	public String getDssFileName() {
		String filename = "";
		if (this.griddedData != null) {
			filename = this.griddedData.DSSFileName(false);
		}
		
		return filename;
	}

	/**
	 * Returns the grid's DSS pathname from the internal {@link GriddedData}
	 * type.
	 * 
	 * @return - String value of the grid's DSS pathname
	 */
	public String getPathname() {
		String pathname = "";
		if (this.griddedData != null) {
			pathname = this.griddedData.pathname();
		}

		return pathname;
	}
	
	/**
	 * Retrieve the A part of the gridded data object
	 * 
	 * @return Value of the A part
	 */
	public String getAPart() {
		if (this.griddedData != null) {
			return this.griddedData.aPart();
		}
		
		return "";
	}

	/**
	 * Retrieve the B part of the gridded data object
	 * 
	 * @return Value of the B part
	 */
	public String getBPart() {
		if (this.griddedData != null) {
			return this.griddedData.bPart();
		}
		
		return "";
	}
	
	/**
	 * Retrieve the C part of the gridded data object
	 * 
	 * @return Value of the C part
	 */
	public String getCPart() {
		if (this.griddedData != null) {
			return this.griddedData.cPart();
		}
		
		return "";
	}
	
	/** The A to E parts of the grid's pathname, as the compute's messages name them. */
	public String getPathPartA() {
		return getAPart();
	}

	public String getPathPartB() {
		return getBPart();
	}

	public String getPathPartC() {
		return getCPart();
	}

	public String getPathPartD() {
		return this.griddedData != null ? this.griddedData.dPart() : "";
	}

	public String getPathPartE() {
		return this.griddedData != null ? this.griddedData.ePart() : "";
	}

	/**
	 * Retrieve the F part of the gridded data object
	 * 
	 * @return Value of the F part
	 */
	public String getFPart() {
		if (this.griddedData != null) {
			return this.griddedData.fPart();
		}
		
		return "";
	}
	
	/**
	 * Determine whether data for a grid are available or not.
	 * 
	 * @param checkForGrid - flag for whether to verify that a grid record
	 * 	exists at the pathname that is specified 
	 * @return - {@code true} for an available DSS file and pathname, 
	 * 	otherwise {@code false}
	 */
	// The grid under the names its users call it by.
	public boolean validate(boolean checkForGrid) {
		return isDataAvailable(checkForGrid);
	}

	public boolean isAvailable(boolean checkForGrid) {
		return isDataAvailable(checkForGrid);
	}

	public boolean isFileValid(boolean checkForGrid) {
		return isDataAvailable(checkForGrid);
	}

	public void setGridDescription(String desc) {
		setDescription(desc);
	}

	public boolean isDataAvailable(boolean checkForGrid) {
		// The checks stop at the first failure: file name, pathname, file existence, opening the
		// file, and only with checkForGrid the record itself.
		boolean isAvailable = true;

		String filename = null;
		String pathname = null;
		if (this.griddedData != null) {
			filename = this.griddedData.DSSFileName(false);
			pathname = this.griddedData.pathname();
		}
		
		if (filename == null  ||  filename.length() < 1) {
			isAvailable = false;
		}
		else if (pathname == null  ||  pathname.length() < 1) {
			isAvailable = false;
		}
		else if (!HecDSSFileAccess.doesDSSFileExist(filename)) {
			isAvailable = false;
		}
		else {
			HecDSSDataAttributes da = new HecDSSDataAttributes();
			int status = da.setDSSFileName(filename, true);
			if (status < 0) {
				isAvailable = false;
			}
			else if (checkForGrid) {
				if (!da.recordExists(pathname)) {
					isAvailable = false;
				}
			}
		}

		return isAvailable;
	}

	/**
	 * Clear all cache data pertaining to requested data stored by this grid,
	 * including the loaded list of pathnames.  All methods that change the
	 * grid's file, pathname or time window call this method.
	 */
	private void clearCache() {
		// Marks, lastErrorTime and scratchGrid are kept. Undefining the three cache times is what
		// stops scratchGrid from being reused.
		this.cachedGrid = null;
		this.cachedGridInfo = null;
		this.windowGridInfo = null;
		if (this.pathnames != null) {
			this.pathnames.clear();
		}
		if (this.cachedTime != null) {
			this.cachedTime.setUndefined();
		}
		if (this.cachedStart != null) {
			this.cachedStart.setUndefined();
		}
		if (this.cachedEnd != null) {
			this.cachedEnd.setUndefined();
		}
	}
	
	/**
	 * Returns the data value located in the cell at the position (x, y).  The
	 * data value is limited within the currently-open time window.
	 * 
	 * @param x - X-position index of the desired cell.
	 * @param y - Y-position index of the desired cell.
	 * @return - Value of the data in the cell at the position (x, y) 
	 * 	for the current time window
	 */
	public synchronized double getValueAt(int x, int y) {
		// The grid for the current window is read once and kept until the cache is cleared. A
		// failed read clears the cache so the next call tries again, and returns
		// -3.4028234663852886E38.
		if (this.cachedGrid == null) {
			intContainer status = new intContainer();
			this.cachedGrid = this.retrieveGridInWindow(this.windowStart, this.windowEnd, status);
			if (status.value < 0) {
				this.clearCache();
				return -3.4028234663852886E38;
			}
			
			this.cachedGridInfo = this.cachedGrid.getGridInfo();
		}
		
		// Units are checked on every call, and an error is posted each time they are invalid.
		if (!this.isValidUnits(this.cachedGridInfo.getDataUnits())) {
			return -3.4028234663852886E38;
		}
		
		return this.cachedGrid.getValueAt(x, y);
	}
	
	/**
	 * Returns the cell value located at the position (x, y) for the currently
	 * open time window in the requested units.
	 * 
	 * @param x - X-position index for the desired cell
	 * @param y - Y-position index for the desired cell
	 * @param targetSystem - System of units in which data is required
	 * @return - Value of the data stored in the cell at (x, y) 
	 * 	for the current time window.
	 */
	public synchronized double getValueInUnits(int x, int y, int targetSystem) {
		if (this.cachedGrid == null) {
			intContainer status = new intContainer();
			this.cachedGrid = this.retrieveGridInWindow(this.windowStart, this.windowEnd, status);
			if (status.value < 0) {
				this.clearCache();
				return -3.4028234663852886E38;
			}
			
			this.cachedGridInfo = this.cachedGrid.getGridInfo();
		}
		
		if (!this.isValidUnits(this.cachedGridInfo.getDataUnits())) {
			return -3.4028234663852886E38;
		}
		
		double value = this.cachedGrid.getValueAt(x, y);
		
		// The marker value is passed through unconverted.
		if (value != -3.4028234663852886E38) {
			stringContainer units = new stringContainer();
			units.string = this.cachedGridInfo.getDataUnits();
			int sourceSystem = HecDataConversion.getUnitSystem(units.string);
			if (sourceSystem != targetSystem) {
				// convert this single value
				double[] convertValue = new double[1];
				convertValue[0] = value;
				HecDataConversion.convertUnits(
						convertValue, 1, sourceSystem, targetSystem, units);
				value = convertValue[0];
			}
		}
		
		return value;
	}
	
	/** A grid the producer prepared (as getGrid), under the names the met methods read it by. */
	public GridData getCachedGridData(HecTime startTime, HecTime endTime, int unitSystem, intContainer status) {
		return getGrid(startTime, endTime, unitSystem, status);
	}

	public GridData retrieveGrid(HecTime startTime, HecTime endTime, int unitSystem, intContainer status) {
		return getGrid(startTime, endTime, unitSystem, status);
	}

	/** A grid read on demand for the window (as getGridInWindow). */
	public GridData getGridData(HecTime startTime, HecTime endTime, int unitSystem, intContainer status) {
		return getGridInWindow(startTime, endTime, unitSystem, status);
	}

	public GridData retrieveGridAlt(HecTime startTime, HecTime endTime, int unitSystem, intContainer status) {
		return getGridInWindow(startTime, endTime, unitSystem, status);
	}

	/** Sets the grid of the time, so its grid information can be read, as setGridTime. */
	public void loadGrid(HecTime time) {
		setGridTime(time);
	}

	/** The grid's name, as the messages and the gage lists show it. */
	public String getDisplayName() {
		return getName();
	}

	public String getGageName() {
		return getName();
	}

	/**
	 * Retrieve the parameter-grid data from the request queue filled by the
	 * grid's {@link GridProducer}.  The call blocks until an entry is
	 * available.  If the queued grid does not cover the window requested, the
	 * grid is read again for that window.
	 * 
	 * @param startTime - Start of window for which to retrieve data
	 * @param endTime - End of window for which to retrieve data
	 * @param unitSystem - System of units in which data is required
	 * @param status - Container for the status of the data included in the
	 * 	grid, zero for a successful read, -99 if interrupted.
 	 * @return - Data grid corresponding to the request.
	 */
	public GridData getGrid(HecTime startTime, HecTime endTime, int unitSystem, intContainer status) {
		GridData grid = null;
		try {
			// This blocks until the producer puts an entry in the single-slot queue. The entry's
			// count becomes the status even when its grid is null.
			GridRecord entry = (GridRecord)this.dataQueue.take();
			grid = entry.grid;
			status.value = entry.count.value;
			
			if (grid == null) {
				return grid;
			}
			
			GridInfo info = grid.getGridInfo();
			if (info == null) {
				return grid;
			}
			
			// Only a grid whose times match the request exactly is used, converted if its unit
			// system differs. Any other grid is dropped and the window is read again on this
			// thread.
			if (info.getStartTime().equals(startTime) && info.getEndTime().equals(endTime)) {
				if (HecDataConversion.getUnitSystem(info.getDataUnits()) != unitSystem) {
					this.convertGridUnits(grid, unitSystem);
				}
				
				return grid;
			}
			
			return getGridInWindow(startTime, endTime, unitSystem, status);
		}
		catch (InterruptedException ie) {
			// An interrupted wait returns null with status -99.
			status.value = -99;
		}
		
		return grid;
	}

	/**
	 * Helper method for reading the grid at the current time.
	 * 
	 * @param status - Container for integer status of the grid-load operation.
	 * @return - Grid read for the current time 
	 */
	private GridData retrieveCurrentGrid(intContainer status) {
		GridData grid = new GridData();
		
		int[] istatus = new int[1];
		// An undefined time requests the current grid. Units are checked only after a successful
		// read, and bad units give -1.
		this.griddedData.setGridTime(new HecTime());
		this.griddedData.retrieveGriddedData(true, grid, istatus);
		
		status.value = istatus[0];
		
		if (status.value == 0) {
			// verify the type of grid and correct type of units
			if (!this.isValidUnits(grid.getGridInfo().getDataUnits())) {
				status.value = -1;
			}
		}
		
		return grid;		
	}
	
	/**
	 * Retrieve the grid for the current time and perform unit conversions.
	 * 
	 * @param unitSystem - System of units in which data is required
	 * @param status - container for the status of the data included in the
	 * 	grid, zero for a successful read and negative otherwise.
 	 * @return - Data grid for the current time.
	 */
	public synchronized GridData getCurrentGrid(int unitSystem, intContainer status) {		
		GridData grid = this.retrieveCurrentGrid(status);
		if (status.value == 0) {
			this.convertGridUnits(grid, unitSystem);
		}
		
		return grid;
	}
	
	/**
	 * Helper method for getting a grid at a given time, or for the current
	 * time if the time is undefined.
	 * 
	 * @param gridTime - Time of the grid
	 * @param status - Container for integer status of the grid-load operation.
	 * @return - Grid for the time
	 */
	private GridData retrieveGridAtTime(HecTime gridTime, intContainer status) {
		if (gridTime.isDefined()) {
			return retrieveGridAt(gridTime, status);
		}
		
		return retrieveCurrentGrid(status);
	}

	/**
	 * Retrieve the grid for the time that is provided and perform unit
	 * conversions.
	 * 
	 * @param gridTime - Time that needs the gridded data 
	 * @param unitSystem - System of units in which data is required
	 * @param status - container for the status of the data included in the
	 * 	grid. <ul><li>zero is for a successful read.</li>
	 * <li>-1 means that data were not available for the time</li>
	 * <li>-2 indicates that data of the wrong type or units were found for
	 * the parameter grid's type.</li>
	 * <li>-3 means that the information for the grid is missing</li></ul>
 	 * @return - Data grid for the time.
	 */
	public synchronized GridData getGridAtTime(HecTime gridTime, int unitSystem, intContainer status) {		
		GridData grid = this.retrieveGridAtTime(gridTime, status);
		if (status.value == 0) {
			this.convertGridUnits(grid, unitSystem);
		}
		
		return grid;
	}

	/**
	 * Helper method for getting a grid for the window provided.  With both
	 * times defined the window is read, with only the start time defined the
	 * grid at that time is read, otherwise the grid for the current time.
	 * No unit conversions are performed.
	 * 
	 * @param startTime - Start of window for which to retrieve data
	 * @param endTime - End of window for which to retrieve data
	 * @param status - Container for integer status of the grid-load operation.
	 * @return - Grid for the window
	 */
	private GridData retrieveGridInWindow(HecTime startTime, HecTime endTime, intContainer status) {
		if (startTime.isDefined() && endTime.isDefined()) {
			return retrieveGridInWindowFromStore(startTime, endTime, status);
		}
		
		if (startTime.isDefined()) {
			return this.retrieveGridAt(startTime, status);
		}
		
		return retrieveCurrentGrid(status);
	}
	
	/**
	 * Retrieve the grid for the provided window, handling each of the
	 * instantaneous, period-average, or period-cumulative data types, and
	 * perform unit conversion if needed.
	 * 
	 * @param startTime - Start of window for which to retrieve data
	 * @param endTime - End of window for which to retrieve data
	 * @param unitSystem - System of units in which data is required
	 * @param status - Container for the status of the data included in the
	 * 	grid, zero for a successful read and negative otherwise.
 	 * @return - Data grid for the window.
	 */
	public synchronized GridData getGridInWindow(HecTime startTime, HecTime endTime,
			int unitSystem, intContainer status) {
		GridData grid = this.retrieveGridInWindow(startTime, endTime, status);
		if (status.value == 0) {
			this.convertGridUnits(grid, unitSystem);
		}
		
		return grid;
	}
	
	/**
	 * Convert the gridded data to the specified unit system.  The call is
	 * guarded by a {@code ReentrantLock}.
	 * 
	 * @param grid - Grid on which to perform units conversion
	 * @param unitSystem - Target units
	 */
	private void convertGridUnits(GridData grid, int unitSystem) {
		// getGrid is not synchronized, so this lock is what keeps the conversions it reaches from
		// running at once. The finally block releases the lock on every early return.
		this.unitsLock.lock();
		
		try {
			stringContainer units = new stringContainer();
		
			units.string = grid.getGridInfo().getDataUnits();
			if (units.string.trim().length() == 0) {
				return;
			}
			
			String pstring = Parameter.getParamString(-1);
			if (grid.getGridInfo().getDataUnits().compareToIgnoreCase(pstring) == 0) {
				// ignore unknown units
				return;
			}
			
			if (units.string.equals("%")  ||  units.string.toLowerCase().startsWith("per")) {
				// dimensionless data are not converted
				return;
			}			
			
			int sourceSystem = HecDataConversion.getUnitSystem(units.string);
			
			// A unit system of 0 posts a warning and leaves the grid unchanged.
			if (sourceSystem == 0) {
				Object[] inserts = {this.gridType, this.name, units.string};
				ErrorProcessor.notifyError(12510, inserts, 
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else if (sourceSystem != unitSystem) {
				// The values are converted in a double copy and written back only when the
				// conversion succeeds, so a failure leaves both values and units as they were. The
				// container's string after conversion becomes the grid's units.
				float[] gridData = grid.getData();
				int gridSize = gridData.length;
				double[] convertData = new double[gridSize];
				for (int i = 0; i < gridSize; i++) {
					convertData[i] = (double)gridData[i];
				}
					
				int status = HecDataConversion.convertUnits(
						convertData, gridSize, sourceSystem, unitSystem, units);
					
				if (status < 0) {
					Object[] inserts = {this.gridType, this.name, units.string};
					ErrorProcessor.notifyError(12511, inserts, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					for (int i = 0; i < gridSize; i++) {
						gridData[i] = (float)convertData[i];
					}
					
					grid.getGridInfo().setDataUnits(units.string);
				}
			}
		}
		finally {
			this.unitsLock.unlock();
		}
	}
	
	/**
	 * Retrieves the grid information for the grid from the gridded data
	 * object.
	 * 
	 * @return Grid information object currently loaded
	 */
	public GridInfo getGridInfo() {
		// This reads the information for whatever time or window the gridded data was last set to,
		// including by the window scans.
		return this.griddedData.retrieveGriddedData();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		
		// use ClassCastException as return, for the case of performing
		// inappropriate equivalence tests
		try {
			ParameterGrid other = (ParameterGrid)o;
			// Equal means collator-equal names and the same grid type. compareTo uses the name
			// only, so grids of different types can compare as 0 while not being equal.
			if (DataSettings.getCollator().equals(this.name, other.name)) {
				return this.gridType.equals(other.gridType);
			}
		}
		catch (ClassCastException cce) {
			return super.equals(o);
		}
		
		return false;
	}
	
	/**
	 * Returns an integer representing the results of the comparison of the 
	 * names of {@code this.name} and {@code pe.name}.
	 * 
	 * @param pe Parameter grid to which to compare
	 * @return negative if this.name is less than pe.name, zero if equal,
	 * 	and positive if this.name is greater than pe.name, using the
	 * 	collator of the current settings.
	 */
	public int compareByName(ParameterGrid pe) {
		String thisName = this.getName();
		String otherName = pe.getName();
		
		return DataSettings.getCollator().compare(thisName, otherName);
	}
	
	/**
	 * Prints all parameter grid details to the writer stream.
	 * 
	 * @param writer - Stream for printing
	 */
	public void printDetails(PrintWriter writer) {
		writer.println("Grid: " + this.name);
		writer.println("     Grid Type: " + this.gridType.toString());
		if (this.description.length() > 0) {
			writer.println("     Description: " + this.description);
		}
		
		if (this.referenceHeight != null  &&  this.referenceHeight.isDefined()) {
			if (this.referenceHeight.getUnitSystem() == 1) {
				writer.println("     Reference Height Units: Feet");
			}
			else {
				writer.println("     Reference Height Units: Meters");
			}
			writer.println("     Reference Height: " + this.referenceHeight.getValueIn(ParameterValue.SI));
		}
		
		// Printing stamps an undefined lastModified with the current time, so the written record
		// always has a date.
		if (!this.lastModified.isDefined()) {
			this.touchLastModified();
		}
		if (this.lastModified.isDefined()) {
			HecTime localTime = NameUtil.toLocalTime(this.lastModified);
			writer.println("     Last Modified Date: " + localTime.date());
			writer.println("     Last Modified Time: " + localTime.time());
		}
		
		if (this.griddedData != null) {
			String filename = this.griddedData.DSSFileName(false);
			writer.println("     DSS File: " + NameUtil.toDisplayPath(filename));
			writer.println("     Pathname: " + this.griddedData.pathname());
		}
		
		writer.println("End:");
		writer.println();
		// Printing clears modified, as isModified describes.
		this.modified = false;
	}
	
	/**
	 * Loads all properties for the gridded data from the parameter records.
	 * The records that are recognized by this class are marked as handled,
	 * while items not marked in the list of records are left for subclasses.
	 * 
	 * @param records - List of parameter records for the grid
	 * @param basePath - Folder against which DSS file names are resolved
	 * @param filemap - Hash table of file names vs new file names, used for 
	 * 	adding files to the currently opened project.  The key "*" gives a
	 * 	fallback name for files that do not exist.
	 * @param defaultRoot - Default root applied to file names that are not
	 * 	mapped
	 */
	public void loadProperties(List records, String basePath, HashMap filemap, String defaultRoot) {
		// Setters called during loading still set modified. It is overwritten at the end, so
		// loading counts as a change only when a DSS file was remapped.
		this.notifyEnabled = false;
		
		boolean hasLastModified = false;
		HecTime lastModifiedTime = new HecTime(HecTime.SECOND_GRANULARITY);
		
		boolean adjustedFile = false;
		
		int rsize = records.size();
		for (int index = 0; index < rsize; index++) {
			ParameterRecord pr = (ParameterRecord)records.get(index);
			
			if (pr.processed) {
				continue;
			}
			
			if (pr.key.compareToIgnoreCase("Description") == 0) {
				this.setDescription(pr.value);
				pr.processed = true;
			}
			else if (pr.key.equalsIgnoreCase("ReferenceHeightUnits")) {
				if (pr.value.equalsIgnoreCase("Feet")) {
					this.referenceHeight.setUnitSystem(1);
				}
				else if (pr.value.equalsIgnoreCase("Meters")) {
					this.referenceHeight.setUnitSystem(2);
				}
				pr.processed = true;
			}
			else if (pr.key.compareToIgnoreCase("ReferenceHeight") == 0) {
				ParameterValue pv = new ParameterValue();
				pv.setInputUnitSystem(ParameterValue.SI);
				pv.parseValue(pr.value);
				this.setReferenceHeight(pv.getValue());
				pr.processed = true;
			}
			else if (pr.key.compareToIgnoreCase("LastModifiedDate") == 0) {
				// Date and time records may come in either order. They fill one HecTime, which is
				// converted from local time after the loop.
				lastModifiedTime.setDate(pr.value);
				hasLastModified = true;
				pr.processed = true;
			}
			else if (pr.key.compareToIgnoreCase("LastModifiedTime") == 0) {
				lastModifiedTime.setTime(pr.value);
				hasLastModified = true;
				pr.processed = true;
			}
			else if (pr.key.compareToIgnoreCase("DssFile") == 0) {
				if (pr.value.length() > 0) {
					// A mapped name gets a .dss extension if it has none and is placed under
					// basePath. An unmapped name gets the default root instead.
					String mappedName = (String)filemap.get(pr.value);
					String filepath = "";
					if (mappedName != null) {
						if (mappedName.indexOf(".dss") < 0) {
							mappedName = NameUtil.withExtension(mappedName, "dss");
						}
						
						filepath = NameUtil.combinePath(basePath, mappedName);
						adjustedFile = true;
					}
					else {
						filepath = NameUtil.combinePath(basePath, NameUtil.applyDefaultRoot(pr.value, defaultRoot));
					}
					
					// validate the path name
					File dssFile = new File(filepath);
					// A file that still does not exist is replaced by the "*" mapping when one is
					// given. Failing that, resolveDssFile falls back to a file named after the
					// current project.
					if (!dssFile.exists()) {
						Object[] args = {this.name, filepath, null};
						
						String fallbackName = (String)filemap.get("*");
						if (fallbackName != null  &&  fallbackName.length() > 0) {
							// use the mapping given for all files
							if (fallbackName.indexOf(".dss") < 0) {
								fallbackName = NameUtil.withExtension(fallbackName, "dss");
							}
							
							filepath = NameUtil.combinePath(basePath, fallbackName);
							args[2] = filepath;
							ErrorProcessor.notifyError(12516, 
									args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							
							adjustedFile = true;
						}
					}
					
					filepath = this.resolveDssFile(filepath);
					this.setDssFileName(filepath, true);
				}
				pr.processed = true;
			}
			else if (pr.key.compareToIgnoreCase("Pathname") == 0) {
				this.setPathname(pr.value);
				pr.processed = true;
			}
		}
		
		if (hasLastModified) {
			this.lastModified.set(NameUtil.fromLocalTime(lastModifiedTime));
		}
		else {
			this.lastModified.setUndefined();
		}
		
		if (adjustedFile) {
			this.modified = true;
		}
		else {
			this.modified = false;
		}
		
		this.notifyEnabled = true;
	}
	
	/**
	 * Check for a DSS file name for the grid to verify that it is an existing
	 * file.  If the expected file does not exist, then a file name is 
	 * generated from the current project's name.
	 * 
	 * @param filepath - File path generated for the DSS file
	 * @return - Existing file confirmed or generated file name to be used with
	 * 	this grid.
	 */
	private String resolveDssFile(String filepath) {
		String filename = filepath;
		
		// validate the path name
		File dssFile = new File(filepath);
		// The fallback is the project name with a dss extension. If it holds no separator, the
		// setDssFileName call in loadProperties resolves it against the project folder.
		if (!dssFile.exists()) {
			// generate a file name from the current project
			String projectFile = DataManager.getProject().name();
			filename = NameUtil.withExtension(projectFile, ".dss");
			Object[] args = {this.name, filepath, filename};
			ErrorProcessor.notifyError(12517, 
					args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		
		return filename;
	}
	
	/**
	 * Load the list of all pathnames matching this grid's A, B, C and F parts,
	 * and order it according to the starting date and time.  Once loaded,
	 * subsequent use of this call will load nothing until the cache has been
	 * cleared.
	 */
	private void loadPathnames() {
		// The search fixes A, B, C and F and leaves D and E open, so every stored time for the
		// grid is found. An empty result is not remembered, and the search runs again on the next
		// call.
		if (this.pathnames.size() == 0) {
			Vector pathvector = new Vector();
			HecDSSFileAccess dssfile = new HecDSSFileAccess(this.getDssFileName());
			if (dssfile == null) {
				return;
			}
			
			String searchname = "A=" + this.getAPart() + " B=" + this.getBPart() + 
				" C=" + this.getCPart() + " F=" + this.getFPart();
			
			dssfile.searchDSSPaths(searchname, pathvector);
			
			// now put the keys in the list
			int ksize = pathvector.size();
			for (int index = 0; index < ksize; index++) {
				DssPathKey newKey = new DssPathKey((String)pathvector.get(index));
				this.pathnames.add(newKey);
			}
			
			// The window and time readers rely on this start order to stop scanning early.
			Collections.sort(this.pathnames, new DssPathComparator());
		}
	}
	
	/**
	 * Reset all markings for this grid, including both the currently saved
	 * mark and the current mark.
	 */
	public void resetMarks() {
		// The window readers only scan forward from the mark, so reset it before sweeping earlier
		// times again.
		this.markIndex = savedMarkIndex = 0;
	}
	
	/**
	 * Set the current marker for sweeping a grid's pathnames to the currently
	 * saved mark.
	 */
	public void restoreMark() {
		this.markIndex = this.savedMarkIndex;
	}
	
	/**
	 * Save the current mark for this grid
	 */
	public void saveMark() {
		// Pair with restoreMark to rescan from the saved key.
		this.savedMarkIndex = this.markIndex;
	}
	
	/**
	 * Add a listener to the list for this grid
	 * 
	 * @param listener - {@link DataSeriesListener} to be added for this grid.
	 */
	public void addListener(DataSeriesListener listener) {
		this.listeners.add(listener);
	}
	
	/**
	 * Remove a listener from the list for this grid
	 * 
	 * @param listener - {@link DataSeriesListener} to be removed
	 */
	public void removeListener(DataSeriesListener listener) {
		this.listeners.remove(listener);
	}

	// The grid as a data item (DataSource) that the data views open.

	/** The data views' listeners on the grid, told when it closes. */
	private final Vector patternListeners = new Vector();

	public void addListener(PatternListener listener) {
		this.patternListeners.add(listener);
	}

	public void removeListener(PatternListener listener) {
		this.patternListeners.remove(listener);
	}

	public String pathname() {
		return getPathname();
	}

	public ParameterGridType getType() {
		return getGridType();
	}

	/** The unit system of the grid's data as last read; 0 before its record is read. */
	public synchronized int localUnitSystem() {
		return this.cachedGridInfo == null ? 0
			: HecDataConversion.getUnitSystem(this.cachedGridInfo.getDataUnits());
	}
	
	/**
	 * Notify listeners of a change to the grid's name.
	 * 
	 * @param eventName - Payload name for the event
	 */
	private void notifyNameChanged(String eventName) {
		// modified is set even while loading, but lastModified is only touched when notifyEnabled
		// is true. Listeners are called on a clone, so they may add or remove listeners during the
		// callback. Name changes reach listeners through onAdded.
		this.modified = true;
		if (this.notifyEnabled) {
			this.touchLastModified();
		}
		
		Vector copy = (Vector)this.listeners.clone();
		Enumeration iter = copy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.onAdded(eventName);
		}
	}
	
	/**
	 * Notify listeners of a change to the grid's description
	 * 
	 * @param eventDesc - Payload description for the event
	 */
	private void notifyDescriptionChanged(String eventDesc) {
		// Description changes reach listeners through onRemoved.
		this.modified = true;
		if (this.notifyEnabled) {
			this.touchLastModified();
		}

		Vector copy = (Vector)this.listeners.clone();
		Enumeration iter = copy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.onRemoved(eventDesc);
		}
	}
	
	/**
	 * Notify listeners to a change in the grid's reference height
	 * 
	 * @param eventValue - Payload value for the event
	 */
	private void notifyReferenceHeightChanged(ParameterValue eventValue) {
		// Reference height changes reach listeners through onEvent, with the grid's own
		// ParameterValue rather than the copy getReferenceHeight returns.
		this.modified = true;
		if (this.notifyEnabled) {
			this.touchLastModified();
		}

		Vector copy = (Vector)this.listeners.clone();
		Enumeration iter = copy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.onEvent(eventValue);
		}
	}
	
	/**
	 * Notify listeners of a change to the grid's DSS file.
	 * 
	 * @param eventName - Payload name for the event
	 */
	private void notifyDssFileChanged(String eventName) {
		// DSS file changes reach listeners through onUpdated.
		this.modified = true;
		if (this.notifyEnabled) {
			this.touchLastModified();
		}

		Vector copy = (Vector)this.listeners.clone();
		Enumeration iter = copy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.onUpdated(eventName);
		}
	}
	
	/**
	 * Notify listeners of a change to the grid's pathname.
	 * 
	 * @param eventName - Payload name for the event.
	 */
	private void notifyPathnameChanged(String eventName) {
		// Pathname changes reach listeners through onCleared.
		this.modified = true;
		if (this.notifyEnabled) {
			this.touchLastModified();
		}

		Vector copy = (Vector)this.listeners.clone();
		Enumeration iter = copy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.onCleared(eventName);
		}
	}
	
	/**
	 * Notify listeners of a change to both the DSS file and the pathname
	 * 
	 * @param eventName - Payload file name for the event
	 * @param eventDesc - Payload pathname for the event.
	 */
	private void notifyDssPathChanged(String eventName, String eventDesc) {
		// Combined file and pathname changes reach listeners through onReplaced, file first.
		this.modified = true;
		if (this.notifyEnabled) {
			this.touchLastModified();
		}

		Vector copy = (Vector)this.listeners.clone();
		Enumeration iter = copy.elements();
		while (iter.hasMoreElements()) {
			DataSeriesListener dsl = (DataSeriesListener)iter.nextElement();
			dsl.onReplaced(eventName, eventDesc);
		}
	}
	
	/**
	 * Retrieve the grid for the time specified.  A stored grid at that time
	 * is read directly; otherwise the grid is interpolated linearly between
	 * the stored grids that bracket the time.
	 * 
	 * @param time - Time for which to retrieve the grid
	 * @param status - Integer status of grid read or attempt, zero indicating
	 * 	success
	 * @return Grid data object for the time specified
	 */
	private GridData retrieveGridAt(HecTime time, intContainer status) {
		GridData gdata = new GridData();
		int[] istatus = new int[1];
		
		// load the sorted pathnames if not yet loaded
		this.loadPathnames();
		
		int timeValue = time.value();
		
		int startValue = 0;
		int size = this.pathnames.size();
		if (size > 0) {
			DssPathKey key = (DssPathKey)this.pathnames.get(0);
			startValue = key.getStart();
			
			int lastTime = startValue;
			// The first stored grid starts after the requested time. The warning is posted once
			// per time, tracked by lastErrorTime, so repeated requests do not repeat it.
			if (startValue > timeValue) {
				if (!this.lastErrorTime.equalTo(time)) {
					Object[] inserts = {this.getGridType().toString(), time.toString(), 
							(new HecTime(startValue, HecTime.MINUTE_GRANULARITY)).toString()};
					ErrorProcessor.notifyError(12502, 
							inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					this.lastErrorTime.set(time);
				}
				
				status.value = -1;
				return gdata;
			}
			
			if (startValue == timeValue) {
				// return the first grid if it's good
				this.readGridAtTime(new HecTime(startValue, HecTime.MINUTE_GRANULARITY), gdata, istatus);
				status.value = istatus[0];
				if (gdata != null) {
					GridInfo info = gdata.getGridInfo();
					if (info != null) {
						boolean isValidType = this.isValidDataType(DssDataType.fromInt(info.getDataType()));
						boolean isValidUnits = this.isValidUnits(info.getDataUnits());
						if (!isValidType  ||  !isValidUnits) {
							status.value = -2;
							return gdata;
						}
					}
					else {
						status.value = -3;
					}
				}
				
				return gdata;
			}

			// all other pathnames
			for (int i = 1; i < size; i++) {
				key = (DssPathKey)this.pathnames.get(i);
				startValue = key.getStart();
				
				if (startValue == timeValue) {
					// a stored grid exists at the time
					this.readGridAtTime(new HecTime(startValue, HecTime.MINUTE_GRANULARITY), gdata, istatus);
					status.value = istatus[0];
					if (gdata != null) {
						GridInfo info = gdata.getGridInfo();
						if (info != null) {
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return gdata;
							}
						}
						else {
							status.value = -3;
						}
					}
					
					return gdata;
				}
				else if (startValue > timeValue) {
					// interpolate between the previous grid and this one
					GridData interpolateA = new GridData();
					this.readGridAtTime(new HecTime(lastTime, HecTime.MINUTE_GRANULARITY), interpolateA, istatus);
					if (interpolateA != null) {
						GridInfo info = interpolateA.getGridInfo();
						if (info != null) {
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return gdata;
							}
						}
						else {
							status.value = -3;
						}
					}
					if (istatus[0] < 0) {
						Object[] inserts = {this.griddedData.pathname()};
						ErrorProcessor.notifyError(12501, 
								inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						status.value = istatus[0];
						return gdata;
					}
					
					GridData interpolateB = new GridData();
					this.readGridAtTime(new HecTime(startValue, HecTime.MINUTE_GRANULARITY), interpolateB, istatus);
					if (interpolateB != null) {
						GridInfo info = interpolateB.getGridInfo();
						if (info != null) {
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return gdata;
							}
						}
					}
					if (istatus[0] < 0) {
						Object[] inserts = {this.griddedData.pathname()};
						ErrorProcessor.notifyError(12501, 
								inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						status.value = istatus[0];
						return gdata;
					}
					
					// The result takes the later grid's layout and information, with both times
					// set to the requested time.
					GridInfo infoC = new GridInfo(interpolateB.getGridInfo());
					infoC.setGridTimes(time, time);
					
					// set up the grid for interpolation
					int xsize = infoC.getNumberOfCellsX();
					int ysize = infoC.getNumberOfCellsY();
					float[] fdata = new float[xsize * ysize];
					gdata.initGridData(fdata, infoC);
					
					int startX = infoC.getLowerLeftCellX();
					int startY = infoC.getLowerLeftCellY();
					
					// This is the linear weight of the later grid. With lastTime 0 (cell 2),
					// startValue 60 (cell 8) and time 15, ratioA is 15 / 60 = 0.25. The cell
					// becomes (8 - 2) * 0.25 + 2 = 3.5. With keys in start order, lastTime is
					// below the time and startValue above it, so the divisor is positive.
					double ratioA = (double)(timeValue - lastTime) / (startValue - lastTime);
					
					// Cells are addressed by absolute index, so the loops are offset from the
					// lower-left cell.
					for (int x = 0; x < xsize; x++) {
						int adjustX = startX + x;
						for (int y = 0; y < ysize; y++) {
							int adjustY = startY + y;
							double doubleA = interpolateA.getValueAt(adjustX, adjustY);
							double doubleB = interpolateB.getValueAt(adjustX, adjustY);
							
							// If either bracketing grid holds the marker value for a cell, the
							// result holds it too.
							if (doubleA != -3.4028234663852886E38  &&
									doubleB != -3.4028234663852886E38) {
								doubleA = (doubleB - doubleA) * ratioA + doubleA;
							}
							else {
								doubleA = -3.4028234663852886E38;
							}
							
							gdata.setValueAt(adjustX, adjustY, doubleA);
						}
					}
					
					status.value = 0;
					return gdata;
				}
				
				lastTime = startValue;
			}
			
			// The time lies beyond the last stored grid, and startValue now holds that grid's
			// start.
			if (!this.lastErrorTime.equalTo(time)) {
				Object[] inserts = {this.getGridType().toString(), time.toString(), 
						(new HecTime(startValue, HecTime.MINUTE_GRANULARITY)).toString()};
				ErrorProcessor.notifyError(12503, 
						inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				this.lastErrorTime.set(time);
			}

			status.value = -1;
			return gdata;
		}
		
		// No stored pathname matched the A, B, C and F parts.
		Object[] inserts = {this.getGridType().toString()};
		ErrorProcessor.notifyError(12506, 
				inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		status.value = -1;
		
		return gdata;
	}
	
	/**
	 * Retrieve the grid covering the window specified.  The grid information
	 * is taken from the stored grid that covers the start of the window, and
	 * the grids are combined according to their data type.  An empty grid is
	 * returned and an error is generated if no data can be found.
	 * 
	 * @param startTime - Start time for which to read grid data.
	 * @param endTime - End time for which to read grid data
	 * @param status - Integer status of grid read or attempt, zero indicating
	 * 	success, and negative values represent faulty data read or 
	 * 	fatal error.
	 * @return - Grid data object for the window, or an empty grid if no data
	 * 	is available for the period indicated.
	 */
	private GridData retrieveGridInWindowFromStore(HecTime startTime, HecTime endTime, intContainer status) {
		GridData grid = new GridData();
		
		this.loadPathnames();

		int startValue = startTime.value();
		
		DssPathKey key;
		
		int size = this.pathnames.size();
		if (size > 0) {
			key = (DssPathKey)this.pathnames.get(0);
			int firstStart = key.getStart();
			int firstEnd = key.getEnd();
			
			if (firstStart > startValue) {
				// data begin after the start of the window
				Object[] inserts = {this.getGridType().toString(), startTime.toString(), 
						endTime.toString(), (new HecTime(firstStart, HecTime.MINUTE_GRANULARITY)).toString(),
						(new HecTime(firstEnd, HecTime.MINUTE_GRANULARITY)).toString()};
				ErrorProcessor.notifyError(12504, 
						inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				status.value = -1;
				return grid;
			}
			
			// windowGridInfo is looked up once after each cache clear and then reused for every
			// window. It comes from the stored grid whose start equals the window start or whose
			// period spans it.
			if (this.windowGridInfo == null) {
				// find the grid covering the start of the window for its information
				for (int i = 0; i < size; i++) {
					key = (DssPathKey)this.pathnames.get(i);
					int start = key.getStart();
					int end = key.getEnd();
					
					if (start == startValue) {
						if (end != -777777) {
							this.griddedData.setGriddedTimeWindow(
									new HecTime(start, HecTime.MINUTE_GRANULARITY), new HecTime(end, HecTime.MINUTE_GRANULARITY));
						}
						else {
							// A key with end -777777 that starts exactly at the window start is
							// read at that single time.
							this.griddedData.setGridTime(startTime);
						}
						
						this.windowGridInfo = this.griddedData.retrieveGriddedData();
						break;
					}
					else if (end != -777777) {
						if (start < startValue && end > startValue) {
							this.griddedData.setGriddedTimeWindow(
									new HecTime(start, HecTime.MINUTE_GRANULARITY), new HecTime(end, HecTime.MINUTE_GRANULARITY));
							this.windowGridInfo = this.griddedData.retrieveGriddedData();
							break;
						}
					}
				}
			
				if (this.windowGridInfo == null) {
					// no grid information was found
					Object[] inserts = {this.name, this.getGridType().toString()};
					ErrorProcessor.notifyError(12520, 
							inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					status.value = -2;
					return grid;
				}
			}
		
			// The combining routines get the layout of windowGridInfo with the window's own start
			// and end times.
			GridInfo gridInfo = new GridInfo(this.windowGridInfo);
			gridInfo.setGridTimes(startTime, endTime);
			
			// The data type of that one stored grid decides how every grid in the window is
			// combined: averaged, summed, or integrated between instants.
			DssDataType dtype = DssDataType.fromInt(gridInfo.getDataType());
			if (dtype.equals(DssDataType.PER_AVER)) {
				return averageGridsInWindow(
						startTime, endTime, gridInfo, status);
			}
			else if (dtype.equals(DssDataType.PER_CUM)) {
				return sumCumulativeGrids(
						startTime, endTime, gridInfo, status);
			}
			else if (dtype.equals(DssDataType.INST_VAL)) {
				return interpolateGridsInWindow(
						startTime, endTime, gridInfo, status);
			}
			
			// Any other data type gives status -3. An empty key list, handled below, gives -4.
			Object[] inserts = {this.getGridType().toString()};
			ErrorProcessor.notifyError(12507, 
					inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -3;
			return grid;
		}
		
		Object[] inserts = {this.getGridType().toString()};
		ErrorProcessor.notifyError(12506, 
				inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		status.value = -4;
		
		return grid;
	}	
	
	/**
	 * Time-weighted average of the period-average grids within the window.
	 * 
	 * @param startTime - Start of time window
	 * @param endTime - End of time window
	 * @param gridInfo - Information for the grids to be averaged
	 * @param status - Integer value of status for fetching the grid
	 * @return - Grid of average data from the multiple grids loaded between
	 * 	the start and end times.
	 */
	private GridData averageGridsInWindow(HecTime startTime, HecTime endTime, 
			GridInfo gridInfo, intContainer status) {
		
		GridData grid = new GridData();
		GridData tempGrid = new GridData();
		int[] istatus = new int[1];
		
		// set up the accumulating grid
		int xsize = gridInfo.getNumberOfCellsX();
		int ysize = gridInfo.getNumberOfCellsY();
		int startX = gridInfo.getLowerLeftCellX();
		int startY = gridInfo.getLowerLeftCellY();
		
		float[] fdata = new float[xsize * ysize];
		tempGrid.initGridData(fdata, gridInfo);
		
		int count = 0;
		
		DssPathKey key;
		int start = 0;		// current value
		int end = 0;		// current value

		int startValue = startTime.value();
		int endValue = endTime.value();

		boolean looking = true;
		
		int size = this.pathnames.size();
		int index = this.markIndex;
		
		// Scanning begins at markIndex, not zero. A window earlier than the mark is not found
		// unless resetMarks or restoreMark is called first.
		while (looking) {
			key = (DssPathKey)this.pathnames.get(index);
			start = key.getStart();
			end = key.getEnd();
			
			if (start == -777777  ||  end == -777777) {
				index++;
				if (index > size - 1) {
					looking = false;
				}
				
				continue;
			}
			
			// An exact match is returned as read and becomes the mark. Its units and type are
			// still checked.
			if (start == startValue  &&  end == endValue) {
				this.readGridForWindow(
						new HecTime(start, HecTime.MINUTE_GRANULARITY), new HecTime(end, HecTime.MINUTE_GRANULARITY), tempGrid, istatus);
				status.value = istatus[0];
				
				if (tempGrid != null) {
					GridInfo info = tempGrid.getGridInfo();
					if (info != null) {
						if (!gridInfo.equals(info)) {
							Object[] inserts = {this.name, info.getStartTime(), info.getEndTime()};
							ErrorProcessor.notifyError(12518, 
									inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							status.value = -2;
							return tempGrid;
						}
						
						boolean isValidType = this.isValidDataType(
								DssDataType.fromInt(info.getDataType()));
						boolean isValidUnits = this.isValidUnits(
								info.getDataUnits());
						if (!isValidType  ||  !isValidUnits) {
							status.value = -2;
						}
					}
					else {
						HecTime keyStart = new HecTime();
						keyStart.set(start);
						HecTime keyEnd = new HecTime();
						keyEnd.set(end);
						Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
						ErrorProcessor.notifyError(12519, 
								inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						status.value = -3;
						return tempGrid;
					}
				}
				else {
					HecTime keyStart = new HecTime();
					keyStart.set(start);
					HecTime keyEnd = new HecTime();
					keyEnd.set(end);
					Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
					ErrorProcessor.notifyError(12519, 
							inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					status.value = -3;
					return tempGrid;
				}

				this.markIndex = index;
				return tempGrid;
			}
			else {
				if (start < endValue  &&  end > startValue) {
					// the grid overlaps the window
					this.readGridForWindow(
							new HecTime(start, HecTime.MINUTE_GRANULARITY), new HecTime(end, HecTime.MINUTE_GRANULARITY), grid, istatus);
					
					if (grid != null) {
						GridInfo info = grid.getGridInfo();
						if (info != null) {
							if (!gridInfo.equals(info)) {
								Object[] inserts = {this.name, info.getStartTime(), info.getEndTime()};
								ErrorProcessor.notifyError(12518, 
										inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								status.value = -2;
								return tempGrid;
							}
							
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return tempGrid;
							}
						}
						else {
							HecTime keyStart = new HecTime();
							keyStart.set(start);
							HecTime keyEnd = new HecTime();
							keyEnd.set(end);
							Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
							ErrorProcessor.notifyError(12519, 
									inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							status.value = -3;
							return tempGrid;
						}						
					}
					else {
						HecTime keyStart = new HecTime();
						keyStart.set(start);
						HecTime keyEnd = new HecTime();
						keyEnd.set(end);
						Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
						ErrorProcessor.notifyError(12519, 
								inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						status.value = -3;
						return tempGrid;
					}
					
					// The weight is the time the grid's period overlaps the window, and count
					// gathers the weights for the final division. Take grids 0-60 holding 2 and
					// 60-120 holding 4, with a window 30-90. Each weighs 30, the sum is 2 * 30 + 4
					// * 30 = 180 and the mean is 180 / 60 = 3.
					int weight = 0;
					// weight by the part of the grid's interval inside the window
					if (start <= startValue  &&  startValue < end) {
						if (end < endValue) {
							weight = end - startValue;
						}
						else {
							weight = endValue - startValue;
						}
						
						// The grid holding the window start becomes the mark, so a following
						// window that starts inside it is scanned from here.
						this.markIndex = index;
					}
					else if (start < endValue  &&  endValue <= end) {
						weight = endValue - start;
					}
					else {
						weight = end - start;
					}
					
					double gcell;
					
					for (int x = 0; x < xsize; x++) {
						int adjustX = startX + x;
						for (int y = 0; y < ysize; y++) {
							int adjustY = startY + y;
							gcell = grid.getValueAt(adjustX, adjustY);
							if (gcell != -3.4028234663852886E38) {
								gcell *= weight;
								double tcell = tempGrid.getValueAt(adjustX, adjustY);
								if (tcell != -3.4028234663852886E38) {
									gcell += tcell;
								}
								else {
									gcell = -3.4028234663852886E38;
								}
							}
							
							tempGrid.setValueAt(adjustX, adjustY, gcell);
						}
					}
					
					count += weight;
					
					index++;
					if (index > size - 1) {
						looking = false;
					}
					
					// keep going
					continue;
				}
				else if (start >= endValue) {
					// nothing more to find for the time
					looking = false;
					continue;
				}
				
				index++;
				if (index > size - 1) {
					looking = false;
				}
			}
		}
		
		// Each cell's weighted sum is divided by the total overlap time. Cells holding the marker
		// value are left as they are.
		if (count > 0) {
			// normalize the average
			double cell;
			for (int x = 0; x < xsize; x++) {
				int adjustX = startX + x;
				for (int y = 0; y < ysize; y++) {
					int adjustY = startY + y;
					cell = tempGrid.getValueAt(adjustX, adjustY);
					if (cell != -3.4028234663852886E38) {
						cell = cell / count;
					}
					
					tempGrid.setValueAt(adjustX, adjustY, cell);
				}
			}

			status.value = 0;
			grid = tempGrid;
		}
		else if (endValue > end) {
			Object[] inserts = {this.getGridType().toString(), 
					startTime.toString(), endTime.toString(),
				(new HecTime(start, HecTime.MINUTE_GRANULARITY)).toString(), (new HecTime(end, HecTime.MINUTE_GRANULARITY)).toString()};
				ErrorProcessor.notifyError(12505, 
						inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -1;
			grid = new GridData();
		}
		else {
			Object[] inserts = {this.getGridType().toString(), startTime.toString(), endTime.toString()};
			ErrorProcessor.notifyError(12508, 
					inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -1;
			grid = new GridData();
		}
		
		return grid;
	}
	
	/**
	 * Sum grids together before returning for cumulative data within the
	 * time window, taking the fraction of each grid that lies in the window.
	 * 
	 * @param startTime - Start of time window
	 * @param endTime - End of time window
	 * @param gridInfo - Information for the grids to be summed
	 * @param status - Integer value of status for fetching the grid
	 * @return - Grid of cumulative data from the multiple grids loaded between
	 * 	the start and end times.
	 */
	private GridData sumCumulativeGrids(HecTime startTime, 
			HecTime endTime, GridInfo gridInfo, intContainer status) {

		GridData grid = new GridData();
		GridData tempGrid = new GridData();
		int[] istatus = new int[1];
		
		// set up the accumulating grid
		int xsize = gridInfo.getNumberOfCellsX();
		int ysize = gridInfo.getNumberOfCellsY();
		int startX = gridInfo.getLowerLeftCellX();
		int startY = gridInfo.getLowerLeftCellY();
		
		float[] fdata = new float[xsize * ysize];
		tempGrid.initGridData(fdata, gridInfo);
		
		DssPathKey key;
		int start = 0;		// current value
		int end = 0;		// current value
		boolean isValidCount = false;

		int startValue = startTime.value();
		int endValue = endTime.value();

		boolean looking = true;
		
		int size = this.pathnames.size();
		int index = this.markIndex;
		
		// The caller runs this only after finding at least one key, so the first get is in range
		// while markIndex is below the list size. Keys are in start order, so the scan stops at
		// the first key starting at or after the window end.
		while (looking) {
			key = (DssPathKey)this.pathnames.get(index);
			start = key.getStart();
			end = key.getEnd();
			
			if (start == -777777  ||  end == -777777) {
				index++;
				if (index > size - 1) {
					looking = false;
				}
				
				continue;
			}
			
			// A stored grid matching the window exactly is returned as read, without weighting,
			// and the mark is left on it.
			if (start == startValue  &&  end == endValue) {
				this.readGridForWindow(
						new HecTime(start, HecTime.MINUTE_GRANULARITY), new HecTime(end, HecTime.MINUTE_GRANULARITY), tempGrid, istatus);
				status.value = istatus[0];

				if (tempGrid != null) {
					GridInfo info = tempGrid.getGridInfo();
					if (info != null) {
						if (!gridInfo.equals(info)) {
							Object[] inserts = {this.name, info.getStartTime(), info.getEndTime()};
							ErrorProcessor.notifyError(12518, 
									inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							status.value = -2;
							return tempGrid;
						}
						
						boolean isValidType = this.isValidDataType(
								DssDataType.fromInt(info.getDataType()));
						boolean isValidUnits = this.isValidUnits(
								info.getDataUnits());
						if (!isValidType  ||  !isValidUnits) {
							status.value = -2;
						}
					}
					else {
						HecTime keyStart = new HecTime();
						keyStart.set(start);
						HecTime keyEnd = new HecTime();
						keyEnd.set(end);
						Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
						ErrorProcessor.notifyError(12519, 
								inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						status.value = -3;
						return tempGrid;
					}
				}
				else {
					HecTime keyStart = new HecTime();
					keyStart.set(start);
					HecTime keyEnd = new HecTime();
					keyEnd.set(end);
					Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
					ErrorProcessor.notifyError(12519, 
							inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					status.value = -3;
					return tempGrid;
				}
				
				this.markIndex = index;
				return tempGrid;
			}
			else {
				// This overlap test is half-open. A grid ending exactly at the window start, or
				// starting exactly at its end, is not used.
				if (start < endValue  &&  end > startValue) {
					// the grid overlaps the window
					this.readGridForWindow(
							new HecTime(start, HecTime.MINUTE_GRANULARITY), new HecTime(end, HecTime.MINUTE_GRANULARITY), grid, istatus);
					
					if (grid != null) {
						GridInfo info = grid.getGridInfo();
						if (info != null) {
							if (!gridInfo.equals(info)) {
								Object[] inserts = {this.name, info.getStartTime(), info.getEndTime()};
								ErrorProcessor.notifyError(12518, 
										inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								status.value = -2;
								return tempGrid;
							}
							
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return tempGrid;
							}
						}
						else {
							HecTime keyStart = new HecTime();
							keyStart.set(start);
							HecTime keyEnd = new HecTime();
							keyEnd.set(end);
							Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
							ErrorProcessor.notifyError(12519, 
									inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							status.value = -3;
							return tempGrid;
						}						
					}
					else {
						HecTime keyStart = new HecTime();
						keyStart.set(start);
						HecTime keyEnd = new HecTime();
						keyEnd.set(end);
						Object[] inserts = {this.name, keyStart.toString(), keyEnd.toString()};
						ErrorProcessor.notifyError(12519, 
								inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						status.value = -3;
						return tempGrid;
					}

					
					// Cumulative amounts are split in proportion to time. A grid from 0 to 60 with
					// the window starting at 30 adds (60 - 30) / 60 = 0.5 of each cell. A grid
					// wholly inside adds all of it. A grid from 90 to 150 with the window ending
					// at 120 adds (120 - 90) / 60 = 0.5.
					double weight = 0;
					// take the fraction of the grid's interval inside the window
					if (start <= startValue  &&  startValue < end) {
						if (end < endValue) {
							weight = (double)(end - startValue) / (end - start);
						} else {
							weight = (double)(endValue - startValue) / (end - start);
						}
						
						// prepare for the next look
						this.markIndex = index;
					}
					else if (start < endValue  &&  endValue <= end) {
						weight = (double)(endValue - start) / (end - start);
					}
					else {
						weight = 1;
					}
					
					double gcell;
					
					for (int x = 0; x < xsize; x++) {
						int adjustX = startX + x;
						for (int y = 0; y < ysize; y++) {
							int adjustY = startY + y;
							gcell = grid.getValueAt(adjustX, adjustY);
							if (gcell != -3.4028234663852886E38) {
								gcell *= weight;
								double tcell = tempGrid.getValueAt(adjustX, adjustY);
								if (tcell != -3.4028234663852886E38) {
									gcell += tcell;
								}
								else {
									gcell = -3.4028234663852886E38;
								}
							}
							
							tempGrid.setValueAt(adjustX, adjustY, gcell);
						}
					}
					
					isValidCount = true;
					
					index++;
					if (index > size - 1) {
						looking = false;
					}
					
					// keep going
					continue;
				}
				else if (start >= endValue) {
					// nothing more to find for the time
					looking = false;
					continue;
				}
				
				index++;
				if (index > size - 1) {
					looking = false;
				}
			}
		}
		
		// A flag is enough here, since a sum needs no normalizing. One overlapping grid is enough
		// to succeed.
		if (isValidCount) {
			grid = tempGrid;
			status.value = 0;
		}
		else if (endValue > end) {
			Object[] inserts = {this.getGridType().toString(), 
					startTime.toString(), endTime.toString(),
					(new HecTime(start, HecTime.MINUTE_GRANULARITY)).toString(), (new HecTime(end, HecTime.MINUTE_GRANULARITY)).toString()
				};
				ErrorProcessor.notifyError(12505, 
						inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -1;
			grid = new GridData();
		}
		else {
			Object[] inserts = {this.getGridType().toString(), startTime.toString(), endTime.toString()};
			ErrorProcessor.notifyError(12508, 
					inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -1;
			grid = new GridData();
		}
		
		return grid;
	}
	
	/**
	 * Average instantaneous grids over the window provided.  Values between
	 * successive grids are taken as linear in time, values at the window's
	 * edges are interpolated, and the trapezoid areas are summed and divided
	 * by the length of time covered.  An empty grid is returned and an error
	 * is generated if no data cover the window.
	 * 
	 * @param startTime - Start of time window
	 * @param endTime - End of time window
	 * @param gridInfo - Information for the grids to be averaged
	 * @param status - Integer value of status for fetching the grid
	 * @return - Grid of average data from the multiple grids loaded between
	 * 	the start and end times.
	 */
	private GridData interpolateGridsInWindow(HecTime startTime, 
			HecTime endTime, GridInfo gridInfo, intContainer status) {
		
		GridData grid = new GridData();
		GridData gridA = new GridData();
		GridData gridB = new GridData();
		int[] istatus = new int[1];
		
		// set up the accumulating grid
		int xsize = gridInfo.getNumberOfCellsX();
		int ysize = gridInfo.getNumberOfCellsY();
		int startX = gridInfo.getLowerLeftCellX();
		int startY = gridInfo.getLowerLeftCellY();
		
		// The accumulator starts at zero in every cell, so the first trapezoid is added to zero.
		float[] fdata = new float[xsize * ysize];
		grid.initGridData(fdata, gridInfo);
		Arrays.fill(fdata, 0);
		
		int count = 0;
		
		int pstart = 0;		// previous value
		int start = 0;		// current value

		int startValue = startTime.value();
		int endValue = endTime.value();

		boolean looking = true;
		
		int size = this.pathnames.size();
		int index = this.markIndex;
		
		DssPathKey previous = null;
		DssPathKey current = null;
		
		// The scan starts at markIndex, and the key there is the left end of the first interval.
		// Only intervals between consecutive keys at or after the mark are used.
		if (size > 0) {
			previous = (DssPathKey)this.pathnames.get(index);
			pstart = previous.getStart();
			
			index++;
			if (index > size - 1) {
				looking = false;
			}
			
			while (looking) {
				current = (DssPathKey)this.pathnames.get(index);
				start = current.getStart();
				
				// A key whose start is -777777 is passed over.
				if (pstart == -777777  ||  start == -777777) {
					index++;
					if (index > size - 1) {
						looking = false;
					}
					
					continue;
				}
				
				// When pstart reaches the window end, every interval up to the end has been used.
				// The mark is left on that key for the next window.
				if (pstart == endValue) {
					this.markIndex = index - 1;
					looking = false;
					continue;
				}
				else if (pstart > endValue) {
					// nothing more to find for the time
					this.markIndex = index - 2;
					looking = false;
					continue;
				}
				else if (start == startValue) {
					// no interpolation, start fresh on an exact match
					pstart = start;
					previous = current;
					index++;
					if (index > size - 1) {
						looking = false;
					}
					
					continue;
				}
				else if (start > startValue) {
					// the interval overlaps the window
					this.readGridAtTime(new HecTime(pstart, HecTime.MINUTE_GRANULARITY), gridA, istatus);
					if (gridA != null) {
						GridInfo info = gridA.getGridInfo();
						if (info != null) {
							if (!gridInfo.equals(info)) {
								Object[] inserts = {this.name, info.getStartTime(), info.getEndTime()};
								ErrorProcessor.notifyError(12518, 
										inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								status.value = -2;
								return grid;
							}
							
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return grid;
							}
						}
						else {
							istatus[0] = -3;
						}
					}
					else {
						istatus[0] = -3;
					}
					if (istatus[0] < 0) {
						Object[] inserts = {this.griddedData.pathname()};
						ErrorProcessor.notifyError(12501, 
								inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						status.value = istatus[0];
						return grid;
					}
					
					this.readGridAtTime(new HecTime(start, HecTime.MINUTE_GRANULARITY),  gridB, istatus);
					if (gridB != null) {
						GridInfo info = gridB.getGridInfo();
						if (info != null) {
							if (!gridInfo.equals(info)) {
								Object[] inserts = {this.name, info.getStartTime(), info.getEndTime()};
								ErrorProcessor.notifyError(12518, 
										inserts, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								status.value = -2;
								return grid;
							}
							
							boolean isValidType = this.isValidDataType(
									DssDataType.fromInt(info.getDataType()));
							boolean isValidUnits = this.isValidUnits(
									info.getDataUnits());
							if (!isValidType  ||  !isValidUnits) {
								status.value = -2;
								return grid;
							}
						}
					}
					if (istatus[0] < 0) {
						Object[] inserts = {this.griddedData.pathname()};
						ErrorProcessor.notifyError(12501, 
								inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						status.value = istatus[0];
						return grid;
					}
					
					double gcell, endA, endB;
					int weight = 0;
					boolean flatA = false;
					boolean flatB = false;
					// weight by the part of the interval inside the window
					if (pstart <= startValue  &&  startValue < start) {
						if (start < endValue) {
							weight = start - startValue;
							if (pstart != startValue) {
								flatA = true;
							}
						}
						else {
							weight = endValue - startValue;
							if (pstart != startValue) {
								flatA = true;
							}
							
							if (start != endValue) {
								flatB = true;
							}
						}
						
						this.markIndex = index - 1;
					}
					else if (pstart < endValue  &&  endValue <= start) {
						weight = endValue - pstart;
						if (start != endValue) {
							flatB = true;
						}
					}
					else {
						// The interval lies wholly in the window, so its full trapezoid is used
						// with both stored values.
						weight = start - pstart;
					}
					
					// Worked case with the window start inside the interval: pstart 0 holds 10 and
					// start 60 holds 70, window 15 to 120. The weight is 60 - 15 = 45 and flatA is
					// set. The start value is 70 - 45 * 60 / 60 = 25 and the area is 0.5 * (25 +
					// 70) * 45 = 2137.5. count grows by 45.
					int nicedenominator = start - pstart;
					
					for (int x = 0; x < xsize; x++) {
						int adjustX = startX + x;
						for (int y = 0; y < ysize; y++) {
							int adjustY = startY + y;
							endA = gridA.getValueAt(adjustX, adjustY);
							endB = gridB.getValueAt(adjustX, adjustY);
							
							if (endA != -3.4028234663852886E38  &&
									endB != -3.4028234663852886E38) {
								double delta = endB - endA;
								double euler = endA;
								// calculate at the start of the window
								if (flatA  &&  nicedenominator > 0) {
									euler = endB - (start - startValue) * delta / (nicedenominator);
								}
								
								// calculate at the end of the window
								if (flatB  &&  nicedenominator > 0) {
									endB = euler + weight * delta / (nicedenominator);
								}
								
								// This is the area under the straight line between the two edge
								// values. If either end grid or the running sum holds
								// -3.4028234663852886E38 for a cell, that cell stays at that
								// value.
								gcell = 0.5 * (euler + endB) * (weight);
								
								double acell = grid.getValueAt(adjustX, adjustY);
								if (acell != -3.4028234663852886E38) {
									gcell += acell;
								}
								else {
									gcell = -3.4028234663852886E38;
								}
							}
							else {
								gcell = -3.4028234663852886E38;
							}
							
							grid.setValueAt(adjustX, adjustY, gcell);
						}
					}
					
					count += weight;
					
					pstart = start;
					previous = current;
					index++;
					if (index > size - 1) {
						looking = false;
					}
					
					// keep going
					continue;
				}
				
				pstart = start;
				previous = current;
				index++;
				if (index > size - 1) {
					looking = false;
				}
			}
		}
		
		// The summed areas are divided by the summed weights to give the time-weighted mean. Cells
		// holding the marker value are not divided.
		if (count > 0) {
			// normalize the average
			double cell;
			for (int x = 0; x < xsize; x++) {
				int adjustX = startX + x;
				for (int y = 0; y < ysize; y++) {
					int adjustY = startY + y;
					cell = grid.getValueAt(adjustX, adjustY);
					if (cell != -3.4028234663852886E38) {
						cell = cell / count;
					}
					
					grid.setValueAt(adjustX, adjustY, cell);
				}
			}
			
			status.value = 0;
			return grid;
		}

		// pstart and start hold the last interval examined. The two errors tell apart a last
		// interval ending before the window end from one that does not.
		if (endValue > start) {
			Object[] inserts = {this.getGridType().toString(), 
					startTime.toString(), endTime.toString(),
				(new HecTime(pstart, HecTime.MINUTE_GRANULARITY)).toString(), (new HecTime(start, HecTime.MINUTE_GRANULARITY)).toString()};
				ErrorProcessor.notifyError(12505, 
						inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -1;

			grid = new GridData();
		}
		else {
			Object[] inserts = {this.getGridType().toString(), startTime.toString(), endTime.toString()};
			ErrorProcessor.notifyError(12508, 
					inserts, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			status.value = -1;
			grid = new GridData();
		}
		
		return grid;
	}	

	/**
	 * Helper method to read grid data from the open DSS file directly at the 
	 * time specified, reusing the last read grid for the same time.
	 * 
	 * @param time - Time for which to read the grid
	 * @param grid - Grid object to receive the data
	 * @param status - Zero or positive for a normal read operation, and
	 * 	negative for failure or invalid units
	 * @return - Grid data for the grid
	 */
	private GridData readGridAtTime(HecTime time, GridData grid, int[] status) {
		// scratchGrid holds either one point-in-time grid, keyed by cachedTime, or one window
		// grid, keyed by cachedStart and cachedEnd. After each read the other key is undefined, so
		// a key for data no longer held cannot match.
		if (time.equalTo(this.cachedTime)) {
			if (this.cachedTime.isDefined()) {
				status[0] = 0;
			}
			else {
				// The match is with an undefined cached time, so no read is attempted and the call
				// fails.
				status[0] = -1;
			}
		}
		else {
			if (this.scratchGrid == null) {
				this.scratchGrid = new GridData();
			}
			this.griddedData.setGridTime(time, false);
			this.griddedData.retrieveGriddedData(true, this.scratchGrid, status);
			
			if (status[0] < 0  &&  time.minutesSinceMidnight() == 1440) {
				// retry a time at the end of the day with the flag set
				this.griddedData.setGridTime(time, true);
				this.griddedData.retrieveGriddedData(true, this.scratchGrid, status);
			}
			
			// Only a successful read becomes the cache key.
			if (status[0] < 0) {
				this.cachedTime.setUndefined();
			}
			else {
				this.cachedTime.set(time);
			}
			this.cachedStart.setUndefined();
			this.cachedEnd.setUndefined();
		}
		// Callers write into the grids they receive, because the window routines accumulate sums
		// in them. They therefore get a copy of the data and never scratchGrid itself.
		if (status[0] >= 0) {
			// move the data to the incoming grid object, reusing if
			// possible to be efficient
			float[] gridData = grid.getData();
			float[] cachedData = this.scratchGrid.getData();
			if (gridData == null  ||  gridData.length != cachedData.length) {
				gridData = new float[cachedData.length];
			}
			
			// copy the values and the grid information
			System.arraycopy(cachedData, 0, gridData, 0, cachedData.length);
			grid.initGridData(gridData, this.scratchGrid.getGridInfo());
			
			// verify the type of grid and correct type of units
			if (!this.isValidUnits(grid.getGridInfo().getDataUnits())) {
				// Units are checked again on a cache hit, so a grid with bad units posts its error
				// every time it is used.
				status[0] = -1;
			}
		}
		
		return grid;
	}
	
	/**
	 * Helper method to read grid data from the open DSS file directly between
	 * the times specified, reusing the last read grid for the same window.
	 * 
	 * @param startTime - Beginning time for which to read the grid
	 * @param endTime - Ending time for which to read a cumulative-, or 
	 * 	average-type grid.
	 * @param grid - Grid object to receive the data
	 * @param status - Zero or positive for a normal read operation, and
	 * 	negative for failure or invalid units
	 * @return - Grid data for the grid
	 */
	private GridData readGridForWindow(HecTime startTime, HecTime endTime,
			GridData grid, int[] status) {
		if (startTime.equalTo(this.cachedStart) &&
				endTime.equalTo(this.cachedEnd)) {
			if (this.cachedStart.isDefined() && 
					this.cachedEnd.isDefined()) {
				status[0] = 0;
			}
			else {
				status[0] = -1;
			}
		}
		else {
			if (this.scratchGrid == null) {
				this.scratchGrid = new GridData();
			}
			this.griddedData.setGriddedTimeWindow(startTime, endTime);
			this.griddedData.retrieveGriddedData(true, this.scratchGrid, status);
			
			// A failed read leaves both window keys undefined, so the next request reads again.
			if (status[0] < 0) {
				this.cachedStart.setUndefined();
				this.cachedEnd.setUndefined();
			}
			else {
				this.cachedStart.set(startTime);
				this.cachedEnd.set(endTime);
			}
			// The point-time key is dropped because scratchGrid now holds window data.
			this.cachedTime.setUndefined();
		}

		if (status[0] >= 0) {
			// move the data to the incoming grid object, reusing if
			// possible to be efficient
			float[] gridData = grid.getData();
			float[] cachedData = this.scratchGrid.getData();
			if (gridData == null  ||  gridData.length != cachedData.length) {
				gridData = new float[cachedData.length];
			}
			
			// copy the values and the grid information
			System.arraycopy(cachedData, 0, gridData, 0, cachedData.length);
			grid.initGridData(gridData, this.scratchGrid.getGridInfo());
			
			// verify the type of grid and correct type of units
			if (!this.isValidUnits(grid.getGridInfo().getDataUnits())) {
				status[0] = -1;
			}
		}
		
		return grid;
	}
	
	/**
	 * Compare the name of this element to the name of the object provided.
	 * This method does not examine the grid type.
	 * 
	 * @return - Negative if this element should be placed earlier in the list,
	 * 	0 if identical, or positive if it should occur later.
	 */
	@Override
	public int compareTo(Object o) {
		return this.compareByName((ParameterGrid)o);
	}
}
