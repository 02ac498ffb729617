package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * Default gate listener with empty callbacks; override the ones needed. It registers in its
 * constructor, so the gate passed in must not be null.
 */
public class SpillwayGateListener
{
	protected SpillwayGate gate;

	public SpillwayGateListener(SpillwayGate gate)
	{
		this.gate = gate;
		this.gate.addListener(this);
	}

	public void dispose()
	{
		// A second call does nothing because the gate reference is cleared.
		if(gate != null)
		{
			gate.removeListener(this);
			gate = null;
		}
	}
	/**
	 * Method that is called when any value has changed.
	 */
	public void onChanged()
	{
	}

	/**
	 * Method that is called when an internal structure (control) changed, but
	 * the data values are the same.
	 */
	public void onStructureChanged()
	{
	}

    /**
	 * Method that is called when the GateControl has changed.
	 * @param source The new GateControl
	 */
	public void onControlChanged(GateControl source)
	{
	}
	
	/**
	 * Method that is called when the gate coefficient has changed.
	 * @param source The new gate coefficient
	 */
	public void onCoefficientChanged(ParameterValue source)
	{
	}
	
	/**
	 * Method that is called when the gate width has changed.
	 * @param source The new gate width
	 */
	public void onWidthChanged(ParameterValue source)
	{
	}

	/**
	 * Method that is called when the number of gates has changed.
	 * @param source The new number of gates
	 */
	public void onNumberGatesChanged(ParameterValue source)
	{
	}

	/**
	 * Method that is called when the orifice coefficient has changed.
	 * @param source The new orifice coefficient
	 */
	public void onOrificeChanged(ParameterValue source)
	{
	}
}
