package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * The drawing settings of levees: the line and the name.
 */
public interface LeveeDrawPropData
{
	Color getFillColor();

	int getLeveeWidth();

	boolean isDrawName();

	Font getNameFont();
}
