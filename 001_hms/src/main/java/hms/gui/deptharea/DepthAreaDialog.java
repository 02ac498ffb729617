/*
 * Shows a project's depth-area analyses as a sorted list of names beside a column of buttons that
 * act on the selected name. Each action reads the selected String from analysisList. Copy, rename
 * and message log then walk the manager's depth-area analyses to find the one with that name and
 * open a dialog for it. valueChanged keeps button states in step with the selection and with
 * whether project files can be saved. Two refreshers are created in every constructor and stopped
 * in releaseResources, and refreshListLater and removeFromListLater queue list changes onto the
 * Swing event thread.
 */
package hms.gui.deptharea;

import hms.ErrorProcessor;
import hms.Hms;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.async.AnalysisStatusTask;
import app.gui.CopyGageDialog;
import app.gui.MainFrame2;
import hms.gui.deptharea.NewAnalysisDialog;
import app.gui.RenameGageDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisComparator;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.AlternativeElement;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog which displays the list of available depth-area analyses.
 */
public class DepthAreaDialog extends BusyDialog
        implements ListSelectionListener {

    /**
     * Source of every analysis lookup in this dialog; each lookup goes through its analysis
     * manager and is filtered to DEPTH_AREA.
     */
    private Project project;
    /**
     * The action methods cast the selected value to String, so the model must hold only names, as
     * buildListModel supplies.
     */
    JList analysisList;
    /**
     * Held as fields so valueChanged can switch them on and off; the new button stays local
     * because its state is fixed once at setup.
     */
    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton messageLogButton;
    /**
     * Both refreshers are bound to this dialog and live until releaseResources stops them and
     * clears the fields.
     */
    private AnalysisListRefresher analysisListRefresher;
    private EngineListRefresher engineListRefresher;

    /**
     * Places the dialog 310 pixels right of and 150 pixels below the parent's top-left corner, so
     * a parent at (100, 50) puts it at (410, 200). The later setLocation call replaces the
     * placement made by setLocationRelativeTo.
     */
    public DepthAreaDialog(Frame parent, Project project) {
        super(parent);
        this.project = project;
        analysisListRefresher = new AnalysisListRefresher(this, this,
                project.getAnalysisManager());
        engineListRefresher = new EngineListRefresher(this, this, Hms.hmsEngine());
        setTitle(ResourceLoader.getString("DepthAreaMD_Title"));
        setLocationRelativeTo(getParent());
        Point p = getParent().getLocation();
        setLocation(new Point(p.x+310, p.y+150));
        setupWindow();
    }

    /**
     * Same setup and the same 310/150 offset as the Frame constructor, but for a dialog parent.
     */
    public DepthAreaDialog(Dialog parent, Project project) {
        super(parent);
        this.project = project;
        analysisListRefresher = new AnalysisListRefresher(this, this,
                project.getAnalysisManager());
        engineListRefresher = new EngineListRefresher(this, this, Hms.hmsEngine());
        setTitle(ResourceLoader.getString("DepthAreaMD_Title"));
        setLocationRelativeTo(getParent());
        Point p = getParent().getLocation();
        setLocation(new Point(p.x+310, p.y+150));
        setupWindow();
    }

    /**
     * With no parent argument, placement depends on the main frame. When there is none, the dialog
     * is centred on the screen's centre point. Otherwise it sits 175 pixels right of and 150
     * pixels below the frame's corner.
     */
    public DepthAreaDialog(Project project) {
        this.project = project;
        analysisListRefresher = new AnalysisListRefresher(this, this,
                project.getAnalysisManager());
        engineListRefresher = new EngineListRefresher(this, this, Hms.hmsEngine());
        setTitle(ResourceLoader.getString("DepthAreaMD_Title"));
        MainFrame2 parent = Hms.hmsFrame();
        if (parent == null) {
            setLocationRelativeTo(null);
            Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Subtracts half the current size from the centre point; a 400x300 size with the
            // centre at (960, 540) gives (760, 390).
            setLocation(new Point(p.x-(getSize().width/2), p.y-(getSize().height/2)));
        } else {
            setLocationRelativeTo(parent);
            Point p = Hms.hmsFrame().getLocation();
            setLocation(new Point(p.x+175, p.y+150));
        }
        setupWindow();
    }

    @Override
    public void onClosed() {
        // Tells the shared dialog manager that this dialog has closed.
        Hms.hmsDialogManager().dialogClosed();
    }

    @Override
    public void releaseResources() {
        // Each refresher is stopped and then nulled. A second call meets a null field, and the
        // NullPointerException it raises is swallowed, so repeated release does nothing. The
        // separate try blocks mean the engine refresher is still stopped when the first field is
        // already null.
        try {
            analysisListRefresher.stop();
            analysisListRefresher = null;
        } catch (NullPointerException ex) {
            // Ignore
        }
        try {
            engineListRefresher.stop();
            engineListRefresher = null;
        } catch (NullPointerException ex) {
            // Ignore
        }
    }

    /**
     * Builds the list and the button column. Every constructor calls it after setting project,
     * because buildListModel reads the project.
     */
    protected void setupWindow() {
        DefaultListModel model = buildListModel();
        analysisList = new JList(model);
        // Single selection keeps getSelectedValue meaningful for every action method.
        analysisList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        analysisList.setVisibleRowCount(12);
        analysisList.addListSelectionListener(this);
        JScrollPane pane = new JScrollPane(analysisList);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        JPanel buttonPanel = new JPanel();
        JButton newButton = new JButton(ResourceLoader.getString("DepthAreaMD_New"));
        newButton.setToolTipText(ResourceLoader.getString("DepthAreaMD_New_TT"));
        newButton.addActionListener(new NewAnalysisAction(this));
        // Creating an analysis is blocked from the start when project files cannot be saved;
        // valueChanged applies the same check to the other editing buttons.
        if (!ErrorProcessor.canProjectFilesBeSaved()) {
            newButton.setEnabled(false);
        }
        copyButton = new JButton(ResourceLoader.getString("DepthAreaMD_Copy"));
        copyButton.setToolTipText(ResourceLoader.getString("DepthAreaMD_Copy_TT"));
        // Buttons that need a selection start disabled until valueChanged sees one.
        copyButton.setEnabled(false);
        copyButton.addActionListener(new CopyAnalysisAction(this));
        renameButton = new JButton(ResourceLoader.getString("DepthAreaMD_Rename"));
        renameButton.setToolTipText(ResourceLoader.getString("DepthAreaMD_Rename_TT"));
        renameButton.setEnabled(false);
        renameButton.addActionListener(new RenameAnalysisAction(this));
        deleteButton = new JButton(ResourceLoader.getString("DepthAreaMD_Delete"));
        deleteButton.setToolTipText(ResourceLoader.getString("DepthAreaMD_Delete_TT"));
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new DeleteAnalysisAction(this));
        editButton = new JButton(ResourceLoader.getString("DepthAreaMD_Edit"));
        editButton.setToolTipText(ResourceLoader.getString("DepthAreaMD_Edit_TT"));
        editButton.setEnabled(false);
        editButton.addActionListener(new EditAnalysisAction(this));
        messageLogButton = new JButton(ResourceLoader.getString("DepthAreaMD_MessageLog"));
        messageLogButton.setToolTipText(ResourceLoader.getString("DepthAreaMD_MessageLog_TT"));
        messageLogButton.setEnabled(false);
        messageLogButton.addActionListener(new MessageLogAction(this));
        // In the button panel, columns 0 and 2 hold 8-pixel horizontal struts. Column 1 stacks the
        // six buttons on even rows 0 to 10, with 4-pixel vertical struts on the odd rows between
        // them.
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.ipadx = 8;
        constraints.gridheight = 7;
        buttonPanel.add(Box.createHorizontalStrut(8), constraints);
        // gridx stays 1 from here, and each later change of gridy moves one row down; fill
        // HORIZONTAL stretches every button to the column's width, which is set by the widest
        // button.
        constraints.gridheight = 1;
        constraints.gridx = 1;
        buttonPanel.add(newButton, constraints);
        constraints.gridy = 1;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy = 2;
        buttonPanel.add(copyButton, constraints);
        constraints.gridy = 3;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy = 4;
        buttonPanel.add(renameButton, constraints);
        constraints.gridy = 5;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy = 6;
        buttonPanel.add(deleteButton, constraints);
        constraints.gridy = 7;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy = 8;
        buttonPanel.add(editButton, constraints);
        constraints.gridy = 9;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy = 10;
        buttonPanel.add(messageLogButton, constraints);
        // Goes back to row 0 for the right-hand strut in column 2, which again spans seven rows.
        constraints.gridheight = 7;
        constraints.gridx = 2;
        constraints.gridy = 0;
        buttonPanel.add(Box.createHorizontalStrut(8), constraints);
        JPanel mainPanel = new JPanel();
        // A 10-pixel empty margin sits outside the titled border.
        mainPanel.setBorder(BorderFactory.createCompoundBorder(
                new EmptyBorder(10, 10, 10, 10),
                BorderFactory.createTitledBorder(
                        ResourceLoader.getString("DepthAreaMD_Current"))));
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints panelConstraints = new GridBagConstraints();
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 2;
        panelConstraints.gridheight = 2;
        // The list takes all extra space through its weights and fill BOTH, while the button panel
        // at column 2 has zero weight, keeps its preferred size and is anchored to the top.
        panelConstraints.weightx = 2.0d;
        panelConstraints.weighty = 2.0d;
        panelConstraints.insets = new Insets(4, 4, 4, 0);
        panelConstraints.anchor = GridBagConstraints.NORTH;
        panelConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(pane, panelConstraints);
        // A fresh constraints object, so none of the list's weights or fill carry over to the
        // button panel.
        panelConstraints = new GridBagConstraints();
        panelConstraints.gridx = 2;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 1;
        panelConstraints.gridheight = 1;
        panelConstraints.weightx = 0.0d;
        panelConstraints.weighty = 0.0d;
        panelConstraints.insets = new Insets(4, 0, 0, 0);
        panelConstraints.anchor = GridBagConstraints.NORTH;
        panelConstraints.fill = GridBagConstraints.NONE;
        mainPanel.add(buttonPanel, panelConstraints);
        getContentPane().add(mainPanel);
    }

    /**
     * Opens the creation dialog with the current data manager; the list is not updated here.
     */
    protected void newAnalysis() {
        NewAnalysisDialog analysisDialog = new NewAnalysisDialog(this,
                 DataManager.getCurrent());
        analysisDialog.display();
    }

    protected void copyAnalysis() {
        // Clears the manager's busy flag before the lookup and the copy dialog.
        Hms.hmsDialogManager().setBusy(false);
        String name = (String)analysisList.getSelectedValue();
        Analysis analysis = null;
        // Lookup pattern shared with renameAnalysis and showMessageLog: analysis is reset to null
        // after each entry that does not match, so it ends null when no name matches and then
        // nothing opens.
        Iterator iterator = project.getAnalysisManager().
                getAnalyses(AnalysisType.DEPTH_AREA).iterator();
        while (iterator.hasNext()) {
            analysis = (Analysis)iterator.next();
            if (DataSettings.getNameComparer().equals(analysis.getName(), name)) {
                break;
            }
            analysis = null;
        }
        if (analysis != null) {
            // The copy dialog receives the matched Analysis object, not the name.
            CopyGageDialog analysisDialog = new CopyGageDialog(this, analysis);
            analysisDialog.showDialog();
        }
    }

    protected void renameAnalysis() {
        String name = (String)analysisList.getSelectedValue();
        Analysis analysis = null;
        Iterator iterator = project.getAnalysisManager().
                getAnalyses(AnalysisType.DEPTH_AREA).iterator();
        while (iterator.hasNext()) {
            analysis = (Analysis)iterator.next();
            if (DataSettings.getNameComparer().equals(analysis.getName(), name)) {
                break;
            }
            analysis = null;
        }
        if (analysis != null) {
            // Passes the analysis to the dialog manager at this dialog's centre; a dialog at (200,
            // 100) with size 500x400 gives the point (450, 300).
            Point p = getLocation();
            Dimension d = getSize();
            p = new Point(p.x+(d.width/2), p.y+(d.height/2));
            Hms.hmsDialogManager().editAnalysis(
                    (AlternativeElement)analysis, p);
        }
    }

    protected void showMessageLog() {
        String name = (String)analysisList.getSelectedValue();
        Analysis analysis = null;
        Iterator iterator = project.getAnalysisManager().
                getAnalyses(AnalysisType.DEPTH_AREA).iterator();
        while (iterator.hasNext()) {
            analysis = (Analysis)iterator.next();
            if (DataSettings.getNameComparer().equals(analysis.getName(), name)) {
                break;
            }
            analysis = null;
        }
        if (analysis != null) {
            RenameGageDialog analysisDialog = new RenameGageDialog(this, analysis);
            analysisDialog.showDialog();
        }
    }

    /**
     * Runs an AnalysisStatusTask for the selected name. It asks first only when the preferences
     * call for confirmation. The task gets the name, not the Analysis, and the list is not changed
     * here.
     */
    protected void deleteAnalysis() {
        String name = (String)analysisList.getSelectedValue();
        if (DataManager.getPreferences().confirmDelete()) {
            // The selected name fills the first argument slot of the message pattern.
            String messageFormat =  ResourceLoader.getString("PE2_DeleteMessage_DepthArea");
            Object[] messageArguments = { name };
            // Only OK runs the task; cancelling or closing the prompt leaves everything unchanged.
            if (JOptionPane.showConfirmDialog(this,
                    MessageFormat.format(messageFormat, messageArguments),
                    project.name(), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                TaskExecutor.execute(new AnalysisStatusTask(
                        name, AnalysisType.DEPTH_AREA));
            }
        } else {
            TaskExecutor.execute(new AnalysisStatusTask(
                    name, AnalysisType.DEPTH_AREA));
        }
    }

    /**
     * Opens a message view only for an analysis that exists and has a defined result, the same
     * condition valueChanged uses for the message log button.
     */
    protected void showAnalysisSummary() {
        String name = (String)analysisList.getSelectedValue();
        Analysis analysis = project.getAnalysisManager().
                getAnalysis(name, AnalysisType.DEPTH_AREA, false);
        if (analysis != null && analysis.getResult().isDefined()) {
            List messages = analysis.getMessages();
            MessageViewDialog dialog = new MessageViewDialog(this,
                    2,
                    analysis.getName(),
                    messages);
            dialog.display();
        }
    }

    protected AnalysisType getAnalysisType() {
        return AnalysisType.DEPTH_AREA;
    }

    /**
     * Posts a RefreshListTask to the Swing event queue, so callers on any thread can ask for a
     * refresh and the list changes on the event thread after pending events.
     */
    protected void refreshListLater(String currentName) {
        SwingUtilities.invokeLater(new RefreshListTask(this, currentName));
    }

    /**
     * Queues removal of the named entry the same way, on the event thread.
     */
    protected void removeFromListLater(String name) {
        SwingUtilities.invokeLater(new RemoveListItemTask(this, name));
    }

    /**
     * Builds the list model holding the sorted names of the depth-area
     * analyses.
     * @return <code>DefaultListModel</code> The list model for display in the
     * list.
     */
    private DefaultListModel buildListModel() {
        DefaultListModel dataModel = new DefaultListModel();
        
        List<Analysis> list = project.getAnalysisManager().
                getAnalyses(AnalysisType.DEPTH_AREA);
        // Sorts the list returned by the manager in place with AnalysisComparator; an empty list
        // gives an empty model.
        Collections.sort(list, new AnalysisComparator());
        for (Analysis analysis : list) {
            dataModel.addElement(analysis.getName());
        }
        
        return dataModel;
    }

    /**
     * Called whenever the value of the selection changes.
     * @param event the event that characterizes the change.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Skips events fired while a selection is still being adjusted and reacts once to the
        // final state.
        if (!event.getValueIsAdjusting()) {
            // Every button is disabled first, so clearing the selection leaves all five off. With
            // a selection and saving allowed, four come back on, and the message log returns only
            // when the analysis has a defined result.
            copyButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            messageLogButton.setEnabled(false);
            // An index of -1 means nothing is selected.
            if (((JList)event.getSource()).getSelectedIndex() >= 0) {
                if (ErrorProcessor.canProjectFilesBeSaved()) {
                    copyButton.setEnabled(true);
                    renameButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    editButton.setEnabled(true);
                }
                String name = (String)analysisList.getSelectedValue();
                Analysis analysis =
                        project.getAnalysisManager().
                        getAnalysis(name, AnalysisType.DEPTH_AREA, false);
                if (analysis != null && analysis.getResult().isDefined()) {
                    messageLogButton.setEnabled(true);
                }
            }
        }
    }
}
