package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.gui.widgets.GridLayoutManager;
import hms.gui.widgets.table.AlignedCellRenderer;
import hms.gui.widgets.table.ChooserTable;
import hms.gui.widgets.table.GridTableModel;
import hms.gui.widgets.table.HeaderCellRenderer;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;
import hms.run.ElementResult;
import hms.run.PeakFlowResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The GUI component that displays the results of depth / area / peak flow
 * summary for a run.
 */
public class DepthAreaSumPanel extends JPanel implements Printable
{
    /**
     * The result set that owns this result panel.
     */
    private ResultSet owner;

    /**
     * The run element that we're displaying results for.
     */
    private AlternativeElement run;

    /**
     * An observer of model change events, to update the GUI.
     */
    private RunListener runListener;

    /**
     * An observer of project change events, so we can close when a new one is
     * selected.
     */
    private ProjectListener projectListener;

    /**
     * If a dependent object in the model has been edited (usually a
     * BasinElement), then this run's results expire and do not get shown to
     * the user.
     */
    protected boolean executionExpired = false;

    /**
     * The panel at the top of the GUI with project information and such.
     */
    protected JPanel headerPanel;

    /**
     * The panel in the middle that shows the summary data, in tabular form.
     */
    protected JPanel tablePanel;

    /**
     * A JTable used to print.  The panel actually builds a JScrollPane when
     * pretty printing to the screen.
     */
    protected ChooserTable table;

    /**
     *  Array of table cell edge positions
     */
    protected int [] columnEdges;

    /**
     * Initialize a panel with the run it will display results for.
     *
     * @param owner The result set that owns this panel.
     * @param run The run we're showing results for.
     */
    public DepthAreaSumPanel(ResultSet owner, AlternativeElement run)
    {
        // Both listeners are attached before the layout is built and keep a reference to this
        // panel until release() detaches them.
        this.owner = owner;
        this.run = run;
        runListener = new RunListener(this, this, run);
        // Selecting a project closes this panel through this listener, so the panel does not
        // outlive the project it shows.
        projectListener = new ProjectListener(this, this, Hms.hmsFrame().getProjectManager());

        // PanelRefresher calls buildLayout() again after removing all children, so everything it
        // adds must be rebuilt from the model each time.
        buildLayout();
    }

    /**
     * Initializes the GUI layout for the panel.
     */
    protected void buildLayout()
    {
        headerPanel = createHeader();
        headerPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        tablePanel = createTablePanel();

        setLayout(new BorderLayout());

        add(headerPanel, BorderLayout.NORTH);
        if(tablePanel != null)
            add(tablePanel, BorderLayout.CENTER);

        setBorder(new EmptyBorder(12, 12, 11, 11));
    }

