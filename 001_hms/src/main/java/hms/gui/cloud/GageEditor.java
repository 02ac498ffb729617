/*
 * Builds and runs a Swing form for viewing and editing one time-series gage of a data store. The
 * form covers the description, whether data is entered by hand or read from an external DSS file
 * and pathname, the units and the interval, and, depending on gage type, elevation, reference
 * height or latitude and longitude. buildUi creates every control from the gage's current values
 * and adds three fixed rows; rebuildLayout replaces the rows below them whenever the entry type or
 * gage type calls for other controls. loadFromGage re-reads the gage, mostly by queuing small
 * tasks on the Swing event thread in a fixed order, while applyEdits writes the controls back into
 * the gage and reports whether every value was accepted. The data store's save permission, the
 * gage type and the entry type together decide which controls are enabled, and the buttons open a
 * description dialog, a DSS file chooser and a DSS pathname dialog.
 */
package hms.gui.cloud;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.DescriptionDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.DssPathDialog;
import hms.gui.widgets.ExtensionFileFilter;
import hms.gui.widgets.FormLayout;
import hms.gui.widgets.GageLabel;
import hms.gui.widgets.MethodComboBox;
import hms.gui.widgets.ZoneTextField;
import hms.model.ViewSettings;
import hms.model.data.Coordinate;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.freqhypstorm.MetEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** Editor panel for the properties of a time-series gage. */
public class GageEditor extends ModelEditorPanel
    implements ActionListener, FocusListener
{
	/**
	 * Data store the gage belongs to; its savePermitted answer decides in updateEnabledState and
	 * updatePathButton whether the controls can be used. Set by the constructor and cleared by
	 * dispose, so neither of those methods may run after dispose.
	 */
	protected DataStore dataSource;
    /**
     * Gage being edited. buildUi and the update methods read it to fill the controls, applyEdits
     * and the entry-type handler write to it, and dispose sets it to null.
     */
    protected TimeSeriesGage gage;
    // Name
    protected JLabel nameLabel;
    // Description
    protected ZoneTextField descriptionField;
    /**
     * Square button sized from the description field's height; its action command, description,
     * makes actionPerformed open the description dialog.
     */
    protected JButton descriptionButton;
    // Non-local
    protected MethodComboBox entryTypeBox;
    // Units
    protected JLabel unitsLabel;
    /**
     * Its items depend on the gage type and are localized display strings; applyEdits maps the
     * selected string back to a unit code such as CFS or M3/S.
     */
    protected MethodComboBox unitsBox;
    // Interval
    protected JLabel intervalLabel;
    /**
     * Holds eighteen localized interval strings in a fixed order; updateInterval selects by index,
     * so that order must match the list built in buildUi.
     */
    protected MethodComboBox intervalBox;
    // DSS file
    protected GageLabel dssFileLabel;
    /**
     * Holds the DSS file name. It is given the component name DSS_FILE_FIELD and this editor as
     * its focus listener, so leaving the field re-evaluates the pathname button.
     */
    protected ZoneTextField dssFileField;
    /**
     * Opens a file chooser filtered to .dss files; a confirmed choice replaces the text of the
     * file field.
     */
    protected JButton dssFileButton;
    // DSS pathname
    protected GageLabel dssPathLabel;
    /**
     * Handed to the DSS pathname dialog as its target field; applyEdits passes its text to the
     * gage as the DSS pathname.
     */
    protected ZoneTextField dssPathField;
    /**
     * Enabled only when saving is permitted and the file field is not empty, as decided by
     * updatePathButton.
     */
    protected JButton dssPathButton;
    // elevation
    protected JLabel elevationLabel;
    /**
     * Created in buildUi only for temperature, humidity and air-pressure gages and otherwise left
     * null, which is why hasChanges, updateEnabledState and the update methods test it before use.
     */
    protected ZoneTextField elevationField;
    // reference height
    protected JLabel refHeightLabel;
    /**
     * Created in buildUi only for wind-speed, temperature and humidity gages and otherwise null;
     * the same null tests as for the elevation field guard its use.
     */
    protected ZoneTextField refHeightField;
    // Latitude
    protected JLabel latDegLabel;
    /**
     * In mode 0 holds whole degrees of latitude; in mode 1 holds the full latitude as one decimal
     * number, with the minute and second fields left empty.
     */
    protected ZoneTextField latDegField;
    protected JLabel latMinLabel;
    protected ZoneTextField latMinField;
    protected JLabel latSecLabel;
    protected ZoneTextField latSecField;
    // Longitude
    protected JLabel lonDegLabel;
    /**
     * Same role as the latitude degree field, for longitude.
     */
    protected ZoneTextField lonDegField;
    protected JLabel lonMinLabel;
    protected ZoneTextField lonMinField;
    protected JLabel lonSecLabel;
    protected ZoneTextField lonSecField;
    /**
     * Coordinate mode read from the view settings in buildUi and changed by setMode. The layout,
     * the field contents and the parsing in applyEdits all branch on 0 or 1, so a change only
     * shows after the next rebuild and coordinate update.
     */
    int mode;
    // dialog for entry of DSS pathname
    private DssPathDialog dssPathDialog;
    // watchers
    private GageWatcher gageWatcher;
    /**
     * Watcher on the shared view settings, created in buildUi, while gageWatcher watches the gage
     * itself. Both are detached in dispose, and gageWatcher is also replaced around each
     * applyEdits.
     */
    private SettingsWatcher stateWatcher;

    /** Constructor with gage. */
    public GageEditor(TimeSeriesGage tsgage,
    	DataStore ds)
    {
    	// Both references must be set before buildUi, which reads the gage for every initial value
    	// and asks the data store whether saving is permitted.
    	dataSource = ds;
        gage = tsgage;
        // The gage watcher exists before the controls are built; applyEdits later detaches it and
        // attaches a new one.
        gageWatcher = new GageWatcher(this,gage,this);
        // populate
        buildUi();
    }

    // Public interfaces
    /** Are there changes that need to be committed? */
    @Override
    public boolean hasChanges(NodeType which)
    {
        // Only a gage node type counts; any other node type reports no changes even if a field was
        // edited.
        if (which.matches(NodeType.GAGE)) {
            // True as soon as one control reports a modification. The elevation and
            // reference-height fields exist only for some gage types, so a null field counts as
            // unchanged.
            if (descriptionField.isModified() || dssFileField.isModified()
                || dssPathField.isModified()
                || (elevationField != null && elevationField.isModified())
                || intervalBox.isModified() ||latDegField.isModified()
                || latMinField.isModified() || latSecField.isModified()
                || lonDegField.isModified() || lonMinField.isModified()
                || lonSecField.isModified()
                || (refHeightField != null && refHeightField.isModified())
                || entryTypeBox.isModified() || unitsBox.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the new mode; it neither rebuilds the layout nor refills the coordinate fields,
     * so rebuildLayout and updateCoordinates must follow for the change to show.
     */
    protected void setMode(int m)
    {
    	mode = m;
    }
    /** Reload data. */
    @Override
    public void refresh(NodeType which) {
        if (which.matches(NodeType.GAGE)) {
            // loadFromGage queues most of its updates on the event thread, so the controls show
            // the reloaded values only after those queued tasks run.
            loadFromGage();
        }
    }

    /** Commit changes. */
    @Override
    public boolean canClose(NodeType which)
    {
        if (which.matches(NodeType.GAGE)) {
            // Closing commits the edits first, and the result of applyEdits, false when any value
            // was rejected, becomes the answer. Other node types never block closing.
            return applyEdits();
        }
        return true;
    }

    /** Releases the watchers and closes open dialogs. */
    @Override
    public void dispose()
    {
        // Each watcher is detached before its reference is dropped, and the null checks make a
        // second dispose call skip these steps.
        if (gageWatcher != null) {
            gageWatcher.detach();
            gageWatcher = null;
        }
        if (stateWatcher != null) {
        	stateWatcher.detach();
        	stateWatcher = null;
        }
        // After this the update methods and updatePathButton would dereference null, so nothing
        // may call them once the editor is disposed.
        dataSource = null;
        gage = null;
        // An open pathname dialog still targets this editor's pathname field, so it is closed
        // together with the editor.
        if (dssPathDialog != null) {
            dssPathDialog.close();
            dssPathDialog = null;
        }
        // disposed comes from ModelEditorPanel and is set last, after the watchers, references and
        // dialog have been released.
        disposed = true;
    }

    /**
     * Forgets the pathname dialog without closing it; the next press of the pathname button then
     * builds a new dialog without first closing an old one.
     */
    public void onDialogClosed()
    {
        dssPathDialog = null;
    }

    /**
     * Creates every control from the gage's current values, configures the form layout and adds
     * the three fixed rows: name, description and entry type. The remaining rows are added by
     * rebuildLayout, called at the end. The constructor calls this once; each call makes new
     * controls and a new settings watcher.
     */
    public void buildUi()
    {
        // layout
    	FormLayout fl;
        // Fonts
        Font fn = getFont();
        // Bold copy of the panel font, used for the name prompt and the gage name in the first
        // row.
        Font fnBold = new Font(fn.getName(), Font.BOLD, fn.getSize());

        // Labels and fields
        JLabel label;
        // Name
        label = new JLabel(ResourceLoader.getString("Gage_Name_L"));
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(ResourceLoader.getString("Gage_Name_TT"));
        label.setFont(fnBold);
        // Starts as the gage name; updateTitle later replaces it with the first line of the
        // description when one is set.
        nameLabel = new JLabel(gage.getGageName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(fnBold);
        // empty spot
        JButton empty = new JButton();
        // Hidden placeholder for the third column of the name row, which has no button; each row
        // is given exactly three components.
        empty.setVisible(false);
        // Description
        JLabel textLabel = new JLabel(ResourceLoader.getString("Gage_Desc_L"));
        textLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        textLabel.setToolTipText(ResourceLoader.getString("Gage_Desc_TT"));
        // description field
        if ( (gage.getDescription() != null ) && (gage.getDescription().length() > 0) ) {
            descriptionField = new ZoneTextField(
            		gage.getDescription(),DataLimits.DESCRIPTION.getLimit() );
        }
        else {
            // A null description and an empty one both start the field empty, with the description
            // length limit from DataLimits.
            descriptionField = new ZoneTextField("",DataLimits.DESCRIPTION.getLimit());
        }
        // button to open up text description dialog
        descriptionButton = new JButton(
                IconResources.getIcon("DIALOG_OpenEditor"));
        // The button is made square by giving it the field's maximum, minimum and preferred
        // heights as both width and height, so it matches the field in the same row. The same
        // sizing is repeated for the file and pathname buttons.
        int max = (int) descriptionField.getMaximumSize().getHeight();
        int min = (int) descriptionField.getMinimumSize().getHeight();
        int pre = (int) descriptionField.getPreferredSize().getHeight();
        descriptionButton.setMaximumSize(new Dimension(max, max));
        descriptionButton.setMinimumSize(new Dimension(min, min));
        descriptionButton.setPreferredSize(new Dimension(pre, pre));
        int size = (int) descriptionField.getSize().getHeight();
        descriptionButton.setSize(size, size);
        descriptionButton.setToolTipText(ResourceLoader.getString(
            "Gage_Desc_Button_TT"));
        // The action command string is what actionPerformed compares to choose its branch.
        descriptionButton.setActionCommand("description");
        descriptionButton.addActionListener(this);
        // Non-local
        JLabel typeLabel = new JLabel(ResourceLoader.getString("Gage_EntryType_L"));
        typeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        typeLabel.setToolTipText(ResourceLoader.getString("Gage_EntryType_TT"));
        Vector<String> entry_types = new Vector<String>();
        entry_types.add(ResourceLoader.getString("Gage_EntryType_Manual"));
        entry_types.add(ResourceLoader.getString("Gage_EntryType_External"));
        // Sorted with the data settings comparator, so the order depends on the localized texts;
        // the entry type is set and read by item string, not by index, so the order does not
        // matter to the logic.
        Collections.sort(entry_types,DataSettings.getStringComparator());
        entryTypeBox = new MethodComboBox(DataLimits.CHOICE.getLimit());
        entryTypeBox.setModel(new DefaultComboBoxModel<String>(entry_types));
        // The saved entry type is selected before the listener is added, so this first selection
        // does not reach actionPerformed and does not change the gage.
        updateEntryType(true);
        entryTypeBox.setActionCommand("data_type");
        entryTypeBox.addActionListener(this);
        // empty spot
        JButton typeEmpty = new JButton();
        typeEmpty.setVisible(false);
        // Units
        unitsLabel = new JLabel(ResourceLoader.getString("Gage_Units_L"));
        unitsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        unitsLabel.setToolTipText(ResourceLoader.getString("Gage_Units_TT"));
        // which units to present?
        Vector<String> units = new Vector<String>();
        // The units offered depend on the gage type. A type not listed here leaves the box with no
        // items, and crop coefficient, concentration, humidity and percent offer a single choice.
        if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
            units.add(ResourceLoader.getString("Gage_Units_IncMM"));
            units.add(ResourceLoader.getString("Gage_Units_CumMM"));
            units.add(ResourceLoader.getString("Gage_Units_IncIN"));
            units.add(ResourceLoader.getString("Gage_Units_CumIN"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
            units.add(ResourceLoader.getString("Gage_Units_CMS"));
            units.add(ResourceLoader.getString("Gage_Units_CFS"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            units.add(ResourceLoader.getString("Gage_Units_C"));
            units.add(ResourceLoader.getString("Gage_Units_F"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SWE_GAGE)) {
            units.add(ResourceLoader.getString("Gage_Units_MM"));
            units.add(ResourceLoader.getString("Gage_Units_IN"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SOLAR_RADIATION)) {
            units.add(ResourceLoader.getString("Gage_Units_Lang"));
            units.add(ResourceLoader.getString("Gage_Units_WM2"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            units.add(ResourceLoader.getString("Gage_Units_Dim"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE)) {
            units.add(ResourceLoader.getString("Gage_Units_M"));
            units.add(ResourceLoader.getString("Gage_Units_FT"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION)) {
            units.add(ResourceLoader.getString("Gage_Units_Conc"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
        	units.add(ResourceLoader.getString("Gage_Units_MetricTon"));
            units.add(ResourceLoader.getString("Gage_Units_Ton"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED)) {
        	units.add(ResourceLoader.getString("Gage_Units_KPH"));
        	units.add(ResourceLoader.getString("Gage_Units_MPH"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE)) {
        	units.add(ResourceLoader.getString("Gage_Units_KPA"));
        	units.add(ResourceLoader.getString("Gage_Units_INHG"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
        	units.add(ResourceLoader.getString("Gage_Units_Percent"));
        } else if ( gage.getGageType().equals(TimeSeriesGageType.PERCENT)) {
        	units.add(ResourceLoader.getString("Gage_Units_Percent"));
        } else if ( gage.getGageType().equals(TimeSeriesGageType.ALTITUDE)) {
        	units.add(ResourceLoader.getString("Gage_Units_Kilometer"));
        	units.add(ResourceLoader.getString("Gage_Units_Mile"));
        }
        else if ( gage.getGageType().equals(TimeSeriesGageType.ET_GAGE)) {
        	units.add(ResourceLoader.getString("Gage_Units_MM"));
        	units.add(ResourceLoader.getString("Gage_Units_IN"));
        }
        unitsBox = new MethodComboBox(DataLimits.CHOICE.getLimit());
        unitsBox.setModel(new DefaultComboBoxModel<String>(units));
        // Selects the entry matching the gage's stored units and records it as the saved value,
        // directly rather than through the event queue, since the form is still being built.
        updateUnits(true);
        new JButton().setVisible(false);
        // Interval
        intervalLabel = new JLabel(ResourceLoader.getString("Gage_Interval_L"));
        intervalLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        intervalLabel.setToolTipText(ResourceLoader.getString("Gage_Interval_TT"));
        // Eighteen intervals from one minute to twenty-four hours. Their positions 0 to 17 are the
        // indices updateInterval selects, and applyEdits maps each string to minutes, for example
        // the entry at index 10 to 60.
        Vector<String> range_codes = new Vector<String>();
        range_codes.add(ResourceLoader.getString("Gage_1min"));
        range_codes.add(ResourceLoader.getString("Gage_2min"));
        range_codes.add(ResourceLoader.getString("Gage_3min"));
        range_codes.add(ResourceLoader.getString("Gage_4min"));
        range_codes.add(ResourceLoader.getString("Gage_5min"));
        range_codes.add(ResourceLoader.getString("Gage_6min"));
        range_codes.add(ResourceLoader.getString("Gage_10min"));
        range_codes.add(ResourceLoader.getString("Gage_15min"));
        range_codes.add(ResourceLoader.getString("Gage_20min"));
        range_codes.add(ResourceLoader.getString("Gage_30min"));
        range_codes.add(ResourceLoader.getString("Gage_1hr"));
        range_codes.add(ResourceLoader.getString("Gage_2hr"));
        range_codes.add(ResourceLoader.getString("Gage_3hr"));
        range_codes.add(ResourceLoader.getString("Gage_4hr"));
        range_codes.add(ResourceLoader.getString("Gage_6hr"));
        range_codes.add(ResourceLoader.getString("Gage_8hr"));
        range_codes.add(ResourceLoader.getString("Gage_12hr"));
        range_codes.add(ResourceLoader.getString("Gage_24hr"));
        intervalBox = new MethodComboBox(DataLimits.CHOICE.getLimit());
        intervalBox.setModel(new DefaultComboBoxModel<String>(range_codes));
        // Selects the gage's interval directly; an interval missing from the list leaves the box
        // on its first entry, which a DefaultComboBoxModel built from a non-empty Vector selects.
        updateInterval(true);

        // empty spot
        new JButton().setVisible(false);

        // DSS file
        dssFileLabel = new GageLabel(ResourceLoader.getString("Gage_DssFile_L"), true);
        // The file and pathname rows are built here but added to the form only by rebuildLayout,
        // and only when External is selected.
        dssFileLabel.setToolTipText(ResourceLoader.getString("Gage_DssFile_TT"));
        if ( (gage.getDssFileName() != null ) && (gage.getDssFileName().length() > 0) ) {
            dssFileField = new ZoneTextField(gage.getDssFileName(), DataLimits.FILE_NAME.getLimit());
        }
        else {
            dssFileField = new ZoneTextField("", DataLimits.FILE_NAME.getLimit());
        }
        // button to open the DSS file chooser
        dssFileButton = new JButton(
                IconResources.getIcon("DIALOG_OpenFile"));
        max = (int) dssFileField.getMaximumSize().getHeight();
        min = (int) dssFileField.getMinimumSize().getHeight();
        pre = (int) dssFileField.getPreferredSize().getHeight();
        dssFileButton.setMaximumSize(new Dimension(max, max));
        dssFileButton.setMinimumSize(new Dimension(min, min));
        dssFileButton.setPreferredSize(new Dimension(pre, pre));
        size = (int) dssFileField.getSize().getHeight();
        dssFileButton.setSize(size, size);
        dssFileButton.setToolTipText(ResourceLoader.getString(
            "Gage_DssFile_Button_TT"));
        dssFileButton.setActionCommand("dss_file_chooser");
        dssFileButton.addActionListener(this);

        // The component name is what focusLost checks, so renaming the field would stop the
        // pathname button from reacting to typed file names.
        dssFileField.setName("DSS_FILE_FIELD");
        dssFileField.addFocusListener(this);
        // DSS pathname
        dssPathLabel = new GageLabel(ResourceLoader.getString("Gage_DssPath_L"), true);
        dssPathLabel.setToolTipText(ResourceLoader.getString("Gage_DssPath_TT"));
        if ( (gage.getPathname() != null ) && (gage.getPathname().length() > 0) ) {
            dssPathField = new ZoneTextField(gage.getPathname(), DataLimits.PATHNAME.getLimit());
        }
        else {
            dssPathField = new ZoneTextField("", DataLimits.PATHNAME.getLimit());
        }
        // button to open the DSS pathname dialog
        dssPathButton = new JButton(
                IconResources.getIcon("DIALOG_OpenDss"));
        max = (int) dssPathField.getMaximumSize().getHeight();
        min = (int) dssPathField.getMinimumSize().getHeight();
        pre = (int) dssPathField.getPreferredSize().getHeight();
        dssPathButton.setMaximumSize(new Dimension(max, max));
        dssPathButton.setMinimumSize(new Dimension(min, min));
        dssPathButton.setPreferredSize(new Dimension(pre, pre));
        size = (int) dssPathField.getSize().getHeight();
        dssPathButton.setSize(size, size);
        dssPathButton.setToolTipText(ResourceLoader.getString(
            "Gage_DssPath_Button_TT"));
        dssPathButton.setActionCommand("dss_path_chooser");
        dssPathButton.addActionListener(this);
        // With the file field filled from the gage, this gives the pathname button its first
        // enabled state; updateEnabledState below may still change it.
        updatePathButton();

        // Elevation is offered for temperature, humidity and air-pressure gages. The prompt shows
        // the units name in parentheses, and applyEdits later reads the last four characters of
        // this prompt to choose the unit system.
        if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)
        	|| gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)
        	|| gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE)) {
            String text = ResourceLoader.getString("Gage_Elev_L").concat(" ("
                + gage.getElevation().getUnitsName() + ")");
            elevationLabel = new JLabel(text);
            elevationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            elevationLabel.setToolTipText(ResourceLoader.getString("Gage_Elev_TT"));
            if (gage.getElevation().hasValue()) {
                elevationField = new ZoneTextField(gage.getElevation()
                    .toString(), DataLimits.NUMBER.getLimit());
            } else {
                elevationField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
        }
        // Reference height is offered for wind-speed, temperature and humidity gages, with the
        // same prompt form and the same unit-system check in applyEdits.
        if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED)
        	|| gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)
        	|| gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
            String text = ResourceLoader.getString("Gage_RefHeight_L").concat(" ("
                + gage.getReferenceHeight().getUnitsName() + ")");
            refHeightLabel = new JLabel(text);
            refHeightLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            refHeightLabel.setToolTipText(ResourceLoader.getString("Gage_RefHeight_TT"));
            if (gage.getReferenceHeight().hasValue()) {
                refHeightField = new ZoneTextField(gage
                    .getReferenceHeight().toString(), DataLimits.NUMBER.getLimit());
            } else {
                refHeightField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
        }
        // Coordinates
        ViewSettings vs = DataManager.getViewSettings();
        // The coordinate mode is read once here; later changes reach the editor only through
        // setMode.
        mode = vs.getCoordinateMode();
        stateWatcher = new SettingsWatcher(this,vs,this);
        latDegLabel = new JLabel(ResourceLoader
                .getString("Gage_LatDeg_L"));
        latDegLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        latDegLabel.setToolTipText(ResourceLoader
                .getString("Gage_LatDeg_TT"));
        latMinLabel = new JLabel(ResourceLoader
                .getString("Gage_LatMin_L"));
        latMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        latMinLabel.setToolTipText(ResourceLoader
                .getString("Gage_LatMin_TT"));
        latSecLabel = new JLabel(ResourceLoader
                .getString("Gage_LatSec_L"));
        latSecLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        latSecLabel.setToolTipText(ResourceLoader
                .getString("Gage_LatSec_TT"));
        lonDegLabel = new JLabel(ResourceLoader
                .getString("Gage_LonDeg_L"));
        lonDegLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lonDegLabel.setToolTipText(ResourceLoader
                .getString("Gage_LonDeg_TT"));
        lonMinLabel = new JLabel(ResourceLoader
                .getString("Gage_LonMin_L"));
        lonMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lonMinLabel.setToolTipText(ResourceLoader
                .getString("Gage_LonMin_TT"));
        lonSecLabel = new JLabel(ResourceLoader
                .getString("Gage_LonSec_L"));
        lonSecLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lonSecLabel.setToolTipText(ResourceLoader
                .getString("Gage_LonSec_TT"));
        // mode 0: degrees, minutes and seconds; mode 1: single values
        if ( mode == 0) {
            Coordinate coord = gage.getLatitude();
            if (coord.isSet()) {
                // An unset coordinate leaves all three fields empty, which applyEdits reads back
                // as a cleared coordinate.
                latDegField = new ZoneTextField(coord.getDegreesString(), DataLimits.NUMBER.getLimit());
            } else {
                latDegField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            if (coord.isSet()) {
                latMinField = new ZoneTextField(coord.getMinutes(), DataLimits.NUMBER.getLimit());
            } else {
                latMinField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            if (coord.isSet()) {
                latSecField = new ZoneTextField(coord.getSeconds(), DataLimits.NUMBER.getLimit());
            } else {
                latSecField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            coord = gage.getLongitude();
            if (coord.isSet()) {
                lonDegField = new ZoneTextField(coord.getDegreesString(), DataLimits.NUMBER.getLimit());
            } else {
                lonDegField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            if (coord.isSet()) {
                lonMinField = new ZoneTextField(coord.getMinutes(), DataLimits.NUMBER.getLimit());
            } else {
                lonMinField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            if (coord.isSet()) {
                lonSecField = new ZoneTextField(coord.getSeconds(), DataLimits.NUMBER.getLimit());
            } else {
                lonSecField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
        } else if (mode == 1) {
            // In mode 1 the whole latitude goes into the degree field as one decimal value,
            // formatted by ParameterValue with the same second argument 5 that updateCoordinates
            // uses, so a reload shows the same text.
            Coordinate coord = gage.getLatitude();
            if (coord.isSet()) {
                double value = coord.getValue();
                ParameterValue pv = new ParameterValue();
                pv.setValue(value, 5);
                latDegField = new ZoneTextField(pv.toString(), DataLimits.NUMBER.getLimit());
            } else {
                latDegField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            coord = gage.getLongitude();
            if (coord.isSet()) {
                double value = coord.getValue();
                ParameterValue pv = new ParameterValue();
                pv.setValue(value, 5);
                lonDegField = new ZoneTextField(pv.toString(), DataLimits.NUMBER.getLimit());
            } else {
                lonDegField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            }
            // The minute and second fields are still created, empty and never placed in mode 1,
            // because hasChanges, updateEnabledState and updateCoordinates use them in every mode.
            latMinField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            latSecField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            lonMinField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
            lonSecField = new ZoneTextField("", DataLimits.NUMBER.getLimit());
        }
        // Layout
        fl = new FormLayout(15, 3, FormLayout.FILL,
            FormLayout.CENTER, 3, 0);
        // columns
        fl.setColumnWidth(0, 0.75);
        fl.setColumnWidth(1, 0.5);
        fl.setColumnWidth(2, 1.0);
        // Prompts align right in column 0, fields and combo boxes align left in column 1, and
        // column 2 holds the square buttons or hidden placeholders.
        fl.setColumnAlignment(0, FormLayout.RIGHT);
        fl.setColumnAlignment(1, FormLayout.LEFT);
        fl.setColumnAlignment(2, FormLayout.FILL);
        // rows
        fl.setRowAlignment(0, FormLayout.CENTER);
        // Rows 0 to 14 are configured alike; the fullest form, an external precipitation gage in
        // mode 0, uses 13 of them: three fixed, two DSS, units, interval and six coordinate rows.
        fl.setRowAlignment(1, FormLayout.CENTER);
        fl.setRowAlignment(2, FormLayout.CENTER);
        fl.setRowAlignment(3, FormLayout.CENTER);
        fl.setRowAlignment(4, FormLayout.CENTER);
        fl.setRowAlignment(5, FormLayout.CENTER);
        fl.setRowAlignment(6, FormLayout.CENTER);
        fl.setRowAlignment(7, FormLayout.CENTER);
        fl.setRowAlignment(8, FormLayout.CENTER);
        fl.setRowAlignment(9, FormLayout.CENTER);
        fl.setRowAlignment(10, FormLayout.CENTER);
        fl.setRowAlignment(11, FormLayout.CENTER);
        fl.setRowAlignment(12, FormLayout.CENTER);
        fl.setRowAlignment(13, FormLayout.CENTER);
        fl.setRowAlignment(14, FormLayout.CENTER);
        fl.setMargins(12, 4, 4, 4);
        fl.setHorizontalGap(2);
        fl.setVerticalGap(4);
        // Each of the fifteen rows gets the same stretch padding.
        for (int i=0; i < 15; i++) {
            fl.setRowPadding(i,0,FormLayout.STRETCH);
        }
        fl.setColumnPadding(0,0,FormLayout.STRETCH);
        fl.setCellPadding(0,0,FormLayout.STRETCH);
        // Only column 1, the field column, gets weight 1.0; the prompt and button columns get 0.0.
        fl.setColumnWeight(0, 0.0);
        fl.setColumnWeight(1, 1.0);
        fl.setColumnWeight(2, 0.0);
        setLayout(fl);

        // Place components
        add(label);
        add(nameLabel);
        add(empty);
        add(textLabel);
        add(descriptionField);
        add(descriptionButton);
        add(typeLabel);
        add(entryTypeBox);
        // These nine components, three rows of three, are the fixed part of the form;
        // rebuildLayout keeps exactly the first nine and rebuilds everything after them, so this
        // count and order must not change without changing rebuildLayout.
        add(typeEmpty);
        // disable fields here if user cannot edit
    	updateEnabledState();
        // rebuild layout for first time user sees this
        rebuildLayout(true);
    }
    /**
     * Sets each control's enabled state from the data store's save permission. Without permission
     * every editing control is disabled. With it all are enabled, except that the units box stays
     * off for crop-coefficient or external gages and the interval box for external gages, since
     * applyEdits writes units and interval only for manual entry.
     */
    private void updateEnabledState()
    {
        if (!dataSource.savePermitted()) {
            descriptionField.setEnabled(false);
            descriptionButton.setEnabled(false);
            entryTypeBox.setEnabled(false);
            dssFileField.setEnabled(false);
            dssFileButton.setEnabled(false);
            dssPathField.setEnabled(false);
            dssPathButton.setEnabled(false);
            unitsBox.setEnabled(false);
            intervalBox.setEnabled(false);
            latDegField.setEnabled(false);
            latMinField.setEnabled(false);
            latSecField.setEnabled(false);
            lonDegField.setEnabled(false);
            lonMinField.setEnabled(false);
            lonSecField.setEnabled(false);
            if ( elevationField != null ) elevationField.setEnabled(false);
            if ( refHeightField != null ) refHeightField.setEnabled(false);
        }
        else {
        	descriptionField.setEnabled(true);
            descriptionButton.setEnabled(true);
            entryTypeBox.setEnabled(true);
            dssFileField.setEnabled(true);
            dssFileButton.setEnabled(true);
            dssPathField.setEnabled(true);
            // The pathname button is not simply enabled; updatePathButton also requires a
            // non-empty file name.
            updatePathButton();
            latDegField.setEnabled(true);
            latMinField.setEnabled(true);
            latSecField.setEnabled(true);
            lonDegField.setEnabled(true);
            lonMinField.setEnabled(true);
            lonSecField.setEnabled(true);
            if ( elevationField != null ) elevationField.setEnabled(true);
            if ( refHeightField != null ) refHeightField.setEnabled(true);

            // The crop-coefficient type offers a single dimensionless unit, so its box stays
            // disabled even for a manual gage.
            if ( gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            	unitsBox.setEnabled(false);
            } else if ( gage.isNotLocal() ) {
            	unitsBox.setEnabled(false);
            } else {
            	unitsBox.setEnabled(true);
            }
            if ( gage.isNotLocal() ) {
            	intervalBox.setEnabled(false);
            } else {
            	intervalBox.setEnabled(true);
            }
        }
    }
    
    /**
     * Selects Manual or External to match the gage's isNotLocal flag and records the same string
     * as the box's saved value. Direct true does it now, as buildUi needs; otherwise the flag is
     * read now and the selection is queued after tasks already on the event queue. The selection
     * may reach actionPerformed, but that handler only changes the gage when the selection
     * disagrees with its flag, so this step leaves the gage as it is.
     */
    private void updateEntryType(boolean direct)
    {
    	if ( direct ) {
        	if ( gage.isNotLocal() ) {
                entryTypeBox.setSelectedItem(ResourceLoader
                    .getString("Gage_EntryType_External"));
                entryTypeBox.setSavedValue(ResourceLoader
                    .getString("Gage_EntryType_External"));
        	} else {
                entryTypeBox.setSelectedItem(ResourceLoader
                    .getString("Gage_EntryType_Manual"));
                entryTypeBox.setSavedValue(ResourceLoader
                    .getString("Gage_EntryType_Manual"));       		
        	}
    	} else {
    		// The flag is captured now, so the queued task shows the state the gage had at this
    		// call even if it changes before the task runs.
    		boolean isProject = gage.isNotLocal();
    		SwingUtilities.invokeLater(new Runnable() {
    			boolean isProject;
    			public void run() {
    	        	if ( isProject ) {
    	                entryTypeBox.setSelectedItem(
    	                		ResourceLoader
    	                		.getString("Gage_EntryType_External"));
    	                entryTypeBox.setSavedValue(ResourceLoader
    	                		.getString("Gage_EntryType_External"));
    	           	} else {
    	                entryTypeBox.setSelectedItem(
    	                		ResourceLoader
    	                		.getString("Gage_EntryType_Manual"));
    	                entryTypeBox.setSavedValue(ResourceLoader
    	                		.getString("Gage_EntryType_Manual"));       		
    	           	}
    			}
    			// init copies the captured value into the anonymous task and returns it, so one
    			// expression both builds and configures the task handed to invokeLater.
    			Runnable init(boolean isProj) {
    				this.isProject = isProj;
    				return this;
    			}
    		}.init(isProject));
    	}
    }
    
    /**
     * Chooses the units entry from the gage's stored unit text, compared without regard to case,
     * and records it as the saved value. Most types have one recognized alternative and a
     * fallback: a flow gage with cfs selects CFS, and any other text, say M3/S, selects CMS. The
     * queued branch repeats the same table with values captured at call time, so a change to one
     * table needs the same change in the other.
     */
    private void updateUnits(boolean direct)
    {
    	if ( direct ) {
    		String units = gage.getUnits();
        	TimeSeriesGageType type = gage.getGageType();
        	// The precipitation type is read only for precipitation gages; every other type keeps
        	// UNSPECIFIED, which only the precipitation branch below consults.
        	MetEvent metEvent = MetEvent.UNSPECIFIED;
        	if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
        		metEvent = gage.getPrecipType();
        	}
            if ( type.equals(TimeSeriesGageType.FLOW_GAGE) ) {
                if (units.compareToIgnoreCase("cfs") == 0) {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_CFS"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_CFS"));
                } else {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_CMS"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_CMS"));
                }
            } else if ( type.equals(TimeSeriesGageType.PRECIP_GAGE) ) {
                // CUMULATIVE selects one of the two cumulative entries; every other precipitation
                // type, UNSPECIFIED included, selects an incremental one, and in or inches picks
                // the inch entry over the millimeter one.
                if (metEvent.equals(MetEvent.CUMULATIVE)) {
                    if (units.compareToIgnoreCase("in") == 0
                        || units.compareToIgnoreCase("inches") == 0) {
                        unitsBox.setSelectedItem(ResourceLoader
                            .getString("Gage_Units_CumIN"));
                        unitsBox.setSavedValue( ResourceLoader
                            .getString("Gage_Units_CumIN"));
                    } else {
                        unitsBox.setSelectedItem(ResourceLoader
                            .getString("Gage_Units_CumMM"));
                        unitsBox.setSavedValue( ResourceLoader
                            .getString("Gage_Units_CumMM"));
                    }
                } else {
                    if (units.compareToIgnoreCase("in") == 0
                        || units.compareToIgnoreCase("inches") == 0) {
                        unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IncIN"));
                        unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IncIN"));
                    } else {
                        unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IncMM"));
                        unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IncMM"));
                    }
                }
            } else if ( type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {
                // Both f and deg f, in any case, select Fahrenheit; DEG F is also the code
                // applyEdits writes, so a saved Fahrenheit gage reloads as Fahrenheit.
                if (units.compareToIgnoreCase("f") == 0
                    || units.compareToIgnoreCase("deg f") == 0) {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_F"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_F"));
                } else {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_C"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_C"));
                }
            } else if (type.equals(TimeSeriesGageType.SWE_GAGE) ) {
                // Only the exact text in, in any case, matches here, while precipitation and ET
                // also accept inches; any other text selects millimeters.
                if (units.compareToIgnoreCase("in") == 0) {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IN"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IN"));
                } else {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MM"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MM"));
                }
            } else if ( type.equals(TimeSeriesGageType.STAGE_GAGE) ) {
                if (units.compareToIgnoreCase("ft") == 0
                    || units.compareToIgnoreCase("feet") == 0) {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_FT"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_FT"));
                } else {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_M"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_M"));
                }
            } else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION) ) {
                // Only lang/min selects the langley entry, matching the LANG/MIN code applyEdits
                // writes; anything else selects watts per square meter.
                if (units.compareToIgnoreCase("lang/min") == 0) {
                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Lang"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Lang"));
                } else {
                    unitsBox
                            .setSelectedItem(ResourceLoader.getString("Gage_Units_WM2"));
                    unitsBox
                            .setSavedValue( ResourceLoader.getString("Gage_Units_WM2"));
                }
            } else if (type.equals(TimeSeriesGageType.WINDSPEED) ) {
        		if ( units.compareToIgnoreCase("mph") == 0 ) {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MPH"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MPH"));     			
        		} else {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_KPH"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_KPH")); 
        		}
        	} else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
        		// in hg matches the IN HG code applyEdits writes; any other text selects
        		// kilopascals.
        		if ( units.compareToIgnoreCase("in hg") == 0 ) {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_INHG"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_INHG"));     			
        		} else {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_KPA"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_KPA")); 
        		}
        	} else if (type.equals(TimeSeriesGageType.ALTITUDE)) {
        		if ( units.compareToIgnoreCase("mile") == 0 ) {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Mile"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Mile"));     			
        		} else {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Kilometer"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Kilometer")); 
        		}     		
        	} else if (type.equals(TimeSeriesGageType.HUMIDITY)) {
        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Percent"));
                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Percent")); 
        	} else if ( type.equals(TimeSeriesGageType.PERCENT)) {
        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Percent"));
                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Percent"));     		
        	} else if ( type.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
        		if ( units.compareToIgnoreCase("tons") == 0 ) {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Ton"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Ton"));     			
        		} else {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MetricTon"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MetricTon")); 
        		}
        	} else if ( type.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Dim"));
                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Dim"));        		
        	} else if ( type.equals(TimeSeriesGageType.CONCENTRATION)) {
        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Conc"));
                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Conc"));        		
        	} else if ( type.equals(TimeSeriesGageType.ET_GAGE)) {
        		if ( units.compareToIgnoreCase("in") == 0 
        			|| units.compareToIgnoreCase("inches") == 0) {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IN"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IN"));     			
        		} else {
        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MM"));
                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MM")); 
        		}
        	}
    	} else {
    		// Values are read now on the calling thread and handed to the queued task through
    		// init, so it sees the gage as it was at this call.
    		String units = gage.getUnits();
        	TimeSeriesGageType type = gage.getGageType();
        	MetEvent metEvent = MetEvent.UNSPECIFIED;
        	if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
        		metEvent = gage.getPrecipType();
        	}
    		SwingUtilities.invokeLater(new Runnable() {
    			String units;
    			TimeSeriesGageType type;
    			MetEvent metEvent;
    			public void run() {
    	            if ( type.equals(TimeSeriesGageType.FLOW_GAGE) ) {
    	                if (units.compareToIgnoreCase("cfs") == 0) {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_CFS"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_CFS"));
    	                } else {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_CMS"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_CMS"));
    	                }
    	            } else if ( type.equals(TimeSeriesGageType.PRECIP_GAGE) ) {
    	                if (metEvent.equals(MetEvent.CUMULATIVE)) {
    	                    if (units.compareToIgnoreCase("in") == 0
    	                        || units.compareToIgnoreCase("inches") == 0) {
    	                        unitsBox.setSelectedItem(ResourceLoader
    	                            .getString("Gage_Units_CumIN"));
    	                        unitsBox.setSavedValue( ResourceLoader
    	                            .getString("Gage_Units_CumIN"));
    	                    } else {
    	                        unitsBox.setSelectedItem(ResourceLoader
    	                            .getString("Gage_Units_CumMM"));
    	                        unitsBox.setSavedValue( ResourceLoader
    	                            .getString("Gage_Units_CumMM"));
    	                    }
    	                } else {
    	                    if (units.compareToIgnoreCase("in") == 0
    	                        || units.compareToIgnoreCase("inches") == 0) {
    	                        unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IncIN"));
    	                        unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IncIN"));
    	                    } else {
    	                        unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IncMM"));
    	                        unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IncMM"));
    	                    }
    	                }
    	            } else if ( type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {
    	                if (units.compareToIgnoreCase("f") == 0
    	                    || units.compareToIgnoreCase("deg f") == 0) {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_F"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_F"));
    	                } else {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_C"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_C"));
    	                }
    	            } else if (type.equals(TimeSeriesGageType.SWE_GAGE) ) {
    	                if (units.compareToIgnoreCase("in") == 0) {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IN"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IN"));
    	                } else {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MM"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MM"));
    	                }
    	            } else if ( type.equals(TimeSeriesGageType.STAGE_GAGE) ) {
    	                if (units.compareToIgnoreCase("ft") == 0
    	                    || units.compareToIgnoreCase("feet") == 0) {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_FT"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_FT"));
    	                } else {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_M"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_M"));
    	                }
    	            } else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION) ) {
    	                if (units.compareToIgnoreCase("lang/min") == 0) {
    	                    unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Lang"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Lang"));
    	                } else {
    	                    unitsBox
    	                            .setSelectedItem(ResourceLoader.getString("Gage_Units_WM2"));
    	                    unitsBox
    	                            .setSavedValue( ResourceLoader.getString("Gage_Units_WM2"));
    	                }
    	            } else if (type.equals(TimeSeriesGageType.WINDSPEED) ) {
    	        		if ( units.compareToIgnoreCase("mph") == 0 ) {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MPH"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MPH"));     			
    	        		} else {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_KPH"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_KPH")); 
    	        		}
    	        	} else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
    	        		if ( units.compareToIgnoreCase("in hg") == 0 ) {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_INHG"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_INHG"));     			
    	        		} else {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_KPA"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_KPA")); 
    	        		}
    	        	} else if (type.equals(TimeSeriesGageType.ALTITUDE)) {
    	        		if ( units.compareToIgnoreCase("mile") == 0 ) {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Mile"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Mile"));     			
    	        		} else {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Kilometer"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Kilometer")); 
    	        		}     		
    	        	} else if (type.equals(TimeSeriesGageType.HUMIDITY)) {
    	        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Percent"));
    	                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Percent")); 
    	        	} else if ( type.equals(TimeSeriesGageType.PERCENT)) {
    	        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Percent"));
    	                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Percent"));     		
    	        	} else if ( type.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
    	        		if ( units.compareToIgnoreCase("tons") == 0 ) {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Ton"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Ton"));     			
    	        		} else {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MetricTon"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MetricTon")); 
    	        		}
    	        	} else if ( type.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
    	        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Dim"));
    	                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Dim"));        		
    	        	} else if ( type.equals(TimeSeriesGageType.CONCENTRATION)) {
    	        		unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_Conc"));
    	                unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_Conc"));        		
    	        	} else if ( type.equals(TimeSeriesGageType.ET_GAGE)) {
    	        		if ( units.compareToIgnoreCase("in") == 0 
    	        			|| units.compareToIgnoreCase("inches") == 0) {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_IN"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_IN"));     			
    	        		} else {
    	        			unitsBox.setSelectedItem(ResourceLoader.getString("Gage_Units_MM"));
    	                    unitsBox.setSavedValue( ResourceLoader.getString("Gage_Units_MM")); 
    	        		}
    	        	}
    			}
    			// Stores the three captured values in the anonymous task's fields before it is
    			// queued.
    			Runnable init(String u, TimeSeriesGageType t, MetEvent m) {
    				this.units = u;
    				this.type = t;
    				this.metEvent = m;
    				return this;
    			}
    		}.init(units, type, metEvent));
    	}
    }
    /**
     * Maps the gage's interval in minutes to its list position and records its string as the saved
     * value; for example 180 selects index 12, the three-hour entry. Integer.MIN_VALUE selects the
     * fifteen-minute entry at index 7, and any other value not in the list changes nothing,
     * leaving the previous selection and saved value.
     */
    private void updateInterval(boolean direct)
    {
    	if ( direct ) {
            int interval = gage.getInterval();
            if (interval == Integer.MIN_VALUE ) {
                intervalBox.setSelectedIndex(7);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_15min"));
            } else if (interval == 1) {
                intervalBox.setSelectedIndex(0);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_1min"));
            } else if (interval == 2) {
                intervalBox.setSelectedIndex(1);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_2min"));
            } else if (interval == 3) {
                intervalBox.setSelectedIndex(2);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_3min"));
            } else if (interval == 4) {
                intervalBox.setSelectedIndex(3);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_4min"));
            } else if (interval == 5) {
                intervalBox.setSelectedIndex(4);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_5min"));
            } else if (interval == 6) {
                intervalBox.setSelectedIndex(5);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_6min"));
            } else if (interval == 10) {
                intervalBox.setSelectedIndex(6);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_10min"));
            } else if (interval == 15) {
                intervalBox.setSelectedIndex(7);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_15min"));
            } else if (interval == 20) {
                intervalBox.setSelectedIndex(8);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_20min"));
            } else if (interval == 30) {
                intervalBox.setSelectedIndex(9);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_30min"));
            } else if (interval == 60) {
                intervalBox.setSelectedIndex(10);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_1hr"));
            } else if (interval == 120) {
                intervalBox.setSelectedIndex(11);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_2hr"));
            } else if (interval == 180) {
                intervalBox.setSelectedIndex(12);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_3hr"));
            } else if (interval == 240) {
                intervalBox.setSelectedIndex(13);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_4hr"));
            } else if (interval == 360) {
                intervalBox.setSelectedIndex(14);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_6hr"));
            } else if (interval == 480) {
                intervalBox.setSelectedIndex(15);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_8hr"));
            } else if (interval == 720) {
                intervalBox.setSelectedIndex(16);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_12hr"));
            } else if (interval == 1440) {
                intervalBox.setSelectedIndex(17);
                intervalBox.setSavedValue( ResourceLoader.getString("Gage_24hr"));
            }
    	} else {
    		// The interval is read now and the selection queued, like the other queued updates, so
    		// it reflects the gage at this call.
    		int interval = gage.getInterval();
    		SwingUtilities.invokeLater(new Runnable() {
    			int intvl;
    			public void run() {
    	            if (intvl == Integer.MIN_VALUE ) {
    	                intervalBox.setSelectedIndex(7);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_15min"));
    	            } else if (intvl == 1) {
    	                intervalBox.setSelectedIndex(0);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_1min"));
    	            } else if (intvl == 2) {
    	                intervalBox.setSelectedIndex(1);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_2min"));
    	            } else if (intvl == 3) {
    	                intervalBox.setSelectedIndex(2);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_3min"));
    	            } else if (intvl == 4) {
    	                intervalBox.setSelectedIndex(3);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_4min"));
    	            } else if (intvl == 5) {
    	                intervalBox.setSelectedIndex(4);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_5min"));
    	            } else if (intvl == 6) {
    	                intervalBox.setSelectedIndex(5);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_6min"));
    	            } else if (intvl == 10) {
    	                intervalBox.setSelectedIndex(6);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_10min"));
    	            } else if (intvl == 15) {
    	                intervalBox.setSelectedIndex(7);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_15min"));
    	            } else if (intvl == 20) {
    	                intervalBox.setSelectedIndex(8);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_20min"));
    	            } else if (intvl == 30) {
    	                intervalBox.setSelectedIndex(9);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_30min"));
    	            } else if (intvl == 60) {
    	                intervalBox.setSelectedIndex(10);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_1hr"));
    	            } else if (intvl == 120) {
    	                intervalBox.setSelectedIndex(11);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_2hr"));
    	            } else if (intvl == 180) {
    	                intervalBox.setSelectedIndex(12);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_3hr"));
    	            } else if (intvl == 240) {
    	                intervalBox.setSelectedIndex(13);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_4hr"));
    	            } else if (intvl == 360) {
    	                intervalBox.setSelectedIndex(14);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_6hr"));
    	            } else if (intvl == 480) {
    	                intervalBox.setSelectedIndex(15);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_8hr"));
    	            } else if (intvl == 720) {
    	                intervalBox.setSelectedIndex(16);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_12hr"));
    	            } else if (intvl == 1440) {
    	                intervalBox.setSelectedIndex(17);
    	                intervalBox.setSavedValue( ResourceLoader.getString("Gage_24hr"));
    	            }
    			}
    			Runnable init(int interval) {
    				this.intvl = interval;
    				return this;
    			}
    		}.init(interval));
    	}
    }
    /** Rebuilds the layout. */
    final void rebuildLayout(boolean direct)
    {
    	// Rebuilds the rows below the three fixed ones from the current entry-type selection, gage
    	// type and coordinate mode. Direct true does it now; false queues the same steps so they
    	// run after selections queued earlier, such as the entry type queued by loadFromGage. For
    	// example a manual temperature gage gets units, interval, elevation and reference-height
    	// rows, twelve components after the fixed nine.
    	if ( direct ) {
            // keep only first 9 components
            int count = getComponentCount();
            // Removing index 9 repeatedly trims the tail: with 24 components the loop runs fifteen
            // times, for i from 24 down to 10, and leaves the nine fixed ones.
            if (count > 9) {
                for (int i = count; i > 9; i--) {
                    remove(9);
                }
            }
            // add additional components
            if ( ((String)entryTypeBox.getSelectedItem()).
            		compareTo(ResourceLoader.getString("Gage_EntryType_External")) == 0) {
                // The file and pathname rows appear only when External is selected in the box; the
                // box, not the gage flag, is read, so the current selection decides the form.
                add(dssFileLabel);
                add(dssFileField);
                add(dssFileButton);
                add(dssPathLabel);
                add(dssPathField);
                add(dssPathButton);
            }
            // units (add in any case)
            add(unitsLabel);
            // Units and interval rows are added for every gage, including external ones, whose
            // boxes updateEnabledState disables.
            add(unitsBox);
            // add empty spot
            JButton empty = new JButton();
            empty.setVisible(false);
            add(empty);
            // interval box
            add(intervalLabel);
            add(intervalBox);
            // add empty spot
            empty = new JButton();
            empty.setVisible(false);
            add(empty);
            
            // elevation and reference height prompts
            TimeSeriesGageType type = gage.getGageType();
            // Extra rows match the fields buildUi created: elevation for temperature, air pressure
            // and humidity, and reference height for temperature, wind speed and humidity.
            // Coordinates are shown only for precipitation gages, and other types end with the
            // interval row.
            if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {
                add(elevationLabel);
                add(elevationField);
                JButton button = new JButton();
                button.setVisible(false);
                add(button);

                add(refHeightLabel);
                add(refHeightField);
                button = new JButton();
                button.setVisible(false);
                add(button);
            }
            else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            	add(elevationLabel);
            	add(elevationField);
            	JButton button = new JButton();
            	button.setVisible(false);
            	add(button);
            }
            else if ( type.equals(TimeSeriesGageType.WINDSPEED)) {
            	add(refHeightLabel);
            	add(refHeightField);
            	JButton button = new JButton();
            	button.setVisible(false);
            	add(button);
            }
            else if ( type.equals(TimeSeriesGageType.HUMIDITY)) {
            	add(elevationLabel);
            	add(elevationField);
            	JButton button = new JButton();
            	button.setVisible(false);
            	add(button);

            	add(refHeightLabel);
            	add(refHeightField);
            	button = new JButton();
            	button.setVisible(false);
            	add(button);
            }
            else if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
                // add the project coordinate boxes
                if ( mode == 0) {
                	// Mode 0 shows six rows: degrees, minutes and seconds for latitude, then for
                	// longitude.
                	add(latDegLabel);
                	add(latDegField);
                	JButton button = new JButton();
                	button.setVisible(false);
                	add(button);
                	
                	add(latMinLabel);
                	add(latMinField);
                	button = new JButton();
                	button.setVisible(false);
                	add(button);
                	
                    add(latSecLabel);
                    add(latSecField);
                    button = new JButton();
                    button.setVisible(false);
                    add(button);
                    
                    add(lonDegLabel);
                    add(lonDegField);
                    button = new JButton();
                    button.setVisible(false);
                    add(button);
                    
                    add(lonMinLabel);
                    add(lonMinField);
                    button = new JButton();
                    button.setVisible(false);
                    add(button);
                    
                    add(lonSecLabel);
                    add(lonSecField);
                    button = new JButton();
                    button.setVisible(false);
                    add(button);
                } else if (mode == 1) {
                    // Mode 1 shows only the two degree fields, which then hold decimal values.
                    add(latDegLabel);
                    add(latDegField);
                    JButton button = new JButton();
                	button.setVisible(false);
                	add(button);
                    
                    add(lonDegLabel);
                    add(lonDegField);
                    button = new JButton();
                    button.setVisible(false);
                    add(button);
               }
            }
            // Refreshes the pathname button now that the file field may have been added back.
            updatePathButton();
            // The component list changed, so the container is invalidated, laid out again and
            // repainted.
            invalidate();
            validate();
            repaint();
    	} else {
    		// Same steps as the direct branch, queued on the event thread; a change to one branch
    		// needs the same change in the other.
    		SwingUtilities.invokeLater(new Runnable() {
    			
    			public void run() {
    	            int count = getComponentCount();
    	            if (count > 9) {
    	                for (int i = count; i > 9; i--) {
    	                    remove(9);
    	                }
    	            }
    	            // add additional components
    	            if ( ((String)entryTypeBox.getSelectedItem()).
    	            		compareTo(ResourceLoader.getString("Gage_EntryType_External")) == 0) {
    	                add(dssFileLabel);
    	                add(dssFileField);
    	                add(dssFileButton);
    	                add(dssPathLabel);
    	                add(dssPathField);
    	                add(dssPathButton);
    	            }
    	            // units (add in any case)
    	            add(unitsLabel);
    	            add(unitsBox);
    	            // add empty spot
    	            JButton empty = new JButton();
    	            empty.setVisible(false);
    	            add(empty);
    	            // interval box
    	            add(intervalLabel);
    	            add(intervalBox);
    	            // add empty spot
    	            empty = new JButton();
    	            empty.setVisible(false);
    	            add(empty);
    	            
    	            // elevation and reference height prompts
    	            TimeSeriesGageType type = gage.getGageType();
    	            if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {
    	                add(elevationLabel);
    	                add(elevationField);
    	                JButton button = new JButton();
    	                button.setVisible(false);
    	                add(button);

    	                add(refHeightLabel);
    	                add(refHeightField);
    	                button = new JButton();
    	                button.setVisible(false);
    	                add(button);
    	            }
    	            else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
    	            	add(elevationLabel);
    	            	add(elevationField);
    	            	JButton button = new JButton();
    	            	button.setVisible(false);
    	            	add(button);
    	            }
    	            else if ( type.equals(TimeSeriesGageType.WINDSPEED)) {
    	            	add(refHeightLabel);
    	            	add(refHeightField);
    	            	JButton button = new JButton();
    	            	button.setVisible(false);
    	            	add(button);
    	            }
    	            else if ( type.equals(TimeSeriesGageType.HUMIDITY)) {
    	            	add(elevationLabel);
    	            	add(elevationField);
    	            	JButton button = new JButton();
    	            	button.setVisible(false);
    	            	add(button);

    	            	add(refHeightLabel);
    	            	add(refHeightField);
    	            	button = new JButton();
    	            	button.setVisible(false);
    	            	add(button);
    	            }
    	            else if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
    	                // add the project coordinate boxes
    	                if ( mode == 0) {
    	                	add(latDegLabel);
    	                	add(latDegField);
    	                	JButton button = new JButton();
    	                	button.setVisible(false);
    	                	add(button);
    	                	
    	                	add(latMinLabel);
    	                	add(latMinField);
    	                	button = new JButton();
    	                	button.setVisible(false);
    	                	add(button);
    	                	
    	                    add(latSecLabel);
    	                    add(latSecField);
    	                    button = new JButton();
    	                    button.setVisible(false);
    	                    add(button);
    	                    
    	                    add(lonDegLabel);
    	                    add(lonDegField);
    	                    button = new JButton();
    	                    button.setVisible(false);
    	                    add(button);
    	                    
    	                    add(lonMinLabel);
    	                    add(lonMinField);
    	                    button = new JButton();
    	                    button.setVisible(false);
    	                    add(button);
    	                    
    	                    add(lonSecLabel);
    	                    add(lonSecField);
    	                    button = new JButton();
    	                    button.setVisible(false);
    	                    add(button);
    	                } else if (mode == 1) {
    	                    add(latDegLabel);
    	                    add(latDegField);
    	                    JButton button = new JButton();
    	                	button.setVisible(false);
    	                	add(button);
    	                    
    	                    add(lonDegLabel);
    	                    add(lonDegField);
    	                    button = new JButton();
    	                    button.setVisible(false);
    	                    add(button);
    	               }
    	            }
    	            updatePathButton();
    	            invalidate();
    	            validate();
    	            repaint();
    			}
    			
    		});
    	}
    }

    // load editor content from gage
    public void loadFromGage()
    {
        // Refreshes every control from the gage. Almost every step queues its work with
        // invokeLater, which runs tasks in submission order, so the entry-type selection is in
        // place before the queued rebuildLayout reads it. Text values are captured when each step
        // is called, while updateCoordinates hands its task the coordinate objects and reads them
        // when the task runs.
        updateTitle(gage.getDescription());
        updateDescriptionField(gage.getDescription());
        // Queued rather than direct, so the combo box changes on the event thread in order with
        // the other updates.
        updateEntryType(false);
        updateAllFields();
        updateInterval(false);
        updateDssFile();
        updateDssPath();
        updateElevationField();
        updateRefHeightField();
        updateCoordinates(gage.getLatitude(),gage.getLongitude());
        // Queued last so it runs after the entry-type selection queued above.
        rebuildLayout(false);
    }
    /**
     * Queues a write of the given description into the gage on the event thread; init copies the
     * argument into the task first.
     */
    protected void updateDescription(final String d)
    {
    	SwingUtilities.invokeLater(new Runnable() {
    		private String desc;
    		public void run() {
    			 gage.setDescription(desc);
    		}
    		Runnable init(String d) {
    			desc = d;
    			return this;
    		}
    	}.init(d));    	
    }
    
    /**
     * Queues setting the description field's text, turning null into an empty string.
     */
    private void updateDescriptionField(final String d)
    {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			descriptionField.setText(d == null ? "" : d);
    		}
    	});
    }

    /**
     * Queues setting the name label from the description: a null or empty description shows the
     * gage name, otherwise only the text before the first newline is shown, so a description whose
     * first line is Upper reach shows Upper reach.
     */
    protected void updateTitle(final String d)
    {
    	SwingUtilities.invokeLater(new Runnable() {
    		private String desc;
    		public void run() {
    			if ( desc == null || desc.compareTo("") == 0 ) {			
    				nameLabel.setText(gage.getGageName());
    			} else {
    				// A description without a newline is shown whole, since indexOf then returns
    				// -1.
    				int newLineIndex = desc.indexOf("\n");
    				if (newLineIndex <= -1) {
    					nameLabel.setText(desc);
    				} else {
    					nameLabel.setText(desc.substring(0, newLineIndex));
    				}
    			}
    		}
    		Runnable init(String d) {
    			desc = d;
    			return this;
    		}
    	}.init(d)); 
   }
    /**
     * Queues copying the gage's DSS file name into the file field, then re-evaluates the pathname
     * button, which depends on that text.
     */
    protected void updateDssFile()
    {
    	final String text = gage.getDssFileName();
    	SwingUtilities.invokeLater(new Runnable() {
    		private String dssfile;
    		public void run() {
    			dssFileField.setText(dssfile);
                updatePathButton();
    		}
    		Runnable init(String df) {
    			dssfile = df;
    			return this;
    		}
    	}.init(text));  
    }
    /**
     * Queues copying the gage's DSS pathname into the pathname field.
     */
    protected void updateDssPath()
    {
    	final String text = gage.getPathname();
    	SwingUtilities.invokeLater(new Runnable() {
    		private String dssPath;
    		public void run() {
    			dssPathField.setText(dssPath);
    		}
    		Runnable init(String dp) {
    			dssPath = dp;
    			return this;
    		}
    	}.init(text));   	
    }
    /**
     * Units, then the elevation and reference-height values and their prompts; each of these
     * queues its change on the event thread.
     */
    protected void updateAllFields()
    {
        updateUnits(false);
        updateElevationField();
        updateRefHeightField();
        updateElevation();
        updateRefHeight();
    }
    /**
     * Queues relabeling the elevation prompt as the prompt text followed by the units name in
     * parentheses. A NullPointerException while reading the units name is caught and gives an
     * empty name, and gage types without an elevation prompt skip the change.
     */
    protected void updateElevation()
    {
        String elev = "";
        try{
            elev = gage.getElevation().getUnitsName();
        } catch (NullPointerException e)
        {

        }
        final String elevation = elev;
    	SwingUtilities.invokeLater(new Runnable() {
    		private String elev;
    		public void run() {
    			if (elevationLabel != null) {
    				elevationLabel.setText(ResourceLoader.getString("Gage_Elev_L") + " (" + elev +")");
    			}
    		}
    		Runnable init(String e) {
    			elev = e;
    			return this;
    		}
    	}.init(elevation)); 
    }
    /**
     * Queues writing the elevation value, or empty text when it has no value, into the elevation
     * field when that field exists.
     */
    protected void updateElevationField()
    {
    	final String elv;
        if ( gage.getElevation().hasValue() )
            elv = gage.getElevation().toString();
        else
            elv = "";
    	SwingUtilities.invokeLater(new Runnable() {
    		private String elev;
    		public void run() {
    			if (elevationField != null) {
    				elevationField.setText(elev);
    			}
    		}
    		Runnable init(String e) {
    			elev = e;
    			return this;
    		}
    	}.init(elv)); 
    }
    /**
     * Reference-height counterpart of updateElevation: a NullPointerException while reading the
     * units name gives an empty name in the prompt.
     */
    protected void updateRefHeight()
    {
        String rHYt = "";
        try {
            rHYt = gage.getReferenceHeight().getUnitsName();
        } catch (NullPointerException e)
        {

        }
        final String refHeightYt = rHYt;
    	SwingUtilities.invokeLater(new Runnable() {
    		private String refht;
    		public void run() {
    			if (refHeightLabel != null) {
    				refHeightLabel.setText(ResourceLoader
                        .getString("Gage_RefHeight_L") +
                        " (" + refht +")");
    			}
    		}
    		Runnable init(String r) {
    			refht = r;
    			return this;
    		}
    	}.init(refHeightYt)); 
    }
    /**
     * Queues writing the reference-height value, or empty text, into its field when that field
     * exists.
     */
    protected void updateRefHeightField()
    {
    	final String rH;
        if ( gage.getReferenceHeight().hasValue() )
            rH = gage.getReferenceHeight().toString();
        else
            rH = "";
    	SwingUtilities.invokeLater(new Runnable() {
    		private String refht;
    		public void run() {
    			if (refHeightField != null) {
    				refHeightField.setText(refht);
    			}
    		}
    		Runnable init(String r) {
    			refht = r;
    			return this;
    		}
    	}.init(rH)); 
    }
    /**
     * Queues refilling the six coordinate fields. In mode 1 a set coordinate shows its decimal
     * value in the degree field and clears the other two; in any other mode it shows degrees,
     * minutes and seconds; an unset coordinate clears all three fields for that axis.
     */
    protected void updateCoordinates(final Coordinate lat, final Coordinate lon)
    {
    	SwingUtilities.invokeLater(new Runnable() {
    		private Coordinate latitude, longitude;
    		public void run() {
                Coordinate coord = latitude;
                if ( coord.isSet() && mode == 1) {
                    // In mode 1 the degree field holds the decimal value, as in buildUi.
                    ParameterValue pv = new ParameterValue();
                    pv.setValue(coord.getValue(), 5);
                    latDegField.setText(pv.toString());
                    latMinField.setText("");
                    latSecField.setText("");
                } else if ( coord.isSet()) {
                    latDegField.setText(coord.getDegreesString());
                    latMinField.setText(coord.getMinutes());
                    latSecField.setText(coord.getSeconds());
                } else {
                    latDegField.setText("");
                    latMinField.setText("");
                    latSecField.setText("");
                }
                coord = longitude;
                if ( coord.isSet() && mode == 1) {
                    ParameterValue pv = new ParameterValue();
                    pv.setValue(coord.getValue(), 5);
                    lonDegField.setText(pv.toString());
                    lonMinField.setText("");
                    lonSecField.setText("");
                } else if ( coord.isSet()) {
                    lonDegField.setText(coord.getDegreesString());
                    lonMinField.setText(coord.getMinutes());
                    lonSecField.setText(coord.getSeconds());
                } else {
                    lonDegField.setText("");
                    lonMinField.setText("");
                    lonSecField.setText("");
                }
    		}
    		Runnable init(Coordinate la, Coordinate lo) {
    			latitude = la;
    			longitude = lo;
    			return this;
    		}
    	}.init(lat, lon)); 
    }
    /** 
     * Updates the Gage model with current from the ui 
     * @return is the information valid?
     */
    public boolean applyEdits()
    {
        // Writes the controls into the gage in a fixed order: description, elevation, reference
        // height, entry type with either the DSS source or the units and interval, then
        // coordinates for precipitation gages. A step that reports failure clears success, but
        // later steps still run, so false can follow a partial write. The gage watcher is detached
        // for the duration and a new one attached before returning.
        if (gageWatcher != null) {
            gageWatcher.detach();
            gageWatcher = null;
        }
        int ret;
        boolean success = true;
        // description
        gage.setDescription(descriptionField.getText());
        // elevation
        if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE) 
        	|| gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE)
        	|| gage.getGageType().equals(TimeSeriesGageType.HUMIDITY) ) {
            // The elevation field text goes to setElevationUnitsFromName; any nonzero return marks
            // the commit as failed.
            ret = gage.setElevationUnitsFromName(elevationField.getText());
            // The unit system comes from the last four characters of the prompt, which end with
            // the units name in parentheses: a prompt ending in (M) contains m and selects system
            // 2, while one ending in (FT) has no m and selects system 1.
            if (elevationLabel
                    .getText()
                    .substring(elevationLabel.getText().length() - 4,
                        elevationLabel.getText().length()).toLowerCase().indexOf(
                        "m") >= 0) {
                gage.getElevation().setUnitSystem(2);
            } else {
                gage.getElevation().setUnitSystem(1);
            }
            if (ret != 0) {
                success = false;
            }
        }
        // refheight
        if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE) 
        	|| gage.getGageType().equals(TimeSeriesGageType.WINDSPEED) 
        	|| gage.getGageType().equals( TimeSeriesGageType.HUMIDITY))
        {
            // Same sequence as for elevation, applied to the reference height and its prompt.
            ret = gage.setReferenceHeightUnitsFromName(refHeightField
                .getText());
            if (refHeightLabel
                    .getText()
                    .substring(refHeightLabel.getText().length() - 4,
                        refHeightLabel.getText().length()).toLowerCase()
                    .indexOf("m") >= 0) {
                gage.getReferenceHeight().setUnitSystem(2);
            } else {
                gage.getReferenceHeight().setUnitSystem(1);
            }
            if (ret != 0) {
                success = false;
            }
        }
        // local or non-local
        String type = (String) entryTypeBox.getSelectedItem();
        // External entry marks the gage not local and hands it the file and pathname texts; the
        // units and interval boxes are not read in this case.
        if (type.compareTo(ResourceLoader.getString("Gage_EntryType_External")) == 0) {
            gage.setNotLocal(true);
            ret = gage.setDssSource(dssFileField
            		.getText(), true, dssPathField.getText());
            if (ret != 0) {
                success = false;
            }
        } else {
            // Manual entry clears the not-local flag, then translates the selected units string
            // into a unit code and the interval string into minutes.
            gage.setNotLocal(false);
            // units
            String units = (String) unitsBox.getSelectedItem();
            // Each localized units string maps to one code. The precipitation entries also set the
            // precipitation type, so cumulative millimeters writes MM with CUMULATIVE. The plain
            // MM and IN entries serve snow-water and ET gages and set no precipitation type. The
            // dimensionless, concentration, percent and pressure codes pass false as the second
            // argument, the others true.
            if (units.compareTo(ResourceLoader.getString("Gage_Units_CumIN")) == 0) {
                gage.setUnits2("IN", true, TimeSeriesGage.MODE_SET_UNITS);
                gage.setPrecipType(MetEvent.CUMULATIVE, true);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_CumMM")) == 0) {
                gage.setUnits2("MM", true, TimeSeriesGage.MODE_SET_UNITS);
                gage.setPrecipType(MetEvent.CUMULATIVE, true);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_IncIN")) == 0) {
                gage.setUnits2("IN", true, TimeSeriesGage.MODE_SET_UNITS);
                gage.setPrecipType(MetEvent.INCREMENTAL, true);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_IncMM")) == 0) {
                gage.setUnits2("MM", true, TimeSeriesGage.MODE_SET_UNITS);
                gage.setPrecipType(MetEvent.INCREMENTAL, true);

            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_CFS")) == 0) {
                gage.setUnits2("CFS", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_CMS")) == 0) {
                gage.setUnits2("M3/S", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_M")) == 0) {
                gage.setUnits2("M", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_FT")) == 0) {
                gage.setUnits2("FT", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_F")) == 0) {
                gage.setUnits2("DEG F", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_C")) == 0) {
                gage.setUnits2("DEG C", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Lang")) == 0) {
                gage.setUnits2("LANG/MIN", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_WM2")) == 0) {
                gage.setUnits2("WATT/M2", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Dim")) == 0) {
            	gage.setUnits2("UNSPECIF", false, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_MM")) == 0) {
            	gage.setUnits2("MM", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_IN")) == 0) {
            	gage.setUnits2("IN", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Conc")) == 0) {
                gage.setUnits2("MG/L", false, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Percent")) == 0) {
            	gage.setUnits2("%", false, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_KPH")) == 0) {
            	gage.setUnits2("KPH", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_MPH")) == 0) {
            	gage.setUnits2("MPH", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Ton")) == 0) {
            	gage.setUnits2("TONS", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_MetricTon")) == 0) {
            	gage.setUnits2("TONNES", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Mile")) == 0) {
            	gage.setUnits2("MILE", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_Kilometer")) == 0) {
            	gage.setUnits2("KM", true, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_KPA")) == 0) {
            	gage.setUnits2("KPA", false, TimeSeriesGage.MODE_SET_UNITS);
            } else if (units.compareTo(ResourceLoader.getString("Gage_Units_INHG")) == 0) {
            	gage.setUnits2("IN HG", false, TimeSeriesGage.MODE_SET_UNITS);
            }
            // interval
            String range = (String) intervalBox.getSelectedItem();
            // Maps the interval string to minutes, the inverse of updateInterval, so the
            // eight-hour entry gives 480. A string not in the list leaves the interval unchanged.
            if (range.compareTo(ResourceLoader.getString("Gage_1min")) == 0) {
                gage.setInterval(1, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_2min")) == 0) {
                gage.setInterval(2, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_3min")) == 0) {
                gage.setInterval(3, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_4min")) == 0) {
                gage.setInterval(4, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_5min")) == 0) {
                gage.setInterval(5, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_6min")) == 0) {
                gage.setInterval(6, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_10min")) == 0) {
                gage.setInterval(10, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_15min")) == 0) {
                gage.setInterval(15, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_20min")) == 0) {
                gage.setInterval(20, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_30min")) == 0) {
                gage.setInterval(30, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_1hr")) == 0) {
                gage.setInterval(60, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_2hr")) == 0) {
                gage.setInterval(120, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_3hr")) == 0) {
                gage.setInterval(180, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_4hr")) == 0) {
                gage.setInterval(240, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_6hr")) == 0) {
                gage.setInterval(360, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_8hr")) == 0) {
                gage.setInterval(480, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_12hr")) == 0) {
                gage.setInterval(720, true);
            } else if (range.compareTo(ResourceLoader.getString("Gage_24hr")) == 0) {
                gage.setInterval(1440, true);
            }
        }
        // coordinates
        if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
        	// parse the field text
        	if ( mode == 0 ) {
        		// Integer.MIN_VALUE marks a field left empty. If all three are empty the
        		// coordinate is cleared; otherwise empty parts become 0, so degrees 38, empty
        		// minutes and seconds 15 become setDms(38, 0, 15).
        		int deg = Integer.MIN_VALUE;
        		int min = Integer.MIN_VALUE;
        		int sec = Integer.MIN_VALUE;
        		Coordinate coord = gage.getLatitude();
        		ret = 0;
        		try {
        			// Integer.parseInt accepts only whole numbers, so text such as 38.5 throws
        			// NumberFormatException, which sets the result to -1 before setDms is reached
        			// and leaves the coordinate as it was.
        			if (latDegField.getText().length() > 0) {
        				deg = Integer.parseInt(latDegField
        						.getText());
        			}
        			if (latMinField.getText().length() > 0) {
        				min = Integer.parseInt(latMinField
        						.getText());
        			}
        			if (latSecField.getText().length() > 0) {
        				sec = Integer.parseInt(latSecField
        						.getText());
        			}
        			if (deg == Integer.MIN_VALUE
        					&& min == Integer.MIN_VALUE
        					&& sec == Integer.MIN_VALUE) {
        				coord.clear();
        			} else {
        				if (deg == Integer.MIN_VALUE) {
        					deg = 0;
        				}
        				if (min == Integer.MIN_VALUE) {
        					min = 0;
        				}
        				if (sec == Integer.MIN_VALUE) {
        					sec = 0;
        				}
        				// A nonzero return from setDms is kept as the latitude result.
        				ret = coord.setDms(deg, min, sec);
        			}
        		} catch (NumberFormatException e) {
        			ret = -1;
        		}

        		// The sentinels are reset so longitude parsing does not inherit latitude values.
        		deg = Integer.MIN_VALUE;
        		min = Integer.MIN_VALUE;
        		sec = Integer.MIN_VALUE;
        		coord = gage.getLongitude();
        		int tempret = 0;
        		try {
        			if (lonDegField.getText().length() > 0) {
        				deg = Integer.parseInt(lonDegField
        						.getText());
        			}
        			if (lonMinField.getText().length() > 0) {
        				min = Integer.parseInt(lonMinField
        						.getText());
        			}
        			if (lonSecField.getText().length() > 0) {
        				sec = Integer.parseInt(lonSecField
        						.getText());
        			}
        			if (deg == Integer.MIN_VALUE
        					&& min == Integer.MIN_VALUE
        					&& sec == Integer.MIN_VALUE) {
        				coord.clear();
        			} else {
        				if (deg == Integer.MIN_VALUE) {
        					deg = 0;
        				}
        				if (min == Integer.MIN_VALUE) {
        					min = 0;
        				}
        				if (sec == Integer.MIN_VALUE) {
        					sec = 0;
        				}
        				tempret = coord.setDms(deg, min, sec);
        			}
        		} catch (NumberFormatException e) {
        			tempret = -1;
        		}
        		// Either axis failing, by unparsable text or by setDms, marks the whole commit as
        		// failed.
        		if (ret != 0 || tempret != 0) {
        			success = false;
        		}
        	} else if ( mode == 1) {
        		// Mode 1 parses each degree field as one decimal value with ParameterValue; an
        		// empty field or text that yields no value clears the coordinate.
        		Coordinate coord = gage.getLatitude();
        		ret = 0;
        		if ( latDegField.getText().length() > 0 ) {
        			ParameterValue pv = new ParameterValue();
        			pv.parse(latDegField.getText());
        			if ( pv.hasValue() )
        				coord.setValue(pv.getValue().value());
        			else
        				coord.clear();
        		} else {
        			coord.clear();
        		}

        		coord = gage.getLongitude();
        		ret = 0;
        		if ( lonDegField.getText().length() > 0 ) {
        			ParameterValue pv = new ParameterValue();
        			pv.parse(lonDegField.getText());
        			if ( pv.hasValue() )
        				coord.setValue(pv.getValue().value());
        			else
        				coord.clear();
        		} else {
        			coord.clear();
        		}
        	}
        }
        // reset watcher
        gageWatcher = new GageWatcher(this,gage,this);
        // True only if no step above reported a failure.
        return success;
    }
    /**
     * Enables the pathname button only when saving is permitted and the file field holds at least
     * one character, since the pathname dialog is handed that file name.
     */
    protected void updatePathButton()
    {
        if ( !dataSource.savePermitted() ) {
        	dssPathButton.setEnabled(false);
        } else {
        	String filename = dssFileField.getText();
        	if ( filename != null && filename.length() >= 1 ) {
        		dssPathButton.setEnabled(true);
        	} else {
        		dssPathButton.setEnabled(false);
        	}
        }    	
    }
    /**
     * Nothing happens when focus arrives; only leaving the file field matters.
     */
    @Override
    public void focusGained(FocusEvent e)
    {

    }
    /**
     * Typing in the file field fires no action event, so the pathname button is re-evaluated when
     * the field loses focus.
     */
    @Override
    public void focusLost(FocusEvent e)
    {
        if (e.getComponent().getName().compareTo("DSS_FILE_FIELD") == 0) {
            // check whether to enable the path button
            updatePathButton();
        }
    }

    /**
     * Performs actions based on user selections
     *
     * @param ae
     *                The ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Each button and the entry-type box carry an action command set in buildUi; the string
        // picks the branch below.
        String command = ae.getActionCommand();
        if (command.compareTo("data_type") == 0) {
            // rebuild layout
            String type = (String) entryTypeBox.getSelectedItem();                
            if (type.compareTo(ResourceLoader.getString("Gage_EntryType_Manual")) == 0 ) {
                // The gage changes only when the selection differs from its flag, so a selection
                // that restores the gage's own state, as updateEntryType makes, changes nothing.
                // Switching to manual keeps the typed file and pathname in the gage's DSS source.
                if ( gage.isNotLocal()) {
                    gage.setNotLocal(false);
                    gage.setDssSource(
                        dssFileField.getText(),
                        true,
                        dssPathField.getText());
                    rebuildLayout(true);
                }
            } else if (type.compareTo(ResourceLoader.getString("Gage_EntryType_External")) == 0 ) {
                // Switching to external sets the gage not local and calls
                // setDssPathFromGage(false) and setDssFileFromProject(true, true) before the DSS
                // rows are added.
                if ( ! gage.isNotLocal()) {
                    gage.setNotLocal(true);
                    gage.setDssPathFromGage(false);
                    gage.setDssFileFromProject(true,true);
                    rebuildLayout(true);
                }
            }
            // Runs after every entry-type event, so the units, interval and pathname controls
            // follow the new entry type.
            updateEnabledState();
        }
        else if (command.compareTo("description") == 0) {
            // open description editor dialog
        	DescriptionDialog dialog = null;
            // Walks four containers up to choose the dialog's owner: inside an ExplorerPanel the
            // main application frame, inside a plain JPanel the container three levels above that,
            // cast to Frame. Any other ancestor leaves dialog null.
            Component c = getParent().getParent().getParent().getParent();
            if ( c instanceof ExplorerPanel ) {
            	dialog = new DescriptionDialog(
            			Hms.hmsFrame(),
            			descriptionField,
                        nameLabel.getText(),
                        ResourceLoader.getString(
                            "Gage_Desc"));
            } else if (c instanceof JPanel ){
            	Frame parent = (Frame) c.getParent().getParent().getParent();
                dialog = new DescriptionDialog(
                		parent,
                		descriptionField,
                        nameLabel.getText(),
                        ResourceLoader.getString(
                            "Gage_Desc"));                	
            }
            try {
                dialog.initialize();
                dialog.display(true);
            } catch (NullPointerException e) {
                // no dialog was created for this parent
            }
        } else if (command.compareTo("dss_file_chooser") == 0) {
            // open file chooser for gage entry manager
            JFileChooser chooser = new JFileChooser();
            // The chooser offers a .dss filter whose description is the localized text followed by
            // (*.dss).
            ExtensionFileFilter filter =
                new ExtensionFileFilter();
            // set filter specifications
            filter.addExtension("dss");
            filter.setDescription(ResourceLoader
                   .getString("Gage_DssFileChooser_Extension")+" (*.dss)");
            chooser.addChoosableFileFilter(filter);

            chooser.setDialogTitle(ResourceLoader.getString("Gage_DssFileChooser_Title"));
            // start in the last used directory
            String filePath = DataManager.getViewSettings().getDirectory();
            File directory = new File(filePath);
            if (directory.exists()) {
                // if not, will remain in user's home directory
                chooser.setCurrentDirectory(directory);
            }
            // open file chooser
            int ret = chooser.showDialog(Hms.hmsFrame(),
                   ResourceLoader
                   .getString("Gage_DssFileChooser_Select"));
            // On approval the chosen file's folder becomes the remembered directory for the next
            // chooser and the full path replaces the field text; cancelling changes nothing.
            if (ret == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // remember the chosen directory
                DataManager.getViewSettings().setDirectory(file.getParent());
                dssFileField.setText(file.getPath());
                updatePathButton();
            }
        } else if (command.compareTo("dss_path_chooser") == 0) {
            String dssFile = dssFileField.getText();
            // last used directory
            String filePath = DataManager.getViewSettings().getDirectory();
            // Only one pathname dialog is kept: an open one is closed before a new one is made.
            if ( dssPathDialog != null ) {
                dssPathDialog.close();
                dssPathDialog = null;
            }
            // The owner is chosen by the same four-level parent walk as for the description
            // dialog; with neither ancestor type no dialog is made and the press does nothing.
            Component parent = getParent().getParent().getParent().getParent();
            if ( parent instanceof ExplorerPanel ) {
            	parent = Hms.hmsFrame();
            	dssPathDialog = new DssPathDialog(
            			parent,
            			"",
            			false);                	
            } else if (parent instanceof JPanel ){
            	parent = parent.getParent().getParent().getParent();
            	dssPathDialog = new DssPathDialog(
            			parent,
                        "",
                        false);               	
            }
            // The dialog starts in the remembered directory, gets the file field text as shown,
            // which may not yet be committed, and is given the pathname field as its target.
            if ( dssPathDialog != null ) {
            	dssPathDialog.setDirectory(filePath);
            	dssPathDialog.setDSSFilename(dssFile);
            	dssPathDialog.setTargetField(dssPathField);
            	// The editor itself is passed as owner; onDialogClosed is the method that drops
            	// the stored dialog reference.
            	dssPathDialog.setOwnerEditor(this);
            	dssPathDialog.setTitle(ResourceLoader.getString("DSS_Path_Title"));
            	dssPathDialog.setLocationRelativeTo(parent);
            	dssPathDialog.setVisible(true);
            }
        }
    }
}
