package hec.map.inundation;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A titled panel that shows an inundation group (or a selection of one) and saves what was
 * changed in it.
 */
public abstract class InundationGroupPanel extends JPanel
{
	protected boolean _modified;

	public InundationGroupPanel(String title)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** Shows o; objects of another kind are ignored. */
	public abstract void fillPanel(Object o);

	/** Saves the changes made in the panel; false where they can't be taken. */
	public abstract boolean savePanel();
}
