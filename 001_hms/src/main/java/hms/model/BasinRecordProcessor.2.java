package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataStore;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.freqhypstorm.MetEvent;
import hms.model.project.ComponentType;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds the state for one element's Hec1Record lines while they are applied, so fields such as the
 * flow and elevation arrays are reused from one element to the next.
 */
public class BasinRecordProcessor 
{

	private Basin theBasin;
	private DataStore theDataManager;
	private String[] theFields = new String[10];
	private int theNumberFields;
	private boolean dataLoaded;
	private HecTime startTime;
	private int interval;
	private boolean dirty;
	private int theHydrographOrdinate;
	private MetEvent theMetEvent;
	private HecDoubleArray theElevations = new HecDoubleArray();
	private HecDoubleArray theFlows = new HecDoubleArray();
	private boolean hasFlows;
	private boolean hasElevations;
	private Hec1Record theCurrentRecord;
	private ArrayList records = new ArrayList<>();
	private Vector theDiversionEntries = new Vector<>();
	private BasinElement3 theCurrentElement;
	private String theElementName;
	private ComponentType base;
	/* Methods */

	// Applies the element's records, then loads the data for its component type.
	private int processRecords() {
		// Both flags are reset for each element, so the first HQ or HE line clears the arrays that
		// the previous element left behind.
		hasFlows = false;
		hasElevations = false;
		int size = records.size();
		for (int index = 0; index < size; ++index) {
			theCurrentRecord = (Hec1Record) records.get(index);
			String nextline = theCurrentRecord.text;
			// The record type sits in columns 7 and 8, so every record's text must be at least 9
			// characters long, or substring throws. Records matching no branch keep processed
			// unset.
			if (nextline.substring(7, 9).compareTo("KK") == 0) {
				// KK records are left as they are
			} else if (nextline.substring(7, 9).compareTo("KM") == 0) {
				// extended comment
				theCurrentRecord.processed = true;
				// Comment text starts at column 11, so a KM line of 11 characters or fewer adds
				// nothing.
				if (nextline.length() > 11) {
					String comment = nextline.substring(11, nextline.length()).trim();
					String temp = theCurrentElement.getComment();
					// An appended comment is kept only while the two lengths total at most 1022.
					// With the joining space the result is at most 1023 characters, and a comment
					// that does not fit is dropped.
					if (temp.length() == 0) {
						// set comment
						theCurrentElement.setComment(comment);
					} else if (temp.length() + comment.length() < 1023) {
						// append comment
						temp = temp + " " + comment;
						theCurrentElement.setComment(temp);
					}
				}
			} else if (nextline.substring(7, 9).compareTo("KO") == 0) {
				theCurrentRecord.processed = true;
				// The KO link starts and ends at this same element.
				DiversionLink link = new DiversionLink(this);
				link.source = theElementName;
				link.target = theElementName;
				theDiversionEntries.add(link);
				dataLoaded = true;
			} else if (nextline.substring(7, 9).compareTo("BA") == 0) {
				// Area card
				theCurrentRecord.processed = true;
				parseFields(nextline);
				theCurrentElement.setAreaLabel(theFields[0]);

				// A positive third field turns on the flow ratio for the whole basin. Nothing in
				// this method turns it off again.
				if (theNumberFields > 2) {
					HecDouble val = new HecDouble();
					val.set(theFields[2]);
					if (val.greaterThan(new HecDouble(0.0))) {
						theBasin.setEnableFlowRatio(true);
					}
				}
			} else if (nextline.substring(7, 9).compareTo("HC") == 0) {
				// HC card: values below 2 fall back to 2
				theCurrentRecord.processed = true;
				parseFields(nextline);

				if (theNumberFields > 0) {
					theHydrographOrdinate = 2;
					try {
						theHydrographOrdinate = Integer.parseInt(theFields[0]);
						if (theHydrographOrdinate <= 1) {
							theHydrographOrdinate = 2;
						}
					} catch (NumberFormatException e) {
						theHydrographOrdinate = 2;
						Object[] args = new Object[1];
						args[0] = theElementName;
						ErrorProcessor.notifyError(13235, args,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				} else {
					theHydrographOrdinate = 2;
				}
			} else if (nextline.substring(7, 9).compareTo("HQ") == 0) {
				// Flow data
				theCurrentRecord.processed = true;
				if (hasFlows == false) {
					hasFlows = true;
					theFlows.setSize(0);
				}

				parseFields(nextline);
				// Each further HQ line is appended, not replaced. For example, lines with 10 and 3
				// fields give 13 flows.
				int location = theFlows.numberElements();
				theFlows.resize(location + theNumberFields);
				for (int i = 0; i < theNumberFields; ++i) {
					theFlows.element(location++).set(theFields[i]);
				}
			} else if (nextline.substring(7, 9).compareTo("HE") == 0) {
				// Elevation data
				theCurrentRecord.processed = true;
				if (hasElevations == false) {
					hasElevations = true;
					theElevations.setSize(0);
				}

				parseFields(nextline);
				int location = theElevations.numberElements();
				theElevations.resize(location + theNumberFields);
				for (int i = 0; i < theNumberFields; ++i) {
					theElevations.element(location++).set(theFields[i]);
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
		// A stage-flow table is written only when the element has both HQ and HE lines. Either one
		// alone is parsed but never stored.
		if (hasFlows && hasElevations) {
			PairedDataStore dataManager = DataManager.getPairedDataManager();
			// A table is first looked up under the name "element(basin)". If there is none, a
			// generated name is used, and that name is what the element records.
			String pairedDataName = theElementName + "(" + theBasin.name() + ")";
			PairedDataTable theTable = dataManager.findTable(pairedDataName, PairedDataType.STAGE_FLOW);
			if (theTable == null) {
				pairedDataName = dataManager.generateName(PairedDataType.STAGE_FLOW);
				theTable = dataManager.findTable(pairedDataName, PairedDataType.STAGE_FLOW);
			}
			// unit system 2 is metric
			if (theBasin.getUnitSystem() == 2) {
				theTable.setUnits("M", "M3/S", false);
			} else {
				theTable.setUnits("FT", "CFS", false);
			}
			theTable.setUseExternal(false);
			theTable.writeData(theElevations, theFlows);
			theCurrentElement.setPaired(pairedDataName);
		}
		// This runs after setPaired, so the step for each component type already sees the
		// paired-data name. Other component types get no further step.
		if (base.equals(ComponentType.SUB_BASIN)) {
			applyRecords();
		} else if (base.equals(ComponentType.REACH) || base.equals(ComponentType.RESERVOIR)) {
			applyRecords2();
		} else if (base.equals(ComponentType.DIVERSION)) {
			loadDiversionData();
		} else if (base.equals(ComponentType.SOURCE)) {
			loadFlowGageData();
		}
		// The result is always 0.
		return 0;
	}

}
