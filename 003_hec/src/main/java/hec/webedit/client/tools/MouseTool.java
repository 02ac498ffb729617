package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditDesktopPane;
import hec.webedit.client.WebEditInternalFrame;
import hec.webedit.client.WebEditInternalFrameContainer;
import hec.webedit.client.WebEditJScrollPane;
import hec.webedit.client.WebEditPropertyEditorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A tool of the form builder, working on the glass panes of the open forms: a press on a form
 * component selects it (shift adds to the selection), a drag moves the selected components, and a
 * press on an empty spot places the component this tool makes. The only selected component is
 * shown in the property sheet.
 */
public abstract class MouseTool
{
	protected WebEditDesktopPane desktopPane;
	protected WebEditPropertyEditorPanel propertyEditorPanel;
	/** The selected form components, by their component. */
	private final Map selected = new LinkedHashMap();
	private final Map listeners = new HashMap();

	public void setDesktopPane(WebEditDesktopPane desktopPane)
	{
		this.desktopPane = desktopPane;
	}

	public void setPropertyEditorPanel(WebEditPropertyEditorPanel panel)
	{
		propertyEditorPanel = panel;
	}

	/**
	 * Makes this tool's component for a press at a point of the panel, or null when the tool
	 * places nothing.
	 */
	protected abstract IWebEditComponent createComponent(WebEditComponentPanel panel, Point p);

	public void addGlassPaneListeners(WebEditInternalFrameContainer container)
	{
		if (listeners.containsKey(container))
			return;
		GlassPaneListener l = new GlassPaneListener(container);
		container.addMouseListener(l);
		container.addMouseMotionListener(l);
		listeners.put(container, l);
		container.setAlwaysVisible(true);
	}

	public void removeGlassPaneListeners(WebEditInternalFrameContainer container)
	{
		GlassPaneListener l = (GlassPaneListener) listeners.remove(container);
		if (l == null)
			return;
		container.removeMouseListener(l);
		container.removeMouseMotionListener(l);
		container.setAlwaysVisible(false);
	}

	/** Lets go of every form and of the selection. */
	public void close()
	{
		clearSelectedComponents();
		Object[] containers = listeners.keySet().toArray();
		for (int i = 0; i < containers.length; i++)
			removeGlassPaneListeners((WebEditInternalFrameContainer) containers[i]);
	}

	public Map getSelectedComponents()
	{
		return new LinkedHashMap(selected);
	}

	public void clearSelectedComponents()
	{
		Iterator it = selected.values().iterator();
		while (it.hasNext())
			((IWebEditComponent) it.next()).setSelected(false);
		selected.clear();
		showProperties();
	}

	public void addSelectedComponent(IWebEditComponent component)
	{
		component.setSelected(true);
		selected.put(component.getComponent(), component);
		showProperties();
	}

	protected void removeSelectedComponent(IWebEditComponent component)
	{
		component.setSelected(false);
		selected.remove(component.getComponent());
		showProperties();
	}

	private void showProperties()
	{
		if (propertyEditorPanel == null)
			return;
		Object shown = selected.size() == 1 ? selected.values().iterator().next() : null;
		// a table is placed in its scroll pane; its bean (and data customizer) is the table's
		if (shown instanceof WebEditJScrollPane)
			shown = ((WebEditJScrollPane) shown).getTable();
		propertyEditorPanel.setObject(shown);
	}

