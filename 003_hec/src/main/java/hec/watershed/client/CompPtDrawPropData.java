package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * The drawing settings of computation points: the symbol and the name.
 */
public interface CompPtDrawPropData
{
	Color getFillColor();

	Color getOutlineColor();

	int getCompPtWidth();

	boolean isDrawName();

	Font getNameFont();
}
