/*
 * Label that shows an image loaded lazily from a path relative to the parent directory of its
 * enclosing WebEditComponentPanel. Setting a new url drops the cached icon and shrinks the label
 * to 1x1; the next getIcon call reloads the image and resizes the label to match it. One
 * ImagePathListener is kept per image and registered for "basePath" changes on whichever panel is
 * set on the image or found among its ancestors.
 */
package hec.webedit.client;

import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;
import rma.util.RMAIO;

public class WebEditImage extends WebEditLabel {
	/** image url */
	protected String imageUrl = "";

	private transient WebEditComponentPanel componentPanel;
	private transient ImageIcon icon;
	private transient PropertyChangeListener basePathListener = null;

	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String _imageUrl) {
		icon = null;
		String oldValue = imageUrl;
		imageUrl = _imageUrl;
		firePropertyChange("imageUrl", oldValue, imageUrl);
		setIcon(null);
		// The 1x1 size lasts until getIcon loads the image and sets the real size.
		setSize(1, 1);
	}

	public boolean isResizeable() {
		return false;
	}
	
	public void setWebEditComponentPanel(WebEditComponentPanel panel) {
		componentPanel = panel;
		
		// Remove any previous listener
		PropertyChangeListener pcl = getBasePathListener();
		// Removing before adding keeps the same listener from being registered twice when this is
		// called again with the same panel.
		componentPanel.removePropertyChangeListener("basePath", pcl);
		componentPanel.addPropertyChangeListener("basePath", pcl);
	}

	private PropertyChangeListener getBasePathListener() {
		if (basePathListener == null) {
			basePathListener = new ImagePathListener(this);
		}
		return basePathListener;
	}

	public BasePathFile getRelativeBasePair() {
		// Falls back to the user's home directory while no panel is known.
		String homeDir = System.getProperty("user.home");
		if (componentPanel != null) {
			homeDir = componentPanel.getParentDir();
		}
		return new BasePathFile(homeDir, imageUrl);
	}

	public void setRelativeBasePair(BasePathFile bpf) {
		setImageUrl(bpf.getRelativePath());
	}

	public void refresh() {

	}

	public Icon getIcon() {
		if (icon != null) {
			return icon;
		}

		// Find a componentPanel form ancestor
		if (getParent() == null) {
			return null;
		}
		if (componentPanel == null) {
			// The ancestor search runs only while no panel is known; the panel it finds is kept
			// for later loads.
			componentPanel = findComponentPanel(getParent());
		}

		icon = RmaImage.getImageIcon(RMAIO.
				makeAbsolutePath(componentPanel.getParentDir(), imageUrl));

		// resize to be same as image icon
		setSize(icon.getIconWidth(), icon.getIconHeight());
		return icon;
	}
	
	private WebEditComponentPanel findComponentPanel(Container c) {
		if (c instanceof WebEditComponentPanel) {
			WebEditComponentPanel panel = (WebEditComponentPanel)c;
			// Remove any previous listener
			PropertyChangeListener pcl = getBasePathListener();
			panel.removePropertyChangeListener("basePath", pcl);
			panel.addPropertyChangeListener("basePath", pcl);
			return panel;
		}
		if (c == null) {
			return null;
		}		
		return findComponentPanel(c.getParent());
	}
}
