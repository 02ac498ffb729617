package hec2.gfa.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *@file  EventList.java
 * This class is used to organize Sample events
 * for use by the Sample class
 */
public class EventList {
    private List<Event> _eventList; //array of the events in the list
    private String _dssFileName; //the dss filename
    private String _plotPositionPathname; //the plotting position pathname in the dss file
    private String _timeSeriesPathname; //the observed time series pathname in the dss file
    private String _parameterName; //the name of the time series (part C of data set pathname).
    private String _parameterUnits; //the parameter time seires units
    private boolean _useLogTransform; //if True, calculations are performed on the log transform of the events
    private boolean _peakEvents = true; //if True, events are peaks, else low-valued events
    private boolean _isBrokenRecord = false; //if True, the sample is a broken record, otherwise a continuous record

    /**
     * EventDateComparator is used to sort Events by date
     */
    static class EventDateComparator implements Comparator<Event> {

        /**
         * compare two Event objects by date
         * @param event1 first Event
         * @param event2 second Event
         * @return see HecTime.compareTimes() method
         */
        @Override
        public int compare(Event event1, Event event2) {
            // Events are ordered by their time alone; two events at the same time compare equal
            // and keep their relative order, since Collections.sort is stable.
            return event1.time.compareTimes(event2.time);
        } //compare
    } //class EventDateComparator

    /**
     * EventList constructor
     */
    public EventList() {
        super();

        _eventList = new ArrayList<Event>();

    } //EventList constructor

    /**
     * copy constructor (deep copy)
     * @param list EventList to copy
     */
    public EventList(EventList list) {
        // The delegated constructor creates the empty backing list the copied events are added to.
        this();

        int eventCount = list.size();

        for (int index = 0; index < eventCount; index++) {
            Event event = list.get(index);
            // Each Event is copied so changes to flags or values in the copy leave the source list
            // unchanged.
            _eventList.add(new Event(event));
        } //for - events

        // The time series pathname and broken-record flag are not copied; the copy keeps a null
        // pathname and a false broken-record flag until set.
        _parameterName = list._parameterName;
        _parameterUnits = list._parameterUnits;
        _dssFileName = list._dssFileName;
        _plotPositionPathname = list._plotPositionPathname;
        _useLogTransform = list._useLogTransform;
        _peakEvents = list._peakEvents;

    } //EventList copy constructor

    /**
     * add an Event to the list
     * @param event event to add
     */
    public void add(Event event) {
        _eventList.add(event);
    } //add()

    /**
     * retrieve an Event in the list
     * @param index index of the Event in the list
     * @return desired Event
     */
    public Event get(int index) {
        return _eventList.get(index);
    } //get()

    /**
     * number of events in the list
     * @return number of events
     */
    public int size() {
        return _eventList.size();
    } //size()

    /**
     * number of non-rejected events
     * @return number of non-rejected events
     */
    public int getNumberValidEvents() {
        int eventCount = this.size();
        int count = 0;
        for (int index = 0; index < eventCount; index++) {
            Event event = this.get(index);
            if(event.isValid()) {
                ++count;
            }
        }
        return count;
    } // getNumberValidEvents

    /**
     * remove all Event objects from the list
     */
    public void clearEventList() {
        _eventList.clear();
    } //clearEventList()

    /**
     * sort the list by event value (lowest to highest)
     */
    public void sortByValueAscending() {
        // Relies on Event's natural ordering (its compareTo), which the name says is by value.
        Collections.sort(_eventList);
    } //sortByValueAscending()

    /**
     * sort the list by event value (highest to lowest)
     */
    public void sortByValueDescending() {
        Collections.sort(_eventList, Collections.reverseOrder());
    } //sortByValueDescending()

    /**
     * sort the list by event time (oldest to most recent)
     */
    public void sortByDateAscending() {
        Collections.sort(_eventList, new EventDateComparator());
    } //sortByDateAscending()

    /**
     * find the maximum event value
     * @return maximum event value
     */
    public double maximumValue() {
        // Throws NoSuchElementException when the list is empty, as does minimumValue().
        Event maxEvent = Collections.max(_eventList);
        return maxEvent.value;
    } //maximumValue()

    /**
     * find the minimum event value
     * @return minimum event value
     */
    public double minimumValue() {
        Event minEvent = Collections.min(_eventList);
        return minEvent.value;
    } //minimumValue()

    /**
     * set the dss filename for the events
     * @param fileName the dss filename
     */
    public void setDssFileName(String fileName) {
        _dssFileName = fileName;
    }//setDssFileName()

