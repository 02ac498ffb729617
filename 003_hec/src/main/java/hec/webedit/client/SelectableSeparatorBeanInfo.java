package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Configure the beanInfo of a SelectableSeparator to
 * be available on the bean palette.
 **/
public class SelectableSeparatorBeanInfo extends SimpleBeanInfo
{
    public SelectableSeparatorBeanInfo() {
    }
    
    /**
     * Offers only the orientation property, so a builder can switch the separator between
     * horizontal and vertical.
     */
    public PropertyDescriptor [] getPropertyDescriptors () {
	try {
	    
	    // horiz or vert orientation option
	    PropertyDescriptor oriProp = new PropertyDescriptor("orientation",
	    SelectableSeparator.class);

	    return new PropertyDescriptor[] {
		oriProp,	
	    };
	}
	catch (Exception e) {
	    System.err.println("WebEditPanelBeanInfo: unexpected exeption: "+e);
	    return null;
	}
    }
}
