package hms.model;

/**
 * One card of an imported card-deck file: its text, and whether the import has handled it, expanded
 * it into several elements, or shown it to the user.
 */
public class Hec1Record extends FlagSpec {
	public String text;
	public boolean processed;
	public boolean expanded;

	protected Hec1Record(BasinRecordProcessor owner) {
		super(owner);
		text = "";
	}
}
