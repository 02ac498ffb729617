package hms.gui.cloud;

import hms.NodeType;
import hms.model.data.DataContext;
import hms.model.met.MeteorologyManager;

/**
 * The inverse distance gage tab of a meteorologic model: for each precipitation gage of the
 * project, whether the method interpolates from it ("Yes" or "No"), set on the model's gages
 * when the tab commits.
 */
public class InverseGagePanel extends MetModelTab
{
    public InverseGagePanel(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }

    @Override
    protected String[] propertyLabels()
    {
        return CompareView.gageNames();
    }

    private DataContext gages()
    {
        return target == null ? null : ((MeteorologyManager) target).getPrecipGages();
    }

    @Override
    public String readProperty(int index)
    {
        String name = CompareView.gageName(index);
        if (gages() == null || name == null)
            return "";
        return gages().getGage(name) != null ? CompareView.YES : CompareView.NO;
    }

    /** Only "Yes" or "No" (in any case) is taken. */
    @Override
    public int writeProperty(int index, String text)
    {
        String name = CompareView.gageName(index);
        if (gages() == null || name == null)
            return 1;
        if (text.equalsIgnoreCase(CompareView.YES))
            return gages().createGage(name) == null ? 1 : 0;
        if (text.equalsIgnoreCase(CompareView.NO))
        {
            if (gages().getGage(name) != null)
                gages().removeGage(name);
            return 0;
        }
        return 1;
    }
}
