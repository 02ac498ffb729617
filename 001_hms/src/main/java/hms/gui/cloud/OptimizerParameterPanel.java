package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * The tab of one parameter of an optimization trial: the element and the parameter the trial
 * adjusts. The parameter is chosen where the trial is edited; this tab shows it.
 */
public class OptimizerParameterPanel extends ModelEditorPanel
{
    protected OptimizerTrial trial;
    protected Project project;

    /** The index of the parameter in the trial's list, from 0. */
    protected final int index;

    protected JLabel elementLabel;
    protected JLabel parameterLabel;

    public OptimizerParameterPanel(OptimizerTrial trial, Project project, int index)
    {
        this.trial = trial;
        this.project = project;
        this.index = index;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        elementLabel = new JLabel();
        parameterLabel = new JLabel();
        ParameterFields.addRow(this, 0, new JLabel(ResourceLoader.getString("Element_Name_L")), new JLabel(trial.getName()));
        ParameterFields.addRow(this, 1, new JLabel("Element"), elementLabel);
        ParameterFields.addRow(this, 2, new JLabel("Parameter"), parameterLabel);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, 3, filler);
        refresh(NodeType.OPTIMIZER_PARAM);
    }

    public String getRecordName()
    {
        return trial.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return false;
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.OPTIMIZER_PARAM || trial == null)
            return;
        Optimizer optimizer = trial.getOptimizer(false);
        OptimizerParameter parameter = optimizer == null ? null : optimizer.getParameterAt(index);
        elementLabel.setText(parameter == null ? "" : parameter.getElementName());
        parameterLabel.setText(parameter == null ? "" : parameter.getDisplayName());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        return true;
    }

    @Override
    public void dispose()
    {
        trial = null;
        project = null;
        disposed = true;
    }
}
