/*
 * Shows the project's simulation runs in a sorted, single-selection list beside a column of
 * buttons that create, copy, rename, delete, edit, or show messages for a run. Each constructor
 * registers a RunLogListener on the project's run log and a MetDeleteTask on the engine, positions
 * the window, and then builds the components in setupWindow. Selection changes reach valueChanged,
 * which turns the per-run buttons on or off. The small action classes send button clicks back to
 * the matching method here, and each of those methods looks up the selected name in the run log.
 * releaseResources detaches both observers.
 */
package hms.gui.deptharea;

import hms.ErrorProcessor;
import hms.Hms;
import hms.ResourceLoader;
import app.gui.CopyGageDialog;
import app.gui.MainFrame2;
import app.gui.NewRunDialog;
import app.gui.RenameGageDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.RunComparator;
import hms.model.project.RunLogEntry;
import hms.util.TaskExecutor;
import hms.async.DeleteRunTask;

import java.awt.Container;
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
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Component Instance Class declaration for a Dialog that contains the buttons
 * and associations for managing the Simulation Runs of a project.
 * <p>
 * The following is the Dialog's hierarchy:
 *
 * <pre>
 * RunLogDialog
 *     |-- JList
 *     |-- JButton New
 *     |-- JButton Copy
 *     |-- JButton Rename
 *     |-- JButton Delete
 *     |-- JButton Edit
 *     |-- JButton Messages
 * </pre>
 * 
 * @see NewRunDialog
 * @see CopyGageDialog
 */
public class RunLogDialog extends BusyDialog implements ListSelectionListener
{
    /** The project that this Dialog is modifying */
    private Project project = null;
    
    /** The listbox containing the list of Simulation Runs in the project */
    JList runList;
    
    /**
     * Copy, rename, delete, messages and edit are kept as fields because valueChanged enables and
     * disables them as the selection changes; the New button is local to setupWindow and needs no
     * field.
     */
    private JButton copyButton;
    
    private JButton renameButton;
    
    private JButton deleteButton;
    
    private JButton messagesButton;
    
    private JButton editButton;
    
    /** The Observer that detects changes in the project's run log */
    private RunLogListener runLogListener;
    
    /** The Observer that detects changes in the engine */
    private MetDeleteTask engineListener;
    
    /**
     * Constructs a RunLogDialog object.
     * 
     * @param frame The parent component
     * @param project The project that this Dialog would be modifying
     */
    public RunLogDialog(Frame frame, Project project)
    {
        super(frame);
        this.project = project; 
        // Both observers are held in fields so that releaseResources can detach them later.
        this.runLogListener = new RunLogListener(this, this, this.project.runLog());
        this.engineListener = new MetDeleteTask(this, this, Hms.hmsEngine());
        
        this.setTitle(ResourceLoader.getString("RunMD_Title"));
        // The explicit setLocation that follows replaces this centering, so the dialog ends up 310
        // pixels right of and 150 pixels below the parent's top-left corner; a parent at (100, 50)
        // puts the dialog at (410, 200).
        this.setLocationRelativeTo(this.getParent());
        Point framePt = this.getParent().getLocation();
        this.setLocation(new Point(framePt.x + 310, framePt.y + 150));
        // setupWindow runs last, after project is set, because it reads the project's run log to
        // fill the list.
        this.setupWindow();
    }
    
    /**
     * Constructs a RunLogDialog object.
     * 
     * @param dialog The parent component
     * @param project The project that this Dialog would be modifying
     */
    public RunLogDialog(Dialog dialog, Project project)
    {
        // Takes the same steps as the Frame constructor, but with a dialog as the parent and the
        // same 310 by 150 pixel offset.
        super(dialog);
        this.project = project; 
        this.runLogListener = new RunLogListener(this, this, this.project.runLog());
        this.engineListener = new MetDeleteTask(this, this, Hms.hmsEngine());
        
        this.setTitle(ResourceLoader.getString("RunMD_Title"));
        this.setLocationRelativeTo(this.getParent());
        Point framePt = this.getParent().getLocation();
        this.setLocation(new Point(framePt.x + 310, framePt.y + 150));
        this.setupWindow();
    }
    
