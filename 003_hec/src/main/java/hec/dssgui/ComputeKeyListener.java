package hec.dssgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Listens to the typing in a card's text entries: each key re-checks the entries, and Enter
 * computes once they allow it. It registers itself on the card's entries when made.
 */
public class ComputeKeyListener extends KeyAdapter
{
	final MathCardPanel panel;

	public ComputeKeyListener(MathCardPanel panel)
	{
		this.panel = panel;
		register(panel);
	}

	private void register(Container container)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof JTextComponent)
				components[i].addKeyListener(this);
			else if (components[i] instanceof Container)
				register((Container) components[i]);
		}
	}

	public void keyReleased(KeyEvent e)
	{
		panel.updateComputeStatus();
		if (e.getKeyCode() == KeyEvent.VK_ENTER && panel.isComputable())
			panel.getMathFrame().computeAction();
	}
}
