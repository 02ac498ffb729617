/*
 * Declares the selection, serialization-hook, resize, copy and AWT-component access that editable
 * form components provide.
 */
package hec.webedit.client;

import java.awt.Component;

public interface IWebEditComponent {

	boolean isSelected();

	void setSelected(boolean b);

	// prepare object for serialization
	void prepareSerialize();

	void postSerialize();

	boolean isResizeable();

	Object copyObject();

	Component getComponent();

}
