package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.data.DataManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Source;
import hms.model.basin.method.FlowComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The options tab of a basin element: its observed flow and stage gages, the observed sediment
 * load gage when the basin computes sediment, the observed pool elevation of a reservoir, the
 * observed snow water equivalent of a subbasin, the reference flow label and value, the flow
 * ratio of a subbasin or source, and the reference picture. The rows are label, field and
 * accessory triples laid out in three columns; the first four rows (basin, element, flow gage,
 * stage gage) always come first, the others are laid out by ComponentLayoutUpdater. Each choice
 * is set on the element through its setters when the tab commits.
 */
public class ComponentPanel extends ModelEditorPanel
{
    /** The element edited; null after dispose. */
    protected BasinElement3 element;

    /** The basin that holds the element; null after dispose. */
    protected Basin basin;

    /** Which optional rows the element shows. */
    protected Options options;

    protected JLabel flowGageLabel;
    protected GageComboBox flowGageCombo;
    protected JLabel flowGageAccessory;
    protected JLabel stageGageLabel;
    protected GageComboBox stageGageCombo;
    protected JLabel stageGageAccessory;
    protected JLabel sedimentLabel;
    protected GageComboBox sedimentGageCombo;
    protected JLabel sedimentAccessory;
    protected JLabel reservoirLabel;
    protected GageComboBox reservoirField;
    protected JLabel reservoirAccessory;
    protected JLabel observedNameLabel;
    protected GageComboBox observedNameCombo;
    protected JLabel observedNameAccessory;
    protected JLabel middleLabel;
    protected ZoneTextField middleField;
    protected JLabel middleAccessory;
    protected JLabel sourceOptionLabel;
    protected ZoneTextField sourceOptionField;
    protected JLabel sourceOptionAccessory;
    protected JLabel lowerLabel;
    protected ZoneTextField lowerField;
    protected JLabel lowerAccessory;
    protected JLabel bottomLabel;
    protected ZoneTextField bottomField;
    protected JLabel bottomAccessory;

    /** Rebuilds the gage lists when gages are added, removed or renamed. */
    private ComponentGageListener gageListener;

    public ComponentPanel(BasinElement3 component, Basin basin)
    {
        this.element = component;
        this.basin = basin;
        options = new Options(component);
        initComponents();
        gageListener = new ComponentGageListener(this, DataManager.getDataStore());
    }

    private void initComponents()
    {
        setLayout(new GridLayout(0, 3, 8, 4));
        setBorder(new EmptyBorder(12, 4, 4, 14));
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        JLabel basinCaption = new JLabel(ResourceLoader.getString("Element_BasinName_L"));
        basinCaption.setFont(boldFont);
        JLabel basinName = new JLabel(basin.getName());
        basinName.setFont(boldFont);
        addTriple(basinCaption, basinName, new JLabel());
        JLabel elementCaption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        elementCaption.setFont(boldFont);
        JLabel elementName = new JLabel(element.getName());
        elementName.setFont(boldFont);
        addTriple(elementCaption, elementName, new JLabel());

        flowGageLabel = new JLabel(TimeSeriesGageType.FLOW_GAGE.toString());
        flowGageCombo = new GageComboBox();
        flowGageAccessory = new JLabel();
        addTriple(flowGageLabel, flowGageCombo, flowGageAccessory);
        stageGageLabel = new JLabel(TimeSeriesGageType.STAGE_GAGE.toString());
        stageGageCombo = new GageComboBox();
        stageGageAccessory = new JLabel();
        addTriple(stageGageLabel, stageGageCombo, stageGageAccessory);

        sedimentLabel = new JLabel(TimeSeriesGageType.SEDIMENT_LOAD.toString());
        sedimentGageCombo = new GageComboBox();
        sedimentAccessory = new JLabel();
        reservoirLabel = new JLabel(ResourceLoader.getString("Element_Reservoir"));
        reservoirField = new GageComboBox();
        reservoirAccessory = new JLabel(TimeSeriesGageType.STAGE_GAGE.toString());
        observedNameLabel = new JLabel(TimeSeriesGageType.SWE_GAGE.toString());
        observedNameCombo = new GageComboBox();
        observedNameAccessory = new JLabel();
        middleLabel = new JLabel("Reference Flow Label");
        middleField = new ZoneTextField(element.getReferenceFlowLabel());
        middleAccessory = new JLabel();
        sourceOptionLabel = new JLabel("Flow Ratio");
        sourceOptionField = new ZoneTextField(valueText(flowRatio()));
        sourceOptionAccessory = new JLabel();
        lowerLabel = new JLabel("Reference Flow");
        lowerField = new ZoneTextField(valueText(element.getReferenceFlow()));
        lowerAccessory = new JLabel();
        bottomLabel = new JLabel("Reference Picture");
        bottomField = new ZoneTextField(element.getReferencePicture() == null ? "" : element.getReferencePicture());
        bottomAccessory = new JLabel();

        fillGageLists();
        selectGages();
        new ComponentLayoutUpdater(this).run();
        refreshGages(false);
    }

