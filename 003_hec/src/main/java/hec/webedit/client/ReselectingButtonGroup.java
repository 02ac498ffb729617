package hec.webedit.client;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * A button group in which the selected button can be deselected, leaving the
 * group without a selection. This is done by removing the button, deselecting
 * it and adding it again.
 */
@SuppressWarnings("serial")
class ReselectingButtonGroup extends ButtonGroup
{
    final FormBuilderFrame frame;

    ReselectingButtonGroup(FormBuilderFrame frame)
    {
	super();
	this.frame = frame;
    }

    /**
     * overriden to allow deselecting the selected button.
     */
    public void setSelected(ButtonModel m, boolean b)
    {
	// The selection must be read before the super call, because that call may change it.
	ButtonModel oldSelection = getSelection();
	super.setSelected(m, b);
	// Only turning off the button that is currently selected needs special handling; other calls
	// behave as in ButtonGroup.
	if (b == false && (oldSelection == m))
	{
	    // removing the selected button clears the group's selection
	    Enumeration<?> it = this.getElements();
	    while (it.hasMoreElements())
	    {
		AbstractButton button = (AbstractButton) it.nextElement();
		if (button.getModel().equals(m))
		{
		    // ButtonGroup will not let its selected button be turned off while it is a member, so
		    // the button is removed, cleared and added back.
		    this.remove(button);
		    m.setSelected(false);
		    this.add(button);
		}
	    }
	}
    }
}