    /**
     * With no parent argument, BusyDialog's no-argument constructor runs implicitly, and the
     * position comes from the application's main frame when there is one.
     */
    public RunLogDialog(Project project)
    {
        this.project = project; 
        this.runLogListener = new RunLogListener(this, this, this.project.runLog());
        this.engineListener = new MetDeleteTask(this, this, Hms.hmsEngine());
        
        this.setTitle(ResourceLoader.getString("RunMD_Title"));
        
        MainFrame2 frame = Hms.hmsFrame();
        
        if (frame == null)
        {
            // With no main frame, the dialog is centered on the screen's center point by
            // subtracting half its current width and height; a center of (960, 540) and a size of
            // 400 by 300 gives (760, 390).
            this.setLocationRelativeTo(null);
            Point cntrPt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            this.setLocation(new Point(cntrPt.x - this.getSize().width/2, cntrPt.y - this.getSize().height/2));
        }
        else
        {
            // With a main frame, the dialog is placed 175 pixels right of and 150 pixels below the
            // frame's top-left corner.
            this.setLocationRelativeTo(frame);
            Point framePt = Hms.hmsFrame().getLocation();
            this.setLocation(new Point(framePt.x + 175, framePt.y + 150));
        }
        this.setupWindow();
    }
    
    @Override
    public void onClosed()
    {
        // Reports the close to the shared dialog manager.
        Hms.hmsDialogManager().runLogDialogClosed();
    }
    
    @Override
    public void releaseResources()
    {
        // Each detach sits in its own try block, so an exception from the first does not skip the
        // second. A NullPointerException, such as the one a second call raises after the fields
        // were cleared, is ignored.
        try
        {
            this.runLogListener.detach();
            this.runLogListener = null;
        }
        catch (NullPointerException ex)
        {
        }
        
        try
        {
            this.engineListener.detach();
            this.engineListener = null;
        }
        catch (NullPointerException ex)
        {
        }
    }
    