    private void addTriple(JComponent label, JComponent field, JComponent accessory)
    {
        add(label);
        add(field);
        add(accessory);
    }

    private static String valueText(ParameterValue value)
    {
        if (value == null || !value.hasValue())
            return "";
        return value.toString();
    }

    /** The flow ratio of a subbasin, or of a source's flow method; null for other elements. */
    private ParameterValue flowRatio()
    {
        if (element instanceof BasinModel)
            return ((BasinModel) element).getFlowRatio();
        if (element instanceof Source)
        {
            FlowComponent flow = ((Source) element).attachComputationSet();
            if (flow != null && flow.getFlowRatio().isDefined())
            {
                ParameterValue value = new ParameterValue();
                value.setValue(flow.getFlowRatio().value());
                return value;
            }
        }
        return null;
    }

    private AbstractReservoirRoute reservoirRoute()
    {
        if (element instanceof ReservoirElement)
            return ((ReservoirElement) element).getRouteElement();
        return null;
    }

    /** Fills the combos of the gage types that have no refresher of their own. */
    private void fillGageLists()
    {
        flowGageCombo.setModel(new DefaultComboBoxModel<String>(gageNames(TimeSeriesGageType.FLOW_GAGE)));
        stageGageCombo.setModel(new DefaultComboBoxModel<String>(gageNames(TimeSeriesGageType.STAGE_GAGE)));
        sedimentGageCombo.setModel(new DefaultComboBoxModel<String>(gageNames(TimeSeriesGageType.SEDIMENT_LOAD)));
        fillStoredLists();
    }

    private void fillStoredLists()
    {
        Object reservoirGage = reservoirField.getSelectedItem();
        reservoirField.setModel(new DefaultComboBoxModel<String>(gageNames(TimeSeriesGageType.STAGE_GAGE)));
        if (reservoirGage != null)
            select(reservoirField, (String) reservoirGage);
        Object sweGage = observedNameCombo.getSelectedItem();
        observedNameCombo.setModel(new DefaultComboBoxModel<String>(gageNames(TimeSeriesGageType.SWE_GAGE)));
        if (sweGage != null)
            select(observedNameCombo, (String) sweGage);
    }

    /** The names of the gages of one type, sorted, after the no-gage entry. */
    static Vector<String> gageNames(TimeSeriesGageType type)
    {
        List gages = DataManager.getInstance().getGages(type);
        Vector<String> names = new Vector<String>();
        for (int i = 0; i < gages.size(); i++)
            names.add(((TimeSeriesGage) gages.get(i)).getGageName());
        Collections.sort(names, DataSettings.getNameComparator());
        names.add(0, ResourceLoader.getString("ElementOptions_No_Observed_Name"));
        return names;
    }

    /** Selects the model's gages and saves them as the unedited choices. */
    private void selectGages()
    {
        flowGageCombo.setSaved(select(flowGageCombo, element.getFlowGage()));
        stageGageCombo.setSaved(select(stageGageCombo, element.getStageGage()));
        sedimentGageCombo.setSaved(select(sedimentGageCombo, element.getSedimentGage()));
        AbstractReservoirRoute route = reservoirRoute();
        reservoirField.setSaved(select(reservoirField, route == null ? null : route.getObservedGage()));
        String swe = element instanceof BasinModel ? ((BasinModel) element).getSweGageName() : null;
        new ObservedNameSetter(this, swe).run();
        observedNameCombo.setSaved((String) observedNameCombo.getSelectedItem());
    }

    /** Selects the named gage, or the no-gage entry when the name is empty or unknown. */
    private static String select(GageComboBox combo, String name)
    {
        String none = ResourceLoader.getString("ElementOptions_No_Observed_Name");
        combo.setSelectedItem(name == null || name.length() == 0 ? none : name);
        if (combo.getSelectedItem() == null || !combo.getSelectedItem().equals(name))
            combo.setSelectedItem(none);
        combo.setDisplayText((String) combo.getSelectedItem());
        return (String) combo.getSelectedItem();
    }

    /** The chosen gage name; empty for the no-gage entry. */
    private static String chosen(GageComboBox combo)
    {
        String name = (String) combo.getSelectedItem();
        if (name == null || name.equals(ResourceLoader.getString("ElementOptions_No_Observed_Name")))
            return "";
        return name;
    }

    /**
     * Called once a gage list was rebuilt: refills the lists that have no refresher of their own
     * and sets which rows may be edited.
     * @param rebuilt true when a list was rebuilt after a gage change, false on the first build
     */
    void refreshGages(boolean rebuilt)
    {
        if (disposed)
            return;
        if (rebuilt)
            fillStoredLists();
        boolean editable = basin.savePermitted();
        flowGageCombo.setEnabled(editable);
        stageGageCombo.setEnabled(editable);
        sedimentGageCombo.setEnabled(editable);
        reservoirField.setEnabled(editable);
        observedNameCombo.setEnabled(editable);
        middleField.setEnabled(editable);
        sourceOptionField.setEnabled(editable);
        lowerField.setEnabled(editable);
        bottomField.setEnabled(editable);
    }