    /**
     * Creates the panel up at the top that shows the project, run data and
     * time, etc.
     */
    protected JPanel createHeader()
    {
        //----------------------------------------------------------------
        // Construct the panel and add the 'Project:' and 'Run:' info to it.
        //----------------------------------------------------------------
        JLabel headingLabel = new JLabel(ResourceLoader.getString
            ("DepthAreaSum_Project"), SwingConstants.TRAILING);
        JLabel projectLabel = new JLabel(DataManager.getProject().name(),
            SwingConstants.LEADING);
        JLabel runHeading = new JLabel(ResourceLoader.getString
            ("DepthAreaSum_Analysis"), SwingConstants.TRAILING);
        JLabel runLabel = new JLabel(run.getName(), SwingConstants.LEADING);

        JPanel infoPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        infoPanel.setLayout(gridBag);
        // The same default constraints are reused for every add. With gridx left RELATIVE, each
        // component lands in the next cell of one row, so the add order is the display order.
        infoPanel.add(headingLabel, gbc);
        infoPanel.add(Box.createHorizontalStrut(2), gbc);
        infoPanel.add(projectLabel, gbc);
        infoPanel.add(Box.createHorizontalStrut(16), gbc);
        infoPanel.add(runHeading, gbc);
        infoPanel.add(Box.createHorizontalStrut(2), gbc);
        infoPanel.add(runLabel, gbc);

        //----------------------------------------------------------------
        // Construct an outer panel to hold the info panel and the run data
        // panel.
        //----------------------------------------------------------------
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        panel.add(infoPanel, constraints);

        //----------------------------------------------------------------
        // Create a grid bag layout, add the run label and data.
        //----------------------------------------------------------------
        Run runData =
            DataManager.getProject().runLog().getRun(run.getRunName());

        // The grid has three rows of five cells: label, value, a 24-pixel spacer, label, value.
        JPanel runDataPanel = new JPanel(new GridBagLayout());
        GridBagConstraints runGridBagConstraints = new GridBagConstraints();

        // Start run label.
        runGridBagConstraints.gridx = 0;
        runGridBagConstraints.gridy = 0;
        runGridBagConstraints.anchor = GridBagConstraints.WEST;
        runGridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
        JLabel startLabel =
            new JLabel(ResourceLoader.getString("ElementSum_StartRun"));
        startLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(startLabel, runGridBagConstraints);
        // Start run data.
        runGridBagConstraints.gridx = 1;
        startLabel = new JLabel(DataSettings.formatTime(
                runData.getControl().getStartTime(), false));
        startLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(startLabel, runGridBagConstraints);
        // Catwalk
        runGridBagConstraints.gridx = 2;
        runDataPanel.add(Box.createHorizontalStrut(24),
            runGridBagConstraints);
        // Basin label.
        runGridBagConstraints.gridx = 3;
        JLabel compLabel =
            new JLabel(ResourceLoader.getString("ElementSum_Basin"));
        compLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(compLabel, runGridBagConstraints);
        // Basin data.
        runGridBagConstraints.gridx = 4;
        compLabel = new JLabel(runData.getBasinName());
        compLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(compLabel, runGridBagConstraints);

        // End run label.
        runGridBagConstraints.gridx = 0;
        runGridBagConstraints.gridy = 1;
        JLabel endLabel =
            new JLabel(ResourceLoader.getString("ElementSum_EndRun"));
        endLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(endLabel, runGridBagConstraints);
        // End run data.
        runGridBagConstraints.gridx = 1;
        endLabel = new JLabel(DataSettings.formatTime(
                runData.getControl().getEndTime(), false));
        endLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(endLabel, runGridBagConstraints);
        // Catwalk
        runGridBagConstraints.gridx = 2;
        runDataPanel.add(Box.createHorizontalStrut(24),
            runGridBagConstraints);
        // Meteorological model label.
        runGridBagConstraints.gridx = 3;
        JLabel metLabel =
            new JLabel(ResourceLoader.getString("ElementSum_Met"));
        metLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(metLabel, runGridBagConstraints);
        // Meteorological model data.
        runGridBagConstraints.gridx = 4;
        metLabel = new JLabel(runData.getMet().name());
        metLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        runDataPanel.add(metLabel, runGridBagConstraints);

        // Executed label.
        runGridBagConstraints.gridx = 0;
        runGridBagConstraints.gridy = 2;
        runDataPanel.add(new JLabel(ResourceLoader.getString
            ("ElementSum_ExecutionTime")), runGridBagConstraints);
        // Executed data.
        String executeTime = null;
        // The expired flag overrides any stored time. showExpired() sets it, and refreshLater()
        // clears it before queuing the rebuild.
        if(executionExpired)
        {
            executeTime =
                ResourceLoader.getString("DepthAreaSum_ExecutionExpired");
        }
        else
        {
            HecTime forceTime = null;

            forceTime = run.getLastExecutionTime();

            // A missing or undefined execution time shows the same expired text, so a run that
            // never executed reads as expired.
            if(forceTime == null || !forceTime.isDefined())
                executeTime = 
                    ResourceLoader.getString("DepthAreaSum_ExecutionExpired");
            else
                executeTime = DataSettings.formatTime(forceTime, true);
        }
        runGridBagConstraints.gridx = 1;
        JLabel executeLabel = new JLabel(executeTime);
        // ExecutionExpiredUpdater finds this label by this exact name, so renaming it breaks that
        // lookup.
        executeLabel.setName("last_execute");
        runDataPanel.add(executeLabel, runGridBagConstraints);
        // Catwalk
        runGridBagConstraints.gridx = 2;
        runDataPanel.add(Box.createHorizontalStrut(24),
                         runGridBagConstraints);
        // Control label.
        runGridBagConstraints.gridx = 3;
        runDataPanel.add(new JLabel(ResourceLoader.getString
            ("ElementSum_Control")), runGridBagConstraints);
        // Control data.
        runGridBagConstraints.gridx = 4;
        runDataPanel.add(new JLabel(runData.getControl().name()),
                                    runGridBagConstraints);

        // The outer panel stacks the info row, a 12-pixel gap and the run data grid in a single
        // column.
        constraints.gridy = 1;
        panel.add(Box.createVerticalStrut(12), constraints);
        constraints.gridy = 2;
        panel.add(runDataPanel, constraints);

        return panel;
    }

