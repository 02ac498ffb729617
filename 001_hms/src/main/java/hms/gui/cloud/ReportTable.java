package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MetComponent;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.SatterlundRadiation2;

import java.util.List;

/**
 * The Satterlund longwave radiation tab of a meteorologic model: the temperature gage and the
 * humidity gage each subbasin reads, set on the subbasin's radiation when the tab commits. The
 * rows are the subbasins the model holds when the tab is built or refreshed.
 */
public class ReportTable extends MetModelTab
{
    public ReportTable(MeteorologyManager met)
    {
        super(met, NodeType.LONGWAVE);
    }

    private List elements()
    {
        return ((MeteorologyManager) target).getLongWaveElements();
    }

    /** Two rows per subbasin: its temperature gage, then its humidity gage. */
    @Override
    protected String[] propertyLabels()
    {
        List list = elements();
        String[] labels = new String[2 * list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            String name = ((MetComponent) list.get(i)).getName();
            labels[2 * i] = name + " Temperature Gage";
            labels[2 * i + 1] = name + " Humidity Gage";
        }
        return labels;
    }

    /** The radiation of the row's subbasin; null when it computes another method. */
    private SatterlundRadiation2 radiation(int index)
    {
        if (target == null)
            return null;
        List list = elements();
        Object element = index / 2 < list.size() ? list.get(index / 2) : null;
        return element instanceof SatterlundRadiation2 ? (SatterlundRadiation2) element : null;
    }

    @Override
    public String readProperty(int index)
    {
        SatterlundRadiation2 radiation = radiation(index);
        if (radiation == null)
            return "";
        return index % 2 == 0 ? radiation.getTemperatureGageName() : radiation.getHumidityGageName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        SatterlundRadiation2 radiation = radiation(index);
        if (radiation == null)
            return 1;
        if (index % 2 == 0)
            radiation.setTemperatureGageName(text);
        else
            radiation.setHumidityGageName(text);
        return 0;
    }
}
