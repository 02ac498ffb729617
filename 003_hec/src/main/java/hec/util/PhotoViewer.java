package hec.util;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Observer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows one image, read from a file or URL, scaled by a size factor or to fit its area. An image
 * with a refresh interval is read again every so many seconds; each read tells the observers
 * "imageUpdated" or "errorGetImage", and while recording each new image is also written to disk.
 * Images can be written out resized as JPEG files.
 */
public class PhotoViewer extends JPanel
{
	private String _url;
	private BufferedImage _image;
	private double _xSize = 1.0;
	private double _ySize = 1.0;
	private boolean _scaleToArea = true;
	private int _areaWidth;
	private int _areaHeight;
	private boolean _showTime;
	private boolean _paused;
	private boolean _recording;
	private String _recordName = "";
	private int _recordCount;
	private boolean _fade;
	private Component _parent;
	private Timer _timer;
	private HecTime _lastReadTime = new HecTime();
	private ObservableClass _observer;

	public PhotoViewer()
	{
		setBackground(Color.black);
	}

	/**
	 * Shows an image: the one given, or else the one read from the url.
	 * @param refreshSeconds read the url again this often (0 or less: never)
	 * @return 0 when an image is shown, -1 when none could be read
	 */
	public int init(Component parent, String url, BufferedImage image, int refreshSeconds, boolean fade)
	{
		_parent = parent;
		_url = url;
		_fade = fade;
		stop();
		int status = 0;
		if (image != null) {
			_image = image;
			_lastReadTime.setCurrent();
		}
		else {
			status = readImage();
		}
		if (refreshSeconds > 0) {
			_timer = new Timer(refreshSeconds * 1000, new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					if (!_paused) {
						readImage();
						paint();
					}
				}
			});
			_timer.start();
		}
		setFrameSize();
		return status;
	}

	/** Reads the image from the url again. @return 0, or -1 when it cannot be read */
	public int readImage()
	{
		BufferedImage image = null;
		try {
			if (_url != null && _url.length() > 0) {
				File f = new File(_url);
				image = f.exists() ? ImageIO.read(f) : ImageIO.read(new URL(_url));
			}
		}
		catch (IOException e) {
			image = null;
		}
		if (image == null) {
			notifyObservers("errorGetImage");
			return -1;
		}
		_image = image;
		_lastReadTime.setCurrent();
		if (_recording) {
			String name = _recordName;
			int dot = name.lastIndexOf('.');
			String numbered = (dot > 0 ? name.substring(0, dot) : name) + "_" + (++_recordCount) + ".jpg";
			write(scaled(_image, _image.getWidth(), _image.getHeight()), numbered, 90);
		}
		notifyObservers("imageUpdated");
		return 0;
	}

	private void notifyObservers(String message)
	{
		if (_observer != null) {
			_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_FIRST, message));
		}
	}

	/** Repaints the image now. */
	public void paint()
	{
		repaint();
	}

	public void setImageSize(double xSize, double ySize)
	{
		_xSize = xSize;
		_ySize = ySize;
	}

	/** @param toArea scale the image to fill the area it is shown in, rather than by its size factors */
	public void scaleImage(boolean toArea)
	{
		_scaleToArea = toArea;
		repaint();
	}

	/** Sizes the window holding the viewer to the image at its size factors. */
	public void setFrameSize()
	{
		Dimension d = imageSize();
		setPreferredSize(d);
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			w.pack();
		}
	}

	private Dimension imageSize()
	{
		if (_image == null) {
			return new Dimension(200, 200);
		}
		return new Dimension(scaled(_image.getWidth(), _xSize), scaled(_image.getHeight(), _ySize));
	}

	/** A size factor is a ratio of the image's size, or (above 10) the size in pixels, as "Width (or Ratio)" says. */
	private static int scaled(int size, double factor)
	{
		return (int)Math.round(factor > 10 ? factor : size * factor);
	}

	/** The area to fit the image into changed. */
	public void resizeImage(int width, int height)
	{
		_areaWidth = width;
		_areaHeight = height;
		repaint();
	}

	public void showTime(boolean show)
	{
		_showTime = show;
	}

	public void addObserver(Observer o)
	{
		if (_observer == null) {
			_observer = new ObservableClass();
		}
		_observer.addObserver(o);
	}

	public void removeObserver(Observer o)
	{
		if (_observer != null) {
			_observer.deleteObserver(o);
		}
	}

	public ObservableClass getObserver()
	{
		return _observer;
	}

	public void setPaused(boolean paused)
	{
		_paused = paused;
	}

	/** Starts (with the file name to number the images by) or stops writing each new image. */
	public void setRecording(String fileName, boolean recording)
	{
		_recording = recording;
		if (fileName != null && fileName.length() > 0) {
			_recordName = fileName;
			_recordCount = 0;
		}
	}

	public HecTime getLastReadTime()
	{
		return new HecTime(_lastReadTime);
	}

	/** Stops refreshing. */
	public void stop()
	{
		if (_timer != null) {
			_timer.stop();
			_timer = null;
		}
	}

	/** Stops refreshing and lets go of the image and observers. */
	public void done()
	{
		stop();
		_image = null;
		if (_observer != null) {
			_observer.deleteObservers();
		}
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_image == null) {
			return;
		}
		int w;
		int h;
		if (_scaleToArea && _areaWidth > 0 && _areaHeight > 0) {
			double f = Math.min(_areaWidth / (double)_image.getWidth(), _areaHeight / (double)_image.getHeight());
			w = (int)(_image.getWidth() * f);
			h = (int)(_image.getHeight() * f);
		}
		else {
			Dimension d = imageSize();
			w = d.width;
			h = d.height;
		}
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(_image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
		if (_showTime && _lastReadTime.isDefined()) {
			g2.setColor(Color.yellow);
			g2.drawString(_lastReadTime.dateAndTime(4), 5, getHeight() - 5);
		}
	}

	/**
	 * Writes the image shown as a JPEG file, at a size (-1 keeps the image's own).
	 * @param quality JPEG quality, 1 to 100
	 * @return 0, or -1 when there is no image or it cannot be written
	 */
	public int resizeAndWrite(String fileName, int quality, int width, int height)
	{
		if (_image == null) {
			return -1;
		}
		int w = width > 0 ? width : _image.getWidth();
		int h = height > 0 ? height : _image.getHeight();
		return write(scaled(_image, w, h), fileName, quality);
	}

	/**
	 * Reads an image, shrinks it to fit within a width and height (keeping its shape; a size of 0
	 * or less leaves that side free), and writes it as a JPEG file.
	 * @return 0, or -1 when it cannot be read or written
	 */
	public int readResizeAndWrite(String inName, String outName, int quality, double width, double height)
	{
		BufferedImage image;
		try {
			image = ImageIO.read(new File(inName));
		}
		catch (IOException e) {
			return -1;
		}
		if (image == null) {
			return -1;
		}
		double f = Math.min(1.0, Math.min(width > 0 ? width / image.getWidth() : 1.0,
				height > 0 ? height / image.getHeight() : 1.0));
		return write(scaled(image, (int)Math.max(1, image.getWidth() * f), (int)Math.max(1, image.getHeight() * f)),
				outName, quality);
	}

	private static BufferedImage scaled(BufferedImage image, int w, int h)
	{
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return out;
	}

	private static int write(BufferedImage image, String fileName, int quality)
	{
		Iterator writers = ImageIO.getImageWritersByFormatName("jpg");
		if (!writers.hasNext()) {
			return -1;
		}
		ImageWriter writer = (ImageWriter)writers.next();
		try {
			File f = new File(fileName);
			if (f.exists()) {
				f.delete();
			}
			ImageOutputStream out = ImageIO.createImageOutputStream(f);
			try {
				writer.setOutput(out);
				ImageWriteParam param = writer.getDefaultWriteParam();
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionQuality(Math.max(0.01f, Math.min(1f, quality / 100f)));
				writer.write(null, new IIOImage(image, null, null), param);
			}
			finally {
				out.close();
				writer.dispose();
			}
			return 0;
		}
		catch (IOException e) {
			return -1;
		}
	}
}
