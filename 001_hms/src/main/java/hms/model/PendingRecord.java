package hms.model;

/**
 * An element of an imported card-deck file whose connection waits until the element it flows to is
 * read: its name, whether the name must be unique, and whether it is reached through a diversion.
 */
public class PendingRecord {
	public String name;
	public boolean unique;
	public String elementName;
	public boolean diverted;
	final BasinRecordProcessor owner;

	protected PendingRecord(BasinRecordProcessor owner) {
		this.owner = owner;
		name = "";
		elementName = "";
	}
}
