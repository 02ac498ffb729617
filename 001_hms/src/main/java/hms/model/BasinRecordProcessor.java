package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.MetEvent;
import hms.model.met.freqhypstorm.MetMethod;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.WeightedGagesMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.FlowDirection;
import hms.util.NameUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ralmeZo.Hec1Preprocessor;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.ExponentialLossRate2;
import hms.model.basin.lossrate.GreenAmptLossRate2;
import hms.model.basin.lossrate.InitialConstantLossRate2;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.ModClarkTransform;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.SnyderTransform;
import hms.model.basin.transform.TabularTransform;
import hms.model.basin.transform.ThreePlaneParameters;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformParameters;
import hms.model.basin.transform.TwoPlaneParameters;
import hms.model.data.TimePattern;
import hms.model.basin.ReachComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.RouteMethod;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.DamBreach2;
import hms.model.basin.hydraulics.DamTopWeir;
import hms.model.basin.hydraulics.DamTopWeir2;
import hms.model.basin.hydraulics.GateSide;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.OutletControl;
import hms.model.basin.hydraulics.OutletStructure;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.routing.CirShapeState;
import hms.model.basin.routing.KinematicState;
import hms.model.basin.routing.KinematicWaveParameters;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.routing.ModifiedPulsParameters;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.routing.PriShapeState;
import hms.model.basin.routing.RouteState;
import hms.model.basin.routing.RouteType;
import hms.model.basin.routing.RoutingSegment;
import hms.model.basin.routing.StraddleStaggerRoute;
import ralmeZo.Interpolation;
import hec.heclib.util.Heclib;
import hms.model.basin.Diversion;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.method.GageFlowMethod;
import hms.model.data.Gage;
import hms.model.data.StormCategory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.freqhypstorm.SpecifiedAverageMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.met.freqhypstorm.ThiessenPrecip;
import hms.model.basin.BasinElement;
import hms.model.data.ExtentBox;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;
import hms.model.met.freqhypstorm.GageWeight;
import hms.model.met.freqhypstorm.GagePrecipMethod;
import hms.model.met.freqhypstorm.GriddedPrecip;
import hms.model.met.freqhypstorm.WeightingMethod;
import java.util.Enumeration;

/**
 * All state lives in instance fields that importHec1File and its helpers read and write in a fixed
 * order, so the private methods depend on what earlier ones left there: classifyComponent sets
 * elementName, elementType and currentElement, the loaders read them, and layoutElement consumes
 * the deferred stack they filled.
 */
public class BasinRecordProcessor {

	// Reference to the current basin model
	private Basin basin;
	// Reference to the meteorology
	private MeteorologyManager meteorology;
	// Reference to the control specifications
	private ControlModel control;
	// Reference to the data store
	private DataStore dataStore;
	// Fields on the current record broken up at character 9, each containing
	// 8 characters
	private String[] fields;
	// Number of non-blank fields
	private int fieldCount;
	private boolean dssDataRead;
	// The start time of the run
	private HecTime startTime;
	// The interval of the run in minutes
	private int interval;
	private boolean elementsCreated;
	/**
	 * Set to 1 when classifyComponent inserts a junction between two consecutive reaches; that
	 * value is copied into theHydrographOrdinate so the inserted junction takes exactly one
	 * inflow, the reach before it.
	 */
	private int insertedJunction;
	private double ratio;
	/**
	 * Current y position used by layoutElement: it moves 60 lower for each routing element, 60
	 * higher for each subbasin with a floor of 10, and a junction is put 70 below the lowest point
	 * reached so far.
	 */
	private double offset;
	/**
	 * Largest y that layoutElement has reached; junctions are placed relative to it, and
	 * layoutBasinElements adds 30 and mirrors every non-reach y about it.
	 */
	private double elapsedMinutes;
	// Local precipitation generation method
	private PrecipMethod precipMethod;
	private HecDoubleArray stormPrecip = new HecDoubleArray();
	/**
	 * Incremental or cumulative, as set by the last PI/PC record or =PI/=PC reference read. It
	 * becomes UNSPECIFIED when a new series starts, and applyPrecipSeries reads UNSPECIFIED after
	 * its scan as "this subbasin gave no series".
	 */
	private MetEvent accumulationType;
	private HecDouble precipSum = new HecDouble();
	private HecDoubleArray gageElevations = new HecDoubleArray();
	private HecDoubleArray gageFlows = new HecDoubleArray();
	private boolean flowFound;
	private boolean elevationFound;
	private int passCounter;
	// Path of the DSS file for the imported data
	private String dssFileName;
	// Record currently being processed
	private Hec1Record currentRecord;
	// Array of all records for the basin element
	private ArrayList records = new ArrayList<>();
	// Array of deferred records
	private Vector deferredRecords = new Vector<>();
	// Array of diversion table entries
	private Vector diversionLinks = new Vector<>();
	// Basin element currently being processed
	private BasinElement3 currentElement;
	/**
	 * The subbasin that applyRecords finished last. A later subbasin with no loss or BF records
	 * copies from it, and the storm loaders read its area; because applyRecords sets it at its
	 * end, it is the current subbasin by the time loadMetData runs.
	 */
	private BasinModel baseElement;
	private PrecipElement lastPrecipElement;
	// Basin element name
	private String elementName;
	// Basin element alias
	private String elementAlias;
	// Basin element type
	private ComponentType elementType;
	// Flow direction
	private FlowDirection flowDirection;

	/**
	 * Keeps the four targets the import writes into and resets every piece of per-import state;
	 * nothing is read from them until importHec1File runs. The fields array has ten slots, one for
	 * each 8-column data field that parseFields cuts from a record.
	 */
	public BasinRecordProcessor(Basin basin, MeteorologyManager met,
			ControlModel control, DataStore data) {
		this.basin = basin;
		meteorology = met;
		this.control = control;
		dataStore = data;
		fieldCount = 0;
		currentElement = null;
		ratio = 0.0;
		offset = 0.0;
		elapsedMinutes = 0.0;
		dssDataRead = false;
		// UNDEFINED lets the first group that names a precipitation record choose the method for
		// the whole deck, because importHec1File calls resolveMetMethod only while the method is
		// still UNDEFINED.
		precipMethod = PrecipMethod.UNDEFINED;
		elementsCreated = false;
		insertedJunction = 0;
		interval = 0;
		accumulationType = MetEvent.INCREMENTAL;
		currentRecord = null;
		elementType = ComponentType.UNSPECIFIED;
		baseElement = null;
		lastPrecipElement = null;
		flowDirection = FlowDirection.NONE;
		flowFound = false;
		elevationFound = false;
		passCounter = 0;
		fields = new String[10];
	}

