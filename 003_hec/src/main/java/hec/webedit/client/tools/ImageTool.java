package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditImage;

import java.awt.Point;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;


/**
 * Places images: the user picks an image file, starting in the forms' directory, and the image
 * keeps its path relative to the form's directory when it is under it.
 */
public class ImageTool extends MouseTool
{
	private final File rootDir;

	public ImageTool(File rootDir)
	{
		this.rootDir = rootDir;
	}

	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		JFileChooser chooser = new JFileChooser(rootDir);
		chooser.setFileFilter(new FileNameExtensionFilter("Images", "gif", "jpg", "jpeg", "png"));
		if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		String path = file.getPath();
		String base = panel.getParentDir();
		if (base != null && path.startsWith(new File(base).getPath() + File.separator))
			path = path.substring(new File(base).getPath().length() + 1);
		WebEditImage image = new WebEditImage();
		image.setWebEditComponentPanel(panel);
		image.setImageUrl(path.replace('\\', '/'));
		image.getIcon();
		return image;
	}
}
