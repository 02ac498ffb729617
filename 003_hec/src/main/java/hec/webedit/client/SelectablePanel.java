package hec.webedit.client;

/**
* A panel class used within Web Editor forms. <br><br>
* SelectablePanel draws selection markers when selected, enforces a minimum size, and implements the <i>IWebEditComponent</i>
* interface with a prototypical skeleton for those interface methods.
*/
public class SelectablePanel 
	extends javax.swing.JPanel
	implements IWebEditComponent
{
	private transient boolean selected = false;

	/**
	* Simple constructor.  
	*/

	public SelectablePanel()
	{
		// A null layout lets children be placed by absolute bounds.
		super(null);
		this.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
	}

	/**
	* Copy constructor.  Copies the bounds and background of the argument.
	*/
	public SelectablePanel(SelectablePanel copyWith)
	{
		this();
		setBounds(copyWith.getBounds());
		setBackground(copyWith.getBackground());
	}

	/**
	*	Returns whether or not this panel is currently selected.
	*	@return boolean True or false.
	*/
	public boolean isSelected()
	{
	    return selected;
	}

	/**
	*	Sets this panel as selected or not selected.
	*	@param newVal True or false.
	*/
	public void setSelected(boolean newVal)
	{
	    // Setting the same value again does nothing. No repaint is triggered, so the markers
	    // appear only on the next paint.
	    if(selected == newVal)
		    return;
	    selected = newVal;
	}

	/**
	*	Overrides the default paintComponent method to render the blue selection markers when selected.
	*	@param g The graphics object to paint the outlines upon.
	*/
	protected void paintComponent(java.awt.Graphics g)
	{
		super.paintComponent(g);
		if(selected)
		{
			// endX holds the height and endY the width, so drawLine takes endY as x and endX as y.
			// Each corner gets two 10-pixel strokes.
			int endX = getHeight();
			int endY = getWidth();
	
			//Draw an L shape at each corner of the selected component.
			java.awt.Graphics2D g2d = (java.awt.Graphics2D) g;
			java.awt.Stroke oldstroke = g2d.getStroke();
			java.awt.BasicStroke bs = new java.awt.BasicStroke((float) 4.0);
			java.awt.Color oldcolor =  g2d.getColor();
			g2d.setColor(java.awt.Color.blue);
	
			g2d.setStroke(bs);
			g2d.drawLine(0,0,10,0);
			g2d.drawLine(0,0,0,10);
			g2d.drawLine(0,endX,10,endX);
			g2d.drawLine(0,endX,0,endX-10);
			g2d.drawLine(endY,0,endY-10,0);
			g2d.drawLine(endY,0,endY,10);
			g2d.drawLine(endY,endX,endY-10,endX);
			g2d.drawLine(endY,endX,endY,endX-10);
			g2d.setStroke(oldstroke);
			g2d.setColor(oldcolor);
		}		
	}

	/**
	*	Reveals whether or not this component can be resized on the form or not.
	*	<p>SelectablePanel returns true.
	*/
	public boolean isResizeable()
	{
		return true;
	}

	/**
	* Overriden method from superclass. This is to prevent this panel from being made smaller than 5 pixels in either dimension.
	* @param r Defines the bounding shape we want to fit this component with.
	*/
	public void setBounds(java.awt.Rectangle r)
	{
		java.awt.Rectangle oldVal = getBounds();
		// Both the minimum and the event use the caller's Rectangle, which is modified in place.
		if(r.width < 5)
			r.width = 5;
		if(r.height < 5)
			r.height = 5;
		super.setBounds(r);
		this.firePropertyChange("bounds", oldVal, r);
	}

	/**
	* Sets the location and fires a "location" property change.
	* @param location The new point (coordinate) for the upper left hand corner of this component.
	*/
	public void setLocation(java.awt.Point location)
	{
		java.awt.Point oldVal = this.getLocation();
		super.setLocation(location);
		firePropertyChange("location", oldVal, location);
	}

	/**
	* Sets the size, enforcing a minimum of 5 pixels in each dimension, and fires a "size" property change.
	* @param newSize The new dimension for the size of this component.
	*/
	public void setSize(java.awt.Dimension newSize)
	{
		java.awt.Dimension oldVal = getSize();
		// The caller's Dimension is clamped in place to at least 5 pixels.
		if(newSize.height < 5)
			newSize.height = 5;
		if(newSize.width < 5)
			newSize.width = 5;
		super.setSize(newSize);
		// Fired under the "size" name, so listeners see resizes as size
		// changes.
		firePropertyChange("size", oldVal, newSize);
	}

	/**
	* Implemented for IWebEditComponent interface.  Not used in this component.
	*/
	public void prepareSerialize()
	{
	}

	/**
	* Implemented for IWebEditComponent interface.  Not used in this component.
	*/
	public void postSerialize()
	{
	}

	/**
	* Returns a new panel made with the copy constructor, with the bounds and background of this one.
	*/
	public Object copyObject()
	{
		return new SelectablePanel(this);
	}

	/**
	* Implemented for IWebEditComponent interface.  Returns this panel.
	*/
	public java.awt.Component getComponent()
	{
		return this;
	}
}
