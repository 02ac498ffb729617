package hms.gui.cloud;

import hms.model.Project;
import hms.model.project.optimizer.OptimizerTrial;

/**
 * The explorer's name for the optimization trial editor ({@link hms.gui.editors.OptimizerEditor}).
 */
public class OptimizerEditor extends hms.gui.editors.OptimizerEditor
{
    public OptimizerEditor(OptimizerTrial trial, Project project)
    {
        super(trial, project);
    }
}
