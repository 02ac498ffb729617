package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * The drawing settings of channel modifications: the line and the name.
 */
public interface ChannelModDrawPropData
{
	Color getFillColor();

	int getChannelModWidth();

	boolean isDrawName();

	Font getNameFont();
}
