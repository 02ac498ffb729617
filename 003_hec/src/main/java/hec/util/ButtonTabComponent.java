/*
 * A tab header made of a label and an "x" button, for use as a `JTabbedPane` tab component.
 * Neither part stores an index. Each looks up its own position in the pane when it runs, so it
 * stays correct after other tabs move or close.
 */
package hec.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tab title with a small button that closes the tab.
 */
public class ButtonTabComponent extends JPanel
{
	private final JTabbedPane _pane;

	public ButtonTabComponent(JTabbedPane pane)
	{
		this(pane, "Close");
	}

	public ButtonTabComponent(JTabbedPane pane, String closeTip)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		_pane = pane;
		// Not opaque, so the tab's own background shows through.
		setOpaque(false);
		add(new JLabel() {
			// The title is read from the pane at each paint, so a later `setTitleAt` shows without
			// changes here. It returns null while the component is not a tab.
			public String getText()
			{
				int i = _pane.indexOfTabComponent(ButtonTabComponent.this);
				return i < 0 ? null : _pane.getTitleAt(i);
			}
		});
		JButton close = new JButton("x");
		close.setToolTipText(closeTip);
		close.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 2));
		close.setContentAreaFilled(false);
		// Not focusable, so clicking the button does not take focus.
		close.setFocusable(false);
		close.addActionListener(new CloseTab());
		add(close);
	}

	/** Removes the tab this component heads. */
	private class CloseTab implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The index is looked up at click time, because closing other tabs shifts the
			// positions. A component no longer in the pane does nothing.
			int i = _pane.indexOfTabComponent(ButtonTabComponent.this);
			if (i >= 0) {
				_pane.remove(i);
			}
		}
	}
}