	/**
	 * Takes the selected components of a form off it.
	 * @return the components taken off, by their component
	 */
	public Map deleteAction(WebEditInternalFrame frame)
	{
		WebEditComponentPanel panel = frame.getWebEditComponentPanel();
		Map removed = new LinkedHashMap();
		Iterator it = selected.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry) it.next();
			Component c = (Component) e.getKey();
			if (c.getParent() != null && SwingUtilities.isDescendingFrom(c, panel))
			{
				Container parent = c.getParent();
				parent.remove(c);
				parent.repaint();
				((IWebEditComponent) e.getValue()).setSelected(false);
				removed.put(c, e.getValue());
				it.remove();
			}
		}
		showProperties();
		return removed;
	}

	public void actionBringForward(WebEditInternalFrame frame)
	{
		moveInOrder(frame, -1, false);
	}

	public void actionBringToFront(WebEditInternalFrame frame)
	{
		moveInOrder(frame, -1, true);
	}

	public void actionSendBackward(WebEditInternalFrame frame)
	{
		moveInOrder(frame, 1, false);
	}

	public void actionSendToBack(WebEditInternalFrame frame)
	{
		moveInOrder(frame, 1, true);
	}

	/** Moves each selected component of the form one place (or all the way) up or down the order; index 0 is drawn on top. */
	private void moveInOrder(WebEditInternalFrame frame, int step, boolean allTheWay)
	{
		WebEditComponentPanel panel = frame.getWebEditComponentPanel();
		Iterator it = selected.keySet().iterator();
		while (it.hasNext())
		{
			Component c = (Component) it.next();
			Container parent = c.getParent();
			if (parent == null || !SwingUtilities.isDescendingFrom(c, panel))
				continue;
			int last = parent.getComponentCount() - 1;
			int index = allTheWay ? (step < 0 ? 0 : last) : parent.getComponentZOrder(c) + step;
			parent.setComponentZOrder(c, Math.max(0, Math.min(last, index)));
			parent.repaint();
		}
	}

	/** The topmost form component under a point of the panel, or null. */
	protected IWebEditComponent findComponent(WebEditComponentPanel panel, Point p)
	{
		Component c = SwingUtilities.getDeepestComponentAt(panel, p.x, p.y);
		while (c != null && c != panel)
		{
			if (c instanceof IWebEditComponent)
				return (IWebEditComponent) c;
			c = c.getParent();
		}
		return null;
	}

	/** Selects what is under the press, or places a new component there. */
	protected void pressed(WebEditComponentPanel panel, Point p, boolean add)
	{
		IWebEditComponent hit = findComponent(panel, p);
		if (hit != null)
		{
			if (!add)
				clearSelectedComponents();
			if (add && selected.containsKey(hit.getComponent()))
				removeSelectedComponent(hit);
			else
				addSelectedComponent(hit);
			return;
		}
		clearSelectedComponents();
		IWebEditComponent created = createComponent(panel, p);
		if (created == null)
			return;
		Component c = created.getComponent();
		c.setLocation(p);
		panel.add(c, 0);
		panel.repaint();
		addSelectedComponent(created);
	}

	/** Moves the selected components by a distance. */
	protected void dragged(int dx, int dy)
	{
		Iterator it = selected.keySet().iterator();
		while (it.hasNext())
		{
			Component c = (Component) it.next();
			Point at = c.getLocation();
			c.setLocation(at.x + dx, at.y + dy);
			if (c.getParent() != null)
				c.getParent().repaint();
		}
	}

	/** The mouse on one form's glass pane. */
	class GlassPaneListener extends MouseAdapter
	{
		final WebEditInternalFrameContainer container;
		Point last;

		GlassPaneListener(WebEditInternalFrameContainer container)
		{
			this.container = container;
		}

		private WebEditComponentPanel panel()
		{
			return container.getWebEditInternalFrame().getWebEditComponentPanel();
		}

		public void mousePressed(MouseEvent e)
		{
			WebEditComponentPanel panel = panel();
			if (panel == null)
				return;
			last = e.getPoint();
			pressed(panel, SwingUtilities.convertPoint(container, e.getPoint(), panel), e.isShiftDown());
		}

		public void mouseDragged(MouseEvent e)
		{
			if (last == null)
				return;
			dragged(e.getX() - last.x, e.getY() - last.y);
			last = e.getPoint();
		}

		public void mouseReleased(MouseEvent e)
		{
			last = null;
		}
	}
}
