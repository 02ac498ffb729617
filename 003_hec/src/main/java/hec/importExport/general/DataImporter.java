package hec.importExport.general;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class DataImporter
 */
public class DataImporter implements Observer
{

  //   Instance Fields
  protected Vector                  _timeSeriesContainers;
  /**
   * Tells registered observers when an import has finished.
   */
  protected ObservableClass             _observer;
  protected ImportPathDialog    _importPathDialog;

  // indexes for times and data values
  protected int _count = 0;
  /**
   * Holds only rows with a valid time, packed in row order, so an index here is not a table row.
   */
  protected int[] _times = null;
  /**
   * Indexed [data set][packed row]. Only the first _count entries of each row are meaningful.
   */
  protected double[][] _values = null;

  /**
   * Has one entry per table row, with -777777 where a row has no usable time.
   */
  protected int[] _rawTimes = null;

  protected boolean _timesRead = false;
  protected String _importMessage = "";

  protected ImportTableModel _importTableModel = null;
  protected ImportTable _table = null;





  /**
   * Constructor
   */
  public DataImporter(ImportTable table) {
    _table = table;
    _importTableModel = (ImportTableModel) _table.getModel();
    _timeSeriesContainers = new Vector();
    _importPathDialog = new ImportPathDialog();
    _importPathDialog.setModal(true);
    _observer = new ObservableClass();
    // Table events arrive in update, which opens the path dialog.
    _table.addObserver(this);
  }



  /**
   * clearAll
   */
  public void clearAll() {
    _timeSeriesContainers.clear();
    _count = 0;
    _times = null;
    // Clearing this makes the next import reread times from the table instead of reusing old ones.
    _rawTimes = null;
    _values = null;
    _timesRead = false;
    _importMessage = "";
  }




  /**
   * getData
   */
  public Vector getData(){
    return _timeSeriesContainers;
  }


  /**
   * getMessage
   */
  public String getMessage(){
    return _importMessage;
  }


  // convenience methods to tell the extent of the import data in the columns
  // set to be read from the file
  public boolean isAnySet() {
    return _importTableModel.isAnySet();
  }
  public boolean isTimeSet() {
    return _importTableModel.isTimeSet();
  }
  public boolean isDataSet() {
    return _importTableModel.isDataSet();
  }
  public boolean isPathPartsSet() {
    return _importTableModel.isPathPartsSet();
  }



  /**
   * newDataSet
   */
  protected void newDataSet(int selectedColumn) {

    // Runs before the dialog is shown, so it opens with the table's first time and a matching E
    // part.
    setDialogTime();

    // set the path parts for the new dataset
    String[] pathnameParts = _importTableModel.getPathnameParts(selectedColumn);
    _importPathDialog.setPathnameParts(pathnameParts);
    // The dialog is modal, so this blocks until it is closed.
    _importPathDialog.setVisible(true);


    // if canceled, leave the input pathname parts as they were
    // the action was set to the data column, so just return
    if (_importPathDialog.isCanceled()) {
      // clear the data column for the next import
      _table.clearDataColumn(selectedColumn);
      return;
    }
    // Only the start time is set here. Values and times are filled in by importData.
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    tsc.fullName = _importPathDialog.getPathname();
    tsc.type = _importPathDialog.getDataType();
    tsc.units = _importPathDialog.getUnits();
    int times = _importPathDialog.getFirstTime().value();
    tsc.startTime = times;
    _timeSeriesContainers.add(tsc);

    if (_importPathDialog.importNow()) {
      importData();
    }
  }



