package hec.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A page of properties shown as a tab of a tabbed pane, named after its tab. Its check box
 * turns the page's properties on and off, enabling the page's content; its Show button brings
 * the page's tab to the front of the tabbed pane that holds it.
 */
public class PropertyJTabbedPanel extends JPanel
{
	private JComponent _tab;
	private JCheckBox _enabledCheck;
	private JButton _showButton;

	/**
	 * @param name the title of the page's tab
	 * @param tab the content of the page
	 * @param enabled whether the page's properties start turned on
	 */
	public PropertyJTabbedPanel(String name, JComponent tab, boolean enabled)
	{
		super(new BorderLayout());
		setName(name);
		_tab = tab;
		_enabledCheck = new JCheckBox("Enabled", enabled);
		_showButton = new JButton("Show");
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		header.add(_enabledCheck);
		header.add(_showButton);
		add(header, BorderLayout.NORTH);
		add(_tab, BorderLayout.CENTER);
		_tab.setEnabled(enabled);
		_enabledCheck.addItemListener(new PropertyTabEnableListener(this));
		_showButton.addActionListener(new PropertyTabActionListener(this));
	}

	/**
	 * Add the page as a tab of the tabbed pane, titled with its name.
	 */
	public void addTo(JTabbedPane tabbedPane)
	{
		tabbedPane.addTab(getName(), this);
	}

	public boolean isPropertyEnabled()
	{
		return _enabledCheck.isSelected();
	}

	/**
	 * @return the content of the page
	 */
	static JComponent getTab(PropertyJTabbedPanel panel)
	{
		return panel._tab;
	}

	/**
	 * Select the tab titled tabName in the tabbed pane that holds the panel.
	 * @return false when the panel is in no tabbed pane or no tab has that title
	 */
	static boolean setActiveTab(PropertyJTabbedPanel panel, String tabName)
	{
		Component ancestor = SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel);
		if (ancestor == null)
		{
			return false;
		}
		JTabbedPane tabbedPane = (JTabbedPane)ancestor;
		int index = tabbedPane.indexOfTab(tabName);
		if (index < 0)
		{
			return false;
		}
		tabbedPane.setSelectedIndex(index);
		return true;
	}
}
