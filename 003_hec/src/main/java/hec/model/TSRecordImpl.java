/*
 * Keeps one time series record in two parts: description lines (name, parameter, variable id, DSS
 * pathname and file, units, type, compress flag) that writeData writes and readData reads back,
 * and values held as parallel time and value arrays. initialize(RunTimeWindow) sizes the arrays to
 * the window's steps with undefined values, loadTSData replaces them with what the DSS file holds,
 * shiftLeft trims their front, and writeTSData stores them again. Every DSS call goes through
 * open(), so the file and pathname must be set first, usually by readData. _startTime, _endTime
 * and the begin day and minute are shared state that setBegin keeps in step.
 */
package hec.model;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.Heclib;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * A time series record kept in a DSS file: its description (location, parameter, pathname,
 * file, units) is written in the data set's file, its values (times in minutes, values) read
 * from and written to the DSS file over the time window.
 */
public class TSRecordImpl implements TSRecord
{
    /**
     * readData stops at this line and returns true, so writeData must write it after every key
     * line.
     */
    static final String END = "End TSRecord";

    /**
     * Transient and never written by writeData.
     */
    protected transient TSDataSet _parent;
    protected int _index = -1;
    protected String _name = "";
    protected String _paramName = "";
    protected int _variableId = -1;
    protected String _dssPathname = "";
    protected String _dssFilename = "";
    protected String _units = "";
    protected String _unitsType = "";
    protected boolean _compressData;
    /**
     * Index i of the times goes with index i of the values; times are in HecTime.value() units,
     * the same units initialize steps through and shiftLeft compares against.
     */
    protected intArrayContainer _timeArray;
    protected doubleArrayContainer _dataArray;
    /**
     * Set only by loadTSData, which gives it the same t and v arrays it puts into the two
     * containers.
     */
    protected DSSArrayContainer _dssArray;
    protected HecTime _startTime = new HecTime();
    protected HecTime _endTime = new HecTime();
    /** julian day and minute of the start */
    protected int _beginDate;
    /**
     * Both stay 0 while _startTime is undefined.
     */
    protected int _beginTime;
    /**
     * Stays -1 until initialize(int, ...) stores it.
     */
    protected int _dssOutRecordNumber = -1;
    protected int _simRecordNumber = -1;

    public TSRecordImpl()
    {
        this(null, 0);
    }

    public TSRecordImpl(TSDataSet parent, int size)
    {
        _parent = parent;
        // A negative size gives empty containers instead of an exception.
        _timeArray = new intArrayContainer(Math.max(0, size));
        _dataArray = new doubleArrayContainer(Math.max(0, size));
    }

    public int getIndex()
    {
        return _index;
    }

    public void setIndex(int index)
    {
        _index = index;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name == null ? "" : name;
    }

    public String getParamName()
    {
        return _paramName;
    }

    public void setParamName(String paramName)
    {
        _paramName = paramName == null ? "" : paramName;
    }

    public int getVariableId()
    {
        return _variableId;
    }

    public void setVariableId(int variableId)
    {
        _variableId = variableId;
    }

    public String getDSSPathname()
    {
        return _dssPathname;
    }

    public String getDSSFilename()
    {
        return _dssFilename;
    }

    public void setCompressData(boolean compress)
    {
        _compressData = compress;
    }

    public double[] getSummaryArray()
    {
        double[] v = _dataArray.array;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        int n = 0;
        // Undefined values are skipped, so {2, undefined, 4} gives {2, 4, 3}; null when the array
        // is null or every value is undefined.
        for (int i = 0; v != null && i < v.length; i++)
        {
            if (!Heclib.isDefined(v[i]))
                continue;
            min = Math.min(min, v[i]);
            max = Math.max(max, v[i]);
            sum += v[i];
            n++;
        }
        return n == 0 ? null : new double[] {min, max, sum / n};
    }

    public String getTimeWindowString()
    {
        // An empty string when either end is undefined.
        if (!_startTime.isDefined() || !_endTime.isDefined())
            return "";
        return _startTime.dateAndTime() + " - " + _endTime.dateAndTime();
    }

