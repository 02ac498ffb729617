/*
 * Shows and edits one integer, a DSS debug level stored under the key "DssDebug" in the "Debug"
 * node of the browser preferences. fillPanel loads the stored value into the field, falling back
 * to 3 when the key is absent. savePanel writes a valid entry back and passes it to Heclib.zset
 * under "MLEVEL". The static setDssDebug pushes the stored value to Heclib without building a
 * panel.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import hec.heclib.util.Heclib;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.util.RMAConst;

public class DebugPanel extends PropertiesPage
{
	private RmaJIntegerField _dssDebugFld;
	private String _tabName;
	
	public DebugPanel(CommandManager cmdManager)
	{
		// GridBagLayout is needed because buildControls adds both components with
		// GridBagConstraints.
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		// The tab name is resolved here, so getTabName returns null until buildControls has run.
		_tabName = BrowserI18n.getI18n("DebugPanel.Title").getText();
		JLabel label = BrowserI18n.getI18n("DebugPanel.Label.Dss").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		
		_dssDebugFld = new RmaJIntegerField();
		label.setLabelFor(_dssDebugFld);
		gbc.gridx = 1;
		gbc.gridy = 0;
		// The label column keeps weight 0 while the field gets weight 1 with horizontal fill, so
		// all spare width goes to the field.
		gbc.weightx = 1.0;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dssDebugFld, gbc);
		
	}
		
	private void addListeners()
	{
		System.out.println("addListeners TODO implement me");
		
	}


	public void fillPanel(Project project)
	{
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences dbugNode = prefs.getNode("Debug");
		int dssDbug = dbugNode.getInt("DssDebug", 3);
		_dssDebugFld.setValue(dssDbug);
	}

	public boolean savePanel(Project project)
	{
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences dbugNode = prefs.getNode("Debug");
		// getValueUndefined yields a marker for an empty or unparsable field; isValidValue filters
		// that out, so such input leaves both the preference and Heclib unchanged.
		int dssDbug = _dssDebugFld.getValueUndefined();
		if (RMAConst.isValidValue(dssDbug))
		{
			dbugNode.putInt("DssDebug", dssDbug);
			Heclib.zset("MLEVEL", "", dssDbug);
		}
		// Reports success even when the value was invalid and nothing was stored.
		return true;
	}
	
	public static void setDssDebug()
	{

		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences dbugNode = prefs.getNode("Debug");
		// Uses the same key and default as fillPanel, so Heclib gets the value the panel would
		// show.
		int dssDbug = dbugNode.getInt("DssDebug", 3);
		Heclib.zset("MLEVEL", "", dssDbug);
	}

	public String getTabName()
	{
		return _tabName;
	}
	


}
