package hec.model;

import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * One time series of a data set: a location (its name) and parameter, kept in a DSS file under
 * a pathname, with its values over the run's time window.
 */
public interface TSRecord
{
    int getIndex();

    void setIndex(int index);

    String getName();

    void setName(String name);

    String getParamName();

    void setParamName(String paramName);

    int getVariableId();

    void setVariableId(int variableId);

    String getDSSPathname();

    String getDSSFilename();

    /** minimum, maximum and mean of the values; null when there are none */
    double[] getSummaryArray();

    /** the time window, as text */
    String getTimeWindowString();

    /** drops the values before the time */
    void shiftLeft(HecTime newStart);

    /** drops the values before the window's start */
    void shiftLeft(RunTimeWindow rtw);

    boolean initialize(int dssCommon, int dssTimeWindow, int dssOutRecordNumber, int simRecordNumber, String message);

    /** sizes the record to the window's steps, values missing */
    boolean initialize(RunTimeWindow simTimeWindow);

    boolean reinitialize(RunTimeWindow simTimeWindow);

    /** reads the record's description, as writeData wrote it */
    boolean readData(BufferedReader br);

    boolean writeData(BufferedWriter bw);

    boolean readDataFromRas(BufferedReader br);

    boolean writeDataToRas(BufferedWriter bw);

    void setCompressData(boolean compress);

    /** reads the values from the DSS file */
    boolean loadTSData();

    /** writes the values to the DSS file */
    boolean writeTSData();

    /** whether the DSS file holds values for the record */
    boolean checkTSData();
}