    /**
     * Creates the table that goes in the middle of the window, that shows the
     * results data.
     */
    protected JPanel createTablePanel()
    {
        JPanel panel = null;
        // loadTable() builds a new table on each call, so the scroll pane always wraps the newest
        // instance.
        if(loadTable() > 0 && table != null)
        {
            panel = new JPanel(new GridBagLayout());
            GridBagConstraints atts = new GridBagConstraints();

            atts.gridx = 0;
            atts.gridy = 0;
            atts.anchor = GridBagConstraints.WEST;

            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // The scroll pane spans the whole 8 by 4 grid, so it takes all the space the panel is
            // given.
            GridLayoutManager layout
                = new GridLayoutManager( new Dimension(8, 4), 0, 0);
            panel.setLayout(layout);
            panel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
            panel.add(scrollPane, new Rectangle(0, 0, 8, 4));
        }
        if(panel == null)
            return panel;

        // With auto-resize off, these preferred widths set the on-screen columns, bounded by the
        // min and max values. They are 100, 100, 100 and 135, a total of 435.
        TableColumnModel cols = table.getColumnModel();

        TableColumn column = cols.getColumn(0);
        column.setMinWidth(65);
        column.setPreferredWidth(100);
        column.setMaxWidth(200);

        column = cols.getColumn(1);
        column.setMinWidth(75);
        column.setPreferredWidth(100);
        column.setMaxWidth(200);

        column = cols.getColumn(2);
        column.setMinWidth(75);
        column.setPreferredWidth(100);
        column.setMaxWidth(200);

        column = cols.getColumn(3);
        column.setMinWidth(100);
        column.setPreferredWidth(135);
        column.setMaxWidth(250);

        return panel;
    }

