package hec.gfx2d;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class PanelDragTarget implements DragGestureListener{

	/** Creates a new instance of PanelDragTarget */
	public PanelDragTarget() {
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent e){
		// Drag gestures reach this listener but are not handled.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/** @return True if no modifiers are set or the first (usually the left) mouse button was pressed.
	  *   Tested by anding the input event's modifiers with InputEvent.BUTTON1_MASK.
	 */
	public static boolean pressedButton1(MouseEvent evt){
		// No modifiers at all is also treated as button 1.
		boolean answer= ((evt.getModifiers() == 0) || (evt.getModifiers() & InputEvent.BUTTON1_MASK) !=0);
		return answer;
	}
	/** @return True if second ( usually the middle) button on a three button mouse was pressed.
	  *   Test this by anding the input event's modifiers with InputEvent.BUTTON2_MASK.
	 */
	public static boolean pressedButton2(MouseEvent evt){
		boolean answer= ((evt.getModifiers() & InputEvent.BUTTON2_MASK)!=0);
		return answer;
	}

	/** @return True if third ( usually the right) button on a three button mouse was pressed.
	  *   Test this by anding the input event's modifiers with InputEvent.BUTTON3_MASK.
	 */
	public static boolean pressedButton3(MouseEvent evt){
		boolean answer= ((evt.getModifiers() & InputEvent.BUTTON3_MASK)!=0);
		return answer;
	}

}
