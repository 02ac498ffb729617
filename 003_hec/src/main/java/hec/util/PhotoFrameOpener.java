/*
 * Runs on a thread started by the dialog's viewImage to open one image in a PhotoViewerJFrame at a
 * cascaded position, then register it with the dialog.
 */
package hec.util;

import hec.heclib.dss.HecDssImage;

class PhotoFrameOpener implements Runnable {
	final PhotoViewerInfo info;
	final int xPosition; 
	final int yPosition;
	final PhotoPropertiesDialog dialog;
	//setup local final values
	PhotoFrameOpener (PhotoPropertiesDialog owner, PhotoViewerInfo startingInfo, int x, int y) {
		dialog = owner;
		info = startingInfo;
		xPosition = x;
		yPosition = y;
		
	}
	
	public void run() {
		//for dss images read the image first.
		if (info.url.toLowerCase().indexOf(".dss:/") > 0) {
			int state = HecDssImage.readDSSImage(info);
			if (state < 0)
				return;
		}	
		PhotoViewerJFrame	frame = new PhotoViewerJFrame(info, true);
		// A nonzero status means the frame failed, so it is disposed without being shown or
		// tracked.
		if (frame.status != 0) {
			frame.dispose();
			return;
		}
		frame.setLocation(xPosition, yPosition);
		frame.setVisible(true);
		// Tracking the frame lets the dialog's pause() reach it.
		dialog._openedFrames.add(frame);
		dialog._pauseButton.setEnabled(true);
	}
};
