/*
 * Records a run's name, last compute time, data-available flag and index, and converts them to and
 * from a colon-separated string. toString writes name:time:flag:index, and the String constructor
 * reads back one to four tokens in that order. A round trip keeps every field when the name is
 * non-empty and contains no colon. The value constructors chain, each adding one field to the
 * shorter form.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * SimRunInfo is an object that contains info about a run's computation or existance in the simulation. The name, the
 * time of last computation, and whether data is available are indicated.
 * 
 *
 */
public class SimRunInfo implements Serializable, AsciiSerializable {

    String _name;

    /**
     * Stays -1 unless a four-token string or the four-argument constructor sets it.
     */
    int _index = -1;

    long _lastComputeTime;

    /**
     * Defaults to true, so the one-, two- and three-token forms and the two-argument constructor
     * all report data as available.
     */
    boolean _dataAvailable = true;

    /** Create a new SimRunInfo */
    public SimRunInfo() {
        _name = "";
        _lastComputeTime = 0;
    }

    public SimRunInfo(String str) {
        // StringTokenizer drops empty tokens, so "a::true" yields two tokens, and "true" is then
        // read as the time.
        StringTokenizer st = new StringTokenizer(str, ":");
        try {
        // For example, "run1:1000:false:2" gives name run1, time 1000, flag false and index 2. Any
        // flag text other than a case-insensitive "true" reads as false.
        switch (st.countTokens()) {
            case 4:
                setName(st.nextToken());
                setLastComputeTime(RMAIO.parseLong(st.nextToken()));
                setDataAvailable(Boolean.valueOf(st.nextToken()).booleanValue());
                setIndex(RMAIO.parseInt(st.nextToken()));
                break;
            case 3:
                setName(st.nextToken());
                setLastComputeTime(RMAIO.parseLong(st.nextToken()));
                setDataAvailable(Boolean.valueOf(st.nextToken()).booleanValue());
                break;
            case 2:
                setName(st.nextToken());
                setLastComputeTime(RMAIO.parseLong(st.nextToken()));
                break;
            case 1:
                setName(st.nextToken());
                setLastComputeTime(0L);
                break;
            default:

                // Zero or more than four tokens leaves the defaults: a null name, time 0, data
                // available and index -1.
                break;
        }
        }catch(IllegalArgumentException e)
        {
            throw e;
        }
    }

    public SimRunInfo(String name, long lastComputeTime, boolean dataAvailable, int index) {
        this(name, lastComputeTime, dataAvailable);
        _index = index;
    }

    public SimRunInfo(String name, long lastComputeTime, boolean dataAvailable) {
        this(name, lastComputeTime);
        _dataAvailable = dataAvailable;
    }

    /**
     * This form leaves the flag true and the index at -1.
     */
    public SimRunInfo(String name, long lastComputeTime) {
        _name = name;
        _lastComputeTime = lastComputeTime;
    }

    public String getName() {
        return _name;
    }

    public long getLastComputeTime() {
        return _lastComputeTime;
    }

    public boolean getDataAvailable() {
        return _dataAvailable;
    }

    public int getIndex() {
        return _index;
    }

    public void setName(String str) {
        _name = str;
    }

    public void setLastComputeTime(long time) {
        _lastComputeTime = time;
    }

    public void setDataAvailable(boolean val) {
        _dataAvailable = val;
    }

    public void setIndex(int index) {
        _index = index;
    }

    /**
     * Override to return the object as a string
     * 
     * @return object as a String
     */
    public String toString() {
        // The field order matches what the four-token parse expects.
        return getName() + ":" + getLastComputeTime() + ":" + _dataAvailable + ":" + _index;
    }

    public Object getFieldObject(Field f) {
        Object obj;
        try {
            obj = f.get(this);
        } catch (IllegalAccessException ex) {
            // Unlike the other field accessors, a refused read gives null with no superclass
            // fallback.
            obj = null;
        }
        return obj;
    }

    public boolean setFieldObject(Field f, Object v) {
        boolean status;
        try {
            f.set(this, v);
            status = true;
        } catch (IllegalAccessException iex) {
            // Both a refused access and a value of the wrong type report false.
            status = false;
        } catch (java.lang.IllegalArgumentException aex) {
            status = false;
        }

        return status;
    }
}