	/**
	 * Returns 0 on success; the preprocessor's own status when it is nonzero; -2 when the header
	 * is not followed by a KK; a negative status from applyRecordCodes; or -10 for file errors.
	 * Errors inside element groups do not stop the import: a group that classifyComponent cannot
	 * type simply leaves its records unprocessed and the next group is read.
	 */
	public int importHec1File(String filePath, String outputDssPath) {
		File tempFile = null;
		int status = 0;
		// Nonzero until the first group boundary is met; everything before that boundary is the
		// job header.
		int iFirst = 1;
		try {
			// The preprocessed deck goes to a temp file in the directory DataSettings names; every
			// return path below deletes it again.
			tempFile = File.createTempFile("hms", "tmp", new File(DataSettings.getTempDirectory()));
			// A nonzero status from preprocess is reported with the input path and returned
			// unchanged to the caller.
			status = Hec1Preprocessor.preprocess(filePath, tempFile.getAbsolutePath());
			if (status != 0) {
				Object[] args = new Object[1];
				args[0] = filePath;
				ErrorProcessor.notifyError(13200, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				tempFile.delete();
				return status;
			}
		} catch (IOException exception) {
			Object[] args = new Object[1];
			args[0] = filePath;
			ErrorProcessor.notifyError(13200, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			if (tempFile != null) {
				tempFile.delete();
			}
			return -10;
		}
		// These checks run after the preprocessor has written the temp file, so an output that is
		// gone or cannot be read stops the import with -10 before any record is read.
		if (!tempFile.exists()) {
			Object[] args = new Object[1];
			args[0] = tempFile.getAbsolutePath();
			ErrorProcessor.notifyError(13201, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			tempFile.delete();
			return -10;
		}
		if (!tempFile.canRead()) {
			Object[] args = new Object[1];
			args[0] = tempFile.getAbsolutePath();
			ErrorProcessor.notifyError(13232, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			tempFile.delete();
			return -10;
		}
		// The DSS file in outputDssPath is used only when it already exists. A null path makes new
		// File throw NullPointerException, which, like an IOException from getCanonicalPath, falls
		// through to the default built in finally.
		boolean useDefaultDss = true;
		try {
			File dssFile = new File(outputDssPath);
			if (dssFile.exists()) {
				dssFileName = dssFile.getCanonicalPath();
				useDefaultDss = false;
			}
		} catch (NullPointerException exception) {
		} catch (IOException exception) {
		} finally {
			if (useDefaultDss) {
				// DSS file with the input file's base name, next to the input file
				dssFileName = NameUtil.combinePath(NameUtil.getParent(filePath),
						NameUtil.addExtension(NameUtil.removeExtension(NameUtil.getFileName(filePath)), ".dss"));
			}
		}
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader(tempFile);
			String line;
			String text;
			// Both lists are emptied before reading so that nothing from an earlier import on this
			// instance is treated as part of this deck.
			records.clear();
			deferred.clear();
			reader = new BufferedReader(fileReader);
			while ((line = reader.readLine()) != null) {
				// Each line becomes one record; only trailing spaces are removed, so every code
				// and field keeps its column.
				currentRecord = new Hec1Record(this);
				currentRecord.text = trimTrailingSpaces(line);
				currentRecord.processed = false;
				// Lines shorter than 9 characters are padded with 9 spaces so the substring(5,7)
				// and substring(7,9) tests never run past the end; a 3-character line becomes 12
				// characters long.
				if (currentRecord.text.length() < 9) {
					currentRecord.text = currentRecord.text.concat("         ");
				}
				records.add(currentRecord);
				text = currentRecord.text;
				// Columns 5–6 name the record that follows, the way the PG handling reads them, so
				// a following KK or ZZ means the current record closes a group: the header the
				// first time, one element afterwards. The current record was already added, so it
				// belongs to the group it closes.
				if (text.substring(5, 7).compareTo("KK") == 0 || text.substring(5, 7).compareTo("ZZ") == 0) {
					// The header has to end at a KK; a deck whose header runs straight into ZZ has
					// no elements and is rejected with -2 after the records are dropped.
					if (iFirst != 0) {
						iFirst = 0;
						if (text.substring(5, 7).compareTo("KK") != 0) {
							Object[] args = new Object[1];
							args[0] = filePath;
							ErrorProcessor.notifyError(13202, args,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							records.clear();
							tempFile.delete();
							return -2;
						}
						// Job records set units, the run window and the descriptions before any
						// element group is read, because the element loaders use
						// control.getInterval() and the cached startTime.
						status = applyRecordCodes();
						if (status < 0) {
							tempFile.delete();
							return status;
						}
						// The header may carry precipitation records of its own; they can fix the
						// method and, for a frequency storm, the depths that apply to the whole
						// deck.
						if (precipMethod.equals(PrecipMethod.UNDEFINED)) {
							resolveMetMethod();
						}
						if (precipMethod.equals(PrecipMethod.FREQUENCY)) {
							loadFrequencyStorm();
						}
						loadPrecipData();
					} else {
						// For element groups the method is resolved before classifyComponent runs,
						// so elementType and currentElement still hold the previous group's
						// element at this point.
						if (precipMethod.equals(PrecipMethod.UNDEFINED)) {
							resolveMetMethod();
						}
						// Precipitation gages and series are read before the element is typed;
						// they go to the meteorology and the data store, not to the element.
						loadPrecipData();
						// classifyComponent returns 0 only when it found a type and the element
						// was created; any other value skips the loaders, and the group's data
						// records are then reported as unused.
						if (classifyComponent() == 0) {
							processRecords();
							// Layout runs after processRecords because it reads the transform that
							// applyRecords set to decide whether a kinematic wave subbasin is
							// placed like a reach.
							layoutElement();
							// Subbasin meteorology is loaded last, once the subbasin exists and
							// applyRecords has stored it in baseElement, whose area the storm
							// loaders read.
							if (elementType.equals(ComponentType.SUB_BASIN)) {
								loadMetData();
							}
						}
						// Observed flow or stage chosen by QO/QS or a ZR reference is attached to
						// currentElement after it has been built.
						if (!flowDirection.equals(FlowDirection.NONE)) {
							applyFlowOrStage();
						}
					}
					// Every record of the group that no handler marked processed draws one
					// warning; the list is then emptied for the next group.
					reportUnusedRecords();
					records.clear();
					// Lets other threads run between groups, since the whole deck is read on the
					// calling thread.
					Thread.yield();
				}
			}
			// A deck that ends on a reach gets a sink named Outlet; laying it out takes the reach
			// off the deferred stack, so the reach has a downstream element.
			if (elementType.equals(ComponentType.REACH)) {
				elementType = ComponentType.SINK;
				elementName = "Outlet";
				resolveComponent();
				layoutElement();
			}
			// Positions so far are in the running coordinates that layoutElement built; this maps
			// them into the basin extent and refreshes the schematic.
			layoutBasinElements();
		} catch (IOException exception) {
			Object[] args = new Object[1];
			args[0] = tempFile.getAbsolutePath();
			ErrorProcessor.notifyError(13231, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return -10;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException exception) {
				}
			}
			// The temp file is deleted whether the read succeeded or failed.
			tempFile.delete();
		}
		// With at least one subbasin the basin is marked as included in the meteorology; without
		// any, it is still included but the precipitation method is set to NONE.
		if (basin.getComponentsOfType(ComponentType.SUB_BASIN).size() > 0) {
			meteorology.setBasinModelIncluded(basin.name(), true);
			// passCount counts loadFrequencyStorm calls. When there were more than one, the storm
			// area becomes the sum of the specified areas of the root components; for example two
			// outlets of 12.5 and 7.5 give 20.0, and a total of 0 leaves the earlier area in
			// place.
			if (passCount > 1) {
				List elements = basin.getRootComponents();
				HecDouble totalArea = new HecDouble(0.0);
				for (int index = 0; index < elements.size(); index++) {
					BasinElement3 element = (BasinElement3) elements.get(index);
					if (element.getArea().isSpecified()) {
						totalArea.add(element.getArea().getValue());
					}
				}
				if (totalArea.value() > 0.0) {
					((FreqBasedHypStormMethod) meteorology.getPrecipController())
							.setStormSize(totalArea);
				}
			}
		} else {
			meteorology.setBasinModelIncluded(basin.name(), true);
			meteorology.setPrecipMethod(PrecipMethod.NONE);
		}
		// Everything the import created is saved through the project before the record lists are
		// cleared.
		DataManager.getProject().saveAll();
		records.clear();
		deferred.clear();
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
		return 0;
	}

	/**
	 * Finds or creates the basin element for the current name and type.
	 */
	private int resolveComponent() {
		// Returns 0 when currentElement was found or made, -3 when the basin returned no element,
		// and -2 when no record gave the group a type.
		if (!elementType.equals(ComponentType.UNSPECIFIED)) {
			if (elementName.length() == 0) {
				// A KK without a name gets a name the basin generates for the type.
				elementName = basin.generateComponentName(elementType);
			}
			// An existing name is not reused: addComponent(type) picks a fresh name, a warning
			// shows both names, and elementName follows the new one so the connections made later
			// in layoutElement use it.
			if (basin.findComponent(elementName) != null) {
				currentElement = basin.addComponent(elementType);
				if (currentElement != null) {
					Object[] args = new Object[2];
					args[0] = elementName;
					args[1] = currentElement.getName();
					ErrorProcessor.notifyError(13203, args, ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					elementName = currentElement.getName();
				}
			} else {
				currentElement = basin.addComponent(elementName, elementType);
			}
			if (currentElement == null) {
				Object[] args = new Object[1];
				args[0] = elementName;
				ErrorProcessor.notifyError(13204, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				return -3;
			}
			// The alias is the text after the name on the KK record, or empty.
			currentElement.setAlias(elementAlias);
		} else {
			Object[] args = new Object[1];
			args[0] = elementName;
			ErrorProcessor.notifyError(13205, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return -2;
		}
		return 0;
	}

	/**
	 * Pushes a pending connection onto the deferred stack. layoutElement later takes the top
	 * entry, or several at a junction, and connects that element to the one being laid out; when
	 * the diverted flag is set it sets an outflow target instead of an ordinary connection.
	 */
	private void addDeferred(String itemName, boolean unique) {
		PendingRecord pending = new PendingRecord(this);
		pending.elementName = itemName;
		pending.diverted = unique;
		deferred.add(pending);
	}

	/**
	 * Splits the record after column 9 into up to ten 8-character fields.
	 */
	private void parseFields(String data) {
		// fieldCount counts fields the line reaches by position, blank ones included, so a line
		// that ends inside field 3 gives 3 even when field 2 is blank. Since trailing spaces were
		// trimmed, the count stops at the last field holding text.
		fieldCount = 0;
		for (int fieldIndex = 0; fieldIndex < 10; fieldIndex++) {
			// Field i covers columns 9+8i through 16+8i, right after the two-character code in
			// columns 7–8. An 87-character line ends inside field 9 (columns 81–86) and gives
			// fieldCount 10.
			int start = (fieldIndex * 8) + 9;
			int length = data.length() - start;
			if (length > 0) {
				// Any record with at least one field is marked processed here; that is how records
				// that a loader only parses avoid the unused-record warning. The record marked is
				// currentRecord, so callers set it before parsing.
				currentRecord.processed = true;
				if (length > 8) {
					length = 8;
				}
				String field = new String(data.substring(start, start + length));
				fields[fieldIndex] = field.trim();
				fieldCount++;
			} else {
				// Fields past the end of the line become empty strings, so callers can test
				// length() on every slot without null checks.
				fields[fieldIndex] = " ".trim();
			}
		}
	}

	/**
	 * Applies the job records (ID, IT, IM, MD, ...) to the basin, meteorology
	 * and control specifications.
	 */
	private int applyRecordCodes() {
		// English units (1) are the default; an IM record anywhere in the header switches both
		// basin and meteorology to metric (2).
		basin.setUnitSystem(1);
		meteorology.setUnitSystem(1);
		// The meteorology is given a list holding just this basin's name as the basin models it
		// serves.
		Vector basinNames = new Vector();
		basinNames.add(basin.name());
		meteorology.setBasinModels(basinNames);
		String description = new String();
		// The header is scanned once and each code is applied where it is met, so with two IT
		// records the later one wins.
		int recordCount = records.size();
		for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			currentRecord = (Hec1Record) records.get(recordIndex);
			String text = currentRecord.text;
			if (text.substring(7, 9).compareTo("ID") == 0) {
				currentRecord.processed = true;
				// ID lines form the description: the first as it is, later ones joined with a
				// space while the total stays under 1023 characters. A line that would go past the
				// limit is dropped, but a shorter line after it can still be added.
				String idText = text.substring(9, text.length()).trim();
				if (description.length() == 0) {
					description = idText;
				} else if (description.length() + idText.length() < 1023) {
					description = description + " " + idText;
				}
			} else if (text.substring(7, 9).compareTo("IT") == 0) {
				currentRecord.processed = true;
				parseFields(text);
				// Field 0 is the interval in minutes. A value that is not positive becomes 0, and
				// text that is not an integer warns and also leaves 0.
				int minutes = 0;
				try {
					int positive = 0;
					minutes = Integer.parseInt(fields[0]);
					if (minutes > 0) {
						positive = minutes;
					}
					minutes = positive;
				} catch (NumberFormatException exception) {
					ErrorProcessor.notifyError(13234, null,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				int adjusted = 0;
				int requested = minutes;
				// A positive interval outside the supported set (1–6, 10, 15, 20, 30, 60, 120,
				// 180, 240, 360, 480, 720, 1440) is lowered to the largest supported value below
				// it, with a warning: 45 becomes 30, 8 becomes 6, 2000 becomes 1440, and 10 stays
				// 10. Each snapped value is the lower bound of its range, so no later test in the
				// chain fires again.
				if (minutes > 0) {
					if (minutes > 6 && minutes < 10) {
						adjusted = 1;
						minutes = 6;
					}
					if (minutes > 10 && minutes < 15) {
						adjusted = 1;
						minutes = 10;
					}
					if (minutes > 15 && minutes < 20) {
						adjusted = 1;
						minutes = 15;
					}
					if (minutes > 20 && minutes < 30) {
						adjusted = 1;
						minutes = 20;
					}
					if (minutes > 30 && minutes < 60) {
						adjusted = 1;
						minutes = 30;
					}
					if (minutes > 60 && minutes < 120) {
						adjusted = 1;
						minutes = 60;
					}
					if (minutes > 120 && minutes < 180) {
						adjusted = 1;
						minutes = 120;
					}
					if (minutes > 180 && minutes < 240) {
						adjusted = 1;
						minutes = 180;
					}
					if (minutes > 240 && minutes < 360) {
						adjusted = 1;
						minutes = 240;
					}
					if (minutes > 360 && minutes < 480) {
						adjusted = 1;
						minutes = 360;
					}
					if (minutes > 480 && minutes < 720) {
						adjusted = 1;
						minutes = 480;
					}
					if (minutes > 720 && minutes < 1440) {
						adjusted = 1;
						minutes = 720;
					}
					if (minutes > 1440) {
						adjusted = 1;
						minutes = 1440;
					}
					if (adjusted == 1) {
						control.setInterval(minutes);
						Object[] args = new Object[1];
						args[0] = String.valueOf(requested);
						ErrorProcessor.notifyError(13206, args,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						control.setInterval(minutes);
					}
				} else {
					// An interval of 0 becomes 1 minute, with a warning.
					control.setInterval(1);
					ErrorProcessor.notifyError(13207, null,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				// Fields 1 and 2 are the start date and time of day; when they do not make a
				// defined time, fixed default date and time strings are set instead.
				HecTime start = new HecTime();
				start.set(fields[1], fields[2]);
				if (start.isDefined()) {
					control.setStartTime(start);
				} else {
					control.setStartDate("01JAN3000");
					control.setStartTimeOfDay("0100");
				}
				// Field 3 is the number of ordinates, and the end is start plus (count − 1)
				// intervals; 97 ordinates at 15 minutes end 1440 minutes after the start. A count
				// that is not positive, or not an integer, becomes 1, which puts the end at the
				// start.
				if (fields[3].length() > 0) {
					int count = 1;
					try {
						int validCount = 1;
						count = Integer.parseInt(fields[3]);
						if (count > 0) {
							validCount = count;
						}
						count = validCount;
					} catch (NumberFormatException exception) {
						Object[] args = new Object[1];
						args[0] = "IT";
						ErrorProcessor.notifyError(13233, args,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					HecTime end = new HecTime(control.getStartTime());
					end.addMinutes(control.getInterval() * (count - 1));
					control.setEndTime(end);
				}
				// End date and time in fields 4 and 5 are applied after the count, so they replace
				// the end it produced.
				if (fields[4].length() > 0) {
					control.setEndDate(fields[4]);
				}
				if (fields[5].length() > 0) {
					control.setEndTimeOfDay(fields[5]);
				}
				// The interval and a new HecTime built from the control start are kept for
				// readTimeWindow and the series writers, which compare with them and time their
				// values from them.
				interval = control.getInterval();
				startTime = new HecTime(control.getStartTime());
			} else if (text.substring(7, 9).compareTo("IM") == 0) {
				currentRecord.processed = true;
				basin.setUnitSystem(2);
				meteorology.setUnitSystem(2);
			} else if (text.substring(7, 9).compareTo("MD") == 0) {
				currentRecord.processed = true;
				parseFields(text);
				// MD turns on gridded precipitation only when the meteorology has no precipitation
				// controller yet; setting precipMethod here also keeps importHec1File from calling
				// resolveMetMethod later.
				if (meteorology.getPrecipController() == null) {
					precipMethod = PrecipMethod.GRIDDED;
					meteorology.setPrecipMethod(precipMethod);
				}
			} else if (text.substring(7, 9).compareTo("ZW") == 0) {
				currentRecord.processed = true;
			} else if (text.substring(7, 9).compareTo("IO") == 0) {
				currentRecord.processed = true;
			} else if (text.substring(7, 8).compareTo("*") == 0) {
				currentRecord.processed = true;
			} else if (text.substring(7, 9).compareTo("JR") == 0) {
				currentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("JR");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (text.substring(7, 9).compareTo("JP") == 0) {
				currentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("JP");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (text.substring(7, 9).compareTo("ZZ") == 0) {
				currentRecord.processed = true;
			}
		}
		// The description built from all ID records goes to all three targets after the scan.
		basin.setDescription(description);
		meteorology.setDescription(description);
		control.setDescription(description);
		// applyRecordCodes returns 0 on every path, so importHec1File's negative-status check
		// never stops the import here.
		return 0;
	}

	/**
	 * Determines the element name, alias, type and flow direction from the
	 * records of the current element and then finds or creates the element.
	 */
	private int classifyComponent() {
		// Name, alias, type and direction are cleared so that nothing carries over from the
		// previous group.
		elementName = "";
		elementAlias = "";
		elementType = ComponentType.UNSPECIFIED;
		flowDirection = FlowDirection.NONE;
		int recordCount = records.size();
		for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			currentRecord = (Hec1Record) records.get(recordIndex);
			String text = currentRecord.text;
			// KK: columns 9–16 are the name and the rest is the alias; a KK whose data reads 'SUB1
			// Upper Fork' gives name SUB1 and alias Upper Fork.
			if (text.substring(7, 9).compareTo("KK") == 0) {
				currentRecord.processed = true;
				if (text.length() > 9) {
					String rest = text.substring(9);
					if (rest.length() > 8) {
						elementName = rest.substring(0, 8).trim();
						elementAlias = rest.substring(8).trim();
					} else {
						elementName = rest.trim();
					}
				} else {
					elementName = "";
				}
			} else if (text.substring(7, 9).compareTo("BA") == 0) {
				// BA is a subbasin area, except when the record after it is a ZR, in which case
				// the group is read as a source.
				if (text.substring(5, 7).compareTo("ZR") == 0) {
					elementType = ComponentType.SOURCE;
				} else {
					elementType = ComponentType.SUB_BASIN;
				}
			} else if (text.substring(7, 8).compareTo("U") == 0
					&& text.substring(7, 9).compareTo("UM") != 0) {
				// Any U record other than UM marks a subbasin; UM and BS mark one too, in the next
				// branch.
				elementType = ComponentType.SUB_BASIN;
			} else if (text.substring(7, 9).compareTo("BS") == 0
					|| text.substring(7, 9).compareTo("UM") == 0) {
				elementType = ComponentType.SUB_BASIN;
			} else if (text.substring(7, 8).compareTo("R") == 0
					&& text.substring(7, 9).compareTo("RS") != 0) {
				// Other R records mark a reach only when no subbasin record came before, because a
				// subbasin's kinematic wave transform also uses RK and RD records.
				if (!elementType.equals(ComponentType.SUB_BASIN)) {
					elementType = ComponentType.REACH;
				}
			} else if (text.substring(7, 9).compareTo("RS") == 0) {
				// RS with field 0 equal to '1' makes a reservoir; any other value makes a reach
				// routed by storage.
				parseFields(text);
				if (fields[0].compareTo("1") == 0) {
					elementType = ComponentType.RESERVOIR;
				} else {
					elementType = ComponentType.REACH;
				}
			} else if (text.substring(7, 9).compareTo("SA") == 0
					|| text.substring(7, 9).compareTo("SE") == 0
					|| text.substring(7, 9).compareTo("SL") == 0
					|| text.substring(7, 9).compareTo("SS") == 0
					|| text.substring(7, 9).compareTo("ST") == 0
					|| text.substring(7, 9).compareTo("SW") == 0
					|| text.substring(7, 9).compareTo("SG") == 0
					|| text.substring(7, 9).compareTo("SB") == 0) {
				// Any of these reservoir records makes the group a reservoir, whatever type an
				// earlier record gave.
				elementType = ComponentType.RESERVOIR;
			} else if (text.substring(7, 9).compareTo("DT") == 0) {
				// DT makes a diversion, and a filled field 0 replaces the KK name.
				elementType = ComponentType.DIVERSION;
				parseFields(text);
				if (fields[0].length() > 0) {
					elementName = fields[0];
				}
			} else if (text.substring(7, 9).compareTo("QI") == 0) {
				elementType = ComponentType.SOURCE;
			} else if (text.substring(7, 9).compareTo("QO") == 0) {
				// QO and QS choose observed flow or stage for applyFlowOrStage; when both appear a
				// warning is given and the later one wins.
				if (flowDirection.equals(FlowDirection.STAGE)) {
					ErrorProcessor.notifyError(13245, null,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				flowDirection = FlowDirection.OUTFLOW;
			} else if (text.substring(7, 9).compareTo("QS") == 0) {
				if (flowDirection.equals(FlowDirection.OUTFLOW)) {
					ErrorProcessor.notifyError(13245, null,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				flowDirection = FlowDirection.STAGE;
			} else if (text.substring(7, 9).compareTo("HC") == 0) {
				elementType = ComponentType.JUNCTION;
			} else if (text.substring(7, 9).compareTo("DR") == 0) {
				// DR takes the text from column 11 on as elementName and looks it up, ignoring
				// case, among the links DT records made earlier in the deck. A match pushes a
				// diverted pending entry for that diversion, which a later layoutElement turns
				// into an outflow target; no match warns and makes the group a source.
				currentRecord.processed = true;
				if (text.length() > 11) {
					elementName = text.substring(11, text.length()).trim();
				}
				boolean found = false;
				int linkCount = diversionEntries.size();
				for (int linkIndex = 0; linkIndex < linkCount; linkIndex++) {
					DiversionLink link = (DiversionLink) diversionEntries.get(linkIndex);
					if (link.diversionName.compareToIgnoreCase(elementName) == 0) {
						addDeferred(link.diversionName, true);
						found = true;
						break;
					}
				}
				if (found) {
					// When no other record typed the group, it stays untyped and only records the
					// diversion; classifyComponent then returns -1 and no element is made for it.
					if (elementType.equals(ComponentType.UNSPECIFIED)) {
						flowDirection = FlowDirection.DIVERSION;
					}
				} else {
					ErrorProcessor.notifyError(13213, null,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					elementType = ComponentType.SOURCE;
				}
			} else if (text.substring(7, 9).compareTo("BI") == 0) {
				elementType = ComponentType.SOURCE;
			} else if (text.substring(7, 9).compareTo("ZR") == 0) {
				// ZR names a DSS series in columns 9–14: =QI makes a source, while =QO and =QS set
				// the direction as QO and QS do, without the conflict warning.
				currentRecord.processed = true;
				String rest = text.substring(9, 15).trim();
				if (rest.compareTo("=QI") == 0) {
					elementType = ComponentType.SOURCE;
				} else if (rest.compareTo("=QO") == 0) {
					flowDirection = FlowDirection.OUTFLOW;
				} else if (rest.compareTo("=QS") == 0) {
					flowDirection = FlowDirection.STAGE;
				}
			}
		}
		// Two reaches in a row: insert a junction between them
		if (elementType.equals(ComponentType.REACH) && currentElement != null
				&& currentElement.getComponentType().equals(ComponentType.REACH)) {
			// currentElement still holds the previous group's element, which is how two reaches in
			// a row are seen. The junction gets an empty name, so resolveComponent generates one,
			// and a single inflow, so layoutElement pops only the earlier reach and pushes the
			// junction for the new reach to connect below.
			elementType = ComponentType.JUNCTION;
			String previousName = elementName;
			elementName = "";
			insertedJunction = 1;
			// The inserted junction takes the one hydrograph of the reach before it.
			theHydrographOrdinate = insertedJunction;
			// The inserted junction is created and placed before the reach; elementType and
			// elementName are then restored for the real element.
			resolveComponent();
			layoutElement();
			elementType = ComponentType.REACH;
			elementName = previousName;
		}
		// Returns resolveComponent's status when a type was found, else -1; importHec1File builds
		// the element only on 0.
		if (!elementType.equals(ComponentType.UNSPECIFIED)) {
			return resolveComponent();
		}
		return -1;
	}

	/**
	 * Chooses the precipitation method from the precipitation records of the
	 * current element and sets it on the meteorology.
	 */
	private int resolveMetMethod() {
		// A subbasin whose attachComputationSet() returns true uses gridded precipitation without
		// looking at its records.
		if (elementType.equals(ComponentType.SUB_BASIN)
				&& ((BasinModel) currentElement).attachComputationSet()) {
			precipMethod = PrecipMethod.GRIDDED;
			meteorology.setPrecipMethod(precipMethod);
			return 0;
		}
		// Otherwise the first record naming a method decides it and ends the scan: PR, PT or PG
		// give weighted gages, PB or PM a specified average (PM with a warning), PH a frequency
		// storm and PS a standard storm. PI/PC series, =PI/=PC references and a BA area only count
		// as fallbacks.
		boolean hasPrecipSeries = false;
		boolean hasArea = false;
		int recordCount = records.size();
		for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			currentRecord = (Hec1Record) records.get(recordIndex);
			String text = currentRecord.text;
			if (text.substring(7, 9).compareTo("PR") == 0) {
				precipMethod = PrecipMethod.WEIGHTED_GAGES;
				break;
			} else if (text.substring(7, 9).compareTo("PT") == 0) {
				precipMethod = PrecipMethod.WEIGHTED_GAGES;
				break;
			} else if (text.substring(7, 9).compareTo("PG") == 0) {
				precipMethod = PrecipMethod.WEIGHTED_GAGES;
				break;
			} else if (text.substring(7, 9).compareTo("PB") == 0) {
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				break;
			} else if (text.substring(7, 9).compareTo("PH") == 0) {
				precipMethod = PrecipMethod.FREQUENCY;
				break;
			} else if (text.substring(7, 9).compareTo("PS") == 0) {
				precipMethod = PrecipMethod.STANDARD_STORM;
				break;
			} else if (text.substring(7, 9).compareTo("PM") == 0) {
				Object[] args = new Object[1];
				args[0] = new String("PM");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				break;
			} else if (text.substring(7, 9).compareTo("PI") == 0) {
				hasPrecipSeries = true;
			} else if (text.substring(7, 9).compareTo("PC") == 0) {
				hasPrecipSeries = true;
			} else if (text.substring(7, 9).compareTo("BA") == 0) {
				hasArea = true;
			} else if (text.substring(7, 9).compareTo("ZR") == 0) {
				currentRecord.processed = true;
				String target = text.substring(9, 15).trim();
				if (target.compareTo("=PI") == 0) {
					hasPrecipSeries = true;
				} else if (target.compareTo("=PC") == 0) {
					hasPrecipSeries = true;
				}
			}
		}
		// Without a method record, a series or just an area is enough for a specified average; a
		// subbasin with only BA and PI records gets SPECIFIED_AVERAGE.
		if (precipMethod.equals(PrecipMethod.UNDEFINED)) {
			if (hasPrecipSeries) {
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
			} else if (hasArea) {
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
			}
		}
		if (!precipMethod.equals(PrecipMethod.UNDEFINED)) {
			// setPrecipMethod returns the method object; when it returns null this method returns
			// -2, with precipMethod already changed on this side.
			MetMethod method = meteorology.setPrecipMethod(precipMethod);
			if (method == null) {
				return -2;
			}
			// Weighted gages are put on the deck's own weighting rules, whose weights
			// applyPrecipFactors sets later.
			if (precipMethod.equals(PrecipMethod.WEIGHTED_GAGES)) {
				((WeightedGagesMethod) method).setHec1Weighting(true);
			}
			return 0;
		}
		// -1 means the records named no method, so importHec1File tries again with the next group.
		return -1;
	}


	/**
	 * Set when a DT or KO record adds a diversion link; layoutElement points the newest link at
	 * the element it lays out and clears the flag.
	 */
	private boolean dataLoaded;
	/**
	 * True when the last IN record gave an interval or start different from the control's; flow
	 * and stage series are then timed from the IN window rather than the control.
	 */
	private boolean dirty;
	/**
	 * Number of inflows a junction takes from the deferred stack: at least 2 from an HC record, or
	 * 1 for a junction classifyComponent inserts.
	 */
	private int theHydrographOrdinate;
	/**
	 * Elevations from HE records, paired by position with the HQ flows below in a stage-flow
	 * table.
	 */
	private HecDoubleArray theElevations = new HecDoubleArray();
	private HecDoubleArray theFlows = new HecDoubleArray();
	/**
	 * True once the current group's first HQ (or HE) has emptied the values left from an earlier
	 * element; both flags are reset at the start of processRecords.
	 */
	private boolean hasFlows;
	private boolean hasElevations;
	/**
	 * Record being handled by processRecords, which marks each record it handles as processed
	 * directly.
	 */
	private Hec1Record theCurrentRecord;
	/**
	 * Links added by KO records; the links DT records make are kept in diversionEntries.
	 */
	private Vector theDiversionEntries = new Vector<>();
	/* Methods */

	// Applies the element's records, then loads the data for its component type.
	private int processRecords() {
		// The HQ/HE flags restart for each element so a new element's tables never extend the
		// previous one's.
		hasFlows = false;
		hasElevations = false;
		int size = records.size();
		for (int index = 0; index < size; ++index) {
			theCurrentRecord = (Hec1Record) records.get(index);
			String nextline = theCurrentRecord.text;
			// KK was already read by classifyComponent and is marked processed there.
			if (nextline.substring(7, 9).compareTo("KK") == 0) {
				// KK records are left as they are
			} else if (nextline.substring(7, 9).compareTo("KM") == 0) {
				// extended comment
				theCurrentRecord.processed = true;
				// KM text from column 11 is added to the element's comment, joined with a space,
				// while the total stays under 1023 characters.
				if (nextline.length() > 11) {
					String comment = nextline.substring(11, nextline.length()).trim();
					String temp = currentElement.getComment();
					if (temp.length() == 0) {
						// set comment
						currentElement.setComment(comment);
					} else if (temp.length() + comment.length() < 1023) {
						// append comment
						temp = temp + " " + comment;
						currentElement.setComment(temp);
					}
				}
			} else if (nextline.substring(7, 9).compareTo("KO") == 0) {
				// KO adds a diversion link with this element as both source and target and sets
				// dataLoaded, so layoutElement updates the newest link's target.
				theCurrentRecord.processed = true;
				DiversionLink link = new DiversionLink(this);
				link.source = elementName;
				link.target = elementName;
				theDiversionEntries.add(link);
				dataLoaded = true;
			} else if (nextline.substring(7, 9).compareTo("BA") == 0) {
				// Area card
				theCurrentRecord.processed = true;
				// Field 0 becomes the area label; a positive field 2 turns on flow ratios for the
				// whole basin, and applyRecords stores the ratio itself on the subbasin.
				parseFields(nextline);
				currentElement.setAreaLabel(fields[0]);

				if (fieldCount > 2) {
					HecDouble val = new HecDouble();
					val.set(fields[2]);
					if (val.greaterThan(new HecDouble(0.0))) {
						basin.setEnableFlowRatio(true);
					}
				}
			} else if (nextline.substring(7, 9).compareTo("HC") == 0) {
				// HC card: values below 2 fall back to 2
				theCurrentRecord.processed = true;
				parseFields(nextline);

				// The number of hydrographs the junction combines. A record with no fields gives 2
				// silently, an empty or non-integer field 0 gives 2 with a warning, and 1 or less
				// gives 2, so every HC junction takes at least two inflows.
				if (fieldCount > 0) {
					theHydrographOrdinate = 2;
					try {
						theHydrographOrdinate = Integer.parseInt(fields[0]);
						if (theHydrographOrdinate <= 1) {
							theHydrographOrdinate = 2;
						}
					} catch (NumberFormatException e) {
						theHydrographOrdinate = 2;
						Object[] args = new Object[1];
						args[0] = elementName;
						ErrorProcessor.notifyError(13235, args,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				} else {
					theHydrographOrdinate = 2;
				}
			} else if (nextline.substring(7, 9).compareTo("HQ") == 0) {
				// Flow data
				theCurrentRecord.processed = true;
				// The first HQ of the element starts an empty array and each HQ appends its
				// fields; HQ records of 10 and 3 values give 13 flows.
				if (hasFlows == false) {
					hasFlows = true;
					theFlows.setSize(0);
				}

				parseFields(nextline);
				int location = theFlows.numberElements();
				theFlows.resize(location + fieldCount);
				for (int i = 0; i < fieldCount; ++i) {
					theFlows.element(location++).set(fields[i]);
				}
			} else if (nextline.substring(7, 9).compareTo("HE") == 0) {
				// Elevation data
				theCurrentRecord.processed = true;
				// HE elevations are gathered the same way, so they pair with the flows by
				// position.
				if (hasElevations == false) {
					hasElevations = true;
					theElevations.setSize(0);
				}

				parseFields(nextline);
				int location = theElevations.numberElements();
				theElevations.resize(location + fieldCount);
				for (int i = 0; i < fieldCount; ++i) {
					theElevations.element(location++).set(fields[i]);
				}
			} else if (nextline.substring(7, 9).compareTo("KP") == 0) {
				// KP: warn and mark processed
				theCurrentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("KP");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 8).compareTo("W") == 0) {
				// W: warn and mark processed
				theCurrentRecord.processed = true;
				// Every code starting with W is caught by this single test, and the warning names
				// only the letter.
				Object[] args = new Object[1];
				args[0] = nextline.substring(7, 8);
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 9).compareTo("LH") == 0) {
				// LH: warn and mark processed
				theCurrentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("LH");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 9).compareTo("HB") == 0) {
				// HB: warn and mark processed
				theCurrentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("HB");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 9).compareTo("HS") == 0) {
				// HS: warn and mark processed
				theCurrentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("HS");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 9).compareTo("RL") == 0) {
				// RL: warn and mark processed
				theCurrentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("RL");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 9).compareTo("UA") == 0) {
				// UA: warn and mark processed
				theCurrentRecord.processed = true;
				Object[] args = new Object[1];
				args[0] = new String("UA");
				ErrorProcessor.notifyError(13208, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			} else if (nextline.substring(7, 9).compareTo("ZW") == 0) {
				theCurrentRecord.processed = true;
			} else if (nextline.substring(7, 9).compareTo("IO") == 0) {
				theCurrentRecord.processed = true;
			} else if (nextline.substring(7, 8).compareTo("*") == 0) {
				// comment records
				theCurrentRecord.processed = true;
			} else if (nextline.substring(7, 9).compareTo("ZZ") == 0) {
				theCurrentRecord.processed = true;
			}
		}
		// A stage-flow table is made only when both HQ and HE were given. It is looked up as
		// 'element(basin)', e.g. 'SUB1(Main)'; when no table exists under that name, a generated
		// name is looked up instead, and the element is pointed at whichever name was used.
		if (hasFlows && hasElevations) {
			PairedDataStore dataManager = DataManager.getPairedDataManager();
			String pairedDataName = elementName + "(" + basin.name() + ")";
			PairedDataTable theTable = dataManager.findTable(pairedDataName, PairedDataType.STAGE_FLOW);
			if (theTable == null) {
				pairedDataName = dataManager.generateName(PairedDataType.STAGE_FLOW);
				theTable = dataManager.findTable(pairedDataName, PairedDataType.STAGE_FLOW);
			}
			// unit system 2 is metric
			if (basin.getUnitSystem() == 2) {
				theTable.setUnits("M", "M3/S", false);
			} else {
				theTable.setUnits("FT", "CFS", false);
			}
			theTable.setUseExternal(false);
			theTable.writeData(theElevations, theFlows);
			currentElement.setPaired(pairedDataName);
		}
		// Type-specific records are applied after the shared ones; junctions and sinks have none.
		if (elementType.equals(ComponentType.SUB_BASIN)) {
			applyRecords();
		} else if (elementType.equals(ComponentType.REACH) || elementType.equals(ComponentType.RESERVOIR)) {
			applyRecords2();
		} else if (elementType.equals(ComponentType.DIVERSION)) {
			loadDiversionData();
		} else if (elementType.equals(ComponentType.SOURCE)) {
			loadFlowGageData();
		}
		return 0;
	}

	/**
	 * The previous subbasin's precipitation method, stored by whichever loader ran last; each
	 * loader reads it to carry settings over to a subbasin whose records leave them out, and the
	 * gage loaders first check its kind.
	 */
	private PrecipElement	lastMethod;
	/**
	 * Applies a subbasin's ratio, baseflow, loss and transform records to currentElement, then
	 * fills what the records left out from baseElement and writes the tables. Negative numbers are
	 * taken as absolute values with a warning, except '-1', '-1.' and '-1.0', which leave the
	 * value as it was; text that does not parse warns and is passed on as an empty string.
	 */
	@SuppressWarnings("unused")

	/*
	 * Process data and apply results to current element.
	 */
	private void applyRecords() {
		Object[] arguments;
		Baseflow baseflow;
		HecDouble baseflowThreshold;
		HecDouble ratioBase;
		HecDouble ratioValue;
		BasinModel basinModel;
		InitialConstantLossRate2 lossMethod;
		ExponentialLossRate2 lossMethodE;
		GreenAmptLossRate2 lossMethodG;
		ScsLoss lossMethodS;
		ClarkTransform unitHydrographMethodC;
		SnyderTransform unitHydrographMethodS;
		ScsTransform unitHydrographMethodD;
		HecDoubleArray rxValues;
		HecDoubleArray ryValues;
		HecDoubleArray tabularOrdinates;
		int tabularCount;
		LossRate basinLoss;
		int lossSet;
		int baseflowSet;
		String alpha;
		Transform transform;
		TransformMethod oldMethod;
		ThreePlaneParameters threePlane;
		ThreePlaneParameters nonLinearPlane;
		TwoPlaneParameters twoPlane;
		String alphaUpper;
		PairedDataStore dataManager;
		TimePattern hydrograph;
		String name;
		PairedDataTable data;

		/* Process information and apply results. */
		basinModel = (BasinModel) currentElement;
		baseflow = null;
		ratioBase = ratioValue = null;
		lossMethod = null;
		lossMethodE = null;
		lossMethodG = null;
		lossMethodS = null;
		unitHydrographMethodC = null;
		unitHydrographMethodS = null;
		unitHydrographMethodD = null;
		basinLoss = null;
		transform = null;
		threePlane = nonLinearPlane = null;
		// Tabular ordinates and RX/RY values are gathered across records and written once after
		// the loop.
		rxValues = new HecDoubleArray();
		ryValues = new HecDoubleArray();
		tabularOrdinates = new HecDoubleArray();
		tabularCount = 0;
		// lossSet and baseflowSet record whether any loss or BF record was seen; that decides the
		// carry-over after the loop.
		baseflowSet = lossSet = 0;

		/* Step through records for this element. */
		for (int i = 0, nRecords = records.size(); i < nRecords; i++) {
			currentRecord = (Hec1Record) records.get(i);

			/* Checking for subbasin records. */
			alpha = currentRecord.text;
			// BA is tested with its own if, so the same record also goes through the chain below,
			// where no branch matches it.
			if (alpha.substring(7, 9).compareTo("BA") == 0) {
				currentRecord.visible = true;
				parseFields(alpha);

				if (fieldCount > 2) {
					// A nonzero return from setFlowRatioValue is reported as a field warning
					// naming RATIO on BA.
					if (basinModel.setFlowRatioValue(new HecDouble(fields[2])) != 0) {
						arguments = new Object[] {
							new String("RATIO"),
							new String("BA"),
							currentElement.getName() };
						ErrorProcessor.notifyError(
							13210,
							arguments,
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					}
				}
			}

			/* Checking for baseflow boundary conditions record. */
			if (alpha.substring(7, 9).compareTo("BF") == 0) {
				currentRecord.visible = true;
				baseflowSet = 1;
				parseFields(alpha);

					/* Check baseflow flag. */
				if (fieldCount == 0)
					baseflow = basinModel.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
				else {
					// Any BF field selects recession baseflow; a BF record with no fields selects
					// none.
					baseflow = basinModel.setBaseflowMethod(BaseflowMethod.RECESSION);
					// A blank recession constant is read as 0.0, and a negative one is stored as
					// its absolute value.
					if (fields[0].length() == 0)
						fields[0] = "0.0";
					HecDouble recessionConstant = new HecDouble(fields[0]);
					if (recessionConstant.lessThan(new HecDouble(0.0))) {
						recessionConstant.multiply(-1.0);
						((RecessionBaseflow)baseflow).setRecessionConstant(recessionConstant);
					} else {
					((RecessionBaseflow)baseflow).setRecessionConstant(fields[0]);
					}

					// A threshold starting with a minus sign is stored as its absolute value when
					// it parses, and not at all when it does not.
					if (fields[1].length() > 0) {
						if (fields[1].substring(0, 1).compareTo("-") == 0) {
							baseflowThreshold = new HecDouble(fields[1]);
							if (baseflowThreshold.isDefined()) {
								if (baseflowThreshold.value() < 0.0)
									baseflowThreshold.multiply(-1.0);
								((RecessionBaseflow)baseflow).setThreshold(baseflowThreshold);
							}
						} else
							((RecessionBaseflow)baseflow).setThreshold(fields[1]);
					}

					/* Threshold flow to peak flow ratio. */
					if (fields[2].length() > 0) {
						baseflowThreshold = new HecDouble(fields[2]);
						// A ratio in field 2 below 1.0 is raised to 1.0 with a warning naming the
						// subbasin.
						if (baseflowThreshold.lessThan(new HecDouble(1.0))) {
							baseflowThreshold.set(1.0);
							arguments = new Object[1];
							arguments[0] = currentElement.getName();
							ErrorProcessor.notifyError(13241, arguments,
								ErrorLevel.WARNING,	ErrorDestination.DISPLAYLIST);
						}
						ratioBase = new HecDouble();
						ratioBase.setPrecision(5);
						ratioValue = new HecDouble(1.0);
						ratioValue.setPrecision(5);
						// ratioBase is the threshold raised to the 24th power, and ratioValue
						// becomes its reciprocal at 5 digits. For a threshold of 1.1: 1.1^24 â
						// 9.85, so the ratio â 0.1015. The clamp above keeps the threshold at or
						// above 1.0, so the ratio never exceeds 1.0.
						ratioBase.set(Math.pow(10.0, 24.0 * Math.log10(baseflowThreshold.value())));

							/* Set ratio only if legal non-zero value. */
						if (ratioBase.value() > 0.0) {
							ratioValue.divide(ratioBase);
							((RecessionBaseflow)baseflow).setRatio(ratioValue);
						}
					}
				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LU") == 0) {
				// LU selects initial/constant loss: fields 0–1 are loss 1's initial and constant
				// rates and field 2 its parameter; past field 3, fields 3–5 fill a second loss the
				// same way.
				currentRecord.visible = true;
				lossSet = 1;
				basinLoss = basinModel.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);

				parseFields(alpha);
				lossMethod = (InitialConstantLossRate2) basinLoss;
				double numberIn;
				// Blank rates are read as 0.0 so they parse; this is done only for loss 1's two
				// fields.
				if (fields[0].length() == 0)
					fields[0] = "0.0";
				if (fields[1].length() == 0)
					fields[1] = "0.0";

				alpha = fields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					// A field that does not parse is passed to the setter as an empty string,
					// because numberIn stays 0 and the non-negative branch runs.
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("STRTL");
					arguments[1] = new String("LU");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					// Any other negative is stored negated, e.g. '-0.25' becomes '0.25'.
					lossMethod.setInitialRate(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("STRTL");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethod.setInitialRate(alpha);
				}
				alpha = fields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("CNSTL");
					arguments[1] = new String("LU");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethod.setConstantRate(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("CNSTL");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethod.setConstantRate(alpha);
				}

				// The parameter field is passed on as text when it is not blank.
				if (fields[2] != null && fields[2].length() > 0)
					lossMethod.setParameter(fields[2]);

				// The second loss is read only when the record reaches past field 3.
				if (fieldCount > 3) {
					lossMethod = (InitialConstantLossRate2) basinModel.setLoss2Method(LossRateMethod.INITIAL_CONSTANT);
					alpha = fields[3];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("STRTL");
						arguments[1] = new String("LU");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethod.setInitialRate(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("STRTL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethod.setInitialRate(alpha);
					}
					alpha = fields[4];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("CNSTL");
						arguments[1] = new String("LU");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethod.setConstantRate(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("CNSTL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethod.setConstantRate(alpha);
					}
					if (fields[5] != null && fields[5].length() > 0)
						lossMethod.setParameter(fields[5]);

				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LE") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				// LE selects exponential loss: STRKR, DLTKR, RTIOL and ERAIN in fields 0–3, the
				// parameter in field 4, and a second set in fields 5–9 when the record reaches
				// past field 5.
				basinLoss = basinModel.setLoss1Method(LossRateMethod.EXPONENTIAL);
				parseFields(alpha);

				lossMethodE = (ExponentialLossRate2) basinLoss;
				double numberIn;
				// Unlike LU, blank fields are not replaced here, so a blank field fails to parse,
				// warns and reaches the setter as an empty string.
				alpha = fields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("STRKR");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodE.setStrkr(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("STRKR");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodE.setStrkr(alpha);
				}
				alpha = fields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("DTLKR");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodE.setDtlkr(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("DLTKR");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodE.setDtlkr(alpha);
				}
				alpha = fields[2];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("RTIOL");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodE.setRtiol(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("RTIOL");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodE.setRtiol(alpha);
				}
				alpha = fields[3];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("ERAIN");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodE.setErain(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("ERAIN");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodE.setErain(alpha);
				}

				if (fields[4] != null && fields[4].length() > 0)
					lossMethodE.setParameter(fields[4]);

				if (fieldCount > 5) {
					lossMethodE = (ExponentialLossRate2) basinModel.setLoss2Method(LossRateMethod.EXPONENTIAL);
					alpha = fields[5];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("STRKR");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodE.setStrkr(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("STRKR");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodE.setStrkr(alpha);
					}
					alpha = fields[6];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("DLTKR");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodE.setDtlkr(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("DLTKR");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodE.setDtlkr(alpha);
					}
					alpha = fields[7];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("RTIOL");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodE.setRtiol(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("RTIOL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodE.setRtiol(alpha);
					}
					alpha = fields[8];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("ERAIN");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodE.setErain(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("ERAIN");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodE.setErain(alpha);
					}
					if (fields[9] != null && fields[9].length() > 0)
						lossMethodE.setParameter(fields[9]);

				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LG") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				// LG selects Green-Ampt loss: IA, DTHETA, PSIF and XKSAT in fields 0–3, the
				// parameter in field 4, and a second set in fields 5–9.
				basinLoss = basinModel.setLoss1Method(LossRateMethod.GREEN_AMPT);

				/* Fill loss fields. */
				parseFields(alpha);
				lossMethodG = (GreenAmptLossRate2) basinLoss;
				double numberIn;
				alpha = fields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("IA");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodG.setIa(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("IA");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodG.setIa(alpha);
				}
				alpha = fields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("DTHETA");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodG.setDtheta(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("DTHETA");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodG.setDtheta(alpha);
				}
				alpha = fields[2];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("PSIF");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodG.setPsif(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("PSIF");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodG.setPsif(alpha);
				}
				alpha = fields[3];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("XKSAT");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodG.setXksat(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("XKSAT");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodG.setXksat(alpha);
				}

				if (fields[4] != null && fields[4].length() > 0)
					lossMethodG.setParameter(fields[4]);

				if (fieldCount > 5) {
					lossMethodG = (GreenAmptLossRate2) basinModel.setLoss2Method(LossRateMethod.GREEN_AMPT);
					alpha = fields[5];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("IA");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodG.setIa(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("IA");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodG.setIa(alpha);
					}
					alpha = fields[6];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("DTHETA");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodG.setDtheta(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("DTHETA");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodG.setDtheta(alpha);
					}
					alpha = fields[7];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("PSIF");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodG.setPsif(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("PSIF");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodG.setPsif(alpha);
					}
					alpha = fields[8];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("XKSAT");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodG.setXksat(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("XKSAT");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodG.setXksat(alpha);
					}
					if (fields[9] != null && fields[9].length() > 0)
						lossMethodG.setParameter(fields[9]);

				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LS") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				// LS selects SCS loss: STRTL in field 0, CRVNBR in field 1, the parameter in field
				// 2, and a second set in fields 3–5.
				basinLoss = basinModel.setLoss1Method(LossRateMethod.SCS_LOSS);

				/* Fill loss fields. */
				parseFields(alpha);
				lossMethodS = (ScsLoss) basinLoss;
				double numberIn;
				alpha = fields[0];
				numberIn = 0;
				try {
					// A STRTL given exactly as '0' is neither parsed nor set, which leaves the
					// loss's own initial value; '0.0' is parsed and set.
					if(alpha.compareTo("0") != 0) {
						numberIn = Double.parseDouble(alpha);
					}
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("STRTL");
					arguments[1] = new String("LS");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(alpha.compareTo("0") != 0) {
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodS.setStrtl(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("STRTL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodS.setStrtl(alpha);
					}
				}
				alpha = fields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("CRVNBR");
					arguments[1] = new String("LS");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					lossMethodS.setCrvnbr(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("CRVNBR");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					lossMethodS.setCrvnbr(alpha);
				}

				if (fields[2] != null && fields[2].length() > 0) {
					lossMethodS.setParameter(fields[2]);
				}

				if (fieldCount > 3) {
					lossMethodS = (ScsLoss) basinModel.setLoss2Method(LossRateMethod.SCS_LOSS);
					alpha = fields[3];
					numberIn = 0;
					try {
						if(alpha.compareTo("0") != 0) {
							numberIn = Double.parseDouble(alpha);
						}
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("STRTL");
						arguments[1] = new String("LS");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(alpha.compareTo("0") != 0) {
						if(numberIn < 0) {
							if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
								// leave -1 unset; the warning below is still issued
							}
							else {
							lossMethodS.setStrtl(String.valueOf(numberIn * -1.0));
							}
							arguments = new Object[2];
							arguments[0] = new String("STRTL");
							arguments[1] = currentElement.getName();
							ErrorProcessor.notifyError(13209, arguments,
									ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						else {
							lossMethodS.setStrtl(alpha);
						}
					}
					alpha = fields[4];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("CRVNBR");
						arguments[1] = new String("LS");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						lossMethodS.setCrvnbr(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("CRVNBR");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						lossMethodS.setCrvnbr(alpha);
					}
					if (fields[5] != null && fields[5].length() > 0) 
						lossMethodS.setParameter(fields[5]);
				}
			}

			/* Checking for unit hydrograph records. */
			/* Tabular unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UI") == 0) {
				currentRecord.visible = true;
				parseFields(alpha);
				// The first UI selects a tabular transform and seeds ordinate 0 with 0.0, and
				// every UI then appends its fields; UI records of 8 and 2 values give 11
				// ordinates, the first being 0.0.
				if (tabularCount == 0) {
					transform = basinModel.setTransformMethod(TransformMethod.TABULAR_TRANSFORM);
					tabularCount = 1;
					tabularOrdinates.setSize(tabularCount);
					tabularOrdinates.element(0).set("0.0");
				}
				tabularOrdinates.resize(tabularCount + fieldCount);
				for (int j = 0; j < fieldCount; j++)
					tabularOrdinates.element(tabularCount++).set(fields[j]);
			}

			/* Clark unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UC") == 0) {
				currentRecord.visible = true;
				// Clark: TC in field 0 and R in field 1; for TC the -2 forms are left unset as
				// well as the -1 forms.
				transform = basinModel.setTransformMethod(TransformMethod.CLARK);
				unitHydrographMethodC = (ClarkTransform) transform;

				parseFields(alpha);
				double numberIn;
				alpha = fields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("TC");
					arguments[1] = new String("UC");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0") || 
							alpha.equals("-2") || alpha.equals("-2.") || alpha.equals("-2.0")) {	
						// leave -1 and -2 unset; the warning below is still issued
					}
					else {
						unitHydrographMethodC.setTc(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("TC");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodC.setTc(alpha);
				}
				alpha = fields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("R");
					arguments[1] = new String("UC");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodC.setR(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("R");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodC.setR(alpha);
				}

			}

			/* Modified Clark unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UM") == 0) {
				currentRecord.visible = true;
				transform = ((BasinModel) currentElement).setTransformMethod(TransformMethod.MOD_CLARK);

				// Modified Clark takes TC and R as given, without the sign or parse checks.
				parseFields(alpha);
				((ModClarkTransform) transform).setTc(fields[0]);
				((ModClarkTransform) transform).setR(fields[1]);

			}

			/* Snyder unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("US") == 0) {
				currentRecord.visible = true;
				// Snyder: TP in field 0 and CP in field 1, with the same sign handling.
				transform = basinModel.setTransformMethod(TransformMethod.SNYDER);
				unitHydrographMethodS = (SnyderTransform) transform;

				parseFields(alpha);
				double numberIn;
				alpha = fields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("TP");
					arguments[1] = new String("US");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodS.setTp(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("TP");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodS.setTp(alpha);
				}
				alpha = fields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("CP");
					arguments[1] = new String("US");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodS.setCp(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("CP");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodS.setCp(alpha);
				}
			}

			/* SCS unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UD") == 0) {
				currentRecord.visible = true;
				// The SCS lag in field 0 is multiplied by 60 before it is stored: '2.5' becomes
				// '150.0', '-0.5' becomes '30.0' with a warning, and text that does not parse is
				// stored as '0.0'.
				transform = basinModel.setTransformMethod(TransformMethod.SCS_TRANSFORM);
				unitHydrographMethodD = (ScsTransform) transform;

				parseFields(alpha);
				double numberIn;
				alpha = fields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("TLAG");
					arguments[1] = new String("UD");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodD.setTlag(String.valueOf(numberIn * -60.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("TLAG");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodD.setTlag(String.valueOf(numberIn * 60.0));
				}
			}

			/***************************************************/
			/* Kinematic wave UK record: fills the first free two-plane parameter set. */

			else if (alpha.substring(7, 9).compareTo("UK") == 0) {
				currentRecord.visible = true;

				// UK reuses any transform an earlier record in this subbasin set, and selects
				// kinematic wave only when none was set.
				if (transform == null)
					transform = basinModel.setTransformMethod(TransformMethod.KINEMATIC_WAVE);

				parseFields(alpha);

				// The first UK fills two-plane set 1; once set 1 is defined, each later UK fills
				// set 2.
				int slot;
				if (!((TransformParameters) transform).isDefined(1))
					slot = 1;
				else
					slot = 2;

				twoPlane = ((TransformParameters) transform).getTwoPlane(slot);
				twoPlane.setDistance(fields[0]);
				twoPlane.setSlope(fields[1]);
				twoPlane.setManning(fields[2]);
				if (fields[3].length() > 0)
					twoPlane.setStation(fields[3]);
				// Steps default to 5 when field 4 is blank.
				if (fields[4].length() > 0)
					twoPlane.setSteps(fields[4]);
				else
					twoPlane.setSteps("5");
				((TransformParameters) transform).setTwoPlaneUsed(slot, true); // Activate parm set
			}

			/***************************************************/
			/* Kinematic wave RK and RD (direct runoff) records. */
			else if (alpha.substring(7, 9).compareTo("RK") == 0
					|| alpha.substring(7, 9).compareTo("RD") == 0) {
				currentRecord.visible = true;
				if (transform == null)
					transform = basinModel.setTransformMethod(TransformMethod.KINEMATIC_WAVE);

				parseFields(alpha);

				/* First inactive parameter set, else the third. */
				int slot;
				// Each RK/RD takes the first inactive of sets 1 and 2, else set 3, unless the
				// channel rule below applies.
				if (!((TransformParameters) transform).isPlaneActive(1))
					slot = 1;
				else if (!((TransformParameters) transform).isPlaneActive(2))
					slot = 2;
				else
					slot = 3;

				// When the next record is neither RK nor RD, this record is the last of its run
				// and describes the channel in set 3. If only set 1 is active then, its values
				// move to set 2 and both are marked used; with RK, RK the first goes to set 1,
				// then moves to set 2 when the second fills set 3.
				if ((alpha.substring(5, 7).compareTo("RK") != 0)
						&& (alpha.substring(5, 7).compareTo("RD") != 0)) {
					slot = 3;
					if ((((TransformParameters) transform).isPlaneActive(1))
							&& !((TransformParameters) transform).isPlaneActive(2)) {
						threePlane = ((TransformParameters) transform)
								.getThreePlane(1);
						nonLinearPlane = ((TransformParameters) transform)
								.getThreePlane(2);
						nonLinearPlane.setBottomWidth(threePlane
								.getBottomWidth().stringValue());
						nonLinearPlane.setSideSlope(threePlane.getSideSlope().stringValue());
						nonLinearPlane.setDepth(threePlane.getDepth().stringValue());
						nonLinearPlane.setSlope(threePlane.getSlope().stringValue());
						nonLinearPlane.setRoughness(threePlane.getRoughness()
								.stringValue());
						nonLinearPlane.setShape(threePlane.getShape());
						nonLinearPlane.setStorage(threePlane.getStorage().stringValue());

						// Set 1 is emptied and its shape reset to trapezoid after the move, while
						// staying marked used.
						threePlane.setBottomWidth("");
						threePlane.setSideSlope("");
						threePlane.setDepth("");
						threePlane.setSlope("");
						threePlane.setRoughness("");
						threePlane.setShape(CrossSectionShape.TRAPEZOID);
						threePlane.setStorage("");
						((TransformParameters) transform).setPlaneUsed(1,
								true); // activate 1st parm set
						((TransformParameters) transform).setPlaneUsed(2,
								true); // activate 2nd parm set
					}
				}

				threePlane = ((TransformParameters) transform).getThreePlane(slot);
				// Fields: 0 bottom width, 1 depth, 2 side slope, 3 storage (planes only), 4 shape,
				// 5 slope, 6 roughness, 7 transfer flag, 8 skew.
				threePlane.setBottomWidth(fields[0]);
				threePlane.setDepth(fields[1]);
				threePlane.setSideSlope(fields[2]);
				// Slot 3, the channel, always takes its area from the element's area and ignores field
				// 3.
				if (slot == 3)
					threePlane.setStorage(currentElement.getArea().stringValue());
				else if (fields[3].length() > 0)
					threePlane.setStorage(fields[3]);
				// Shape matches by substring in any case; blank or unknown text gives a trapezoid.
				alphaUpper = fields[4].toUpperCase();
				if (alphaUpper.length() == 0)
					threePlane.setShape(CrossSectionShape.TRAPEZOID);
				else if (alphaUpper.indexOf("TRAP") > -1)
					threePlane.setShape(CrossSectionShape.TRAPEZOID);
				else if (alphaUpper.indexOf("DEEP") > -1)
					threePlane.setShape(CrossSectionShape.DEEP);
				else if (alphaUpper.indexOf("CIRC") > -1)
					threePlane.setShape(CrossSectionShape.CIRCULAR);
				else
					threePlane.setShape(CrossSectionShape.TRAPEZOID);
				// A blank slope or roughness is stored as an HecDouble built with -1 as its second
				// argument; which default roughness is used depends on whether the slope's
				// doubleValue() is 0.
				if (fields[5].length() > 0)
					threePlane.setSlope(fields[5]);
				else
					threePlane.setSlope(new HecDouble(0.0, -1));
				if (fields[6].length() > 0)
					threePlane.setRoughness(fields[6]);
				else if (threePlane.getSlope().doubleValue() == 0.0)
					threePlane.setRoughness(new HecDouble(1.0, -1));
				else
					threePlane.setRoughness(new HecDouble(0.0, -1));

				// Any 'Y' in field 7, in any case, sets the transfer flag; nothing here clears it.
				if (fields[7].toUpperCase().indexOf("Y") > -1)
					((TransformParameters) transform).setTransferFlag(true);

				// Skew defaults to 5 when field 8 is blank.
				if (fields[8].length() > 0)
					threePlane.setSkew(fields[8]);
				else
					threePlane.setSkew("5");
				// RD also marks the transform as direct runoff.
				if ((alpha.substring(7, 9).compareTo("RD") == 0)) {
					((TransformParameters) transform).setDirectRunoffFlag(true);
				}

				((TransformParameters) transform).setPlaneUsed(slot, true); // activate parm set
			}

			/* Never reached: RK records are handled above. */
			else if (alpha.substring(7, 9).compareTo("RK") == 0) {
				if (transform != null)
					oldMethod = transform.getMethod();
				else
					oldMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
				if (oldMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
					currentRecord.visible = true;
					parseFields(alpha);
					((TransformParameters) transform).setChannelDistance(fields[0]);
					((TransformParameters) transform).setChannelSlope(fields[1]);
					((TransformParameters) transform).setChannelManning(fields[2]);
				}
			}

			else if (alpha.substring(7, 9).compareTo("RX") == 0) {
				// Each RX or RY record writes from index 0, the array growing to its field count.
				// A later record of the same type overwrites earlier values rather than appending,
				// unlike UI ordinates.
				currentRecord.visible = true;
				parseFields(alpha);
				for (int j = 0; j < fieldCount; j++)
					rxValues.set(j, new HecDouble(fields[j]));
			}

			else if (alpha.substring(7, 9).compareTo("RY") == 0) {
				currentRecord.visible = true;
				parseFields(alpha);
				for (int j = 0; j < fieldCount; j++)
					ryValues.set(j, new HecDouble(fields[j]));
			}
		}


		/*
		 * Apply derived data to the element after all records are read.
		 */

		/* No loss record: carry the loss rates over from the previous subbasin. */
		if (lossSet == 0) {
			if (baseElement != null) {
				// With a previous subbasin, the loss its sortChildren() returns becomes loss 1,
				// and for a kinematic wave transform the loss from its isResidualFlowAdjusted()
				// becomes loss 2 when not null. With no previous subbasin both are set to none.
				basinModel.setLossRate(baseElement.sortChildren(), 1);
					if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
							LossRate secondary = baseElement.isResidualFlowAdjusted();
							if (secondary != null) {
								basinModel.setLossRate(secondary, 2);
							}
					}
			} else {
				basinModel.setLoss1Method(LossRateMethod.LOSS_RATE_NONE);
				if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					basinModel.setLoss2Method(LossRateMethod.LOSS_RATE_NONE);
				}
			}
		}

		/* No baseflow record: carry the baseflow over from the previous subbasin. */
		if (baseflowSet == 0) {
			if (baseElement != null) {
				basinModel.setBaseflowMethod(baseElement.getBaseflowMethod());
			} else {
				basinModel.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
			}
		}

		// The table is written only if the transform is still tabular after every record, so a
		// later UC, UM, US or UD that replaced it leaves the ordinates unwritten. It is named
		// after the subbasin, or a generated name when no pattern exists under that name.
		if (tabularCount > 0 && transform != null
				&& basinModel.getTransformMethod().equals(TransformMethod.TABULAR_TRANSFORM)) {
			/* Tabular. */
			dataManager = DataManager.getPairedDataManager();
			name = basinModel.getName();

			/* Check for unit hydrograph by this name.  If found use it. */
			hydrograph = dataManager.findTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
			if (hydrograph == null) {
				name = dataManager.generateName(PairedDataType.UNIT_HYDROGRAPH);
				hydrograph = dataManager.findTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
			}

			/* Check metric (unit system 2). */
			if (basin.getUnitSystem() == 2)
				hydrograph.setUnits("M3/S", false);
			else
				hydrograph.setUnits("CFS", false);
			hydrograph.setUseExternalDssFile(false);
			// Ordinates are spaced at the control interval; 11 ordinates at 30 minutes span 300
			// minutes.
			hydrograph.writeValues(control.getInterval(), tabularOrdinates);
			((TabularTransform) transform).setName(name);
		}

		/* Store RX/RY values as a distance-elevation table. */
		if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)
			&& rxValues.numberElements() > 0) {
			// RX distances and RY elevations become the subbasin's distance-elevation table when
			// the transform is kinematic wave and RX gave at least one value.
			dataManager = DataManager.getPairedDataManager();
			name = basinModel.getName();

			/* Check for a table by this name.  If found use it. */
			data = dataManager.findPairedDataTable(name, PairedDataType.DISTANCE_ELEVATION);
			if (data == null) {
				name = dataManager.generateName(PairedDataType.DISTANCE_ELEVATION);
				data = dataManager.findPairedDataTable(name, PairedDataType.DISTANCE_ELEVATION);
			}
			if (basin.getUnitSystem() == 2)
				data.setUnits("M", "M", false);
			else
				data.setUnits("FT", "FT", false);
			data.setUseExternal(false);
			data.writeData(rxValues, ryValues);
			((TransformParameters) transform).setName(name);
		}

		/* Check for Kinematic and Loss Method */
		if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			// When loss 2 is still unset for a kinematic wave subbasin, it gets the same method as
			// loss 1.
			if (basinModel.isResidualFlowAdjusted() == null) {
				basinModel.setLoss2Method(basinModel.getLossRateMethod());
			}
		}

		/* Remember this subbasin for the next one. */
		baseElement = basinModel;
	}

	private boolean loaded;
	private Vector entries = new Vector();

	/**
	 * Applies reach routing and reservoir records to currentElement, then writes the gathered
	 * tables. Each routing record selects its route method, replacing the one before. Storage,
	 * outflow, area and elevation records are appended to arrays whose meaning depends on what
	 * came before (varOneType, outflowSet). After the loop, which arrays hold values decides the
	 * reservoir table type and the paired-data tables written.
	 */
	private void applyRecords2()
	{
		int i;
		int nrecs;
		int outflowSet, routeMethodDefined;
		boolean hasSwValues, hasTailwater;

		RoutingSegment routingSegment = null;
		MuskingumCungeParameters muskingumCunge = null;
		KinematicWaveParameters kinematicWaveRouting = null;
		MuskingumParameters musk = null;
		StraddleStaggerRoute ssr;
		ReservoirModel reservoir;
		// Reservoir initial condition from RS; UNSPECIFIED ends up as initial outflow equal to
		// inflow.
		ReservoirInitialVariable icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
		String icText = new String();
		String eText = new String();
		// Initial storage from an RS STOR record; the '-1.0' starting value means none, so no
		// initial outflow is computed after the loop.
		String stor = "-1.0";
		HecDoubleArray xStorage = new HecDoubleArray();
		HecDoubleArray xArea = new HecDoubleArray();
		HecDoubleArray xOutflow = new HecDoubleArray();
		HecDoubleArray xElevation = new HecDoubleArray();
		HecDoubleArray xElevation2 = new HecDoubleArray();
		// Order in which SV, SQ or SA records followed by an SE were met: slot 0 pairs with the
		// first SE set (xElevation), slot 1 with the second (xElevation2).
		String[] varOneType = {"", ""};
		int varOneTypeIndex;
		// RX distances for an eight-point Muskingum-Cunge cross-section.
		HecDoubleArray xLast = new HecDoubleArray();
		HecDoubleArray xSW = new HecDoubleArray();
		HecDoubleArray ySE = new HecDoubleArray();
		HecDoubleArray xTailwaterFlow = new HecDoubleArray();
		HecDoubleArray xTailwaterStage = new HecDoubleArray();
		int nStorage, nArea, nElev, nElev2, nOutflow, nTailwaterFlow, nTailwaterStage;
		int index;

		routeMethodDefined = 0;

		nStorage = 0;
		nArea = 0;
		nElev = 0;
		nElev2 = 0;
		nOutflow = 0;
		nTailwaterFlow = 0;
		nTailwaterStage = 0;
		varOneTypeIndex = 0;
		hasTailwater = false;
		hasSwValues = false;
		// 0 while SQ/SE describe the reservoir table, 1 after an SG whose field 1 is '0' sends
		// them to the tailwater curve, 2 after ST so that SE values pair with SW distances.
		outflowSet = 0;

		nrecs = records.size();
		for(i=0; i<nrecs; i++)
		{
			currentRecord = (Hec1Record)records.get(i);
			String cardType = currentRecord.text;

			// For a reservoir the cast throws ClassCastException, which is caught, so RN only
			// marks the record.
			if(cardType.substring(7,9).compareTo("RN") == 0)	 //No Routing
			{
				currentRecord.expanded = true;
				currentRecord.processed = true;
				try
				{
					routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.ROUTE_NONE);
				}
				catch(ClassCastException e)
				{
				}
			}
			else if(cardType.substring(7,9).compareTo("RD") == 0)	//Muskingum-Cunge
			{
				currentRecord.expanded = true;
				routeMethodDefined = 1;
				parseFields(cardType);
				// With no fields, or no slope in field 2, eight-point is chosen and the section
				// comes from RC/RX/RY; otherwise field 4 starting with C or c gives a circular
				// channel and anything else a prismatic one.
				if ((fieldCount==0)||(fields[2].length()==0))
				{
					routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
					muskingumCunge = (MuskingumCungeParameters) routingSegment;
					muskingumCunge.setRouteType(RouteType.EIGHT_POINT);
				}
				else
				{
				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
				muskingumCunge = (MuskingumCungeParameters) routingSegment;
				if ((fields[4].startsWith("C"))||(fields[4].startsWith("c")))
					{muskingumCunge.setRouteType(RouteType.CIRCULAR);}
				else
				{
				muskingumCunge.setRouteType(RouteType.PRISMATIC);
				}
				RouteState routeState = muskingumCunge.getRouteState();

				String elementCode = fields[0];
				String latLonCode = fields[1];


				// Fields 0 and 1 are Manning's n and length for both shapes; the prismatic shape
				// takes bottom width and side slope from fields 5 and 6, the circular one a
				// diameter from field 5.
				routeState.setChannelN(elementCode);
				routeState.setChannelLength(latLonCode);
				 if (routeState.getRouteType().equals(RouteType.PRISMATIC))
					{
						PriShapeState prism = (PriShapeState)routeState;
						prism.setChannelSlope(fields[2]);
						prism.setBottomWidth(fields[5]);
						prism.setSideSlope(fields[6]);
				  }
				 else if (routeState.getRouteType().equals(RouteType.CIRCULAR))
					{
						CirShapeState circ = (CirShapeState)routeState;
						circ.setChannelSlope(fields[2]);
						circ.setDiameter(fields[5]);
					}
				}
			}
			else if(cardType.substring(7,9).compareTo("RC") == 0)	//Muskingum-Cunge eight-point
			{
				currentRecord.expanded = true;

				// RC with no RD before it warns but still selects eight-point Muskingum-Cunge.
				if (routeMethodDefined==0)  // Muskingum routing method not defined
				{
					ErrorProcessor.notifyError(13244, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
				muskingumCunge = (MuskingumCungeParameters)routingSegment;
				muskingumCunge.setRouteType(RouteType.EIGHT_POINT);
				KinematicState kinematicState = (KinematicState)muskingumCunge.getRouteState();
				parseFields(cardType);
				String elementCode = fields[0];
				String latLonCode = fields[1];
				String latCode = fields[2];
				String lonCode = fields[3];

				// Fields 0–2 are left overbank, main channel and right overbank roughness, 3 the
				// length and 4 the slope; a filled field 5 is not used and warns.
				kinematicState.setLeftOverbankRoughness(elementCode);
				kinematicState.setMainChannelRoughness(latLonCode);
				kinematicState.setRightOverbankRoughness(latCode);
				kinematicState.setReachLength(lonCode);
				kinematicState.setReachSlope(fields[4]);
				if (fields[5].length()>0)
				{
					Object[] recopt = {new String("ELMAX"),new String("RC"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST); //Field is no longer used
				}
			}
			else if(cardType.substring(7,9).compareTo("RX") == 0)	//Distance
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				// Each RX record writes from index 0, so a later RX record overwrites the earlier
				// values instead of appending.
				for(index = 0; index < fieldCount; index++)
				{
					 xLast.set(index, new HecDouble(fields[index]));
				}
			}
			else if(cardType.substring(7,9).compareTo("RY") == 0)	//Elevation
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				// RY elevations share xElevation with the SE reservoir tables; a reach reads it
				// only as the eight-point cross-section.
				for(index = 0; index < fieldCount; index++)
				{
					 xElevation.set(index, new HecDouble(fields[index]));
				}
			}
			else if(cardType.substring(7,9).compareTo("RM") == 0)	//Musk Routing
			{
				currentRecord.expanded = true;

				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM);
				musk = (MuskingumParameters)routingSegment;

				parseFields(cardType);
				// Muskingum: step count, K and X in fields 0–2, each with the sign handling used
				// for subbasin records.
				String ii = fields[0];	/* Field 1 - nstps */
				double itemp = 0.0;
				try
				   {itemp = Double.parseDouble(ii);}
				catch (java.lang.NumberFormatException e)
					{ ii = "";
					Object[] free = {new String("NSTEPS"), new String("RM"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);}
				if(itemp< 0)
				{
				   if ((ii.equals("-1")) || (ii.equals("-1.")) ||
						   (ii.equals("-1.0"))){}
				   else {
						// A negative step count is stored negated, e.g. '-3' becomes '3.0'.
						musk.setStepCount(String.valueOf(itemp*(-1))); }
				   Object[] stuff = {new String("NSTPS"), currentElement.getName()};
				   ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else
				{
				  musk.setStepCount(ii);
				}

			   ii = fields[1]; /*  Field 2 - K */
				itemp = 0.0;
			   try
				   {itemp = Double.parseDouble(ii);}
				catch (java.lang.NumberFormatException e)
					{ ii = "";
					Object[] free = {new String("AMSKK"), new String("RM"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);}
				if(itemp< 0.0)
				{
				   if ((ii.equals("-1")) || (ii.equals("-1.")) ||
						   (ii.equals("-1.0"))){}
				   else {
					  musk.setMuskingumK(String.valueOf(itemp*(-1))); }
				   Object[] stuff = {new String("AMSKK"), currentElement.getName()};
				   ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);}
				else
				{
				  musk.setMuskingumK(ii);
				}

				ii = fields[2]; //X
				itemp = 0.0;
				try
				  {itemp = Double.parseDouble(ii);}
				catch (java.lang.NumberFormatException e){ ii = "";
					Object[] free = {new String("X"), new String("RM"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(itemp< 0.0)
				{
				if ((ii.equals("-1"))|| (ii.equals("-1.")) ||
						(ii.equals("-1.0"))){}
				else
				{
				  musk.setMuskingumX(String.valueOf(itemp*(-1)));
				}
				Object[] stuff = {new String("X"), currentElement.getName()};
				ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else
				{
					musk.setMuskingumX(ii);
				}
			}
			else if(cardType.substring(7,9).compareTo("RK") == 0)	//Kinematic Routing
			{
				currentRecord.expanded = true;

				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
				kinematicWaveRouting = (KinematicWaveParameters)routingSegment;

				parseFields(cardType);

				// Kinematic wave routing: length, slope and roughness in fields 0–2, shape in 4,
				// bottom width and side slope in 5 and 6, minimum subreaches in 9 (default 5).
				// Shape must be exactly DEEP or CIRC; anything else gives TRAP.
				kinematicWaveRouting.setLength(fields[0]);
				kinematicWaveRouting.setSlope(fields[1]);
				kinematicWaveRouting.setRoughness(fields[2]);
				kinematicWaveRouting.setBottomWidth(fields[5]);
				kinematicWaveRouting.setSideSlope(fields[6]);

				if(fields[9].length() == 0)
				{
					kinematicWaveRouting.setMinimumSubreaches("5");
				}
				else
				{
					kinematicWaveRouting.setMinimumSubreaches(fields[9]);
				}

				if(fields[4].compareTo("DEEP") == 0)
				{
					kinematicWaveRouting.setShape("DEEP");
				}
				else if(fields[4].compareTo("CIRC") == 0)
				{
					kinematicWaveRouting.setShape("CIRC");
				}
				else
				{
					kinematicWaveRouting.setShape("TRAP");
				}
			}
			else if(cardType.substring(7,9).compareTo("RT") == 0)	//Routing Type
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				// Field 0 equal to 1 selects straddle-stagger; any other value, including text
				// that does not parse (with a warning), leaves hms at 0 and selects lag.
				int hms = 0;
				try
				{
					int itemp = 0;
					itemp = Integer.parseInt(fields[0]);
					if(itemp == 1)
						 hms = 1;  //HMS Straddle-Stagger
					else
						 hms = 0;  //HMS Tabular Lag
				}
				catch(java.lang.NumberFormatException e)
				{
					Object[] recopt = {elementName};
					ErrorProcessor.notifyError(13238, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				if(hms == 1)	//HMS Straddle-Stagger
				{
					routingSegment = ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.STRADDLE_STAGGER);

				    // Field 1 is the averaging span in computation intervals. A count that is not
				    // positive gives 1 interval, and the -1 forms only warn.
				    if((fields[1].compareTo("-1") != 0) && (fields[1].compareTo("-1.") != 0)
					    && (fields[1].compareTo("-1.0") != 0))
					{
						int mins = 1;
						try
						{
							int itemp = 0;
							itemp = Integer.parseInt(fields[1]);
							if(itemp > 0) mins = itemp;
						}
						catch(java.lang.NumberFormatException e)
						{
							Object[] recopt = {elementName};
							ErrorProcessor.notifyError(13237, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						// The span in minutes is the count times the control interval; 3 intervals
						// of 15 minutes give '45.0'.
						double span = mins * this.control.getInterval();
						ssr = (StraddleStaggerRoute) routingSegment;
						ssr.indexOfSpan(String.valueOf(span));
					}
					else
					{
						Object[] stuff = {new String("NSTDL"), currentElement.getName()};
						ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}

					// Field 2 is the lag in intervals, converted the same way.
					if((fields[2].compareTo("-1") != 0) &&
						(fields[2].compareTo("-1.") != 0) &&
						(fields[2].compareTo("-1.0") != 0))
					{
						int mins = 1;
						try
						{
							int itemp = 0;
							itemp = Integer.parseInt(fields[2]);
							if(itemp > 0) mins = itemp;
						}
						catch(java.lang.NumberFormatException e)
						{
							Object[] recopt = {elementName};
							ErrorProcessor.notifyError(13237, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						double lag = mins * this.control.getInterval();
						ssr = (StraddleStaggerRoute) routingSegment;
						ssr.indexOfLag(String.valueOf(lag));
					}
					else
					{
						Object[] stuff = {new String("LAG"), currentElement.getName()};
						ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				else if(hms == 0)	//HMS Lag
				{
					routingSegment = ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.LAG);

					// Lag routing reads only field 2.
					if((fields[2].compareTo("-1") != 0) &&
						(fields[2].compareTo("-1.") != 0) &&
						(fields[2].compareTo("-1.0") != 0))
					{
						int mins = 1;
						try
						{
							int itemp = 0;
							itemp = Integer.parseInt(fields[2]);
							if(itemp > 0) mins = itemp;
						}
						catch(java.lang.NumberFormatException e)
						{
							Object[] recopt = {elementName};
							ErrorProcessor.notifyError(13237, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						double lag = mins * this.control.getInterval();
						LagParameters lp  = (LagParameters) routingSegment;
						lp.findIndex(String.valueOf(lag));
					}
					else
					{
						Object[] stuff = {new String("LAG"), currentElement.getName()};
						ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				else // Unsupported routing type
				{
					routingSegment =
					     ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.ROUTE_NONE);

					Object[] freeze = {new String("tatum routing"), currentElement.getName()};
					ErrorProcessor.notifyError(13212, freeze, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
			}
			else if(cardType.substring(7,9).compareTo("RS") == 0)	//Storage Routing
			{
				 currentRecord.expanded = true;

				parseFields(cardType);

				if (elementType.equals(ComponentType.REACH))
				{
					double daymonth = 0.0;

					// For a reach, RS selects Modified Puls. Field 0 is the subreach count
					// (default 1) and field 1 says what the value in field 2 is: STOR keeps it as
					// a storage to convert after the loop, FLOW sets the initial outflow, and ELEV
					// (with a warning) or anything else sets outflow equal to inflow. A -1 value
					// also sets outflow equal to inflow.
					routingSegment = ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.MODIFIED_PULS);

					/* field 0: number of subreaches */
				if (fields[0] != null && fields[0].length() > 0)
					((ModifiedPulsParameters)routingSegment).setSubreachCount(fields[0]);
				else
					((ModifiedPulsParameters)routingSegment).setSubreachCount("1");

					/* field 1: ITYPE */
					if ((fields[2].compareTo("-1") != 0) &&
						(fields[2].compareTo("-1.") != 0) &&
						  (fields[2].compareTo("-1.0") != 0))
					{
						if(fields[1].compareTo("STOR") == 0)	/* STOR */
						{
							/* These values handled later were they can be related to the right data */
						  stor = fields[2];
						}
						else if(fields[1].compareTo("ELEV") == 0)	/* ELEV */
						{
							((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
							Object[] elevation = {new String("ITYP"),
									new String("ELEV"),
									this.currentElement.getName()};
							ErrorProcessor.notifyError(13211, elevation, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						else if(fields[1].compareTo("FLOW") == 0)	/* FLOW */
							((ModifiedPulsParameters)routingSegment).setInitialOutflow(fields[2]);
						else		/* Anything else is bad */
							((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
					}
					else
					{
						((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
					}

					// A positive field 3 draws an unsupported-option warning; the value is not
					// used.
					if(fields[3] != null && fields[3].length() > 0)
					{
						try
						{
							daymonth = Double.parseDouble(fields[3]);
						}
						catch(NumberFormatException e)
						{
						}

						if(daymonth > 0)
						{
							Object[] farpc = {new String("working r&d routing"),
								this.currentElement.getName()};
							ErrorProcessor.notifyError(13212, farpc, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					}
				}
				else if (elementType.equals(ComponentType.RESERVOIR))
				{
					// For a reservoir, field 0 must be 1; it is read only when field 1 is filled,
					// and other values warn.
					int rsvrbc = 1;
					try
						{
						if(fields[1].length() > 0)
							rsvrbc = Integer.parseInt(fields[0]);
						}
					catch(java.lang.NumberFormatException e) {}

					if (rsvrbc != 1)
					{
						Object[] compName = {currentElement.getName()};
						ErrorProcessor.notifyError(13246, compName, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}

					/* Initial condition  N/A or value */
					String dtemp;
					double tempval;

					// Field 2 is the initial value and field 1 its kind: FLOW outflow, ELEV
					// elevation, anything else storage. Blank warns and leaves it unspecified;
					// text that does not parse warns and is kept as an empty value of the kind in
					// field 1.
					dtemp = fields[2];
					if (dtemp==null || dtemp.length() < 1)
					{
					   icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
						Object[] compName = {fields[1], currentElement.getName()};
					ErrorProcessor.notifyError(13239, compName, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else
					{
						try
						{
						tempval = Double.parseDouble(dtemp);
						}
					catch (NumberFormatException e)
					{
						dtemp = "";
						Object[] free = {new String("RSVRIC"),
								new String("RS"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						tempval = 0;
					}
					// The numeric test catches '-1', '-1.' and '-1.0' alike; other negatives warn,
					// and both leave the condition unspecified.
					if (tempval==-1.0)
					{
						 icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
					}
					else if (tempval<0.0)
					{
					   icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
						Object[] compName = {currentElement.getName()};
					ErrorProcessor.notifyError(13240, compName, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else
					{
						if (fields[1].compareTo("FLOW")==0)
						{
						  icType = ReservoirInitialVariable.OUTFLOW;
						  icText = dtemp;
						}
					else if (fields[1].compareTo("ELEV")==0)
					{
						   icType = ReservoirInitialVariable.ELEVATION;
							icText = dtemp;
					}
					else
					{
						 icType = ReservoirInitialVariable.STORAGE;
						icText = dtemp;
					}
				}
			}
				}
			}
			else if(cardType.substring(7,9).compareTo("SL") == 0)
			{
				currentRecord.expanded = true;
				HydraulicElement spillway;

				parseFields(cardType);

				// SL adds an orifice to the reservoir, switching it to controlled outflow; fields
				// 0–2 are elevation, area and coefficient, and a filled field 3 warns.
				if (elementType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((BasinElement2)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
					spillway = reservoir.addHydraulicElement(HydraulicType.ORIFICE,-1);
					if (spillway!=null)
					{
				((Orifice)spillway).setElevation(fields[0]);
				((Orifice)spillway).setArea(fields[1]);
				((Orifice)spillway).setCoefficient(fields[2]);
					}
					if (fields[3].length() > 0)
					{
					  /* display warning that field not expected */
				 Object[] recopt = {new String("EXPL"),new String("SL"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				}
			else if(cardType.substring(7,9).compareTo("SS") == 0)
			{
				currentRecord.expanded = true;
				AbstractSpillway sp;

				parseFields(cardType);

				if (elementType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((BasinElement2)currentElement).setRouteMethod
					(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
					// An SG record next makes an ogee spillway, anything else a broad-crested one;
					// only the broad-crested spillway takes the coefficient in field 2.
					if (cardType.substring(5,7).compareTo("SG")==0)
					{
						sp = reservoir.addSpillway(HydraulicType.OGEE_SPILLWAY,-1);
					}
					else
					{
						sp = reservoir.addSpillway(HydraulicType.BROAD_CRESTED_SPILLWAY,-1);
					}
					if (sp != null)
					{
						sp.setCrestElevation(fields[0]);
						sp.setCrestLength(fields[1]);
						if (sp.getType().equals(HydraulicType.BROAD_CRESTED_SPILLWAY))
							((OutletControl)sp).setCoefficient(fields[2]);
						}
					if (fields[3].length() > 0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("EXPL"),new String("SS"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
			}
			else if(cardType.substring(7,9).compareTo("ST") == 0)
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				OutletStructure ds;

				if (elementType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((BasinElement2)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
					// When SW or SE comes next, the dam top is given by points, so a non-level dam
					// is added; otherwise a level dam with top elevation and length from fields 0
					// and 1.
					if (cardType.substring(5,7).compareTo("SW")==0 ||
						cardType.substring(5,7).compareTo("SE") == 0)
						ds = reservoir.addOutletStructure(HydraulicType.NON_LEVEL_DAM,-1);
					else
						ds = reservoir.addOutletStructure(HydraulicType.LEVEL_DAM,-1);
					if (ds != null)
					{
						// The top elevation text is kept for a later SB record, which passes it to
						// withSuffix.
						eText = fields[0];
						if(ds.getType().equals(HydraulicType.LEVEL_DAM))
						{
							((DamTopWeir)ds).setTopElevation(fields[0]);
							((DamTopWeir)ds).setTopLength(fields[1]);
						}
						ds.setCoefficient(fields[2]);
					}
					if (fields[3].length() > 0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("EXPL"),new String("ST"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						 // After ST, later SE records hold dam-top elevations paired with SW
						 // distances.
						 outflowSet = 2;
					}
				}
			else if(cardType.substring(7,9).compareTo("SG") == 0)
			{
					  currentRecord.expanded = true;
					GateStructure ga;

				parseFields(cardType);

				if (elementType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((BasinElement2)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));

					// With field 4 equal to '0', gate settings go to the reservoir's first
					// spillway: field 0 of '10' puts the gate on the left, any other value on the
					// right, and fields 5–9 are opening, invert, width, crest and height.
					if (fields[4].equalsIgnoreCase("0"))
					{
						ga = (GateStructure)reservoir.getSpillway(1);/* gate must be first element  */
						if (ga != null)
						{
							if (fields[0].equalsIgnoreCase("10"))
								ga.setSide(GateSide.LEFT);
							else
								ga.setSide(GateSide.RIGHT);
							ga.setGateOpening(fields[5]);
							ga.setGateInvert(fields[6]);
							ga.setGateWidth(fields[7]);
							ga.setGateCrest(fields[8]);
							ga.setGateHeight(fields[9]);
						}
					}
					// Field 1 of '0' sends later SQ and SE records to the tailwater curve.
					if (fields[1].compareTo("0")==0)
					{
						outflowSet = 1;
					}
					if (fields[2].length()> 0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("ISPCTW"),new String("SG"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					if (fields[3].length()>0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("NGATES"),new String("SG"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					}
				}
			else if(cardType.substring(7,9).compareTo("SB") == 0)
			{
				currentRecord.expanded = true;

				parseFields(cardType);

				if (elementType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((BasinElement2)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));

					// SB adds an overtopping breach: bottom elevation, bottom width, a side slope
					// used for both sides, development time and trigger elevation in fields 0–4.
					DamBreach2 breach =
					reservoir.addBreach(HydraulicType.OVERTOP_BREACH);
					if (breach != null)
					{
						breach.setBottomElevation(fields[0]);
						breach.setBottomWidth(fields[1]);
						breach.setLeftSideSlope(fields[2]);
						breach.setRightSideSlope(fields[2]);
						breach.setDevelopmentTime(fields[3]);
						breach.setTriggerElevation(fields[4]);
						breach.withSuffix(eText);
						}
					}
					}
			else if(cardType.substring(7,9).compareTo("SV") == 0) //SV record
			{
				currentRecord.expanded = true;


				parseFields(cardType);

				/* allocate more space for data */
				 xStorage.resize(nStorage+fieldCount);

				// Storage values are appended across SV records.
				for(index = 0; index < fieldCount; index++)
				{
					xStorage.element(nStorage++).set(fields[index]);
				}
				/* reservoir table type variable flag. variables are based on first two
					 * SV,SQ, &SA record section specified - SE is used in either location
					 */
				if(cardType.substring(5,7).compareTo("SE") == 0) {
					// An SV followed by SE records that its values are the first (or second)
					// variable paired with elevations.
					varOneType[varOneTypeIndex++] = "SV";
				}
			}
			else if(cardType.substring(7,9).compareTo("SQ") == 0) //SQ record
			{
				currentRecord.expanded = true;

				parseFields(cardType);

				// While outflowSet is 0 the values are reservoir outflows; after an SG whose field
				// 1 is '0' they are tailwater flows. After ST they are dropped.
				if (outflowSet == 0)
				{
					/* allocate more space for data */
					 xOutflow.resize(nOutflow+fieldCount);

					for(index = 0; index < fieldCount; index++)
					{
						xOutflow.element(nOutflow++).set(fields[index]);
					}
					/* reservoir table type variable flag. variables are based on first two
					 SV,SQ, &SA record section specified - SE is used in either location */
					if(cardType.substring(5,7).compareTo("SE") == 0) {
						varOneType[varOneTypeIndex++] = "SQ";
					}
				}
				else if (outflowSet==1)
				{
			  // Tailwater flows are appended across SQ records and pair with the SE tailwater
			  // stages.
			  xTailwaterFlow.resize(nTailwaterFlow+fieldCount);
			  for(int field = 0; field < fieldCount; field++)
				{
					xTailwaterFlow.element(nTailwaterFlow++).set(fields[field]);
				}
			  hasTailwater = true;
				}
			}
			else if(cardType.substring(7,9).compareTo("SA") == 0)	//Storage Area record
			{

				currentRecord.expanded = true;

				parseFields(cardType);

				/* allocate more space for data */
				xArea.resize(nArea+fieldCount);
				// Areas are appended across SA records.
				for(index = 0; index < fieldCount; index++)
				{
					xArea.element(nArea++).set(fields[index]);
				}
				/* reservoir table type variable flag. Variables are based on first two
					 * SV,SQ, &SA record section specified - SE is used in either location */
				if(cardType.substring(5,7).compareTo("SE") == 0) {
					varOneType[varOneTypeIndex++] = "SA";
				}

			}
			else if(cardType.substring(7,9).compareTo("SE") == 0)	//SE record
			{
				currentRecord.expanded = true;
				parseFields(cardType);

				if (outflowSet == 0)
				{
					// The first SE set after an SV, SQ or SA pairs with varOneType[0], the second
					// with varOneType[1]. SV, SE, SQ, SE gives varOneType {SV, SQ}: the first
					// elevations go with storage, the second with outflow. An SE with no such
					// record before it stores nothing.
					if (varOneTypeIndex == 1)
					{
					   /* allocate more space for data */
						xElevation.resize(nElev+fieldCount);

						for(index = 0; index < fieldCount; index++)
						{
							xElevation.element(nElev++).set(fields[index]);
						}
					}
					else if (varOneTypeIndex==2)
					{
						xElevation2.resize(nElev2+fieldCount);

						for(index = 0; index < fieldCount; index++)
						{
							xElevation2.element(nElev2++).set(fields[index]);
						}
					}
				}
				else if (outflowSet==1)
				{
					xTailwaterStage.resize(nTailwaterStage+fieldCount);

					for(int field = 0; field < fieldCount; field++)
					{
						xTailwaterStage.element(nTailwaterStage++).set(fields[field]);
					}
					hasTailwater=true;
				}
				else if (outflowSet==2 )
				{
					/*SW is followed by SE  record  */
					int nSE = ySE.numberElements();
					// Dam-top elevations are appended after any earlier ones.
					ySE.resize(nSE+fieldCount);

					for(int field = 0; field < fieldCount; field++)
					{
						ySE.element(nSE+field).set(fields[field]);
					}
					hasSwValues=true;
				}
			}
			else if(cardType.substring(7,9).compareTo("SW") == 0)
			{
				currentRecord.expanded = true;

				parseFields(cardType);

					// Dam-top distances are appended across SW records.
					int nSW = xSW.numberElements();
					xSW.resize(nSW+fieldCount);

				for(int field = 0; field < fieldCount; field++)
				{
						xSW.element(nSW+field).set(fields[field]);
				}
				hasSwValues=true;
			  }
			 }

		if (elementType.equals(ComponentType.REACH))
		{
			PairedDataStore dsc = DataManager.getPairedDataManager();

			//Create data sets for Modified Puls reaches
			if(nStorage > 0 && routingSegment != null) {
				// The route method is read back from the element, since a routing record after RS
				// may have replaced Modified Puls.
				routingSegment = ((ReachComponent)currentElement).getRouting();

				if(routingSegment.getRouteMethod().equals(RouteMethod.MODIFIED_PULS)) {
					// Tables are named 'element(basin)', e.g. 'R10(Main)'; when no table exists
					// under that name, a generated name is looked up and used instead.
					String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);

					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STORAGE_OUTFLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
					}
					// Storage is in thousands of cubic metres or acre-feet, outflow in m3/s or
					// cfs, by the basin unit system.
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("THOU M3", "M3/S", false);
					}
					else {
						pdd.setUnits("ACRE-FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					pdd.writeData(xStorage, xOutflow);

					((ModifiedPulsParameters)routingSegment).setStorageOutflowTable(tsn);
					// An initial storage from RS becomes an initial outflow: the storage and
					// outflow arrays are passed to Interpolation.a with the storage as the single
					// x value, and the value it leaves in yVals[0] becomes the initial outflow.
					// Storage text that does not parse warns and sets outflow equal to inflow.
					if(stor.compareTo("-1.0") != 0 && stor.compareTo("-1.") != 0
							&& stor.compareTo("-1") != 0) {
						double istor = -1.0;
						double iflow = -1.0;
						try {
							istor = Double.parseDouble(stor);

							double[] xValues = xStorage.getDoubleArray();
							double[] yValues = xOutflow.getDoubleArray();

							double[] yVals = new double[1];
							double[] xVals = new double[1];
							xVals[0] = istor;

							StringBuffer infoString = new StringBuffer();

							int[] errorCodeValues = new int[1];

							// Interpolate the initial outflow from the initial storage
							Interpolation.a(xValues.length,
									xValues, yValues, 1, xVals,
									yVals, infoString, errorCodeValues);
							iflow = yVals[0];

							 String stflow;
							 stflow = Double.toString(iflow);
							((ModifiedPulsParameters)routingSegment).setInitialOutflow(stflow);
						}
						catch(NumberFormatException e) {
							Object[] stuff = {stor, new String("STOR"),
								currentElement.getName()};
							ErrorProcessor.notifyError(13211, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
						}
					}
				}
			}

			// An eight-point Muskingum-Cunge reach stores its RX distances and RY elevations as a
			// distance-elevation table and names it on its route state.
			if(routingSegment != null
					&& routingSegment.getRouteMethod().equals(RouteMethod.MUSKINGUM_CUNGE)
					&& ((MuskingumCungeParameters)routingSegment).getRouteState()
					.getRouteType().equals(RouteType.EIGHT_POINT)) {
				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.DISTANCE_ELEVATION);
					pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "M", false);
				}
				else {
					pdd.setUnits("FT", "FT", false);
				}
				pdd.setUseExternal(false);

				pdd.writeData(xLast, xElevation);
				/* assign paired data set name to rc object */
				((KinematicState)((MuskingumCungeParameters)((ReachComponent)currentElement)
						.getRouting()).getRouteState()).setOutputName(tsn);
			}
		}
		else if (elementType.equals(ComponentType.RESERVOIR))
		{
			// The filled arrays decide the table type: storage and outflow give storage-outflow;
			// storage, outflow and elevation give elevation-storage-outflow; area, outflow and
			// elevation give elevation-area-outflow; storage and elevation give elevation-storage;
			// area and elevation give elevation-area. Any other mix leaves the table type as it
			// was.
			AbstractReservoirRoute netnetSeries =
			((BasinElement2)currentElement).getRouteElement();
			PairedDataStore dsc = DataManager.getPairedDataManager();
			if (nOutflow >0 && nStorage >0 && nElev==0 && nArea==0)
			{
			   netnetSeries.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.STORAGE_OUTFLOW);
					pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("THOU M3", "M3/S", false);
				}
				else {
					pdd.setUnits("ACRE-FT", "CFS", false);
				}
				pdd.setUseExternal(false);

				if(nStorage > 0 && nOutflow > 0) {
					pdd.writeData(xStorage, xOutflow);
				}

				/* assign paired data set name to reservoir object */
				netnetSeries.setStorageOutflowTable(tsn);

				netnetSeries.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
			}
			else if(nOutflow > 0 && nStorage > 0 && nElev > 0 && nArea == 0) {
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);

				/* create data set for elevation storage type table */

				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				// With two elevation sets, varOneType says which set goes with storage and which
				// with outflow; when neither slot names the variable, the first set is used.
				if(nElev > 0 && nElev2 > 0) {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_STORAGE);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M3", false);
					}
					else {
						pdd.setUnits("FT", "ACRE-FT", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SV") == 0) {
						if(nElev > 0 && nStorage > 0) {
							pdd.writeData(xElevation, xStorage);
						}
					}
					else if(varOneType[1].compareTo("SV") == 0) {
						if(nElev2 > 0 && nStorage > 0) {
							pdd.writeData(xElevation2, xStorage);
						}
					}
					else {
						if(nElev > 0 && nStorage > 0) {
							pdd.writeData(xElevation, xStorage);
						}
					}
					// The element points at the elevation-storage table under the name actually
					// used.
					netnetSeries.setElevationStorageTable(tsn);

					// The elevation-outflow table is looked up under the element's own name, not the
					// elevation-storage table's generated name, which another element's table may hold.
					tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();
					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SQ") == 0) {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					else if(varOneType[1].compareTo("SQ") == 0) {
						if(nElev2 > 0 && nOutflow > 0) {
							pdd.writeData(xElevation2, xOutflow);
						}
					}
					else {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
				else {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_STORAGE);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M3", false);
					}
					else {
						pdd.setUnits("FT", "ACRE-FT", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nStorage > 0) {
						pdd.writeData(xElevation, xStorage);
					}
					netnetSeries.setElevationStorageTable(tsn);

					// With one elevation set the storage and outflow values share its points, so the
					// outflow goes in the storage-outflow table that this table type routes on.
					tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();
					pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STORAGE_OUTFLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("THOU M3", "M3/S", false);
					}
					else {
						pdd.setUnits("ACRE-FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(nStorage > 0 && nOutflow > 0) {
						pdd.writeData(xStorage, xOutflow);
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setStorageOutflowTable(tsn);
				}
			netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
			}
			else if (nOutflow > 0 && nStorage == 0  && nElev > 0 && nArea > 0)
			{
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);

				/* create data set for elevation area type table  */
				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				// Two elevation sets are matched to area and outflow the same way, by varOneType.
				if(nElev > 0 && nElev2 > 0) {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_AREA);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					}
					if(basin.getUnitSystem() == 2) {
						// The metric area conversion runs in only one of the branches, so each
						// area is multiplied by 10 once.
						pdd.setUnits("M", "THOU M2", false);
						// A metric deck's areas are hectares; each is multiplied by 10 in place to
						// thousands of m2 before writing. Only one of the branches below runs.
						for(i = 0; i < xArea.numberElements(); i++) {
							xArea.element(i).multiply(10.0);
						}
					}
					else {
						pdd.setUnits("FT", "ACRE", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SA") == 0) {
						if(nElev > 0 && nArea > 0) {
							pdd.writeData(xElevation, xArea);
						}
					}
					else if(varOneType[1].compareTo("SA") == 0) {
						if(nElev2 > 0 && nArea > 0) {
							pdd.writeData(xElevation2, xArea);
						}
					}
					else {
						if(nElev > 0 && nArea > 0) {
							pdd.writeData(xElevation, xArea);
						}
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationAreaTable(tsn);

					tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();
					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SQ") == 0) {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					else if(varOneType[1].compareTo("SQ") == 0) {
						if(nElev2 > 0 && nOutflow > 0) {
							pdd.writeData(xElevation2, xOutflow);
						}
					}
					else {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
				else {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_AREA);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M2", false);
						for(i = 0; i < xArea.numberElements(); i++) {
							xArea.element(i).multiply(10.0);
						}
					}
					else {
						pdd.setUnits("FT", "ACRE", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nArea > 0) {
						pdd.writeData(xElevation, xArea);
					}
					/* assign paired data set name to reservoir object  */
					netnetSeries.setElevationAreaTable(tsn);

					tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();
					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nOutflow > 0) {
						pdd.writeData(xElevation, xOutflow);
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
			}
			else if (nOutflow==0 &&nStorage > 0 && nElev > 0 && nArea==0)
			{
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE);

				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.ELEVATION_STORAGE);
					pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "THOU M3", false);
				}
				else {
					pdd.setUnits("FT", "ACRE-FT", false);
				}
				pdd.setUseExternal(false);

				if(nElev > 0 && nStorage > 0) {
					pdd.writeData(xElevation, xStorage);
				}
				/* assign paired data set name to reservoir object */
				netnetSeries.setElevationStorageTable(tsn);
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE);
			}
			else if (nOutflow== 0  && nStorage == 0 && nElev > 0 && nArea > 0)
			{
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA);

				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.ELEVATION_AREA);
					pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "THOU M2", false);
					for(i = 0; i < xArea.numberElements(); i++) {
						xArea.element(i).multiply(10.0);
					}
				}
				else {
					pdd.setUnits("FT", "ACRE", false);
				}
				pdd.setUseExternal(false);

				if(nElev > 0 && nArea > 0) {
					pdd.writeData(xElevation, xArea);
				}
				/* assign paired data set name to reservoir object */
				netnetSeries.setElevationAreaTable(tsn);

				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA);
			}
			/*      Set IC for routing data   */
				if (icType.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE))
				netnetSeries.setInitialOutflowEqualsInflow(true);
				else if (icType.equals(ReservoirInitialVariable.OUTFLOW))
				netnetSeries.setInitialValueText(ReservoirInitialVariable.OUTFLOW,icText);
				else if (icType.equals(ReservoirInitialVariable.ELEVATION))
				netnetSeries.setInitialValueText(ReservoirInitialVariable.ELEVATION,icText);
				else if (icType.equals(ReservoirInitialVariable.STORAGE))
				netnetSeries.setInitialValueText(ReservoirInitialVariable.STORAGE,icText);

			   // SW distances and SE elevations form a distance-elevation table for the
			   // reservoir's first outlet structure, when that structure exists.
			   if (hasSwValues)
			   {
				  OutletStructure optionalDam = ((ReservoirModel)((BasinElement2)currentElement).setRouteMethod
						 (ReservoirRouteMethod.CONTROLLED_OUTFLOW)).getOutletStructure(1);
				  if (optionalDam != null)
				  {
				 /* create distance-elevation data set for the dam top */
					 String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

					 PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.DISTANCE_ELEVATION);
					pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				}
					if(basin.getUnitSystem() == 2) {
						 pdd.setUnits("M", "M", false);
					}
				else {
						pdd.setUnits("FT", "FT", false);
					}
					pdd.setUseExternal(false);

					// The SW values are the distances, the SE values the elevations.
					pdd.writeData(xSW, ySE);
					/* assign paired data set name to dw object */
					((DamTopWeir2)optionalDam).setTableName(tsn);
					   }
			 }
				 /* activate tailwater option */
				 if (hasTailwater)
				 {
					// The tailwater table is named 'element-tailwater(basin)', stores SE stages
					// against SQ flows and becomes the element's paired data.
					String tsn = new StringBuilder(String.valueOf(elementName)).append("-tailwater(").append(basin.name()).append(")").toString();
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
				  if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
				  }
				  if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "M3/S", false);
				  } else {
					pdd.setUnits("FT", "CFS", false);
				  }
				  pdd.setUseExternal(false);

				  pdd.writeData(xTailwaterStage, xTailwaterFlow);
				  /* assign paired data set name */
				  currentElement.setPaired(tsn);
				  }
		}
	}

  /**
   * Diversion links made by DT records; DR records and BI records in later groups search them, and
   * layoutElement updates their target.
   */
  private Vector diversionEntries = new Vector();
  /**
   * Stack of pending connections, newest last; addDeferred pushes and layoutElement consumes.
   */
  private Vector deferred = new Vector();
  /**
   * Precipitation values gathered from PI/PC records; loadPrecipData and applyPrecipSeries both
   * use it and each empties it when a new series starts.
   */
  private HecDoubleArray precipValues = new HecDoubleArray();
  /**
   * Current x position for layoutElement: 40 to the right per subbasin, 25 back per extra junction
   * inflow, never below 10.
   */
  private double ratioL;

  
  /**
   * Builds a source's flow: QI values become an in-core flow gage, a ZR =QI/=QO reference an
   * external DSS gage, and a BI record pushes the target of the matching diversion link onto the
   * deferred stack. Either gage is named after the source and becomes its flow method.
   */
  private void loadFlowGageData()
  {
    HecDoubleArray hydData = new HecDoubleArray();

    String param;
    String portion;

    int hydCount = 0;
    int i;

    Source cmp = (Source) this.currentElement;
    int recordNum = this.records.size();

    for (i = 0; i < recordNum; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;

      // QI Record
      portion = param.substring(7,9);
      // QI values are appended across records.
      if (portion.compareTo("QI") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);
        hydData.resize(hydCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
          hydData.element(hydCount++).set(this.fields[j]);
      }

      // ZR Record
      else if (param.substring(7,9).compareTo("ZR") == 0)
      {
        this.currentRecord.processed = true;

        portion = new String(param.substring(9,15)).trim();

        // ZR =QI or =QO adds a flow gage named after the source and reads it from the DSS file,
        // using the record text for the pathname parts.
        if (portion.compareTo("=QI") == 0 || portion.compareTo("=QO") == 0)
        {
          if (this.dataStore != null)
          {
            TimeSeriesGage gage = this.dataStore.addGage(cmp.getName(), "", 
              TimeSeriesGageType.FLOW_GAGE);
            if (gage == null)
            {
              Object[] bArg = { cmp.getName() };
              ErrorProcessor.notifyError(13214, bArg, 
                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else
            {
              gage.setExternal(true);
              // When the record has no E= part, one built from the current interval by
              // Heclib.getEPartFromInterval is appended.
              if (param.indexOf("E=") < 0)
              {
                int[] fact = new int[1];
                portion = Heclib.getEPartFromInterval(this.interval, fact);
                param = param.concat(" E=" + portion);
              }
              gage.setPathnameParts(param, false);
              gage.setSourceFile(this.dssFileName, false, true);
              // The gage is windowed to the control's start and end.
              this.dataStore.setGageWindow(gage.getGageName(), 
                gage.getGageType(), this.control.getStartTime(), 
                this.control.getEndTime());

              cmp.setFlowMethod(SourceFlowMethod.GAGE_FLOW);
              ((GageFlowMethod)cmp.attachComputationSet()).setGageName(
                gage.getGageName());
            }
          }
        }
      }

      // BI Record
      else if (param.substring(7,9).compareTo("BI") == 0)
      {
        this.currentRecord.processed = true;
        
        // Look for related DT record
        boolean found = false;
        // BI looks for a link whose diversionName equals this element's name, case-sensitively,
        // and pushes its target as an ordinary connection; no match warns.
        int dtNum = this.diversionEntries.size();
        for (int j = 0; j < dtNum; j++)
        {
          DiversionLink div = (DiversionLink)this.diversionEntries.get(j);
          if (div.diversionName.compareTo(this.elementName) == 0)
          {
            found = true;
            this.addDeferred(div.targetName, false);
            break;
          }
        }
        if (!found)
        {
          // No Diversion entry for this Diversion element
          ErrorProcessor.notifyError(13213, null, ErrorLevel.WARNING, 
            ErrorDestination.DISPLAYLIST);
        }
      }
    }

    // Check to see we have some kind of flow data before we create
    // the data source
    if (hydCount > 0 && this.dataStore != null)
    {
      // In-core values are written only when QI records gave at least one.
      TimeSeriesGage gage = this.dataStore.addGage(cmp.getName(), "",
        TimeSeriesGageType.FLOW_GAGE);
      if (gage == null)
      {
        Object[] aArg = { cmp.getName() };
        ErrorProcessor.notifyError(13214, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }
      else
      {
        // Units follow the basin: CFS for 1, M3/S otherwise.
        if (this.basin.getUnitSystem() == 1)
          gage.setUnits("CFS", false, 
          TimeSeriesGage.MODE_NONE);
        else
          gage.setUnits("M3/S", false, 
          TimeSeriesGage.MODE_NONE);
        gage.setExternal(false);
        // dirty means the IN record gave a start or interval different from the run control, so
        // that window is used. The end time is start + (n â 1) Ã interval; for example, 24 values
        // at 60 minutes end 1380 minutes after start.
        if (this.dirty)
        {
          HecTime time = new HecTime(this.startTime);
          time.addMinutes((hydData.numberElements() - 1) * interval);
          gage.setData(this.startTime, time, this.interval, hydData);
        }
        else
        {
          HecTime time = new HecTime(this.control.getStartTime());
          time.addMinutes((hydData.numberElements() - 1) * control.getInterval());
          gage.setData(this.control.getStartTime(), time,
            this.control.getInterval(), hydData);
        }

        // Either way the source computes its flow from the gage.
        cmp.setFlowMethod(SourceFlowMethod.GAGE_FLOW);
        ((GageFlowMethod)cmp.attachComputationSet()).setGageName(
          gage.getGageName());
      }
    }
  } // End last Source element processing

  /**
   *  Process a Diversion element in the model
   *  
   */
  private void loadDiversionData()
  {
    HecDoubleArray hydData = new HecDoubleArray();
    HecDoubleArray flowData = new HecDoubleArray();

    String param;

    int hydCount = 0;
    int dqCount = 0;

    Diversion cmp = (Diversion) this.currentElement;
    // Every diversion is an inflow diversion; DT, DI and DQ fill its limits and its
    // inflow-diversion table.
    cmp.setDiverter(DiversionMethod.INFLOW_DIVERSION);

    int recordNum = this.records.size();
    for (int i = 0; i < recordNum; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;
      if (param.substring(7,9).compareTo("DT") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);

        // A link named after this element lets later DR records find it and lets layoutElement set
        // its target.
        DiversionLink div = new DiversionLink(this);
        div.diversionName = this.elementName;
        div.targetName = this.elementName;
        this.diversionEntries.add(div);
        this.dataLoaded = true;
        // Field 1 (maximum volume) and field 2 (maximum flow) are passed on only when filled.
        if (this.fields[1].length() > 0)
          cmp.detachComputationSet().setMaxVolume(this.fields[1]);
        if (this.fields[2].length() > 0)
          cmp.detachComputationSet().setMaxFlow(this.fields[2]);
      }
      else if (param.substring(7,9).compareTo("DI") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);
        // DI inflow values are appended across records.
        hydData.resize(hydCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
          hydData.element(hydCount++).set(this.fields[j]);
      }
      else if (param.substring(7,9).compareTo("DQ") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);
        // DQ diverted flows are appended and pair with the inflows by position.
        flowData.resize(dqCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
          flowData.element(dqCount++).set(this.fields[j]);
      }
    }

    if (hydCount > 0 || dqCount > 0)
    {
      // Unequal counts warn, but both arrays are still written as they are.
      if (hydCount != dqCount)
      {
        Object[] aArg = { this.currentElement.getName() };
        ErrorProcessor.notifyError(13215, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }

      String label;
      PairedDataStore inDiv = DataManager.getPairedDataManager();
      // Named 'element(basin)', or a generated name when no table exists under that name.
      label = this.elementName + "(" + this.basin.name() + ")";
      PairedDataTable divTable = inDiv.getTable(label, 
        PairedDataType.DIVERSION);

      // If table not found, then one is made, as for the deck's other tables.
      if (divTable == null)
      {
        label = inDiv.generateTableName(PairedDataType.DIVERSION);
        divTable = inDiv.getTable(label, 
          PairedDataType.DIVERSION);
      }

      if (this.basin.getUnitSystem() == 2)
        divTable.setUnits("M3/S", "M3/S", false);
      else
        divTable.setUnits("CFS", "CFS", false);
      divTable.setExternal(false);
      // Inflows are the first column and diverted flows the second.
      divTable.setValues(hydData, flowData);

      ((InflowDiversion)((Diversion)this.currentElement).detachComputationSet()).setTableName(label);
    }
  } // End last Diversion element processing

  /**
   *  Get the values from the IN record
   *  
   *  @param param The line to parse fields for.
   */
  private void readTimeWindow(String param)
  {
    this.parseFields(param);

    // Field 0 is the interval; a value that is not positive leaves 0, which sends the method to
    // the fallback branch below.
    if (this.fieldCount >= 1)
    {
      // Get time window interval
      this.interval = 0;
      try
      {
        int time = Integer.parseInt(this.fields[0]);
        if (time > 0)
          this.interval = time;
      }
      catch (NumberFormatException e)
      {
        Object[] aArg = { "IN" };
        ErrorProcessor.notifyError(13233, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }
    }

    // Date and time in fields 1 and 2 replace startTime only when both are present and form a
    // defined time; otherwise the earlier start stays.
    if (this.fieldCount >= 3)
    {
      HecTime time = new HecTime(HecTime.MINUTE_GRANULARITY);
      time.setDate(this.fields[1]);
      time.setTime(this.fields[2]);

      if (time.isDefined())
      {
        this.startTime.set(time);
      }
    }

    // Verify that the interval is sensible
    this.dirty = false;
    // A positive interval must be one of the supported values; 45, for example, is replaced by the
    // control interval with a warning rather than lowered as IT does.
    if (this.interval > 0 && this.startTime.isDefined())
    {
      boolean good = false;
      switch (this.interval)
      {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 10:
        case 15:
        case 20:
        case 30:
        case 60:
        case 120:
        case 180:
        case 240:
        case 360:
        case 480:
        case 720:
        case 1440:
          good = true;
      }

      if (!good)
      {
        this.interval = this.control.getInterval();

        Object[] aArg = { Integer.toString(this.control.getInterval()) };
        ErrorProcessor.notifyError(13219, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }

      // dirty is set when the window differs from the control's in interval or start; flow and
      // stage series are then timed from it.
      if (this.interval != this.control.getInterval() ||
        this.startTime.notEqualTo(this.control.getStartTime()))
      {
        this.dirty = true;
      }
    }
    else
    {
      // With no usable interval or start, the control's window is used and the warning shows it.
      this.interval = this.control.getInterval();
      this.startTime = new HecTime(this.control.getStartTime());

      Object[] aArg = { DataSettings.formatTime(this.startTime, false), 
        Integer.toString(this.interval) };
      ErrorProcessor.notifyError(13218, aArg, ErrorLevel.WARNING, 
        ErrorDestination.DISPLAYLIST);
    }
  }

  /**
   *  Set the X/Y layout coordinate for the current element.
   *  
   */
  private void layoutElement()
  {
    // A kinematic wave subbasin whose isPairedAdjusted() reports isChannelRouted() is placed and
    // connected like a reach; a source is placed and connected like a subbasin.
    ComponentType fixed = this.elementType;

    if(fixed.equals(ComponentType.SUB_BASIN))
    {
      if(((BasinModel)this.currentElement).getTransformMethod().equals(
        TransformMethod.KINEMATIC_WAVE))
      {
        if(((TransformParameters)((BasinModel)
          this.currentElement).isPairedAdjusted()).isChannelRouted())
          fixed=ComponentType.REACH;
      }
    }
    else if(fixed.equals(ComponentType.SOURCE))
      fixed=ComponentType.SUB_BASIN;

    if (fixed.equals(ComponentType.SUB_BASIN))
    {
      // Subbasins step 40 to the right and 60 up, never above 10: from (0, 0) the first subbasin
      // goes to (40, 10) and a reach after it to (40, 70).
      this.ratioL += 40.0;
      this.offset -= 60.0;

      if (this.offset < 10)
        this.offset = 10.0;
    }
    else if (fixed.equals(ComponentType.JUNCTION))
    {
      // The x position moves left by 25 for each ordinate after the first, using integer
      // arithmetic. For example, 3 ordinates give (50 Ã 2) / 2 = 50. The value never goes below
      // 10.
      this.ratioL -= (50 * (theHydrographOrdinate - 1)) / 2;
      if (this.ratioL < 10)
        this.ratioL = 10.0;
      // A junction goes 70 below the lowest point so far; after that reach at y 70, a two-inflow
      // junction goes to (40 − 25, 140) = (15, 140).
      this.offset = this.elapsedMinutes + 70.0;
    }
    else
    {
      this.offset += 60.0;
    }
    this.currentElement.getLocation().setPosition(this.ratioL, this.offset);

    if (this.offset > this.elapsedMinutes)
      this.elapsedMinutes = this.offset;

    boolean shredded = false;
    // Connections follow a stack: a subbasin pushes itself; a reach, reservoir, sink or diversion
    // takes the top entry, connects it to itself and takes its place; a junction pops one entry
    // per inflow, connects each, then pushes itself.
    if (fixed.equals(ComponentType.SUB_BASIN))
    {
      this.addDeferred(this.elementName, false);
    }
    else if (fixed.equals(ComponentType.REACH) || 
      fixed.equals(ComponentType.RESERVOIR) || 
      fixed.equals(ComponentType.SINK) || 
      fixed.equals(ComponentType.DIVERSION))
    {
      if (!this.deferred.isEmpty())
      {
        PendingRecord rec = (PendingRecord) this.deferred.lastElement();
        if (rec.diverted)
        {
          shredded = true;
          // A diverted entry, pushed by a DR record, becomes an outflow target instead of an
          // ordinary connection.
          this.basin.setOutflowTarget(rec.elementName, this.elementName, true);
        }
        else
        {
          this.basin.connectComponents(rec.elementName, this.elementName, true);
        }
        // The top entry is reused rather than popped: it now stands for this element, as an
        // ordinary connection, so the next element continues downstream from here.
        rec.elementName = this.elementName;
        rec.diverted = false;
      }
    }
    else if (fixed.equals(ComponentType.JUNCTION))
    {
      for (int i = 0; i < this.theHydrographOrdinate; i++)
      {
        // With fewer pending entries than inflows a warning is given and the loop stops.
        if (this.deferred.isEmpty())
        {
          Object[] aArg = { this.elementName };
          ErrorProcessor.notifyError(13220, aArg, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
          break;
        }
        PendingRecord rec = (PendingRecord) this.deferred.remove(this.deferred.size() - 1);

        if (rec.diverted)
        {
          shredded = true;
          this.basin.setOutflowTarget(rec.elementName, this.elementName, true);
        }
        else
        {
          this.basin.connectComponents(rec.elementName, this.elementName, true);
        }
        rec = null;
      }
      this.addDeferred(this.elementName, false);
    }
    // After a diverted connection, an element within 10 units of the current x is moved 15 to the
    // right, and the running x moves with it.
    if (shredded && Math.abs(this.currentElement.getLocation().getX() - this.ratioL) < 10.0)
    {
      this.ratioL += 15.0;
      this.currentElement.getLocation().setPosition(this.ratioL, this.offset);
    }
    // After a DT or KO added a link, the first element laid out becomes its target and the flag
    // clears.
    if (this.dataLoaded && !this.diversionEntries.isEmpty())
    {
      DiversionLink record = (DiversionLink) this.diversionEntries.lastElement();
      record.targetName = this.elementName;

      this.dataLoaded = false;
    }
  }

  /**
   *  Process the meteorology records
   */
  private void loadPrecipData()
  {
    String param;
    String portion;
    HecDouble b;
    Gage gage = null;

    // Runs for every group, the header included, before the element exists; gage is local, so a
    // PI/PC or ZR only reaches a gage named by a PG earlier in the same group.
    int swCount = this.records.size();
    for (int i = 0; i < swCount; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;

      // When columns 5â6 read PI or PC and this record is not of that type, the values gathered so
      // far are cleared, so the next PI/PC run starts empty.
      if (param.substring(5,7).compareTo("PI") == 0 && 
        param.substring(7,9).compareTo("PI") != 0)
      {
        this.accumulationType = MetEvent.UNSPECIFIED;
        this.precipValues.setSize(0);
      }

      if (param.substring(5,7).compareTo("PC") == 0 && 
        param.substring(7,9).compareTo("PC") != 0)
      {
        this.accumulationType = MetEvent.UNSPECIFIED;
        this.precipValues.setSize(0);
      }

      // PG Record
      if (param.substring(7,9).compareTo("PG") == 0)
      {
        // PG names a precipitation gage in field 0, with a total depth in field 1 and a time
        // weight in field 2.
        this.currentRecord.processed = true;
        this.parseFields(param);

        StormCategory storm = StormCategory.TOTAL_STORM;

        // See if following record is PI or PC record
        if (param.substring(5,7).compareTo("PI") == 0 || 
          param.substring(5,7).compareTo("PC") == 0 ||
          param.substring(5,7).compareTo("ZR") == 0)
        {
          storm = StormCategory.RECORDING;
        }

        // When an IN sits between the PG and its series, the code of the record after the IN
        // decides.
        if (param.substring(5,7).compareTo("IN") == 0)
        {
          Hec1Record nRec = (Hec1Record) this.records.get(i + 1);
          String swPg = nRec.text;
          if (swPg.substring(5,7).compareTo("PI") == 0 || 
            swPg.substring(5,7).compareTo("PC") == 0)
          {
            storm = StormCategory.RECORDING;
          }
        }

        // A record with fewer than two fields has a depth of 0, which also marks the gage as
        // recording.
        if (this.fieldCount < 2)
          b = new HecDouble("0.0");
        else
          b = new HecDouble(this.fields[1]);

        // A zero amount marks a recording gage
        if (b.equals(new HecDouble(0.0)))
          storm = StormCategory.RECORDING;

        // A recording gage also gets a precipitation time-series gage of the same name in the data
        // store.
        if (storm.equals(StormCategory.RECORDING))
        {
          if (this.dataStore != null)
          {
            this.dataStore.addGage(this.fields[0], "", 
              TimeSeriesGageType.PRECIP_GAGE);
          }
        }
        // The gage joins the meteorology's gage list with the chosen category; a positive depth is
        // stored on it and allows depth override for the weighted-gages or specified-average
        // method.
        gage = meteorology.getPrecipGages().addGage(this.fields[0], 
          storm);

        if (b.greaterThan(new HecDouble(0.0)) && gage != null)
        {
          gage.setTotalDepth(b);
          if (this.meteorology.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES))
          {
            ((WeightedGagesMethod)this.meteorology.getPrecipController()).setAllowDepthOverride(true);
          }
          else if (this.meteorology.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE))
          {
            ((SpecifiedAverageMethod)this.meteorology.getPrecipController()).setAllowDepthOverride(true);
          }
        }

        // A time weight is stored only when positive.
        if (this.fieldCount >= 3)
        {
          HecDouble c = new HecDouble(this.fields[2]);
          if (c.greaterThan(new HecDouble(0.0)) && gage != null)
            gage.setTimeWeight(c);
        }
      }

      else if (param.substring(7,9).compareTo("IN") == 0)
      {
        // IN updates interval, startTime and dirty before the series that follow it.
        this.readTimeWindow(param);
        this.currentRecord.processed = true;
      }

      // PI and PC Records
      else if (param.substring(7,9).compareTo("PI") == 0 || 
        param.substring(7,9).compareTo("PC") == 0)
      {
        this.currentRecord.processed = true;
        // Each PI or PC sets the accumulation type; a run that mixes them takes the type of its
        // last record.
        if (param.substring(7,9).compareTo("PI") == 0)
          this.accumulationType = MetEvent.INCREMENTAL;
        else
          this.accumulationType = MetEvent.CUMULATIVE;

        this.parseFields(param);
        int precipCount = this.precipValues.numberElements();
        this.precipValues.resize(precipCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
        {
          this.precipValues.element(precipCount++).set(this.fields[j]);
        }

        // The stored series is written only when columns 5â6 do not read PI or PC. Values from
        // every PI/PC record since the last reset are already in precipValues and go to the gage
        // from the most recent PG record.
        if ((param.substring(5,7).compareTo("PI") != 0) && 
            (param.substring(5,7).compareTo("PC") != 0) && (gage != null))
        {
          // At the last record of a run, a gage that is not recording is replaced by a recording
          // gage of the same name, with a data-store gage created for it.
          if (!gage.getCategory().equals(StormCategory.RECORDING))
          {
            String id = gage.getName();
            this.meteorology.getPrecipGages().removeGage(id);

            if (this.dataStore != null)
              this.dataStore.addGage(id, "", TimeSeriesGageType.PRECIP_GAGE);
            gage = this.meteorology.getPrecipGages().addGage(id, StormCategory.RECORDING);
          }

          // The series begins one interval after startTime, so each value is stamped at the end of
          // its interval.
          HecTime time = new HecTime(this.startTime);
          time.addMinutes(this.interval);

          if (this.dataStore != null)
          {
            TimeSeriesGage dataSet = dataStore.getGage(gage.getName(), 
              TimeSeriesGageType.PRECIP_GAGE);

            if (dataSet == null)
            {
              Object[] aArg = { gage.getName() };
              ErrorProcessor.notifyError(13221, aArg, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            }
            else
            {
              // Units follow the meteorology: IN for 1, MM otherwise.
              if (this.meteorology.getUnitSystem() == 1)
                dataSet.setUnits("IN", false, 
                  TimeSeriesGage.MODE_NONE);
              else
                dataSet.setUnits("MM", false, 
                  TimeSeriesGage.MODE_NONE);

              dataSet.setExternal(false);
              dataSet.setAccumulation(this.accumulationType, false);

              HecTime time2 = new HecTime(time);
              // The series starts one interval after startTime, so each value covers the interval
              // ending at its stamp. For example, with a 00:00 start, a 15-minute interval and 96
              // values, the stamps run from 00:15 to 00:15 + 95 Ã 15 min = 24:00.
              time2.addMinutes((this.precipValues.numberElements() - 1) * 
                this.interval);
              dataSet.setData(time, time2, 
                this.interval, this.precipValues);
              gage.setTimeSeries(dataSet);
            }
          }
        }
      }

      else if (param.substring(7,9).compareTo("ZR") == 0)
      {
        // ZR =PI/=PC makes the last PG gage recording and binds it to an external DSS series,
        // appending an E= part from the interval when the record has none and windowing it to the
        // control's start and end. With no PG before it the record is skipped.
        portion = new String(param.substring(9,15)).trim();
        if (portion.compareTo("=PI") == 0 || portion.compareTo("=PC") == 0)
        {
          if (gage == null)
            continue;

          if (!gage.getCategory().equals(StormCategory.RECORDING))
          {
            String id = gage.getName();
            this.meteorology.getPrecipGages().removeGage(id);
            gage = this.meteorology.getPrecipGages().addGage(id, StormCategory.RECORDING);
          }

          if (this.dataStore != null)
          {
            TimeSeriesGage ts = this.dataStore.addGage(gage.getName(), "", 
              TimeSeriesGageType.PRECIP_GAGE);
            if (ts == null)
            {
              Object[] aArg = { gage.getName() };
              ErrorProcessor.notifyError(13221, aArg, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            }
            else
            {
              ts.setExternal(true);

              if (portion.compareTo("=PI") == 0)
                this.accumulationType = MetEvent.INCREMENTAL;
              else
                this.accumulationType = MetEvent.CUMULATIVE;
              ts.setAccumulation(this.accumulationType, false);

              if (param.indexOf("E=") < 0)
              {
                int[] interval = new int[1];
                portion = Heclib.getEPartFromInterval(this.interval, interval);
                param = param.concat(" E=" + portion);
              }
              ts.setPathnameParts(param, false);
              ts.setSourceFile(this.dssFileName, false, true);
              this.dataStore.setGageWindow(ts.getGageName(), 
                ts.getGageType(), this.control.getStartTime(), 
                this.control.getEndTime());
              gage.setTimeSeries(ts);
            }
          }
          currentRecord.processed = true;
        }
      }
    }
  }

  /**
   *  Process the meteorology elements in the model
   */
  private void loadMetData()
  {
    // Resolve the method when none is set
    if (this.precipMethod.equals(PrecipMethod.UNDEFINED))
    {
      // Resolved again now that the subbasin exists; if there is still no method, nothing is
      // loaded.
      this.resolveMetMethod();
      if (this.precipMethod.equals(PrecipMethod.UNDEFINED))
        return;
    }

    // Each method has its own loader; a gridded method needs nothing per subbasin here.
    if (this.precipMethod.equals(PrecipMethod.FREQUENCY))
      this.loadFrequencyStorm();
    else if (this.precipMethod.equals(PrecipMethod.STANDARD_STORM))
      this.loadStormPattern();
    else if (this.precipMethod.equals(PrecipMethod.WEIGHTED_GAGES))
      this.applyPrecipFactors();
    else if (this.precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE))
      this.applyPrecipSeries();
  }

  /**
   * Number of loadFrequencyStorm calls in this import; when it ends above 1, importHec1File sets
   * the storm area to the total basin area.
   */
  private int passCount;

  /**
   * Process a hypothetical frequency storm model
   */
  private void loadFrequencyStorm()
  {
    boolean haveStart = false;
    HecDoubleArray precipArray = new HecDoubleArray();
    int hrCount = 0;
    int start = 1;
    int finish = 0;
    // Counted before the controller check, so calls that find no controller count too.
    this.passCount++;
    // Durations in minutes for the depth fields in order: field 2 of the first PH record is 5
    // minutes, field 9 is 1440, and the first continuation field is 2880.
    int[] durations = { 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 
                    5760, 10080, 14400 };

    FreqBasedHypStormMethod freqMet = (
      FreqBasedHypStormMethod) this.meteorology.getPrecipController();

    if (freqMet == null)
      return;

    String param;
    String portion;

    int hypCount = this.records.size();
    for (int i = 0; i < hypCount; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;

      if (param.substring(7,9).compareTo("PH") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);

        // The first PH record sets exceedance, storm area and the first eight depths; later PH
        // records only add depths.
        if (!haveStart)
        {
          double percentExceed = 0.0D;

          if (this.fields[0].length() > 0)
          {
            try
            {
              portion = this.fields[0];
              // A leading '.' gets a 0 in front, so '.5' parses as 0.5.
              if (portion.substring(0, 1).compareTo(".") == 0)
                portion = new StringBuilder().append("0").append(portion).toString();
              percentExceed = Double.parseDouble(portion);
            }
            catch (NumberFormatException e)
            {
              percentExceed = 1.0D;
              Object[] aArg = { this.elementName };
              ErrorProcessor.notifyError(13230, aArg, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            }
          }
          else
          {
            // Use 1% as compute point
            percentExceed = 1.0D;
            Object[] aArg = { this.elementName };
            ErrorProcessor.notifyError(13222, aArg, ErrorLevel.WARNING,
              ErrorDestination.DISPLAYLIST);
          }
          freqMet.setExceedence(new HecDouble(percentExceed));
          // Only the standard frequencies, exactly 10, 20 or 50 percent, are converted to annual.
          if ((percentExceed == 10.0D) || (percentExceed == 20.0D) ||
            (percentExceed == 50.0D))
            freqMet.setConvertToAnnual(true);
          else
            freqMet.setConvertToAnnual(false);

          HecDouble d = new HecDouble(this.fields[1]);
          // A storm area of 0 takes baseElement's area. Through loadMetData that is the subbasin
          // being read; for the header it is null and the 0 stays.
          if (d.equals(new HecDouble(0.0)) && (this.baseElement != null))
          {
            d = this.baseElement.getArea().getHecDouble();
          }
          freqMet.setStormSize(d);

          // The peak is always placed at 50 percent.
          freqMet.setPeakPercent("50");

          // Blank depth fields still take a place, as 0.0, so each depth keeps the position of its
          // duration.
          precipArray.resize(hrCount + Math.max(this.fieldCount - 2, 0));
          for (int k = 2; k < this.fieldCount; k++)
          {
            if (this.fields[k].length() == 0)
            {
              if (finish == 0) {
                // Only blanks before the first value move start. start then indexes
                // durations[start-1], the duration of the first filled field; for example, fields
                // 2â3 blank and field 4 filled give start 3 and 60 minutes. With no leading blank,
                // start stays 1 and gives 5 minutes.
                start = k;
              }
              precipArray.element(hrCount++).set("0.0");
            }
            else
            {
              // finish selects durations[finish − 1], the duration of the last filled field;
              // fields 2–9 all filled give finish 8 and a total duration of 1440 minutes.
              finish = k - 1;
              precipArray.element(hrCount++).set(this.fields[k]);
            }
          }
          haveStart = true;
      
        }
        else
        {
          // A continuation record continues the duration list: field j maps to durations[j+8]. So
          // the first continuation field is 5760 minutes, following the eight depth fields (2â9)
          // of the first record.
          precipArray.resize(hrCount + this.fieldCount);
          for (int j = 0; j < this.fieldCount; j++)
          {
            if (this.fields[j].length() == 0)
            {
              if (finish == 0) {
                start = j + 10;
              }
              precipArray.element(hrCount++).set("0.0");
            }
            else
            {
              finish = j + 9;
              precipArray.element(hrCount++).set(this.fields[j]);
            }
          }
        }// Else data records
      }//If PH record
    }//Loop through hypothetical records

    // Both bounds keep the index inside the 12-entry durations table. A value outside 1â12 leaves
    // the method's current setting unchanged.
    if ((start > 0) && (start < 13))
      freqMet.setTimeInterval(String.valueOf(durations[(start - 1)]));
    if ((finish > 0) && (finish < 13))
      freqMet.setTotalDuration(String.valueOf(durations[(finish - 1)]), false);

    // Depths are set only when PH records gave at least one depth field.
    if (hrCount > 0)
      freqMet.setDepths(precipArray);
  }

  /**
   *  Process a standard project storm model.
   */
  private void loadStormPattern()
  {
    int index;
    String param;
    String text;
    HecDouble dummy;
    boolean found = false;

    StandardProjectStormMethod prjMet = null;

    // Only a standard project storm controller is handled; any other method, or none, returns
    // without a message.
    try
    {
      prjMet = (StandardProjectStormMethod) this.meteorology.getPrecipController();
      if (prjMet == null)
        return;
    }
    catch(ClassCastException ce)
    {
      // Met method is of another type
      return;
    }

    // The subbasin's meteorology entry has to carry Thiessen precipitation; when it does not, a
    // warning is given and nothing is set.
    ThiessenPrecip preciseMet = (ThiessenPrecip)
      this.meteorology.findElement(this.elementName).getPrecipitation();

    if (preciseMet == null)
    {
      Object[] aArg = { this.elementName };
      ErrorProcessor.notifyError(13216, aArg, ErrorLevel.WARNING,
        ErrorDestination.DISPLAYLIST);
      return;
    }

    int mCount = this.records.size();
    for (int k = 0; k < mCount; k++)
    {
      this.currentRecord = (Hec1Record) this.records.get(k);
      param = this.currentRecord.text;

      // PS Record
      if (param.substring(7,9).compareTo("PS") == 0)
      {
        this.currentRecord.processed = true;
        found = true;

        this.parseFields(param);

        // Field 0 is the index precipitation, set on the shared controller, and field 1 the
        // subbasin's factor, set by name.
        prjMet.setIndexPrecip(this.fields[0]);
        preciseMet.setFactorByName(this.fields[1]);

        // Field 2 is the storm area when positive; otherwise baseElement's area is used, which is
        // this subbasin's by the time loadMetData calls here.
        if (this.fieldCount >= 3)
        {
          dummy = new HecDouble(this.fields[2]);
          if (dummy.greaterThan(new HecDouble(0.0)))
          {
            prjMet.setStormSize(dummy);
          }
          else
          {
            prjMet.setStormSize(this.baseElement.getArea().getHecDouble());
          }
        }
        else
        {
          prjMet.setStormSize(this.baseElement.getArea().getHecDouble());
        }

        // The SWD distribution is switched on when field 4 contains "yes" in any case. It is never switched
        // off here.
        if (this.fieldCount >= 4)
        {
          // Field 3 containing 'yes' in any case turns on the SWD distribution; nothing here turns
          // it off.
          text = this.fields[3].toLowerCase();
          index = text.indexOf("yes");
          if (index > -1)
            prjMet.setUseSwdDistribution(true);
        }
      }
    }

    // A subbasin without PS copies the factor of the previous subbasin's method.
    if (!found && (this.lastMethod != null))
    {
      dummy = new HecDouble();
      dummy.set(((ThiessenPrecip) this.lastMethod).copyFactor().toString());
      preciseMet.setFactor(dummy);
    }

    // This subbasin's method becomes the one the next subbasin can copy from.
    this.lastMethod = preciseMet;
  }

  /**
   * PB depth of the last subbasin that gave one; applyPrecipSeries can scale later series to it.
   */
  private HecDouble sum = new HecDouble();


  
  /**
   * Sets timing and volume weights on the subbasin's weighted-gage method. PR lists timing gages
   * and PT volume gages, each given equal weights unless a PW record follows; PW then sets weights
   * by position on the gages of the last PR or PT. A subbasin with no PR inherits the previous
   * subbasin's weighted gages.
   */
  private void applyPrecipFactors()
  {
    HecDouble factor;
    String recordText;
    GriddedPrecip precipMethod;
    GageWeight factoredGage;
    WeightingMethod controller;

    Vector gages;
    Enumeration e;
    boolean found_PR_Record;
    boolean found_PT_Record;
    GageWeight referenceGage;

    // Gages named on the last PR or PT record
    GageWeight[] gageArray = new GageWeight[10];

    for(int k = 0; k < 10; k++)
    {
      gageArray[k] = null;
    }

    try
    {
      controller = (WeightingMethod)meteorology.getPrecipController();
      if(controller == null)
	return;
    }
    catch(ClassCastException cx)
    {
      // The precipitation method is not gage weighting
      return;
    }

    // The subbasin's method for this controller; when there is none, a warning is given and
    // nothing is set.
    precipMethod = 
	(GriddedPrecip)meteorology.findElement(elementName).getMethodFor(controller);
    if(precipMethod == null)
    {
      Object[] args = {elementName};
      ErrorProcessor.notifyError(13216, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return;
    }

    found_PR_Record = false;
    found_PT_Record = false;

    factor = new HecDouble(1.);

    for(int k = 0, j = records.size(); k < j; k++)
    {
      currentRecord = (Hec1Record)records.get(k);
      recordText = currentRecord.text;

      if(recordText.substring(7, 9).compareTo("PR") == 0)
      {
	// This is a timing record
	currentRecord.processed = true;
	found_PR_Record = true;
	found_PT_Record = false;

	parseFields(recordText);

	// Up to ten gages, one per field, are found or added in field order so that PW fields line up
	// with them.
	for(int i = 0; i < fieldCount; i++)
	  gageArray[i] = precipMethod.getOrAddGage(
		fields[i]);

	// Without a PW marker, all gages get equal timing weights
	if(	recordText.substring(5, 7).compareTo("PW") != 0
		&& fieldCount > 0)
	{
	  // Equal timing weights: four gages get 0.25 each.
	  factor.set(1. / fieldCount);

	  for(int i = 0; i < fieldCount; ++i)
	  {
	    factoredGage = precipMethod.findGage(fields[i]);
	    if(factoredGage != null)
	      factoredGage.setTimingWeight(factor);
	    else
	    {
	      Object[] args = new Object[2];
	      args[0] = fields[i];
	      args[1] = precipMethod.getName();
	      ErrorProcessor.notifyError(13247, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	  }
	}
      }

      else if(recordText.substring(7, 9).compareTo("PT") == 0)
      {
	// This is a gage weighting record
	currentRecord.processed = true;
	found_PT_Record = true;

	parseFields(recordText);

	// PT gages fill the same gageArray slots, so a following PW applies to them.
	for(int i = 0; i < fieldCount; i++)
	{
	  gageArray[i] = precipMethod.getOrAddGage(
		fields[i]);
	}

	// Without a PW marker, all gages get equal volume weights
	if(	recordText.substring(5, 7).compareTo("PW") != 0
		&& fieldCount > 0)
	{
	  // Equal volume weights, e.g. 0.5 each for two gages.
	  factor.set(1. / fieldCount);

	  for(int i = 0; i < fieldCount; i++)
	  {
	    factoredGage = precipMethod.findGage(fields[i]);
	    if(factoredGage != null)
	      factoredGage.setVolumeWeight(factor);
	    else
	    {
	      Object[] args = new Object[2];
	      args[0] = fields[i];
	      args[1] = precipMethod.getName();
	      ErrorProcessor.notifyError(13247, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	  }
	}

      }
      else if(recordText.substring(7, 9).compareTo("PW") == 0)
      {
	// This is a weighting factor record
	currentRecord.processed = true;
	// PW weights go to volume when a PT has been seen since the last PR, otherwise to timing.
	parseFields(recordText);
	// If PT Cards exist, apply these to volume weights set above
	// otherwise apply these to the timing weights set above
	if(found_PT_Record)
	{
	  for(int i = 0; i < fieldCount; i++)
	  {
	    // This record follows a PT record
	    if(gageArray[i] != null)
	    {
	      gageArray[i].setVolumeWeight(
		fields[i]);
	    }
	  }
	}
	else
	{
	  for(int i = 0; i < fieldCount; i++)
	  {
	    // This record follows the PR record
	    if(gageArray[i] != null)
	    {
	      gageArray[i].setTimingWeight(
		fields[i]);
	    }
	  }
	}
      }
      else if(recordText.substring(7, 9).compareTo("BA") == 0)
      {
	// This is a basin area record
	parseFields(recordText);

	// A positive BA field 1 is passed to setIndex.
	if(fieldCount >= 2)
	{
	  HecDouble basinArea = new HecDouble(fields[1]);
	  if(basinArea.greaterThan(new HecDouble(0.)))
	    precipMethod.setIndex(basinArea);
	}
      }
    }

    // If there were no precip timing data, but there was previous precip data
    // carry the weighted gages over from the previous data group to this group
    if(!found_PR_Record)
    {
      if(lastMethod != null
	&& lastMethod.getType().equals(ComponentKind.GRIDDED))
      {
        for(e = ((GriddedPrecip)lastMethod).getGages().elements(); e.hasMoreElements();)
        {
	  referenceGage = (GageWeight)e.nextElement();
	  // Only gages with a positive timing or volume weight are copied, and their weights are set
	  // on the local copy.
	  if(referenceGage.copyTimingWeight().getValue().value() > 0.
	    || referenceGage.copyVolumeWeight().getValue().value() > 0.)
	  {
            // Copy this gage from the previous method
	    precipMethod.addGage(referenceGage);
	    // Now set the gage weights on the local method
	    GageWeight localGage =
		precipMethod.findGage(referenceGage.getGage().getName());
	    if(localGage != null)
	    {
	      localGage.setTimingWeight(referenceGage.copyTimingWeight().getValue());
	      localGage.setVolumeWeight(referenceGage.copyVolumeWeight().getValue());
	    }
	  }
	}
      }
    }
    // Gages without a volume weight get one, or zero if any gage has a volume weight
    gages = precipMethod.getGages();

    HecDouble factor1 = new HecDouble(1.);

    for(e = gages.elements(); e.hasMoreElements();)
    {
      if(!((GageWeight)e.nextElement()).copyVolumeWeight().isDefined())
	continue;
      // Gage A with a volume weight of 0.6 and gage B without one: B gets 0; with no volume weight
      // defined anywhere, every gage gets 1.
      factor1.set(0.);
      break;
    }

    // Set appropriate volume weight on all gages
    for(e = gages.elements(); e.hasMoreElements();)
    {
      referenceGage = (GageWeight)e.nextElement();

      if(!referenceGage.copyVolumeWeight().isDefined())
	referenceGage.setVolumeWeight(factor1);
    }

    // This method becomes the template for the next subbasin without PR records.
    lastMethod = precipMethod;
  }

  
  /**
   * Fills a subbasin's specified-average precipitation. PB gives a total depth, PI/PC records give
   * an in-core series and a ZR =PI/=PC reference an external one. With PB the series is scaled so
   * its total equals PB; with no series at all, the previous subbasin's gage and depth are carried
   * over.
   */
  private void applyPrecipSeries()
  {
    String zr31Path;

    SpecifiedAverageMethod precipController;
    MetSubbasin element;
    GagePrecipMethod precipMethod;
    boolean firstSeries;
    boolean found_PB_Record;

    String recordText;
    HecDoubleArray fixedPrecip = new HecDoubleArray();

    HecTime tw, tw2;

    TimeSeriesGage dataTS;

    try
    {
      precipController = (SpecifiedAverageMethod)meteorology.getPrecipController();
      if(precipController == null)
	return;
    }
    catch(ClassCastException cx)
    {
      // The precipitation method is not a specified average
      return;
    }

    // The subbasin is added to the meteorology when it has no entry yet.
    element = meteorology.findElement(elementName);
    if(element == null)
	element = meteorology.addElement(elementName);

    precipMethod = 
	(GagePrecipMethod)element.getMethodFor(precipController);

    found_PB_Record = false;
    firstSeries = true;

    if(precipMethod == null)
    {
      Object[] args = {elementName};
      ErrorProcessor.notifyError(13216, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return;
    }

    // Read the precipitation records
    for(int i = 0, j = records.size(); i < j; i++)
    {
      currentRecord = (Hec1Record)records.get(i);
      recordText = currentRecord.text;
      // The first record followed by PI or PC empties precipValues, so values loadPrecipData
      // already gathered for this group are read again below; firstSeries then stays false.
      if(	(recordText.substring(5, 7).compareTo("PI") == 0
		|| recordText.substring(5, 7).compareTo("PC") == 0)
	&& (recordText.substring(7, 9).compareTo("PI") != 0
		|| recordText.substring(7, 9).compareTo("PC") != 0)
	&& firstSeries)
      {
	// Start a new precip series
	firstSeries = false;
	accumulationType = MetEvent.UNSPECIFIED;
	precipValues.setSize(0);
      }

      if(recordText.substring(7, 9).compareTo("PB") == 0)
      {
	// This is a representative precip value
	currentRecord.processed = true;
	found_PB_Record = true;
	parseFields(recordText);

	// A PB value is kept only when positive.
	if(fieldCount > 0)
	{
	  HecDouble pb_value = new HecDouble(fields[0]);
	  if(pb_value.greaterThan(new HecDouble(0.)))
	    precipMethod.setPrecipValue(pb_value);
	}
      }
      else if(recordText.substring(7, 9).compareTo("IN") == 0)
      {
	// This is a time window record
	readTimeWindow(recordText);
	currentRecord.processed = true;
      }
      else if(	recordText.substring(7, 9).compareTo("PI") == 0
		|| recordText.substring(7, 9).compareTo("PC") == 0)
      {
	// This an actual precip series
	currentRecord.processed = true;

	if(recordText.substring(7, 9).compareTo("PI") == 0)
	  accumulationType = MetEvent.INCREMENTAL;
	else
	  accumulationType = MetEvent.CUMULATIVE;

	parseFields(recordText);

	// Append to any previous precip fields
	int count = precipValues.numberElements();
	precipValues.resize(count + fieldCount);

	for(int q = 0; q < fieldCount; ++q)
	{
	  HecDouble element1 = precipValues.element(count++);
	  element1.set(fields[q]);
	}
      }
      else if(recordText.substring(7, 9).compareTo("ZR") == 0)
      {
	// This is a DSS reference
	currentRecord.processed = true;
	zr31Path = recordText.substring(9, 15).trim();
	if(zr31Path.compareTo("=PI") == 0 || zr31Path.compareTo("=PC") == 0)
	{
	  // Get the gage
	  if(dataStore != null)
	  {
	    // The gage is named for the subbasin's gage id, or generated when a gage of that name
	    // already exists (see precipGageName).
	    dataTS = dataStore.addGage(precipGageName(precipMethod.getGageId()),
		"", TimeSeriesGageType.PRECIP_GAGE);

	    if(dataTS == null)
	    {
	      Object[] args = new Object[1];
	      args[0] = precipMethod.getGageId();
	      ErrorProcessor.notifyError(13223,
		args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	    else
	    {
	      // New gage is dirty
	      dataTS.setDirty(true);

	      if(zr31Path.compareTo("=PI") == 0)
		accumulationType = MetEvent.INCREMENTAL;
	      else
		accumulationType = MetEvent.CUMULATIVE;
	      dataTS.setAccumulationType(accumulationType, false);

	      // See if the E part was defined on the ZR record
	      int ptr = recordText.indexOf("E=");
	      // An E= part built from the interval is appended when the record has none.
	      if(ptr < 0)
	      {
		// Construct the E-Part
		int[] mult = new int[1];
		String epart = Heclib.getEPartFromInterval(interval, mult);

		// Append the E-Part to the path
		recordText = recordText.concat(" E=" + epart);
	      }
	      dataTS.setPathFromRecord(recordText, false);
	      dataTS.setSource(dssFileName, false, true);

	      dataStore.setGageWindow(dataTS.getGageName(), dataTS.getGageType(),
      			control.getStartTime(),
			control.getEndTime());
	      precipMethod.setDataStore(dataStore);
	      precipMethod.setGageName(dataTS.getGageName());
	    } 
	  }
	}
      }
    }

    if(accumulationType.equals(MetEvent.UNSPECIFIED))
    {
      // No actual precip series was defined
      if(lastMethod != null
      && lastMethod.getType().equals(ComponentKind.GAGE))
      {
        GagePrecipMethod lastGage = (GagePrecipMethod)lastMethod;
        // Carry over the gage defn and precip value
        if(precipMethod.getGageName() == null || precipMethod.getGageName().length() < 1)
        {
          GagePrecipMethod prevGageVertex = (GagePrecipMethod)lastMethod;
          if(prevGageVertex.getGageName() != null && prevGageVertex.getGageName().length() > 0)
          {
	    if(dataStore != null)
	    {
	      precipMethod.setDataStore(dataStore);
	      precipMethod.setGageName(
		((GagePrecipMethod)lastMethod).getGageName());
	    }
	  }
	}

	// The depth is carried over only when this subbasin has none of its own.
	if(	!precipMethod.getPrecipParams().isDefined()
		&& lastGage.getPrecipParams().isDefined())
	{
	  precipMethod.setPrecipValue(
		lastGage.getPrecipParams().getValue());
	}
      }
    }
    else
    {
      // The scaled values take one place for each value read.
      fixedPrecip.setSize(precipValues.numberElements());
      // With PB, each value is multiplied by PB over the series total: the sum for incremental
      // data, the maximum for cumulative. Incremental 0.2, 0.3, 0.5 with PB 2.0 become 0.4, 0.6,
      // 1.0; the method's own value is then cleared.
      if(found_PB_Record)
      {
        // Need to adjust the actual data to match the
        // representative value
	sum.set(precipMethod.getPrecipParams().getValue());

	// sum, set just above, keeps this PB for later subbasins.
	HecDouble sumPrecip = new HecDouble();

	if(accumulationType.equals(MetEvent.INCREMENTAL))
        {
	  sumPrecip = precipValues.sum();
	}
	else
	{
	  sumPrecip = precipValues.maximum();
	}

	if(sum.value() > 0.)
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	  {
	    fixedPrecip.element(n).set(precipValues.element(n).value() 
		* (sum.value() / sumPrecip.value()));
	  }
	}
	else
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	    fixedPrecip.element(n).set(precipValues.element(n));
	}
	// The representative value is cleared because the scaled series now holds the total.
	precipMethod.setPrecipValue("");
      }
      else if(sum.isDefined() && firstSeries)
      {
	// Scale this data set to the earlier representative value
	HecDouble sumPrecip = new HecDouble();
	// Without a PB here, the series is scaled to the last PB seen, but only while firstSeries is
	// still true.
	if(accumulationType.equals(MetEvent.INCREMENTAL))
	  sumPrecip.set(precipValues.sum());
	else
	  sumPrecip.set(precipValues.maximum());

	if(sum.value() > 0.)
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	  {
	    fixedPrecip.element(n).set(
		precipValues.element(n).value() * (sum.value() / sumPrecip.value()));
	  }
        }
        else
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	    fixedPrecip.element(n).set(precipValues.element(n));
	}

	found_PB_Record = true;
      }

      // The series starts one interval after startTime: 4 values at 60 minutes from 06:00 are
      // stamped 07:00 to 10:00.
      tw = new HecTime(startTime);
      tw.addMinutes(interval);

      // Create a TS in core and populate it; a ZR reference alone gives no values, its gage is
      // bound above.
      if(dataStore != null && precipValues.numberElements() > 0)
      {
        // In-core values are written only when the group gave some; a ZR reference alone was
        // already bound above.
        dataTS = dataStore.addGage(precipGageName(precipMethod.getGageId()),
		"", TimeSeriesGageType.PRECIP_GAGE);

        if(dataTS == null)
        {
	  Object[] args = new Object[1];
	  args[0] = precipMethod.getGageId();
	  ErrorProcessor.notifyError(13223,
	    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	else
	{
	  // Set the units 
          int us = meteorology.getUnitSystem();
          // Units follow the meteorology: IN for 1, MM for 2; any other system sets no units.
          dataTS.setUnitSystem(us);
	  if(us == 1)
	    dataTS.setUnits("IN", false, TimeSeriesGage.MODE_NONE);
	  else if(us == 2)
	    dataTS.setUnits("MM", false, TimeSeriesGage.MODE_NONE);

	  dataTS.setDirty(false);
	  dataTS.setAccumulationType(accumulationType, false);
	  tw2 = new HecTime(tw);
	  tw2.addMinutes(
		(precipValues.numberElements() - 1) * interval);
	  // The scaled copy is written when a PB applied, the raw values otherwise.
	  if(found_PB_Record)
	    dataTS.setValues(tw, tw2, interval, fixedPrecip);
	  else
	    dataTS.setValues(tw, tw2, interval, precipValues);
	  // The storm is the values given; past them no more rain falls in the deck's time window.
	  meteorology.setMissingDataToDefault(true);
	  // The method is pointed at the data store and the gage just written.
	  precipMethod.setDataStore(dataStore);
	  precipMethod.setGageName(dataTS.getGageName());
	}
      }
    }
    // Remembered for the next subbasin's carry-over.
    lastMethod = precipMethod;
  }
  
  /**
   * The name of a precipitation gage the deck makes: the subbasin's, or a free one (Gage 1, Gage
   * 2...) where a gage of an earlier deck has it and keeps its data.
   */
  private String precipGageName(String id)
  {
    return dataStore.getGage(id, TimeSeriesGageType.PRECIP_GAGE) == null ? id
	: dataStore.generateGageName(TimeSeriesGageType.PRECIP_GAGE);
  }

  /**
   * Lay out the basin elements within the basin extent.
   */
  private void layoutBasinElements()
  {
    double minx;
    double miny;
    double maxx;
    double maxy;
    double recwidth;
    double recheight;
    double deltaX;
    double deltaY;
    double x;
    double y;
    BasinElement element;
    ExtentBox rectangle;

    // Advance the elapsed offset
    elapsedMinutes = elapsedMinutes + 30.;
    // Every component is taken (type UNSPECIFIED); an empty basin has nothing to place.
    List lastElements = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
    if(lastElements.size() == 0)
      return;

    // Mirror all y values about the elapsed offset
    BasinElement lastElement;
    int el = lastElements.size();
    // Each non-reach y becomes elapsedMinutes − y, so later, downstream elements, which had larger
    // y, end lower; with elapsedMinutes 170, y 10 becomes 160 and y 140 becomes 30.
    for(int i = 0; i < el; i++)
    {
      lastElement = (BasinElement)lastElements.get(i);
      // Reaches are placed after their endpoints are fixed
      if(!lastElement.getComponentType().equals(ComponentType.REACH))
      {
	double deltaY1 = elapsedMinutes - 
	  lastElement.getLocation().getY();
	lastElement.getLocation().setY(deltaY1);
      }
    }

    rectangle = basin.getExtent();

    // Set rectangle to 5% along left and top
    // And width and height 90% of what they were originally
    recwidth = rectangle.right - rectangle.left;
    recheight = rectangle.top - rectangle.bottom;

    // The target box is 90% of the extent's width and height with a 5% margin on the left and
    // bottom, leaving 5% on each side.
    rectangle.left = rectangle.left + recwidth * 0.05;
    rectangle.bottom = rectangle.bottom + recheight * 0.05;
    recwidth = recwidth * 0.9;
    recheight = recheight * 0.9;
    
    lastElement = (BasinElement)lastElements.get(0);
    minx = lastElement.getLocation().getX();
    miny = lastElement.getLocation().getY();
    maxx = minx;
    maxy = miny;

    // The bounds cover every component in the list, reaches included.
    for(int i = 1, j = lastElements.size(); i < j; i++)
    {
      lastElement = (BasinElement)lastElements.get(i);
      x = lastElement.getLocation().getX();
      y = lastElement.getLocation().getY();
      if(x > maxx)
	maxx = x;
      if(x < minx)
	minx = x;
      if(y > maxy)
	maxy = y;
      if(y < miny)
	miny = y;
    }

    // With x from 10 to 90, a box 900 wide and left at 50, x 50 maps to (40 / 80) × 900 + 50 =
    // 500.
    deltaX = maxx - minx;
    deltaY = maxy - miny;

    //Now go through each element and move point to proposed location
    for(int i = 0, j = lastElements.size(); i < j; i++)
    {
      element = (BasinElement)lastElements.get(i);

      if((element.getComponentType().equals(ComponentType.REACH)))
	continue;

      // Now move the icon
      x = element.getLocation().getX();
      y = element.getLocation().getY();
      // The minimum maps to rectangle.left and the maximum to left + recwidth. When every x is
      // equal, deltaX is 0 and all elements are centered, which avoids dividing by zero.
      if(deltaX > 0.)
        x = (x - minx) / deltaX * recwidth + rectangle.left;
      else
	x = recwidth / 2. + rectangle.left;

      if(deltaY > 0.)
        y = (y - miny) / deltaY * recheight + rectangle.bottom;
      else
	y = recheight / 2. + rectangle.bottom;

      element.getLocation().setX(x);
      element.getLocation().setY(y);
    }
    // Attach each reach to its downstream element and first upstream child
    for(int i = 0, j = lastElements.size(); i < j; i++)
    {
      element = (BasinElement)lastElements.get(i);
      if((element.getComponentType().equals(ComponentType.REACH)))
      {
	double toX;
	double toY;

	// A reach is drawn from its downstream element to its first child, both already placed.
	if(element.getDownstreamElement() != null)
	{
	  toX = element.getDownstreamElement().getLocation().getX();
	  toY = element.getDownstreamElement().getLocation().getY();

	  element.getLocation().setLocation(toX, toY);
	}
	List elements2 = element.getChildren();
	if(elements2 == null || elements2.size() <= 0)
	  continue;

	BasinElement child = (BasinElement)elements2.get(0);
	if(child != null)
	{
	  toX = child.getLocation().getX();
	  toY = child.getLocation().getY();

	  element.getLocation().setEndLocation(toX, toY);
	}
      }
    }

    // Redraw the Schematic
    basin.getSchematic().refresh();
  }



  
  /**
   * Warns once for each record no handler marked processed, showing the text from column 7 on, and
   * returns the count; importHec1File ignores the count.
   */
  private int reportUnusedRecords()
  {
    String recordText;
    int unused;
    
    unused = 0;
    for(int k = 0, j = records.size(); k < j; k++)
    {
      currentRecord = (Hec1Record)records.get(k);
      if(!currentRecord.processed)
      {
	++unused;

	recordText = currentRecord.text.substring(
	  	7, currentRecord.text.length());
	Object[] args = new Object[1];
	args[0] = recordText.trim();
	ErrorProcessor.notifyError(13224, args, ErrorLevel.WARNING,
		ErrorDestination.DISPLAYLIST);
      }
    }
    return unused;
  }



  
  /**
   * Attaches observed data to currentElement according to flowDirection: QO values or a ZR =QI/=QO
   * reference give a flow gage, QS values or a ZR =QS reference a stage gage, named by the
   * element's gage name. The KK, KM, KO, ZW, IO, comment and ZZ records are then marked processed
   * for every direction. Returns -1 with no element, else 0.
   */
  private int applyFlowOrStage()
  {
    TimeSeriesGage dataTS;
    String recordText;
    HecDoubleArray flow;
    HecDoubleArray stage;
    int count;

    if(currentElement == null)
	return -1;

    if(flowDirection.equals(FlowDirection.OUTFLOW))
    {
      flow = new HecDoubleArray();
      count = 0;
      // IN records in the group update the window used when writing the values below.
      for(int k = 0, j = records.size(); k < j; k++)
      {
	currentRecord = (Hec1Record)records.get(k);
	recordText = currentRecord.text;

        if(recordText.substring(7, 9).compareTo("QO") == 0)
        {
	  // This is an observed flow record
	  currentRecord.processed = true;
	  parseFields(recordText);

	  flow.resize(count + fieldCount);
	  for(int q = 0; q < fieldCount; ++q)
	  {
	    HecDouble element = flow.element(count++);
	    element.set(fields[q]);
	  }
	}
        else if(recordText.substring(7, 9).compareTo("ZR") == 0)
        {
	  // This is a DSS flow reference
	  currentRecord.processed = true;
	  String pathRef = recordText.substring(9, 15).trim();
	  if(pathRef.compareTo("=QI") == 0 || pathRef.compareTo("=QO") == 0)
	  {
	    // Create a river gage
	    if(dataStore != null)
	    {
	      dataTS = dataStore.addGage(
		currentElement.getGageName(),
		"", TimeSeriesGageType.FLOW_GAGE);

	      if(dataTS == null)
	      {
		Object[] args = new Object[1];
		args[0] = currentElement.getGageName();
		ErrorProcessor.notifyError(13214,
		  args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	      }
	      else
	      {
		// New gage is dirty
		dataTS.setDirty(true);
		dataTS.setPathFromRecord(recordText, false);
		dataTS.setSource(dssFileName, false, true);
		currentElement.setFlowGage(currentElement.getGageName());
	      }
	    }
	  }
	}
        else if(recordText.substring(7, 9).compareTo("IN") == 0)
	{
	  readTimeWindow(recordText);
	  currentRecord.processed = true;
	}
      }

      // Create TS in core for flow samples
      if(count > 0)
      {
        // QO values are timed from the IN window when dirty, otherwise from the control; 25 hourly
        // values end 24 hours after the start.
        if(dataStore != null)
        {
	  dataTS = dataStore.addGage(
	    currentElement.getGageName(),
	    "", TimeSeriesGageType.FLOW_GAGE);

	  if(dataTS == null)
	  {
	    Object[] args = new Object[1];
	    args[0] = currentElement.getGageName();
	    ErrorProcessor.notifyError(13217,
	      args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	  }
	  else
	  {
	    // Set the units 
	    if(basin.getUnitSystem() == 1)
	      dataTS.setUnits("CFS", false, TimeSeriesGage.MODE_NONE);
	    else
	      dataTS.setUnits("M3/S", false, TimeSeriesGage.MODE_NONE);

	    dataTS.setDirty(false);
	    // Both windows start at their start time, unlike the precipitation series, which start one
	    // interval later.
	    if(dirty)
	    {
	      // Use the time window read from the records
	      HecTime end = new HecTime(startTime);
	      end.addMinutes((flow.numberElements() - 1) * interval);
	      dataTS.setValues(startTime, end, interval, flow);
	    }
	    else
	    {
	      // Use the time window of the control
	      HecTime end = new HecTime(control.getStartTime());
	      end.addMinutes(
		(flow.numberElements() - 1) * control.getInterval());
	      dataTS.setValues(
		control.getStartTime(), end,
		control.getInterval(),
	      	flow);
	    }
	    currentElement.setFlowGage(currentElement.getGageName());
	  }
	}
      }
    }
    else if(flowDirection.equals(FlowDirection.STAGE))
    {
      // Stage follows the same steps with stage gages and FT or M units.
      stage = new HecDoubleArray();
      count = 0;
      for(int k = 0, j = records.size(); k < j; k++)
      {
	currentRecord = (Hec1Record)records.get(k);
	recordText = currentRecord.text;

        if(recordText.substring(7, 9).compareTo("QS") == 0)
        {
	  // This is an observed stage record
	  currentRecord.processed = true;
	  parseFields(recordText);

	  stage.resize(count + fieldCount);
	  for(int q = 0; q < fieldCount; ++q)
	  {
	    HecDouble element = stage.element(count++);
	    element.set(fields[q]);
	  }
	}
        else if(recordText.substring(7, 9).compareTo("ZR") == 0)
        {
	  // This is a DSS stage reference
	  currentRecord.processed = true;
	  String pathRef = recordText.substring(9, 15).trim();
	  if(pathRef.compareTo("=QS") == 0)
	  {
	    // Create a river gage
	    if(dataStore != null)
	    {
	      dataTS = dataStore.addGage(
		currentElement.getGageName(),
		"", TimeSeriesGageType.STAGE_GAGE);

	      if(dataTS == null)
	      {
		Object[] args = new Object[1];
		args[0] = currentElement.getGageName();
		ErrorProcessor.notifyError(13242,
		  args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	      }
	      else
	      {
		// New gage is dirty
		dataTS.setDirty(true);
		dataTS.setPathFromRecord(recordText, false);
		dataTS.setSource(dssFileName, false, true);
		currentElement.setStageGage(currentElement.getGageName());
	      }
	    }
	  }
	}
        else if(recordText.substring(7, 9).compareTo("IN") == 0)
        {
	  readTimeWindow(recordText);
	  currentRecord.processed = true;
	}
      }

      // Create TS in core for stage samples
      if(count > 0)
      {
        if(dataStore != null)
        {
	  dataTS = dataStore.addGage(
	    currentElement.getGageName(),
	    "", TimeSeriesGageType.STAGE_GAGE);

	  if(dataTS == null)
	  {
	    Object[] args = new Object[1];
	    args[0] = currentElement.getGageName();
	    ErrorProcessor.notifyError(13243,
	      args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	  }
	  else
	  {
	    // Set the units 
	    if(basin.getUnitSystem() == 1)
	      dataTS.setUnits("FT", false, TimeSeriesGage.MODE_NONE);
	    else
	      dataTS.setUnits("M", false, TimeSeriesGage.MODE_NONE);

	    dataTS.setDirty(false);
	    // The same window choice as for flow, using the values read from QS records.
	    if(dirty)
	    {
	      // Use the time window read from the records
	      HecTime end = new HecTime(startTime);
	      end.addMinutes((stage.numberElements() - 1) * interval);
	      dataTS.setValues(startTime, end, interval, stage);
	    }
	    else
	    {
	      // Use the time window of the control
	      HecTime end = new HecTime(control.getStartTime());
	      end.addMinutes(
		(stage.numberElements() - 1) * control.getInterval());
	      dataTS.setValues(
		control.getStartTime(), end,
		control.getInterval(),
	      	stage);
	    }
	    currentElement.setStageGage(currentElement.getGageName());
	  }
	}
      }
    }
    else if(flowDirection.equals(FlowDirection.OTHER))
    {
    }
    // Mark the remaining known records as processed
    for(int k = 0, j = records.size(); k < j; k++)
    {
      currentRecord = (Hec1Record)records.get(k);
      recordText = currentRecord.text;

      if(recordText.substring(7, 9).compareTo("KK") == 0)
      {
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("KM") == 0)
      {
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("KO") == 0)
      {
	currentRecord.processed = true;
      }

      else if(recordText.substring(7, 9).compareTo("ZW") == 0)
      {
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("IO") == 0)
      {
	// Ignored
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 8).compareTo("*") == 0)
      {
	// This card is a comment
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("ZZ") == 0)
      {
	currentRecord.processed = true;
      }
    }
    return 0;
  }



  
  /**
   * Trim the trailing spaces off the string.
   * @param s The string to be trimmed.
   * @return The string with trailing spaces removed.
   */
  protected String trimTrailingSpaces(String s)
  {
    // Only the space character is removed, so tabs stay; 'KK  A  ' becomes 'KK  A', and a line of
    // spaces becomes empty.
    String t = s;
    int len = s.length();

    while(t.endsWith(" "))
    {
      t = t.substring(0, len - 1);
      len = t.length();
    }
    return t;
  }
}