    /**
     * Sets up all of the GUI components of the dialog.
     */
    protected void setupWindow()
    {
        // The list starts out filled with run names already sorted by RunComparator.
        DefaultListModel runModel = this.createListModel(); 
        this.runList = new JList(runModel);
        // Single selection means every run action works on the one name returned by
        // getSelectedValue.
        this.runList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Twelve visible rows set the list's preferred height; the scroll pane adds a vertical bar
        // only when there are more runs.
        this.runList.setVisibleRowCount(12);
        // The dialog itself reacts to selection changes through valueChanged.
        this.runList.addListSelectionListener(this);
        JScrollPane listPane = new JScrollPane(this.runList);
        listPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        listPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel buttons = new JPanel();

        JButton newButton = new JButton(ResourceLoader.getString("RunMD_New"));
        newButton.setToolTipText(ResourceLoader.getString("RunMD_New_TT"));
        newButton.addActionListener(new NewRunAction(this));
        // New is the only button that can be enabled at start, and only when project files can be
        // saved; the others stay off until there is a selection.
        if (!ErrorProcessor.canProjectFilesBeSaved())
            newButton.setEnabled(false);

        this.copyButton = new JButton(ResourceLoader.getString("RunMD_Copy"));
        this.copyButton.setToolTipText(ResourceLoader.getString("RunMD_Copy_TT"));
        this.copyButton.setEnabled(false);
        this.copyButton.addActionListener(new CopyRunAction(this));
        
        this.renameButton = new JButton(ResourceLoader.getString("RunMD_Rename"));
        this.renameButton.setToolTipText(ResourceLoader.getString("RunMD_Rename_TT"));
        this.renameButton.setEnabled(false);
        this.renameButton.addActionListener(new RenameRunAction(this));

        this.deleteButton = new JButton(ResourceLoader.getString("RunMD_Delete"));
        this.deleteButton.setToolTipText(ResourceLoader.getString("RunMD_Delete_TT"));
        this.deleteButton.setEnabled(false);
        this.deleteButton.addActionListener(new DeleteRunAction(this));

        this.editButton = new JButton(ResourceLoader.getString("RunMD_Edit"));
        this.editButton.setToolTipText(ResourceLoader.getString("RunMD_Edit_TT"));
        this.editButton.setEnabled(false);
        this.editButton.addActionListener(new EditRunAction(this));

        this.messagesButton = new JButton(ResourceLoader.getString("RunMD_Messages"));
        this.messagesButton.setToolTipText(ResourceLoader.getString("RunMD_Messages_TT"));
        this.messagesButton.setEnabled(false);
        this.messagesButton.addActionListener(new MessagesRunAction(this));

        // One constraints object is reused for every add. GridBagLayout stores its own copy for
        // each component, so changing fields afterwards does not move components already added.
        buttons.setLayout(new GridBagLayout());
        GridBagConstraints btnConstraints = new GridBagConstraints();
        btnConstraints.anchor = GridBagConstraints.CENTER;
        btnConstraints.fill = GridBagConstraints.HORIZONTAL;
        btnConstraints.ipadx = 8;

        // An 8-pixel horizontal strut in column 0 pads the left side of the button column.
        btnConstraints.gridheight = 7;
        buttons.add(Box.createHorizontalStrut(8), btnConstraints);

        btnConstraints.gridheight = 1;
        btnConstraints.gridx = 1;
        buttons.add(newButton, btnConstraints);
        
        // Below the New button, buttons take the even rows of column 1 and 4-pixel vertical struts
        // take the odd rows between them, so the buttons are evenly spaced.
        btnConstraints.gridy = 1;
        buttons.add(Box.createVerticalStrut(4), btnConstraints);

        btnConstraints.gridy = 2;
        buttons.add(this.copyButton, btnConstraints);
        
        btnConstraints.gridy = 3;
        buttons.add(Box.createVerticalStrut(4), btnConstraints);
        
        btnConstraints.gridy = 4;
        buttons.add(this.renameButton, btnConstraints);

        btnConstraints.gridy = 5;
        buttons.add(Box.createVerticalStrut(4), btnConstraints);

        btnConstraints.gridy = 6;
        buttons.add(this.deleteButton, btnConstraints);

        btnConstraints.gridy = 7;
        buttons.add(Box.createVerticalStrut(4), btnConstraints);

        btnConstraints.gridy = 8;
        buttons.add(this.editButton, btnConstraints);

        btnConstraints.gridy = 9;
        buttons.add(Box.createVerticalStrut(4), btnConstraints);

        btnConstraints.gridy = 10;
        buttons.add(this.messagesButton, btnConstraints);

        btnConstraints.gridheight = 7;
        // A matching 8-pixel strut in column 2 pads the right side.
        btnConstraints.gridx = 2;
        btnConstraints.gridy = 0;
        buttons.add(Box.createHorizontalStrut(8), btnConstraints);

        JPanel rightSide = new JPanel();
        // A 10-pixel empty margin surrounds a titled border that holds both the list and the
        // buttons.
        rightSide.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10),
                BorderFactory.createTitledBorder(ResourceLoader.getString("RunMD_Current"))));
        rightSide.setLayout(new GridBagLayout());
        
        GridBagConstraints listConstraints = new GridBagConstraints();
        listConstraints.gridx = 0;
        listConstraints.gridy = 0;
        listConstraints.gridwidth = 2;
        listConstraints.gridheight = 2;
        // Only the list has nonzero weights, so when the dialog grows the list takes all the extra
        // space, while the button panel keeps its size and stays anchored at the top.
        listConstraints.weightx = 2.0;
        listConstraints.weighty = 2.0;
        listConstraints.insets = new Insets(4, 4, 4, 0);
        listConstraints.anchor = GridBagConstraints.NORTH;
        listConstraints.fill = GridBagConstraints.BOTH;
        rightSide.add(listPane, listConstraints);

        GridBagConstraints buttonsConstraints = new GridBagConstraints();
        buttonsConstraints.gridx = 2;
        buttonsConstraints.gridy = 0;
        buttonsConstraints.gridwidth = 1;
        buttonsConstraints.gridheight = 1;
        buttonsConstraints.weightx = 0.0;
        buttonsConstraints.weighty = 0.0;
        buttonsConstraints.insets = new Insets(4, 0, 0, 0);
        buttonsConstraints.anchor = GridBagConstraints.NORTH;
        buttonsConstraints.fill = GridBagConstraints.NONE;
        rightSide.add(buttons, buttonsConstraints);
        
        Container content = this.getContentPane();                           
        content.add(rightSide);
    }
    
    /**
     * Opens the Simulation Run dialog so that a new Simulation Run may be
     * created.
     */
    protected void newRun()
    {
        // The new-run dialog is owned by this dialog and works on the same project.
        new NewRunDialog(this, this.project).open();
    }

    /**
     * Opens a dialog to copy the currently selected Run.
     * 
     * @see CopyGageDialog
     */
    protected void copyRun()
    {
        // The run editor is hidden before the copy dialog opens.
        Hms.hmsDialogManager().setEditorVisible(false);
        
        // Get the name of the selected run.
        String source = (String)this.runList.getSelectedValue();

        // Searches the run log one entry at a time for the name that the collator judges equal to
        // the selection. run is reset to null after each miss, so it stays null when nothing
        // matches and no dialog opens.
        RunLogEntry run = null;
        Iterator<RunLogEntry> iter = this.project.runLog().getEntries().iterator();
        while (iter.hasNext())
        {
            run = iter.next();
            if (DataSettings.getCollator().equals(run.getName(), source))
                break;
            else
                run = null;
        }
        
        if (run != null)
            new CopyGageDialog(this, run).showDialog();
    }
    
    /**
     * Opens a dialog to rename the currently selected Run.
     * 
     * @see RenameGageDialog
     */
    protected void renameRun()
    {
        // Get the name of the selected run.
        String source = (String)this.runList.getSelectedValue();

        // Uses the same collator search as copyRun, but leaves the run editor as it is.
        RunLogEntry run = null;
        Iterator<RunLogEntry> iter = this.project.runLog().getEntries().iterator();
        while (iter.hasNext())
        {
            run = iter.next();
            if (DataSettings.getCollator().equals(run.getName(), source))
                break;
            else
                run = null;
        }
        
        if (run != null)
            new RenameGageDialog(this, run).showDialog();
    }

    /**
     * Removes the currently selected Run within a Task, asking for
     * confirmation first when the settings require it.
     */
    protected void deleteRun()
    {
        // Get the name of the selected run.
        String runName = (String)this.runList.getSelectedValue();

        // When the settings ask for confirmation, the run name is inserted into the resource
        // message and an OK/Cancel box titled with the project name is shown. Only OK starts the
        // delete; Cancel or closing the box does nothing. Without confirmation, the delete is
        // submitted at once.
        if (DataManager.getModel().confirmDelete())
        {
            String message = ResourceLoader.getString("PE2_DeleteMessage_Run");
            String msg = MessageFormat.format(message, new Object[] { runName });
            int response = JOptionPane.showConfirmDialog(this, msg, this.project.name(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // The deletion is handed to TaskExecutor as a DeleteRunTask that carries only the run
            // name, so the run log is changed by that task and not by this method.
            if (response == JOptionPane.OK_OPTION)
                TaskExecutor.submitSerial(new DeleteRunTask(runName));
        }
        else
            TaskExecutor.submitSerial(new DeleteRunTask(runName));
    }

    /**
     * Opens the editor for the currently selected Run, centered on this dialog.
     */
    protected void editRun()
    {
        // Get the name of the selected run.
        String source = (String)this.runList.getSelectedValue();

        // Uses the same collator lookup as copyRun and renameRun.
        RunLogEntry run = null;
        Iterator<RunLogEntry> iter = this.project.runLog().getEntries().iterator();
        while (iter.hasNext())
        {
            run = iter.next();
            if (DataSettings.getCollator().equals(run.getName(), source))
                break;
            else
                run = null;
        }
        
        if (run != null)
        {
            // Compute the location for the dialog.
            Point dialogLoc = this.getLocation();

            Dimension dlgSize = this.getSize();

            // The editor is placed at the center of this dialog: a dialog at (100, 200) sized 400
            // by 300 gives the point (300, 350).
            Point newLoc = new Point(dialogLoc.x + dlgSize.width / 2, dialogLoc.y + dlgSize.height / 2);

            Hms.hmsDialogManager().showRunEditor(run, newLoc);
        }
    }

    /**
     * Schedules an update of the names list on the event thread.
     * 
     * @param newRun
     */
    protected void addItem(String newRun)
    {
        // invokeLater queues the list change to run later on the event dispatch thread, where
        // Swing list models are meant to be changed.
        SwingUtilities.invokeLater(new AddRunToList(this, newRun));
    }

    /**
     * Schedules an update of the names list on the event thread.
     * 
     * @param oldRun
     */
    protected void removeItem(String oldRun)
    {
        SwingUtilities.invokeLater(new AddRunToList(this, oldRun));
    }

    /**
     * Shows the compute messages of the selected Run, if it has been computed.
     */
    protected void showMessages()
    {
        // Get the name of the selected run.
        String sourceName = (String)this.runList.getSelectedValue();
        // Unlike the other actions, this one fetches the entry directly with getEntry instead of
        // looping with the collator.
        RunLogEntry run = this.project.runLog().getEntry(sourceName);

        // Messages are shown only for a run whose last compute start and end are both defined, the
        // same test valueChanged uses to enable the button.
        if (run != null && run.getLastComputeStart().isDefined() && run.getLastComputeEnd().isDefined())
        {
            List lines = run.getLogLines();
            MessageViewDialog messageDialog = new MessageViewDialog(this,
                        0, run.getName(), lines);
            messageDialog.display();
        }
    }
    
    /**
     * Creates the List model from an array containing the Runs.
     * 
     * @return A DefaultListModel object containing the Runs.
     */
    private DefaultListModel createListModel()
    {
        DefaultListModel model = new DefaultListModel();
        List<RunLogEntry> logEntries = this.project.runLog().getEntries();
        // Names are added in RunComparator order, so the list opens sorted.
        Collections.sort(logEntries, new RunComparator());
        for (RunLogEntry entry : logEntries)
            model.addElement(entry.getName());
        return model;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Events fired while the selection is still adjusting are skipped, so the buttons update
        // once for each final selection.
        if (!e.getValueIsAdjusting())
        {
            // All five buttons are turned off first and then turned back on as needed, so a
            // cleared selection (index -1) leaves them all off.
            this.copyButton.setEnabled(false);
            this.renameButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.editButton.setEnabled(false);
            this.messagesButton.setEnabled(false);
            if (((JList) e.getSource()).getSelectedIndex() >= 0)
            {
                // Copy, rename, delete and edit also require that project files can be saved;
                // Messages does not.
                if (ErrorProcessor.canProjectFilesBeSaved())
                {
                    this.copyButton.setEnabled(true);
                    this.renameButton.setEnabled(true);
                    this.deleteButton.setEnabled(true);
                    this.editButton.setEnabled(true);
                }
                // Get the name of the selected run.
                String sourceName = (String)runList.getSelectedValue();
                // Messages is enabled only when the selected run has both compute times defined.
                RunLogEntry run = this.project.runLog().getEntry(sourceName);
                if (run != null && run.getLastComputeStart().isDefined() && run.getLastComputeEnd().isDefined())
                    this.messagesButton.setEnabled(true);
            }
        }
    }
}
