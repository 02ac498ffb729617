/*
 * Lets the user manage time-series gages one type at a time. A combo box picks the type, and a
 * list shows the sorted names of the store's gages of that type. Buttons act on the selected name:
 * each goes through a small listener class that calls back into this dialog, which looks the name
 * up in the store and then opens another dialog or runs a delete command. The gageType field is
 * the shared state: the combo sets it, and the list model and every lookup read it. Selection
 * changes turn the buttons on or off, and releaseResources detaches the store and engine
 * listeners.
 */
package hms.gui.deptharea;

import hms.ErrorProcessor;
import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.CopyGageDialog;
import app.gui.GageDescriptionDialog;
import app.gui.MainFrame2;
import app.gui.NewGageDialog;
import app.gui.RenameGageDialog;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSourceComparator;
import hms.model.data.DataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.TaskExecutor;
import hms.async.DeleteGageCommand;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the type combo's action events and the list's selection events itself, while each button
 * gets its own listener object that calls one of the protected action methods below.
 */
public class GageManagerDialog extends BusyDialog implements ActionListener, ListSelectionListener {

    /**
     * Source of the gages: buildGageListModel reads it to fill the list, and every action method
     * searches it for the selected name.
     */
    private DataStore gageStore;
    /**
     * Currently chosen gage type, initially PRECIP_GAGE to match the combo's initial selection;
     * actionPerformed changes it and the list is rebuilt right after.
     */
    private TimeSeriesGageType gageType;
    /**
     * Holds gage names as plain strings, so the action methods cast getSelectedValue to String and
     * search the store by name.
     */
    JList gageList;

    private JComboBox gageTypeCombo;
    private JButton newButton;
    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton descriptionButton;
    private JButton newWindowButton;
    JButton deleteWindowButton;

    /**
     * Both listeners are created in every constructor and set to null once detached in
     * releaseResources.
     */
    private GageStoreListener storeListener;
    private EngineListener engineListener;

    /**
     * Opens owned by a frame, placed 175 pixels right of and 150 below the parent's top-left
     * corner.
     */
    public GageManagerDialog(Frame frame, DataStore gageStore)
    {
        super(frame);

        this.gageStore = gageStore;
        this.gageType = TimeSeriesGageType.PRECIP_GAGE;

        storeListener = new GageStoreListener(this, this, this.gageStore);
        engineListener = new EngineListener(this, this, Hms.hmsEngine());

        setTitle(ResourceLoader.getString("GAMD_Title"));

        setLocationRelativeTo(getParent());

        // This explicit location replaces the one set by setLocationRelativeTo just before, e.g. a
        // parent at (100,50) puts the dialog at (275,200).
        Point parentLocation = getParent().getLocation();
        setLocation(new Point(parentLocation.x + 175, parentLocation.y + 150));

        setupWindow();
    }

    /**
     * Same as the frame constructor but owned by another dialog, with the same 175/150 offset from
     * that parent.
     */
    public GageManagerDialog(Dialog dialog, DataStore gageStore)
    {
        super(dialog);

        this.gageStore = gageStore;
        this.gageType = TimeSeriesGageType.PRECIP_GAGE;

        storeListener = new GageStoreListener(this, this, this.gageStore);
        engineListener = new EngineListener(this, this, Hms.hmsEngine());

        setTitle(ResourceLoader.getString("GAMD_Title"));

        setLocationRelativeTo(getParent());

        Point parentLocation = getParent().getLocation();
        setLocation(new Point(parentLocation.x + 175, parentLocation.y + 150));

        setupWindow();
    }

    /**
     * Has no owner argument; it places itself by the application's main frame if there is one,
     * otherwise on the screen center.
     */
    public GageManagerDialog(DataStore gageStore)
    {
        this.gageStore = gageStore;
        this.gageType = TimeSeriesGageType.PRECIP_GAGE;

        storeListener = new GageStoreListener(this, this, this.gageStore);
        engineListener = new EngineListener(this, this, Hms.hmsEngine());

        setTitle(ResourceLoader.getString("GAMD_Title"));

        // without a main frame, center the dialog on the screen
        MainFrame2 hmsFrame = Hms.hmsFrame();
        // The dialog's current size is subtracted by half from the screen's center point, e.g.
        // center (960,540) and size 400x300 give (760,390).
        if(hmsFrame == null)
        {
            setLocationRelativeTo(null);
            GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Point p = env.getCenterPoint();
            setLocation(new Point(p.x - getSize().width/2, p.y - getSize().height/2));
        }
        else
        {
            // With a main frame, the same 175/150 offset is applied to the frame's location.
            setLocationRelativeTo(hmsFrame);
            Point parentLocation = Hms.hmsFrame().getLocation();
            setLocation(new Point(parentLocation.x + 175, parentLocation.y + 150));
        }
        setupWindow();
    }