    /**
     * May be null until one of the setPlotPositionPathname overloads has run.
     */
    String getPlotPositionPathname() {
        return _plotPositionPathname;
    }

    void setTimeSeriesPathname(String pathname) {
        _timeSeriesPathname = pathname;
    }

    /**
     * Only the A, B, C and F parts are set; the D and E parts stay empty. The C part is built from
     * _parameterName, so setParameter() must run first or the C part becomes "FREQ-null".
     */
    void setPlotPositionPathname(String defaultPathname, String fPart) {
        DSSPathname path = new DSSPathname();
        DSSPathname temp = new DSSPathname(defaultPathname);
        path.setAPart(temp.aPart()); //Project Name - same as SsParameter
        path.setBPart(temp.bPart()); //Gage Name - same as ssParameter
        path.setCPart(("FREQ-" + _parameterName));
        path.setFPart(fPart);
        _plotPositionPathname = path.getPathname();
    }

    /**
     * sets the plotting position pathname for the data set
     * @param pathname the dss pathname for the plotting positions, or the dss pathname
     *  if subsequent calls to setParameter() or setUseLogTransform() will be made.
     * @param isAbsolute true if the pathname is the plot position path,
     *  false if it is a the normal data set path (where F PART = *)
     */
    void setPlotPositionPathname(String pathname, boolean isAbsolute) {

        if (isAbsolute) {
            _plotPositionPathname = pathname;
        } else {
            DSSPathname temp = new DSSPathname(pathname);
            // The F part of the source pathname gets " EVENTS" appended; for example an F part of
            // "OBS" gives "OBS EVENTS".
            String fPart = temp.fPart() + " EVENTS";
            setPlotPositionPathname(pathname, fPart);
        }
    } //setPlotPositionPathname()

    /**
     * set the name of parameter
     * @param parameter the name of the time series data set parameter.
     *   We cut off anything after the dash in the parameter
     */
    public void setParameter(String parameter) {

        // Only a dash after the first character cuts the name: "FLOW-REG" becomes "FLOW", while
        // "-FLOW" and "FLOW" are kept whole.
        int dash = parameter.indexOf('-');
        if (dash > 0) {
            _parameterName = parameter.substring(0, dash);
        } else {
            _parameterName = parameter;
        }
    } //setParameter()

    public void setParameterUnits(String units) {
        _parameterUnits = units;
    }

    /**
     * set the LOG or UNT transform type
     * @param useLogTransform true if the LOG transform is to be used
     */
    public void setUseLogTransform(boolean useLogTransform) {
        _useLogTransform = useLogTransform;
    } //setUseLogTransform()

    /**
     * get the name of the parameter
     * @return the parameter name
     */
    public String getParameterName() {
        return _parameterName;
    } //getParameterName()

    /**
     * get the paramter units
     * @return the parameter units
     */
    public String getParameterUnits() {
        return _parameterUnits;
    }

