/*
 * Builds the two-card depth area wizard on the event thread. The name card holds a text field
 * prefilled with a unique analysis name, and the run card lists only runs whose precipitation
 * method is FREQUENCY. The cards, card layout, name field, run table and Back/Next buttons are
 * stored in fields of the wizard, where showNameStep, showRunStep and createRun read them, so this
 * must run before any of those. The step counter starts at 0 and Back starts disabled, to match
 * the name card shown first.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.components.GridLayoutManager;
import hms.gui.components.ZoneTextField;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;
import hms.model.data.DataLimits;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AnalysisType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * WizardInitializer
 * 
 * This class is designed to lay out the components of the DepthAreaWizard window.
 * 
 * @see DepthAreaWizard
 */

class WizardInitializer implements Runnable {
    /**
     * The wizard whose fields are filled in here; the button listeners reach it through this
     * field.
     */
    final DepthAreaWizard owner;
    /**
     * Registered as the run table's chooser listener, so a row chosen there reaches the wizard's
     * onRowSelected.
     */
    private final DepthAreaWizard wizard;

    WizardInitializer(DepthAreaWizard owner, DepthAreaWizard wizard) {
        this.owner = owner;
        this.wizard = wizard;
    }

    @Override
    public void run() {
        Container c;

        Rectangle r;
        JButton b;
        JLabel l;
        JTextArea ta;
        JPanel p;
        JScrollPane sp;
        Object[][] data;
        String[] headers;
        owner.initDefaults();
        owner.setTitle(ResourceLoader.getString("DepthAreaWizNameTitle"));

        // Create a card display for the name and run panels.
        owner.cards = new Container();
        // Kept on the wizard so that showNameStep and showRunStep can switch between the cards
        // added below as "Name" and "Run"; those strings must match the names used in the show
        // calls.
        owner.cardLayout = new CardLayout();
        owner.cards.setLayout(owner.cardLayout);

        // Construct the name panel.
        owner.namePanel = new JPanel();
        owner.namePanel.setLayout(new BorderLayout());
        owner.namePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // Read-only, line-wrapped text areas styled with the dialog's font and background act as
        // multi-line labels throughout both cards.
        ta = new JTextArea(ResourceLoader.getString("DepthAreaWizNameInfo"));
        ta.setEditable(false);
        ta.setFont(owner.getFont());
        ta.setForeground(Color.BLACK);
        ta.setBackground(owner.getBackground());
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        l = new JLabel(ResourceLoader.getString("DepthAreaWizName"));
        l.setFont(owner.getFont());
        l.setToolTipText(ResourceLoader.getString("DepthAreaWizNameTT"));
        // Prefilled with a name the analysis manager creates as unique for depth area analyses and
        // limited to the configured name length; createRun later reads this field's text.
        owner.nameField = new ZoneTextField(owner.project.getAnalysisManager().createUniqueName(AnalysisType.DEPTH_AREA),
                        DataLimits.NAME_LENGTH.getValue());
        // Selecting the suggested name lets typing replace it outright.
        owner.nameField.selectAll();
        l.setLabelFor(owner.nameField);
        p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEADING));
        p.setBorder(new EmptyBorder(10, 10, 0, 0));
        p.add(l);
        p.add(owner.nameField);
        JTextArea ta2 = new JTextArea(ResourceLoader.getString("DepthAreaWizNameContinue"));
        ta2.setEditable(false);
        ta2.setFont(owner.getFont());
        ta2.setForeground(Color.BLACK);
        ta2.setBackground(owner.getBackground());
        ta2.setLineWrap(true);
        ta2.setWrapStyleWord(true);
        owner.namePanel.add(ta, BorderLayout.NORTH);
        owner.namePanel.add(p, BorderLayout.CENTER);
        owner.namePanel.add(ta2, BorderLayout.SOUTH);
        // CardLayout shows the first card added, so the wizard opens on the name card, which
        // matches step 0.
        owner.cards.add("Name", owner.namePanel);

        // Construct the panel to select the run to be used by the new depth area.
        owner.runPanel = new JPanel();
        owner.runPanel.setLayout(new BorderLayout());
        owner.runPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        ta = new JTextArea(ResourceLoader.getString("DepthAreaWizRunInfo"));
        ta.setEditable(false);
        ta.setFont(owner.getFont());
        ta.setForeground(Color.BLACK);
        ta.setBackground(owner.getBackground());
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);

        // Create the headings for the column display.
        headers = new String[] {
                        ResourceLoader.getString("DepthAreaWizRunName"),
                        ResourceLoader.getString("DepthAreaWizRunDesc")
        };

        // Get the Depth area run list and file them into vectors along with the
        // select names and descriptions.
        List runLog = owner.project.runLog().getEntries();
        // Keeps only the names of runs whose met model's precipitation method equals FREQUENCY;
        // each log entry's name is used to look up its Run.
        Vector fileNames = new Vector();
        for (int j = 0; j < runLog.size(); j++) {
            Run run = owner.project.runLog().getRun(((RunLogEntry) runLog.get(j)).getName());

            // If the run uses frequency based precipitation place the name in
            // the selection vector.
            if (run.getMetModel().getPrecipMethod().equals(PrecipMethod.FREQUENCY)) {
                fileNames.add(run.getName());
            }
        }
        // Maps the kept names back to their run log entries, so the rows follow run log order and
        // can carry each entry's description.
        Vector filesSelected = new Vector();
        for (int k = 0; k < fileNames.size(); k++) {
            filesSelected.add(owner.project.runLog().getEntry((String) fileNames.get(k)));
        }

        // Construct the data array from the selected files.
        int size = filesSelected.size();
        // Each row has two columns: the run name in column 0, which createRun reads from the
        // selected row, and the description in column 1. When no run uses frequency precipitation,
        // the table has zero rows.
        data = new Object[size][2];
        for (int i = 0; i < size; i++) {
            RunLogEntry selection = (RunLogEntry) filesSelected.elementAt(i);
            data[i][0] = selection.getName();
            data[i][1] = selection.getDescription();
        }

        // Create the chooser table.
        GridTableModel model = new GridTableModel(data, headers);
        // Both columns are read-only, because the table is only used to choose a run.
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);
        owner.runTable = new ChooserTable(model);
        TableColumnModel columnModel = owner.runTable.getColumnModel();
        // The name column ranges from 50 to 250 pixels wide, preferring 110; the description
        // column set up below ranges from 50 to 800 pixels, preferring 275.
        TableColumn column = columnModel.getColumn(0);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        column.setCellRenderer(renderer);
        column.setMinWidth(50);
        column.setPreferredWidth(110);
        column.setMaxWidth(250);
        column = columnModel.getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        column.setCellRenderer(renderer);
        column.setMinWidth(50);
        column.setPreferredWidth(275);
        column.setMaxWidth(800);
        // Width changes go to the last column, the description, so the name column keeps its
        // width.
        owner.runTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        owner.runTable.setFont(owner.getFont());
        // Single-row selection means createRun always works on one chosen run.
        owner.runTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        owner.runTable.setCellSelectionEnabled(false);
        owner.runTable.setRowSelectionAllowed(true);

        // Select the first row if there is one.
        if (owner.runTable.getRowCount() > 0) {
            // Preselecting the first row gives Finish a selected row to read. When the table is
            // empty, showRunStep disables Finish instead.
            owner.runTable.addRowSelectionInterval(0, 0);
        }
        // With double-click selection on, a chosen row reaches the wizard's onRowSelected, which
        // calls showRunStep just as Next does. On the run step, this finishes the wizard.
        owner.runTable.setSelectOnDoubleClick(true);
        owner.runTable.addChooserListener(wizard);

        sp = new JScrollPane(owner.runTable);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        JPanel ptab = new JPanel();
        ptab.setBorder(new EmptyBorder(5, 2, 5, 2));
        ptab.setLayout(new BorderLayout());
        ptab.add(sp, BorderLayout.CENTER);
        JTextArea ta3 = new JTextArea(ResourceLoader.getString("DepthAreaWizRunEnd"));
        ta3.setEditable(false);
        ta3.setFont(owner.getFont());
        ta3.setForeground(Color.BLACK);
        ta3.setBackground(owner.getBackground());
        ta3.setLineWrap(true);
        ta3.setWrapStyleWord(true);

        owner.runPanel.add(ta, BorderLayout.NORTH);
        owner.runPanel.add(ptab, BorderLayout.CENTER);

        owner.runPanel.add(ta3, BorderLayout.SOUTH);
        owner.cards.add("Run", owner.runPanel);

        // Create the control buttons at the bottom of the window.
        p = new JPanel();
        p.setBorder(new EmptyBorder(9, 9, 9, 0));
        // The button row is a three-column, one-row grid; each Rectangle below gives column, row,
        // width and height in that grid.
        p.setLayout(new GridLayoutManager(new Dimension(3, 1), 4, 2));
        owner.backButton = new JButton(ResourceLoader.getString("DepthAreaWizBack"));
        owner.backButton.setFont(owner.getFont());
        owner.backButton.setToolTipText(ResourceLoader.getString("DepthAreaWizBackTT"));
        // Each button listener reaches the wizard through this initializer's owner field.
        owner.backButton.addActionListener(new BackAction(this));
        owner.nextButton = new JButton(ResourceLoader.getString("DepthAreaWizNext"));
        owner.nextButton.setFont(owner.getFont());
        owner.nextButton.setToolTipText(ResourceLoader.getString("DepthAreaWizNextTT"));
        owner.nextButton.addActionListener(new NextAction(this));
        b = new JButton(ResourceLoader.getString("DepthAreaWizCancel"));
        b.setFont(owner.getFont());
        b.setToolTipText(ResourceLoader.getString("DepthAreaWizCancelTT"));
        b.addActionListener(new WizardCancelAction(this));
        // Back starts disabled because the wizard opens on the name step, and showNameStep only
        // acts when the step is 1.
        owner.backButton.setEnabled(false);

        // Initiate the step indicator
        owner.step = 0;

        // Place it all into the GUI.
        r = new Rectangle(0, 0, 1, 1);
        p.add(owner.backButton, r);
        r = new Rectangle(1, 0, 1, 1);
        p.add(owner.nextButton, r);
        r = new Rectangle(2, 0, 1, 1);
        p.add(b, r);

        // Use the grid layout to place the cards above the buttons.
        JPanel main = new JPanel();
        // In a 3x6 grid, the cards take the top five rows across all three columns and the button
        // row takes the sixth.
        main.setLayout(new GridLayoutManager(new Dimension(3, 6), 2, 4));
        r = new Rectangle(0, 0, 3, 5);
        main.add(owner.cards, r);

        r = new Rectangle(0, 5, 3, 1);
        main.add(p, r);

        c = owner.getContentPane();
        c.add(main);

        // The dialog is shown only after every wizard field is set, because the button handlers
        // read those fields.
        owner.setVisible(true);
    }
}
