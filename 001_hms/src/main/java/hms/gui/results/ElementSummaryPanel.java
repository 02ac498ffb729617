package hms.gui.results;

import app.gui.ResultSet;
import hec.heclib.util.HecTime;
import hms.ResourceLoader;
import hms.gui.components.table.ChooserTable;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.ZoneSet;
import hms.model.data.DataManager;
import hms.model.project.Run;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Global summary of a simulation run: one table row per element with its drainage area, peak
 * discharge, time of peak and volume, under the run's start, end and compute times. The selection
 * box limits the rows to the elements the window was opened with, all elements, the elements of
 * a zone, or the elements upstream of a computation point.
 */
public class ElementSummaryPanel extends JPanel implements ActionListener, Printable
{
    /** The run whose results are shown. */
    Run run;
    /** Element names the window was opened with; empty when it shows the whole basin. */
    List initialSelection;
    JComboBox selectionCombo;
    boolean hasZones;
    boolean hasComputationPoints;
    /** True shows volume as a depth, false as a volume. */
    boolean usUnits = true;
    ChooserTable summaryTable;
    JLabel startRunLabel;
    JLabel endRunLabel;
    JLabel executionLabel;

    private ResultSet resultSet;
    private String runName;
    /** Elements being computed; their rows wait until the compute ends. */
    private final Set computingElements = new HashSet();
    private boolean updating;
    private ProjectWatcher projectWatcher;
    private BasinChangeWatcher basinWatcher;
    private SelectionWatcher selectionWatcher;

    public ElementSummaryPanel(ResultSet resultSet, String runName, List entries)
    {
        this.resultSet = resultSet;
        this.runName = runName;
        this.initialSelection = (entries == null) ? new ArrayList() : new ArrayList(entries);
        this.run = DataManager.getProject().runLog().getRun(runName);

        buildUi();

        this.projectWatcher = new ProjectWatcher(this, this.run, this);
        this.selectionWatcher = new SelectionWatcher(this, DataManager.getViewSettings(), this);
        Basin basin = this.run.getBasin();
        if (basin != null)
        {
            this.basinWatcher = new BasinChangeWatcher(this, basin, this);
        }
        refreshSummary();
    }

    private void buildUi()
    {
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(8, 8, 8, 8));

        JPanel headerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(1, 0, 1, 8);
        this.startRunLabel = new JLabel();
        this.endRunLabel = new JLabel();
        this.executionLabel = new JLabel();
        this.executionLabel.setName("last_execute");
        addHeaderRow(headerPanel, gbc, 0, ResourceLoader.getString("GlobalSum_Project"),
            new JLabel(DataManager.getProject().name()));
        addHeaderRow(headerPanel, gbc, 1, ResourceLoader.getString("GlobalSum_Run"), new JLabel(this.runName));
        addHeaderRow(headerPanel, gbc, 2, ResourceLoader.getString("GlobalSum_Start"), this.startRunLabel);
        addHeaderRow(headerPanel, gbc, 3, ResourceLoader.getString("GlobalSum_End"), this.endRunLabel);
        addHeaderRow(headerPanel, gbc, 4, ResourceLoader.getString("GlobalSum_Execution"), this.executionLabel);

        this.selectionCombo = new JComboBox();
        addHeaderRow(headerPanel, gbc, 5, ResourceLoader.getString("GlobalSum_Selection"), this.selectionCombo);

        // The captions follow the run's basin model, as the element summaries' do.
        boolean si = this.run.getBasin() != null && this.run.getBasin().getUnitSystem() == 2;
        JRadioButton depthButton = new JRadioButton(ResourceLoader.getString(si ? "Summary_Linear_SI" : "Summary_Linear_US"));
        JRadioButton volumeButton = new JRadioButton(ResourceLoader.getString(si ? "Summary_Volume_SI" : "Summary_Volume_US"));
        depthButton.addActionListener(new ShowTrueListener(this));
        volumeButton.addActionListener(new ShowFalseListener(this));
        ButtonGroup group = new ButtonGroup();
        group.add(depthButton);
        group.add(volumeButton);
        depthButton.setSelected(this.usUnits);
        volumeButton.setSelected(!this.usUnits);
        JPanel unitsPanel = new JPanel();
        unitsPanel.add(new JLabel(ResourceLoader.getString("ElementSum_VolumeUnits")));
        unitsPanel.add(depthButton);
        unitsPanel.add(volumeButton);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        headerPanel.add(unitsPanel, gbc);

