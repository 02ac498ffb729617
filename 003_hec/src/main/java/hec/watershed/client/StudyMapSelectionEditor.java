/*
 * Keeps a selector list in step with a study map glyph and with a common data list.
 * setSelectionList records the class name of its first item as the object type and registers this
 * editor on that type's DefaultDataList. List changes of type 1 or 2 then reload the items while
 * keeping the current selection. Selection also flows both ways: fillForm highlights the chosen
 * object on the glyph, and glyph selections of the same class update the selector while the dialog
 * is visible. setCommonDataListContainer has to come before setSelectionList or hiding the dialog,
 * because both of those read the container.
 */
package hec.watershed.client;

import hec.appInterface.AppDaddy;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.event.GlyphSelectionEvent;
import hec.event.GlyphSelectionListener;
import hec.gui.SelectorPanelEditor;
import hec.lang.NamedType;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DefaultDataList;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;

/**
 * Map selection editor with an extra function for dataList changes.
 */
public class StudyMapSelectionEditor 
	extends SelectorPanelEditor
	implements GlyphSelectionListener, DataListListener
{
	private WatershedConfigMode _configMode;
	protected String _objectType;
	private CommonDataListContainer _commonDataListContainer;
	private StudySystemMapGlyph _glyph;
	
	
	public StudyMapSelectionEditor(Dialog owner, boolean modal)
	{
		super(owner, modal);
		initListeners();
	}


	public StudyMapSelectionEditor(Frame owner, boolean modal)
	{
		super(owner, modal);
		initListeners();
	}

	 private void initListeners(){

		 // Without an application frame, no window listener or glyph listener is attached.
		 if (AppDaddy.getFrame() == null) return;
		 this.addWindowListener(new MapSelectionWindowListener(this));

		// _glyph is still null during construction, so this only registers a glyph when a
		// subclass's getStudyGlyph returns one.
		StudySystemMapGlyph sysGlyph = getStudyGlyph();
		if(sysGlyph!=null)
		{
			sysGlyph.addGlyphSelectionListener(this);
		}
	}

	 protected StudySystemMapGlyph getStudyGlyph()
	 {
		 return _glyph;
	 }
	
	public void setStudyGlyph(StudySystemMapGlyph glyph)
	{
		// The editor registers only when the glyph actually changes, so setting the same glyph
		// twice does not add this listener twice.
		if (glyph != null && glyph != _glyph && AppDaddy.getFrame() != null)
		{
			glyph.addGlyphSelectionListener(this);
		}
		_glyph=glyph;
	}

	public void fillForm(NamedType name)
	{
		super.fillForm(name);
		selectObject();
	}

	public void setVisible(boolean b)
	{
		if(b==false)
		{
			// Hiding the dialog detaches the editor from the data list, so no reloads happen while
			// it is hidden. It reattaches on the next setSelectionList.
			CommonDataList dlist = _commonDataListContainer.getCommonDataList(_objectType);
			if(dlist instanceof DefaultDataList)
			{
				DefaultDataList ddlist=(DefaultDataList) dlist;
				ddlist.removeDataListListener(this);
			}
		}
		super.setVisible(b);
	}

	protected void selectObject()
	{	
		StudySystemMapGlyph glyph = getStudyGlyph();
		if ( glyph == null ) return;
		Object obj = selectorPanel.getSelectedItem();
		// The glyph's selection is cleared first, so at most the selector's item stays
		// highlighted. A null or non-NamedType item leaves nothing selected.
		glyph.clearSelection();
		if(obj instanceof NamedType)
			glyph.selectObject((NamedType)obj);
	}

	public void glyphSelectionChanged (GlyphSelectionEvent e)
	{
		NamedType obj = e.getSelectedObject();
		if (obj == null) return;
		// The exact runtime class name must match, so objects of a subclass of the listed type are
		// ignored.
		if (!obj.getClass().getName().equals(_objectType) || !this.isVisible()) return;
		selectorPanel.setSelectedItem(e.getSelectedObject());

	}

	public void setSelectionList(Collection aCollection)
	{
		// A null or empty collection keeps the previous object type and listener. Removing before
		// adding keeps repeated calls from registering twice.
		if (aCollection != null && aCollection.size() > 0)
		{
			Object obj = aCollection.iterator().next();
			if (obj != null)
			{
				_objectType = obj.getClass().getName();
			}
			CommonDataList dlist = _commonDataListContainer.getCommonDataList(_objectType);
			if(dlist instanceof DefaultDataList)
			{
				DefaultDataList ddlist=(DefaultDataList) dlist;
				ddlist.removeDataListListener(this);
				ddlist.addDataListListener(this);
			}
		}
		super.setSelectionList(aCollection);
	}

	public void setSelectionList(Object[] objArray)
	{
		if (objArray != null && objArray.length > 0)
		{
			Object obj = objArray[0];
			if (obj != null)
			{
				_objectType = obj.getClass().getName();
			}

			CommonDataList dlist = _commonDataListContainer.getCommonDataList(_objectType);
			if(dlist instanceof DefaultDataList)
			{
				DefaultDataList ddlist=(DefaultDataList) dlist;
				ddlist.removeDataListListener(this);
				ddlist.addDataListListener(this);
			}

		}
		super.setSelectionList(objArray);

	}


	public void dataListChanged(DataListEvent e)
	{
		// Only event types 1 and 2 reload the list. All other types are ignored.
		if(e.getType()==1||e.getType()==2)
			updateSelectionList();
	}

	protected void updateSelectionList()
	{
		CommonDataList dlist = _commonDataListContainer.getCommonDataList(_objectType);
		if(dlist!=null)
		{
			Object saveSelectedItem=selectorPanel.getSelectedItem();
			Object [] selectionList=dlist.getObjectArray();
			// This calls setSelectionList again, which re-registers the listener using the same
			// remove-then-add step, before the saved item is selected again.
			setSelectionList(selectionList);
			selectorPanel.setSelectedItem(saveSelectedItem);
		}
	}


	public void setCommonDataListContainer(CommonDataListContainer container)
	{
		System.out.println("setCommonDataListContainer:commondatalistcontainer="+container);
		_commonDataListContainer = container;
	}

}
