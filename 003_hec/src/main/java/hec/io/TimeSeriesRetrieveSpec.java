package hec.io;

import hec.heclib.util.HecTime;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * Specifies the criteria for retrieving time series data.
 */
public class TimeSeriesRetrieveSpec {

    protected HecTime startTime = new HecTime();
    protected HecTime endTime = new HecTime();
    protected String units = null;
    protected String timeZone = null;
    protected boolean trim = true;
    protected boolean startTimeInclusive = true;
    protected boolean endTimeInclusive = true;
    protected boolean getPrevious = false;
    protected boolean getNext = false;
    protected HecTime versionTime = new HecTime();
    protected boolean maxVersion = true;

    /**
     * Until timeZone(String) is called, tz stays UTC while the timeZone string stays null, so the
     * derived values below are computed in UTC.
     */
    protected transient TimeZone tz = TimeZone.getTimeZone("UTC");
    /**
     * These fields are caches derived from the times and tz, refreshed by the set*Info methods.
     * Being transient, they are not written by default Java serialization.
     */
    protected transient String exclusiveStartTime = "";
    protected transient String exclusiveEndTime = "";
    protected transient Timestamp startTimestamp = new Timestamp(0);
    protected transient Timestamp endTimestamp = new Timestamp(0);
    protected transient Timestamp versionTimestamp = null;
    /**
     * Scratch object shared by setStartTimeInfo and setEndTimeInfo, so the exclusive times are
     * computed without changing startTime or endTime.
     */
    protected transient HecTime tmpTime = new HecTime();




    /**
     * Constructor, creates a new blank TimeSeriesRetrieveSpec object.
     */
    public TimeSeriesRetrieveSpec() {
    }

    /**
     * Copy constructor, creates a new TimeSeriesRetrieveSpec object that is a copy of the supplied object.
     * @param tsrs the TimeSeriesRetrieveSpec to copy
     */
    public TimeSeriesRetrieveSpec(TimeSeriesRetrieveSpec tsrs) {
        // Times are copied before the time zone is applied, because timeZone(String) recomputes
        // the derived values from them.
        this.startTime.set(tsrs.startTime);
        this.endTime.set(tsrs.endTime);
        this.versionTime.set(tsrs.versionTime);
        this.units = tsrs.units;
        this.trim = tsrs.trim;
        this.startTimeInclusive = tsrs.startTimeInclusive;
        this.endTimeInclusive = tsrs.endTimeInclusive;
        this.getPrevious = tsrs.getPrevious;
        this.getNext = tsrs.getNext;
        this.maxVersion = tsrs.maxVersion;
        if (tsrs.timeZone != null) {
            // Revalidates the ID and recomputes all three derived values, so no separate refresh
            // is needed here. tz itself is never copied: it is rebuilt from the ID, or it stays at
            // the UTC default, which matches a source whose timeZone is null.
            timeZone(tsrs.timeZone);
        }
        else {
            // no time zone set on the source, keep the default and refresh the derived times
            setStartTimeInfo();
            setEndTimeInfo();
            setVersionTimeInfo();
        }
    }


    /**
     * Protected function to set startTime info
     */
    protected void setStartTimeInfo() {
        // Copying into tmpTime first keeps startTime unchanged. The exclusive start is one minute
        // later, so a start of 06:00 gives 06:01.
        tmpTime.set(startTime);
        tmpTime.addMinutes(1);
        exclusiveStartTime = tmpTime.dateAndTime(104);
        // getOffset returns the zone's offset in milliseconds, including daylight saving at that
        // instant. Dividing by 60000 passes it in minutes, so -18000000 ms becomes -300.
        startTimestamp.setTime(startTime.getTimeInMillis(tz.getOffset(startTime.getTimeInMillis())/60000));
    }

    /**
     * Protected function to set endTime info
     */
    protected void setEndTimeInfo() {
        tmpTime.set(endTime);
        // The exclusive end is one minute earlier, so an end of 06:00 gives 05:59.
        tmpTime.subtractMinutes(1);
        exclusiveEndTime = tmpTime.dateAndTime(104);
        // Same zone conversion as for the start time.
        endTimestamp.setTime(endTime.getTimeInMillis(tz.getOffset(endTime.getTimeInMillis())/60000));
    }

