package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * The tab of one parameter of an optimization trial: the element (or group) and the parameter the
 * trial adjusts, the initial value the search starts from, the limits it stays within, and whether
 * the parameter is locked at its initial value. The choices are offered by the trial's optimizer
 * and committed through it when the tab is left.
 */
public class OptimizerParameterPanel extends ModelEditorPanel
{
    protected OptimizerTrial trial;
    protected Project project;

    /** The index of the parameter in the trial's list, from 0. */
    protected final int index;

    protected MethodComboBox elementBox;
    protected MethodComboBox parameterBox;
    protected JLabel unitsLabel;
    protected ZoneTextField initialField;
    protected ZoneTextField minimumField;
    protected ZoneTextField maximumField;
    protected JCheckBox lockedBox;
    private boolean savedLocked;
    /** True while the fields are filled from the parameter, so the element box's listener waits. */
    private boolean loading;

    public OptimizerParameterPanel(OptimizerTrial trial, Project project, int index)
    {
        this.trial = trial;
        this.project = project;
        this.index = index;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        elementBox = new MethodComboBox();
        parameterBox = new MethodComboBox();
        unitsLabel = new JLabel();
        initialField = new ZoneTextField("");
        minimumField = new ZoneTextField("");
        maximumField = new ZoneTextField("");
        lockedBox = new JCheckBox();
        elementBox.addActionListener(new ElementChoice());
        ParameterFields.addRow(this, 0, new JLabel(ResourceLoader.getString("Element_Name_L")), new JLabel(trial.getName()));
        ParameterFields.addRow(this, 1, new JLabel(ResourceLoader.getString("OptParmElement")), elementBox);
        ParameterFields.addRow(this, 2, new JLabel(ResourceLoader.getString("OptParmParm")), parameterBox);
        ParameterFields.addRow(this, 3, new JLabel(ResourceLoader.getString("OptParamUnits")), unitsLabel);
        ParameterFields.addRow(this, 4, new JLabel("Initial Value"), initialField);
        ParameterFields.addRow(this, 5, new JLabel(ResourceLoader.getString("DataView_Minimum")), minimumField);
        ParameterFields.addRow(this, 6, new JLabel(ResourceLoader.getString("DataView_Maximum")), maximumField);
        ParameterFields.addRow(this, 7, new JLabel("Locked"), lockedBox);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, 8, filler);
        refresh(NodeType.OPTIMIZER_PARAM);
    }

    public String getRecordName()
    {
        return trial.getName();
    }

    private Optimizer optimizer()
    {
        return trial == null ? null : trial.loadOptimizer(true);
    }

    private OptimizerParameter parameter()
    {
        Optimizer optimizer = optimizer();
        return optimizer == null ? null : optimizer.getParameterAt(index);
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.OPTIMIZER_PARAM && trial != null
            && (elementBox.isModified() || parameterBox.isModified() || initialField.isModified()
                || minimumField.isModified() || maximumField.isModified() || lockedBox.isSelected() != savedLocked);
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.OPTIMIZER_PARAM || trial == null)
            return;
        Optimizer optimizer = optimizer();
        OptimizerParameter parameter = parameter();
        loading = true;
        Vector elements = new Vector();
        elements.add(ResourceLoader.getString("OptParm_NoElement"));
        if (optimizer != null)
            elements.addAll(optimizer.getComponentNames());
        elementBox.setModel(new DefaultComboBoxModel(elements));
        String element = parameter == null ? "" : parameter.getDisplayName();
        elementBox.setSavedValue(element.length() > 0 ? element : elements.get(0));
        loadParameterNames();
        boolean defined = parameter != null && parameter.isDefined();
        parameterBox.setSavedValue(defined ? parameter.getParameterKey() : parameterBox.getItemAt(0));
        unitsLabel.setText(defined ? parameter.getUnits() : "");
        initialField.setValue(defined ? parameter.getInitialValue().toString() : "");
        minimumField.setValue(defined ? parameter.getMinimum().toString() : "");
        maximumField.setValue(defined ? parameter.getMaximum().toString() : "");
        savedLocked = parameter != null && parameter.isLocked();
        lockedBox.setSelected(savedLocked);
        loading = false;
    }

    /** Offers the parameters of the element chosen, after the no-parameter entry. */
    private void loadParameterNames()
    {
        Vector names = new Vector();
        names.add(ResourceLoader.getString("OptParm_NoParameter"));
        Optimizer optimizer = optimizer();
        if (optimizer != null && elementBox.getSelectedIndex() > 0)
        {
            Vector offered = optimizer.getParameterElements(elementBox.getSelectedItem().toString());
            if (offered != null)
                names.addAll(offered);
        }
        parameterBox.setModel(new DefaultComboBoxModel(names));
    }

    /**
     * Sets the element and parameter chosen through the trial's optimizer, which takes the
     * model's value and limits, then the values typed over them.
     * @return false when a value typed is not a number; the parameter is then left as it was
     */
    @Override
    public boolean canClose(NodeType type)
    {
        if (!hasChanges(type))
            return true;
        ParameterValue initial = new ParameterValue();
        ParameterValue minimum = new ParameterValue();
        ParameterValue maximum = new ParameterValue();
        if (!read(initialField, initial) || !read(minimumField, minimum) || !read(maximumField, maximum))
            return false;
        Optimizer optimizer = optimizer();
        OptimizerParameter parameter = parameter();
        if (optimizer == null || parameter == null)
            return true;
        if ((elementBox.isModified() || parameterBox.isModified())
            && (elementBox.getSelectedIndex() < 1 || parameterBox.getSelectedIndex() > 0))
            optimizer.setParameterElement(parameter, elementBox.getSelectedItem().toString(),
                parameterBox.getSelectedItem().toString(), true);
        if (initialField.isModified() && initial.hasValue())
            parameter.setInitialValue(initial.getValue());
        if (minimumField.isModified() && minimum.hasValue())
            parameter.setMinimumValue(minimum.getValue());
        if (maximumField.isModified() && maximum.hasValue())
            parameter.setMaximumValue(maximum.getValue());
        parameter.setLocked(lockedBox.isSelected());
        optimizer.resetResults();
        optimizer.setChanged(true);
        refresh(type);
        return true;
    }

    /** Reads a typed number into the value; a field left as it was is not read. */
    private boolean read(ZoneTextField field, ParameterValue value)
    {
        if (!field.isModified() || value.setValue(field.getText()) == 0)
            return true;
        JOptionPane.showMessageDialog(this, "Not a number: " + field.getText(), trial.getName(),
            JOptionPane.ERROR_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }

    @Override
    public void dispose()
    {
        trial = null;
        project = null;
        disposed = true;
    }

    /** A new element offers its parameters, the first of them chosen. */
    class ElementChoice implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (loading || trial == null)
                return;
            loadParameterNames();
            parameterBox.setSelectedIndex(parameterBox.getItemCount() > 1 ? 1 : 0);
        }
    }
}