    /**
     * Loads the results table with data from the run.
     *
     * @return The number of elements in the run.
     */
    protected int loadTable()
    {
        // Each path under the run's name gives one table row and names a child BasinRunner of the
        // run.
        String[] paths =
            DataManager.getPairedDataStore().getPaths(run.getName());

        int size = paths.length;
        if(size == 0)
            return size;

        // Figure out which units the run was executed in, from the first
        // element, so that the flow and area units can be displayed.
        BasinRunner sc=(BasinRunner)run.getChild(paths[0]);
        // Units are decided from the first path only, and every row is labelled with that choice.
        BasinElement3 e=sc.getRootComponent();
        ElementResult result =
            DataManager.getPairedDataStore().getResult(
                run.getName(), sc.getBasinName(), e.getName());

        PeakFlowResult data = new PeakFlowResult();
        result.fillOutputRecord(data);

        // A value count of 1 is taken to mean US customary units.
        String flowUnits, totalAreaUnits;
        if (data.valueCount == 1) {
            flowUnits = "("+ResourceLoader.getString("DepthAreaSum_Flow_US")+")";
            totalAreaUnits= "("+ResourceLoader.getString("DepthAreaSum_AreaUnitsUS")+")";
        } else {
            flowUnits = "("+ResourceLoader.getString("DepthAreaSum_Flow_SI")+")";
            totalAreaUnits= "("+ResourceLoader.getString("DepthAreaSum_AreaUnitsSI")+")";
        }

        // The area and peak headings carry a line break before their units. printTableHeader
        // splits at it and prints them as two lines.
        String [] columnNames = new String[]
            {
                ResourceLoader.getString("DepthAreaSum_Point"),
                ResourceLoader.getString("DepthAreaSum_Area") + "\n" +
                    totalAreaUnits,
                ResourceLoader.getString("DepthAreaSum_Peak") + "\n" +
                    flowUnits,
                ResourceLoader.getString("DepthAreaSum_Time")
            };

        // Column 1 holds totalValue under the area heading, column 2 startValue under the peak
        // heading, and column 3 the formatted startTime.
        Object [][] tableData = new Object [paths.length][4];

        // One ParameterValue serves as the formatter for all cells. Each setValue is followed at
        // once by toString, so no cell shares its state.
        ParameterValue pv = new ParameterValue();
        // Now, fill the table with data.
        for(int i = 0; i < size; i++)
        {
            sc = (BasinRunner)run.getChild(paths[i]);
            e = sc.getRootComponent();
            result = DataManager.getPairedDataStore().getResult(
                run.getName(),  sc.getBasinName(), e.getName());

            tableData[i][0] = e.getName();
            data = new PeakFlowResult();
            result.fillOutputRecord(data);
            pv.setValue(data.totalValue);
            tableData[i][1] = pv.toString();
            pv.setValue(data.startValue);
            tableData[i][2] = pv.toString();
            tableData[i][3] = DataSettings.formatTime(data.startTime, false);
        }

        // Reset the table to the newly updated data records.  If there's
        // nothing in there then don't bother.
        if(size > 0)
        {
            // The table field is only replaced when there are rows. With none, the previous value
            // is kept.
            GridTableModel tableModelGrid =
                new GridTableModel(tableData, columnNames);

            tableModelGrid.setColumnEditable(false, 0);
            tableModelGrid.setColumnEditable(false, 1);
            tableModelGrid.setColumnEditable(false, 2);
            tableModelGrid.setColumnEditable(false, 3);

            // Printing reads this field, so it prints whatever table was loaded last.
            table = new ChooserTable(tableModelGrid);
            TableColumnModel cols = table.getColumnModel();

            TableColumn column = cols.getColumn(0);
            AlignedCellRenderer renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(renderer);
            HeaderCellRenderer hRenderer = new HeaderCellRenderer();
            column.setHeaderRenderer(hRenderer);

            column = cols.getColumn(1);
            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(renderer);
            hRenderer = new HeaderCellRenderer();
            column.setHeaderRenderer(hRenderer);

            column = cols.getColumn(2);
            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(renderer);
            hRenderer = new HeaderCellRenderer();
            column.setHeaderRenderer(hRenderer);

            column = cols.getColumn(3);
            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(renderer);
            hRenderer = new HeaderCellRenderer();
            column.setHeaderRenderer(hRenderer);

            // Auto-resize off keeps the widths set in createTablePanel, and a wider table scrolls
            // horizontally.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setFont(getFont());
            table.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            table.setCellSelectionEnabled(true);
            table.setChoosable(true);
        }
        return size;
    }

    /**
     * Releases this panel and then asks the owning result set to close.
     */
    public void close()
    {
        // The owner is copied first because release() sets the field to null.
        ResultSet tmpResultSet = owner;

        // Release first; release() clears the owner reference.
        release();

        try
        {
            // After an earlier release, tmpResultSet is null. The caught NullPointerException then
            // makes this call do nothing.
            tmpResultSet.close();
        } catch(NullPointerException e) {}
    }

    /**
     * Hides the panel and detaches its listeners.
     */
    public void release()
    {
        // release() can run more than once: each listener is detached only while its field is
        // non-null, and the field is cleared right after.
        setVisible(false);

        if(runListener != null)
        {
            runListener.detach();
            runListener = null;
        }

        if(projectListener != null)
        {
            projectListener.detach();
            projectListener = null;
        }

        owner = null;
    }

