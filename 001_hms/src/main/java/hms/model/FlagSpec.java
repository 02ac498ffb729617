/*
 * Flag label and visibility, with an owner fixed at construction.
 */
package hms.model;

/**
 * Specify flag values.
 */
public class FlagSpec {
	public String label;
	public boolean visible;
	final BasinRecordProcessor owner;
	protected FlagSpec(BasinRecordProcessor owner) {
		this.owner = owner;
	}
}
