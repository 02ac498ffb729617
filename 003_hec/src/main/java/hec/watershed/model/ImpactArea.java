package hec.watershed.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.WorldRegionHolder;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.AbstractDataObject;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamElement;
import hec.model.StreamReferenceHolder;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import rma.text.ColorFormatter;

/**
   * Defines a portion of the study area where there are consequences from a flood event occuring on the stream reach.
   *
   */
public class ImpactArea extends AbstractDataObject implements Serializable, AsciiSerializable, StudyRegion, ComputationPointHolder, WorldRegionHolder, StreamReferenceHolder {
    static final long serialVersionUID = 4962274980471828630L;

    static public final String MENU_NAME = "Impact Area";

    // bank constants
    static public final int NO_BANKS = 0;
    static public final int LEFT_BANK = 1;
    static public final int RIGHT_BANK = 2;
    static public final int BOTH_BANKS = 3;

    static public final String NO_BANKS_STRING = "No Banks";
    static public final String LEFT_BANK_STRING = "Left";
    static public final String RIGHT_BANK_STRING = "Right";
    static public final String BOTH_BANKS_STRING = "Both";

    static final String AUTO_STREAM = "{Impact Area} Stream";
    static final String AUTO_STREAM_BANK = "{Impact Area}Impact Area Stream Bank";
    static final String AUTO_STREAM_STATION = "{Impact Area}Index Stream Station";
    static final String AUTO_BEGIN_STATION = "{Impact Area}Index Upstream Station";
    static final String AUTO_END_STATION = "{Impact Area}Index Downstream Station";

    static final String GENERATE_COMP_PT = "{Impact Area}Generate Computation Point";

