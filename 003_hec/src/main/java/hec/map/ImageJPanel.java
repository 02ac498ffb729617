package hec.map;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Shows an image: the one set on it, or else the colour sample of the ColorContourJPanel it sits
 * in, building that sample when it has not been made yet.
 */
public class ImageJPanel extends JPanel
{
	private Image _image;

	public ImageJPanel()
	{
	}

	public void setImage(Image image)
	{
		_image = image;
		repaint();
	}

	public Image getImage()
	{
		if (_image != null)
		{
			return _image;
		}
		if (getParent() instanceof ColorContourJPanel)
		{
			ColorContourJPanel owner = (ColorContourJPanel) getParent();
			if (owner._img == null)
			{
				owner.paintScale();
			}
			return owner._img;
		}
		return null;
	}

	public void paint(Graphics g)
	{
		g.clearRect(0, 0, getWidth(), getHeight());
		Image image = getImage();
		if (image != null)
		{
			g.drawImage(image, 0, 0, this);
		}
	}
}