  /**
   * setAllColumns
   */
  protected void setAllColumns(int numberColumns) {


     setDialogTime();

    // set the path parts for the new dataset
    String[] pathnameParts = new String[6];

    // Action codes PART_A to PART_F pair with pathname parts 0 to 5. A set code puts "*" in that
    // part, and UNITS does the same for units.
    for (int i=0; i<6; i++) {
      if (_importTableModel.getActionSet(ImportTableModel.PART_A + i)) {
        pathnameParts[i] = "*";
      }
    }
    _importPathDialog.setPathnameParts(pathnameParts);
    if (_importTableModel.getActionSet(ImportTableModel.UNITS)) {
      _importPathDialog.setUnits("*");
    }

    _importPathDialog.setVisible(true);


    DSSPathname userSuppliedPathname;
    String[] userSuppliedParts;
    String[] originalParts;

    // The dialog is shown once, before this loop, so isCanceled gives the same answer for every
    // column. On cancel, column 0 is cleared and no container is added.
    for (int column=0; column<numberColumns; column++) {

      // if cancel at any point, then do not change this or the remaining columns' actions
      if (_importPathDialog.isCanceled()) {
        _table.clearDataColumn(column);
        return;
      }

      // copy the user-supplied pathname parts used as defaults.  Substitute the original
      // pathname parts from the file when the user supplies a "*"
      TimeSeriesContainer tsc = new TimeSeriesContainer();

      userSuppliedPathname = _importPathDialog.getDSSPathname();
      userSuppliedParts = userSuppliedPathname.getParts();

      originalParts = _importTableModel.getPathnameParts(column);

      // Example: user part "*" with file part "BASIN" gives "BASIN". A null file part leaves the
      // "*" in place.
      for (int i=0; i<6; i++) {
        if (userSuppliedParts[i].equals("*")) {
          if (originalParts[i] != null) {
            userSuppliedParts[i] = originalParts[i];
          }
        }
      }

      userSuppliedPathname.setParts(userSuppliedParts);
      tsc.fullName = userSuppliedPathname.getPathname();
      tsc.type = _importPathDialog.getDataType();
      tsc.units = _importPathDialog.getUnits();
      // A "*" for units takes each column's own units from the table.
      if (tsc.units.equals("*"))
        tsc.units = _importTableModel.getUnits(column);

      _timeSeriesContainers.add(tsc);
    }

    if (_importPathDialog.importNow()) {
      importData();
    }
  }


  /**
   * The date/time in the first column is set to the initial time of the import dialog
   */
  protected void setDialogTime() {
    // see if the user defined the time as an element of the import
    // first column.  An undefined time is indicated by the time not having a date
    // set.
    if (!_importPathDialog.getFirstTime().isDefined()) {
      // Fills in a time only when the user left it undefined. A time already in the dialog is
      // kept.
      HecTime firstTime = _importTableModel.getFirstTime();
      if (firstTime.isDefined()) {
        _importPathDialog.setFirstTime(firstTime);
        // set the E part
        String ePart = HecTimeSeriesBase.getAppropriateEPart(getDateTimes());
        _importPathDialog.setEPart(ePart);
      }
    }

  }