    /**
     * Tells the dialog manager that this gage manager has closed.
     */
    @Override
    public void onClosed()
    {
        Hms.hmsDialogManager().gageManagerClosed();
    }


    /**
     * Detaches the store and engine listeners. Each field is set to null after detaching, so a
     * second call hits the caught NullPointerException and does nothing further.
     */
    @Override
    public void releaseResources()
    {
        try
        {
            storeListener.detach();
            storeListener = null;
        }
        catch(NullPointerException e)
        {
            // store listener is already released
        }
        // Runs in its own try, so the engine listener is detached even when the store listener was
        // already released.
        try
        {
            engineListener.detach();
            engineListener = null;
        }
        catch(NullPointerException e)
        {
            // engine listener is already released
        }
    }


    /**
     * Builds the content: a type row on top and, below it, a titled panel with the gage list on
     * the left and a column of action buttons on the right.
     */
    protected void setupWindow()
    {
        //
        // gage selection panel
        //
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new FlowLayout(FlowLayout.LEADING));

        JLabel typeLabel = new JLabel(ResourceLoader.getString("GAMD_GageType"));
        typeLabel.setToolTipText(ResourceLoader.getString("GAMD_GageType_TT"));

        // Combo entries are localized labels; actionPerformed maps a label back to a gage type by
        // comparing strings, not by index, so the order here need not match that method's chain.
        Vector comboVector = new Vector();
        comboVector.add(ResourceLoader.getString("GAMD_Precip"));
        comboVector.add(ResourceLoader.getString("GAMD_Flow"));
        comboVector.add(ResourceLoader.getString("GAMD_Stage"));
        comboVector.add(ResourceLoader.getString("GAMD_Temp"));
        comboVector.add(ResourceLoader.getString("GAMD_Radiation"));
        comboVector.add(ResourceLoader.getString("GAMD_Wind"));
        comboVector.add(ResourceLoader.getString("GAMD_AirPressure"));
        comboVector.add(ResourceLoader.getString("GAMD_Humidity"));
        comboVector.add(ResourceLoader.getString("GAMD_Altitude"));
        comboVector.add(ResourceLoader.getString("GAMD_Crop"));
        comboVector.add(ResourceLoader.getString("GAMD_Swe"));
        comboVector.add(ResourceLoader.getString("GAMD_SedLoad"));
        comboVector.add(ResourceLoader.getString("GAMD_Conc"));
        comboVector.add(ResourceLoader.getString("GAMD_Percent"));
        comboVector.add(ResourceLoader.getString("GAMD_Et"));

        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(comboVector);
        gageTypeCombo = new JComboBox(comboModel);

        // Selects the precipitation label so the combo agrees with the initial gageType without
        // firing a type change before the list exists.
        gageTypeCombo.setSelectedItem(ResourceLoader.getString("GAMD_Precip"));
        // actionPerformed acts only on events with this command string, so the combo must keep it.
        gageTypeCombo.setActionCommand("gage_type");
        gageTypeCombo.addActionListener(this);

        typeLabel.setLabelFor(gageTypeCombo);
        typePanel.add(typeLabel);
        typePanel.add(gageTypeCombo);

        //
        // gage list panel
        //
        DefaultListModel gageListModel = buildGageListModel();

        gageList = new JList(gageListModel);
        // Single selection keeps one selected name, which the action methods and valueChanged rely
        // on.
        gageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gageList.setVisibleRowCount(12);
        gageList.addListSelectionListener(this);

        JScrollPane gageScrollPane = new JScrollPane(gageList);
        gageScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        gageScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        //
        // button panel
        //
        JPanel buttonPanel = new JPanel();

        newButton = new JButton(ResourceLoader.getString("GAMD_New"));
        newButton.setToolTipText(ResourceLoader.getString("GAMD_New_TT"));
        newButton.addActionListener(new NewButtonListener(this));
        // New is the only button enabled at start, and only when project files can be saved; the
        // others wait for a selection in valueChanged.
        if(!ErrorProcessor.canProjectFilesBeSaved())
        {
            newButton.setEnabled(false);
        }

