/*
 * Edits a java.awt.Point with two integer fields, x and y, side by side. setValue stores the point
 * and fills the fields, and action() reads both fields back into a new Point. Every update goes
 * through updateLocation, which fires a change event with an empty name and null values. getAsText
 * renders "x, y", and getJavaInitializationString wraps that text in a Point constructor. The same
 * focus listener and Enter-key listener are attached to both fields.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.Point;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * The component used to edit location properties on a form builder. <br>
 * This consists of 2 labeled text fields (x and y dimensions)
 *
 */

public class LocationEditor
	extends WebEditCustomEditor implements java.beans.PropertyEditor {

  /**
   * Null until setValue is called; getAsText and getJavaInitializationString dereference it.
   */
  private java.awt.Point location;
  private RmaJIntegerField xtextField;
  private RmaJIntegerField ytextField;

	public LocationEditor() {
      super();
      setLayout(new java.awt.GridBagLayout());
      // One instance of each listener is shared by both fields.
      LocationEditorFocusListener listener = new LocationEditorFocusListener(this);
      LocationEditorEnterKeyAdapter enterKeyListener  = new LocationEditorEnterKeyAdapter(this);

      JLabel label = new JLabel("X:");
      GridBagConstraints c  = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.insets = RmaInsets.INSETS5555;
      c.anchor = GridBagConstraints.NORTHWEST;
      this.add(label, c);
      xtextField = new RmaJIntegerField();
      xtextField.addFocusListener(listener);
      xtextField.addKeyListener(enterKeyListener);
      c  = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 0;
      c.weightx = 1.0;
      // Adds 50 pixels of internal width, so the field doesn't shrink to a few digits.
      c.ipadx = 50;
      c.insets = RmaInsets.INSETS5555;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.anchor = GridBagConstraints.NORTHWEST;
      add(xtextField, c);

	  label = new JLabel("Y:");
      c  = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = 0;
      c.insets = RmaInsets.INSETS5555;
      c.anchor = GridBagConstraints.NORTHWEST;
      this.add(label, c);
      ytextField = new RmaJIntegerField();
      ytextField.addFocusListener(listener);
      ytextField.addKeyListener(enterKeyListener);
      c  = new GridBagConstraints();
      c.gridx = 3;
      c.gridy = 0;
      c.weightx = 1.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.ipadx = 50;
      c.insets = RmaInsets.INSETS5555;
      c.anchor = GridBagConstraints.NORTHWEST;
      add(ytextField, c);
	}

	public void setValue(Object value) {
      // A null value passes through updateLocation and then throws NullPointerException on the x
      // field line.
      location = (java.awt.Point)value;
      // The event fires before the text fields are refreshed, so anything that reads the fields
      // during the event sees the old numbers.
      updateLocation(location);
      this.xtextField.setValue(location.x);
      this.ytextField.setValue(location.y);
	}

  private void updateLocation(Point location) {
		this.location = location;
    // The event carries no name and no values, so a receiver has to call getValue to learn the new
    // point.
    support.firePropertyChange("", null, null);
  }

  /**
   * what to do when text fields have been changed.
   */
  public void action() {
      // grab values from the text fields
      int x = xtextField.getValue();
      int y = ytextField.getValue();
      // Each edit stores a new Point instead of changing the one passed to setValue.
      updateLocation(new java.awt.Point(x, y));
  }

  public Object getValue() {
			return location;
		}

		public String getJavaInitializationString() {
			// For the point (3, 7) this returns "new java.awt.Point(3, 7)".
			StringBuffer buf = new StringBuffer ("new java.awt.Point(");
			buf.append(getAsText());
			buf.append(")");

			return buf.toString();
		}

		public String getAsText() {
      StringBuffer buf = new StringBuffer ();
			// For the point (3, 7) the text is "3, 7".
			buf.append(location.x);
			buf.append(", ");
      buf.append(location.y);


			return buf.toString();

		}






 }
