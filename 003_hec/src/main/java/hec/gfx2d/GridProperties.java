package hec.gfx2d;

import java.awt.Color;

/**
 * The grid lines of a plot area: for major and minor lines in x and y, whether they are shown and
 * their weight, colour and dash style.
 */
public interface GridProperties
{
	boolean showMajorXGridLines();
	void setShowMajorXGridLines(boolean show);
	boolean showMinorXGridLines();
	void setShowMinorXGridLines(boolean show);
	boolean showMajorYGridLines();
	void setShowMajorYGridLines(boolean show);
	boolean showMinorYGridLines();
	void setShowMinorYGridLines(boolean show);

	float getMajorXGridWeight();
	void setMajorXGridWeight(float weight);
	float getMinorXGridWeight();
	void setMinorXGridWeight(float weight);
	float getMajorYGridWeight();
	void setMajorYGridWeight(float weight);
	float getMinorYGridWeight();
	void setMinorYGridWeight(float weight);

	Color getMajorXGridColor();
	void setMajorXGridColor(Color color);
	Color getMinorXGridColor();
	void setMinorXGridColor(Color color);
	Color getMajorYGridColor();
	void setMajorYGridColor(Color color);
	Color getMinorYGridColor();
	void setMinorYGridColor(Color color);

	float[] getMajorXGridStyle();
	void setMajorXGridStyle(float[] style);
	float[] getMinorXGridStyle();
	void setMinorXGridStyle(float[] style);
	float[] getMajorYGridStyle();
	void setMajorYGridStyle(float[] style);
	float[] getMinorYGridStyle();
	void setMinorYGridStyle(float[] style);
}
