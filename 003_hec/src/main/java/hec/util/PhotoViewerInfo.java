/*
 * Holds the settings for one image shown by the photo viewer. These are a display name, a
 * location, a refresh interval, display flags, x and y size factors and an optional decoded image.
 * It also keeps two parallel arrays of mode names and their used flags, which addModes builds
 * together. Custom serialization leaves the image out. Cloning copies every field, shares the
 * image reference and gives the copy its own mode arrays.
 */
package hec.util;

import hec.io.DataContainer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

public class PhotoViewerInfo  extends DataContainer
								implements Cloneable, Serializable {
	public String name = "";
	public String url = "";
	public int refreshInterval = -1;
	public boolean showing = false;
	public boolean fade = false;
	public boolean hasFrame = true;
	public double xSize = 1.;
	public double ySize = 1.;
	public boolean remote = false;
	public BufferedImage bufferedImage = null;

	/**
	 * Set only by addModes or clone, which always give both arrays the same length.
	 */
	public String[] modeNames = null;
	public boolean[] modeUsed = null;
	
	
	public PhotoViewerInfo() {
	}

	public PhotoViewerInfo(String[] modes, boolean used, boolean excludeSetup) {
		addModes(modes, used, excludeSetup);
	}

	public void loadFromMemory(byte[] bytes) throws Exception {
		InputStream is = new ByteArrayInputStream(bytes);
		
		// ImageIO.read returns null when no registered reader recognises the bytes, so
		// bufferedImage can be null after a call that does not throw.
		bufferedImage = ImageIO.read(is);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The image cannot be serialized, so it is written as null.
		BufferedImage image = bufferedImage;
		// The image is cleared only while the default fields are written, and the finally block
		// restores it even if writing throws.
		bufferedImage = null;
		try {
			out.defaultWriteObject();
		} finally {
			bufferedImage = image;
		}
	}
	
	public void addModes(String[] modes, boolean used, boolean excludeSetup) {
		// A null mode list leaves any existing arrays as they were.
		if (modes == null) return;
		
		modeUsed = new boolean[modes.length];
		modeNames = new String[modes.length];
		for (int i = 0; i < modes.length; ++i) {
			modeNames[i] = modes[i];
			modeUsed[i] = used;
			// Case-sensitive substring test. For example, modes {"Run", "Setup A"} with used and
			// excludeSetup both true give modeUsed {true, false}.
			if (excludeSetup && modeNames[i].indexOf("Setup") > -1)
				modeUsed[i] = false;
		}
	}
	
	
	@Override
	public Object clone() {
		PhotoViewerInfo pinfo = new PhotoViewerInfo();
		clone(pinfo);
		return pinfo;
	}

	public void clone(PhotoViewerInfo pinfo) {
		// The inherited DataContainer state is handed to the superclass first, then this class's
		// own fields are copied.
		super.clone(pinfo);
		pinfo.name = this.name;
		pinfo.url = this.url;
		pinfo.refreshInterval = this.refreshInterval;
		pinfo.showing = this.showing;
		pinfo.fade = this.fade;
		pinfo.hasFrame = this.hasFrame;
		pinfo.xSize = this.xSize;
		pinfo.ySize = this.ySize;
		pinfo.remote = this.remote;
		// The image reference is shared, while the mode arrays are copied element by element, so
		// changing flags on the clone leaves this object unchanged.
		pinfo.bufferedImage = this.bufferedImage;
		if (modeNames != null) {
			pinfo.modeNames = new String[modeNames.length];
			for (int i = 0; i < modeNames.length; ++i)
				pinfo.modeNames[i] = modeNames[i];
		}
		if (modeUsed != null) {
			pinfo.modeUsed = new boolean[modeUsed.length];
			for (int i = 0; i < modeUsed.length; ++i)
				pinfo.modeUsed[i] = modeUsed[i];
		}
	}

}
