/*
 * Exposes only bounds and background as SelectablePanel bean properties, with bounds edited
 * through BoundsEditor.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SelectablePanelBeanInfo extends SimpleBeanInfo
{

	public PropertyDescriptor [] getPropertyDescriptors () 
	{
	   try {
	
	      PropertyDescriptor boundsProp = new PropertyDescriptor("bounds", SelectablePanel.class);
	      boundsProp.setDisplayName("Bounds");
	      boundsProp.setPropertyEditorClass(hec.webedit.client.BoundsEditor.class);
	      
	      PropertyDescriptor backgroundProp = new PropertyDescriptor("background",SelectablePanel.class);
	      backgroundProp.setDisplayName("Background");	      
	      
	  return new PropertyDescriptor[] {
		boundsProp,
		backgroundProp,
		};
	  }
	  catch (Exception e) {
	    // Any descriptor failure, such as a missing accessor, is printed and null returned, which
	    // tells the Introspector to fall back to reflection.
	    System.err.println("WebEditPanelBeanInfo: unexpected exeption: "+e);
	    return null;
	  }
	}	
}
