/*
 * Adapts the CWMS list selection dialog to hand chosen identifiers back to a parent. It hides the
 * add button and relabels the replace button. When a replacePathnames action arrives through
 * update, it passes the selection's pathname set to the parent and hides itself.
 */
package hec.cwmsVue;

import hec.dssgui.DataReferenceSet;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;

import rma.util.RMAUtil;

public class CwmsVueBrowser extends CwmsListSelection
{
	CwmsVueBrowserInterface _parent;
	
	public CwmsVueBrowser(CwmsVueBrowserInterface parent,
			String title, boolean allowReplacePathnames) 
	{
		// The short form uses file filter 1, pathname type filter 0 and no required console.
		this(parent, title, 1, 0, false, allowReplacePathnames);
	}
	
	public CwmsVueBrowser(CwmsVueBrowserInterface parent,
			String title, int filefilter, int pathnameTypeFilter, boolean requireConsole,
			boolean allowReplacePathnames)
	{
		super(title, filefilter, requireConsole, allowReplacePathnames);
		_parent = parent;
		setPathSelectionMode(pathnameTypeFilter);
		// Buttons are found by their visible text, so the null checks keep construction working if
		// a label is absent.
		JButton rBtn = (JButton)RMAUtil.findButtonFromText(JButton.class, "Add Pathnames", this.getContentPane());
		if(rBtn != null)
		{
			rBtn.setVisible(false);
		}
		rBtn = (JButton)RMAUtil.findButtonFromText(JButton.class, "Replace Pathnames", this.getContentPane());
		if(rBtn != null)
		{
			rBtn.setText("Set Selected Identifiers");
		}
	}
	
	@Override
	public void update(Observable obj, Object arg)
	{
		super.update(obj, arg);
		if(arg instanceof ActionEvent)
		{
			ActionEvent ae = (ActionEvent)arg;
			if("replacePathnames".compareTo(ae.getActionCommand()) == 0)
			{
				DataReferenceSet refSet = getSelectionList();
				// The instanceof test also rejects a null parent.
				if(_parent instanceof CwmsVueBrowserInterface)
				{
					Vector pathnames = refSet.getPathnameSet();
					_parent.replacePathnames(pathnames);
					setVisible(false);
				}
			}
		}
	}
}
