package hec.gfx2d;

/**
 * The label of a viewport's axis: its text and how it is drawn.
 */
public class AxisLabel
{
	private final String _text;
	private final G2dLabelDrawProp _properties;

	public AxisLabel(String text, G2dLabelDrawProp properties)
	{
		_text = text == null ? "" : text;
		_properties = properties;
	}

	public String getText()
	{
		return _text;
	}

	public G2dLabelDrawProp getProperties()
	{
		return _properties;
	}
}
