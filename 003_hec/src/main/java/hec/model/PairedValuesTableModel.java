/*
 * Table model that edits a PairedValues as rows holding x in column 0 and y in column 1.
 * parsePairedValues loads the arrays into rows of ParamDouble cells and remembers the source in
 * _pv. getValueAt, setValueAt and getColumnParameter then use _pv's parameter ids and unit system
 * to tag cells. storeData writes the non-blank rows back into a PairedValues. Both loading and
 * storing drop pairs whose x is negative infinity.
 */
package hec.model;

import hec.data.ParamDouble;

import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * An RMATableModel used to edit PairedValues
 * 
 *
 */
public class PairedValuesTableModel extends RmaTableModel implements RmaTableModelInterface {
    /**
     * Null until parsePairedValues runs; the constructor without a PairedValues leaves it null,
     * which turns off all parameter tagging below.
     */
    PairedValues _pv;
    private boolean _addBlankRows;

    /** Create a new PairedValuesTableModel */
    public PairedValuesTableModel(String[] columnNames, boolean[] columnEditable) {
        super(columnNames, new Object[0][columnNames.length], columnEditable);
    }

    /** Create a new PairedValuesTableModel */
    public PairedValuesTableModel(String[] columnNames, PairedValues pvs, boolean[] columnEditable) {
        super(columnNames, new Object[0][columnNames.length], columnEditable);
        // The rows are cleared before parsing so loading starts from an empty table.
        clearAll();
        parsePairedValues(pvs);
    }


    public Object getValueAt(int r, int c) {
        // Out-of-range rows or columns give null instead of throwing.
        if (r < 0 || r >= getRowCount()) {
            return null;
        }
        if (c < 0 || c >= getColumnCount()) {
            return null;
        }
        Object o = super.getValueAt(r, c);
        if (o instanceof ParamDouble) {
            return o;
        }


        if (_pv != null) {
            ParamDouble pd;
            // set the parameter on the row object
            if (c <= 1) {
                // Columns 0 and 1 take the x or y parameter id, and other columns get a bare
                // value. For example, "3.5" in column 1 becomes a ParamDouble of 3.5 carrying
                // getParametersIds()[1].
                pd = new ParamDouble(RMAIO.parseDouble(o), _pv.getParametersIds()[c]);
            } else {
                pd = new ParamDouble();
                pd.setValue(RMAIO.parseDouble(o));
            }
            pd.setUnitSystem(_pv.getUnitSystem());
            return pd;
        }
        return o;
    }

    public void setValueAt(Object val, int r, int c) {
        Object val2 = val;
        // Only columns 0 and 1 are converted, only when a PairedValues is attached, and only if
        // its id for that column is not -1. A null value is stored as an empty string.
        if (c < 2 && !(val instanceof ParamDouble) && _pv != null) {
            if (_pv.getParametersIds()[c] != -1) {
                ParamDouble pd = new ParamDouble();
                pd.setValue(val != null ? val.toString() : "");
                pd.setParameterId(_pv.getParametersIds()[c]);
                pd.setUnitSystem(getUnitSystem());
                val2 = pd;
            }
        }
        super.setValueAt(val2, r, c);
    }

    public int getColumnParameter(int col) {
        if (_pv == null) {
            return super.getColumnParameter(col);
        } else if (col >= 0 && col < _pv.getParametersIds().length) {
            return _pv.getParametersIds()[col];
        } else {
            return -1;
        }
    }

    public void setPairedValues(PairedValues pvs) {
        // A null argument leaves the current rows and source untouched.
        if (pvs == null) {
            return;
        }
        clearAll();
        parsePairedValues(pvs);
        fireTableDataChanged();
    }

