package hms.model.basin.canopy;

/**
 * Event adapter for CanopyLabelObserver objects.
 *
 */
public class CanopyLabelAdapter extends CropChild  {
	/**
	 * Construct a new CanopyLabelAdapter.
	 */
	public CanopyLabelAdapter(EditableTree o) {
		// Callbacks do nothing by default; subclasses override the ones they need.
		super(o);
	}

	/**
	 * A combination of any described changes has occurred.
	 */
	public void onChanged() {
	}
	
	/**
     * The name of the gage used to extract crop coefficients has changed.
     */
	public void onGageNameChanged(String gageName) {
	}
}