  /**
   * importData
   */
  public boolean importData() {
    _importMessage = "";
    runImport();

    // need to finish assigning the first valid data, reference time to the
    // TimeSeriesContainer objects
    int[] modelTimes = getDateTimes();

    // Returning false here leaves the containers without values or times.
    if (!_importPathDialog.getFirstTime().isDefined()) {
      JOptionPane.showMessageDialog(null, "No date/time defined, or date/time cannot be determined", "Import", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // test if the times are sorted, and if any values are missing
    _importPathDialog.getFirstTime();
    boolean sorted = true;
    boolean missing = false;
    // Equal neighbouring times also count as unsorted.
    for (int i=0; i<modelTimes.length; i++) {
      if (modelTimes[i] == -777777)
        missing = true;
      if (i>0 && modelTimes[i]<=modelTimes[i-1])
          sorted = false;
    }


    // set the times first in the time series container objects

    for (int i=0; i<_timeSeriesContainers.size(); i++) {
      TimeSeriesContainer tsc = (TimeSeriesContainer)_timeSeriesContainers.elementAt(i);

      // for each data set, the raw data values array must be massaged to have the
      // same number of entries as the times array.  Also, the times and data values
      // must correspond record by record, and the times must be sorted relative
      // to the original time array.
      // New arrays are created and the original might be garbage collected if these
      // operations are needed.
      double[] dataValues = null;
      int[] times = null;

      dataValues = getValues(i);
      // One array is shared by every container. Sorting works on a copy so modelTimes keeps row
      // order for matching.
      times = modelTimes;

      if (!sorted) {
        // then need to sort array.  Operate on a copy.
        times = Arrays.copyOf(modelTimes, modelTimes.length);
        Arrays.sort(times);


      }

      // if the times were not sorted or some are missing, rebuild the arrays
      // without the missing times, matching each value to its time
      if (!sorted || missing) {

        // first compute the number of invalid times to get the correct array length
        int nmissing = 0;
        for (int j=0; j<times.length; j++) {
          if (times[j] == -777777) {
              nmissing++;
          }
        }
        int length = times.length - nmissing;
        if (length < 1)       // if all missing
          continue;

        int[] newTimes = new int[length];
        double[] newValues = new double[length];

        int newIndex = 0;
        for (int j=0; j<times.length; j++) {
          int time = times[j];
          // Each sorted time takes the value from the first row with that time, so duplicate times
          // all get that row's value. Example: times {300,100,200} with values {3,1,2} become
          // {100,200,300} and {1,2,3}.
          for (int k=0; k<modelTimes.length; k++) {
            if (modelTimes[k] == time) {
              newTimes[newIndex] = time;
              newValues[newIndex++] = dataValues[k];
              break;
            }
          }
        }
        // truncate the arrays to the new length
        times = Arrays.copyOf(newTimes, newIndex);
        dataValues = Arrays.copyOf(newValues, newIndex);
      }


      // at this point there are data values and only valid, sorted times to worry about
      tsc.values = dataValues;
      tsc.numberValues = dataValues.length;

      // report empty data sets (all data missing)
      if (tsc.numberValues == 0) {
              _importMessage = "***** No data values for " + tsc.fullName;
              System.out.println(_importMessage);
      }

      // if there are any times use the first time; in which case start was not set
      // from the importPathDialog
      if (times != null && times.length>0 && times[0] != 0) {
        tsc.times = times;
        tsc.startTime = tsc.times[0];
        tsc.endTime = tsc.times[tsc.times.length-1];
      }
      else {
        // generate the times from the start time and the E part interval
        int intervalSeconds=0;
        DSSPathname pathname = new DSSPathname(tsc.fullName);
        String ePart = pathname.ePart();
        intervalSeconds = HecTimeSeriesBase.getIntervalFromEPart(ePart);
        if (intervalSeconds<=0 || tsc.startTime == 0) {
          _importMessage = "***** No time interval or time array for " + tsc.fullName;
          System.out.println(_importMessage);
          // Stops the whole import: later containers are skipped and no completion event is sent.
          return false;
        }
        HecTime hecTimes = new HecTime();
        hecTimes.set(tsc.startTime);
        tsc.times = new int[tsc.numberValues];
        if (tsc.numberValues == 0)
          continue;
        tsc.times[0] = hecTimes.value();
        // Each time is one E-part interval after the previous one.
        for (int j=1; j<tsc.numberValues; j++) {
            hecTimes.increment(1,intervalSeconds);
            tsc.times[j] = hecTimes.value();
        }
        tsc.endTime = tsc.times[tsc.times.length-1];
      }
    }
    // Observers hear of completion only after every container has its times.
    importComplete();
    return true;
  }

  /**
   * read time values into the appropriate array
   * @return true if there are times defined in the table
   */
  protected boolean readTimes(){

    boolean timesDefined = false;

    // Every row starts marked as having no time. An undefined first time leaves them all marked
    // and returns false.
    _rawTimes = new int[_table.getRowCount()];
    Arrays.fill(_rawTimes, -777777);

    HecTime time = _importTableModel.getFirstTime();

    if (time.isDefined()) {
      timesDefined = true;
      for (int i=0; i<_table.getRowCount(); i++) {
        if (!_importTableModel.isDataRow(i)) {
          _rawTimes[i] = -777777;
          continue;
        }

        // The same HecTime object is reused and overwritten for each row.
        _importTableModel.getTime(i, time);
        if (time.isDefined())
          _rawTimes[i] = time.value();
        else
          _rawTimes[i] = -777777;
      }
    }
    return timesDefined;
  }

  /**
   * runImport
   */
  protected int runImport() {
    Object theValue;


    // parse the time part of the table
    int rows = _table.getRowCount();
    int numberDataSets = _table.getNumberDataSets();

    // Raw times are read only once. Later runs reuse them until clearAll resets them.
    try {
      // see if bogus or unspecified times are specified in the table;
      // store the result in the _rawTimes array
      if (_rawTimes == null)
        readTimes();
    } catch (Exception ex) {
      throw ex;
    }

    // now copy the times and data values
    try {
      _times = new int[rows];
      _values = new double[numberDataSets][rows];
      // _count is advanced before each write, so it starts at -1 and ends as the last filled
      // index. The +1 below turns it into a length.
      _count = -1;
      // Non-data rows and rows without a time are dropped, which is why packed indexes differ from
      // table rows.
      for (int i=0; i<rows; i++) {
        if (!_importTableModel.isDataRow(i))
          continue;
        if (_rawTimes[i]!=-777777) {
            _count = _count + 1;
            _times[_count] = _rawTimes[i];
            // parse each column from this row
            for (int j=1; j<_table.getColumnCount(); j++) {
                // check if this column should be read (not ignored)
                if (_importTableModel.isSkippedColumn(j))
                      continue;
                // if an unused column, no reason to parse as a number
                int action = _importTableModel.getCellAction(i,j);
                // Codes of 100 and up mark data columns. The code minus 100 is the data set index,
                // which must stay below getNumberDataSets.
                if (action < 100)
                    continue;
                theValue = _table.getValueAt(i,j);
                String strValue = theValue.toString();
                try {
                    if (strValue.trim().length() > 0) {
                        double value = Double.parseDouble(strValue);
                        _values[action-100][_count] = value;
                    }
                    else {
                        // assign a missing value
                      _values[action-100][_count] = -Float.MAX_VALUE;
                    }
                } catch (Exception ex) {
                    // A cell that cannot be parsed is stored as missing.
                    _values[action-100][_count] = -Float.MAX_VALUE;
                    continue;
                }

           }
        }
      }
      // truncate the times to the number of rows read
      _count = _count + 1;    // since the index started at -1
      _times = Arrays.copyOf(_times, _count);
    } catch (Exception ex) {
      throw ex;
    }


    return numberDataSets;
  }


  public int[] getDateTimes() {
    // Once _times exists from an earlier call or runImport, it is returned without reading
    // the table again.
    if (_times != null)
      return _times;

    if (_rawTimes == null)
      readTimes();

    if (_rawTimes == null)
      return null;

    // now copy the times, removing missing times
    _times = new int[_rawTimes.length];
    int count = 0;
    for (int i=0; i<_rawTimes.length; i++) {
      if (_rawTimes[i]!=-777777) {
        _times[count++] = _rawTimes[i];
      }
    }

    // Example: raw {100,-777777,300} packs to {100,300}.
    if (count != _rawTimes.length)
      _times = Arrays.copyOf(_times, count);

    return _times;
  }


  /**
   * getRawTimes
   */
  public int[] getRawTimes() {
      if (_rawTimes == null) {
          // this will assign the raw times
          readTimes();
      }
      return _rawTimes;
  }


  /**
   * getValues
   */
  protected double[] getValues(int set) {
    double[] theData = null;
    // Valid only after runImport. Copies the first _count values of one data set.
    theData = Arrays.copyOf(_values[set], _count);
    return theData;
  }



  /**
   * importComplete
   */
  protected void importComplete() {

    // The event source is this importer, so observers can fetch its data and message.
    ActionEvent evt = new ActionEvent(this, 0, "importComplete");
    if (_observer != null)
      _observer.notifyObservers(evt);
  }


  /**
   * addObserver
   */
  public void addObserver(Observer observer) {
    if (_observer!=null)
      _observer.addObserver(observer);
  }


  /**
   * removeObserver
   */
  public void removeObserver(Observer observer) {
    if (_observer!=null)
      _observer.deleteObserver(observer);
  }

  /**
   * close
   */
  public void close(){
      // After this the path dialog cannot be shown again, and observers hear nothing more.
      _importPathDialog.dispose();
      if (_observer!=null)
         _observer.deleteObservers();
  }


  /**
   * update
   */
  public void update(Observable obs, Object obj) {
    ActionEvent evt;
    String cmd;


    if (obj instanceof ActionEvent) {
      evt = (ActionEvent)obj;
      cmd = evt.getActionCommand();

      if (cmd.compareTo("dataSet")==0) {
        // The event ID carries the selected column here and the column count below, not an event
        // type.
        newDataSet(evt.getID());
      }
      else if (cmd.compareTo("setAllColumns")==0) {
        setAllColumns(evt.getID());
      }
    }
  }


}
