/*
 * Builds a vertical column of mutually exclusive toggle buttons from a ViewportToolbarProp and
 * tracks which one is selected. Selecting a button changes its icons to the "on" image, restores
 * the previous button's icons and sends the button's adapter name to every G2dToolbarListener. A
 * negative selection sends null. The button list and the ToolbarButtonProp list are parallel, so
 * index i in both refers to the same button. getProperties rebuilds a ViewportToolbarProp from
 * them.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import rma.swing.RmaImage;

public class ViewportToolbar extends JPanel  {
	G2dPanel _parent=null;
	GridBagLayout _gridbag=new GridBagLayout();

  /**
   * One action listener shared by every button; it is added in addToolButton and removed in
   * clearButtons.
   */
  SymAction lSymAction;
	/**
	 * Parallel to _buttonGifVector: each index holds the JToggleButton for the ToolbarButtonProp
	 * at the same index.
	 */
	Vector _buttonVector = new Vector();
	Vector _buttonGifVector = new Vector();
	Vector _viewportVector = new Vector();
	/**
	 * Index of the selected button; -1 means none.
	 */
	int _selectedButton = -1;
	ButtonGroup _group = new ButtonGroup();
	Vector _toolListenerList = new Vector();

	public ViewportToolbar(G2dPanel gpanel) {
		_parent = gpanel;

		setLayout(_gridbag);
		lSymAction = new SymAction(this);

		setBorder(new BevelBorder(BevelBorder.LOWERED));

		setBackground(null);
	}

	public void configureToolbar(ViewportToolbarProp vtp)
	{
		// Old buttons are always removed first, so a null vtp leaves an empty toolbar.
		clearButtons();
		
		if (vtp == null) {
			return;
		}
		
		int buttonCount = vtp.getButtonCount();

		// Rows are numbered from 1. Only the button whose counter equals getButtonCount gets
		// vertical weight, which pushes the column to the top.
		int counter = 1;

		Enumeration enumeration = vtp.buttonElements();

		while (enumeration.hasMoreElements())
		{
			ToolbarButtonProp element = (ToolbarButtonProp) enumeration.nextElement();

			JToggleButton theButton = new JToggleButton();

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = counter;
			gbc.weightx=0.0;
			gbc.weighty=0.0;
			if (counter == buttonCount)
			{
				gbc.weighty=1.0;  // last button takes the remaining vertical space
			}
			gbc.anchor = GridBagConstraints.NORTH;
			addToolButton(theButton, element, gbc );
			counter++;
		}
	}

	public void  addViewport(Viewport viewport)
	{
		_viewportVector.addElement(viewport);
	}

	/**
	 * The default constraints place the button in column 0, below the previously added one, with
	 * no stretching.
	 */
	public void addToolButton(JToggleButton button, ToolbarButtonProp bp)
	{
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx=0;
		// RELATIVE places the button below the last one added.
		gbc2.gridy=GridBagConstraints.RELATIVE;
		gbc2.weightx=0.0;
		gbc2.weighty=0.0;
		gbc2.anchor=GridBagConstraints.NORTH;
		gbc2.fill=GridBagConstraints.NONE;

    addToolButton(button, bp, gbc2);
	}

	public void addToolButton(JToggleButton button, ToolbarButtonProp bp, GridBagConstraints gbc2)
	{
		// Each icon is loaded in its own try block, so a bad name for one state still leaves the
		// other icons set.
		button.setRolloverEnabled(true);
		try
		{
			button.setRolloverIcon(RmaImage.getImageIcon(bp.over));
		}
		catch (Exception u)
		{
			System.out.println("ViewportToolbar.addToolButton: bad URL " + bp.over + " " + u);
		}

		try
		{
			button.setPressedIcon(RmaImage.getImageIcon(bp.down));
		}
		catch (Exception u)
		{
			System.out.println("ViewportToolbar.addToolButton: bad URL " + bp.down + " " + u);
		}

		try
		{
			button.setIcon(RmaImage.getImageIcon(bp.up));
		}
		catch (Exception u)
		{
			System.out.println("ViewportToolbar.addToolButton: bad URL " + bp.up + " " + u);
		}

		try {
			button.setMargin(new Insets(0, 0, 0, 0));
			if (bp.toolTipText != null)
				button.setToolTipText(bp.toolTipText);
			}
		catch (Exception e) {
			throw e;
		}

		button.setEnabled(true);

		_gridbag.setConstraints(button,gbc2);
		add(button);

		// The button and its prop are appended together, which keeps the two vectors' indices
		// aligned.
		_group.add(button);
		_buttonVector.addElement(button);
		button.addActionListener(lSymAction);
		_buttonGifVector.addElement(bp);
	}

	public int getSelectedButton()
	{
		return _selectedButton;
	}

	public Vector getButtonVector()
	{
		return _buttonVector;
	}

	/**
	 * Resetting to -1 stops selectButton from returning early when the index is unchanged. It also
	 * skips the step that restores the previous button's icons.
	 */
	public void forceSelectButton(int buttonNumber)
	{
		_selectedButton = -1;
		selectButton(buttonNumber);
	}

	/**
	 * Returns early if the index is already selected. For example, with 3 buttons, after
	 * selectButton(2) a call to selectButton(5) resets button 2's icons, stores 5 and returns
	 * without notifying listeners, while selectButton(-1) notifies listeners with null.
	 */
	public void selectButton(int buttonNumber)
	{

		if (_selectedButton == buttonNumber)
		{
			return;
		}

		if (_selectedButton >= 0)
		{
			JToggleButton guy = (JToggleButton) _buttonVector.elementAt(_selectedButton);
			guy.setSelected(false);

			ToolbarButtonProp btnProp = (ToolbarButtonProp) _buttonGifVector.elementAt(_selectedButton);
			ImageIcon tempIcon = RmaImage.getImageIcon(btnProp.over);
			guy.setRolloverIcon(tempIcon);
			tempIcon = RmaImage.getImageIcon(btnProp.up);
			guy.setIcon(tempIcon);
		}

		_selectedButton = buttonNumber;
		if (_selectedButton >= _buttonVector.size())
		{
			return;
		}

		if (_selectedButton < 0)
		{
			notifyToolListeners(null);
			return;
		}

	  JToggleButton btn = (JToggleButton) _buttonVector.elementAt(_selectedButton);
		btn.setSelected(true);

		ToolbarButtonProp btnProp = (ToolbarButtonProp) _buttonGifVector.elementAt(_selectedButton);
		ImageIcon tempIcon = RmaImage.getImageIcon(btnProp.on);
		// The "on" image is used for both the normal and rollover icons, so hovering does not
		// change a selected button's look.
		btn.setRolloverIcon(tempIcon);
		btn.setIcon(tempIcon);
		notifyToolListeners(btnProp.adapter);
	}

	public ViewportToolbarProp getProperties()
	{
		ViewportToolbarProp vtp = new ViewportToolbarProp();

		if (_buttonGifVector == null)
		{
			return vtp;
		}

		for (int i = 0; i < _buttonGifVector.size(); i++)
		{
			vtp.addButtonProp((ToolbarButtonProp) _buttonGifVector.elementAt(i));
		}

		// The current selection is saved as the default button index.
		vtp.defaultButton = _selectedButton;

		return vtp;
	}

	void onButtonAction(ActionEvent src)
	{
		Object guy = src.getSource();
		// Compares by identity against every button and selects the matching index.
		for (int i = 0; i < _buttonVector.size(); i++)
		{
			if (guy == _buttonVector.elementAt(i))
			{
				selectButton(i);
			}
		}
	}

	/**
	 * Removes all child components, takes each button out of the group, removes the shared
	 * listener, and resets the selection without notifying listeners.
	 */
	void clearButtons()
	{
		removeAll();
		for (int i = 0; i < _buttonVector.size(); i++)
		{
			JToggleButton btn = (JToggleButton) _buttonVector.elementAt(i);
			_group.remove(btn);
			btn.removeActionListener(lSymAction);
		}
		_buttonVector.removeAllElements();
		_buttonGifVector.removeAllElements();
		_selectedButton = -1;
	}

	/**
	 * Null and duplicate listeners are ignored.
	 */
	public synchronized void addToolbarListener(G2dToolbarListener listener)
	{
		if (listener != null &&  ! _toolListenerList.contains(listener))
		{
			_toolListenerList.add(listener);
		}
	}

	public synchronized void removeToolbarLisntener(G2dToolbarListener listener)
	{
		_toolListenerList.remove(listener);
	}

	/**
	 * Calls setMouseAdapter on each listener in the order it was added.
	 */
	protected void notifyToolListeners(String adapterName)
	{
		for (int i = 0; i < _toolListenerList.size(); i++)
		{
			((G2dToolbarListener) _toolListenerList.elementAt(i)).setMouseAdapter(adapterName);
		}
	}

}
