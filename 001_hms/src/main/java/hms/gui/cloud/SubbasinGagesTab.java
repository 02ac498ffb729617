package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MetComponent;
import hms.model.met.MeteorologyManager;

import java.util.List;

/**
 * Base of the meteorologic tabs that choose one gage per subbasin: a row per subbasin element of
 * the method, with the name of the gage it reads, set on the element when the tab commits. The
 * rows are the subbasins the model holds when the tab is built or refreshed.
 */
public abstract class SubbasinGagesTab extends MetModelTab
{
    protected SubbasinGagesTab(MeteorologyManager met, NodeType kind)
    {
        super(met, kind);
    }

    /** The subbasin elements of the method, in the model's order. */
    protected abstract List elements(MeteorologyManager met);

    /** The gage the element reads; null when the element is of another method. */
    protected abstract String gageOf(Object element);

    /** Sets the gage the element reads; false when the element is of another method. */
    protected abstract boolean setGage(Object element, String gageName);

    private Object element(int index)
    {
        if (target == null)
            return null;
        List list = elements((MeteorologyManager) target);
        return index < list.size() ? list.get(index) : null;
    }

    @Override
    protected String[] propertyLabels()
    {
        List list = elements((MeteorologyManager) target);
        String[] labels = new String[list.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((MetComponent) list.get(i)).getName();
        return labels;
    }

    @Override
    public String readProperty(int index)
    {
        Object element = element(index);
        return element == null ? "" : gageOf(element);
    }

    @Override
    public int writeProperty(int index, String text)
    {
        Object element = element(index);
        return element != null && setGage(element, text) ? 0 : 1;
    }
}
