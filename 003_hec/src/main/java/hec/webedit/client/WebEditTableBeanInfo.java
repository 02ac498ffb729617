package hec.webedit.client;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for WebEditTable.
 */
public class WebEditTableBeanInfo extends SimpleBeanInfo {

	/**
     * Constructs a BeanInfo object describing the WebEditTable.
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
	// Registers WebEditTableEditor as the bean customizer for WebEditTable.
	return new BeanDescriptor(WebEditTable.class, WebEditTableEditor.class);
    }
}