    /** Queues the rebuild of every gage list; the gage listener calls it. */
    void scheduleGageRefresh()
    {
        SwingUtilities.invokeLater(new FlowGageComboRefresher(this));
        SwingUtilities.invokeLater(new StageGageComboRefresher(this));
        SwingUtilities.invokeLater(new SedimentGageComboRefresher(this));
    }

    /** The explorer finds the options tab of an element by the element's name. */
    public String getRecordName()
    {
        return element.getName();
    }

    public String getParentName()
    {
        return getRecordName();
    }

    public String getItemName()
    {
        return getRecordName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        if (type != NodeType.COMPONENT || element == null)
            return false;
        return flowGageCombo.isModified() || stageGageCombo.isModified() || sedimentGageCombo.isModified()
                || reservoirField.isModified() || observedNameCombo.isModified() || middleField.isModified()
                || sourceOptionField.isModified() || lowerField.isModified() || bottomField.isModified();
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.COMPONENT || element == null)
            return;
        options = new Options(element);
        selectGages();
        middleField.setValue(element.getReferenceFlowLabel());
        sourceOptionField.setValue(valueText(flowRatio()));
        lowerField.setValue(valueText(element.getReferenceFlow()));
        bottomField.setValue(element.getReferencePicture() == null ? "" : element.getReferencePicture());
        new ComponentLayoutUpdater(this).run();
        refreshGages(false);
    }

    /**
     * Numbers are checked first, so a refused value leaves the element unchanged; then every
     * edited choice is set through the element's setters.
     */
    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.COMPONENT || element == null)
            return true;
        HecDouble ratio = parse(sourceOptionField);
        HecDouble reference = parse(lowerField);
        if (ratio == null || reference == null)
            return false;
        if (flowGageCombo.isModified())
            element.setFlowGage(chosen(flowGageCombo));
        if (stageGageCombo.isModified())
            element.setStageGage(chosen(stageGageCombo));
        if (sedimentGageCombo.isModified())
            element.setSedimentGage(chosen(sedimentGageCombo));
        if (reservoirField.isModified() && reservoirRoute() != null)
            reservoirRoute().setObservedGage(chosen(reservoirField));
        if (observedNameCombo.isModified() && element instanceof BasinModel)
            ((BasinModel) element).setSweGageName(chosen(observedNameCombo));
        if (middleField.isModified())
            element.setReferenceFlowLabel(middleField.getText());
        if (sourceOptionField.isModified())
        {
            if (element instanceof BasinModel)
                ((BasinModel) element).setFlowRatioValue(ratio);
            else if (element instanceof Source && ((Source) element).attachComputationSet() != null && ratio.isDefined())
                ((Source) element).attachComputationSet().setFlowRatio(ratio.value());
        }
        if (lowerField.isModified())
            element.setReferenceFlowValue(reference);
        if (bottomField.isModified())
            element.setReferencePicture(bottomField.getText().trim(), false);
        refresh(type);
        return true;
    }

    /** The field's number; undefined when empty, null (after telling why) when no number. */
    private HecDouble parse(ZoneTextField field)
    {
        String text = field.getText().trim();
        if (text.length() == 0)
        {
            HecDouble value = new HecDouble();
            value.setUndefined();
            return value;
        }
        ParameterValue parsed = new ParameterValue();
        parsed.parse(text);
        if (!parsed.hasValue())
        {
            JOptionPane.showMessageDialog(this, text, element.getName(), JOptionPane.ERROR_MESSAGE);
            field.requestFocusInWindow();
            return null;
        }
        return parsed.getValue();
    }

    @Override
    public void dispose()
    {
        if (gageListener != null)
        {
            gageListener.detach();
            gageListener = null;
        }
        disposed = true;
        element = null;
        basin = null;
    }

    /** Which optional rows an element shows. */
    static class Options
    {
        private final BasinElement3 element;

        Options(BasinElement3 element)
        {
            this.element = element;
        }

        /** The sediment gage row shows when the element computes sediment. */
        boolean hasSediment()
        {
            return element.hasSediment();
        }

        /** The flow ratio row shows for a subbasin, and for a source whose method has a flow. */
        boolean hasSourceOption()
        {
            if (element.getComponentType().equals(ComponentType.SUB_BASIN))
                return true;
            return element instanceof Source && ((Source) element).attachComputationSet() != null;
        }
    }

    /**
     * A gage chooser that remembers the choice last saved, to tell an edit, and the text shown
     * for the choice.
     */
    static class GageComboBox extends JComboBox<String>
    {
        private String savedItem;
        private String displayText;

        GageComboBox()
        {
            super();
        }

        void setSaved(String item)
        {
            savedItem = item;
        }

        boolean isModified()
        {
            Object item = getSelectedItem();
            return item == null ? savedItem != null : !item.equals(savedItem);
        }

        void setDisplayText(String text)
        {
            displayText = text;
            setToolTipText(text);
        }

        String getDisplayText()
        {
            return displayText;
        }
    }
}
