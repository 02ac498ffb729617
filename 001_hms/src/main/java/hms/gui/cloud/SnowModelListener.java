package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.met.snow.SnowListener2;
import hms.model.met.snow.SnowParameters;

/**
 * Forwards each parameter change on the snow parameters to the matching update method of the
 * panel. The panel queues the field refresh itself.
 */
class SnowModelListener extends SnowListener2 {
	private EnergyBudgetPanel2 panel;
	/**
	 * Kept after dispose; only the panel reference is cleared.
	 */
	final EnergyBudgetPanel2 owner;


	/**
	 * The panel creates this listener with itself as both owner and panel.
	 */
	public SnowModelListener(EnergyBudgetPanel2 owner, EnergyBudgetPanel2 panel,SnowParameters snowParameters) {
		super(snowParameters);
		this.owner = owner;
		this.panel = panel;
	}


	/**
	 * Removes this listener from the snow parameters and clears
	 * references.
	 */
	@Override
	public void dispose() {
		// The panel is cleared only after the listener has been removed from the snow parameters.
		super.dispose();
		panel = null;
	}

	/**
	 * Invoked when the albedo parameter is changed.
	 */
	@Override
	public void albedoChanged(ParameterValue parmValue) {
		// After dispose the panel is null, so an event that still arrives raises
		// NullPointerException and is ignored here. The same applies to every callback below.
		try {
			panel.updateAlbedo();
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Invoked when the capillary parameter is changed.
	 */
	@Override
	public void capillaryChanged(ParameterValue parmValue) {
		try {
			panel.updateCapillary();
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Invoked when the conductivity parameter is changed.
	 */
	@Override
	public void conductivityChanged(ParameterValue parmValue) {
		try {
			panel.updateConductivity();
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Invoked when the ground parameter is changed.
	 */
	@Override
	public void groundChanged(ParameterValue parmValue) {
		try {
			panel.updateGround();
		} catch (NullPointerException npe) {
		}
	}
	/**
	 * Refreshes the rain threshold field from the snow method when this parameter changes.
	 */
	@Override
	public void rainThresholdChanged(ParameterValue parmValue) {
		try {
			panel.updateRainThreshold();
		} catch (NullPointerException npe) {
		}
	}
	/**
	 * Refreshes the snow threshold field from the snow method when this parameter changes.
	 */
	@Override
	public void snowThresholdChanged(ParameterValue parmValue) {
		try {
			panel.updateSnowThreshold();
		} catch (NullPointerException npe) {
		}
	}

}