    public static int getBankConstant(String bankString) throws IllegalArgumentException {
        try {
        // Matching ignores case. Any unrecognized string maps to NO_BANKS, and a null string
        // throws.
        if (bankString.equalsIgnoreCase(LEFT_BANK_STRING))
            return LEFT_BANK;
        if (bankString.equalsIgnoreCase(RIGHT_BANK_STRING))
            return RIGHT_BANK;
        if (bankString.equalsIgnoreCase(BOTH_BANKS_STRING))
            return BOTH_BANKS;
        return NO_BANKS;
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    public static String getBankConstant(int bankFlag) throws IllegalArgumentException {
        try {
        // Any value other than the three bank constants, including the initial Integer.MIN_VALUE,
        // maps to NO_BANKS_STRING.
        switch (bankFlag) {
        case LEFT_BANK:
            return LEFT_BANK_STRING;
        case RIGHT_BANK:
            return RIGHT_BANK_STRING;
        case BOTH_BANKS:
            return BOTH_BANKS_STRING;
        }
        return NO_BANKS_STRING;
        } catch (IllegalArgumentException iae) { throw iae; }
    }

    /**
     * Integer.MIN_VALUE and negative infinity mark fields that are not yet computed or assigned.
     */
    private int _streamId = Integer.MIN_VALUE;
    private String _streamName;

    private int _bank = Integer.MIN_VALUE;
    private double _indexStation = Double.NEGATIVE_INFINITY;
    private double _beginStation = Double.NEGATIVE_INFINITY;
    private double _endStation = Double.NEGATIVE_INFINITY;
    private double _northing = Double.NEGATIVE_INFINITY, _easting = Double.NEGATIVE_INFINITY;
    private WorldPt _referencePt = new WorldPt();
    private WorldPt _labelPositionPt = new WorldPt();
    private WorldRegion _region = new WorldRegion();
    private String _color = "green";

    private boolean _genCompPt = false;
    private long _compPtId = -1;
    private transient ComputationPoint computationPoint;

    private int _labelPosition = 0;

    private boolean _autoStream = true;
    private boolean _autoBank = true;
    private boolean _autoIndexStation = true;
    private boolean _autoReferencePt = true;
    private boolean _autoBeginStation = true;
    private boolean _autoEndStation = true;
    private boolean _autoLabelPosition = true;

    public ImpactArea() {

        applyDefaults();
    }
    private void applyDefaults() {
        WatershedDefaults def = WatershedDefaults.getDefaults();
      try {
        // Without a defaults store, the field initializers stay in effect. The auto reference
        // point and label position flags are never read from the defaults.
        if (def != null) {
            _autoStream = ((Boolean) def.getDefaultValue(AUTO_STREAM)).booleanValue();
            _autoBank = ((Boolean) def.getDefaultValue(AUTO_STREAM_BANK)).booleanValue();
            _autoIndexStation = ((Boolean) def.getDefaultValue(AUTO_STREAM_STATION)).booleanValue();
            _autoBeginStation = ((Boolean) def.getDefaultValue(AUTO_BEGIN_STATION)).booleanValue();
            _autoEndStation = ((Boolean) def.getDefaultValue(AUTO_END_STATION)).booleanValue();
            _genCompPt = ((Boolean) def.getDefaultValue(GENERATE_COMP_PT)).booleanValue();
        }
      } catch (IllegalArgumentException iae) { throw iae; }
    }
  public static Hashtable getDefaults() {
    Hashtable defaults = new Hashtable();
    defaults.put(AUTO_STREAM_STATION, new Boolean(true));
    defaults.put(AUTO_BEGIN_STATION, new Boolean(true));
    defaults.put(AUTO_END_STATION, new Boolean(true));
    defaults.put(AUTO_STREAM, new Boolean(true));
    defaults.put(GENERATE_COMP_PT, new Boolean(false));
    defaults.put(AUTO_STREAM_BANK, new Boolean(true));

    return defaults;
  }

    private StreamElement findStreamElement() {

        StreamAlignmentIfc align = getStreamAlignment();
        if (align == null) return null;
        Vector v = align.getElementVector();
        if (v == null || v.size() == 0) return null;
        StreamElement se = null;
        // This is a linear scan that returns the first element whose index equals _streamId. Null
        // entries are skipped, and if nothing matches the result is null.
        for (int i=0; i<v.size(); i++) {
            try {
            se = (StreamElement) v.elementAt(i);
            if (se != null) {
                if (se.getIndex() == _streamId) return se;
            }
            } catch (IllegalArgumentException iae) { throw iae; }
        }

        return null;
    }
    private double[] computeStations() {
        // Index 0 holds the reference point's station, index 1 the begin station and index 2 the
        // end station. All three stay negative infinity when no stream element matches _streamId.
        double[] ret = new double[3];
        Arrays.fill(ret, Double.NEGATIVE_INFINITY);
        StreamElement se = findStreamElement();
        if (se == null) return ret;
        ret[0] = se.getStationByLocation(getReferencePt());
        double minStat = Double.POSITIVE_INFINITY;
        double maxStat = Double.NEGATIVE_INFINITY;
        WorldRegion wr = getRegion();
        for (int i=0; i<wr.pts.size(); i++) {
            double sta = se.getStationByLocation((WorldPt) wr.pts.elementAt(i));
            if (sta < minStat) minStat = sta;
            if (sta > maxStat) maxStat = sta;
        }
        ret[1] = minStat;
        ret[2] = maxStat;

        return ret;
    }
    /**
       * perform any updates regarding this object and save it
       *
       */
    public boolean save() {
        // Derived fields are refreshed before the superclass persists the object, so the saved
        // stations, bank and stream id match the region.
        updateWorldRegionDependentFields();
        super.save();
        return true;
    }
    /**
       * perform any updates regarding this object and set this object as modified
       *
       */
    public void setModified(boolean mod) {
        if (getIgnoreModifiedEvents())
            return;
        try {
        if (mod) {
            // The region is invalidated before the derived fields are recomputed, so that they are
            // derived from its current points. This whole step is skipped while modified events
            // are ignored, for example during loadData.
            if (_region != null) _region.invalidate();
            updateWorldRegionDependentFields();
        }
        } catch (IllegalArgumentException iae) { throw iae; }

        super.setModified(mod);
    }
    private void notifyChanged() {
        notifyObservers();
    }
    private void updateReferencePt() {
        try {
        if (!_autoReferencePt) return;
        for (int i=0; i<_region.pts.size(); i++) {
            WorldPt wp = (WorldPt) _region.pts.elementAt(i);
            if (wp == null) continue;
            // The first point overwrites whatever _referencePt held, and later points are summed
            // into it. A null first point leaves the old value in place, so the sum then includes
            // stale coordinates.
            if (i == 0) _referencePt.init(wp);
            else {
                _referencePt.e += wp.e;
                _referencePt.n += wp.n;
            }
        }
        // The divisor counts null entries too, so nulls pull the average toward zero. For points
        // (0,0), (10,0) and (20,30) the reference point becomes (10,10). A single point is used as
        // it is, and an empty region leaves _referencePt unchanged.
        double div = _region.pts.size();
        if (div > 1) {
            _referencePt.e /= div;
            _referencePt.n /= div;
        }
        } catch (IllegalArgumentException iae) { throw iae; }

    }
    private void updateStations() {
        try {
        // If all three auto flags are off, this returns early and skips the stream lookup. Each
        // station is then overwritten and a property change is fired only for the flags that are
        // on.
        if (!_autoIndexStation && !_autoBeginStation && !_autoEndStation) return;
        double[] sta = computeStations();
        if (_autoIndexStation) {
            double oldd = _indexStation;
            _indexStation = sta[0];
            _propertyChangeSupport.firePropertyChange("indexStation", new Double(oldd), new Double(_indexStation));
        }
        if (_autoBeginStation) {
            double oldd = _beginStation;
            _beginStation = sta[1];
            _propertyChangeSupport.firePropertyChange("beginStation", new Double(oldd), new Double(_beginStation));
        }
        if (_autoEndStation) {
            double oldd = _endStation;
            _endStation = sta[2];
            _propertyChangeSupport.firePropertyChange("endStation", new Double(oldd), new Double(_endStation));
        }
        } catch (IllegalArgumentException iae) { throw iae; }

    }
    private void updateLabelPosition() {
        try {
        if (!_autoLabelPosition) return;
        _labelPositionPt.init(_referencePt);
        } catch (IllegalArgumentException iae) { throw iae; }
    }

    private void syncComputationPointStation() {
        try {
        updateComputationPoint();
        // updateComputationPoint may clear _compPtId. It only syncs the station when a point is
        // still attached.
        if (_compPtId != -1)
            computationPoint.setStreamStation(_indexStation);
        } catch (IllegalArgumentException iae) { throw iae; }

    }
    private void updateBank() {
        try {
        if (!_autoBank) return;
        StreamElement se = findStreamElement();
        if (se == null) return;
        // The sign of the distance from the stream line picks the side: positive means LEFT_BANK,
        // and zero or negative means RIGHT_BANK. BOTH_BANKS is never assigned automatically.
        double d = se.getLine().getNearestLocationSigned(getReferencePt(), new WorldPt());
        if (d > 0)
            _bank = LEFT_BANK;
        else
            _bank = RIGHT_BANK;
        } catch (IllegalArgumentException iae) { throw iae; }

    }

    private StreamAlignmentIfc getStreamAlignment() {
        try {
        if (_dataList == null) return null;
        StudyContainer cdl = (StudyContainer) _dataList.getCommonDataListContainer().getCommonDataList("hec.watershed.model.Study");
        if (cdl == null) return null;
        return cdl.getOpenStudy().getAlignment();
        } catch (IllegalArgumentException iae) { throw iae; }

    }
    private void updateStreamId() {
        try {
        if (!_autoStream) return;
        StreamAlignmentIfc align = getStreamAlignment();
        if (align == null) return;
        StreamElement se = align.findNearestReach(getReferencePt(), new WorldPt());
        if (se != null)
            _streamId = se.getIndex();
        } catch (IllegalArgumentException iae) { throw iae; }

    }
    /**
       * update all dependent fields
       *
       */
    public void updateWorldRegionDependentFields() {
        // The reference point is recomputed from the region first because every derived field is
        // measured from it.
        updateReferencePt();
        updateDerivedFields();
    }
    private void updateDerivedFields() {
        // The order matters here. The stream id must be resolved first because the bank and the
        // stations look up the stream element by _streamId. The label position copies the
        // reference point, so the reference point must already be current.
        updateStreamId();
        updateBank();
        updateLabelPosition();
        updateStations();
    }

    /**
       * Sets the stream id. <p>
       * Only works if autoStream is false; else returns false.
       * @param streamId the stream id to assign
       * @return boolean, true if the stream id reference was assigned, false else.
       */
    public boolean setStreamId(int streamId) {
        try {
        if (_autoStream) return false;
        _streamId = streamId;
        return true;
        } catch (IllegalArgumentException iae) { throw iae; }

    }
    /**
       * Sets the bank identifier. <p>
       * Only works if autoBank is false; else returns false.
       * @param bank the bank flag to assign
       * @return boolean, true if the bank reference was assigned, false else.
       */
    public boolean setBank(int bank) {
        try {
        // Only LEFT_BANK, RIGHT_BANK and BOTH_BANKS are accepted. NO_BANKS and any other value
        // return false before the auto flag is checked.
        switch (bank) {
        case LEFT_BANK:
        case RIGHT_BANK:
        case BOTH_BANKS:
            break;
        default:
            return false;
        }

        if (_autoBank) return false;
        _bank = bank;
        return true;
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    /**
       * Sets the bank identifier. <p>
       * Only works if autoBank is false; else returns false.
       * @param bank "left", "right" or "both"
       * @return boolean, true if the bank reference was assigned, false else.
       */
    public boolean setBankString(String bank) {
        try {
        if (_autoBank) return false;
        // Matching ignores case. An unknown string returns false and leaves _bank unchanged, and a
        // null string throws.
        if (bank.equalsIgnoreCase("left")) _bank = LEFT_BANK;
        else if (bank.equalsIgnoreCase("right")) _bank = RIGHT_BANK;
        else if (bank.equalsIgnoreCase("both")) _bank = BOTH_BANKS;
        else return false;
        return true;
        } catch (IllegalArgumentException iae) { throw iae; }

    }

    /**
       * Removes the Impact Area from it's computation point
       *
       */
    public void removeFromComputationPoint() {
        ComputationPoint cp = getComputationPoint();
        try {
        if (cp != null) {
            cp.removeProject(this);
            // Both the cached reference and the id are cleared together, so that
            // hasComputationPoint and the lazy lookup agree.
            computationPoint   = null;
            _compPtId = -1;
        }
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    /**
       * Returns the computation point, looking it up by its id if needed
       *
       */
    public ComputationPoint getComputationPoint() {
        try {
        // The transient reference is lost on deserialization. It is rebuilt lazily from the
        // persisted _compPtId, and -1 means no point is attached.
        if ((computationPoint == null) && (_compPtId != -1))  {
            computationPoint = (ComputationPoint) getDataList().findObjectById(_compPtId, "hec.watershed.model.ComputationPoint");
        }
        return computationPoint;
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    /**
       * Updates the generated computation point.
       * <p>Flag of generating a computation point must be set true for this method to work.
       *
       */
    public void updateComputationPoint() {
        // _dataList must be non-null here. The method returns early when no computation point list
        // exists.
        ComputationPointContainer ccl = (ComputationPointContainer) _dataList.getCommonDataListContainer().getCommonDataList("hec.watershed.model.ComputationPoint");
        if (ccl == null) return;
        try {
        // When generation is off, any existing link to a computation point is dropped rather than
        // kept.
        if (!_genCompPt) {
            removeFromComputationPoint();
            return;
        }
        } catch (IllegalArgumentException iae) { throw iae; }

        // This looks for an existing computation point on the same stream within 5.0 station units
        // of the index station. If that point is already ours, nothing changes. Otherwise we
        // detach from the old point and join the found one.
        ComputationPoint cp = ccl.getComputationPointAt(_streamId, _indexStation, 5.0);
        if (cp != null) {
            // matching comp pt near us
            try {
            if(cp.getId()  == _compPtId) return;
            removeFromComputationPoint();
            cp.addProject(this);
            } catch (IllegalArgumentException iaex) { throw iaex; }
        }
        else {
            // we need to make a new one
            // but first, detach from our current comp pt if we had one
            removeFromComputationPoint();

            // if we get here, then there is no matching comp pt, so we need to create a new one.
            cp = (ComputationPoint) ccl.newDataObject("CP", "Computation Point for Impact Area "+getName());
            cp.setAutoGenerated(true);
            cp.setStreamId(_streamId);
            cp.setStreamStation(_indexStation);
            WorldPt pt = new WorldPt(ccl.getLocationForComputationPoint(cp));
            cp.setReferencePt(pt);
            cp.setSnapToStream(true);
            ((CommonDataList) ccl).addNewObject(cp);
            cp.addProject(this);
            // The id is appended to the name only after addNewObject, which is what assigns the
            // id.
            cp.setName(cp.getName()+cp.getId());
        }
        // Both branches end here, so a reused point also gets the current index station and is
        // then saved.
        cp.setStreamStation(_indexStation);
        cp.save();
        computationPoint = cp;
        _compPtId = cp.getId();
    }

    /**
       * The coordinates of the label
       *
       */
    public WorldPt getLabelPositionPoint() {
        try {
        // The label point is filled lazily from the reference point the first time it is read
        // while still invalid.
        if (!_labelPositionPt.isValid())
            updateLabelPosition();
        } catch (IllegalArgumentException iae) { throw iae; }

        return _labelPositionPt;
    }
    /**
       * Sets the position of the label
       *
       */
    public void setLabelPosition(int position) {
        _labelPosition = position;
    }
    /**
       * returns the position of the label
       *
       */
    public int getLabelPosition() {
        return _labelPosition;
    }
    /**
       * Sets the projected northing coordinate
       *
       */
    public void setNorthing(double northing) {
        _northing = northing;
    }
    /**
       * Sets the projected easting coordinate
       *
       */
    public void setEasting(double easting) {
        _easting = easting;
    }
    /**
       * Gets the projected northing coordinate
       *
       */
    public double getNorthing() {
        return _northing;
    }
    /**
       * Gets the projected easting coordinate
       *
       */
    public double getEasting() {
        return _easting;
    }
    public void setColor(Color color) {
        _color = ColorFormatter.nameForColor(color);
    }
    /**
       * returns the color of the impact area
       *
       */
    public Color getColor() {
        return ColorFormatter.colorForName(_color);
    }

    /**
       * Sets the index station.<p>
       * Only works when autoIndexStation=false, else returns false;
       *
       */
    public boolean setIndexStation(double station) {
        try {
        if (_autoIndexStation) return false;
        double d = _indexStation;
        _indexStation = station;
        _propertyChangeSupport.firePropertyChange("indexStation", new Double(d), new Double(_indexStation));
        return true;
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    /**
       * Sets the begin station.<p>
       * Only works when autoBeginStation=false, else returns false;
       *
       */
    public boolean setBeginStation(double station) {
        try {
        if (_autoBeginStation) return false;
        double d = _beginStation;
        _beginStation = station;
        _propertyChangeSupport.firePropertyChange("beginStation", new Double(d), new Double(_beginStation));
        return true;
        } catch (IllegalArgumentException iae) {
        throw iae; }
    }
    /**
       * Sets the end station.<p>
       * Only works when autoEndStation=false, else returns false;
       *
       */
    public boolean setEndStation(double station) {
        try {
        if (_autoEndStation) return false;
        double d = _endStation;
        _endStation = station;
        _propertyChangeSupport.firePropertyChange("endStation", new Double(d), new Double(_endStation));
        return true;
        } catch (IllegalArgumentException iae) { throw iae; }
    }

    /**
       * Returns the stream id of this study region.
       *
       */
    public int getStreamId() {
        return _streamId;
    }
    /**
       * Returns the bank description
       *
       */
    public String getBankString() {
        try {
        switch (_bank) {
        case LEFT_BANK:
            return LEFT_BANK_STRING;
        case RIGHT_BANK:
            return RIGHT_BANK_STRING;
        case BOTH_BANKS:
            return BOTH_BANKS_STRING;
        }
        // An unset or unknown bank yields an empty string here, unlike the static getBankConstant,
        // which returns NO_BANKS_STRING.
        return "";
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    /**
       * Returns the bank as an integer descriptor
       *
       */
    public int getBank() {
        return _bank;
    }
    /**
       * Returns the index station
       *
       */
    public double getIndexStation() {
        return _indexStation;
    }
    /**
       * Returns the begin station
       *
       */
    public double getBeginStation() {
        return _beginStation;
    }
    /**
       * Returns the end station of this study region
       *
       */
    public double getEndStation() {
        return _endStation;
    }

    /**
       * Returns the region for this study region
       *
       */
    public WorldRegion getRegion() {
        return _region;
    }
    /**
       * Sets the region for this study region
       * @see hec.map.WorldRegion
       *
       */
    public void setRegion(WorldRegion wr) {
        WorldRegion old = _region;
        try {
        if (wr != null) {
            // The region is cloned, so later edits to the caller's region do not affect this
            // impact area.
            _region = (WorldRegion) wr.clone();
            // Dependent fields are not recomputed while modified events are ignored. The property
            // change still fires either way.
            if (!getIgnoreModifiedEvents()) updateWorldRegionDependentFields();
        } else
            _region = new WorldRegion();
        } catch (IllegalArgumentException iae) { throw iae; }
        _propertyChangeSupport.firePropertyChange("Region", old, _region);
    }

    /**
       * Sets the "reference point" of the study region detached from region<p>
       * Only works when autoReferencePt=false, else returns false
       *
       */
    public boolean setReferencePt(WorldPt pt) {
        try {
        if (_autoReferencePt) return false;
        // The caller's object is stored directly, not copied. Derived fields are recomputed from
        // it at once.
        _referencePt = pt;
        updateDerivedFields();
        return true;
        } catch (IllegalArgumentException iae) { throw iae; }


    }

    /**
       * Returns the "reference point" for the impact area, which by default is the average of the region's points
       *
       */
    public WorldPt getReferencePt() {
        try {
        if (_referencePt.isValid()) return _referencePt;
        // This falls back to a copy of the region's first point, so the region's vertex is never
        // shared. An invalid reference point with an empty region is returned as it is.
        if (_region.pts.size() > 0) _referencePt = (WorldPt) ((WorldPt) _region.pts.elementAt(0)).clone();
        } catch (IllegalArgumentException iae) { throw iae; }

        return _referencePt;
    }
    /** Returns true if the "reference point" is automatically computed
        */
    public boolean getAutoReferencePt() {
        return _autoReferencePt;
    }
    /** Sets auto "reference point" computation
        */
    public void setAutoReferencePt(boolean onoff) {
        _autoReferencePt = onoff;
    }
    /**
       * Set auto stream reference computation
       * @param onoff true indicates that a stream reference will be computed automatically (setStreamId will not work when true)
       *
       */
    public void setAutoStream(boolean onoff) {
        _autoStream = onoff;
    }
    /** Returns true if the label position is automatically computed
        */
    public boolean getAutoLabelPosition() {
        return _autoLabelPosition;
    }
    /** Returns true if the stream reference is automatically computed
        */
    public boolean getAutoStream() {
        return _autoStream;
    }
    /** Sets automatic computation of the label position
        */
    public void setAutoLabelPosition(boolean onoff) {
        _autoLabelPosition = onoff;
    }
    /**
       * Returns true if the "index station" will be automatically computed
       *
       */
    public boolean getAutoIndexStation() {
        return _autoIndexStation;
    }
    /**
       * Returns true for automatically generating a computation point
       *
       */
    public boolean getGenerateCompPt() {
        return _genCompPt;
    }
    /**
       * Returns true if the "begin station" will be automatically computed
       *
       */
    public boolean getAutoBeginStation() {
        return _autoBeginStation;
    }
    /**
       * Returns true if the "end station" will be automatically computed
       *
       */
    public boolean getAutoEndStation() {
        return _autoEndStation;
    }

    /** Set this object with index station point automatically computed
        */
    public void setAutoIndexStation(boolean onoff) {
        _autoIndexStation = onoff;
    }
    /**
       * A way to generate a computation point
       */
    public void setGenerateCompPt(boolean onoff) {
        _genCompPt = onoff;
    }
    /**
       * A way to switch off automatic computation of the begin station otherwise based on the region's most upstream location
       *
       */
    public void setAutoBeginStation(boolean onoff) {
        _autoBeginStation = onoff;
    }
    /**
       * A way to switch off automatic computation of the end station otherwise based on the region's most downstream location
       *
       */
    public void setAutoEndStation(boolean onoff) {
        _autoEndStation = onoff;
    }
    /**
       * A way to switch off automatic computation of the bank otherwise based on the region's location relative to stream alignment
       *
       */
    public void  setAutoBank(boolean onoff) {
        _autoBank = onoff;
    }
    /**
       * Gets true for automatic computation of the bank
       *
       */

    public boolean getAutoBank() {
        return _autoBank;
    }

    public void copyInto(DataObject dobj) {

        try {
        if (dobj instanceof ImpactArea) copyInto((ImpactArea) dobj);
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    public void copyInto(ImpactArea obj) {

        try {
        if (obj == null) return;
        super.copyInto(obj);
        setName(obj.getName());
        setDescription(obj.getDescription());
        _streamId = obj._streamId;
        _bank = obj._bank;
        _indexStation = obj._indexStation;
        _beginStation = obj._beginStation;
        _endStation = obj._endStation;
        _northing = obj._northing;
        _easting = obj._easting;
        // Points and the region are cloned so the two objects do not share mutable geometry. The
        // transient computationPoint is not copied and is looked up again from _compPtId.
        _referencePt = (WorldPt) obj._referencePt.clone();
        _labelPositionPt = (WorldPt) obj._labelPositionPt.clone();
        _region = (WorldRegion) obj._region.clone();
        _color = obj._color;
        _genCompPt = obj._genCompPt;
        _compPtId = obj._compPtId;
        computationPoint = null;
        _labelPosition = obj._labelPosition;
        _autoStream = obj._autoStream;
        _autoBank = obj._autoBank;
        _autoIndexStation = obj._autoIndexStation;
        _autoReferencePt = obj._autoReferencePt;
        _autoBeginStation = obj._autoBeginStation;
        _autoEndStation = obj._autoEndStation;
        _autoLabelPosition = obj._autoLabelPosition;
        } catch (IllegalArgumentException iae) { throw iae; }
    }


    public void copyInto(DataStruct dobj) {
    }
    public void DataChanged(DataChangeEvent e) {}
    public void locked(LockEvent e) {}
    public boolean loadId() {
        return true;
    }

    /**
       * Load complete data record from model
       *
       */
    public boolean loadData() {
        try {
        // Modified events are suppressed while loading so that copyInto and setModified(false)
        // neither trigger recomputation nor mark the object dirty.
        setIgnoreModifiedEvents(true);
        // An object that is already loaded and current is not reloaded.
        if (_loaded && !_outOfDateData) {
            setIgnoreModifiedEvents(false);
            return _loaded; // nothing to do
        }
        Object dobj = _dataList.loadObject(this);
        if (dobj instanceof ImpactArea)
            copyInto((ImpactArea) dobj);
        if (super.loadData()) _loaded = true;
        setModified(false);
        } catch (IllegalArgumentException iae) { throw iae; }
        setIgnoreModifiedEvents(false);
        return _loaded;
    }
    public String toString() {
        return getName();
    }

    public void computationPointMoved(ComputationPoint point) {
        try {
        if (point == null) return;
        // This adopts the moved point's stream and station, then recomputes the derived fields
        // through setModified.
        if (point.getId() == _compPtId) {
            _streamId = point.getStreamId();
            _indexStation = point.getStreamStation();
            setModified(true);
        }
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    public void computationPointDeleted(ComputationPoint point) {
        try {
        if (point == null) return;
        if (point.getId() == _compPtId) {
            _compPtId = -1;
            computationPoint = null;
        }
        } catch (IllegalArgumentException iae) { throw iae; }
    }
    public boolean hasComputationPoint() {
        try {
        // A point only counts as attached while generation is enabled, even if an id is still
        // stored.
        if (!_genCompPt) return false;
        if (_compPtId != -1) return true;
        } catch (IllegalArgumentException iae) { throw iae; }

        return false;
    }

    /**
         * reflective get    */
    public Object getFieldObject(Field f) {
        try {
            // If reflective access is denied, it falls back to the superclass.
            return f.get(this);
        } catch (IllegalAccessException iae) {}
        return super.getFieldObject(f);
    }
    /**
         * reflective set    */
    public boolean setFieldObject(Field f, Object obj) {
        // On an access or type mismatch, it falls back to the superclass setter.
        try {
            f.set(this, obj);
            return true;
        } catch (IllegalAccessException iae) {}
      catch (IllegalArgumentException iae) {}
        return super.setFieldObject(f, obj);
    }
    // region and stream reference methods
    public WorldRegion getRegion(int sub) {
        return getRegion();
    }
    public Color getRegionColor(int sub) {
        return getColor();
    }
    public int getRegionCount() {
        return 1;
    }
    public String getRegionDescription(int sub) {
        return getDescription();
    }
    public String getRegionName(int sub) {
        return getName();
    }
    public int getStreamIndex() {
        return _streamId;
    }
    public String getStreamName() {
        return _streamName;
    }
    public void setStreamIndex(int id) {
        _streamId = id;
    }
    public void setStreamName(String name) {
        _streamName = name;
    }

}
