/*
 * Shows a read-only table of raw DSS file words decoded into labelled fields, in one of three
 * modes: the file header from address 0, the information block of one pathname record, or a table
 * header found through a pointer word. A constructor stores the data manager and calls initialize,
 * which sets the mode, fetches words through the inherited getDecodedInfo, and then sizes and
 * decorates the dialog. The overridden decodeArray turns the base class's per-word rows into
 * display rows. For each position it picks what to show: the integer, a pair of values from one
 * word, seconds or a Julian day as a time, or characters.
 */
package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

/**
 * The name arrays are consumed in order by decodeArray, so their order must follow the word order
 * in the file; in pathname and table modes some words fill two names.
 */
public class DebugFileInfo7 extends DebugExamineFile7 {

	/** Mode for file info display. */
	static final protected int Info = 0;

	/** Mode for pathname record info display. */
	static final protected int PathnameDebugger = 1;

	/** Mode for table debug info */
	static final protected int TableDebugger = 2;

	/** display mode */
	protected int _mode;

	/** Columns names for display. */
	protected String[] _colNames = {"Ordinate", "Description", "Address", "Value"};

	/** Column widths. */
	protected int[] _colWidths = {60, 305, 80, 240};

	/** Names of each DSS file information cell. */
	protected String[] _cellNames = {"ZDSS, DSS identifier",  "Reserved", 
		"DSS Version",
		"Number of records", "Number Aliases", "File size, words",
		"Dead space, words", "Number Expansions", 
		"Number Collections", "Number Renamed",
		"Number Deleted", "Number Aliases Deleted", "File creation date",
		"Last written date", "Address of Lock word",
		"Maximum table hash code", "Number of table hash codes used",
		"Maximum number of pathnames for one table hash code", 
		"Hash code for the maximum number", "Address of hash table",
		"Number of non-unique pathname hash codes (not table codes)", 
		"Number of pathname bins per block", 
		"Number of bins remaining in current block",
		"Size of pathname bin, words", 
		"Address of first pathname bin",
		"Address of next empty pathname bin", "Number of pathname bins used",
		"Number of full bins",
		"File password", "File Error Occurred", "File Error Code", 
		"Catalog sort order sequence number", "Catalog sort order status",
		"New writes since last sort", "Deletes since last sort",
		"Length of Sort Order Array",
		"Number in Sort Order Array", "Address of Sort Order Array",
		"Minimum space that can be reclaimed",
		"Maximum space reclaimed and available",
		"Address of reclaim table", "Number in reclaim table",
		"Length of reclaim table", "Maximum pathname length",
		"Maximum A part length", "Maximum B part length", 
		"Maximum C part length",
		"Maximum D part length", "Maximum E part length", 
		"Maximum F part length",
		"Maximum description header length (ints)", 
		"Maximum internal header length (ints)",
		"Maximum compression header length (ints)",
		"Maximum user header length (ints)",
		"Maximum physical data length (ints)",
		"Maximum total record length (longs)",
		"Maximum Expected Number of Pathnames"

	};

	/** Names of each information cell. */
	protected String[] _infoNames = {"Info Flag", "Status", "Pathname Length", "Data Type",
		"Version Number", "Number Expansions", "Expansion Flag", 
		"Compression Flag", "Precision", "Last Written Date/Time",
		"Program", "Date first Value", "Date Last Value",
		"Record password", "Address Description Header", "Length Description Header",
		"Address Internal Header",  "Length Internal Header",
		"Address Compression Header", "Length Compression Header",
		"Address User Header", "Length User Header", 
		"Address of data area", "Length data area used (ints)", 
		"Allocated length data (ints)", "Number of data values", "Logical number of data (users sees)",
		"Address Alias Pathname","Reserved",  "Pathname"  
	};

	/** Names of each table debug header cell. */
	protected String[] _headerNames = {"Values length", "Length of each value, ints",
		"Values Compession Method", 
		"Quality Flags length", "Length of each flag, ints", 
		"Quality Flags Compession Method",
		"Notes length", "Length of each note, ints",
		"Note Compession Method", 
		"Block positioin of first valid value",
		"Block position of last valid value",
		"Time offset, in minutes"
	};

	/**
	 * Constructor for the file info display.
	 */
	public DebugFileInfo7(HecDataManager dataManager) {
		_dataManager = dataManager;
		// Info mode always starts at address 0, the beginning of the file header.
		initialize(0, Info);
	}

	/** Debug output for the pathname address provided, for the mode specified. */
	public DebugFileInfo7(HecDataManager dataManager, long address, int mode) {
		_dataManager = dataManager;
		initialize(address, mode);
	}

