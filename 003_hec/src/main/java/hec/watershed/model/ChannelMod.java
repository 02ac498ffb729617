package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldLine;
import hec.map.WorldLineHolder;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;

/** A channel modification project in a watershed.
 */

public class ChannelMod
	   extends Project
	   implements Serializable, AsciiSerializable,
	              ComputationPointHolder, WorldLineHolder {

	static final long serialVersionUID = 7454408268313094748L;

	/** The menu name for this channel modification. */
    public static final String MENU_NAME = "Channel Modification";
    
    //reference to the start stream element
    private int _startStreamElementIndex;
    
    //reference to the end stream element
    private int _endStreamElementIndex;
    
    //Station of the upstream end of the channel modification along the _startStream
    private double _startStation;
    
    //Station of the down end of the channel modification along the _endStream
    private double _endStation;

    //my upstream computation point
    private long _upstreamCompPtId = -1;

    //my downstream computation point
    private long _downstreamCompPtId = -1;
    
    //the upstream computation point
    private transient ComputationPoint upstreamPoint;
    
    //the downstream computation point
    private transient ComputationPoint downstreamPoint;
    
    //geometry for the channel mod line
    transient WorldLine line = new WorldLine();
    
    /** Creates a new instance of ChannelMod.
     */
    public ChannelMod() {
        super();
    }

    //The starting stream element index for this channel modification
    public int getStartStreamElementIndex() { return _startStreamElementIndex; }
//The end stream element index for this channel modification
    public int getEndStreamElementIndex() { return _endStreamElementIndex; }
//The starting station for this channel modification
    public double getStartStation() { return _startStation; }
//The end station for this channel modification
    public double getEndStation() { return _endStation; }
//Set the starting stream element index for this channel modification
    public void setStartStreamElementIndex(int startStreamElementIndex){
        _startStreamElementIndex = startStreamElementIndex;
    }
//Set the end stream element index for this channel modification 
    public void setEndStreamElementIndex(int endStreamElementIndex){
        _endStreamElementIndex = endStreamElementIndex;
    }
//Set the starting station for this channel modification location
    public void setStartStation(double startStation){
        _startStation = startStation;
        setModified(true);
    }
//Set the end station for this channel modification location
    public void setEndStation(double endStation){
        _endStation = endStation;
        setModified(true);
    }

    /** Get the channel modification line (if any). */
    public WorldLine getLine() {
        return line;
    }
    
    /** Set the channel modification line. */
    public void setLine(WorldLine line) {
        this.line = line;
    }

    /** Get user displayed type.
     * @return User displayed type.
     */
    public String getUserDisplayedType(){ return "Channel Mod" ; }

    /** Get the channel modification label.
     * @return The name of the channel modification.
     */
    public String getLabelName() { return MENU_NAME; }


    /** Remove myself from my computation point.
     */
    public void removeFromComputationPoint() {

        // Clears the upstream link before the downstream one; each call returns early when its
        // point cannot be resolved, so a channel modification with only one point linked is
        // handled.
        removeFromComputationPoint(true);
        removeFromComputationPoint(false);

    }

    /** Remove myself from the upstream computation
     * point or the downstream computation point.
     * 
     * @param isUpstream Which one to remove myself from.
     */
	public void removeFromComputationPoint(boolean isUpstream) {
        // Resolving first goes through the cached point and, on a cache miss, loads it by id from
        // the data list, so an unresolved id still reaches removeProject.
        ComputationPoint cp = getComputationPoint(isUpstream);
        if (cp == null) {
            return;
        }
        try {
            // The cached point and the id are reset only after removeProject returns; if it
            // throws, both links stay intact so the state still matches the computation point.
            cp.removeProject(this);
            if (isUpstream) {
                upstreamPoint = null;
                _upstreamCompPtId = -1;
            } else {
                downstreamPoint = null;
                _downstreamCompPtId = -1;
            }
        } catch (IllegalArgumentException iae) {
            //would like to log this exception
            throw iae;
        }
    }

    /** Get the computation point for this channel modification.
     * @param isUpstream Which computation point, upstream or downstream?
     * @return The computation point.
     */
	public ComputationPoint getComputationPoint(boolean isUpstream) {
        // The point is looked up lazily and cached in a transient field, because the object
        // reference is not serialized and only the id survives a save and reload.
        if (isUpstream) {
	        if (upstreamPoint == null) {
	            try {
	            // An id of -1 means no point is linked; the result then stays null and every later
	            // call repeats this check until an id is set.
	            if (_upstreamCompPtId != -1){
	                upstreamPoint =
                        (ComputationPoint) getDataList().findObjectById(
	                        _upstreamCompPtId,
	                        "hec.watershed.model.ComputationPoint");
	            }
	            } catch (IllegalArgumentException iae) {
	                //would like to log error here
	                throw iae;
	            }
	        }
            return upstreamPoint;
        }
        // Same lazy lookup as the upstream branch, kept separately because the two ends are
        // independent links.
        if (downstreamPoint == null) {
            try {
            if (_downstreamCompPtId != -1) {
                downstreamPoint =
                    (ComputationPoint) getDataList().findObjectById(
                    _downstreamCompPtId,
                    "hec.watershed.model.ComputationPoint");
            }
            } catch (IllegalArgumentException iae) {
                //would like to log the error here
                throw iae;
            }
        }
        return downstreamPoint;
    }

    /** Does nothing for a channel modification.
     */
    public void updateComputationPoint() {
    }

    /** Does nothing for a channel modification: it is placed by its stations along the
     * stream, not at its computation points.
     */
    public void computationPointMoved(ComputationPoint point) {
    }

    /** Whether an upstream or downstream computation point is linked. */
    public boolean hasComputationPoint() {
        return getComputationPoint(true) != null || getComputationPoint(false) != null;
    }
    
    /** Load any data needed for this channel modification. Must be called before
     * any use of the data.
     * @return True if the data was loaded, false if the data was not loaded.
     */
    public boolean loadData() {

        try {
            // Reloads only when never loaded or when marked out of date, so repeated calls cost
            // nothing.
            if (!_loaded || _outOfDateData) {
                Object o = _dataList.loadObject(this);
                if (o instanceof ChannelMod) {
                    // A load result of another type is ignored and the current field values are
                    // kept.
                    copyInto((ChannelMod)o);
                }
                if (super.loadData()) {
                    // _loaded becomes true only if the superclass load also succeeds, but the
                    // modified flag is cleared either way, because the values just came from
                    // storage.
                    _loaded = true;
                }
                setModified(false);
            }
        } catch (IllegalArgumentException iae) {
            //would like to log this exception
            throw iae;
        }

        return _loaded;
    }

    /** Copies the incoming ChannelMod object into this one.
     * If the object, "o", is null, nothing is copied.
     * @param o The incoming ChannelMod object.
    */
    public void copyInto(ChannelMod o) {

        try {
            if (o == null) {
                return;
            }
        } catch (IllegalArgumentException iae) {
            //would like to log this exception
            throw iae;
        }

        // Superclass fields are copied first, then the fields of this class. The transient cached
        // points are cleared and the line is not copied, so the cached points resolve again from
        // the new ids on next access.
        super.copyInto(o);

        _startStreamElementIndex = o._startStreamElementIndex;
        _endStreamElementIndex = o._endStreamElementIndex;
        _startStation = o._startStation;
        _endStation = o._endStation;
        _upstreamCompPtId = o._upstreamCompPtId;
        _downstreamCompPtId = o._downstreamCompPtId;
        upstreamPoint = null;
        downstreamPoint = null;
    }


    /** Gets the object reference of the given field in this object.
     * The field must belong to the class returned by getClass() or
     * one of the super classes.
     * @param f The Field to fetch the value for.
     * @return The object value of the field.
     */
    public Object getFieldObject(Field f) {

        try {
            return f.get(this);
        } catch (IllegalAccessException iae) {
            // When reflection cannot reach the field from this class, the superclass is asked,
            // because its private fields are only accessible there.
            return super.getFieldObject(f);
        }
    }

    /** Sets the object reference of the given field in this object.
     * The field must belong to the class returned by getClass() or
     * one of the super classes.
     * @param f The Field to set the value for.
     * @param o The new Field value.
     * @return True if the field was set.
     */
    public boolean setFieldObject(Field f, Object o) {

        try {
            f.set(this, o);
            return true;
        } catch (IllegalAccessException iae) {
            // An IllegalArgumentException, such as a value of the wrong type or a field declared
            // on a superclass, is also handed to the superclass rather than reported as a failure.
            return super.setFieldObject(f, o);
        } catch (IllegalArgumentException iae) {
            return super.setFieldObject(f, o);
        }
    }

    /**
     * There is only one line, so the index is ignored and every index gives the same line.
     */
    public WorldLine getLine(int lineIndex) {
        return getLine();
    }

    public Color getLineColor(int lineIndex) {
        return Color.CYAN;
    }

    public int getLineCount() {
        return 1;
    }

    public String getLineDescription(int lineIndex) {
        return getDescription();
    }

    public String getLineName(int lineIndex) {
        return getName();
    }

    public int getStreamIndex() {
        // The stream reference held for the whole modification is the start element; the end
        // element index is not reachable through this interface.
        return getStartStreamElementIndex();
    }

    public void setStreamIndex(int streamIndex) {
        setStartStreamElementIndex(streamIndex);
    }

}
