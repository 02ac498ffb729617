package hec.watershed.client;

import hec.io.FileLock;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Base mouse adapter for editing the objects of a study on the map. It works in one of three
 * modes (0 ready, 1 creating, 2 editing) and passes each mouse event on to the handler of the
 * current mode. When ready, a control click starts creating an object, a double click selects
 * one for editing and a single click selects one.
 */
public class StudyMouseAdapter extends MapMouseAdapter implements KeyListener
{
	public static final int READY = 0;
	public static final int CREATING = 1;
	public static final int EDITING = 2;

	protected int _mode = READY;

	/** the study glyph of the map panel, found again before each use */
	protected StudySystemGlyph _sysglyph;

	/** the stream alignment glyph of the map panel, when there is one */
	protected StreamAlignmentGlyph _alignglyph;

	public StudyMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	public void init()
	{
		findStudySystemGlyph();
	}

	/** drops the selection and goes back to the ready mode */
	public void abort()
	{
		resetSelection();
	}

	void resetSelection()
	{
		if (findStudySystemGlyph())
			_sysglyph.clearSelection();
		_mapPanel.viewport().setCursor(getCursor());
		_mode = READY;
	}

	/**
	 * Finds the study glyph (and the stream alignment glyph) of the map panel.
	 * @return false when the panel shows no study
	 */
	protected boolean findStudySystemGlyph()
	{
		_sysglyph = (StudySystemGlyph)_mapPanel.findGlyphOfClass(StudySystemGlyph.class.getName());
		_alignglyph = (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		return _sysglyph != null;
	}

	/**
	 * Takes the write lock of the stream alignment the study is configured on, so no one else
	 * edits it meanwhile.
	 * @param title the title of the message shown when the lock can't be had
	 * @return true when the configuration may be edited
	 */
	protected boolean isConfigurationLocked(String title)
	{
		if (_alignglyph == null)
			findStudySystemGlyph();
		StreamAlignmentIfc alignment = _alignglyph == null ? null : (StreamAlignmentIfc)_alignglyph.getMap();
		if (alignment == null || alignment.setLocked(FileLock.WRITE_LOCK))
			return true;
		JOptionPane.showMessageDialog(_mapPanel, "The study configuration is being edited by another user.",
			title, JOptionPane.WARNING_MESSAGE);
		return false;
	}

	public void mouseReleased(MouseEvent event)
	{
		switch (_mode)
		{
			case READY:
				readyMouseReleased(event);
				break;
			case CREATING:
				creatingMouseReleased(event);
				break;
			case EDITING:
				editingMouseReleased(event);
				break;
		}
	}

	public void mousePressed(MouseEvent event)
	{
		switch (_mode)
		{
			case READY:
				readyMousePressed(event);
				break;
			case CREATING:
				creatingMousePressed(event);
				break;
			case EDITING:
				editingMousePressed(event);
				break;
		}
	}

	public void mouseMoved(MouseEvent event)
	{
		switch (_mode)
		{
			case READY:
				super.mouseMoved(event);
				break;
			case CREATING:
				creatingMouseMoved(event);
				break;
			case EDITING:
				editingMouseMoved(event);
				break;
		}
	}

	public void mouseDragged(MouseEvent event)
	{
		if (_mode == EDITING)
			editingMouseDragged(event);
	}

	public void mouseClicked(MouseEvent event)
	{
		if (_mode == READY)
			readyMouseClicked(event);
		else if (_mode == EDITING && event.getClickCount() == 2)
			selectObjectForEditing(event);
	}

	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
	}

	public void keyTyped(KeyEvent event)
	{
	}

	/** The default mode handlers do nothing; subclasses override the ones they need. */
	protected void readyMouseReleased(MouseEvent event)
	{
	}

	protected void readyMousePressed(MouseEvent event)
	{
		if (event.isPopupTrigger() || pressedButton3(event))
			showPopupMenu(event);
	}

	protected void readyMouseClicked(MouseEvent event)
	{
		if (event.isControlDown())
			initiateCreateObject(event);
		else if (event.getClickCount() == 2)
			selectObjectForEditing(event);
		else
			selectObject(event);
	}

	protected void initiateCreateObject(MouseEvent event)
	{
	}

	protected void selectObjectForEditing(MouseEvent event)
	{
	}

	protected void selectObject(MouseEvent event)
	{
	}

	protected void creatingMouseReleased(MouseEvent event)
	{
	}

	protected void creatingMousePressed(MouseEvent event)
	{
		if (event.isPopupTrigger() || pressedButton3(event))
			showPopupMenu(event);
	}

	protected void creatingMouseMoved(MouseEvent event)
	{
	}

	protected void editingMouseReleased(MouseEvent event)
	{
	}

	protected void editingMousePressed(MouseEvent event)
	{
	}

	protected void editingMouseMoved(MouseEvent event)
	{
		super.mouseMoved(event);
	}

	protected void editingMouseDragged(MouseEvent event)
	{
	}

	void showPopupMenu(MouseEvent event)
	{
	}
}
