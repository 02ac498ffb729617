/*
 * Empty implementations of the optimizer listener's three callbacks, so a subclass overrides only
 * the events it needs.
 */
package hms.model.project.optimizer;

public class OptimizerAdapter extends OptimizerListener {
	public OptimizerAdapter(Optimizer optimizer) {
		super(optimizer);
	}

	public void onBeforeChange(OptimizerParameter param) {
	}

	public void onAfterChange(OptimizerParameter param) {
	}

	public void onValueSet(hms.ParameterValue value) {
	}

}