    /**
     * Causes the HEC-HMS frame to print a Depth/Area/Sum panel.
     *
     * @param g The graphics context to print to.
     * @param pageFormat The format of the paper to print to.
     * @param pageIndex The page that is being printed.
     *
     * @return PAGE_EXISTS if the page number exists, corresponding to the
     * constants in the Printable interface.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        // The whole panel goes on a single page, so every later index reports NO_SUCH_PAGE.
        if(pageIndex > 0)
            return Printable.NO_SUCH_PAGE;

        Graphics2D graphics = (Graphics2D)g;

        // We'll change the color at times, so save the old one.
        Color originalColor = graphics.getColor();
        Font originalFont = graphics.getFont();
        Font tableFont = table.getFont();

        // Scale down to fit the imageable area of the page.
        double widthScale = 1.0;
        // Width and height are scaled separately and only shrink, never enlarge. Example: an
        // 800-pixel-wide panel on a 468-point imageable width scales by 468 / 800 = 0.585, while a
        // height that fits stays at 1.0.
        double width = getWidth();
        double imageableWidth = pageFormat.getImageableWidth();
        if(width > imageableWidth)
            widthScale = (imageableWidth / width);

        double heightScale = 1.0;
        double height = getHeight();
        double imageableHeight = pageFormat.getImageableHeight();
        if(height > imageableHeight)
            heightScale = (imageableHeight / height);

        // Translate to the upper left corner.
        graphics.translate(pageFormat.getImageableX(),
                           pageFormat.getImageableY());
        graphics.scale(widthScale, heightScale);

        graphics.setColor(Color.black);
        graphics.setFont(new Font("SansSerif", Font.PLAIN, 10));

        // The walk starts at the root pane, so it covers every component the root pane holds, not
        // only this panel's children.
        printComponents(getRootPane().getComponents(), g, pageFormat);

        graphics.setColor(originalColor);
        graphics.setFont(originalFont);
        // The table font is reset as well, so the table on screen keeps its font after printing.
        table.setFont(tableFont);

        return Printable.PAGE_EXISTS;
    }

    /**
     * Prints all of the components in a container.  Goes recursively into
     * child containers of the container.
     *
     * @param graphics The graphics context to print to.
     * @param components The components to be printed.
     * @param pageFormat The page format the components will be printed on.
     */
    public void printComponents(Component[] components,
                                Graphics graphics,
                                PageFormat pageFormat)
    {
        if(components == null)
            return;

        for(int i = 0; i < components.length; i++)
        {
            Component component = components[i];
            // Containers are unwrapped recursively. Labels, selected radio buttons and the table
            // are drawn by hand, and any other component is skipped.
            if(component instanceof JRootPane)
            {
                // Print everything on the root pane.
                Component[] rootComponents =
                    ((JRootPane)component).getComponents();
                printComponents(rootComponents, graphics, pageFormat);
            }
            else if(component instanceof JLayeredPane)
            {
                // Print everything on the layered pane.
                Component[] paneComponents =
                    ((JLayeredPane)component).getComponents();
                printComponents(paneComponents, graphics, pageFormat);
            }
            else if(component instanceof JScrollPane)
            {
                // Print everything on the viewport.
                JViewport viewport = ((JScrollPane)component).getViewport();
                printComponents(viewport.getComponents(),
                                graphics, pageFormat);
            }
            else if(component instanceof JPanel)
            {
                // The horizontal offset ignores the panel's own x. It is the page margin in 72nds
                // minus one, truncated: an imageable X of 72 or 108 gives 0, and 144 gives 1.
                JPanel panel = (JPanel)component;
                // Translate to the top left corner of the panel.  This is
                // lossy conversion, but we'll take it 'cause we can't deal
                // with anything less than 1.
                int offsetX =
                    (int)((pageFormat.getImageableX() / 72) - 1);
                int offsetY = panel.getY();

                Border border = panel.getBorder();
                if(border != null)
                {
                    border.paintBorder(panel, graphics, offsetX, offsetY,
                                       (int)pageFormat.getImageableWidth(),
                                       panel.getHeight());
                    // After the border is painted, the contents move 8 pixels right and down to
                    // clear it.
                    offsetX += 8;
                    offsetY += 8;
                }

                graphics.translate(offsetX, offsetY);
                // Print everything on the panel.
                Component[] panelComponents = panel.getComponents();
                printComponents(panelComponents, graphics, pageFormat);
                // Undoing the translation keeps sibling panels on the same origin.
                graphics.translate(-offsetX, -offsetY);
            }
            else if(component instanceof JLabel)
            {
                JLabel label = (JLabel)component;
                String text = label.getText();
                // The label's top y is passed to drawString as a baseline. Text without a colon is
                // shifted too, except one-character text, where indexOf's -1 equals length - 2.
                int offsetX = label.getX();
                // If there is a colon in the second to last position, assume
                // it is a heading.  Print it flush to the leftmost edge.
                // Otherwise, shift it 8 pixels to the right.
                if(text.indexOf(':') != text.length() - 2)
                    offsetX += 8;
                graphics.drawString(text, offsetX, label.getY());
            }
            else if(component instanceof JRadioButton)
            {
                JRadioButton radioButton = (JRadioButton)component;
                // Only the chosen radio button is printed, with its baseline a quarter of its
                // height below its top.
                if(radioButton.isSelected())
                {
                    String text = radioButton.getText();
                    int offsetX = (int)radioButton.getBounds().getX();
                    offsetX += 4;
                    graphics.drawString(text, offsetX,
                        (int)radioButton.getBounds().getY() +
                            (radioButton.getHeight() / 4));
                }
            }
            // Special case for JTable components.
            else if(component instanceof JTable)
            {
                // The header must print first because it fills columnEdges, which printTableRows
                // reads.
                printTableHeader(graphics, pageFormat);
                 // Actually print the rows into the table.
                printTableRows(graphics, pageFormat);
            }
        }
    }

