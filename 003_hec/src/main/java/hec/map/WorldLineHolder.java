package hec.map;

import java.awt.Color;

/**
 * An object made of one or more world lines, each with a name, description and colour.
 */
public interface WorldLineHolder
{
	int getLineCount();

	WorldLine getLine(int index);

	String getLineName(int index);

	String getLineDescription(int index);

	Color getLineColor(int index);
}
