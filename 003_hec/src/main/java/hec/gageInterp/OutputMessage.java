/*
 * Holds one line of run output with its look, either a text attribute set or a color; each
 * constructor fills one and leaves the other null, and RunWindow queues the color form.
 */
package hec.gageInterp;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;

public class OutputMessage {
	
	public OutputMessage(RunWindow window, String message, SimpleAttributeSet attr) {
		this.window = window;
		text = message;
		attributes = attr;
	}
	
	final RunWindow window;
	String text;

	SimpleAttributeSet attributes;
	
	Color color;
	
	public OutputMessage(RunWindow window, String message, Color color) {
		this.window = window;
		text = message;
		this.color = color;
	}

}