    /**
     * Given a graphics object and a page format, prints the rows out to the
     * table.
     *
     * @param pageFormat The format of the page to print on.
     * @param g The graphics object to print with.
     */
    private void printTableRows(Graphics g, PageFormat pageFormat)
    {
        // Rows start at the y of the table's parent, and each is 2 pixels taller than the screen
        // row. Cell text sits 4 pixels right of its left line and 4 above its bottom line.
        Graphics2D graphics = (Graphics2D)g;
        int offsetY = table.getParent().getY();
        int rowHeight = table.getRowHeight() + 2;
        int imageableWidth = (int)pageFormat.getImageableWidth();

        // Change the font for all of the rows to something smaller so they
        // fit into the page easier.
        Font originalFont = graphics.getFont();
        int fontSize = originalFont.getSize();
        // The font shrinks by 2 points, e.g. from 10 to 8 when called through print().
        graphics.setFont(new Font(originalFont.getName(),
            originalFont.getStyle(), fontSize - 2));

        GridTableModel model = (GridTableModel)table.getModel();

        //
        // Write out each row.
        //
        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        for(int i = 0; i < rowCount; i++)
        {
            // The first cell starts at 0, and each later cell starts at the previous column's
            // right edge, without the header's 4-pixel gap.
            int x = 0;
            // Print each cell in the row, lining it up with the column
            //header.
            for(int j = 0; j < colCount; j++)
            {
                graphics.drawLine(x, offsetY, x, offsetY + rowHeight);
                String value = model.getValueAt(i, j).toString();
                graphics.drawString(value, x + 4, offsetY + rowHeight - 4);
                x = columnEdges[j];
            }
            // The closing line is drawn at the imageable width, not at the last column edge.
            graphics.drawLine(imageableWidth, offsetY, imageableWidth,
                offsetY + rowHeight);
            offsetY += rowHeight;
            graphics.drawLine(0, offsetY, imageableWidth, offsetY);
        }
    }