    /**
     * Protected function to set versionTime info
     */
    protected void setVersionTimeInfo() {
        // An undefined version time clears versionTimestamp to null, which versionTimestamp()
        // reports as not supplied.
        if (versionTime.isDefined()) {
            long vTime = versionTime.getTimeInMillis(tz.getOffset(versionTime.getTimeInMillis()) / 60000);
            try {
                // An existing Timestamp is updated in place, so a reference returned earlier by
                // versionTimestamp() sees the new value.
                if (versionTimestamp == null) {versionTimestamp = new Timestamp(vTime);}
                else {versionTimestamp.setTime(vTime);}
            }
            catch (IllegalArgumentException e) {throw e;}
        }
        else {
            versionTimestamp = null;
        }
    }

    /**
     * Gets the string format start time in the format YYYY-mm-dd HH:MM:SS
     * @return the string format start time in the format YYYY-mm-dd HH:MM:SS
     * @throws IllegalArgumentException if startTime is not defined
     */
    public String startTime() {
        try {
            if (!startTime.isDefined()) {throw new IllegalArgumentException("Start time is undefined");}
        }
        catch (IllegalArgumentException e) {throw e;}

        return startTime.dateAndTime(104);
    }

    /**
     * Sets the starting time for the retrieval operation.
     * @param startTime string format start time in the format YYYY-mm-dd HH:MM:SS
     * @return the TimeSeriesRetrieveSpec with startTime set
     */
    public TimeSeriesRetrieveSpec startTime(String startTime) {
        this.startTime.set(startTime);
        // Getters return cached values, so the derived start values are refreshed at once.
        setStartTimeInfo();
        return this;
    }

    /**
     * Gets the Timestamp format start time
     * @return the Timestamp format start time
     * @throws IllegalArgumentException if startTime is not defined
     */
    public Timestamp startTimestamp() {
        try {
            if (!startTime.isDefined()) {throw new IllegalArgumentException("Start time is undefined");}
        }
        catch (IllegalArgumentException e) {throw e;}

        // The same Timestamp object is returned on every call and is changed in place by later
        // startTime or timeZone calls. Copy it to keep a fixed value.
        return startTimestamp;
    }

    /**
     * Gets the string format start time plus one minute
     * @return the string format start time plus one minute
     * @throws IllegalArgumentException if startTime is not defined
     */
    public String exclusiveStartTime() {
        try {
            if (!startTime.isDefined()) {throw new IllegalArgumentException("Start time is undefined");}
        }
        catch (IllegalArgumentException e) {throw e;}

        return exclusiveStartTime;
    }

    /**
     * Gets the string format end time in the format YYYY-mm-dd HH:MM:SS
     * @return the string format end time in the format YYYY-mm-dd HH:MM:SS
     * @throws IllegalArgumentException if endTime is not defined
     */
    public String endTime() {
        try {
            if (!endTime.isDefined()) {throw new IllegalArgumentException("End time is undefined");}
        }
        catch (IllegalArgumentException e) {throw e;}

        return endTime.dateAndTime(104);
    }

    /**
     * Sets the end time for the retrieval operation.
     * @param endTime string format end time in the format YYYY-mm-dd HH:MM:SS
     * @return the TimeSeriesRetrieveSpec with endTime set
     */
    public TimeSeriesRetrieveSpec endTime(String endTime) {
        this.endTime.set(endTime);
        // Getters return cached values, so the derived end values are refreshed at once.
        setEndTimeInfo();
        return this;
    }

    /**
     * Gets the Timestamp format end time.
     * @return the Timestamp format end time
     * @throws IllegalArgumentException if endTime is not defined
     */
    public Timestamp endTimestamp() {
        try {
            if (!endTime.isDefined()) {throw new IllegalArgumentException("End time is undefined");}
        }
        catch (IllegalArgumentException e) {throw e;}

        // Same sharing as startTimestamp(): this object is changed in place by later endTime or
        // timeZone calls.
        return endTimestamp;
    }

