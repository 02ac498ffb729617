package hms.model.basin.diversion;

import hms.model.basin.Diversion;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.diversion.Diverter;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;
import ralmeZo.Util;

/**
 * This method computes diversions from inflow using a rating table to convert to a diverted flow.
 */

public class InflowDiversion extends Diverter {

	private String tableName;

    private HecDoubleArray maxValues;
    private HecDoubleArray values;
    private int count;

    protected TableBinding   tableBinding = null;

    /**
     * Constructor.
     */
    public InflowDiversion(Diversion basin) {
        super(basin);
        tableName = "";
        maxValues = new HecDoubleArray();
        values    = new HecDoubleArray();
        count     = 0;
    }
    /**
     * Constructor to copy.
     */
    public InflowDiversion(Diverter orig, Diversion basin) {
        super(orig, basin);
        try {
          InflowDiversion id = (InflowDiversion)orig;
          tableName = id.tableName;

        } catch (ClassCastException cce) {
            tableName = "";
        } finally {

          maxValues = new HecDoubleArray();
          values    = new HecDoubleArray();

          // The table lookup runs after the try and catch, so it uses whatever name they left: the
          // copied name, or empty after a failed cast, which skips the lookup.
          if ((tableName != null) && (tableName.length() > 0)) {
              PairedDataTable data = DataManager.findTable(tableName,PairedDataType.l);
              if (data != null)
                  tableBinding = new TableBinding(this,this,data);
          }

          count     = 0;
        }
    }
    /**
     * Release references and elements.
     */
    @Override
    public void release() {
        if (tableBinding != null) {
            tableBinding.release();
            tableBinding = null;
        }
        super.release();
    }

