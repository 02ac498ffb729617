package hms.gui.cloud;

import hms.NodeType;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.met.MeteorologyManager;

import java.util.List;

/**
 * The basins tab of a meteorologic model: for each basin model of the project, whether the
 * meteorologic model computes its subbasins ("Yes" or "No"), set on the model when the tab
 * commits. The rows are the basin models the project holds when the tab is built or refreshed.
 */
public class FooterView extends MetModelTab
{
    static final String YES = "Yes";
    static final String NO = "No";

    protected Project project;

    public FooterView(Project project, MeteorologyManager met)
    {
        super(met, NodeType.MET_MODEL);
        this.project = project;
    }

    /**
     * The project's basin models. The rows are built before the project is kept, and then come
     * from the open project.
     */
    private List basinNames()
    {
        return (project != null ? project : DataManager.getInstance()).getBasinNameList();
    }

    @Override
    protected String[] propertyLabels()
    {
        List names = basinNames();
        String[] labels = new String[names.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = (String) names.get(i);
        return labels;
    }

    @Override
    public String readProperty(int index)
    {
        List names = basinNames();
        if (target == null || index >= names.size())
            return "";
        return ((MeteorologyManager) target).hasBasinModel((String) names.get(index)) ? YES : NO;
    }

    /** Only "Yes" or "No" (in any case) is taken. */
    @Override
    public int writeProperty(int index, String text)
    {
        List names = basinNames();
        if (target == null || index >= names.size())
            return 1;
        boolean included;
        if (text.equalsIgnoreCase(YES))
            included = true;
        else if (text.equalsIgnoreCase(NO))
            included = false;
        else
            return 1;
        ((MeteorologyManager) target).setBasinModelIncluded((String) names.get(index), included);
        return 0;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        project = null;
    }
}