    /** the values from the time on; those before are dropped */
    public void shiftLeft(HecTime newStart)
    {
        // Does nothing without a defined time or without times.
        if (newStart == null || !newStart.isDefined() || _timeArray.array == null)
            return;
        int[] t = _timeArray.array;
        int first = 0;
        // first becomes the index of the first time at or after newStart: times {0, 60, 120} and a
        // start of 60 give first 1 and new times {60, 120}; if every time is earlier, both arrays
        // become empty.
        while (first < t.length && t[first] < newStart.value())
            first++;
        int n = t.length - first;
        int[] nt = new int[n];
        double[] nv = new double[n];
        System.arraycopy(t, first, nt, 0, n);
        // The copy is bounded by the values that exist past first; when the value array is shorter
        // than the time array, the extra slots stay 0.0.
        if (_dataArray.array != null)
            System.arraycopy(_dataArray.array, first, nv, 0, Math.max(0, Math.min(n, _dataArray.array.length - first)));
        _timeArray = new intArrayContainer(nt);
        _dataArray = new doubleArrayContainer(nv);
        // _endTime is left as it was.
        _startTime = new HecTime(newStart);
        setBegin();
    }

    public void shiftLeft(RunTimeWindow rtw)
    {
        if (rtw != null)
            shiftLeft(rtw.getStartTime());
    }

    private void setBegin()
    {
        _beginDate = _startTime.isDefined() ? _startTime.julian() : 0;
        _beginTime = _startTime.isDefined() ? _startTime.minute() : 0;
    }

    /** keeps the compute's record numbers; the values are sized when the window is known */
    public boolean initialize(int dssCommon, int dssTimeWindow, int dssOutRecordNumber, int simRecordNumber, String message)
    {
        _dssOutRecordNumber = dssOutRecordNumber;
        _simRecordNumber = simRecordNumber;
        return true;
    }

    public boolean initialize(RunTimeWindow simTimeWindow)
    {
        // A null window or end, or a step of zero or less, returns false and leaves the arrays
        // unchanged.
        if (simTimeWindow == null || simTimeWindow.getStartTime() == null || simTimeWindow.getEndTime() == null
                || simTimeWindow.getTimeStep() <= 0)
            return false;
        // A defined lookback time replaces the start, so the arrays also cover the lookback
        // period.
        HecTime start = simTimeWindow.getLookbackTime() != null && simTimeWindow.getLookbackTime().isDefined()
                ? simTimeWindow.getLookbackTime() : simTimeWindow.getStartTime();
        HecTime end = simTimeWindow.getEndTime();
        if (!start.isDefined() || !end.isDefined() || end.value() < start.value())
            return false;
        int step = simTimeWindow.getTimeStep();
        // Counts both ends: start 0, end 180 and step 60 give n 4 and times 0, 60, 120, 180; when
        // the span is not a whole number of steps, the division drops the part step.
        int n = (end.value() - start.value()) / step + 1;
        int[] t = new int[n];
        double[] v = new double[n];
        for (int i = 0; i < n; i++)
        {
            t[i] = start.value() + i * step;
            // Undefined marks a missing value, which getSummaryArray skips.
            v[i] = Heclib.UNDEFINED_DOUBLE;
        }
        _timeArray = new intArrayContainer(t);
        _dataArray = new doubleArrayContainer(v);
        _startTime = new HecTime(start);
        _endTime = new HecTime(end);
        setBegin();
        return true;
    }

    public boolean reinitialize(RunTimeWindow simTimeWindow)
    {
        // Resizes exactly as initialize does, discarding the values held.
        return initialize(simTimeWindow);
    }

    public boolean readData(BufferedReader br)
    {
        try
        {
            // Unknown keys are ignored, and a later line with the same key overwrites an earlier
            // one; reaching the end of the stream without the END line returns false.
            for (String line = br.readLine(); line != null; line = br.readLine())
            {
                line = line.trim();
                if (line.equals(END))
                    return true;
                String key = RMAIO.getType(line, "=");
                String value = RMAIO.getParam(line, "=");
                if ("Name".equals(key))
                    _name = value;
                else if ("ParamName".equals(key))
                    _paramName = value;
                else if ("VariableId".equals(key))
                    _variableId = RMAIO.parseInt(value, -1);
                else if ("DSSPathname".equals(key))
                    _dssPathname = value;
                else if ("DSSFilename".equals(key))
                    _dssFilename = value;
                else if ("Units".equals(key))
                    _units = value;
                else if ("Type".equals(key))
                    _unitsType = value;
                else if ("Compress".equals(key))
                    _compressData = Boolean.valueOf(value).booleanValue();
            }
            return false;
        }
        catch (IOException e)
        {
            // The error is printed and false returned; fields read before it keep their new
            // values.
            System.out.println("TSRecordImpl.readData: " + e);
            return false;
        }
    }

