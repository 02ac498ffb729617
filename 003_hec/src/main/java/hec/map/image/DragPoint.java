/*
 * Models one resize, move or rotate handle on a rectangle. udpate places a small box from the
 * rectangle and the handle position, and drawPoint paints it and stores the graphics transform.
 * contains uses the inverse of that transform to test a mouse point in the same local space. It
 * therefore gives meaningful results only after drawPoint has run with the current transform;
 * before that the inverse is the identity.
 */
package hec.map.image;

import hec.map.LocalRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class DragPoint
{
	public final static int TOP_LEFT = 0;
	public final static int TOP_RIGHT = 1;
	public final static int TOP_CENTER = 2;
	public final static int MIDDLE_LEFT = 3;
	public final static int MIDDLE_RIGHT = 4;
	public final static int CENTER = 5;
	public final static int BOTTOM_LEFT = 6;
	public final static int BOTTOM_RIGHT = 7;
	public final static int BOTTOM_CENTER = 8;
	public final static int ROTATE = 9;
	public static final int DRAG_HANDLE_WIDTH = 10;
	public static final int DRAG_HANDLE_HEIGHT = 10;
	private Point handleLocation = new Point();
	private int position = 0;
	private Rectangle handleBounds = new Rectangle();
	public AffineTransform transform = new AffineTransform();
	public AffineTransform inverseTransform = new AffineTransform();
	Point localPoint = new Point();

	public DragPoint(int pos)
	{
		position = pos;
	}

	public DragPoint(LocalRect rect, int pos)
	{
		position = pos;
		udpate(rect);
	}

	public int getPosition()
	{
		return position;
	}

	/**
	 * The handle side is 10% of the rectangle side, capped at 10 pixels: a rectangle 60 pixels
	 * wide gets 6 and one 300 wide gets 10. For CENTER with l=0, r=100, t=0 and b=50, the handle
	 * is 10 by 5 at (45, 23).
	 */
	public void udpate(LocalRect rect)
	{
		int w = Math.min((int) (rect.width() * .1), DRAG_HANDLE_WIDTH);
		int h = Math.min((int) (rect.height() * .1), DRAG_HANDLE_HEIGHT);
		int x = 0;
		int y = 0;
		switch (position)
		{
		case TOP_LEFT:
			x = rect.l;
			y = rect.t;
			break;
		case TOP_RIGHT:
			// This places the handle so its last pixel column lands on r.
			x = rect.r - w + 1;
			y = rect.t;
			break;
		case TOP_CENTER:
			x = rect.l + ((rect.r - rect.l) / 2) - (w / 2);
			y = rect.t;
			break;
		case MIDDLE_LEFT:
			x = rect.l;
			y = rect.t + ((rect.b - rect.t) / 2) - (h / 2);
			break;
		case MIDDLE_RIGHT:
			x = rect.r - w + 1;
			y = rect.t + ((rect.b - rect.t) / 2) - (h / 2);
			break;
		case CENTER:
			x = rect.l + ((rect.r - rect.l) / 2) - (w / 2);
			y = rect.t + ((rect.b - rect.t) / 2) - (h / 2);
			break;			
		case BOTTOM_LEFT:
			x = rect.l;
			y = rect.b - h;
			break;
		case BOTTOM_RIGHT:
			x = rect.r - w + 1;
			y = rect.b - h;
			break;
		case BOTTOM_CENTER:
			x = rect.l + ((rect.r - rect.l) / 2) - (w / 2);
			y = rect.b - h;
			break;
		case ROTATE:
			x = rect.l + ((rect.r - rect.l) / 2) - (w / 2);
			// The rotate handle sits two handle widths above the top edge, centered horizontally.
			y = rect.t - 2 * w;
			break;
		default:
			// Unknown positions fall back to (1, 1).
			x = 1;
			y = 1;
			break;
		}
		handleLocation = new Point(x, y);
		handleBounds = new Rectangle(handleLocation.x, handleLocation.y,w,h);
	}

	public void drawPoint(Graphics2D g2)
	{
		transform = g2.getTransform();
		try
		{
			// A transform that cannot be inverted leaves the previous inverse in place, so
			// contains keeps testing against the last good mapping.
			inverseTransform = transform.createInverse();
		}
		catch (Exception e)
		{
		}

		switch (getPosition())
		{
		case ROTATE:
			g2.setColor(Color.GREEN);
			g2.fillOval(handleLocation.x, handleLocation.y, handleBounds.width, handleBounds.height);
			g2.setColor(Color.BLACK);
			g2.drawOval(handleLocation.x, handleLocation.y, handleBounds.width, handleBounds.height);
			break;			
		default:
			g2.setColor(Color.RED);
			g2.fillRect(handleLocation.x, handleLocation.y, handleBounds.width, handleBounds.height);
		}
	}

	public boolean contains(Point p)
	{
		Point2D.Double srcPt = new Point2D.Double(p.x, p.y);
		Point2D destPt = new Point2D.Double();
		inverseTransform.transform(srcPt, destPt);
		// The cast truncates toward zero before the integer test against the handle bounds.
		localPoint.x = (int) destPt.getX();
		localPoint.y = (int) destPt.getY();
		return handleBounds.contains(localPoint);
	}

	public Cursor getCursor()
	{
		int type = Cursor.DEFAULT_CURSOR;
		switch (position)
		{
		case TOP_LEFT:
			type = Cursor.NW_RESIZE_CURSOR;
			break;
		case TOP_RIGHT:
			type = Cursor.NE_RESIZE_CURSOR;
			break;
		case TOP_CENTER:
			type = Cursor.N_RESIZE_CURSOR;
			break;
		case MIDDLE_LEFT:
			type = Cursor.W_RESIZE_CURSOR;
			break;
		case MIDDLE_RIGHT:
			type = Cursor.E_RESIZE_CURSOR;
			break;
		case CENTER:
		// Rotate shares the move cursor, and any unlisted position keeps the default cursor.
		case ROTATE:
			type = Cursor.MOVE_CURSOR;
			break;
		case BOTTOM_LEFT:
			type = Cursor.SW_RESIZE_CURSOR;
			break;
		case BOTTOM_RIGHT:
			type = Cursor.SE_RESIZE_CURSOR;
			break;
		case BOTTOM_CENTER:
			type = Cursor.S_RESIZE_CURSOR;
			break;
		}
		return Cursor.getPredefinedCursor(type);
	}
}
