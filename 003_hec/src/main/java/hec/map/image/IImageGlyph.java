package hec.map.image;

import java.awt.Point;
import java.util.List;

/**
 * A glyph drawing a picture that the user can move and stretch by its drag points.
 */
public interface IImageGlyph
{
	List<DragPoint> getDragPoints();

	void setAdjustmentEnabled(boolean enabled);

	boolean isAdjustmentEnabled();

	/** Moves drag point dp from startDrag to endDrag (screen points). */
	void adjustImage(DragPoint dp, Point startDrag, Point endDrag);

	/** Called when a drag ends. */
	void adjustFinished();

	/** Writes the picture's placing back to its map file. */
	void saveImageCoordinates();
}
