package hms.model.basin.canopy;

/**
 * A child of a crop coefficient method (an editor or listener): it is told of the method's
 * changes once attached.
 */
public class CropChild {
	protected EditableTree source;

	public CropChild(EditableTree source) {
		this.source = source;
		if (source != null)
			source.addChild(this);
	}

	public void detach() {
		if (source != null)
			source.removeChild(this);
		source = null;
	}
}
