package hms.gui.cloud;

import hec.heclib.util.HecTime;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.forecast.ForecastAlternative;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Edits a forecast alternative: its description, basin and meteorologic models, the start,
 * forecast and end dates and times and the time interval in minutes. Every edited setting is set
 * through the alternative's setters when the editor commits.
 */
public class ForecastEditorPanel extends ModelEditorPanel implements PropertyFields.Owner
{
    static final int DESCRIPTION = 0;
    static final int START_DATE = 3;
    static final String[] SETTINGS = { "Description", "Basin Model", "Meteorologic Model", "Start Date",
            "Start Time", "Forecast Date", "Forecast Time", "End Date", "End Time", "Time Interval (minutes)" };

    protected ForecastAlternative forecast;
    protected Project project;
    protected JLabel nameLabel;
    protected PropertyFields properties;

    public ForecastEditorPanel(ForecastAlternative forecast, Project project)
    {
        this.forecast = forecast;
        this.project = project;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        Font font = getFont();
        nameLabel = new JLabel(forecast.getName());
        nameLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        JLabel caption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        caption.setFont(nameLabel.getFont());
        ParameterFields.addRow(this, 0, caption, nameLabel);
        properties = new PropertyFields(this, SETTINGS);
        int row = properties.addRows(this, 1);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
    }

    public String readProperty(int index)
    {
        switch (index)
        {
            case 0:
                return forecast.getDescription();
            case 1:
                return forecast.getBasinModelName();
            case 2:
                return forecast.getMetModelName();
            case 3:
                return dateText(forecast.getStartTime());
            case 4:
                return timeText(forecast.getStartTime());
            case 5:
                return dateText(forecast.getForecastTime());
            case 6:
                return timeText(forecast.getForecastTime());
            case 7:
                return dateText(forecast.getEndTime());
            case 8:
                return timeText(forecast.getEndTime());
            case 9:
                return String.valueOf(forecast.getTimeInterval());
            default:
                return "";
        }
    }

    private static String dateText(HecTime time)
    {
        return time == null || !time.isDefined() ? "" : time.date(4);
    }

    private static String timeText(HecTime time)
    {
        return time == null || !time.isDefined() ? "" : time.time();
    }

    /** A date or time that does not read is refused; so is an interval that is no whole number. */
    public int writeProperty(int index, String text)
    {
        switch (index)
        {
            case 0:
                forecast.setDescription(text);
                return 0;
            case 1:
                forecast.setBasinModelName(text);
                return 0;
            case 2:
                forecast.setMetModelName(text);
                return 0;
            case 3:
            case 4:
                HecTime start = readTime(3);
                if (start == null)
                    return 1;
                forecast.setStartTime(start);
                return 0;
            case 5:
            case 6:
                HecTime forecastTime = readTime(5);
                if (forecastTime == null)
                    return 1;
                forecast.setForecastTime(forecastTime);
                return 0;
            case 7:
            case 8:
                HecTime end = readTime(7);
                if (end == null)
                    return 1;
                forecast.setEndTime(end);
                return 0;
            case 9:
                try
                {
                    forecast.setTimeInterval(Integer.parseInt(text));
                    return 0;
                }
                catch (NumberFormatException e)
                {
                    return 1;
                }
            default:
                return 1;
        }
    }

    /**
     * The date field at the index and the time field after it, read together as the control
     * editor reads them, so a time of 2400 ends the day shown; null when they do not read.
     */
    private HecTime readTime(int dateIndex)
    {
        HecTime time = new HecTime();
        if (time.set(properties.fields[dateIndex].getText().trim(), properties.fields[dateIndex + 1].getText().trim()) != 0)
            return null;
        // Shown as read, so a typed 0000 is not read again beside the date that the commit reloads.
        properties.fields[dateIndex + 1].setValue(timeText(time));
        return time;
    }

    /** Moves the focus to the settings of the node: the time window, or else the description. */
    public void selectNode(NodeType node)
    {
        int index = node == NodeType.TIME_WINDOW ? START_DATE : DESCRIPTION;
        properties.fields[index].requestFocusInWindow();
    }

    /** Scrolls the settings of the node into view. */
    public void revealNode(NodeType node)
    {
        int index = node == NodeType.TIME_WINDOW ? START_DATE : DESCRIPTION;
        Rectangle bounds = properties.fields[index].getBounds();
        scrollRectToVisible(bounds);
    }

    public void commitChanges()
    {
        apply();
    }

    public void refreshEditor()
    {
        refresh(NodeType.FORECAST);
    }

    public String getRecordName()
    {
        return forecast.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return (type == NodeType.FORECAST || type == NodeType.ALL) && forecast != null && properties.isModified();
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.FORECAST || forecast == null)
            return;
        nameLabel.setText(forecast.getName());
        properties.reload();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.FORECAST || forecast == null)
            return true;
        return properties.commit(this, forecast.getName());
    }

    @Override
    public void dispose()
    {
        properties.release();
        forecast = null;
        project = null;
        disposed = true;
    }
}