	/** Initialize the object. */
	protected void initialize(long address, int mode) {
		// initialize the dialog
		_mode = mode;
		// decodeArray reads _mode to choose its layout, so the mode is assigned before any words
		// are fetched.
		_start = address;
		if(mode == PathnameDebugger) {
			// The 50 words beyond the 30 names leave room for the two-word program name and the
			// pathname characters read after the fixed fields.
			this._numberWords = _infoNames.length + 50;
			Vector v = this.getDecodedInfo(_dataManager, _start, _numberWords);
			initialize(_colNames, v);
		}
		else if(mode == Info) {
			// One word is read for each file header name.
			this._numberWords = _cellNames.length;
			Vector v = this.getDecodedInfo(_dataManager, _start, _numberWords);
			initialize(_colNames, v);
		}
		else if(mode == TableDebugger) {
			// The word 14 past the record address holds the address of the table header, and its
			// first element becomes the start of the decoded range.
			int[] info = _dataManager.debugLook(address +14, 1);
			// Reads the 12 header names plus 20 words of margin.
			this._numberWords = _headerNames.length + 20;
			Vector v = this.getDecodedInfo(_dataManager, info[0], _numberWords);
			initialize(_colNames, v);
		}
		this._table.setEditable(false);

		_popup = new JPopupMenu();
		_gotoMenuItem = new JMenuItem("Go To");
		_popup.add(_gotoMenuItem);
		_gotoMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						gotoSelection();
					}
				}
		);
		_modifyMenuItem = new JMenuItem("Modify Word");
		_popup.add(_modifyMenuItem);
		// Modify Word starts disabled, and nothing in this class enables it.
		_modifyMenuItem.setEnabled(false);
		_modifyMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						modifySelection();
					}
				}
		);
		_table.setPopupMenu(_popup);

		// Sums the column widths (685 with the defaults) for the dialog width while setting each
		// column's preferred width; this relies on the table having a column for every width, as
		// _colNames does.
		int width = 0;
		for(int i=0; i<_colWidths.length; i++) {
			width += _colWidths[i];
			TableColumn col = _table.getColumnModel().getColumn(i);
			col.setPreferredWidth(_colWidths[i]);
		}

		// these items are not needed for the info dialogs
		_lowerPanel.setVisible(false);
		_cmdPanel.setVisible(false);

		// set the size and location of the dialog
		if(_mode == TableDebugger)
			this.setSize(width , 400);
		else
			this.setSize(width , 600);
		this.setLocation(100,100);

		// set the title dialog
		this.setTitle(_dataManager.DSSFileName());
	}

	/**
	 * Decodes the integers in each cell.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected Vector decodeArray(int[] intArray, long address) {

		// The base class gives one String[] row per word; this method uses column 1 as the
		// address, 2 as the integer, 3 and 4 as two separate values from that word, and 8 as its
		// characters.
		Vector v = super.decodeArray(intArray, address);
		Vector decoded = new Vector();

		if(_mode == PathnameDebugger) {
			int vIndex = 0;
			int iName = 0;  // index into names
			int pathnameLength = 0;
			// iName counts output names, vIndex counts words read and config counts layout
			// positions. They drift apart where one word fills two names, two words fill one, or a
			// position is passed over.
			int config = 0;  // position of the word being decoded
			while(iName < _infoNames.length-1) {

				String[] cols = new String[4];
				String[] c = (String[]) v.elementAt(vIndex); 
				boolean value = true;
				boolean time = false;
				boolean timeOffset = false;
				boolean returnValue = false;
				cols[0] = Integer.toString(iName);
				cols[1] = _infoNames[iName];
				cols[2] = c[1];  // address
				// Position 2 holds the pathname length, kept to size the pathname read at the end.
				if(config == 2) 
					pathnameLength = Integer.valueOf(c[2]).intValue();
				else if(config == 3) {
					// Positions 3 to 5 each fill two names from one word: Data Type and Version
					// Number, Number Expansions and Expansion Flag, Compression Flag and
					// Precision.
					returnValue = true;
				}
				else if(config == 4) {
					returnValue = true;
				}
				else if(config == 5) {
					returnValue = true;
				}
				else if(config == 6) 
					time = true;
				else if(config == 7) 
					value = false;
				else if(config == 8) {
					// skip this word without advancing the word or name index
					config++;
					// Because neither vIndex nor iName moves, position 8 adds no row and the same
					// word is decoded again at position 9.
					continue;
				}
				else if(config == 9) 
					timeOffset = true;
				else if(config == 10) 
					timeOffset = true;
				// Position 6, the last written date/time, is a count of seconds shown both raw and
				// formatted by HecTime.
				if(time) {
					long lv = Long.valueOf(c[2]).longValue();
					HecTime hem = new HecTime(0);
					hem.setSeconds(lv);
					cols[3] = "(" + c[2] + ")   " + hem.toString(1);
				}
				else if(timeOffset) {
					// Positions 9 and 10 give a Julian day in column 3 and seconds of the day in
					// column 4; for example, 45000 seconds gives 12 hours and (45000 - 43200) / 60
					// = 30 minutes.
					int date = Integer.valueOf(c[3]).intValue();
					int seconds = Integer.valueOf(c[4]).intValue();
					int hours = seconds / 3600;
					int min = (seconds - (hours * 3600)) / 60;
					HecTime hem = new HecTime(0);
					hem.setJulian(date, hours, min);
					cols[3] = "(" + c[3] + ", " + c[4] + ")   " + hem.toString(1);
				}
				else if(returnValue) {
					// The first name takes column 3 and is added here. The second takes column 4
					// and is added at the end of the iteration, so iName advances by two.
					cols[3] = c[3];
					decoded.add(cols);
					cols = new String[4];
					iName++;
					cols[0] = Integer.toString(iName);
					cols[1] = _infoNames[iName];
					cols[2] = c[1];  // address
					cols[3] = c[4];
				}
				else if(value) 
					cols[3] = c[2];
				else {
					// Position 7, the program name, spans two words whose characters are joined,
					// so vIndex takes an extra step.
					cols[3] = c[8];
					if(config == 7) {
						vIndex++;
						c = (String[]) v.elementAt(vIndex); 
						cols[3] += c[8];
					}
				}
				vIndex++;
				iName++;
				config++;
				decoded.add(cols);
			}

			// display the pathname last
			String[] cols = new String[4];
			String[] c = (String[]) v.elementAt(vIndex); 
			cols[0] = Integer.toString(iName);
			cols[1] = _infoNames[iName];
			cols[2] = c[1];
			// The count assumes eight characters per word, so a length of 20 gives 19 / 8 + 1 = 3
			// words. A length of 0 still reads one word, since -1 / 8 truncates to 0.
			int numberIntegers = (pathnameLength -1)/8 + 1;
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<numberIntegers; i++) {
				// Reading starts at the word whose address labels the row and advances one word
				// per step.
				c = (String[]) v.elementAt(vIndex++); 
				sb.append(c[8]);
			}
			cols[3] = sb.toString();
			decoded.add(cols);
		}
		else if(_mode == Info) {
			int vIndex = 0;
			// Each name takes one word: indices 0, 2 and 28 show characters, 12 and 13 show
			// seconds as dates, and all others show the integer.
			for(int i=0; i< _cellNames.length; i++) {

				String[] cols = new String[4];
				String[] c = (String[]) v.elementAt(vIndex); 
				boolean value = true;
				boolean time = false;
				cols[0] = Integer.toString(i);
				cols[1] = _cellNames[i];
				cols[2] = c[1];  // address
				if(i == 0) 
					value = false;
				if(i==2) 
					value = false;
				if(i==12) 
					time = true;
				if(i==13) 
					time = true;
				if(i==28) 
					value = false;
				if(time) {
					long lv = Long.valueOf(c[2]).longValue();
					HecTime hem = new HecTime(0);
					hem.setSeconds(lv);
					cols[3] = "(" + c[2] + ")   " + hem.toString(1);
				}
				else {
					if(value) 
						cols[3] = c[2];
					else {
						cols[3] = c[8];
					}
				}
				vIndex++;
				decoded.add(cols);
			}
		}
		else if(_mode == TableDebugger) {
			int vIndex = 0;
			int config = 0;  // position of the word being decoded
			for(int i=0; i< _headerNames.length-1; i++) {

				String[] cols = new String[4];
				String[] c = (String[]) v.elementAt(vIndex); 
				boolean value = true;
				boolean time = false;
				// With returnValue always true, every word fills two header names from columns 3
				// and 4 and i advances by two. Six words (i = 0, 2, ..., 10) fill all twelve
				// names.
				boolean returnValue = true;
				cols[0] = Integer.toString(i);
				cols[1] = _headerNames[i];
				cols[2] = c[1];  // address
				if(config == 12) {
					value = false;
				}
				if(config == 14) {
					value = false;
				}

				if(time) {
					long lv = Long.valueOf(c[2]).longValue();
					HecTime hem = new HecTime(0);
					hem.setSeconds(lv);
					cols[3] = "(" + c[2] + ")   " + hem.toString(1);
				}
				if(returnValue) {
					cols[3] = c[3];
					decoded.add(cols);
					cols = new String[4];
					i++;
					cols[0] = Integer.toString(i);
					cols[1] = _headerNames[i];
					cols[2] = c[1];  // address
					cols[3] = c[4];
				}
				else if(value) 
					cols[3] = c[2];
				else {
					cols[3] = c[8];
					if(config == 12 || config == 14) {
						vIndex++;
						c = (String[]) v.elementAt(vIndex); 
						cols[3] += c[8];
						vIndex++;
						c = (String[]) v.elementAt(vIndex); 
						cols[3] += c[8];
					}
				}
				vIndex++;
				config++;
				decoded.add(cols);
			}
		}
		// The returned rows replace the base rows, giving one row per name rather than one per
		// word.
		return decoded;
	}
}
