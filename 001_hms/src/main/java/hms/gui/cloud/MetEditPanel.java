/*
 * Edits one meteorological model in a Swing form: a name label, a description field with a button
 * that opens a larger description editor, and seven dropdowns for shortwave, longwave,
 * precipitation, evapotranspiration and snowmelt methods, unit system and missing-data policy. The
 * select methods copy the model's current choice into a box in one of two ways: at once while the
 * panel is built, recording it as the box's initial item, or later through a runnable queued on
 * the Swing event thread. The choose methods go the other way, mapping a box's display text to a
 * method constant and writing it to the model, after a confirmation when results have been
 * computed. A change listener on the model is held in a field, detached while applyValues writes
 * and then replaced, and hasChanges reports whether any editor says it is modified.
 */
package hms.gui.cloud;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.DescriptionEditorDialog;
import hms.gui.components.FormLayout;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapController;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.MetMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.radiation.RadiationController;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowMethod;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Listens to its own description button and method boxes. Each sends a distinct action command
 * that actionPerformed routes to one handler, so a method box selection reaches the model as soon
 * as it is made rather than waiting for applyValues.
 */
public class MetEditPanel extends ModelEditorPanel
        implements ActionListener
{
    /**
     * dispose sets this to null. refreshFromMet catches the NullPointerException that its first
     * model call then throws.
     */
    protected MeteorologyManager met;

    protected javax.swing.JLabel nameLabel;
    /**
     * Built in initComponents from the model's description. The description button hands this same
     * field to the editor dialog, and its isModified flag is one of the eight checks in
     * hasChanges.
     */
    protected ZoneTextField descriptionField;
    protected javax.swing.JButton editorButton;
    /**
     * hasChanges reads each box's isModified. Whenever a box is loaded from the model,
     * setInitialItem is called with the same text as setSelectedItem.
     */
    protected MethodComboBox shortwaveBox;
    protected MethodComboBox longwaveBox;
    protected MethodComboBox precipBox;
    protected MethodComboBox evapotransBox;
    protected MethodComboBox snowmeltBox;
    protected MethodComboBox unitsBox;
    protected MethodComboBox missingBox;

    /**
     * Created in the constructor and again at the end of applyValues. It is detached and cleared
     * by dispose and at the start of applyValues, so it is null only during an apply or after
     * dispose.
     */
    private MetChangeListener metListener;

    /**
     * met must be assigned before initComponents, which reads the model's name, description,
     * methods, unit code and missing policy to fill the form.
     */
    public MetEditPanel(final MeteorologyManager met)
    {
        this.met = met;

        metListener = new MetChangeListener(this, this.met, this);

        initComponents();
    }

    @Override
    public boolean hasChanges(NodeType nt)
    {
        // Only the meteorology node type has editable state here, and the panel reports a change
        // when at least one of the eight editors is modified. For example, switching only the
        // units box from English to metric makes the inner test fail and the method return true.
        // Any other node type returns false without looking at the editors.
        if (nt.matches(NodeType.METEOROLOGY))
            if (descriptionField.isModified() == false
                    && shortwaveBox.isModified() == false
                    && longwaveBox.isModified() == false
                    && evapotransBox.isModified() == false
                    && precipBox.isModified() == false
                    && snowmeltBox.isModified() == false
                    && unitsBox.isModified() == false
                    && missingBox.isModified() == false)
            {
                return false;
            }
            else
                return true;
        return false;
    }

    @Override
    public void refresh(NodeType nt)
    {
        // Requests for other node types are ignored. refreshFromMet queues its updates with
        // invokeLater, so the boxes still show the old values when this call returns.
        if (nt.matches(NodeType.METEOROLOGY))
            refreshFromMet();
    }

    @Override
    public boolean canClose(NodeType nt)
    {
        // Closing the meteorology editor first writes every editor into the model, and the close
        // is allowed only if all five method controllers come back non-null. The writes are made
        // even when the result is false. Other node types may always close.
        if (nt.matches(NodeType.METEOROLOGY))
            return applyValues();
        return true;
    }

    @Override
    public void dispose()
    {
        // Detaching first stops model notifications from reaching this panel. After met is
        // cleared, later calls that read the model throw, and the inherited disposed flag records
        // that this editor is finished.
        if (metListener != null)
        {
            metListener.detach();
            metListener = null;

        }
        met = null;
        disposed = true;
    }

    public String getMetName()
    {
        // Reads the live model name on each call rather than the label text, so it stays current
        // even before a queued name update has reached nameLabel.
        return met.name();
    }

    /** The explorer finds the tab of a met model by this name. */
    public String getRecordName()
    {
        return getMetName();
    }

    public String getItemName()
    {
        return getMetName();
    }

    public void initComponents()
    {
        //nice font for the title
        Font esPropertyFont = getFont();
        // Bold variant of the panel's own font, with the same family and size, used for the name
        // label and its caption.
        Font esTitleFont = new Font(esPropertyFont.getName(),
                Font.BOLD,
                esPropertyFont.getSize());

        JLabel metMapNameLabel = new JLabel(ResourceLoader.getString("Met_Name_L"));
        metMapNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapNameLabel.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
        metMapNameLabel.setFont(esTitleFont);

        nameLabel = new JLabel(met.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(esTitleFont);

        // Hidden button fills the third cell of the name row. Every row is added as three
        // components (caption, editor and a third cell), so leaving one out would shift every
        // later component by one cell.
        JButton metMapSpaceHolder0 = new JButton(); // to line up with model name
        metMapSpaceHolder0.setVisible(false);

        JLabel metDescLabel = new JLabel(ResourceLoader.getString("Met_Desc_L"));
        metDescLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metDescLabel.setToolTipText(ResourceLoader.getString("Met_Desc_TT"));
        // A null description and an empty one both start the field with empty text.
        if (met.description() != null && met.description().length() > 0)
            descriptionField = new ZoneTextField(met.description(), DataLimits.Registry.getValue());
        else
            descriptionField = new ZoneTextField("", DataLimits.Registry.getValue());

        editorButton = new JButton(IconResources.getIcon("DIALOG_OpenEditor"));
        // The button is made square, taking its maximum, minimum and preferred sizes from the
        // matching heights of the description field, so it lines up with the field in its row.
        // Example: a field with preferred height 20 gives a preferred button size of 20 by 20.
        int compHeight = (int) descriptionField.getMaximumSize().getHeight();
        int cmpHeight = (int) descriptionField.getMinimumSize().getHeight();
        int cmpintHeight = (int) descriptionField.getPreferredSize().getHeight();
        editorButton.setMaximumSize(new java.awt.Dimension(compHeight, compHeight));
        editorButton.setMinimumSize(new java.awt.Dimension(cmpHeight, cmpHeight));
        editorButton.setPreferredSize(new java.awt.Dimension(cmpintHeight, cmpintHeight));
        int test = (int) descriptionField.getSize().getHeight();
        editorButton.setSize(test, test);
        editorButton.setToolTipText(ResourceLoader.getString("Met_Desc_Button_TT"));
        // Clicks arrive in actionPerformed under the "description" command, which opens the
        // description editor dialog on this field.
        editorButton.setActionCommand("description");
        editorButton.addActionListener(this);

        JLabel metMapShortWaveLabel = new JLabel(ResourceLoader.getString("Met_Shortwave_Method_L"));
        metMapShortWaveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapShortWaveLabel.setToolTipText(ResourceLoader.getString("Met_Shortwave_Method_TT"));

        // Raw Vector of display strings. Sorting uses the shared name comparator, and the "none"
        // entry is inserted at index 0 only after sorting, so it heads the list whatever its text.
        // With two methods sorted as A, B, the list becomes none, A, B.
        Vector methods = new Vector();
        methods.add(ResourceLoader.getString("SpecShortwave_Name"));
        methods.add(ResourceLoader.getString("GridShortwave_Name"));
        Collections.sort(methods, DataSettings.getNameComparator());
        methods.add(0, ResourceLoader.getString("No_Shortwave_Name"));
        shortwaveBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        shortwaveBox.setModel(new DefaultComboBoxModel(methods));

        // Must run after setModel, since it selects by display text and may append a
        // Bristow-Campbell or three-layer entry to this model. It must also run before
        // addActionListener, so this first selection does not fire chooseShortwave and write back
        // to the model.
        selectShortwave(true);

        shortwaveBox.setActionCommand("shortwave_method");
        shortwaveBox.addActionListener(this);

        // Use this dummy button to maintain formatting.
        JButton metMapSpaceHolder1 = new JButton();
        metMapSpaceHolder1.setVisible(false);

        JLabel metMapLongWaveLabel = new JLabel(ResourceLoader.getString("Met_Longwave_Method_L"));
        metMapLongWaveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapLongWaveLabel.setToolTipText(ResourceLoader.getString("Met_Longwave_Method_TT"));

        // Set up the added longwave methods.
        methods = new Vector();
        methods.add(ResourceLoader.getString("SpecLongwave_Name"));
        methods.add(ResourceLoader.getString("GridLongwave_Name"));
        methods.add(ResourceLoader.getString("SatterlundLongwave_Name"));

        Collections.sort(methods, DataSettings.getNameComparator());
        methods.add(0, ResourceLoader.getString("No_Longwave_Name"));

        longwaveBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        longwaveBox.setModel(new DefaultComboBoxModel(methods));

        // Loads the longwave selection and, at its end, calls updateEnabled while the
        // precipitation, evapotranspiration, snowmelt, units and missing boxes are still null;
        // updateEnabled's guards absorb that early call. The updateEnabled call at the end of
        // initComponents then covers every box.
        selectLongwave(true);

        longwaveBox.setActionCommand("longwave_method");
        longwaveBox.addActionListener(this);

        // Use this dummy button to maintain formatting.
        JButton metMapSpaceHolder2 = new JButton();
        metMapSpaceHolder2.setVisible(false);

        JLabel metMapPrecipLabel = new JLabel(ResourceLoader.getString("Met_Precip_Method_L"));
        metMapPrecipLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapPrecipLabel.setToolTipText(ResourceLoader.getString("Met_Precip_Method_TT"));

        // The precipitation list comes ready-made from PrecipMethod and is neither sorted nor
        // given a "none" entry here, unlike the other method lists. selectPrecip falls back to the
        // No_Precip_Name text, and a non-editable JComboBox selects that text only if the list
        // contains it.
        methods = PrecipMethod.getDisplayNames();
        precipBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        precipBox.setModel(new DefaultComboBoxModel(methods));

        // Same order as the shortwave box: after setModel, before the listener is added.
        selectPrecip(true);

        precipBox.setActionCommand("precip_method");
        precipBox.addActionListener(this);

        // Use this dummy button to maintain formatting.
        JButton metMapSpaceHolder3 = new JButton();
        metMapSpaceHolder3.setVisible(false);

        JLabel metMapEvapTransLabel = new JLabel(ResourceLoader.getString("Met_Evapotrans_Method_L"));
        metMapEvapTransLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapEvapTransLabel.setToolTipText(ResourceLoader.getString("Met_Evapotrans_Method_TT"));

        methods = new Vector();
        // Four methods, sorted. The Penman-Monteith methods that selectEvapotrans and
        // chooseEvapotrans test for are not among them.
        methods.add(ResourceLoader.getString("MonthlyET_Name"));
        methods.add(ResourceLoader.getString("PriestTaylorET_Name"));
        methods.add(ResourceLoader.getString("GridPriestTaylorET_Name"));
        methods.add(ResourceLoader.getString("SpecifiedET_Name"));
        Collections.sort(methods, DataSettings.getNameComparator());
        methods.add(0, ResourceLoader.getString("No_Evapotrans_Name"));

        evapotransBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        evapotransBox.setModel(new DefaultComboBoxModel(methods));

        selectEvapotrans(true);

        evapotransBox.setActionCommand("evapotrans_method");
        evapotransBox.addActionListener(this);

        // Use this dummy button to maintain formatting.
        JButton metMapSpaceHolder4 = new JButton();
        metMapSpaceHolder4.setVisible(false);

        JLabel metMapSnowmeltLabel = new JLabel(ResourceLoader.getString("Met_Snowmelt_Method_L"));
        metMapSnowmeltLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapSnowmeltLabel.setToolTipText(ResourceLoader.getString("Met_Snowmelt_Method_TT"));

        methods = new Vector();
        // Temperature-index methods only. The energy-budget names that chooseSnowmelt matches are
        // not placed in this list.
        methods.add(ResourceLoader.getString("TempIndex_Name"));
        methods.add(ResourceLoader.getString("GridTempIndex_Name"));

        Collections.sort(methods, DataSettings.getNameComparator());
        methods.add(0, ResourceLoader.getString("No_Snowmelt_Name"));

        snowmeltBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        snowmeltBox.setModel(new DefaultComboBoxModel(methods));

        this.selectSnowmelt(true);

        snowmeltBox.setActionCommand("snowmelt_method");
        snowmeltBox.addActionListener(this);

        // Use this dummy button to maintain formatting.
        JButton metMapSpaceHolder5 = new JButton();
        metMapSpaceHolder5.setVisible(false);

        JLabel metMapUnitsLabel = new JLabel(ResourceLoader.getString("Met_Units_L"));
        metMapUnitsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metMapUnitsLabel.setToolTipText(ResourceLoader.getString("Met_Units_TT"));

        // Two entries, sorted, with no "none" entry. Which one is shown depends on the model's
        // unit code below.
        methods = new Vector();
        methods.add(ResourceLoader.getString("Met_English"));
        methods.add(ResourceLoader.getString("Met_Metric"));

        java.util.Collections.sort(methods, DataSettings.getNameComparator());

        unitsBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        unitsBox.setModel(new DefaultComboBoxModel(methods));

        // unit system 1 is English
        if (met.getUnitSystem() == 1)
        {
            unitsBox.setSelectedItem(ResourceLoader.getString("Met_English"));
            unitsBox.setInitialItem(ResourceLoader.getString("Met_English"));
        }
        else
        {
            unitsBox.setSelectedItem(ResourceLoader.getString("Met_Metric"));
            unitsBox.setInitialItem(ResourceLoader.getString("Met_Metric"));
        }

        // Use this dummy button to maintain formatting.
        JButton metMapSpaceHolder6 = new JButton();
        metMapSpaceHolder6.setVisible(false);

        JLabel unknownValueLabel = new JLabel(ResourceLoader.getString("Met_Missing_L"));
        unknownValueLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        unknownValueLabel.setToolTipText(ResourceLoader.getString("Met_Missing_TT"));

        // Two policies, sorted. applyValues turns the selected text back into the model's boolean.
        methods = new Vector();
        methods.add(ResourceLoader.getString("Met_Missing_SetToDefault"));
        methods.add(ResourceLoader.getString("Met_Missing_Abort"));
        java.util.Collections.sort(methods, DataSettings.getNameComparator());

        missingBox = new MethodComboBox(DataLimits.GageFactory.getValue());
        missingBox.setModel(new DefaultComboBoxModel(methods));

        // true maps to set-to-default and false to abort. Both the selection and the initial item
        // are set, so this box starts out unmodified.
        if (met.isMissingDataToDefault())
        {
            missingBox.setSelectedItem(ResourceLoader.getString("Met_Missing_SetToDefault"));
            missingBox.setInitialItem(ResourceLoader.getString("Met_Missing_SetToDefault"));
        }
        else
        {
            missingBox.setSelectedItem(ResourceLoader.getString("Met_Missing_Abort"));
            missingBox.setInitialItem(ResourceLoader.getString("Met_Missing_Abort"));
        }

        // Use this dummy button to maintain formatting.
        JButton spaceHolder = new JButton();
        spaceHolder.setVisible(false);


        // EDITOR LAYOUT BEGIN
        FormLayout metLayout = new FormLayout(9, 3, FormLayout.LEFT, FormLayout.CENTER, 3, 0);
        metLayout.setColumnWidth(0, .75);
        metLayout.setColumnWidth(1, .5);
        metLayout.setColumnWidth(2, 1.0);
        metLayout.setColumnAlignment(0, FormLayout.RIGHT);
        metLayout.setColumnAlignment(1, FormLayout.FILL);
        metLayout.setColumnAlignment(2, FormLayout.LEFT);
        metLayout.setRowAlignment(0, FormLayout.CENTER);
        metLayout.setRowAlignment(1, FormLayout.CENTER);
        metLayout.setRowAlignment(2, FormLayout.CENTER);
        metLayout.setRowAlignment(3, FormLayout.CENTER);
        metLayout.setRowAlignment(4, FormLayout.CENTER);
        metLayout.setRowAlignment(5, FormLayout.CENTER);
        metLayout.setRowAlignment(6, FormLayout.CENTER);
        metLayout.setRowAlignment(7, FormLayout.CENTER);
        metLayout.setRowAlignment(8, FormLayout.CENTER);
        metLayout.setMargins(12, 4, 4, 4);
        metLayout.setColumnGap(2);
        metLayout.setRowGap(4);
        metLayout.setCellAlignment(0, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(1, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(2, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(3, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(4, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(5, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(6, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(7, 0, FormLayout.DEFAULT);
        metLayout.setCellAlignment(8, 0, FormLayout.DEFAULT);
        metLayout.setCellHorizontalAlignment(0, 0, FormLayout.DEFAULT);
        metLayout.setCellVerticalAlignment(0, 0, FormLayout.DEFAULT);
        metLayout.setColumnWeight(0, 0.0);
        metLayout.setColumnWeight(1, 1.0);
        metLayout.setColumnWeight(2, 0.0);

        this.setLayout(metLayout);

        // Components are added three per row in display order. A new field must come with its
        // caption and a third cell, added at the position of its row.
        this.add(metMapNameLabel);
        this.add(nameLabel);
        this.add(metMapSpaceHolder0);
        this.add(metDescLabel);

        //descrip parts
        this.add(descriptionField);
        this.add(editorButton);

        this.add(metMapShortWaveLabel);
        this.add(shortwaveBox);
        this.add(metMapSpaceHolder1);
        this.add(metMapLongWaveLabel);
        this.add(longwaveBox);
        this.add(metMapSpaceHolder2);
        this.add(metMapPrecipLabel);
        this.add(precipBox);
        this.add(metMapSpaceHolder3);
        this.add(metMapEvapTransLabel);
        this.add(evapotransBox);
        this.add(metMapSpaceHolder4);
        this.add(metMapSnowmeltLabel);
        this.add(snowmeltBox);
        this.add(metMapSpaceHolder5);
        this.add(metMapUnitsLabel);
        this.add(unitsBox);
        this.add(metMapSpaceHolder6);
        this.add(unknownValueLabel);
        this.add(missingBox);
        this.add(spaceHolder);
        // EDITOR LAYOUT END

        updateEnabled();
    }

    /**
     * Runs once from selectLongwave(true) while initComponents is still building the panel, before
     * precipBox, evapotransBox, snowmeltBox, unitsBox and missingBox exist. Each box call is
     * wrapped in a NullPointerException catch so that early call skips the missing boxes instead
     * of aborting construction. All editors follow savePermitted.
     */
    public void updateEnabled()
    {
        // The model's savePermitted decides whether the editors are enabled or all disabled. In
        // the permitted case the longwave box is the one exception, left disabled while the
        // shortwave box shows the three-layer cloud method.
        if (met.savePermitted())
        {
            // The description field and button are created before the first updateEnabled call, so
            // only the boxes need the guards.
            descriptionField.setEnabled(true);
            editorButton.setEnabled(true);

            try
            {
                shortwaveBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }

            try
            {
                // getSelectedItem can be null here. The cast then passes, but compareTo throws,
                // and the catch below absorbs that. The three layer cloud method sets the long
                // wave itself.
                if (((String) shortwaveBox.getSelectedItem()).compareTo(ResourceLoader.getString("ThreeLayerCloud_Name")) == 0)
                    longwaveBox.setEnabled(false);
                else
                    longwaveBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }

            try
            {
                precipBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                evapotransBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                snowmeltBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                unitsBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                missingBox.setEnabled(true);
            }
            catch (NullPointerException e)
            {
            }
        }
        else
        {
            descriptionField.setEnabled(false);
            editorButton.setEnabled(false);
            try
            {
                shortwaveBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                // Both outcomes disable the box in this branch.
                if (((String) shortwaveBox.getSelectedItem()).compareTo(ResourceLoader.getString("ThreeLayerCloud_Name")) == 0)
                    longwaveBox.setEnabled(false);
                else
                    longwaveBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                precipBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                evapotransBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                snowmeltBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                unitsBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
            try
            {
                missingBox.setEnabled(false);
            }
            catch (NullPointerException e)
            {
            }
        }
    }

    /**
     * With fromModel true, the box is set at once and its initial item recorded, which is how
     * initComponents loads it. With false, the model's method is read now and a ShortwaveSelector
     * queued on the event thread applies it later; refreshFromMet and chooseShortwave's
     * declined-change path use this form.
     */
    void selectShortwave(boolean fromModel)
    {
        if (fromModel)
        {
            RadiationMethod wave = met.getShortWaveMethod();
            // Gage and grid map to the two fixed list entries. The Bristow-Campbell variants and
            // the three-layer method go to entries added on demand. Any other method, such as
            // NONE, selects nothing here, leaves the current selection and reaches the null check
            // below.
            if (wave.equals(RadiationMethod.GAGE))
            {
                shortwaveBox.setSelectedItem(ResourceLoader.getString("SpecShortwave_Name"));
                shortwaveBox.setInitialItem(ResourceLoader.getString("SpecShortwave_Name"));
            }
            else if (wave.equals(RadiationMethod.GRID))
            {
                shortwaveBox.setSelectedItem(ResourceLoader.getString("GridShortwave_Name"));
                shortwaveBox.setInitialItem(ResourceLoader.getString("GridShortwave_Name"));
            }
            else if (wave.equals(RadiationMethod.BRISTOW_CAMPBELL) ||
                    wave.equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL))
            {
                // only in the method list while the model uses it
                String name = wave.equals(RadiationMethod.BRISTOW_CAMPBELL)
                        ? ResourceLoader.getString("BrisCamp_Name")
                        : ResourceLoader.getString("GridBrisCamp_Name");
                // getIndexOf is checked so repeated loads do not add the same name twice. Once
                // added, the entry stays in the list. Example: a model on Bristow-Campbell loaded
                // twice still shows one such entry.
                if (( (DefaultComboBoxModel) shortwaveBox.getModel() ).getIndexOf(name) < 0)
                    ( (DefaultComboBoxModel) shortwaveBox.getModel() ).addElement(name);
                shortwaveBox.setSelectedItem(name);
                shortwaveBox.setInitialItem(name);
            }
            else if (wave.equals(RadiationMethod.THREE_LAYER_CLOUD))
            {
                // only in the method list while the model uses it
                if (( (DefaultComboBoxModel) shortwaveBox.getModel() ).
                        getIndexOf(ResourceLoader.getString("ThreeLayerCloud_Name")) < 0)
                    ( (DefaultComboBoxModel) shortwaveBox.getModel() ).
                            addElement(ResourceLoader.getString("ThreeLayerCloud_Name"));
                shortwaveBox.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_Name"));
                shortwaveBox.setInitialItem(ResourceLoader.getString("ThreeLayerCloud_Name"));
            }

            // A DefaultComboBoxModel built from a non-empty Vector starts with its first element,
            // the "none" entry, selected, so this fallback is reached only when the selection is
            // null.
            if (shortwaveBox.getSelectedItem() == null)
            {
                shortwaveBox.setSelectedItem(ResourceLoader.getString("No_Shortwave_Name"));
                shortwaveBox.setInitialItem(ResourceLoader.getString("No_Shortwave_Name"));
            }
        }
        else
        {
            // The method is read on the calling thread, and the selector applies that value when
            // the event thread runs it. A model change in between is not seen by this runnable.
            final RadiationMethod method = met.getShortWaveMethod();

            Runnable chooser = new ShortwaveSelector(this, method);

            SwingUtilities.invokeLater(chooser);
        }
    }

    /**
     * Follows selectShortwave, with two differences. The three-layer cloud entry is added when the
     * model uses that method and removed otherwise. The from-model path also ends by calling
     * updateEnabled, so the box's enabled state follows the current shortwave selection.
     */
    void selectLongwave(boolean fromModel)
    {
        if (fromModel)
        {
            RadiationMethod wave = met.getLongWaveMethod();
            if (wave.equals(RadiationMethod.THREE_LAYER_CLOUD))
            {
                ( (DefaultComboBoxModel) longwaveBox.getModel() ).
                        addElement(ResourceLoader.getString("ThreeLayerCloud_Name"));
                longwaveBox.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_Name"));
                longwaveBox.setInitialItem(ResourceLoader.getString("ThreeLayerCloud_Name"));
            }
            else
            {
                ( (DefaultComboBoxModel) longwaveBox.getModel() ).
                        removeElement(ResourceLoader.getString("ThreeLayerCloud_Name"));
                if (wave.equals(RadiationMethod.GAGE))
                {
                    longwaveBox.setSelectedItem(ResourceLoader.getString("SpecLongwave_Name"));
                    longwaveBox.setInitialItem(ResourceLoader.getString("SpecLongwave_Name"));
                }
                else if (wave.equals(RadiationMethod.GRID))
                {
                    longwaveBox.setSelectedItem(ResourceLoader.getString("GridLongwave_Name"));
                    longwaveBox.setInitialItem(ResourceLoader.getString("GridLongwave_Name"));
                }
                else if (wave.equals(RadiationMethod.SATTERLUND))
                {
                    longwaveBox.setSelectedItem(ResourceLoader.getString("SatterlundLongwave_Name"));
                    longwaveBox.setInitialItem(ResourceLoader.getString("SatterlundLongwave_Name"));
                }
                else
                {
                    longwaveBox.setSelectedItem(ResourceLoader.getString("No_Longwave_Name"));
                    longwaveBox.setInitialItem(ResourceLoader.getString("No_Longwave_Name"));
                }
            }

            // During construction this call runs before the later boxes exist.
            updateEnabled();
        }
        else
        {
            final RadiationMethod method = met.getLongWaveMethod();

            Runnable chooser = new LongwaveSelector(this, method);

            SwingUtilities.invokeLater(chooser);
        }
    }

    /**
     * Seven precipitation methods each map to one display name. Every other value, NONE included,
     * selects No_Precip_Name. The false path queues a PrecipSelector, like the other select
     * methods.
     */
    final void
    selectPrecip(boolean fromModel)
    {
        if (fromModel)
        {
            PrecipMethod pMethod = met.getPrecipMethod();
            if (pMethod.equals(PrecipMethod.SPECIFIED_AVERAGE))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("Hyeto_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("Hyeto_Name"));
            }
            else if (pMethod.equals(PrecipMethod.WEIGHTED_GAGES))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("Gages_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("Gages_Name"));
            }
            else if (pMethod.equals(PrecipMethod.INVERSE_DISTANCE))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("Inverse_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("Inverse_Name"));
            }
            else if (pMethod.equals(PrecipMethod.GRIDDED))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("Grid_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("Grid_Name"));
            }
            else if (pMethod.equals(PrecipMethod.FREQUENCY))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("Frequency_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("Frequency_Name"));
            }
            else if (pMethod.equals(PrecipMethod.SCS))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("SCS_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("SCS_Name"));
            }
            else if (pMethod.equals(PrecipMethod.STANDARD_STORM))
            {
                precipBox.setSelectedItem(ResourceLoader.getString("SPS_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("SPS_Name"));
            }
            else
            {
                precipBox.setSelectedItem(ResourceLoader.getString("No_Precip_Name"));
                precipBox.setInitialItem(ResourceLoader.getString("No_Precip_Name"));
            }
        }
        else
        {
            final PrecipMethod pMethod = met.getPrecipMethod();

            Runnable chooser = new PrecipSelector(this, pMethod);

            SwingUtilities.invokeLater(chooser);
        }
    }

    /**
     * Four methods map to list entries. The two Penman-Monteith branches select nothing and leave
     * whatever the box already shows.
     */
    final void
    selectEvapotrans(boolean fromModel)
    {
        if (fromModel)
        {
            EvapotransMethod Method = met.getEvapMethod();
            if (Method.equals(EvapotransMethod.MONTHLY_EVAP))
            {
                evapotransBox.setSelectedItem(ResourceLoader.getString("MonthlyET_Name"));
                evapotransBox.setInitialItem(ResourceLoader.getString("MonthlyET_Name"));
            }
            else if (Method.equals(EvapotransMethod.PRIESTLEY_TAYLOR))
            {
                evapotransBox.setSelectedItem(ResourceLoader.getString("PriestTaylorET_Name"));
                evapotransBox.setInitialItem(ResourceLoader.getString("PriestTaylorET_Name"));
            }
            else if (Method.equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR))
            {
                evapotransBox.setSelectedItem(ResourceLoader.getString("GridPriestTaylorET_Name"));
                evapotransBox.setInitialItem(ResourceLoader.getString("GridPriestTaylorET_Name"));
            }
            else if (Method.equals(EvapotransMethod.SPECIFIED_ET))
            {
                evapotransBox.setSelectedItem(ResourceLoader.getString("SpecifiedET_Name"));
                evapotransBox.setInitialItem(ResourceLoader.getString("SpecifiedET_Name"));
            }
            else if (Method.equals(EvapotransMethod.PENMAN_MONTEITH))
            {
                // not offered in the method list
            }
            else if (Method.equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH))
            {
                // not offered in the method list
            }

            // A freshly built box already has its first element, the "none" entry, selected, so
            // this fallback is reached only when the selection is null.
            if (evapotransBox.getSelectedItem() == null)
            {
                evapotransBox.setSelectedItem(ResourceLoader.getString("No_Evapotrans_Name"));
                evapotransBox.setInitialItem(ResourceLoader.getString("No_Evapotrans_Name"));
            }

        }
        else
        {
            final EvapotransMethod Method = met.getEvapMethod();

            Runnable chooser = new EvapotransSelector(this, Method);
            SwingUtilities.invokeLater(chooser);
        }

    }

    /**
     * Temperature index and its gridded form map to list entries. The energy-budget branches
     * select nothing, and the remaining values fall through to the null check.
     */
    final void
    selectSnowmelt(boolean fromModel)
    {
        if (fromModel)
        {
            SnowMethod Method = met.getSnowMethod();

            if (Method.equals(SnowMethod.TEMPERATURE_INDEX))
            {
                snowmeltBox.setSelectedItem(ResourceLoader.getString("TempIndex_Name"));
                snowmeltBox.setInitialItem(ResourceLoader.getString("TempIndex_Name"));
            }
            else if (Method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
            {
                snowmeltBox.setSelectedItem(ResourceLoader.getString("GridTempIndex_Name"));
                snowmeltBox.setInitialItem(ResourceLoader.getString("GridTempIndex_Name"));
            }
            else if (Method.equals(SnowMethod.ENERGY_BUDGET))
            {
                // not offered in the method list
            }
            else if (Method.equals(SnowMethod.GRIDDED_ENERGY_BUDGET))
            {
                // not offered in the method list
            }

            if (snowmeltBox.getSelectedItem() == null)
            {
                snowmeltBox.setSelectedItem(ResourceLoader.getString("No_Snowmelt_Name"));
                snowmeltBox.setInitialItem(ResourceLoader.getString("No_Snowmelt_Name"));
            }
        }
        else
        {
            // The method is read now and applied later, as in the other select methods; the
            // SnowmeltSelector gets the value read at this moment.
            final SnowMethod Method = met.getSnowMethod();

            Runnable chooser = new SnowmeltSelector(this, Method);
            SwingUtilities.invokeLater(chooser);
        }
    }

    /**
     * Writes the whole form to the model: description first, then the five methods through the
     * choose methods, then units and missing policy. Returns false when any of the five
     * controllers is null, but every write is made either way. A chooser leaves its method
     * unchanged when the user declines its confirmation.
     */
    public boolean applyValues()
    {
        // Cancel the listener while the changes are applied.
        if (metListener != null)
        {
            metListener.detach();
            metListener = null;
        }

        boolean ok = true;

        // Apply the changes.
        met.setDescription(descriptionField.getText() );

        Object shortwave = null;
        Object longwave = null;
        Object precip = null;
        Object evapotrans = null;
        Object snowmelt = null;

        // Each chooser may raise its own confirmation when computed results exist, so one apply
        // can ask up to five questions, one per changed method. The longwave chooser skips its box
        // entirely while the box is disabled.
        shortwave = chooseShortwave();
        longwave = chooseLongwave();
        precip = choosePrecip();
        evapotrans = chooseEvapotrans();
        snowmelt = chooseSnowmelt();

        // unit system 1 is English, 2 is metric
        if ( ( (String) unitsBox.getSelectedItem() ).
                compareTo( ResourceLoader.getString("Met_English") ) == 0)
        {
            met.setUnitSystem(1);
        }
        else
            met.setUnitSystem(2);

        // Only the set-to-default text gives true; the abort entry gives false.
        if ( ( (String) missingBox.getSelectedItem() ).
                compareTo(ResourceLoader.getString("Met_Missing_SetToDefault") ) == 0)
        {
            met.setMissingDataToDefault(true);
        }
        else
            met.setMissingDataToDefault(false);

        // A null from any chooser marks the apply as failed, and canClose returns that same
        // result.
        if (shortwave == null ||
                longwave == null ||
                precip == null ||
                evapotrans == null ||
                snowmelt == null)
            ok = false;

        // Renew the listener.
        metListener = new MetChangeListener(this, met, this);

        return ok;
    }

    /**
     * Each update method wraps its value in a runnable and queues it with invokeLater, so the
     * Swing components are changed only on the event thread. The value is fixed when the runnable
     * is built.
     */
    public void updateDescription(final String description)
    {
        Runnable updater = new DescriptionUpdater(this, description);

        SwingUtilities.invokeLater(updater);
    }

    public void updateName(final String name)
    {
        Runnable updater = new NameUpdater(this, name);

        SwingUtilities.invokeLater(updater);
    }

    /**
     * Queued like the other updates; the unit code is passed as read, and 1 means English as in
     * initComponents.
     */
    public void updateUnitSystem(final int unitSystem)
    {
        Runnable updater = new UnitSystemUpdater(this, unitSystem);

        SwingUtilities.invokeLater(updater);
    }

    public void updateMissingPolicy(final boolean missing)
    {
        Runnable updater = new MissingPolicyUpdater(this, missing);

        SwingUtilities.invokeLater(updater);
    }

    /**
     * Queues eight updates: name, the five method boxes, units and missing policy. The event
     * thread runs them in that order after this returns. If dispose has cleared met, the first
     * met.name() call throws and the catch leaves the panel untouched.
     */
    public void
    refreshFromMet()
    {
        try
        {
            // Update the MetManager name and assorted other stuff.
            updateName(met.name() );
            selectShortwave(false);
            selectLongwave(false);
            selectPrecip(false);
            selectEvapotrans(false);
            selectSnowmelt(false);
            updateUnitSystem(met.getUnitSystem() );
            updateMissingPolicy(met.isMissingDataToDefault() );
        }
        catch (NullPointerException e)
        {
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        // Box commands call the matching chooser, which writes a changed method to the model at
        // once and discards the returned controller. The controller is only checked in
        // applyValues.
        if (cmd.compareTo("shortwave_method") == 0)
            chooseShortwave();

        else if (cmd.compareTo("longwave_method") == 0)
            chooseLongwave();

        else if (cmd.compareTo("precip_method") == 0)
            choosePrecip();

        else if (cmd.compareTo("evapotrans_method") == 0)
            chooseEvapotrans();

        else if (cmd.compareTo("snowmelt_method") == 0)
            chooseSnowmelt();

        else if (cmd.compareTo("description") == 0)
        {
            DescriptionEditorDialog descED = null;
            // The dialog owner depends on where this panel sits. The component four parents up is
            // tested for an ExplorerPanel, whose dialog is owned by the application frame, and
            // then for any JPanel, in which case the container three more parents up is cast to
            // Frame. If neither matches, descED stays null.
            Component parentCont = this.getParent().getParent().getParent().getParent();
            if (parentCont instanceof ExplorerPanel)
                descED = new DescriptionEditorDialog(Hms.hmsFrame(), descriptionField, nameLabel.getText(), ResourceLoader.getString("Met_Desc") );

            else if (parentCont instanceof JPanel)
            {
                Container owner = parentCont.getParent().getParent().getParent();
                descED = new DescriptionEditorDialog( (Frame) owner, descriptionField, nameLabel.getText(), ResourceLoader.getString("MetGage_Desc") );
            }
            // A null descED makes showEditor throw, and the empty catch turns the click into no
            // action.
            try
            {
                descED.showEditor();
                descED.setEditable(true);
            }
            catch (NullPointerException npe)
            {
            }
        }
    }

    /**
     * Maps the shown text to a method. When it differs from the model's, the model is changed,
     * after a yes/no question if results exist. Example: box on the grid entry, model on gage,
     * results computed. "Yes" sets GRID and returns the new controller; "no" queues a reset of the
     * box and returns the old controller.
     */
    private Object chooseShortwave()
    {
        String shortWaveDisplay = (String) shortwaveBox.getSelectedItem();
        RadiationMethod existingMethod = met.getShortWaveMethod();
        // Starts as NONE. Any text matching none of the names below, including the "none" entry,
        // maps to NONE. BrisCamp and ThreeLayerCloud are only added to this box while the model
        // already uses them.
        RadiationMethod selectedMethod = RadiationMethod.NONE;

        if (shortWaveDisplay.compareTo(
                ResourceLoader.getString("SpecShortwave_Name")) == 0)
            selectedMethod = RadiationMethod.GAGE;
        else if (shortWaveDisplay.compareTo(
                ResourceLoader.getString("GridShortwave_Name")) == 0)
            selectedMethod = RadiationMethod.GRID;
        else if (shortWaveDisplay.compareTo(
                ResourceLoader.getString("BrisCamp_Name")) == 0)
            selectedMethod = RadiationMethod.BRISTOW_CAMPBELL;
        else if (shortWaveDisplay.compareTo(
                ResourceLoader.getString("GridBrisCamp_Name")) == 0)
            selectedMethod = RadiationMethod.GRIDDED_BRISTOW_CAMPBELL;
        else if (shortWaveDisplay.compareTo(
                ResourceLoader.getString("ThreeLayerCloud_Name")) == 0)
            selectedMethod = RadiationMethod.THREE_LAYER_CLOUD;

        RadiationController controller = null;
        // Choosing the method the model already has writes nothing and just returns its current
        // controller.
        if (!selectedMethod.equals(existingMethod))
        {
            if (DataManager.getModel().hasComputedResults())
            {
                // A closed dialog returns CLOSED_OPTION, which is not YES_OPTION, so it is handled
                // like "no".
                int answer = JOptionPane.showConfirmDialog(this,
                        ResourceLoader.getString("Met_ChangeShortwaveMethods"),
                        met.name(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
                if (answer == JOptionPane.YES_OPTION)
                    controller = met.setShortWaveMethod(selectedMethod);
                else
                {
                    // The reset is queued, so the box keeps showing the declined choice until the
                    // event thread runs the selector.
                    selectShortwave(false);
                    controller = met.getShortWaveController();
                }
            }
            else
                controller = met.setShortWaveMethod(selectedMethod);
        }
        else
            controller = met.getShortWaveController();

        return controller;
    }

    private Object chooseLongwave()
    {
        // A disabled longwave box returns the model's controller without reading the selection
        // or touching the model.
        if (longwaveBox.isEnabled() == false)
            return met.getLongWaveController();
        String longWaveDisplay = (String) longwaveBox.getSelectedItem();
        RadiationMethod existingMethod = met.getLongWaveMethod();
        // Text matching none of the four names below, the "none" entry included, maps to NONE.
        RadiationMethod selectedMethod = RadiationMethod.NONE;

        if (longWaveDisplay.compareTo(
                ResourceLoader.getString("SpecLongwave_Name")) == 0)
            selectedMethod = RadiationMethod.GAGE;
        else if (longWaveDisplay.compareTo(
                ResourceLoader.getString("SatterlundLongwave_Name")) == 0)
            selectedMethod = RadiationMethod.SATTERLUND;
        else if (longWaveDisplay.compareTo(
                ResourceLoader.getString("GridLongwave_Name")) == 0)
            selectedMethod = RadiationMethod.GRID;
        else if (longWaveDisplay.compareTo(
                ResourceLoader.getString("ThreeLayerCloud_Name")) == 0)
            selectedMethod = RadiationMethod.THREE_LAYER_CLOUD;

        RadiationController controller = null;
        // Unchanged method returns the existing controller, as in chooseShortwave. A change asks
        // first when results exist and, if declined, queues selectLongwave(false) to restore the
        // box.
        if (!selectedMethod.equals(existingMethod))
        {
            if (DataManager.getModel().hasComputedResults())
            {
                int answer = JOptionPane.showConfirmDialog(this,
                        ResourceLoader.getString("Met_ChangeLongwaveMethods"),
                        met.name(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
                if (answer == JOptionPane.YES_OPTION)
                    controller = met.setLongWaveMethod(selectedMethod);
                else
                {
                    selectLongwave(false);
                    controller = met.getLongWaveController();
                }
            }
            else
                controller = met.setLongWaveMethod(selectedMethod);
        }
        else
            controller = met.getLongWaveController();

        return controller;
    }

    /**
     * Seven display names map to precipitation methods and anything else to NONE. The decision and
     * confirmation follow chooseShortwave, with the controller typed as MetMethod.
     */
    private Object choosePrecip()
    {
        String precipDisplay = (String) precipBox.getSelectedItem();
        PrecipMethod existingMethod = met.getPrecipMethod();
        PrecipMethod selectedMethod = PrecipMethod.NONE;

        if (precipDisplay.compareTo(ResourceLoader.getString("Hyeto_Name")) == 0)
            selectedMethod = PrecipMethod.SPECIFIED_AVERAGE;
        else if (precipDisplay.compareTo(ResourceLoader.getString("Gages_Name")) == 0)
            selectedMethod = PrecipMethod.WEIGHTED_GAGES;
        else if (precipDisplay.compareTo(ResourceLoader.getString("Inverse_Name")) == 0)
            selectedMethod = PrecipMethod.INVERSE_DISTANCE;
        else if (precipDisplay.compareTo(ResourceLoader.getString("Grid_Name")) == 0)
            selectedMethod = PrecipMethod.GRIDDED;
        else if (precipDisplay.compareTo(ResourceLoader.getString("Frequency_Name")) == 0)
            selectedMethod = PrecipMethod.FREQUENCY;
        else if (precipDisplay.compareTo(ResourceLoader.getString("SCS_Name")) == 0)
            selectedMethod = PrecipMethod.SCS;
        else if (precipDisplay.compareTo(ResourceLoader.getString("SPS_Name")) == 0)
            selectedMethod = PrecipMethod.STANDARD_STORM;

        MetMethod controller = null;
        if (!selectedMethod.equals(existingMethod))
        {
            if (DataManager.getModel().hasComputedResults())
            {
                int answer = JOptionPane.showConfirmDialog(this,
                        ResourceLoader.getString("Met_ChangePrecipMethods"),
                        met.name(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
                if (answer == JOptionPane.YES_OPTION)
                    controller = met.setPrecipMethod(selectedMethod);
                else
                {
                    selectPrecip(false);
                    controller = met.getPrecipController();
                }
            }
            else
                controller = met.setPrecipMethod(selectedMethod);
        }
        else
            controller = met.getPrecipController();

        return controller;
    }

    private Object chooseEvapotrans()
    {
        String evapDisplay = (String) evapotransBox.getSelectedItem();
        EvapotransMethod existingMethod = met.getEvapMethod();
        EvapotransMethod selectedMethod = EvapotransMethod.NONE_EVAPOTRANS;

        // Six names are tested, including the two Penman-Monteith ones that initComponents does
        // not put in the list. The rest, "none" included, map to NONE_EVAPOTRANS.
        if (evapDisplay.compareTo(
                ResourceLoader.getString("GridPriestTaylorET_Name")) == 0)
            selectedMethod = EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
        else if (evapDisplay.compareTo(
                ResourceLoader.getString("PriestTaylorET_Name")) == 0)
            selectedMethod = EvapotransMethod.PRIESTLEY_TAYLOR;
        else if (evapDisplay.compareTo(
                ResourceLoader.getString("MonthlyET_Name")) == 0)
            selectedMethod = EvapotransMethod.MONTHLY_EVAP;
        else if (evapDisplay.compareTo(
                ResourceLoader.getString("SpecifiedET_Name")) == 0)
            selectedMethod = EvapotransMethod.SPECIFIED_ET;
        else if (evapDisplay.compareTo(
                ResourceLoader.getString("GridPenmanMonteithET_Name")) == 0)
            selectedMethod = EvapotransMethod.GRIDDED_PENMAN_MONTEITH;
        else if (evapDisplay.compareTo(
                ResourceLoader.getString("PenmanMonteithET_Name")) == 0)
            selectedMethod = EvapotransMethod.PENMAN_MONTEITH;

        EvapController controller = null;
        if (!selectedMethod.equals(existingMethod))
        {
            if (DataManager.getModel().hasComputedResults())
            {
                int answer = JOptionPane.showConfirmDialog(this,
                        ResourceLoader.getString("Met_ChangeEvapotransMethods"),
                        met.name(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
                if (answer == JOptionPane.YES_OPTION)
                    controller = met.setEvapMethod(selectedMethod);
                else
                {
                    // Declining queues an EvapotransSelector with the model's current method and
                    // returns the existing controller unchanged.
                    selectEvapotrans(false);
                    controller = met.getEvapController();
                }
            }
            else
                controller = met.setEvapMethod(selectedMethod);
        }
        else
            controller = met.getEvapController();

        return controller;
    }

    private Object chooseSnowmelt()
    {
        String snowDisplay = (String) snowmeltBox.getSelectedItem();
        SnowMethod existingMethod = met.getSnowMethod();
        SnowMethod selectedMethod = SnowMethod.NONE;

        // Energy-budget names are tested even though the built list holds only the
        // temperature-index entries and "none". Unmatched text maps to SnowMethod.NONE.
        if (snowDisplay.compareTo(
                ResourceLoader.getString("EnergyBudget_Name")) == 0)
            selectedMethod = SnowMethod.ENERGY_BUDGET;
        else if (snowDisplay.compareTo(
                ResourceLoader.getString("GridEnergyBudget_Name")) == 0)
            selectedMethod = SnowMethod.GRIDDED_ENERGY_BUDGET;
        else if (snowDisplay.compareTo(
                ResourceLoader.getString("TempIndex_Name")) == 0)
            selectedMethod = SnowMethod.TEMPERATURE_INDEX;
        else if (snowDisplay.compareTo(
                ResourceLoader.getString("GridTempIndex_Name")) == 0)
            selectedMethod = SnowMethod.GRIDDED_TEMPERATURE_INDEX;

        SnowComputation controller = null;
        if (!selectedMethod.equals(existingMethod))
        {
            if (DataManager.getModel().hasComputedResults())
            {
                int answer = JOptionPane.showConfirmDialog(this,
                        ResourceLoader.getString("Met_ChangeSnowmeltMethods"),
                        met.name(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
                if (answer == JOptionPane.YES_OPTION)
                    controller = met.setSnowMethod(selectedMethod);
                else
                {
                    // Declining queues a SnowmeltSelector with the model's current method and
                    // returns the existing controller unchanged.
                    selectSnowmelt(false);
                    controller = met.getSnowController();
                }
            }
            else
                controller = met.setSnowMethod(selectedMethod);
        }
        else
            controller = met.getSnowController();

        return controller;
    }
}
