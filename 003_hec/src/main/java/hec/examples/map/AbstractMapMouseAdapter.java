package hec.examples.map;

import hec.lang.Logger;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

/**
 * Base mouse adapter for editing map features.
 * This class operates in one of three modes...Ready, Creating, Editing,
 * and passes each mouse event on to the handler of the current mode.
 * In READY mode, control key plus clicking starts creating an object, a double click
 * selects an object for editing and a single click selects an object.
 */
public class AbstractMapMouseAdapter extends MapMouseAdapter implements KeyListener
{
	/**
	 * Mode values. getModeString compares against these literal numbers, so renumbering them needs
	 * a matching change there.
	 */
	public static final int READY = 0;
	public static final int CREATING = 1;
	public static final int EDITING = 2;
	protected int _mode = READY;
	protected SimpleManagerGlyph _sysGlyph;
	protected boolean _debug;

	public AbstractMapMouseAdapter(MapPanel mapPanel, MapCanvas canvas)
	{
		super(mapPanel,canvas);
	}
	@Override
	public void init()
	{
		findSimpleManagerGlyph();
		_debug = Logger.canDebug("maps");
	}
	@Override
	public void abort()
	{
		findSimpleManagerGlyph();
		if(_sysGlyph != null)
		{
			_sysGlyph.clearSelection();
		}
		// Restores the adapter's own cursor, replacing any crosshair a subclass set while creating
		// or editing.
		_mapPanel.viewport().setCursor(this.getCursor());
		_mode=READY;
	}
	/**
	 * Looks the glyph up again on every call, so a manager glyph added to or removed from the
	 * panel since the last call is noticed. Returns false and leaves _sysGlyph null when none is
	 * present.
	 */
	protected boolean findSimpleManagerGlyph()
	{
		_sysGlyph = null;
		_sysGlyph = (SimpleManagerGlyph)(_mapPanel.findGlyphOfClass(SimpleManagerGlyph.class.getName()));
		if(_sysGlyph == null)
		{
			System.out.println("findSimpleManagerGlyph:failed to find SimpleManagerGlyph");
			return false;
		}
		return true;
	}
	/**
	 * Returns null when the panel holds no SimpleManagerGlyph.
	 */
	protected SimpleManager getSimpleManager()
	{
		if(!findSimpleManagerGlyph())
			return null;
		return (SimpleManager)_sysGlyph.getMap();
	}

  @Override
	public void mouseReleased(MouseEvent evt)
	{
		if(_debug)
			System.out.println("mouseReleased:mode="+this.getModeString());
		// A mode outside the three constants matches no case, and the event is ignored.
		switch(_mode)
		{
			case READY:
				readyMouseReleased(evt);
				break;
			case CREATING:
				creatingMouseReleased(evt);
				break;
			case EDITING:
				editingMouseReleased(evt);
				break;
		}
	}
		
	/**
	 * Implemented when the mouse button is pressed down.
	 */
  @Override
	public void mousePressed(MouseEvent evt)
	{
		if(_debug)
			System.out.println("mousePressed:mode="+this.getModeString());
		switch(_mode)
		{
			case READY:
				readyMousePressed(evt);
				break;
			case CREATING:
				creatingMousePressed(evt);
				break;
			case EDITING:
				editingMousePressed(evt);
				break;
		}
	}

	/**
	 * Implemented when the mouse cursor has been moved onto a
	 * MapCanvas component without any buttons being pushed.
	 */
  @Override
	public void mouseMoved( MouseEvent evt )
	{
		switch(_mode)
		{
			case READY:
				readyMouseMoved(evt);
				break;
			case CREATING:
				creatingMouseMoved(evt);
				break;
			case EDITING:
				editingMouseMoved(evt);
				break;
		}
	}

	/**
	 * Implemented when the mouse has been moved onto a
	 * MapComponent with one or more buttons down on the mouse.
	 */
  @Override
	public void mouseDragged(MouseEvent evt)
	{
		switch(_mode)
		{
			case READY:
				readyMouseDragged(evt);
				break;
			case CREATING:
				creatingMouseDragged(evt);
				break;
			case EDITING:
				editingMouseDragged(evt);
				break;
		}
	}
	/**
	 * Implemented when the left mouse button has been pressed and released in a
	 * short period of time.
	 */
  @Override
	public void mouseClicked(MouseEvent evt)
	{
		if(_debug)
			System.out.println("mouseClicked:mode="+this.getModeString());
		switch(_mode)
		{
			case READY:
				readyMouseClicked(evt);
				break;
			case CREATING:
				creatingMouseClicked(evt);
				break;
			case EDITING:
				editingMouseClicked(evt);
				break;
		}
	}
	public void keyPressed(KeyEvent event) { }
	public void keyReleased(KeyEvent event) {}
	public void keyTyped(KeyEvent event) { }
	/**
	 * The default mode handlers do nothing; subclasses override the ones they need.
	 */
	protected void readyMouseReleased(MouseEvent event) { }
	protected void readyMousePressed(MouseEvent event)
	{
		// isPopupTrigger depends on the platform, so the button-3 test also opens the menu on
		// press.
		if(event.isPopupTrigger() || this.pressedButton3(event) )
			showPopupMenu(event);
	}
	protected void readyMouseMoved(MouseEvent event)
	{
		super.mouseMoved(event);
	}
	protected void readyMouseDragged(MouseEvent event) { }
	protected void readyMouseClicked(MouseEvent event)
	{
		// Control is tested before the click count, so a control double click starts creation
		// rather than editing.
		if(event.isControlDown())
			initiateCreateObject(event);
		else if(event.getClickCount()==2)
			selectObjectForEditing(event);
		else
			selectObject(event);
	}
	protected void initiateCreateObject(MouseEvent event)
	{
	}
	protected void selectObjectForEditing(MouseEvent event)
	{
		//don't do anything in this base class
	}
	protected void selectObject(MouseEvent event)
	{
		//don't do anything in this base class
	}

	protected void creatingMouseReleased(MouseEvent event) { }
	protected void creatingMousePressed(MouseEvent event)
	{
		if(event.isPopupTrigger() || this.pressedButton3(event) )
		{
			showPopupMenu(event);
		}
	}
	protected void creatingMouseMoved(MouseEvent event) { }
	protected void creatingMouseDragged(MouseEvent event) { }
	protected void creatingMouseClicked(MouseEvent event) { }
	
	protected void editingMouseReleased(MouseEvent event) { }
	protected void editingMousePressed(MouseEvent event) { }
	protected void editingMouseMoved(MouseEvent event)
	{
		super.mouseMoved(event);
	}
	protected void editingMouseDragged(MouseEvent event) { }
	protected void editingMouseClicked(MouseEvent event)
	{
		// In EDITING, single clicks do nothing; a double click selects again for editing.
		if(event.getClickCount()==2)
			selectObjectForEditing(event);
	}
	void showPopupMenu(MouseEvent event) { }
	public String getModeString()
	{
		// Compares against the literal values of READY, EDITING and CREATING.
		if(_mode == 0)
			return "ready";
		else if(_mode == 2)
			return "editing";
		else if(_mode == 1)
			return "creating";
		else
			return "unknown:"+_mode;
	}
}