    /**
     * writes the plot position data to the dss file
     * (calls HecPairedData.write())
     * @param plotPositionType the type of plot position used.
     */
    public void writePlottingPositionsToDss(PlottingPositionType plotPositionType) {

        //write the plotting position data to the dss file
        PairedDataContainer pdc = new PairedDataContainer();
        // This pathname must be set beforehand through setPlotPositionPathname.
        pdc.fullName = getPlotPositionPathname();
        pdc.xparameter = "Frequency";
        pdc.yparameter = _parameterName;
        pdc.xunits = "Percent";
        pdc.yunits = _parameterUnits;
        pdc.xtype = "PROB";
        if (_useLogTransform) {
            pdc.ytype = "LOG";
        } else {
            pdc.ytype = "UNT";
        }

        // Each event takes one x ordinate and appears in exactly one of the four curves; the other
        // three curves hold -Float.MAX_VALUE at that index to fill the slot.
        int eventCount = _eventList.size();
        double[] plottingPositions = new double[eventCount];

        double[] values = new double[eventCount];
        double[] historicValues = new double[eventCount];
        double[] highOutliers = new double[eventCount];
        double[] lowOutliers = new double[eventCount];

        for (int i = 0; i < eventCount; i++) {
            values[i] = -Float.MAX_VALUE;
            historicValues[i] = -Float.MAX_VALUE;
            highOutliers[i] = -Float.MAX_VALUE;
            lowOutliers[i] = -Float.MAX_VALUE;
        }

        // This sort reorders the shared event list itself, not a copy. Peaks go highest first and
        // low events lowest first, so index 0 is the most extreme event. Callers see the new order
        // afterwards.
        if (isPeakEvents()) {
            sortByValueDescending();
        } else {
            sortByValueAscending();
        }

        for (int index = 0; index < eventCount; index++) {
            Event event = _eventList.get(index);

            plottingPositions[index] = event.getPlotPosition();

            // The checks run in this order, so an event flagged both historic and as an outlier
            // lands only in the historic curve.
            if (event.isHistoric()) {
                historicValues[index] = event.value;
            } else if (event.isHighOutlier()) {
                highOutliers[index] = event.value;
            } else if (event.isLowOutlier()) {
                lowOutliers[index] = event.value;
            } else {
                values[index] = event.value;
            }
        }

        int numberCurves = 4;
        pdc.xOrdinates = plottingPositions;
        // The curve order must match the labels below: 0 regular, 1 historic, 2 high outlier, 3
        // low outlier.
        double[][] yOrdinates = {values, historicValues, highOutliers, lowOutliers};
        pdc.yOrdinates = yOrdinates;

        pdc.numberOrdinates = eventCount;
        pdc.numberCurves = numberCurves;
        pdc.labels = new String[numberCurves];
        // A plotting position type not listed here leaves labels[0] null.
        if (plotPositionType.equals(PlottingPositionType.OTHER)) {
            pdc.labels[0] = "Observed Events (Other plotting positions)";
        } else if (plotPositionType.equals(PlottingPositionType.HAZEN)) {
            pdc.labels[0] = "Observed Events (Hazen plotting positions)";
        } else if (plotPositionType.equals(PlottingPositionType.MEDIAN)) {
            pdc.labels[0] = "Observed Events (Median plotting positions)";
        } else if (plotPositionType.equals(PlottingPositionType.WEIBULL)) {
            pdc.labels[0] = "Observed Events (Weibull plotting positions)";
        }

        pdc.labels[1] = "Historic Data";
        pdc.labels[2] = "High Outlier";
        pdc.labels[3] = "Low Outlier";
        pdc.labelsUsed = true;

        HecPairedData pairedData = new HecPairedData();
        pairedData.setDSSFileName(_dssFileName);
        pairedData.write(pdc);
    } //writePlottingPositionsToDss()

    /**
      * write the time series list out to the dss file
      */
    void writeTimeSeries() {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = _timeSeriesPathname;

        int eventCount = _eventList.size();
        double[] values = new double[eventCount];
        int[] times = new int[eventCount];

        // The time series is written in time order, and this leaves the shared list sorted by date
        // for later callers.
        sortByDateAscending();

        for(int index = 0; index < eventCount; index++) {
            Event event = _eventList.get(index);
            values[index] = event.getValue();
            // Times are stored as the integer value of each event's HecTime.
            times[index] = event.getTime().value();
        }

        tsc.values = values;
        tsc.numberValues = values.length;
        tsc.times = times;
        tsc.units = getParameterUnits();

         HecTimeSeries ts = new HecTimeSeries();
         ts.setDSSFileName(_dssFileName);
         ts.write(tsc);

    } //writeTimeSeries()

    /**
     * re-set the low and high outlier flag on the Event objects
     */
    public void resetOutlierFlag() {

        int eventCount = _eventList.size();

        for(int index = 0; index < eventCount; index++) {
            Event event = _eventList.get(index);
            // Only outlier flags are cleared; historic and validity flags are unchanged.
            event.setHighOutlier(false);
            event.setLowOutlier(false);
        }
    }

    /**
     * determine the analysis year for each Event in the list
     * @param analysisYearFirstMonth first month of the analysis year.
     */
     public void determineAnalysisYear( int analysisYearFirstMonth) {

        int eventCount = _eventList.size();

        //place the events in the year
        for (int index = 0; index < eventCount; index++) {
            Event event = _eventList.get(index);
            event.determineAnalysisYear(analysisYearFirstMonth);
        }
    } //determineAnalysisYear

    /**
     * getter for log transform flag
     * @return true if we are processing the log transform of the
     * events, false if we are looking at the events in arithmetic space
     */
    public boolean useLogTransform() {
        return _useLogTransform;
    }

    /**
     * getter for the peak/low events flag
     * @return true if the events are peak events (i.e. we
     * are looking at the upper end of the frequency curve)
     */
    public boolean isPeakEvents() {
        return _peakEvents;
    }

    /**
     * setter for the peak/low events flag
     * @param peak the peak events flag
     */
    public void setPeakEvents(boolean peak) {
        _peakEvents = peak;
    }

    public boolean isBrokenRecord() {
        return _isBrokenRecord;
    }

    public void setIsBrokenRecord(boolean isBroken) {
        _isBrokenRecord = isBroken;
    }

}
