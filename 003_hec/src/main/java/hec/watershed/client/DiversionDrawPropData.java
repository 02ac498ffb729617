package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * The drawing settings of diversions: the line, its ends joined or not to a computation point,
 * and the name.
 */
public interface DiversionDrawPropData
{
	Color getFillColor();

	Color getOutlineColor();

	/** the colour of an end joined to a computation point */
	Color getConColor();

	/** the colour of an end joined to none */
	Color getDisConColor();

	int getDiversionWidth();

	boolean isDrawName();

	Font getNameFont();
}