    /**
     * Gets the string format end time less one minute
     * @return the string format end time less one minute
     * @throws IllegalArgumentException if endTime is not defined
     */
    public String exclusiveEndTime() {
        try {
            if (!endTime.isDefined()) {throw new IllegalArgumentException("End time is undefined");}
        }
        catch (IllegalArgumentException e) {throw e;}

        return exclusiveEndTime;
    }

    /**
     * Gets the requested conversion units to use for the data.
     * Units must be conversion compatible with the Container's units.
     * @return the requested conversion units to use for the data. null indicates to use the units in the Container.
     */
    public String units() {
        return units;
    }

    /**
     * Sets the requested conversion units for the retrieved time series data.
     * @param units the requested conversion units. Must be units conversion compatible with the stored data units.
     * @return the TimeSeriesRetrieveSpec with units set
     */
    public TimeSeriesRetrieveSpec units(String units) {
        this.units = units;
        return this;
    }

    /**
     * Gets the requested time zone in which to receive the retrieved data.
     * @return the requested time zone in which to receive the retrieved data.
     */
    public String timeZone() {
        return timeZone;
    }

    /**
     * Sets the requested time zone in which to receive the retrieved data.
     * @param timeZone must be an ID from getAvailableIDs().
     * @return the TimeSeriesRetrieveSpec with timeZone set
     * @throws IllegalArgumentException if timeZone is not an ID from getAvailableIDs()
     */
    public TimeSeriesRetrieveSpec timeZone(String timeZone) {
        // The ID is checked before anything changes, so an unknown ID leaves the spec as it was.
        // The check is needed because TimeZone.getTimeZone does not reject unknown IDs and falls
        // back to GMT. A null ID is not in the list and is rejected the same way.
        try {if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZone))
            {throw new IllegalArgumentException("Unknown time zone: "+timeZone);}
        }
        catch (IllegalArgumentException e) {throw e;}
        tz = TimeZone.getTimeZone(timeZone);
        this.timeZone = timeZone;
        // All three derived values depend on tz, so each is recomputed.
        setStartTimeInfo();
        setEndTimeInfo();
        setVersionTimeInfo();
        return this;
    }

    /**
     * Gets the difference (in milliseconds) between UTC and the time zone set to receive data
     * @return the difference (in milliseconds) between UTC and the time zone set to receive data
     */
    public int timeZoneRawOffset() {
        // The raw offset excludes daylight saving, unlike the offset used for the timestamps. A
        // zone five hours behind UTC returns -18000000 all year.
        return tz.getRawOffset();
    }

    /**
     * Gets the flag to indicate whether to trim missing value from the ends of the data
     * @return the flag to indicate whether to trim missing value from the ends of the data
     */
    public boolean trim() {
        return trim;
    }

    /**
     * Sets the flag to indicate whether to trim missing value from the ends of the data
     * @param trim the flag to indicate whether to trim missing value from the ends of the data
     * @return the TimeSeriesRetrieveSpec with trim set
     */
    public TimeSeriesRetrieveSpec trim(boolean trim) {
        this.trim = trim;
        return this;
    }

    /**
     * Gets the flag to indicate whether the starting time is in or out of the retrieval range.
     * @return the flag to indicate whether the starting time is in or out of the retrieval range.
     */
    public boolean startTimeInclusive() {
        return startTimeInclusive;
    }

    /**
     * Sets the flag to indicate whether the starting time is in or out of the retrieval range. Default value is in
     * the retrieval range.
     * @param startTimeInclusive the flag to indicate whether the starting time is in or out of the retrieval range.
     * @return the TimeSeriesRetrieveSpec with startTimeInclusive set
     */
    public TimeSeriesRetrieveSpec startTimeInclusive(boolean startTimeInclusive) {
        this.startTimeInclusive = startTimeInclusive;
        return this;
    }

    /**
     * Gets the flag to indicate whether the ending time is in or out of the retrieval range.
     * @return the flag to indicate whether the ending time is in or out of the retrieval range.
     */
    public boolean endTimeInclusive() {
        return endTimeInclusive;
    }

    /**
     * Sets the flag to indicate whether the ending time is in or out of the retrieval range. Default value is in
     * the retrieval range.
     * @param endTimeInclusive the flag to indicate whether the ending time is in or out of the retrieval range.
     * @return the TimeSeriesRetrieveSpec with endTimeInclusive set
     */
    public TimeSeriesRetrieveSpec endTimeInclusive(boolean endTimeInclusive) {
        this.endTimeInclusive = endTimeInclusive;
        return this;
    }

    /**
     * Gets the flag to indicate whether to get non-missing value before the starting time for the TimeSeriesReturned
     * @return the flag to indicate whether to get non-missing value before the starting time for the TimeSeriesReturned
     */
    public boolean getPrevious() {
        return getPrevious;
    }

    /**
     * Sets the flag to indicate whether to get a non-missing value before the starting time for the TimeSeriesReturned
     * @param getPrevious the flag to indicate whether to get a non-missing value before the starting time for the
     *                     TimeSeriesReturned
     * @return the TimeSeriesRetrieveSpec with getPrevious set
     */
    public TimeSeriesRetrieveSpec getPrevious(boolean getPrevious) {
        this.getPrevious = getPrevious;
        return this;
    }

    /**
     * Gets the flag to indicate whether to get a non-missing value after the ending time for the TimeSeriesReturned
     * @return the flag to indicate whether to get a non-missing value after the ending time for the TimeSeriesReturned
     */
    public boolean getNext() {
        return getNext;
    }

    /**
     * Sets the flag to indicate whether to get a non-missing value after the ending time for the TimeSeriesReturned
     * @param getNext the flag to indicate whether to get a non-missing value after the ending time for the
     *                TimeSeriesReturned
     * @return the TimeSeriesRetrieveSpec with getNext set
     */
    public TimeSeriesRetrieveSpec getNext(boolean getNext) {
        this.getNext = getNext;
        return this;
    }

    /**
     * Gets the version time in string format.
     * The version time is the time (in YYYY-mm-dd HH:MM:SS format) that the data versions were published
     * Only data with versions before the Version Time should be returned
     * @return the version time in string format
     */
    public String versionTime() {
        return versionTime.dateAndTime(104);
    }

    /**
     * Sets the version time in string format. Returned data with versions before the version time.
     * The version time is the time (in YYYY-mm-dd HH:MM:SS format) that the data versions were published
     * @param versionTime only data with versions before the supplied versionTime should be returned
     * @return the TimeSeriesRetrieveSpec with versionTime set
     */
    public TimeSeriesRetrieveSpec versionTime(String versionTime) {
        this.versionTime.set(versionTime);
        // Refreshes or clears the cached version Timestamp immediately.
        setVersionTimeInfo();
        return this;
    }

    /**
     * Gets the version time in Timestamp format.
     * The version time is the time (in Timestamp format) that the data versions were published.
     * A null value should be interpreted as not supplied. That is, not intitialized.
     * @return the versionTime value in Timestamp format
     */
    public Timestamp versionTimestamp() {
        return versionTimestamp;
    }

    /**
     * Gets the flag to indicate whether to return all time series versions or only the last. Default value is true.
     * Returning all versions may require breaking the data on the time axis, and thus may represent the returned data
     * in more than one array. In such a case, values for times that otherwise overlap will be given in the order of the
     * version time with the oldest version first.
     * @return the flag to indicate whether to return all time series versions or only the latest
     */
    public boolean maxVersion() {
        return maxVersion;
    }

    /**
     * Sets the flag to indicate whether to return all time series versions or only the last. Default value is true.
     * Returning all versions may require breaking the data on the time axis, and thus may represent the returned data
     * in more than one array. In such a case, values for times that otherwise overlap will be given in the order of the
     * version time with the oldest version first.
     * @param maxVersion the flag to indicate whether to return all time series versions or only the last
     * @return the TimeSeriesRetrieveSpec with maxVersion set
     */
    public TimeSeriesRetrieveSpec maxVersion(boolean maxVersion) {
        this.maxVersion = maxVersion;
        return this;
    }


}