    public boolean writeData(BufferedWriter bw)
    {
        try
        {
            // The key names must match those readData tests; the order does not matter to
            // readData.
            write(bw, "Name", _name);
            write(bw, "ParamName", _paramName);
            write(bw, "VariableId", Integer.toString(_variableId));
            write(bw, "DSSPathname", _dssPathname);
            write(bw, "DSSFilename", _dssFilename);
            write(bw, "Units", _units);
            write(bw, "Type", _unitsType);
            write(bw, "Compress", Boolean.toString(_compressData));
            bw.write(END);
            bw.newLine();
            return true;
        }
        catch (IOException e)
        {
            System.out.println("TSRecordImpl.writeData: " + e);
            return false;
        }
    }

    private static void write(BufferedWriter bw, String key, String value) throws IOException
    {
        // A null value is written as an empty value.
        bw.write(key + "=" + (value == null ? "" : value));
        bw.newLine();
    }

    /** the same description lines, read back from a RAS data set file */
    public boolean readDataFromRas(BufferedReader br)
    {
        // RAS files use the same key lines and END line.
        return readData(br);
    }

    public boolean writeDataToRas(BufferedWriter bw)
    {
        return writeData(bw);
    }

    private HecTimeSeries open()
    {
        // Returns null unless both the file and the pathname are non-empty.
        if (_dssFilename == null || _dssFilename.length() == 0 || _dssPathname == null || _dssPathname.length() == 0)
            return null;
        HecTimeSeries ts = new HecTimeSeries(_dssFilename);
        ts.setPathname(_dssPathname);
        // With either end undefined, no window is set on the read or write.
        if (_startTime.isDefined() && _endTime.isDefined())
            ts.setTimeWindow(_startTime, _endTime);
        return ts;
    }

    public boolean loadTSData()
    {
        HecTimeSeries ts = open();
        if (ts == null)
            return false;
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int status = ts.read(tsc, false);
        // Closed before the status is checked, so it is closed on failure too.
        ts.close();
        if (status < 0 || tsc.values == null)
            return false;
        // numberValues wins when positive, otherwise the array length; each copy is bounded by its
        // source, so a short times array leaves trailing times 0.
        int n = tsc.numberValues > 0 ? tsc.numberValues : tsc.values.length;
        int[] t = new int[n];
        double[] v = new double[n];
        System.arraycopy(tsc.times, 0, t, 0, Math.min(n, tsc.times.length));
        System.arraycopy(tsc.values, 0, v, 0, Math.min(n, tsc.values.length));
        _timeArray = new intArrayContainer(t);
        _dataArray = new doubleArrayContainer(v);
        // Units and type from the file replace those readData read.
        _units = tsc.units;
        _unitsType = tsc.type;
        _dssArray = new DSSArrayContainer();
        _dssArray.timeArray = t;
        _dssArray.dataArray = v;
        _dssArray.numberValues = n;
        _dssArray.numberRead = n;
        _dssArray.setDSSPath(_dssPathname);
        _dssArray.setFileName(_dssFilename);
        return true;
    }

    public boolean writeTSData()
    {
        HecTimeSeries ts = open();
        if (ts == null || _timeArray.array == null || _dataArray.array == null)
            return false;
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = _dssPathname;
        tsc.fileName = _dssFilename;
        // The arrays are handed over as they are, and the count is capped at the shorter one.
        tsc.times = _timeArray.array;
        tsc.values = _dataArray.array;
        tsc.numberValues = Math.min(tsc.times.length, tsc.values.length);
        tsc.units = _units;
        tsc.type = _unitsType;
        int status = ts.write(tsc);
        ts.close();
        // Only status 0 counts as success, while loadTSData accepts any non-negative status.
        return status == 0;
    }

    public boolean checkTSData()
    {
        HecTimeSeries ts = open();
        if (ts == null)
            return false;
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int status = ts.read(tsc, false);
        ts.close();
        // True when the read succeeds and returns at least one value for the window.
        return status >= 0 && tsc.numberValues > 0;
    }

    @Override
    public String toString()
    {
        return _name + " " + _paramName;
    }
}
