package hec.watershed.model;

import hec.event.LockEvent;
import hec.model.AbstractDataObject;
import hec.model.CommonDataList;
import hec.model.DataStruct;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * @see hec.model.AbstractDataObject
 */
public class ComputationPointLayer extends AbstractDataObject {

    /**
     * Only these ids are persisted; compPts and subLayers are transient and rebuilt from the ids
     * on each get.
     */
    private List<Long> _compPtIds = new ArrayList<>();
    private List<Long> _subLayerIds = new ArrayList<>();
    /**
     * Cached objects resolved from _compPtIds; emptied by addComputationPoint until the next
     * getCompPts refills it.
     */
    private transient List<ComputationPoint> compPts = new ArrayList<>();
    private transient List<ComputationPointLayer> subLayers = new ArrayList<>();
    private Color _bgColor, _fgColor;
    /** symbol type used to draw this layer's computation points */
    private int _symbolNum = 1;
    /** size of symbol used to draw this layer's computation points */
    private int _symbolSize = 7;
    /** <code>true</code> indicates that this is the default layer */
    private boolean _defaultLayer;

    /** ctor, don't init anything but colors */
    public ComputationPointLayer() {
        _fgColor = Color.BLACK;
        _bgColor = Color.BLACK;
    }

    /**
     * <p>
     * @return <code>List</code> of <code>hec.watershed.model.ComputationPoint</code>s contained by
     * this object.
     * <p>
     */
    public List<ComputationPoint> getCompPts() {
        // Reloads on every call, so the returned list reflects the current data list and is
        // refilled in place by later calls.
        loadCompPts();
        return compPts;
    }

    /**
     * Loads internal list of computation points.  The default layer holds
     * every computation point; ids that no longer resolve are dropped.
     */
    private void loadCompPts() {
        CommonDataList list = getCommonDataListContainer().getCommonDataList(ComputationPoint.class.getName());
        // The transient list is null after deserialization, so it is recreated here rather than
        // cleared.
        if (compPts != null) {
            compPts.clear();
        }
        else {
            compPts = new ArrayList<>();
        }
        // The default layer ignores _compPtIds and always returns every computation point in the
        // data list.
        if (isDefaultLayer()) {
            DataStruct[] array = list.getObjectArray();
            for (int i = 0; i < array.length; i++) {
                compPts.add((ComputationPoint) array[i]);
            }
            return;
        }

        Iterator iter = _compPtIds.iterator();
        while (iter.hasNext()) {
            ComputationPoint cpt = (ComputationPoint) list.getObject(((Long) iter.next()).longValue());
            if (cpt == null) {
                // Ids whose point has been deleted are removed permanently from the persisted id
                // list.
                iter.remove();
                continue;
            }
            compPts.add(cpt);
        }
    }

    /**
     * Sets all the computation points for this layer.
     * But, if this is the default layer, it does nothing.
     * <p>
     * @param cpts A <code>List</code> of <code>ComputationPoint</code>s.
     * </p>
     */
    public void setCompPts(List<ComputationPoint> cpts) {
        // The default layer's membership is implicit (all points), so explicit lists are ignored
        // for it.
        if (isDefaultLayer()) {
            return;
        }
        compPts.clear();
        _compPtIds.clear();
        if (cpts != null && cpts.size() != 0) {
            for (int i = 0; i < cpts.size(); i++) {
                ComputationPoint cpt = cpts.get(i);
                _compPtIds.add(cpt.getId());
                compPts.add(cpt);
            }
        }
        setModified(true);
    }

    public List<ComputationPointLayer> getSubLayers() {
        loadSubLayers();
        return subLayers;
    }

    private void loadSubLayers() {
        // Like compPts, the transient list is null after deserialization, so it is recreated here
        // rather than cleared.
        if (subLayers != null) {
            subLayers.clear();
        }
        else {
            subLayers = new ArrayList<>();
        }
        CommonDataList list = getDataList();
        Iterator iter = _subLayerIds.iterator();
        while (iter.hasNext()) {
            ComputationPointLayer sub = (ComputationPointLayer) list.getObject(((Long) iter.next()).longValue());
            if (sub == null) {
                // Stale sub-layer ids are pruned the same way as stale computation point ids.
                iter.remove();
                continue;
            }
            subLayers.add(sub);
        }
    }

    public void setSubLayers(List<ComputationPointLayer> sublayers) {
        // Sub-layers are likewise not stored on the default layer.
        if (isDefaultLayer()) {
            return;
        }
        subLayers.clear();
        _subLayerIds.clear();
        if (sublayers != null && sublayers.size() != 0) {
            for (int i = 0; i < sublayers.size(); i++) {
                ComputationPointLayer layer = sublayers.get(i);
                _subLayerIds.add(layer.getId());
                subLayers.add(layer);
            }
        }
        setModified(true);
    }

