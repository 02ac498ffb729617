package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A glass pane that draws a half-transparent image of what is being dragged at the drag point.
 */
public class GhostGlassPane extends JPanel
{
	private BufferedImage _image;
	private Point _point = new Point();
	private Rectangle _lastDrawn = new Rectangle();

	public GhostGlassPane()
	{
		setOpaque(false);
	}

	public void setImage(BufferedImage image)
	{
		_image = image;
	}

	/** Takes image scaled to width pixels wide, keeping its proportions. */
	public void setImage(BufferedImage image, int width)
	{
		if (image == null || width <= 0 || width == image.getWidth())
		{
			_image = image;
			return;
		}
		int height = Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		_image = scaled;
	}

	public BufferedImage getImage()
	{
		return _image;
	}

	/** Moves the image's upper-left corner to p. */
	public void setPoint(Point p)
	{
		_point = p == null ? new Point() : p;
	}

	public Point getPoint()
	{
		return _point;
	}

	/** The area to repaint: where the image was drawn last and where it goes now. */
	public Rectangle getRepaintRect()
	{
		if (_image == null)
		{
			return new Rectangle(_lastDrawn);
		}
		Rectangle now = new Rectangle(_point.x, _point.y, _image.getWidth(), _image.getHeight());
		return now.union(_lastDrawn);
	}

	protected void paintComponent(Graphics g)
	{
		if (_image == null)
		{
			_lastDrawn = new Rectangle();
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		g2.drawImage(_image, _point.x, _point.y, null);
		g2.dispose();
		_lastDrawn = new Rectangle(_point.x, _point.y, _image.getWidth(), _image.getHeight());
	}
}
