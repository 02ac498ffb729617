/*
 * Tells bean introspection to use WebEditGridEditor as the customizer for WebEditGrid.
 */
package hec.webedit.client;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class WebEditGridBeanInfo extends SimpleBeanInfo {
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(WebEditGrid.class, WebEditGridEditor.class);
	}
}
