/*
 * Exposes two properties of WebEditImage to a property sheet: relativeBasePair, shown as "Image
 * Url" and edited with ImageUrlEditor, and location, edited with LocationEditor.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public class WebEditImageBeanInfo extends SimpleBeanInfo {
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			List propList = new ArrayList();
			PropertyDescriptor prop1 = new PropertyDescriptor(
					"relativeBasePair", 
					WebEditImage.class);
			prop1.setDisplayName("Image Url");
			prop1.setPropertyEditorClass(ImageUrlEditor.class);
			propList.add(prop1);

			PropertyDescriptor prop2 = new PropertyDescriptor("location", 
					WebEditImage.class);
			prop2.setDisplayName("Location");
			prop2.setPropertyEditorClass(LocationEditor.class);
			propList.add(prop2);

			PropertyDescriptor[] props = new PropertyDescriptor[propList.size()];
			propList.toArray(props);
			return props;
		}
		catch (Exception e) {
			System.err.println("WebEditLabelBeanInfo: unexpected exeption: " + e);
			return null;
		}
	}
}
