package hec.client;

import hec.map.AttributeInfo;
import hec.map.ModelDrawingAttributeSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * The drawing attributes of a model of the client's map: its named attributes (element kinds)
 * with whether each is shown, the icon the layer list shows for one, the entries below an
 * attribute, and the dialog that edits the model's drawing properties. Subclasses put their
 * attributes in _attributes.
 */
public class HecModelDrawingAttributeSet extends ModelDrawingAttributeSet
{
    /** Boolean of each attribute's name: whether it is shown */
    protected Map _attributes = new HashMap();

    public HecModelDrawingAttributeSet()
    {
        super();
    }

    public HecModelDrawingAttributeSet(String name)
    {
        super(name);
    }

    @Override
    public boolean isAttributeShown(String attribute)
    {
        Boolean b = (Boolean)_attributes.get(attribute);
        return b == null || b.booleanValue();
    }

    @Override
    public void setAttributeShown(String attribute, boolean shown)
    {
        _attributes.put(attribute, Boolean.valueOf(shown));
    }

    /** shows or hides an attribute */
    public void setAttribute(String attribute, boolean shown)
    {
        setAttributeShown(attribute, shown);
    }

    /** the entries listed below an attribute; null where it has none */
    public List<AttributeInfo> getAttributeInfo(String attName)
    {
        return null;
    }

    /** the icon of an attribute; null where it has none */
    public Icon getIcon(String attName)
    {
        return null;
    }

    /** the class of the dialog that edits the drawing properties; null where there is none */
    public String getDrawPropDialogClassname()
    {
        return null;
    }
}
