/*
 * Column label and visibility, with an owner fixed at construction.
 */
package hms.model;

/**
 * Specify column properties.
 */
public class ColumnSpec {
	public String label;
	public boolean visible;
	final BasinRecordProcessor owner;
	protected ColumnSpec(BasinRecordProcessor owner) {
		this.owner = owner;
	}
}
