package hms.gui.deptharea;

import hec.heclib.util.booleanContainer;

import hms.ErrorProcessor;
import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.CopyGageDialog;
import app.gui.GageDescriptionDialog;
import app.gui.MainFrame2;
import app.gui.NewGageDialog;
import app.gui.RenameGageDialog;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.BasinNameComparator;
import hms.model.project.BasinRef;
import hms.util.NameUtil;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.DeleteGageCommand;

import java.awt.Dialog;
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
 * This dialog shows the list of basins within the current project, and
 * allows the user to create, copy, rename, describe and delete basins.
 */
public class BasinManagerDialog extends BusyDialog 
  implements ListSelectionListener {

    /**
     * Current project object.
     */
    private Project project;
    
    /**
     * List that shows all the basins.
     */
    JList basinList;
    
    /**
     * The copy button for the basin.
     */
    private JButton copyButton;
    /**
     * The rename button for the basin.
     */
    private JButton renameButton;
    /**
     * The delete button for the basin.
      */
    private JButton deleteButton;
    /**
     * The description button for the basin.
     */
    private JButton descriptionButton;
    /**
     * Listener for project changes.
     */
    private ProjectListener projectListener;
    /**
     * Listens for engine messages.
     */
    private MetDeleteTask engineListener;

    /**
     * Construct dialog and return immediately.
     *
     * @param owner  Parent frame for the dialog.
     * @param project  Current project this dialog listens too.
     */
    public BasinManagerDialog(Frame owner, Project project) {
	// The parent must be non-null, because its location is read below to place the dialog.
	super(owner);

        this.project = project;
        // Both listeners are created before the window is built and are released in
        // releaseResources.
        projectListener = new ProjectListener(this, this,
          project);
        engineListener = 
          new MetDeleteTask(this, this, Hms.hmsEngine());
        
	// Set the window title and location
	setTitle(ResourceLoader.getString("BMMD_Title"));
	// The location set here is replaced on the next lines, so the dialog ends up at a fixed offset
	// from the parent.
	setLocationRelativeTo(getParent());

	Point frameLoc = getParent().getLocation();
	// Offset 175 pixels right and 150 down from the parent's top-left corner; a parent at (100,
	// 50) puts the dialog at (275, 200).
	setLocation(new Point(frameLoc.x + 175, frameLoc.y + 150));

	// setup this window
	setupWindow();
    }

    /**
     * Construct dialog and return immediately.
     *
     * @param parent  Parent dialog for the dialog.
     * @param project  Current project this dialog listens too.
     */
    public BasinManagerDialog(Dialog parent, Project project) {
	super(parent);

        this.project = project;
        projectListener = new ProjectListener(this, this,
          project);
        engineListener = 
          new MetDeleteTask(this, this, Hms.hmsEngine());
        
	// Set the window title and location
	setTitle(ResourceLoader.getString("BMMD_Title"));
	// As in the frame constructor, this location is replaced by a fixed offset from the parent
	// dialog.
	setLocationRelativeTo(getParent());
        
	Point frameLoc = getParent().getLocation();
	setLocation(new Point(frameLoc.x + 175, frameLoc.y + 150));

	// setup this window
	setupWindow();
    }

    /**
     * Construct dialog and return immediately.
     * <p>
     * Centers the dialog on the screen when there is no
     * main frame.
     *
     * @param project  Current project this dialog listens too.
     */
    public BasinManagerDialog(Project project) {
        this.project = project;
        projectListener = new ProjectListener(this, this,
          project);
        engineListener = 
          new MetDeleteTask(this, this, Hms.hmsEngine());
        
        // Set the window title and location
        setTitle(ResourceLoader.getString("BMMD_Title"));

	// Placement depends on whether the main frame exists yet.
	MainFrame2 frame = Hms.hmsFrame();
	if (frame == null) {
	    setLocationRelativeTo(null);
	    // With no main frame, the dialog's top-left is the screen center minus half of its current
	    // width and height.
	    Point pt = GraphicsEnvironment.getLocalGraphicsEnvironment().
	      getCenterPoint();
	    setLocation(new Point(pt.x - getSize().width /2,
	      pt.y - getSize().height/2));
	}
	else {
	    setLocationRelativeTo(frame);

	    // With a main frame, the same 175 by 150 offset is used as in the other constructors.
	    Point frameLoc = Hms.hmsFrame().getLocation();
	    setLocation(new Point(frameLoc.x + 175, frameLoc.y + 150));
	}

	// setup this window
	setupWindow();
    }

    /**
     * Window about to close and closed.
     */
    @Override
    public void onClosed() {
        // let the dialog manager know we're gone
        Hms.hmsDialogManager().basinManagerClosed();
    }

    /**
     * Detach this object from all resources.
     */
    @Override
    public void releaseResources() {
        // Each listener is detached in its own try, so a missing first listener does not skip the
        // second. The fields are nulled afterwards, so a repeated call falls into the catch and
        // does nothing.
        try {
            projectListener.detach();
            projectListener = null;
        }
        catch (NullPointerException ne) {
        }
        try {
            engineListener.detach();
            engineListener = null;
        }
        catch (NullPointerException ne) {
        }
        
    }

    /**
     * Sets up and shows this window.
     */
    protected void setupWindow() {

        // Make the list
        DefaultListModel model = 
          this.buildBasinListModel();
        this.basinList = new JList(model);
        // Single selection, since every action below reads one selected value.
        basinList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        basinList.setVisibleRowCount(12);
        // Selection decides which buttons are enabled; see valueChanged.
        basinList.addListSelectionListener(this);

        JScrollPane scrollPane = new JScrollPane(basinList);
        scrollPane.setVerticalScrollBarPolicy(
          ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Without a horizontal scroll bar, names wider than the list are cut off.
        scrollPane.setHorizontalScrollBarPolicy(
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
          
        
        JPanel buttonPanel = new JPanel();

	// make and add the buttons
        JButton newButton = new JButton(
          ResourceLoader.getString("BMMD_New"));
        newButton.setToolTipText(
          ResourceLoader.getString("BMMD_New_TT"));
        newButton.addActionListener(new NewBasinListener(this));
        // Creating a basin is not allowed while the project
        // files cannot be saved.
        if (!ErrorProcessor.canProjectFilesBeSaved()) {
          newButton.setEnabled(false);
        }
        
        copyButton = new JButton(
          ResourceLoader.getString("BMMD_Copy"));
        copyButton.setToolTipText(
          ResourceLoader.getString("BMMD_Copy_TT"));
        // Buttons that act on a selected basin start disabled, and valueChanged enables them.
        copyButton.setEnabled(false);
        copyButton.addActionListener(new CopyBasinListener(this));

        renameButton = new JButton(
          ResourceLoader.getString("BMMD_Rename"));
        renameButton.setToolTipText(
          ResourceLoader.getString("BMMD_Rename_TT"));
        renameButton.setEnabled(false);
        renameButton.addActionListener(new RenameBasinListener(this));

	deleteButton = new JButton(
	  ResourceLoader.getString("BMMD_Delete"));
        deleteButton.setToolTipText(
	  ResourceLoader.getString("BMMD_Delete_TT"));
        deleteButton.setEnabled(false);
	deleteButton.addActionListener(new DeleteBasinListener(this));

        descriptionButton = new JButton(
          ResourceLoader.getString("BMMD_Description"));
        descriptionButton.setToolTipText(
          ResourceLoader.getString("BMMD_Description_TT"));
        descriptionButton.setEnabled(false);
        descriptionButton.addActionListener(
          new OpenBasinListener(this));

	// now lay these buttons out vertically

	buttonPanel.setLayout(new GridBagLayout());

	// Buttons sit in column 1 on even rows 0 to 8, with 4-pixel struts on the odd rows. Struts in
	// columns 0 and 2 pad each side by 8 pixels.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.CENTER;
	// Horizontal fill gives every button the width of the widest one.
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.ipadx = 8;
	gbc.gridheight = 7;
	buttonPanel.add(Box.createHorizontalStrut(8), gbc);

	gbc.gridheight = 1;
	gbc.gridx = 1;
	buttonPanel.add(newButton, gbc);

	gbc.gridy = 1;
	buttonPanel.add(Box.createVerticalStrut(4), gbc);

        gbc.gridy = 2;
        buttonPanel.add(copyButton, gbc);

	gbc.gridy = 3;
	buttonPanel.add(Box.createVerticalStrut(4), gbc);

        gbc.gridy = 4;
        buttonPanel.add(renameButton, gbc);
                
	gbc.gridy = 5;
	buttonPanel.add(Box.createVerticalStrut(4), gbc);

        gbc.gridy = 6;
	buttonPanel.add(deleteButton, gbc);

	gbc.gridy = 7;
	buttonPanel.add(Box.createVerticalStrut(4), gbc);

        gbc.gridy = 8;
        buttonPanel.add(descriptionButton, gbc);

	gbc.gridheight = 7;
	gbc.gridx = 2;
	gbc.gridy = 0;
	buttonPanel.add(Box.createHorizontalStrut(8), gbc);

        JPanel labelPanel = new JPanel();
        labelPanel.setBorder(
          BorderFactory.createCompoundBorder(
          new EmptyBorder(10, 10, 10, 10),
          BorderFactory.createTitledBorder(
          ResourceLoader.getString("BMMD_Current"))));
        labelPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc0 = new GridBagConstraints();
        gbc0.gridx = 0;
        gbc0.gridy = 0;
        gbc0.gridwidth = 2;
        gbc0.gridheight = 2;
        // The list takes all the extra space, so it grows when the dialog is resized.
        gbc0.weightx = 2.;
        gbc0.weighty = 2.;
        gbc0.insets = new Insets(4, 4, 4, 0);
        gbc0.anchor = GridBagConstraints.NORTH;
        gbc0.fill = GridBagConstraints.BOTH;
        labelPanel.add(scrollPane, gbc0);

        gbc0 = new GridBagConstraints();
        gbc0.gridx = 2;
        gbc0.gridy = 0;
        gbc0.gridwidth = 1;
        gbc0.gridheight = 1;
        // The button panel has zero weight and stays at its preferred size, anchored to the top.
        gbc0.weightx = 0.;
        gbc0.weighty = 0.;
        gbc0.insets = new Insets(4, 0, 0, 0);
        gbc0.anchor = GridBagConstraints.NORTH;
        gbc0.fill = GridBagConstraints.NONE;
        labelPanel.add(buttonPanel, gbc0);

        this.getContentPane().add(labelPanel);
        
    }

    /**
     * Create a new basin for this project.
     */
    protected void createBasin() {
        // Creation is handed to the shared new-item dialog with the basin node type.
        NewGageDialog dlg = new NewGageDialog(this, NodeType.BASIN);
	dlg.showDialog();
    }

    /**
     * Copy a basin from an existing basin it this project.
     */
    protected void renameBasin() {
        Hms.hmsDialogManager().setActive(false);

	String name = (String)basinList.getSelectedValue();

	BasinRef basinRef = 
	  project.getBasinInfo(name);

	// Only continue if the save prompt allows it.
	booleanContainer saved = new booleanContainer(true);
	// The prompt reports through saved.value, which starts true so the action goes on unless the
	// prompt clears it.
	UnsavedChangesPrompt.confirmSaveBasin(BasinManagerDialog.this, saved);

	// A name with no project entry, or a declined save, ends the action without opening anything.
	if ((basinRef != null) && saved.value) {
            // Open the Basin
            Basin basin = project.openBasin(basinRef.getName());
            CopyGageDialog dlg = 
              new CopyGageDialog(this, basin);
            dlg.showDialog();
        }
    }

    /**
     * Open the selected basin in a dialog.
     */
    protected void editDescription() {
        String name = (String)basinList.getSelectedValue();
        BasinRef basinRef = 
	   project.getBasinInfo(name);

	   // Nothing opens when the selected name has no entry in the project.
	   if (basinRef != null) {
            Basin basin = 
              project.openBasin(basinRef.getName());

            RenameGageDialog dlg = 
              new RenameGageDialog(this, basin);
            dlg.showDialog();
        }
    }

    /**
     * Delete a basin from this project.
     */
    protected void deleteBasin() {
        String baseName = (String)basinList.getSelectedValue();
        
	// Confirmation is asked only when the delete-confirmation setting is on; otherwise the delete
	// is submitted at once.
	if (DataManager.getModel().isConfirmDelete()) {
	    String message = ResourceLoader.getString("PE1_DeleteMessage_Basin");
	    Object args[] = new Object[1];
	    args[0] = baseName;
	    // MessageFormat places the basin name as argument 0 of the resource text.
	    message = MessageFormat.format(message, args);
	    
	    int choice = JOptionPane.showConfirmDialog(this,
	      message, project.name(), JOptionPane.OK_CANCEL_OPTION,
	      JOptionPane.QUESTION_MESSAGE);
	    
	    // OK_OPTION and YES_OPTION are both 0, so pressing OK confirms. Cancel or closing the box
	    // keeps the basin.
	    if (choice == JOptionPane.YES_OPTION) {
                DeleteGageCommand deleteCommand =
                  new DeleteGageCommand(NodeType.BASIN, baseName);
                // Deletion is submitted to the serial task executor instead of running on the
                // event thread.
                TaskExecutor.submitSerial(deleteCommand);
	    }
	}
	else {
                DeleteGageCommand deleteCommand =
                  new DeleteGageCommand(NodeType.BASIN, baseName);
                TaskExecutor.submitSerial(deleteCommand);
	}
    }

    /**
     * Open the currently selected basin and display it for viewing.
     * <p>If it is not the project's current basin, it is loaded
     * from its file.
     */
    protected void openSelectedBasin() {
        String name = (String)basinList.getSelectedValue();

	// The project's current basin is shown as the object already in memory; any other basin is
	// loaded from its file.
	Basin basin = this.project.basin();
	GageDescriptionDialog gageDlg = null;

	// Names are matched with the project's name comparator, not String.equals.
	if ((basin != null) && DataSettings.nameComparator().equals(name, basin.name())) {
	    // A NullPointerException in either branch ends the action without showing a dialog.
	    try {
	      gageDlg = new GageDescriptionDialog(this, basin);
	      gageDlg.showDialog();
	    }
	    catch (NullPointerException npe) {
	    }
	}
	else {
	    try {
	      BasinRef basinRef = 
		this.project.getBasinInfo(name);
	      // The basin's file name is resolved against the project directory.
	      String full = 
	        NameUtil.absolutePath(this.project.projectDirectory(),
		basinRef.getFileName());

	      basin = 
	        Basin.loadBasin(full,
		  this.project.projectDirectory(),
		  DataManager.getModel().getSettings(), true, false);

	      gageDlg = new GageDescriptionDialog(this, basin);
	      // The loaded basin is not the project's current one, so the dialog is marked standalone
	      // and given its file path.
	      gageDlg.setStandalone(true);
	      gageDlg.setFileName(full);
	      gageDlg.showDialog();
	    }
	    catch (NullPointerException npe) {
	      JOptionPane.showMessageDialog(this,
	        MessageFormat.format(ResourceLoader.getString("BMMD_OpenFailed"), new Object[] {name}),
	        project.name(), JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * Remove a basin name from the list.
     * @param name Basin name to remove.
     */
    protected void removeBasinName(String name) {
        RemoveBasinTask task = new RemoveBasinTask(this, name);
        // The list model is changed on the Swing event thread, so callers need not be on it.
        SwingUtilities.invokeLater(task);
    }

    /**
     * Add a basin name to the list.
     * @param name Basin name to add.
     */
    protected void addBasinName(String name) {
        AddBasinTask task = new AddBasinTask(this, name);
        SwingUtilities.invokeLater(task);
    }

    // Get the list of basin names from the Project object, and copy into
    // a valid JList list model.

    private DefaultListModel buildBasinListModel() {
        DefaultListModel model = new DefaultListModel();

	List basinInfoList =
	    project.basinList();
        // Names appear in BasinNameComparator order.
        Collections.sort(basinInfoList, new BasinNameComparator());
	Iterator iter = basinInfoList.iterator();
        BasinRef basinRef;
        while (iter.hasNext()) {
            basinRef = (BasinRef) iter.next();
            model.addElement(basinRef.getName());
        }

	return model;
    }

    /**
     * Selection changed in the basin list.
     * @param e Selection change event.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still changing are skipped, and only the final one
        // updates the buttons.
        if ( !e.getValueIsAdjusting() ) {
          // All four buttons are disabled first, then enabled again only when a row is selected
          // and the project files can be saved.
          copyButton.setEnabled(false);
          renameButton.setEnabled(false);
          deleteButton.setEnabled(false);
          descriptionButton.setEnabled(false);
          if (ErrorProcessor.canProjectFilesBeSaved()) {
            JList theList = (JList) e.getSource();
            int index = theList.getSelectedIndex();
            // An index of -1 means no row is selected, for example after the selected name was
            // removed.
            if (index >= 0) {
              copyButton.setEnabled(true);
              renameButton.setEnabled(true);
              deleteButton.setEnabled(true);
              descriptionButton.setEnabled(true);
            }
          }
        }

    }

    
}
