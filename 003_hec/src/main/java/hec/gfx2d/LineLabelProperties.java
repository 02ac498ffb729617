package hec.gfx2d;

/**
 * A label attached to a plot part: its text, whether it is shown, and its alignment and position.
 */
public interface LineLabelProperties
{
	String getLabel();
	void setLabel(String label);
	boolean hasLabel();
	void setHasLabel(boolean hasLabel);
	int getLabelAlignment();
	void setLabelAlignment(int alignment);
	int getLabelPosition();
	void setLabelPosition(int position);
}
