/*
 * Fixed-size blank component for a web-edit layout. Every size query returns the spacer size,
 * which starts at 60 by 40, and isResizeable reports false. Selecting it swaps in a 2-pixel blue
 * line border, and deselecting restores whatever border it had before. Its serialization hooks do
 * nothing.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class SpacerPanel extends JPanel implements IWebEditComponent {
	/** True while this component is selected. */
	private transient boolean selected = false;

	private transient Border savedBorder;
	private transient Border selectedBorder;

	private Dimension spacerSize;

	{
		spacerSize = new Dimension(60, 40);
	}

	public SpacerPanel() {
		super (new BorderLayout());
	}

	public SpacerPanel(SpacerPanel original) {
		this();
		// getSpacerSize returns a clone, so the copy does not share its Dimension with the
		// original.
		setSpacerSize(original.getSpacerSize());
	}

	public Dimension getPreferredSize() {return getSpacerSize();}

	public Dimension getMinimumSize() {return getSpacerSize();}

	public Dimension getMaximumSize() {return getSpacerSize();}

	public Dimension getSize() {return getSpacerSize();}
	/**
	 * Returns true if this component is currently selected.
	 */
	public boolean isSelected() {
	  return this.selected;
	}

	/**
	 * Sets this component's selected status.
	 * @param selected boolean
	 */
	public void setSelected(boolean selected) {
	  // Repeating the current state returns early, so savedBorder is not overwritten with the
	  // selection border.
	  if (this.selected == selected) {
		return;
	  }
	  if (selected) {
		savedBorder = getBorder();
		if (selectedBorder == null) {
		  selectedBorder  = new LineBorder(Color.blue, 2);
		}
		setBorder(selectedBorder);
	  }
	  else {
		  setBorder(savedBorder);
	  }
	  this.selected = selected;
	}

	public void prepareSerialize() {}

	public void postSerialize() {}

	public boolean isResizeable()
	{
		return false;
	}

	public Dimension getSpacerSize() {
		return (Dimension)spacerSize.clone();
	}

	public void setSpacerSize(Dimension spacerSize) {
		this.spacerSize = spacerSize;
	}

	public Object copyObject() {
		return new SpacerPanel(this);
	}

	public Component getComponent() {
		return this;
	}

}