        this.summaryTable = new ChooserTable();
        add(headerPanel, BorderLayout.NORTH);
        add(new JScrollPane(this.summaryTable), BorderLayout.CENTER);
    }

    private void addHeaderRow(JPanel panel, GridBagConstraints gbc, int row, String label,
        java.awt.Component value)
    {
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = row;
        panel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        panel.add(value, gbc);
    }

    /**
     * Headers of the five columns; the volume column follows the units choice.
     */
    String[] createColumnHeaders()
    {
        String volume = this.usUnits
            ? ResourceLoader.getString("GlobalSum_Column_VolumeDepth")
            : ResourceLoader.getString("GlobalSum_Column_Volume");
        return new String[] {
            ResourceLoader.getString("GlobalSum_Column_Element"),
            ResourceLoader.getString("GlobalSum_Column_Area"),
            ResourceLoader.getString("GlobalSum_Column_Peak"),
            ResourceLoader.getString("GlobalSum_Column_PeakTime"),
            volume };
    }

    String[] getColumnNames()
    {
        return createColumnHeaders();
    }

    /**
     * One row per shown element, holding its name; RowValuesUpdater fills in the values.
     */
    Object[][] getTableData()
    {
        List names = getShownElements();
        Object[][] data = new Object[names.size()][5];
        for (int i = 0; i < names.size(); i++)
        {
            data[i][0] = names.get(i);
            for (int j = 1; j < 5; j++)
            {
                data[i][j] = "";
            }
        }
        return data;
    }

    /**
     * Names of the elements that the selection box asks for, in basin order.
     */
    List getShownElements()
    {
        List names = new ArrayList();
        Basin basin = this.run.getBasin();
        if (basin == null)
        {
            return names;
        }
        String selection = (String) this.selectionCombo.getSelectedItem();
        String zonePrefix = ResourceLoader.getString("GlobalSum_Selection_Show_Zone") + " ";
        String pointPrefix = ResourceLoader.getString("GlobalSum_Selection_Show_CompPoint") + " ";
        if (selection == null)
        {
            selection = this.initialSelection.isEmpty()
                ? ResourceLoader.getString("GlobalSum_Selection_Show_All")
                : ResourceLoader.getString("GlobalSum_Selection_Show_Initial");
        }
        if (selection.equals(ResourceLoader.getString("GlobalSum_Selection_Show_Initial")))
        {
            names.addAll(this.initialSelection);
        }
        else if (selection.equals(ResourceLoader.getString("GlobalSum_Selection_Show_AllCompPoints")))
        {
            List points = basin.getComponents().getComputePoints();
            for (int i = 0; i < points.size(); i++)
            {
                names.add(((BasinElement3) points.get(i)).getName());
            }
        }
        else if (selection.startsWith(pointPrefix))
        {
            BasinElement3 point = basin.findComponent(selection.substring(pointPrefix.length()));
            List upstream = (point == null) ? new ArrayList() : basin.getComponents().getUpstreamComponents(point, true);
            for (int i = 0; i < upstream.size(); i++)
            {
                names.add(((BasinElement3) upstream.get(i)).getName());
            }
        }
        else if (selection.startsWith(zonePrefix))
        {
            ZoneSet zoneSet = basin.getActiveConfiguration();
            if (zoneSet != null)
            {
                names.addAll(zoneSet.getZone(selection.substring(zonePrefix.length())).getElementNames());
            }
        }
        else
        {
            List elements = basin.getElementList();
            for (int i = 0; i < elements.size(); i++)
            {
                names.add(((BasinElement3) elements.get(i)).getName());
            }
        }
        return names;
    }

    /**
     * Rebuilds the selection choices, then the rows.
     */
    public void refreshSummary()
    {
        SwingUtilities.invokeLater(new SelectionComboUpdater(this, this));
        updateRunTimes();
        refreshAllElements();
    }

    /**
     * A new choice in the selection box changes the rows shown.
     */
    public void actionPerformed(ActionEvent event)
    {
        refreshAllElements();
    }

    /**
     * Rebuilds the rows and fills the values of every element not being computed.
     */
    public void refreshAllElements()
    {
        if (this.updating)
        {
            return;
        }
        SwingUtilities.invokeLater(new SummaryTableUpdater(this));
        List names = getShownElements();
        for (int i = 0; i < names.size(); i++)
        {
            refreshElement((String) names.get(i));
        }
    }

    /**
     * Fills the values of one element's row, unless it is being computed.
     */
    public void refreshElement(String name)
    {
        if (!this.computingElements.contains(name))
        {
            SwingUtilities.invokeLater(new RowValuesUpdater(this, name));
        }
    }

    public void addSelectedElement(String name)
    {
        this.computingElements.add(name);
    }

    public void removeSelectedElement(String name)
    {
        this.computingElements.remove(name);
    }

    public void clearSelectedElements()
    {
        this.computingElements.clear();
    }

    /**
     * A compute started: rows wait, and the compute time shows as expired.
     */
    public void beginUpdate()
    {
        this.updating = true;
        SwingUtilities.invokeLater(new ExecutionExpiredNotifier(this));
    }

    public void endUpdate()
    {
        this.updating = false;
    }

    /**
     * Shows the control's start and end times and the time the run was last computed.
     */
    public void updateRunTimes()
    {
        HecTime start = this.run.getControl().getStartTime();
        HecTime end = this.run.getControl().getEndTime();
        HecTime executed = this.run.isUpToDate() ? this.run.getRunEndTime() : null;
        SwingUtilities.invokeLater(new SummaryTimesUpdater(this, start, end, executed));
    }

    public void setUsUnits(boolean usUnits)
    {
        this.usUnits = usUnits;
        SwingUtilities.invokeLater(new TableRefresher(this));
        refreshAllElements();
    }

    /**
     * The run was closed: the window goes with it.
     */
    public void closeWindow()
    {
        dispose();
        if (this.resultSet != null)
        {
            this.resultSet.close();
        }
    }

    /**
     * The run was reset: listen to it again and show its results from the start.
     */
    public void resetSessionListener()
    {
        if (this.projectWatcher != null)
        {
            this.projectWatcher.detach();
        }
        this.run = DataManager.getProject().runLog().getRun(this.runName);
        this.projectWatcher = new ProjectWatcher(this, this.run, this);
        if (this.basinWatcher != null)
        {
            this.basinWatcher.detach();
            this.basinWatcher = null;
        }
        Basin basin = this.run.getBasin();
        if (basin != null)
        {
            this.basinWatcher = new BasinChangeWatcher(this, basin, this);
        }
        clearSelectedElements();
        endUpdate();
        refreshSummary();
    }

    /**
     * Stops listening to the run, the basin and the settings.
     */
    public void dispose()
    {
        if (this.projectWatcher != null)
        {
            this.projectWatcher.detach();
            this.projectWatcher = null;
        }
        if (this.basinWatcher != null)
        {
            this.basinWatcher.detach();
            this.basinWatcher = null;
        }
        if (this.selectionWatcher != null)
        {
            this.selectionWatcher.detach();
            this.selectionWatcher = null;
        }
    }

    /**
     * Prints the panel on one page, scaled down to the printable area when it is larger.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
    {
        if (pageIndex > 0)
        {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) g;
        Color originalColor = g2d.getColor();
        Font originalFont = g2d.getFont();
        double scale = 1.0d;
        if (getWidth() > pf.getImageableWidth())
        {
            scale = pf.getImageableWidth() / getWidth();
        }
        if (getHeight() * scale > pf.getImageableHeight())
        {
            scale = pf.getImageableHeight() / getHeight();
        }
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        g2d.scale(scale, scale);
        printAll(g2d);
        g2d.setColor(originalColor);
        g2d.setFont(originalFont);
        return PAGE_EXISTS;
    }
}