    @Override
    public DiversionMethod getMethod() {
        return DiversionMethod.INFLOW_DIVERSION;
    }
    /**
     * Sets time step for computations, which could be different
     * than values reported out.
     */
    @Override
    public synchronized void setTimeStep(int timeStep) {
        super.setTimeStep(timeStep);
    }
    /**
     * Check for table problems and values above their limits.
     */
    @Override
    public int validate() {
        //Call super's validate method
        int problems = super.validate();
        Diversion basin = getBasin();

        Object [] args = new Object[2];
        args[0] = tableName;
        args[1] = basin.getName();

        //Check the table size
        loadTableData();
        // A count of zero or less means neither the table nor the DSS record gave any rows.
        if (count <= 0) {
            ErrorProcessor.notifyError(42822, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problems++;
        }
        else if (count < 2) {
            ErrorProcessor.notifyError(42823, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problems++;
        }
        else {
            // This starts true so a missing name or table does not raise the range error below;
            // only checkRange can turn it false.
            boolean problemTable = true;
            //Validate the table
            if ((tableName != null) && (tableName.length() > 0)) {
                  PairedDataTable table = DataManager.findTable(tableName, PairedDataType.l);
                  // findTable may return null here, and the NullPointerException it then causes is
                  // caught and ignored, leaving problemTable true.
                  try {
                      //get problem count from the table
                      problems += table.countProblems();
                      problemTable = table.checkRange(2, 1);
                  }
                  catch (NullPointerException npe) {
                  }
            }

            if (!problemTable) {
                ErrorProcessor.notifyError(42820, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                problems++;
            }

            Object [] args2 = null;
            // The loop compares pairs by index, so it relies on getValues or read having filled
            // both arrays to at least count entries.
            for (int i=0; i < count; i++) {
                if (this.values.element(i).greaterThan(this.maxValues.element(i))) {
                    args2 = new Object[3];
                    args2[0] = this.values.element(i).toString();
                    args2[1] = this.maxValues.element(i).toString();
                    args2[2] = basin.getName();
                    ErrorProcessor.notifyError(42821, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    problems++;
                }
            }
        }

        return problems;
    }
        /**
         * Computes diverted flows by interpolating the inflow through the table.
         */
        @Override
        public int computeDiversion(int stepsComputed, double[] flow,
                double[] stage, double[] losses) {

            int code = 0; //return zero on no error

            Diversion basin = getBasin();
            // Unlike validate, this does not check for null, so it relies on validate having
            // confirmed that the table exists.
            PairedDataTable table = DataManager.findTable(tableName,PairedDataType.l);

            HecDoubleArray xSet = new HecDoubleArray();
            HecDoubleArray ySet = new HecDoubleArray();

            table.getValues(xSet,ySet);

            int sizeInt = xSet.numberElements();
            double [] y = new double[sizeInt];
            double [] x = new double[sizeInt];
            for (int k=0; k < sizeInt; k++) {
                y[k] = ySet.element(k).value();
                x[k] = xSet.element(k).value();
            }

            //convert table units if needed
            if (table.localUnitSystem() == 1) {
                HecDataConversion.convertDoubleUnits(y, sizeInt, 220, 120);
                HecDataConversion.convertDoubleUnits(x, sizeInt, 220, 120);
            }

            int numPoints = flow.length;
            StringBuffer message = new StringBuffer();
            int [] errorCode = new int[1];
            // Interpolation reports failure only through errorCode[0]; the message buffer holds
            // its text for the general error report below.
            Interpolation.a(sizeInt,x,y,numPoints,flow,losses, message, errorCode);
            if (errorCode[0] != 0) {
                StringBuffer errMsg = new StringBuffer();
                intContainer result = new intContainer();
                intContainer runId  = new intContainer();
                Util.a(errorCode[0],errMsg,result,runId);

                // Codes 11 and 12 each have their own message and always stop the compute; any
                // other code stops it only when processRalmeZoError returns nonzero.
                if (result.value == 11) {
                   Object arg[] = new Object[2];
                   arg[0] = basin.getName();
                   arg[1] = tableName;
                   ErrorProcessor.notifyError(42824,arg,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   return -1;
                }
                else if (result.value == 12) {
                   Object arg[] = new Object[2];
                   arg[0] = basin.getName();
                   arg[1] = tableName;
                   ErrorProcessor.notifyError(42825,arg,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   return -1;
                }
                else {
                   //other interpolate error
                   int status = ErrorProcessor.processRalmeZoError("Error in interpolating flows for ",basin.getName(),message.toString(), errorCode[0]);
                   if (status != 0) return -1;
                }
            }
            // The diverted flow is computed only after interpolation succeeds or its error is
            // allowed to pass.
            code = computeDiversionFlow(stepsComputed, flow,stage, losses);
            return code;
        }
    /**
     * Adds table references.
     */
    @Override
    public void addReferences(DataIdentifierSet referenceSet) {
        super.addReferences(referenceSet);

        if ((tableName != null) && (tableName.length() > 0)) {
            referenceSet.add(new DataIdentifier(referenceSet, tableName, PairedDataType.l));
        }
    }
    /**
     * Sets this diversion's parameters the same to those of
     * the source.
     */
    @Override
    public synchronized void copyFrom(Diverter source)
    {
        super.copyFrom(source);

        // A source of another method has no table name, so only the base settings are copied.
        if (source.getMethod().equals(DiversionMethod.INFLOW_DIVERSION))
            setTableName((((InflowDiversion)source).getTableName()));
    }
    /**
     * Inflow diversion prepare does nothing.
     */
    @Override
    public int prepare(boolean force) {
        return 0;
    }
    /**
     * Write summary information to an output file.
     */
    @Override
    public void writeSummary(PrintWriter out) {
    }
    /**
     * Load parameters from a list of name value pairs.
     */
    @Override
    public int loadParameters(List parameters) {
        return 0;
    }
    /**
     * Write out to a file which will be read
     * back in to restore its state.
     */
    @Override
    public synchronized void writeReport(PrintWriter out) {
        super.writeReport(out);
        out.println("     Inflow Diversion Table Name: "+tableName);
        out.println("     End Diverter:");
    }

    @Override
    public void readRecords(List records) {
        super.readRecords(records);

        int size = records.size();
        ParameterRecord pr;

        for (int i=0; i < size; i++) {
            pr = (ParameterRecord)records.get(i);

            if (!pr.processed && pr.key.equalsIgnoreCase("InflowDiversionTableName")) {
                pr.processed = true;
                setTableName(pr.value);
            }
        }

        //we are missing a table name
        if ((this.tableName == null) || (this.tableName.length() < 1)) {
           loadFromDss();
        }
    }

    /**
     * Sets the name of the table for Inflow Diversion.
     */
    public synchronized int setTableName(String newName) {
        // Names that the collator treats as equal count as unchanged, so nothing is rebound and
        // observers are not notified.
        if ((tableName != null) && (newName != null)) {
            //do not change if they are the same.
            if (DataSettings.collator().compare(tableName, newName) == 0)
                return 0;
        }

        tableName = newName;

        //remove previous bindings
        if (tableBinding != null) {
            tableBinding.release();
            tableBinding = null;
        }

        if ((tableName != null) && (tableName.length() > 0)) {
            PairedDataTable data = DataManager.findTable(tableName,PairedDataType.l);
            // A name with no matching table leaves the diversion with no binding until the table
            // name is set again.
            if (data != null)
                tableBinding = new TableBinding(this,this,data);
        }

        notifyObservers();
        return 0;
    }
    /**
     * Get the name of the table for Inflow Diversion.
     */
    public synchronized String getTableName() {
        return tableName;
    }
    /**
     * Helper method for notifying listeners.
     */
    private void notifyObservers() {
        refreshObservers();
       // Only observers of the inflow diversion type are told; the class cast fails for other
       // observer types, and that failure is ignored.
       Iterator i = getObservers().iterator();
       InflowDiversionObserver observer;

       while (i.hasNext()) {
           try {
               observer = (InflowDiversionObserver)(DiverterObserver)i.next();
               observer.onTableNameChanged(tableName);
           } catch (ClassCastException cce) {
           }
       }
    }
    /**
     * Looks for Table Name matching a previously table to
     * change to the new name.
     *
     * @param targetName - name of table to replace
     * @param newName - new name of the table.
     */
    @Override
    public int renameTable(String targetName, String newName, PairedDataType type) {
        int count = super.renameTable(targetName,newName,type);
        if (type.equals(PairedDataType.l)) {
            // A rename only affects this diversion when the type is this method's table type and
            // the old name matches under the collator.
            if (DataSettings.collator().equals(targetName,getTableName())) {
                setTableName(newName);
                count++;
            }
        }
        return count;
    }
    /**
     * Removes table from computation unit's referenced list.
     */
    @Override
    public int removeTable(String targetName, PairedDataType type) {
        int count = super.removeTable(targetName,type);
        if (type.equals(PairedDataType.l)) {
            if (DataSettings.collator().equals(targetName,getTableName())) {
                // Clearing the name also releases the binding and notifies observers through
                // setTableName.
                setTableName("");
                count++;
            }
        }
        return count;
    }
    /**
     * Goes through tables and gages and checks against time
     * to see if time is before last data value.
     */
    @Override
    public boolean isBeforeTableEnd(HecTime currentTime, String windowToUse) {
        boolean before = super.isBeforeTableEnd(currentTime, windowToUse);

        // When the base class already reports true, that result is kept and the table is not
        // checked.
        if (before) return before;

        if (tableName != null) {
            PairedDataTable table = DataManager.findTable(tableName,PairedDataType.l);
            if (table != null) {
              before = currentTime.lessThan(table.getLastX());
            }
        }
        return before;
    }
    /**
     * Get values from the table.
     */
    protected int loadTableData() {
        PairedDataTable table = DataManager.findTable(tableName,PairedDataType.l);

        // This keeps count in step with the rows held in maxValues and values; validate depends on
        // that count.
        if (table != null)
            this.count = table.getValues(maxValues,values);
        else
           //we currently have an empty name
           loadFromDss();

        return 0;
    }
    /**
     * Copies paired data from DSS into a generated table when no table name is set.
     */
    private int loadFromDss() {
        Diversion basin = getBasin();

        HecPairedData pairedData = new HecPairedData();

        pairedData.setDSSFileName(DataManager.getDssStore().projectDSSFileName());
        pairedData.setBPart(basin.getBPart());
        pairedData.setCPart(DataSettings.getCPart());
        // The D and E parts are a single blank, so the record is matched by its B, C and F parts.
        pairedData.setDPart(" ");
        pairedData.setEPart(" ");
        pairedData.setFPart(DataSettings.getFPart());

        count = pairedData.read(maxValues,values);
        // On a failed read, count is reset to zero so validate reports an empty table.
        if (count <= 0) {
            Object [] args = new Object[1];
            args[0] = basin.getName();
            ErrorProcessor.notifyError(40365,
                                  args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count = 0;
            return -1;
        }

        //we have DSS data, create a generated table for this item
        PairedDataStore store = DataManager.pairedStore();
        // The generated name comes from the basin name. An existing table under that name is
        // reused, and its values are then replaced.
        tableName = store.generateName(PairedDataType.l, basin.getName());
        String label = basin.getName() + " (" + DataSettings.getFPart() + ")";
        PairedDataTable table = DataManager.findTable(tableName,PairedDataType.l);

        if (table == null) {
            table = store.createTable(tableName,PairedDataType.l);
        }

        //set values if no error occurred
        if (table != null) {
            table.setLabel(label);
            table.setUnits(pairedData.unitsX(), pairedData.unitsY(), false);
            // The table is marked unmodified before it is saved, while the basin is marked
            // modified so the new table reference gets saved.
            table.setModified(false);
            table.setValues(maxValues,values);
            PairedDataStore.save(table);
            //mark model as modified
            basin.setModified(true);
        }
        else
            tableName = "";
        return 0;
    }
}