    protected void parsePairedValues(PairedValues pvs) {
        Vector<Object> v = null;
        // _pv must be set first because getXValue and getYValue below read from it.
        _pv=pvs;
        double[] ordsx = pvs.getXArray();
        double[] ordsy = pvs.getYArray();
        int count = 0;

        setColumnParameters(pvs.getParametersIds());
        this.setUnitSystem(pvs.getUnitSystem());

        if (ordsx != null && ordsy != null) {
            count = ordsx.length;
            for (int i = 0; i < count; i++) {
                v = new Vector<Object>(2);
                // A row whose x is negative infinity is skipped entirely. A y of negative infinity
                // keeps the row but puts "" in column 1.
                if(ordsx[i]!=Double.NEGATIVE_INFINITY){
                    ParamDouble pd=new ParamDouble();
                    _pv.getXValue(i,pd);
                    v.add(pd);
                    if(ordsy[i]!=Double.NEGATIVE_INFINITY){
                       pd=new ParamDouble();
                       _pv.getYValue(i,pd);
                       v.add(pd);
                    }
                    else
                        v.add("");
                    addRow(v);
                }
            } 
            // Empty arrays still leave one row holding a single "", so the table is never rowless.
            if (count == 0) {
                count = getColumnCount();
                // clear the table model
                v = new Vector(count);
                v.addElement("");
                addRow(v);
            }
            if (shouldAddBlankRows()) {
                // The loop always runs exactly ten times, whatever count holds, so ten empty rows
                // are appended.
                int totalCount = count + 10;
                for (int i = count; i < totalCount; i++) {
                    v = new Vector(getColumnCount());
                    this.addRow(v);
                }
            }
        } else {
 
            // clear the table model
            v = new Vector(getColumnCount());
            // When either array is null, the table gets one "" row plus nine empty rows, whether
            // or not blank rows were requested.
            v.addElement("");
            addRow(v);
            // add blank rows.
            for (int i = 1; i < 10; i++) {
                v = new Vector(getColumnCount());
                this.addRow(v);
            }
        }
    }

    public boolean shouldAddBlankRows() {
        return _addBlankRows;
    }

    public void setShouldAddBlankRows(boolean val) {
        _addBlankRows = val;
    }

    /**
     * Returns this model.
     */
    public RmaTableModel getModel() {
        return this;
    }

    /**
     * Stores the data from the TableModel into the given PairedValues
     */
    public void storeData(PairedValues pvs) {
        Object val;
        Object val2;
        double xval;
        double yval;

        // The Vector Vector of all the Data
        Vector v = getDataVector();
        //count of the valid values
        int cnt = 0;

        // *********************************************
        // count the number of non blank values
        double xval2;
        Vector tv;

        for (int i = 0; i < v.size(); i++) {
            tv = (Vector) v.elementAt(i);
            val = tv.elementAt(0);
            val2 = tv.elementAt(1);
            if (val != null && !val.toString().equals("")) {
                cnt++;
            }
        }

        // clear the existing values
        xval2 = Double.NEGATIVE_INFINITY;
        // Existing pairs are cleared first, so the target ends up holding only what the table
        // contains.
        pvs.clearValues();
        for (int i = 0; i < v.size(); i++) {
            tv = (Vector) v.elementAt(i);
            val = tv.elementAt(0);
            val2 = tv.elementAt(1);
            if (val != null && !val.toString().equals("")) {
                // A row needs both cells non-null and non-empty. A row with only x or only y is
                // dropped.
                if (val2 != null && !val2.toString().equals("")) {
                    xval = RMAIO.parseDouble(val);
                    yval = RMAIO.parseDouble(val2);

                    // xval2 stays at negative infinity, so only pairs whose parsed x equals it are
                    // skipped, mirroring the skip in parsePairedValues.
                    if (xval != xval2) {  // skip undefined x values
                        pvs.addPair(xval, yval);
                    }
                }
            }
        }

        if (_pv != null) {
            pvs.setUnitSystem(_pv.getUnitSystem());
            // Index 0 of the ids always goes to x and index 1 to y. These ids and the unit system
            // are copied only when the model was loaded from a PairedValues.
            pvs.setParamXId(_pv.getParametersIds()[0]);
            pvs.setParamYId(_pv.getParametersIds()[1]);
        }
    }

}
