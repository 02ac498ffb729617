package hms.model.met.evapotrans;

import hms.ParameterValue;

/**
 * EtObserver receives notification when the parameters of a Priestley-Taylor
 * ET element change.
 * <P>
 * Subclasses register with their associated ET element and override the
 * methods for the changes they need.
 * 
 */
public class EtObserver extends ChangeListener {

	/**
	 * Constructs a new EtObserver that observes changes to the specified
	 * Priestley-Taylor element.
	 * 
	 */
	public EtObserver(PriestleyTaylorEt et) {
		// Registers with the element through ChangeListener. The element's notify methods call
		// only listeners of this type, and all callbacks do nothing unless overridden.
		// onCoefficientChanged receives one copy shared by all observers of a notification.
		super(et);
	}

	/**
	 * Called when the crop coefficient gage changes.
	 * <P>
	 * This method has no functionality and is meant to be overridden by 
	 * subclasses.
	 *
	 * @param name name of the crop coefficient gage.
	 */
	public void onCropCoefficientChanged(String name) {
	}

	/**
	 * Called when the temperature gage changes.
	 * <P>
	 * This method has no functionality and is meant to be overridden by 
	 * subclasses.
	 *
	 * @param name name of the temperature gage.
	 */
	public void onTemperatureChanged(String name) {
	}

	/**
	 * Called when the coefficient changes.
	 * <P>
	 * This method has no functionality and is meant to be overridden by 
	 * subclasses.
	 *
	 * @param parameter deep copy of the coefficient parameter
	 */
	public void onCoefficientChanged(ParameterValue parameter) {
	}

}