    public Color getForegroundColor() {
        return _fgColor;
    }

    public void setBackgroundColor(Color c) {
        _bgColor = c;
    }

    public Color getBackgroundColor() {
        return _bgColor;
    }

    public void setForegroundColor(Color c) {
        _fgColor = c;
    }

    public int getSymbolNum() {
        return _symbolNum;
    }

    public void setSymbolNum(int n) {
        _symbolNum = n;
    }

    /**
     * @return size of computation point symbols
     */
    public int getSymbolSize() {
        return _symbolSize;
    }

    /**
     * sets size of computation point symbol
     */
    public void setSymbolSize(int size) {
        _symbolSize = size;
    }

    public void copyInto(ComputationPointLayer copy) {
        if (copy == null) {
            return;
        }
        super.copyInto(copy);
        // Copies from the argument into this object despite the method name; this layer ends
        // unmodified with its lists reloaded.
        _defaultLayer = copy._defaultLayer;
        _fgColor = copy._fgColor;
        _bgColor = copy._bgColor;
        _symbolNum = copy._symbolNum;
        _symbolSize = copy._symbolSize;
        _compPtIds.clear();
        compPts.clear();
        _compPtIds.addAll(copy._compPtIds);
        _subLayerIds.clear();
        subLayers.clear();
        _subLayerIds.addAll(copy._subLayerIds);
        loadCompPts();
        loadSubLayers();
        setModified(false);
    }

    @Override
    public void locked(LockEvent e) {
    }

    @Override
    public void copyInto(DataStruct copy) {
    }

    /**
     * Sets if this is the default layer.  If this is the
     * default layer, any other layer that thought it was the
     * default layer is set to not be the default layer.
     * <p>
     * @param isDefaultLayer
     * </p>
     */
    public void setIsDefaultLayer(boolean isDefaultLayer) {
        _defaultLayer = isDefaultLayer;
        DataStruct[] array = getDataList().getObjectArray();
        // if this is the default layer, turn off 'defaultlayerness' for all other layers
        if (isDefaultLayer) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == this) {
                    continue;
                }
                ((ComputationPointLayer) array[i]).setIsDefaultLayer(false);
            }
        }
    }

    public boolean isDefaultLayer() {
        return _defaultLayer;
    }

    public boolean contains(ComputationPoint cpt) {
        if (cpt == null) {
            return false;
        }
        long id = cpt.getId();
        // Checks the id list, not compPts, so it works for non-default layers even before loading;
        // the default layer's id list stays empty, so it reports false there.
        return (_compPtIds.indexOf(Long.valueOf(id)) != -1);
    }

    public void addComputationPoint(ComputationPoint cpt) {
        if (cpt == null) {
            return;
        }
        long id = cpt.getId();
        // Duplicate ids are ignored, keeping each point at most once in the layer.
        if(_compPtIds.contains(id)){
            return;
        }
        _compPtIds.add(id);
        // Clears the cache rather than appending, so callers must use getCompPts to see the new
        // point.
        compPts.clear();
        setModified(true);
    }// method addComputationPoint



    @Override
    public Object getFieldObject(Field f) {
        Object o = null;
        try {
            o = f.get(this);
        }
        catch (IllegalAccessException e) {
            // Fields this class cannot reach reflectively are handled by the superclass.
            return super.getFieldObject(f);
        }
        return o;
    }

    @Override
    public boolean setFieldObject(Field f, Object value) {
        try {
            f.set(this, value);
        }
        catch (IllegalAccessException e) {
            return super.setFieldObject(f, value);
        }
        catch (IllegalArgumentException iae) {
            return super.setFieldObject(f, value);
        }
        return true;
    }

    public Icon getIcon() {
        // Default icon size is 18.
        return getIcon(18);
    }

    public Icon getIcon(int s) {
        return new LayerIcon(this, s);
    }

    /**
     * @param layer
     * @return symbolSize of layer
     */
    static int symbolSizeOf(ComputationPointLayer layer) {
        return layer._symbolSize;
    }

    /**
     * @param layer
     * @return symbolNum of layer
     */
    static int symbolNumOf(ComputationPointLayer layer) {
        return layer._symbolNum;
    }

    /**
     * @param layer
     * @return the background color of the layer
     */
    static Color backgroundColorOf(ComputationPointLayer layer) {
        return layer._bgColor;
    }

    /**
     * @param layer
     * @return the foreground color of the layer
     */
    static Color foregroundColorOf(ComputationPointLayer layer) {
        return layer._fgColor;
    }
}
