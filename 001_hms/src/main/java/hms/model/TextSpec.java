package hms.model;

/**
 * Specify values for text fields.
 */
public class TextSpec {
	/**
	 * The owner is fixed at construction; only this package or subclasses can create a spec.
	 */
	public String label;
	public String value;
	final BasinRecordProcessor owner;
	protected TextSpec(BasinRecordProcessor owner) {
		this.owner = owner;
	}
}