    /**
     * Prints the table header on the panel.  This is a carriage return like
     * operation that dumps out the line at the absolute current Y position and
     * lines them up with the columns.
     *
     * @return the height (in pixels) of a the header.
     */
    private int printTableHeader(Graphics g, PageFormat pageFormat)
    {
        // Each column gets its table width plus an equal share of the spare page width, with 4
        // pixels between columns.
        Graphics2D graphics = (Graphics2D) g;

        int offsetX = 0;
        int offsetY = 0;
        int height = 0;
        int border = 4;
        int widthAdjustment;
        int x, y;
        double imageableWidth = pageFormat.getImageableWidth();
        int columnCount = table.getColumnCount();

        // The edges are recomputed on every print, sized to the current column count.
        columnEdges = new int[columnCount];

        // Compute the width adjustment for each column in order to make each
        // of the columns the same width with respect to the page size.
        widthAdjustment = ((int)imageableWidth -
                           border * columnCount -
                           table.getWidth()) / columnCount;

        // Determine the coordinates for the column edges.
        offsetX = table.getX();
        // Example: with a 468 imageable width, 4 columns and a table width of 435, the adjustment
        // is (468 - 16 - 435) / 4 = 4, an integer division of 17. A table wider than the page
        // gives a negative adjustment, which narrows every column.
        x = offsetX;
        for(int i = 0; i < columnCount; i++)
        {
            // Get the width of the column from the table model and add the
            // width adjustment to it.
            int width = table.getColumnModel().
                getColumn(i).getWidth();
            // For x at 0 and a 100-pixel column plus 4, the edge is 104 and the next column starts
            // at 108.
            width += widthAdjustment;
            // Determine the right edge of the column.
            columnEdges[i] = x + width;

            // Update the starting position of the column.
            x += width + border;
        }

        // Get the Y position, keeping in mind that the graphics context will
        // change due to the local changes in the parents Y position.
        offsetY = table.getY();

        // Calculate the height of the header, given the number of lines
        // contained within it.  The return from getHeight() is lossy
        // just like everything else, so be sure get the original value
        // back out.
        height = table.getTableHeader().getHeight();
        // For example, a 32-pixel header with 16-pixel rows gives 2 lines.
        int lines = Math.max(1,
            (int)(((double)height / table.getRowHeight()) + .5));

        graphics.translate(0, table.getParent().getY());

        // Draw the border around the column header.
        graphics.drawRect(offsetX, offsetY, (int)imageableWidth, height + 4);

        x = offsetX + border;
        // The first baseline sits one line height below the header top, and later lines step down
        // by the row height.
        y = offsetY + (height / lines);

        String lineText;
        Vector lineData = new Vector();

        TableColumnModel colModel = table.getColumnModel();

        // Iterate over each column, aligning the headers columns with the
        // column edges.
        for(int j = 0; j < colModel.getColumnCount(); j++)
        {
            lineData.clear();
            // A heading with one line break prints as two stacked lines in its column.
            lineText = colModel.getColumn(j).getHeaderValue().toString();
            BufferedReader textReader =
                new BufferedReader(new StringReader(lineText));

            // Dump each line out to vector.
            try
            {
                while( (lineText = textReader.readLine()) != null)
                    lineData.addElement(lineText);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }

            //
            // Write out each line in the vector for the column header.
            //
            int tmpY = y;
            for(int i = 0; i < lineData.size(); i++)
            {
                lineText = (String)lineData.get(i);
                graphics.drawString(lineText, x, tmpY);
                tmpY += table.getRowHeight();
            }

            // Update the starting x position.
            x = columnEdges[j] + border;
        }

        // Print the column edges and the box for the column header.
        int edgeCount = columnEdges.length - 1;
        // Only the inner edges are drawn, since the rectangle above already closes the right side.
        for(int i = 0; i < edgeCount; i++)
        {
            graphics.drawLine(columnEdges[i], offsetY,
                columnEdges[i], offsetY + height + 4);
        }

        graphics.translate(0, -table.getParent().getY());

        return height + 4;
    }

    /**
     * Queues a refresh of the display on the event dispatch thread.
     */
    protected void refreshLater()
    {
        // The flag is cleared before queuing, so the rebuilt header shows the stored execution
        // time again.
        executionExpired = false;
        SwingUtilities.invokeLater(new PanelRefresher(this));
    }

    /**
     * Marks the results as expired and queues an update of the execution
     * time label on the event dispatch thread.
     */
    protected void showExpired()
    {
        // The flag is set before queuing. The queued update changes only the label, and any later
        // rebuild reads the flag to show the expired text.
        executionExpired = true;
        SwingUtilities.invokeLater(new ExecutionExpiredUpdater(this, this));
    }

    /**
     * Helper method to find the label that tells us when the last time
     * the run was executed.
     */
    protected JLabel findLabelByName(JPanel panel, String name)
    {
        // This is a depth-first search through nested JPanels. It returns the first component with
        // exactly this name, or null when none matches.
        JLabel label = null;
        JComponent component = null;
        int size = panel.getComponentCount();
        for(int i = 0; i < size; i++)
        {
            // Every child is cast to JComponent, so searched panels may hold only Swing
            // components; Box struts qualify.
            component = (JComponent)panel.getComponent(i);
            if(component instanceof JPanel)
            {
                label = findLabelByName((JPanel)component, name);
                if(label != null)
                    return label;
            }
            else if(component.getName() != null &&
               component.getName().compareTo(name) == 0)
            {
                return (JLabel)component;
            }
        }
        return label;
    }
}
