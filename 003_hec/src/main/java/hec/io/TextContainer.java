package hec.io;

/**
 * A text record.
 */
public class TextContainer extends DataContainer
{
	public String text = "";
}
