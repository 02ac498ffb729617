package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.model.StreamReferenceHolder;

import java.lang.reflect.Field;

/**
 * This is the data that lets us identify a stream segment.
*/
public class StreamSegmentIdentifier implements AsciiSerializable, StreamReferenceHolder
{
    static final long serialVersionUID = -3391002080439948525L; 

    /**
     * the name of the stream this is for
     */    
    public String streamName;
    
    /**
     * the stream id
     */
    public int streamId = Integer.MIN_VALUE;

    /**
     * the starting stream station
     */    
    public double startStation = Double.NEGATIVE_INFINITY;
    
    /**
     * the ending station
     */    
    public double endStation = Double.NEGATIVE_INFINITY;
    
    public StreamSegmentIdentifier() {}
    
    /**
     * the stations are stored so that startStation is the smaller one.
     */    
    public StreamSegmentIdentifier(String name, int id, 
        double endStation, double startStation)
    {
        streamId = id;
        streamName = name;
        if(endStation > startStation)
        {
            this.startStation = startStation;
            this.endStation = endStation;
        }
        else
        {
            this.startStation = endStation;
            this.endStation = startStation;
        }
    }
    
    /**
     * see if we have an initilized cID and stations.
     * 
     * true if I am valid and should not be initialized from elsewhere.
     */
    public boolean isValid()
    {
        if(streamId == Integer.MIN_VALUE)
            return false;
        
        // The elevations are not checked, so a segment can be valid while its elevations are still
        // NEGATIVE_INFINITY.
        if(startStation == Double.NEGATIVE_INFINITY ||
           endStation == Double.NEGATIVE_INFINITY)
        {
            return false;
        }
        
        return true;
    }
    
    private double startElevation = Double.NEGATIVE_INFINITY;
    private double endElevation = Double.NEGATIVE_INFINITY;
    
    // implement StudyObject methods
    public Object getFieldObject(Field field)
    {
        try
        {
            // This class has no superclass fallback, so a field that cannot be reached gives null
            // and a failed set gives false.
            return field.get(this);
        }
        catch(IllegalAccessException iae)
        {
            // not in this class
        }
        
        return null;
    }

    public boolean setFieldObject(Field field, Object value)
    {
        try
        {
            field.set(this, value);
            
            return true;
        }
        catch(IllegalAccessException iae)
        {
            // not in this class
        }        
        catch(IllegalArgumentException iae)
        {
            // argument does not match the fields signature
        }
        
        return false;
    }
    
    //! @see hec.model.StreamReferenceHolder#getStreamIndex()
    public int getStreamIndex() { return streamId; }
    //! @see hec.model.StreamReferenceHolder#getStreamName()
    public String getStreamName() { return streamName; }
    //! @see hec.model.StreamReferenceHolder#setStreamIndex(int)
    public void setStreamIndex(int index) { this.streamId = index; }
    //! @see hec.model.StreamReferenceHolder#setStreamName(java.lang.String)
    public void setStreamName(String name) { this.streamName = name; }

    /**
     * sometimes we don't know the elevation,
     * we just want to pass something else's in
     * @param l the last end elevation we have
     */    
    public void setEndElevation(double l)
    {
        endElevation = l;
    }
    
    /**
     * get the end elevation of this reference
     * @return the end elevation in the externally set z units
     */    
    public double getEndElevation(){ return endElevation; }
    
    /**
     * sometimes we don't know the elevation,
     * we just want to pass something else's in
     * @param l the first start elevation we have
     */    
    public void setStartElevation(double l){ startElevation = l; }
    
    /**
     * get the start elevation of this reference
     * @return the start elevation in the externally set z units
     */    
    public double getStartElevation(){ return startElevation; }
    
};
