/*
 * Map tool that links a preset source element to the element the user left-clicks. mouseClicked
 * finds the target through the first BasinMapGlyph in the panel's glyph list, submits a
 * BasinLinkRequest to TaskExecutor's pooled submit, and then switches the map back to the
 * selection tool. Both failure paths, a wrong button or a missing source or target, beep if
 * beeping is enabled and return before the switch, so this tool stays active for another click.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.util.TaskExecutor;
import hms.async.BasinLinkRequest;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

/**
 * Utility for connecting two elements.
 *
 * Usage:
 * <ol>
 *  <li>Instantiate AuxillaryConnectionMouseAdapter
 *  <li>Set the source element
 * </ol>
 */
public class AuxillaryConnectionMouseAdapter extends MapMouseAdapter implements MouseListener
{

	protected Cursor cursor;
	/**
	 * Source of the link; it stays null until setElement is called, and while it is null every
	 * left click is handled as a failure.
	 */
	protected BasinElement2 element = null;

	public AuxillaryConnectionMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
		cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	}

	/**
	 * Sets the source element for the connection.
	 */
	public void setElement(BasinElement2 element)
	{
		this.element = element;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (pressedButton1(e))
		{
			BasinElement3 aux = null;
			// Find the element clicked
			List list = _mapPanel.managerGlyphList();
			// Only the first BasinMapGlyph is searched; the loop breaks there even when no element
			// lies under the click, leaving aux null.
			for (int i = 0; i < list.size(); i++)
			{
				MapGlyph glyph = (MapGlyph) list.get(i);

				if (glyph instanceof BasinMapGlyph)
				{
					BasinMapGlyph subbasinGlyph = (BasinMapGlyph) glyph;
					aux = subbasinGlyph.findElement(getWorldPt(e.getPoint()));

					break;
				}
			}
			if (element != null && aux != null)
			{
				// The request identifies the source and the target by name only.
				BasinLinkRequest request = new BasinLinkRequest(element.getName());
				request.setTarget(aux.getName());
				TaskExecutor.submitPooled(request);
			}
			// General Error condition
			else
			{
				if (DataManager.getModel().isBeepEnabled())
				{
					Toolkit.getDefaultToolkit().beep();
				}
				return;
			}
		}
		// Not the first button
		else
		{
			if (DataManager.getModel().isBeepEnabled())
			{
				Toolkit.getDefaultToolkit().beep();
			}
			return;
		}

		// Reached only after a request has been submitted; the panel is switched to the adapter
		// named in SelectionMouseAdapter's button strings and then repainted.
		ButtonGifStrings gif = SelectionMouseAdapter.createButtonStrings();
		_mapPanel.setMouseAdapter(gif.adapter);
		_mapPanel.paintMap();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		super.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		super.mouseReleased(e);
	}

	public static ButtonGifStrings createButtonStrings()
	{
		ButtonGifStrings gif = new ButtonGifStrings();
		gif.up = "";
		gif.down = "";
		gif.over = "";
		gif.on = "";
		gif.borderPainted = true;
		gif.adapter = AuxillaryConnectionMouseAdapter.class.getName();
		gif.toolTipText = "Auxillary To Connection";
		return gif;
	}
	
	@Override
	public Cursor getCursor()
	{
		// Recreates the crosshair if the field has been cleared.
		if (cursor == null)
		{
			cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		}
		return cursor;
	}
}
