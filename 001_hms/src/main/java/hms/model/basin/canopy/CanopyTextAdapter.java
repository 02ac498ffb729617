package hms.model.basin.canopy;

/**
 * Event adapter for CanopyTextObserver objects.
 *
 */
public class CanopyTextAdapter extends CropCoefficientChild  {
	/**
	 * Construct a new CanopyTextAdapter.
	 */
	public CanopyTextAdapter(CanopyTextObserver o) {
		// Adds nothing to CropCoefficientChild beyond tying the child to a CanopyTextObserver
		// owner.
		super(o);
	}
}
