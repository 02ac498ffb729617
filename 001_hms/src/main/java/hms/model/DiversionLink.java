package hms.model;

/**
 * A diversion read from an imported card-deck file: the diversion's name, the element it starts at
 * and the element that receives the diverted flow.
 */
public class DiversionLink {
	public String source;
	public String target;
	public String diversionName;
	public String targetName;
	public String elementName;
	final BasinRecordProcessor owner;

	protected DiversionLink(BasinRecordProcessor owner) {
		this.owner = owner;
		source = "";
		target = "";
		diversionName = "";
		targetName = "";
		elementName = "";
	}
}
