package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Separator that can be selected in the editor; it shows a blue border while selected and restores
 * the prior border afterwards.
 */
public class SelectableSeparator extends JSeparator implements
IWebEditComponent
{
    /**
     * The selection state and borders are transient and are left out of serialization, so a
     * restored separator starts unselected.
     */
    private transient boolean selected = false;
    private transient Border previousBorder;
    private transient Border selectedBorder;
    /** 
     * Default constructor.
     */
    public SelectableSeparator()
    {
	super();
    }
    
    /** <p>Copy Constructor.  This is the copy constructor that
     * is used for copy-paste.</p>
     * **/
    public SelectableSeparator(SelectableSeparator separator)
    {
	super();
    }
    
    public boolean isSelected() {
	return selected;
    }
    
    public void setSelected(boolean isSelected) {
	// Repeated calls with an unchanged state return here, so the saved previous border is not
	// overwritten by the selection border.
	if (selected == isSelected) return;
	if (isSelected) {
	    // The current border is saved before it is replaced, so that deselecting can put it back.
	    previousBorder = getBorder();
	    // One blue two-pixel border is created lazily and reused for every later selection.
	    if (selectedBorder == null)
		selectedBorder = new LineBorder(Color.blue,2);
	    setBorder(selectedBorder);
	}else {
	    setBorder(previousBorder);
	}
	selected = isSelected;
    }
    
    /**
     * Implementation of the standard resize interface, returns
     * true as default.
     **/
    public boolean isResizeable() {
	return true;
    }
    
    /**
     * Called when the object is about to be serialized.
     **/
    public void prepareSerialize() {
	// Default is to do nothing, override
    }
    
    /**
     * Called when the object is done being serialized.
     **/
    public void postSerialize() {
	// Default is to do nothing, override
    }

    
   /**
     * <p>Creates a copy of this object, regardless of its data, and returns
     * the copy.  This is used for copy-paste.</p>
     **/
    public Object copyObject() {
	// The copy is built through the copy constructor, which is the path used for copy-paste.
	return new SelectableSeparator(this);
    }
   
    public Component getComponent() {
	return this;
    }
    
}