        copyButton = new JButton(ResourceLoader.getString("GAMD_Copy"));
        copyButton.setToolTipText(ResourceLoader.getString("GAMD_Copy_TT"));
        // Enabled only by valueChanged once a row is selected and project files can be saved.
        copyButton.setEnabled(false);
        copyButton.addActionListener(new CopyButtonListener(this));

        renameButton = new JButton(ResourceLoader.getString("GAMD_Rename"));
        renameButton.setToolTipText(ResourceLoader.getString("GAMD_Rename_TT"));
        renameButton.setEnabled(false);
        renameButton.addActionListener(new RenameButtonListener(this));

        deleteButton = new JButton(ResourceLoader.getString("GAMD_Delete"));
        deleteButton.setToolTipText(ResourceLoader.getString("GAMD_Delete_TT"));
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new DeleteButtonListener(this));

        descriptionButton = new JButton(ResourceLoader.getString("GAMD_Description"));
        descriptionButton.setToolTipText(ResourceLoader.getString("GAMD_Description_TT"));
        descriptionButton.setEnabled(false);
        descriptionButton.addActionListener(new DescriptionButtonListener(this));

        newWindowButton = new JButton(ResourceLoader.getString("GAMD_New_Window"));
        newWindowButton.setToolTipText(ResourceLoader.getString("GAMD_New_Window_TT"));
        newWindowButton.setEnabled(false);
        newWindowButton.addActionListener(new NewWindowButtonListener(this));

        deleteWindowButton = new JButton(ResourceLoader.getString("GAMD_Delete_Window"));
        deleteWindowButton.setToolTipText(ResourceLoader.getString("GAMD_Delete_Window_TT"));
        deleteWindowButton.setEnabled(false);
        deleteWindowButton.addActionListener(new DeleteWindowButtonListener(this));

        // Column 0 and column 2 hold 8-pixel horizontal struts; column 1 holds the seven buttons
        // on even rows 0 to 12, with 4-pixel vertical struts on the odd rows between them.
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 8;

        // The left strut spans 11 rows starting at row 0; gridx and gridy are still at their
        // defaults here.
        gbc.gridheight = 11;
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
        gbc.gridy = 9;
        buttonPanel.add(Box.createVerticalStrut(4), gbc);

        gbc.gridy = 10;
        buttonPanel.add(newWindowButton, gbc);
        gbc.gridy = 11;
        buttonPanel.add(Box.createVerticalStrut(4), gbc);

        gbc.gridy = 12;
        buttonPanel.add(deleteWindowButton, gbc);

        // The right strut mirrors the left one in column 2, starting again at row 0.
        gbc.gridheight = 11;
        gbc.gridx = 2;
        gbc.gridy = 0;
        buttonPanel.add(Box.createHorizontalStrut(8), gbc);

        //
        // current gages panel
        //
        JPanel currentPanel = new JPanel();
        currentPanel.setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("GAMD_Current")));
        currentPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc2 = new GridBagConstraints();

        // The list's scroll pane gets weight 2 and fills both directions, so it takes any extra
        // space when the dialog is resized; the button panel gets weight 0 and keeps its preferred
        // size.
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.gridwidth = 2;
        gbc2.gridheight = 2;
        gbc2.weightx = 2.0;
        gbc2.weighty = 2.0;
        gbc2.insets = new Insets(4, 4, 4, 0);
        gbc2.anchor = GridBagConstraints.NORTH;
        gbc2.fill = GridBagConstraints.BOTH;
        currentPanel.add(gageScrollPane, gbc2);

        gbc2 = new GridBagConstraints();
        gbc2.gridx = 2;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.insets = new Insets(4, 0, 0, 0);
        gbc2.anchor = GridBagConstraints.NORTH;
        gbc2.fill = GridBagConstraints.NONE;
        currentPanel.add(buttonPanel, gbc2);

        //
        // main content panel
        //
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(typePanel);
        contentPanel.add(currentPanel);
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        getContentPane().add(contentPanel);
    }

    /**
     * Maps the current gageType to the matching NodeType and opens a NewGageDialog for it.
     */
    protected void openNewGageDialog()
    {
        NewGageDialog newGageDialog = null;
        if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
            newGageDialog = new NewGageDialog(this, NodeType.PRECIP_GAGE);
        else if(gageType.equals(TimeSeriesGageType.FLOW_GAGE))
            newGageDialog = new NewGageDialog(this, NodeType.FLOW_GAGE);
        else if(gageType.equals(TimeSeriesGageType.STAGE_GAGE))
            newGageDialog = new NewGageDialog(this, NodeType.STAGE_GAGE);
        else if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
            newGageDialog = new NewGageDialog(this, NodeType.TEMPERATURE_GAGE);
        else if(gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
            newGageDialog = new NewGageDialog(this, NodeType.SOLAR_RADIATION_GAGE);
        else if(gageType.equals(TimeSeriesGageType.WINDSPEED))
            newGageDialog = new NewGageDialog(this, NodeType.WINDSPEED_GAGE);
        else if(gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            newGageDialog = new NewGageDialog(this, NodeType.CROP_COEFFICIENT_GAGE);
        else if(gageType.equals(TimeSeriesGageType.SWE_GAGE))
            newGageDialog = new NewGageDialog(this, NodeType.SWE_GAGE);
        else if(gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
            newGageDialog = new NewGageDialog(this, NodeType.SEDIMENT_LOAD_GAGE);
        else if(gageType.equals(TimeSeriesGageType.CONCENTRATION))
            newGageDialog = new NewGageDialog(this, NodeType.CONCENTRATION_GAGE);
        else if(gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
            newGageDialog = new NewGageDialog(this, NodeType.AIR_PRESSURE_GAGE);
        else if(gageType.equals(TimeSeriesGageType.HUMIDITY))
            newGageDialog = new NewGageDialog(this, NodeType.HUMIDITY_GAGE);
        else if(gageType.equals(TimeSeriesGageType.ALTITUDE))
            newGageDialog = new NewGageDialog(this, NodeType.ALTITUDE_GAGE);
        else if(gageType.equals(TimeSeriesGageType.PERCENT))
            newGageDialog = new NewGageDialog(this, NodeType.PERCENT_GAGE);
        else if(gageType.equals(TimeSeriesGageType.ET_GAGE))
            newGageDialog = new NewGageDialog(this, NodeType.ET_GAGE);
        // Stays null when gageType matches none of the branches; in that case no dialog is shown.
        if(newGageDialog != null)
        {
            newGageDialog.display();
        }
    }


    /**
     * Finds the store gage whose name matches the selected one and opens a CopyGageDialog on it.
     */
    protected void copyGage()
    {
        Hms.hmsDialogManager().setActive(false);
        // The selected value is null when no row is selected.
        String selectedGageName = (String)gageList.getSelectedValue();
        Iterator gageStoreIt = gageStore.getGages(gageType).iterator();
        TimeSeriesGage gage;
        while(gageStoreIt.hasNext())
        {
            gage = (TimeSeriesGage)gageStoreIt.next();
            // Names are compared with the DataSettings equality rule rather than String.equals.
            // The loop stops at the first match, and no dialog opens when nothing matches.
            if(DataSettings.getInstance().equals(gage.getGageName(), selectedGageName))
            {
                CopyGageDialog dialog = new CopyGageDialog(this, gage);
                dialog.display();
                break;
            }
            else
                gage = null;
        }
    }


    /**
     * Uses the same lookup as copyGage, then opens a RenameGageDialog on the matching gage.
     */
    protected void renameGage()
    {
        String selectedGageName = (String)gageList.getSelectedValue();
        Iterator gageStoreIt = gageStore.getGages(gageType).iterator();
        TimeSeriesGage gage;
        while(gageStoreIt.hasNext())
        {
            gage = (TimeSeriesGage)gageStoreIt.next();
            if(DataSettings.getInstance().equals(gage.getGageName(), selectedGageName))
            {
                RenameGageDialog dialog = new RenameGageDialog(this, gage);
                dialog.display();
                break;
            }
            else
                gage = null;
        }
    }

    /**
     * Deletes the selected gage through a DeleteGageCommand, asking for confirmation first when
     * the data manager's confirm-delete setting is on.
     */
    protected void deleteGage()
    {
        String selectedGageName = (String)gageList.getSelectedValue();
        Iterator gageStoreIt = gageStore.getGages(gageType).iterator();
        TimeSeriesGage gage;
        while(gageStoreIt.hasNext())
        {
            gage = (TimeSeriesGage)gageStoreIt.next();
            if(DataSettings.getInstance().equals(gage.getGageName(), selectedGageName))
            {
                if(DataManager.getInstance().isConfirmDelete())
                {
                    // The selected name is passed as the first format argument to the localized
                    // delete message.
                    String format = ResourceLoader.getString("PE1_DeleteMessage_Gage");
                    String[] arguments = {selectedGageName};
                    String message = MessageFormat.format(format, arguments);
                    // Only OK goes on to delete; Cancel or closing the prompt leaves the gage in
                    // place.
                    if(JOptionPane.showConfirmDialog(this, message, DataManager.getProduct().name(),
                                                     JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
                    {
                        // The command takes the component type equivalent to gageType plus the
                        // gage name, not the gage object found by the lookup.
                        DeleteGageCommand deleteCommand = new DeleteGageCommand(
                            TimeSeriesGageType.getEquivalentCompType(gageType), selectedGageName);
                        TaskExecutor.execute(deleteCommand);
                    }
                }
                else
                {
                    // With confirmation off, the same command is built and run right away.
                    DeleteGageCommand deleteCommand = new DeleteGageCommand(
                        TimeSeriesGageType.getEquivalentCompType(gageType), selectedGageName);
                    TaskExecutor.execute(deleteCommand);
                }
                break;
            }
            else
                gage = null;
        }
    }

    /**
     * Opens a GageDescriptionDialog for the matching gage; a NullPointerException while building
     * or showing it is caught, so no dialog appears and the manager stays open.
     */
    protected void showDescription()
    {
        String selectedGageName = (String)gageList.getSelectedValue();
        Iterator gageStoreIt = gageStore.getGages(gageType).iterator();
        TimeSeriesGage gage;
        while(gageStoreIt.hasNext())
        {
            gage = (TimeSeriesGage)gageStoreIt.next();
            if(DataSettings.getInstance().equals(gage.getGageName(), selectedGageName))
            {
                GageDescriptionDialog gageDescDialog = null;
                try
                {
                    gageDescDialog = new GageDescriptionDialog(this, gage);
                    gageDescDialog.display();
                }
                catch(NullPointerException e)
                {
                    // ignored
                }
                break;
            }
            else
                gage = null;
        }
    }


    /**
     * Reacts only to the type combo; the buttons go to their own listener classes.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if(ae.getActionCommand().equals("gage_type"))
        {
            String item = (String)gageTypeCombo.getSelectedItem();

            // compareTo returning 0 means the strings are equal. If no label matches, gageType
            // keeps its value, but the list is still rebuilt below.
            if(item.compareTo(ResourceLoader.getString("GAMD_Precip")) == 0)
                gageType = TimeSeriesGageType.PRECIP_GAGE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Flow")) == 0)
                gageType = TimeSeriesGageType.FLOW_GAGE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Stage")) == 0)
                gageType = TimeSeriesGageType.STAGE_GAGE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Temp")) == 0)
                gageType = TimeSeriesGageType.TEMPERATURE_GAGE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Radiation")) == 0)
                gageType = TimeSeriesGageType.SOLAR_RADIATION;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Wind")) == 0)
                gageType = TimeSeriesGageType.WINDSPEED;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Crop")) == 0)
                gageType = TimeSeriesGageType.CROP_COEFFICIENT;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Swe")) == 0)
                gageType = TimeSeriesGageType.SWE_GAGE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_SedLoad")) == 0)
                gageType = TimeSeriesGageType.SEDIMENT_LOAD;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Conc")) == 0)
                gageType = TimeSeriesGageType.CONCENTRATION;
            else if(item.compareTo(ResourceLoader.getString("GAMD_AirPressure")) == 0)
                gageType = TimeSeriesGageType.AIR_PRESSURE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Humidity")) == 0)
                gageType = TimeSeriesGageType.HUMIDITY;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Altitude")) == 0)
                gageType = TimeSeriesGageType.ALTITUDE;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Percent")) == 0)
                gageType = TimeSeriesGageType.PERCENT;
            else if(item.compareTo(ResourceLoader.getString("GAMD_Et")) == 0)
                gageType = TimeSeriesGageType.ET_GAGE;

            // Swapping the model clears the JList selection, so valueChanged runs and disables the
            // selection-only buttons until a new gage is picked.
            DefaultListModel model = buildGageListModel();
            gageList.setModel(model);
        }
    }

    /**
     * Returns the type chosen in the combo.
     */
    protected TimeSeriesGageType getGageType()
    {
        return gageType;
    }


    /**
     * Posts a RefreshTask for the given gage name to the Swing event thread, so callers need not
     * be on that thread themselves.
     */
    protected void scheduleRefresh(String gageName)
    {
        Runnable refreshTask = new RefreshTask(this, gageName);
        SwingUtilities.invokeLater(refreshTask);
    }

    /**
     * Opens a TimeWindowDialog for the matching gage, placed relative to this dialog.
     */
    protected void openNewWindow()
    {
        String selectedGageName = (String)gageList.getSelectedValue();
        Iterator gageStoreIt = gageStore.getGages(gageType).iterator();
        TimeSeriesGage gage;
        while(gageStoreIt.hasNext())
        {
            gage = (TimeSeriesGage)gageStoreIt.next();
            if(DataSettings.getInstance().equals(gage.getGageName(), selectedGageName))
            {
                TimeWindowDialog dialog = new TimeWindowDialog(this, gage);
                dialog.setLocationRelativeTo(this);
                dialog.buildAndShow();
                break;
            }
            else
            {
                gage = null;
            }
        }
    }


    /**
     * Builds an ErosionModel for the matching gage and makes it visible; the delete-window button
     * is enabled only when that gage has more than one interval.
     */
    protected void deleteWindow()
    {
        String selectedGageName = (String)gageList.getSelectedValue();
        Iterator gageStoreIt = gageStore.getGages(gageType).iterator();
        TimeSeriesGage gage;
        while(gageStoreIt.hasNext())
        {
            gage = (TimeSeriesGage)gageStoreIt.next();
            if(DataSettings.getInstance().equals(gage.getGageName(), selectedGageName))
            {
                ErosionModel dialog = new ErosionModel(this, gage);
                dialog.setVisible(true);
                break;
            }
            else
                gage = null;
        }
    }

    /**
     * Posts a ReloadTask for the given gage name to the Swing event thread, like scheduleRefresh.
     */
    protected void scheduleUpdate(String gageName)
    {
        Runnable updateTask = new ReloadTask(this, gageName);
        SwingUtilities.invokeLater(updateTask);
    }

    /**
     * Returns a fresh model of the names of the store's gages of the current type, ordered by
     * DataSourceComparator.
     */
    private DefaultListModel buildGageListModel()
    {
        DefaultListModel model = new DefaultListModel();

        // This local list hides the gageList field inside this method.
        List gageList = gageStore.getGages(gageType);
        // Sorts the list returned by the store in place before reading the names out of it.
        Collections.sort(gageList, new DataSourceComparator());

        Iterator gageListIt = gageList.iterator();
        while(gageListIt.hasNext())
        {
            TimeSeriesGage gage = (TimeSeriesGage)gageListIt.next();
            model.addElement(gage.getGageName());
        }

        return model;
    }


    /**
     * Sets which buttons are enabled after the selection settles. Every selection-only button is
     * first disabled, then re-enabled only if a row is selected and project files can be saved.
     */
    public void valueChanged(ListSelectionEvent lse)
    {
        String gageName = (String)gageList.getSelectedValue();
        // The lookup runs before the adjusting check, but tsg is only used below when a row is
        // selected.
        TimeSeriesGage tsg = gageStore.getGage(gageName, gageType);

        // Intermediate events while a drag is in progress are skipped, so only the final selection
        // changes the buttons.
        if(!lse.getValueIsAdjusting())
        {
            copyButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
            descriptionButton.setEnabled(false);
            newWindowButton.setEnabled(false);
            deleteWindowButton.setEnabled(false);
            JList target = (JList) lse.getSource();
            if(ErrorProcessor.canProjectFilesBeSaved() && target.getSelectedIndex() >= 0)
            {
                copyButton.setEnabled(true);
                renameButton.setEnabled(true);
                deleteButton.setEnabled(true);
                descriptionButton.setEnabled(true);
                newWindowButton.setEnabled(true);
                // Delete-window needs more than one interval, e.g. a gage with 2 intervals enables
                // it and a gage with 1 leaves it disabled.
                if(tsg.getIntervals().size() > 1)
                {
                    deleteWindowButton.setEnabled(true);
                }
                else
                {
                    deleteWindowButton.setEnabled(false);
                }
            }
        }
    }
}
