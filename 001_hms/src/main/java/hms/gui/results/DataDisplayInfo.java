package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesTypeItem;

import java.awt.datatransfer.DataFlavor;

/**
 * Names one result series to show in a graph or table: the kind of store that holds it (1 time
 * series, 2 grid, 3 depth-area point, 4 basin), the run and element it belongs to, the point of a
 * depth-area analysis, and its data type. Dragged from the explorer to the result views.
 */
public class DataDisplayInfo
{
    private int type;
    private String runId;
    private String pointId;
    private String elementId;
    private TimeSeriesTypeItem dataType;
    private boolean expired;
    private int displayMode;
    private boolean stormMode;

    public DataDisplayInfo(int type, String runId, String elementId, TimeSeriesTypeItem dataType)
    {
        this(type, runId, "", elementId, dataType);
    }

    public DataDisplayInfo(int type, String runId, String pointId, String elementId, TimeSeriesTypeItem dataType)
    {
        this.type = type;
        this.runId = runId;
        this.pointId = pointId;
        this.elementId = elementId;
        this.dataType = dataType;
    }

    public int getType()
    {
        return type;
    }

    /** Same as getType: the kind of store that holds the result. */
    public int getSourceType()
    {
        return type;
    }

    public String getRunId()
    {
        return runId;
    }

    /** Same as getRunId: the run, trial or analysis that computed the result. */
    public String getSourceName()
    {
        return runId;
    }

    public void setRunName(String runName)
    {
        this.runId = runName;
    }

    public String getPointId()
    {
        return pointId;
    }

    /** Same as getPointId: the point of a depth-area analysis, empty for other kinds. */
    public String getGroupName()
    {
        return pointId;
    }

    public String getElementId()
    {
        return elementId;
    }

    public String getElementName()
    {
        return elementId;
    }

    public TimeSeriesTypeItem getDataType()
    {
        return dataType;
    }

    public String getDataTypeName()
    {
        return dataType == null ? "" : dataType.getDisplayName();
    }

    /** Name of the series parameter, matched against the stored series without case. */
    public String getParameterName()
    {
        return getDataTypeName();
    }

    /** Key of the series among those of one element: its data type name. */
    public String getSeriesKey()
    {
        return getDataTypeName();
    }

    public int getDisplayMode()
    {
        return displayMode;
    }

    public void setDisplayMode(int displayMode)
    {
        this.displayMode = displayMode;
    }

    public boolean isStormMode()
    {
        return stormMode;
    }

    public void setStormMode(boolean stormMode)
    {
        this.stormMode = stormMode;
    }

    public boolean isExpired()
    {
        return expired;
    }

    public void setExpired(boolean expired)
    {
        this.expired = expired;
    }

    /**
     * True when both name the same series: same kind, run, point, element and data type. Names
     * are compared with the settings collator.
     */
    public boolean matches(DataDisplayInfo other)
    {
        if (other == null) return false;
        return type == other.type
            && DataSettings.getCollator().equals(runId, other.runId)
            && DataSettings.getCollator().equals(pointId, other.pointId)
            && DataSettings.getCollator().equals(elementId, other.elementId)
            && (dataType == null ? other.dataType == null : dataType.equals(other.dataType));
    }

    /**
     * Flavor for dragging lists of infos as local object references within the same JVM.
     */
    public static DataFlavor getDataFlavor()
    {
        DataFlavor dataFlavor = null;
        try
        {
            dataFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List");
        }
        catch (ClassNotFoundException ex)
        {
            System.out.println("Could Not Create DataDisplayInfo Data Flavor");
        }
        return dataFlavor;
    }

    public String toString()
    {
        return elementId + " " + getDataTypeName();
    }

    /** Number of plot categories of a results graph; see getPlotCategory. */
    static final int PLOT_CATEGORY_COUNT = 27;

    /**
     * The plot category of the series, which decides the viewport and axis it is drawn on in a
     * results graph: 0 computed flow, 26 observed flow, 1 stage and elevation, 2 incremental and
     * 17 cumulative precipitation, loss and excess, 3 temperature, 8 snow, 10 soil and ground
     * water, 14 sediment and water quality, 15 storage, 16 anything else.
     */
    public int getPlotCategory()
    {
        if (dataType == null || dataType.getType() == null)
        {
            return 16;
        }
        String name = dataType.getType().name();
        if (name.indexOf("PRECIP") >= 0 || name.indexOf("EXCESS") >= 0
            || (name.indexOf("LOSS") >= 0 && name.indexOf("CHANNEL") < 0))
        {
            return name.startsWith("CUMULATIVE") ? 17 : 2;
        }
        if (name.indexOf("STAGE") >= 0 || name.indexOf("ELEVATION") >= 0)
        {
            return 1;
        }
        if (name.equals("OBSERVED_FLOW"))
        {
            return 26;
        }
        if (name.indexOf("FLOW") >= 0 || name.indexOf("RUNOFF") >= 0 || name.indexOf("INFLOW") >= 0
            || name.indexOf("DISCHARGE") >= 0 || name.indexOf("CHANNEL_LOSS") >= 0)
        {
            return 0;
        }
        if (name.indexOf("STORAGE") >= 0)
        {
            return 15;
        }
        if (name.indexOf("TEMPERATURE") >= 0)
        {
            return 3;
        }
        if (name.indexOf("SNOW") >= 0 || name.indexOf("MELT") >= 0 || name.indexOf("COLD_CONTENT") >= 0
            || name.indexOf("LIQUID") >= 0 || name.indexOf("SWE") >= 0)
        {
            return 8;
        }
        if (name.indexOf("SOIL") >= 0 || name.indexOf("MOISTURE") >= 0 || name.indexOf("GROUNDWATER") >= 0)
        {
            return 10;
        }
        if (name.indexOf("SEDIMENT") >= 0 || name.indexOf("CONCENTRATION") >= 0 || name.indexOf("LOAD") >= 0)
        {
            return 14;
        }
        return 16;
    }

    /** The index of a plot category's list of series in a results graph, or -1 for none. */
    public static int getPlotIndex(int category)
    {
        return (category >= 0 && category < PLOT_CATEGORY_COUNT) ? category : -1;
    }
}
