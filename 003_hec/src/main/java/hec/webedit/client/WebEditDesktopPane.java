/*
 * Hosts form windows in an MDI desktop and keeps a map from each form node to its internal frame,
 * so that saving, closing, selecting and loading data can find a frame by its node. The active
 * mouse tool is shared state. Selecting a tool closes the previous one and attaches the new one to
 * every frame's glass pane, and addImpl and remove keep those listeners and the map in step as
 * frames come and go. The edit actions (cut, copy, paste, delete, z-order) work on the selected
 * frame through the mouse tool. They return quietly when there is no tool or no selected frame. A
 * time window change is passed to each form frame in turn.
 */
package hec.webedit.client;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import hec.webedit.client.tools.GridCellTool;
import hec.webedit.client.tools.GridTool;
import hec.webedit.client.tools.ImageTool;
import hec.webedit.client.tools.LabelTool;
import hec.webedit.client.tools.MouseTool;
import hec.webedit.client.tools.PanelTool;
import hec.webedit.client.tools.PlotTool;
import hec.webedit.client.tools.TableTool;

import rma.swing.MDIDesktopPane;

/**
 * This is the desktop pane of for the web editting system.
 */

public class WebEditDesktopPane extends MDIDesktopPane
                                implements TimeWindowListener
{
	/**
	 * Node to WebEditInternalFrame. It is filled in addImpl and emptied in remove and removeAll,
	 * and a lookup here decides whether a form counts as open.
	 */
	private Map m_frameMap = new HashMap();
	private IWebEditNodeActions m_parentFrame;
    /**
     * Null when no tool is active; every tool-based edit action then returns without doing
     * anything.
     */
    private MouseTool m_mouseTool;
	private WebEditPropertyEditorPanel m_propertyEditorPanel;

	public WebEditDesktopPane(IWebEditNodeActions parentFrame)
    {
		m_parentFrame = parentFrame;
    }

	public void updateLayout()
	{
		m_parentFrame.updateLayout();
	}
	//
	// setup current mouse tool
	//
	public void setPropertyEditorPanel(WebEditPropertyEditorPanel propertyPanel)
	{
		m_propertyEditorPanel = propertyPanel;
	}

	/**
	 * The old tool is closed in both branches. Choosing a tool that is an instance of the current
	 * tool's class toggles it off: with the panel tool active, choosing panel again leaves no
	 * tool, while choosing label switches to the label tool. A new tool is wired to this pane and
	 * the property panel and added to each open form's glass pane; frames opened later get it in
	 * addImpl.
	 */
	private void selectMouseTool(MouseTool tool)
	{
		if (m_mouseTool != null)
		{
			m_mouseTool.close();
		}
		if (m_mouseTool != null && m_mouseTool.getClass().isInstance(tool))
		{
			m_mouseTool = null;
		}
		else
		{
			m_mouseTool = tool;
			m_mouseTool.setDesktopPane(this);
			m_mouseTool.setPropertyEditorPanel(m_propertyEditorPanel);
			javax.swing.JInternalFrame[] frames = getAllFrames();
			for (int i = 0; i < frames.length; i++)
			{
				if (frames[i] instanceof WebEditInternalFrame)
				{
					// The cast relies on form frames using a WebEditInternalFrameContainer as
					// their glass pane, as addImpl and remove also do.
					m_mouseTool.addGlassPaneListeners((WebEditInternalFrameContainer)frames[i].getGlassPane());
				}
			}
		}
	}

	//
	// used for setting up which mouse tool is active
	//
	public void labelToolSelected()
	{
		MouseTool tool = new LabelTool();
		selectMouseTool(tool);
	}
	public void panelToolSelected()
	{
		MouseTool tool = new PanelTool();
		selectMouseTool(tool);
	}
	public void imageToolSelected()
	{
		// The image tool gets the parent's starting directory when it is chosen, not when it is
		// used.
		File rootDir = m_parentFrame.getStartingDirectory();
		MouseTool tool = new ImageTool(rootDir);
		selectMouseTool(tool);
	}
	public void plotToolSelected()
	{
		MouseTool tool = new PlotTool();
		selectMouseTool(tool);
	}
	public void tableToolSelected()
	{
		MouseTool tool = new TableTool();
		selectMouseTool(tool);
	}
    public void timeWindowChanged(TimeWindowChangedEvent evt)
	{
		setTimeWindow(evt.getStartDate(), evt.getEndDate());
	}
	public java.awt.Dimension getPreferredSize()
	{
		// An empty desktop still asks for 600x400, so the pane keeps a usable size before any form
		// opens.
		if (this.getAllFrames().length < 1)
		  return new java.awt.Dimension(600,400);
		else
		  return super.getPreferredSize();
	}
    //
    // perform cleanup actions that require knowledge of WebExport Objects
    //
	public void remove(int position)
	{
		// The component is looked up by index before super.remove, because afterwards that index
		// names a different child. Detaching the tool's listeners and the map entry makes
		// closeForm, saveForm and isFormVisible treat the node as closed.
		Component comp = this.getComponent(position);
		if (comp instanceof WebEditInternalFrame)
		{
			WebEditInternalFrame frame = (WebEditInternalFrame)comp;
			WebEditInternalFrameContainer container = (WebEditInternalFrameContainer)frame.getGlassPane();
			if (m_mouseTool != null)
			{
				m_mouseTool.removeGlassPaneListeners(container);
			}
			WebEditNode nd = frame.getFormNode();
			m_frameMap.remove(nd);
		}
		super.remove(position);
		this.repaint();
	}
	public void removeAll()
	{
		// Clearing the map keeps any node from mapping to a frame that is no longer on the
		// desktop.
		super.removeAll();
		m_frameMap.clear();
	}
	//
    // add listeners to new glass panes
    //
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// Any earlier frame for the same node is replaced in the map; addForm checks the map
		// first, so it does not add a second frame for a node.
		if (comp instanceof WebEditInternalFrame)
		{
			WebEditInternalFrame frame = (WebEditInternalFrame)comp;
			WebEditInternalFrameContainer container = (WebEditInternalFrameContainer)frame.getGlassPane();
			if (m_mouseTool != null)
			{
				m_mouseTool.addGlassPaneListeners(container);
			}
			WebEditNode nd = frame.getFormNode();
			m_frameMap.put(nd, frame);
		}
		super.addImpl(comp, constraints, index);
	}

	/**
	 * close the selected form, if any.
	 */
	public void removeSelectedWindow()
	{
		javax.swing.JInternalFrame frame = getSelectedFrame();
		if (frame == null)
			return;
		remove(frame);
	}

	/**
	 * close the indicated form.
	 */
	public void closeForm(WebEditNode nd)
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)m_frameMap.get(nd);
		if (frame == null)
			return;
		remove(frame);
	}

	/**
	 * Transient, so it is left out of serialization. It is created on the first cut or copy and
	 * cleared, not replaced, on later ones.
	 */
	private transient List clipboard;
	public void cutSelectedComponent()
	{
		if (m_mouseTool == null)
			return;

		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		// deleteAction removes the selection from the frame and returns it, so a cut puts the
		// removed components themselves on the clipboard, not copies.
		Map selectedComponents = m_mouseTool.deleteAction(frame);
		if (clipboard == null)
		{
			clipboard = new ArrayList();
		}
		else
		{
			clipboard.clear();
		}
		clipboard.addAll(selectedComponents.values());

	}

	public void copySelectedComponent()
	{
		if (m_mouseTool == null)
			return;

		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		// The selection comes from the tool, not from the frame. Components whose copyObject
		// returns null are skipped, so the clipboard can hold fewer items than were selected.
		Map selectedComponents = m_mouseTool.getSelectedComponents();
		if (clipboard == null)
		{
			clipboard = new ArrayList();
		}
		else
		{
			clipboard.clear();
		}
		Iterator it = selectedComponents.values().iterator();
		while(it.hasNext())
		{
			IWebEditComponent component = (IWebEditComponent)it.next();
			//
			// need to make a copy of the component and add it to the
			// clipboard list
			//
			component = (IWebEditComponent)component.copyObject();
			if (component == null)
			{
				continue;
			}
			clipboard.add(component);
		}
	}
	
	public void pasteSelectedComponent()
	{
		if (m_mouseTool == null)
			return;

		if (clipboard == null || clipboard.size() < 1)
		{
			return;
		}
		
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		List newList = new ArrayList();
		WebEditComponentPanel panel = frame.getWebEditComponentPanel();
		for (int n=0; n < clipboard.size(); n++)
		{
			IWebEditComponent component = (IWebEditComponent)clipboard.get(n);
			//
			// create a copy of the component and add it to the form
			//
			component = (IWebEditComponent)component.copyObject();
			if (component == null)
			{
				continue;
			}
			//
			// add the component to the selected frames component panel
			//
			Component comp = component.getComponent();
			// Index 0 makes the pasted component the panel's topmost child in Swing's painting
			// order.
			panel.add(comp, 0);
			newList.add(component);
		}
		// The selection is replaced by just the pasted components, so the next move or delete acts
		// on them.
		m_mouseTool.clearSelectedComponents();
		for (int n = 0; n < newList.size(); n++)
		{
			IWebEditComponent comp = (IWebEditComponent)newList.get(n);
			m_mouseTool.addSelectedComponent(comp);
		}
		this.repaint();
	}
    //
    // delete current component
    //
	public void deleteSelectedComponent()
	{
		if (m_mouseTool == null)
			return;
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		// The returned map is ignored here, so a delete leaves the clipboard as it was.
		m_mouseTool.deleteAction(frame);
	}
	public void actionBringForward()
	{
		if (m_mouseTool == null)
			return;
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		m_mouseTool.actionBringForward(frame);
	}
	public void actionBringToFront()
	{
		if (m_mouseTool == null)
			return;
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		m_mouseTool.actionBringToFront(frame);
	}
	public void actionSendBackward()
	{
		if (m_mouseTool == null)
			return;
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		m_mouseTool.actionSendBackward(frame);
	}
	public void actionSendToBack()
	{
		if (m_mouseTool == null)
			return;
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		m_mouseTool.actionSendToBack(frame);
	}

	/**
	 * Row insert and delete need no mouse tool and go straight to the selected frame.
	 */
	public void insertRowIntoCurrent()
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		frame.insertRowIntoCurrent();
	}
	public void deleteRowFromCurrent()
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		frame.deleteRowFromCurrent();
	}

	public void saveCurrent()
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)this.getSelectedFrame();
		if (frame == null) 
		{
			return;
		}
		frame.saveForm();
	}
	
	/**
	 * save the indicated form
	 */
	public void saveForm(WebEditNode nd)
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)m_frameMap.get(nd);
		if (frame == null)
			return;
		frame.saveForm();
	}

	/**
	 * save all forms
	 */
	public void saveAll()
	{
		javax.swing.JInternalFrame[] frames = getAllFrames();
		for (int n=0; n < frames.length; n++)
		{
			// Frames of other types are skipped when saving.
			if (frames[n] instanceof WebEditInternalFrame)
			   ((WebEditInternalFrame)frames[n]).saveForm();
		}
	}

	/**
	 * add new form to the WebEditDesktopPane
	 */
	public void addForm(WebEditNode nd, WebEditComponentPanel panel)
	{
		//
		// if form already here, bring it to front
		//
		WebEditInternalFrame frame = (WebEditInternalFrame)m_frameMap.get(nd);
		if (frame != null)
		{
			// An open form is brought to the front and selected instead of being opened twice.
			setSelectedNode(nd);
			return;
		}
		String title = nd.getTitle();
        frame = new WebEditInternalFrame(nd, title, panel);
		// The listener is handed this pane and reaches its map and parent through getFrameMap and
		// getParentFrame.
		frame.addInternalFrameListener(new WebEditDesktopPaneFrameListener(this));
		// Packing before add gives the frame its preferred size when it is placed.
		frame.pack();
		add(frame);
		if (m_mouseTool != null)
		{
			// Clearing the selection keeps the tool from holding components of another form.
			m_mouseTool.clearSelectedComponents();
		}
		frame.setVisible(true);
	}

	/**
	 * Test if form is visible.
	 */
	public boolean isFormVisible(WebEditNode nd)
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)m_frameMap.get(nd);
		// Visible here only means the node has a frame in the map; the frame's own visibility is
		// not checked.
		return frame != null;
	}

	/**
	 * set the form visible
	 */
	public void setSelectedNode(WebEditNode nd)
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)m_frameMap.get(nd);
		if (frame == null)
			return;

		frame.moveToFront();
		try
		{
		   // If the selection is vetoed, the frame stays in front but is not selected.
		   frame.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e) {}
	}

	/**
	 * Set the time window for the export. This will in turn load the 
	 * parameter values that have tables within them.
	 */
	public void setTimeWindow(java.util.Date start, java.util.Date end)
	{
		javax.swing.JInternalFrame[] frames = getAllFrames();

		try
		{
			// A wait cursor is set on the enclosing window while each form reloads; the finally
			// block restores the default cursor even if a frame throws.
			java.awt.Container cnt = SwingUtilities.getWindowAncestor(this);
			cnt.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			for (int n=0; n < frames.length; n++)
			{
				if (frames[n] instanceof WebEditInternalFrame)
				   ((WebEditInternalFrame)frames[n]).setTimeWindow(start, end);
			}
		}
		finally
		{
			java.awt.Container cnt = SwingUtilities.getWindowAncestor(this);
			cnt.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


	/**
	 * tell the time series frame to load data for the given node
	 */
	public void loadTimeSeriesData(WebEditNode nd)
	{
		WebEditInternalFrame frame = (WebEditInternalFrame)m_frameMap.get(nd);
		if (frame == null)
			return;
		frame.loadTimeSeriesData();
	}

	/**
	 * setup action for grid component
	 */  
    public void gridToolSelected()
	{
		MouseTool tool = new GridTool();
		selectMouseTool(tool);
	}
	

	/**
	 * setup action for grid cell component
	 */  
    public void gridCellToolSelected()
	{
		MouseTool tool = new GridCellTool();
		selectMouseTool(tool);
	}

	/** The node-to-frame map, for the pane's frame listener. */
	static Map getFrameMap(WebEditDesktopPane o)
	{
		// A package-level static accessor, so the frame listener can reach private state without a
		// public getter.
		return o.m_frameMap;
	}

	/** The frame that owns the pane, for the pane's frame listener. */
	static IWebEditNodeActions getParentFrame(WebEditDesktopPane o)
	{
		return o.m_parentFrame;
	}
}
