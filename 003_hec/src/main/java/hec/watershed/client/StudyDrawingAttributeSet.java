/*
 * Drawing attribute set for the study map layer. The constructor turns on nine named categories by
 * default in the inherited _attributes map. getIcon hands out a symbol icon for each category,
 * created the first time it is asked for and cached after that. For computation points,
 * getAttributeInfo lists one entry per layer from the glyph that setGlyph supplies; until setGlyph
 * is called it returns null. The property dialog is named by its fully qualified class name
 * string.
 */
package hec.watershed.client;

import hec.client.HecModelDrawingAttributeSet;
import hec.client.SymbolIcon;
import hec.client.SymbolRegistry;
import hec.map.AttributeInfo;
import hec.watershed.model.ComputationPointLayer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class StudyDrawingAttributeSet extends HecModelDrawingAttributeSet
{
    public static final String NAME = "StudyDrawingAttributeSet";
    
    /**
     * These strings are the keys in _attributes and also the names that getIcon and
     * getAttributeInfo match against; LABELS uses the key "Names".
     */
    public static final String RESERVOIRS = "Reservoirs"; 
    public static final String LEVEES = "Levees"; 
    public static final String DIVERSIONS = "Diversions"; 
    public static final String CHANNEL_MODS = "Channel Modifications"; 
    public static final String OFF_CHANNEL_STORAGE = "Off Channel Storage";
    public static final String OTHER_PROJECTS = "Other Projects";
    public static final String IMPACT_AREAS = "Impact Areas"; 
    public static final String COMPUTATION_POINTS = "Computation Points"; 
    public static final String LABELS = "Names"; 
    
    /**
     * Cached icons, one per category, each created on the first getIcon call for that category and
     * reused afterwards.
     */
    private Icon _reservoirIcon;
    private Icon _leveeIcon;
    private Icon _diversionIcon;
    private Icon _channelModIcon;
    private Icon _offChannelIcon;
    private Icon _otherIcon;
    private Icon _impactAreaIcon;
    private Icon _compPtIcon;
    
    /**
     * Source of the computation point layers; stays null until setGlyph is called.
     */
    private StudySystemMapGlyph _glyph;
    

    
    public StudyDrawingAttributeSet()
    {
        super();
        // Every category starts as Boolean.TRUE, so all of them are drawn at first.
        _attributes.put(RESERVOIRS, Boolean.TRUE);
        _attributes.put(LEVEES, Boolean.TRUE);
        _attributes.put(DIVERSIONS, Boolean.TRUE);
        _attributes.put(CHANNEL_MODS, Boolean.TRUE);
        _attributes.put(OFF_CHANNEL_STORAGE, Boolean.TRUE);
        _attributes.put(OTHER_PROJECTS, Boolean.TRUE);
        _attributes.put(IMPACT_AREAS, Boolean.TRUE);
        _attributes.put(COMPUTATION_POINTS, Boolean.TRUE);
        _attributes.put(LABELS, Boolean.TRUE);

        setName("Study");
    }

    @Override
    public List<AttributeInfo> getAttributeInfo(String attName)
    {
    	// Before setGlyph there are no layers to describe, so the method returns null rather than
    	// an empty list.
    	if (_glyph == null)
    	{
    		return null;
    	}
    	// Only computation points have sub-entries: one AttributeInfo per layer, built from the
    	// layer's name and icon, in the glyph's list order.
    	if (COMPUTATION_POINTS.equals(attName))
    	{
    		List<AttributeInfo> list = new ArrayList<AttributeInfo>();
    		List compLayers = _glyph.getComputationPointLayers();
    		for (int i = 0; i < compLayers.size(); ++i)
    		{
    			// The list is raw, so each element is cast to ComputationPointLayer.
    			ComputationPointLayer compLayer = (ComputationPointLayer) compLayers.get(i);
    			AttributeInfo compAtt = new AttributeInfo(compLayer.getName(), compLayer.getIcon());
    			list.add(compAtt);
    		}
    		return list;
    	}
    	else
    	{
    		return null;
    	}
    }

    @Override
    public Icon getIcon(String attName) 
    {
        // A null or empty name is passed to the superclass instead of being matched against the
        // categories here.
        if (attName == null || attName.length()< 1)
        {
            return super.getIcon(attName);
        }
        // Lazy creation: the first call builds the SymbolIcon, and later calls return that same
        // instance.
        if (attName.equals(RESERVOIRS))
        {
            if (_reservoirIcon == null)
                _reservoirIcon = new SymbolIcon(SymbolRegistry.STUDY_RESERVOIR_SYMBOL);
            return _reservoirIcon;
        }
        else if (attName.equals(LEVEES))
        {
            if (_leveeIcon == null)
                _leveeIcon = new SymbolIcon(SymbolRegistry.STUDY_LEVEE_SYMBOL);
            return _leveeIcon;
        }
        else if (attName.equals(DIVERSIONS))
        {
            if (_diversionIcon == null)
                _diversionIcon = new SymbolIcon(SymbolRegistry.STUDY_DIVERSION_SYMBOL);
            return _diversionIcon;
        }
        else if (attName.equals(CHANNEL_MODS))
        {
            if (_channelModIcon == null)
                _channelModIcon = new SymbolIcon(SymbolRegistry.STUDY_CHANNEL_MOD_SYMBOL);
            return _channelModIcon;
        }        
        else if (attName.equals(OFF_CHANNEL_STORAGE))
        {
            if (_offChannelIcon == null)
            	_offChannelIcon = new SymbolIcon(SymbolRegistry.STUDY_STORAGE_SYMBOL);
            return _offChannelIcon;
        }        
        else if (attName.equals(OTHER_PROJECTS))
        {
            if (_otherIcon == null)
            	_otherIcon = new SymbolIcon(SymbolRegistry.STUDY_OTHER_PROJ_SYMBOL);
            return _otherIcon;
        } 
        else if (attName.equals(IMPACT_AREAS))
        {
            if (_impactAreaIcon == null)
            {
            	_impactAreaIcon = new SymbolIcon(SymbolRegistry.STUDY_IMPACTAREA_SYMBOL);
            }
            return _impactAreaIcon;
        }        
        else if(attName.equals(COMPUTATION_POINTS))
        {
        	if (_compPtIcon == null)
        	{
        		_compPtIcon = new SymbolIcon(SymbolRegistry.STUDY_COMP_PT_SYMBOL);
        	}
        	return _compPtIcon;
        }
        // LABELS and any unknown name fall through to here and get no icon.
        return null;
    }

    @Override
    public String getDrawPropDialogClassname()
    {

        // The editor is identified by its fully qualified class name as a string, not by a class
        // reference.
        return "hec.watershed.client.StudyPropertiesEditor";
    }

	
	public void setGlyph(StudySystemMapGlyph glyph)
	{
		_glyph = glyph;
	}
}
