package hec.gfx2d;

import java.awt.Color;

/**
 * The box around a plot part: its border line (shown, colour, dash style, weight) and its
 * background (shown, colour, fill pattern, opacity).
 */
public interface PatternProperties
{
	boolean getDrawLine();
	void setDrawLine(boolean draw);
	Color getLineColor();
	void setLineColor(Color color);
	float[] getLineStyle();
	void setLineStyle(float[] style);
	float getLineWeight();
	void setLineWeight(float weight);

	boolean getDrawBackground();
	void setDrawBackground(boolean draw);
	Color getBackgroundColor();
	void setBackgroundColor(Color color);
	int getBackgroundFill();
	void setBackgroundFill(int fill);
	float getAlphaComposite();
	void setAlphaComposite(float alpha);
}
