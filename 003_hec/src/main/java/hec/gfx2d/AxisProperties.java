package hec.gfx2d;

import java.awt.Color;

/**
 * The tic marks of a plot axis: whether major and minor tics and their labels are shown, and
 * their colour.
 */
public interface AxisProperties
{
	boolean showMajorTics();

	void setShowMajorTics(boolean show);

	boolean showMajorTicLabels();

	void setShowMajorTicLabels(boolean show);

	boolean showMinorTics();

	void setShowMinorTics(boolean show);

	boolean showMinorTicLabels();

	void setShowMinorTicLabels(boolean show);

	Color getAxisTicColor();

	void setAxisTicColor(Color color);
}
