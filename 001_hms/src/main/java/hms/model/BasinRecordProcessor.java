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
	private int insertedJunction;
	private double ratio;
	private double offset;
	private double elapsedMinutes;
	// Local precipitation generation method
	private PrecipMethod precipMethod;
	private HecDoubleArray stormPrecip = new HecDoubleArray();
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
	 * Initial state is set only here. importHec1File clears only the record lists, so other fields
	 * carry over between imports.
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

	public int importHec1File(String filePath, String outputDssPath) {
		File tempFile = null;
		int status = 0;
		int iFirst = 1;
		try {
			tempFile = File.createTempFile("hms", "tmp", new File(DataSettings.getTempDirectory()));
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
			return status;
		}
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
		// The given DSS path is used only if that file already exists. A null path or a failing
		// canonical lookup falls back to the default name.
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
		try {
			FileReader fileReader = new FileReader(tempFile);
			String line;
			String text;
			records.clear();
			deferredRecords.clear();
			BufferedReader reader = new BufferedReader(fileReader);
			while ((line = reader.readLine()) != null) {
				currentRecord = new Hec1Record(this);
				currentRecord.text = trimTrailingSpaces(line);
				currentRecord.processed = false;
				// Short records are padded with blanks before the code columns are sliced.
				if (currentRecord.text.length() < 9) {
					currentRecord.text = currentRecord.text.concat("        ");
				}
				records.add(currentRecord);
				text = currentRecord.text;
				// A record with KK or ZZ in columns 6 and 7 closes the group gathered so far,
				// itself included. The group is processed and then cleared.
				if (text.substring(5, 7).compareTo("KK") == 0 || text.substring(5, 7).compareTo("ZZ") == 0) {
					// The first group holds the job records. It must be closed by KK rather than
					// ZZ, else the import stops with -2.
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
						status = applyRecordCodes();
						if (status < 0) {
							tempFile.delete();
							return status;
						}
						if (precipMethod.equals(PrecipMethod.UNDEFINED)) {
							resolveMetMethod();
						}
						if (precipMethod.equals(PrecipMethod.FREQUENCY)) {
							loadFrequencyStorm();
						}
						loadPrecipData();
					} else {
						// At this point elementType and currentElement still describe the previous
						// element, because classifyComponent has not yet run for this group.
						if (precipMethod.equals(PrecipMethod.UNDEFINED)) {
							resolveMetMethod();
						}
						loadPrecipData();
						// Records are processed and the element laid out only when a component was
						// classified and created.
						if (classifyComponent() == 0) {
							processRecords();
							layoutElement();
							if (elementType.equals(ComponentType.SUB_BASIN)) {
								loadMetData();
							}
						}
						if (!flowDirection.equals(FlowDirection.NONE)) {
							applyFlowOrStage();
						}
					}
					// This runs for every group, whether or not an element was created.
					reportUnusedRecords();
					records.clear();
					// Lets other threads run between elements.
					Thread.yield();
				}
			}
			// A trailing reach gets a sink named Outlet after it, renamed with a warning if that
			// name is taken.
			if (elementType.equals(ComponentType.REACH)) {
				elementType = ComponentType.SINK;
				elementName = "Outlet";
				resolveComponent();
				layoutElement();
			}
			layoutBasinElements();
		} catch (IOException exception) {
			Object[] args = new Object[1];
			args[0] = tempFile.getAbsolutePath();
			ErrorProcessor.notifyError(13231, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
		} finally {
			tempFile.delete();
		}
		// The storm size is the sum of the specified root areas. Unspecified areas are skipped,
		// and a zero total leaves the storm size unchanged.
		if (basin.getComponentsOfType(ComponentType.SUB_BASIN).size() > 0) {
			meteorology.setBasinIncluded(basin.name(), true);
			if (passCounter > 1) {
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
			// A basin with no subbasins gets no precipitation method.
			meteorology.setBasinIncluded(basin.name(), true);
			meteorology.setPrecipMethod(PrecipMethod.NONE);
		}
		DataManager.getProject().saveAll();
		records.clear();
		deferredRecords.clear();
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
		return 0;
	}

	/**
	 * Finds or creates the basin element for the current name and type.
	 */
	private int resolveComponent() {
		// Returns 0 on success, -2 for an unspecified type and -3 when the element cannot be
		// created. An empty name gets a generated one. A duplicate name creates the element under
		// a generated name and warns with both names.
		if (!elementType.equals(ComponentType.UNSPECIFIED)) {
			if (elementName.length() == 0) {
				elementName = basin.generateComponentName(elementType);
			}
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
	 * Queues an element name for handling after the groups are read, together with its uniqueness
	 * flag.
	 */
	private void addDeferred(String itemName, boolean unique) {
		PendingRecord pending = new PendingRecord(this);
		pending.name = itemName;
		pending.unique = unique;
		deferredRecords.add(pending);
	}

	/**
	 * Splits the record after column 9 into up to ten 8-character fields.
	 */
	private void parseFields(String data) {
		// Field i spans characters 9+8i to 16+8i, so field 0 is 9..16 and field 9 is 81..88. For a
		// 20-character record, field 0 is 8 characters, field 1 is characters 17..19 and
		// fieldCount is 2. fieldCount counts fields that start inside the record, blank or not.
		// All ten slots are rewritten on every call, so no value survives from an earlier record.
		fieldCount = 0;
		for (int fieldIndex = 0; fieldIndex < 10; fieldIndex++) {
			int start = (fieldIndex * 8) + 9;
			int length = data.length() - start;
			if (length > 0) {
				currentRecord.processed = true;
				if (length > 8) {
					length = 8;
				}
				String field = new String(data.substring(start, start + length));
				fields[fieldIndex] = field.trim();
				fieldCount++;
			} else {
				fields[fieldIndex] = " ".trim();
			}
		}
	}

	/**
	 * Applies the job records (ID, IT, IM, MD, ...) to the basin, meteorology
	 * and control specifications.
	 */
	private int applyRecordCodes() {
		// The unit system starts as 1 for every scan, and an IM record switches it to 2.
		basin.setUnitSystem(1);
		meteorology.setUnitSystem(1);
		Vector basinNames = new Vector();
		basinNames.add(basin.name());
		meteorology.setBasinModels(basinNames);
		String description = new String();
		int recordCount = records.size();
		for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			currentRecord = (Hec1Record) records.get(recordIndex);
			String text = currentRecord.text;
			if (text.substring(7, 9).compareTo("ID") == 0) {
				currentRecord.processed = true;
				String idText = text.substring(9, text.length()).trim();
				if (description.length() == 0) {
					description = idText;
				} else if (description.length() + idText.length() < 1023) {
					description = description + " " + idText;
				}
			} else if (text.substring(7, 9).compareTo("IT") == 0) {
				currentRecord.processed = true;
				parseFields(text);
				// A non-positive or unparsable interval ends as 0, which leads to an interval of 1
				// with warning 13207. A parse failure also raises 13234.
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
				// Intervals between two supported steps round down to the lower step, and anything
				// above 1440 is clamped to 1440. For example, 45 becomes 30, 90 becomes 60 and
				// 2000 becomes 1440. Values from 1 to 6 and the exact steps are kept unchanged.
				int adjusted = 0;
				int requested = minutes;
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
					control.setInterval(1);
					ErrorProcessor.notifyError(13207, null,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				HecTime start = new HecTime();
				start.set(fields[1], fields[2]);
				// An undefined start time falls back to a fixed start date and time of day.
				if (start.isDefined()) {
					control.setStartTime(start);
				} else {
					control.setStartDate("01JAN3000");
					control.setStartTimeOfDay("0100");
				}
				// Field 3 is an ordinate count, and the end is start + interval * (count - 1).
				// With 15 minutes and 97 ordinates the end falls 1440 minutes after the start. A
				// non-positive or unparsable count becomes 1, so the end equals the start.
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
				// An explicit end date or time is applied after the count-derived end, so it takes
				// precedence.
				if (fields[4].length() > 0) {
					control.setEndDate(fields[4]);
				}
				if (fields[5].length() > 0) {
					control.setEndTimeOfDay(fields[5]);
				}
				// These are cached only after control has accepted the interval and start, so they
				// hold the values actually stored.
				interval = control.getInterval();
				startTime = new HecTime(control.getStartTime());
			} else if (text.substring(7, 9).compareTo("IM") == 0) {
				currentRecord.processed = true;
				basin.setUnitSystem(2);
				meteorology.setUnitSystem(2);
			} else if (text.substring(7, 9).compareTo("MD") == 0) {
				currentRecord.processed = true;
				parseFields(text);
				// An MD record chooses gridded precipitation only when no precipitation controller
				// exists yet.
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
		basin.setDescription(description);
		meteorology.setDescription(description);
		control.setDescription(description);
		return 0;
	}

	/**
	 * Determines the element name, alias, type and flow direction from the
	 * records of the current element and then finds or creates the element.
	 */
	private int classifyComponent() {
		// Name, alias, type and direction are reset for each group. Returns -1 when no record sets
		// a type, otherwise the result of resolveComponent.
		elementName = "";
		elementAlias = "";
		elementType = ComponentType.UNSPECIFIED;
		flowDirection = FlowDirection.NONE;
		int recordCount = records.size();
		for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			currentRecord = (Hec1Record) records.get(recordIndex);
			String text = currentRecord.text;
			if (text.substring(7, 9).compareTo("KK") == 0) {
				currentRecord.processed = true;
				// The name is the first 8 characters after column 9, and the remainder is the
				// alias.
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
				// A BA record tagged ZR in columns 6 and 7 marks a source rather than a subbasin.
				if (text.substring(5, 7).compareTo("ZR") == 0) {
					elementType = ComponentType.SOURCE;
				} else {
					elementType = ComponentType.SUB_BASIN;
				}
			} else if (text.substring(7, 8).compareTo("U") == 0
					&& text.substring(7, 9).compareTo("UM") != 0) {
				elementType = ComponentType.SUB_BASIN;
			} else if (text.substring(7, 9).compareTo("BS") == 0
					|| text.substring(7, 9).compareTo("UM") == 0) {
				elementType = ComponentType.SUB_BASIN;
			} else if (text.substring(7, 8).compareTo("R") == 0
					&& text.substring(7, 9).compareTo("RS") != 0) {
				// An R record never overrides a subbasin type. Otherwise the last type-setting
				// record in the group wins.
				if (!elementType.equals(ComponentType.SUB_BASIN)) {
					elementType = ComponentType.REACH;
				}
			} else if (text.substring(7, 9).compareTo("RS") == 0) {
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
				elementType = ComponentType.RESERVOIR;
			} else if (text.substring(7, 9).compareTo("DT") == 0) {
				elementType = ComponentType.DIVERSION;
				parseFields(text);
				if (fields[0].length() > 0) {
					elementName = fields[0];
				}
			} else if (text.substring(7, 9).compareTo("QI") == 0) {
				elementType = ComponentType.SOURCE;
			} else if (text.substring(7, 9).compareTo("QO") == 0) {
				// When QO and QS both appear, a warning is raised and the later record decides the
				// direction.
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
				currentRecord.processed = true;
				if (text.length() > 11) {
					elementName = text.substring(11, text.length()).trim();
				}
				// Only the first diversion link whose name matches, ignoring case, is deferred.
				// The DIVERSION direction applies only if no type has been set before this record.
				boolean found = false;
				int linkCount = diversionLinks.size();
				for (int linkIndex = 0; linkIndex < linkCount; linkIndex++) {
					DiversionLink link = (DiversionLink) diversionLinks.get(linkIndex);
					if (link.diversionName.compareToIgnoreCase(elementName) == 0) {
						addDeferred(link.elementName, true);
						found = true;
						break;
					}
				}
				if (found) {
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
			elementType = ComponentType.JUNCTION;
			String previousName = elementName;
			elementName = "";
			insertedJunction = 1;
			resolveComponent();
			layoutElement();
			elementType = ComponentType.REACH;
			elementName = previousName;
		}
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
		// A subbasin that uses gridded precipitation forces the gridded method before any record
		// is scanned.
		if (elementType.equals(ComponentType.SUB_BASIN)
				&& ((BasinModel) currentElement).usesGriddedPrecip()) {
			precipMethod = PrecipMethod.GRIDDED;
			meteorology.setPrecipMethod(precipMethod);
			return 0;
		}
		boolean hasPrecipSeries = false;
		boolean hasArea = false;
		int recordCount = records.size();
		// The first PR, PT, PG, PB, PH, PS or PM record decides the method. PI or PC series and BA
		// areas only count as a fallback.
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
		if (precipMethod.equals(PrecipMethod.UNDEFINED)) {
			if (hasPrecipSeries) {
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
			} else if (hasArea) {
				precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
			}
		}
		// Returns -2 when meteorology rejects the method, and -1 when none is found. A -1 leaves
		// the method undefined, so the next group tries again.
		if (!precipMethod.equals(PrecipMethod.UNDEFINED)) {
			MetMethod method = meteorology.setPrecipMethod(precipMethod);
			if (method == null) {
				return -2;
			}
			// Weighted gages created from these records use HEC-1 weighting.
			if (precipMethod.equals(PrecipMethod.WEIGHTED_GAGES)) {
				((WeightedGagesMethod) method).setHec1Weighting(true);
			}
			return 0;
		}
		return -1;
	}

}
