package hec.webedit.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * When the form's base path changes, the image is loaded again relative to the new base.
 */
class ImagePathListener implements PropertyChangeListener
{
	final WebEditImage image;

	ImagePathListener(WebEditImage image)
	{
		this.image = image;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		image.setImageUrl(image.getImageUrl());
	}
}
