package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Loads the images of the forms from the class path ("Images/x.gif" is looked
 * up beside this class, then from the class path root) or from a file, and
 * keeps them once loaded.
 */
public class RmaImage {

    private static final HashMap _icons = new HashMap();

    private RmaImage() {
    }

    /**
     * Finds the image's URL, or null when there is none.
     */
    public static URL getImageURL(String name) {
        if (name == null) {
            return null;
        }
        URL url = RmaImage.class.getResource(name);
        if (url == null) {
            url = RmaImage.class.getResource("/" + name);
        }
        if (url == null) {
            java.io.File f = new java.io.File(name);
            if (f.isFile()) {
                try {
                    url = f.toURI().toURL();
                } catch (java.net.MalformedURLException e) {
                    url = null;
                }
            }
        }
        return url;
    }

    /**
     * Returns the icon of the image, or null when the image cannot be found.
     */
    public static synchronized ImageIcon getImageIcon(String name) {
        ImageIcon icon = (ImageIcon) _icons.get(name);
        if (icon == null) {
            URL url = getImageURL(name);
            if (url == null) {
                return null;
            }
            icon = new ImageIcon(url);
            _icons.put(name, icon);
        }
        return icon;
    }

    /**
     * Loads the image and waits until the component's tracker has it; null
     * when the image cannot be found.
     */
    public static Image loadURLImage(Component comp, String name) {
        ImageIcon icon = getImageIcon(name);
        if (icon == null) {
            return null;
        }
        Image image = icon.getImage();
        if (comp != null) {
            MediaTracker tracker = new MediaTracker(comp);
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return image;
    }
}
