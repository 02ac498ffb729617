/*
 * A JLabel for the form editor that can be selected, copied and resized, with a 5-pixel minimum on
 * width and height. When selected it draws blue corner marks over the normal label. setBounds,
 * setLocation and setSize publish the old and new values as property changes. The copy
 * constructor, used by copyObject, carries over text, bounds, font, alignment, colours, opacity
 * and border. getTextDimension and setTextDimension bundle text with size, and undoable-edit
 * listeners live in a copy-on-write Vector.
 */
package hec.webedit.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * The editable version of a javax.swing.JLabel.
 */

public class WebEditLabel extends JLabel implements IWebEditComponent, Serializable
{
  /**
   * Transient, so default serialization skips it; a deserialized label comes back with false.
   */
  private transient boolean selected = false;

  /**
   * Replaced by a fresh clone on every change, so fireUndoableEditHappened can walk the current
   * Vector without holding the lock.
   */
  private transient Vector undoableEditListeners = null;

  public WebEditLabel() {
    super();
  }

  public WebEditLabel(String text) {
    super(text);
  }

  public WebEditLabel(WebEditLabel copy) {
    // The text goes in through the JLabel constructor; setBounds below still applies the 5-pixel
    // minimum to the copied bounds.
    this(copy.getText());

    setBounds(copy.getBounds());
    setFont(copy.getFont());
    setHorizontalAlignment(copy.getHorizontalAlignment());
    setVerticalAlignment(copy.getVerticalAlignment());
    setForeground(copy.getForeground());
    setBackground(copy.getBackground());
    setOpaque(copy.isOpaque());
    setBorder(copy.getBorder());
  }

  @Override
  public Object copyObject() {
    return new WebEditLabel(this);
  }

  @Override
  public boolean isSelected() {
    return this.selected;
  }

  @Override
  public void setSelected(boolean d) {
    if (this.selected == d) {
      return;
    }

    this.selected = d;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (this.selected) {
      int len = 10;
      int cornerwidth = 4;

      int height = getHeight();
      int width = getWidth();

      Graphics2D g2 = (Graphics2D) g;

      Stroke oldStroke = g2.getStroke();
      // The strokes are centred on lines at 0 and at width or height, so only the inner half of
      // each 4-pixel mark falls inside the label.
      Stroke stroke1 = new BasicStroke(cornerwidth);

      Color oldColor = g2.getColor();

      g2.setColor(Color.blue);
      g2.setStroke(stroke1);

      // upper left
      g2.drawLine(0, 0, len, 0);
      // Each corner gets two 10-pixel arms meeting at the corner point.
      g2.drawLine(0, 0, 0, len);

      // lower left
      g2.drawLine(0, height, len, height);
      g2.drawLine(0, height, 0, height - len);

      // upper right
      g2.drawLine(width, 0, width - len, 0);
      g2.drawLine(width, 0, width, len);

      // lower right
      g2.drawLine(width, height, width - len, height);
      g2.drawLine(width, height, width, height - len);

      // Stroke and colour are restored because the same Graphics object goes on to paint other
      // content.
      g2.setStroke(oldStroke);
      g2.setColor(oldColor);
    }
  }

  @Override
  public boolean isResizeable() {
    return true;
  }

  @Override
  public void setBounds(Rectangle bounds) {
    Rectangle oldBounds = getBounds();

    // The caller's Rectangle is changed in place; e.g. a width of 2 comes back to the caller as 5.
    if (bounds.width < 5) {
      bounds.width = 5;
    }
    if (bounds.height < 5) {
      bounds.height = 5;
    }

    super.setBounds(bounds);
    // Fired after the change, so the new value is the clamped rectangle and the old one was read
    // before it.
    firePropertyChange("bounds", oldBounds, bounds);
  }

  @Override
  public void setLocation(Point location) {
    Point oldLocation = getLocation();

    super.setLocation(location);
    // Unlike size and bounds, location has no minimum.
    firePropertyChange("location", oldLocation, location);
  }

  @Override
  public void setSize(Dimension size) {
    Dimension oldSize = getSize();

    // Same 5-pixel floor as setBounds, again written into the caller's Dimension.
    if (size.height < 5) {
      size.height = 5;
    }
    if (size.width < 5) {
      size.width = 5;
    }

    super.setSize(size);
    // Fires after the resize, giving old and new sizes to property listeners.
    firePropertyChange("size", oldSize, size);
  }

  @Override
  public void prepareSerialize() {
  }

  @Override
  public void postSerialize() {
  }

  public void setTextDimension(TextDimension td) {
    setText(td.getText());
    // Goes through the clamping setSize, so the label can end up larger than the size held in td.
    setSize(td.getSize());
  }

  public TextDimension getTextDimension() {
    // Builds a new TextDimension on each call from the current text and size.
    TextDimension td = new TextDimension();

    td.setText(getText());
    td.setSize(getSize());

    return td;
  }

  private void writeObject(ObjectOutputStream s) throws IOException {
    // Default serialization; the transient selection flag and listener Vector are not written and
    // read back as false and null.
    s.defaultWriteObject();
  }

  private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
    s.defaultReadObject();
  }

  @Override
  public Component getComponent() {
    return this;
  }

  public synchronized void removeUndoableEditListener(UndoableEditListener l) {
    // Does nothing when the listener is absent, and leaves the field as it was.
    if (undoableEditListeners != null && undoableEditListeners.contains(l)) {
      Vector v = (Vector) undoableEditListeners.clone();
      v.removeElement(l);
      undoableEditListeners = v;
    }
  }

  public synchronized void addUndoableEditListener(UndoableEditListener l) {
    // Starts with capacity 2; a duplicate is ignored, and the field is only replaced when
    // something is added.
    Vector v = undoableEditListeners == null ? new Vector(2) : (Vector) undoableEditListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      undoableEditListeners = v;
    }
  }

  protected void fireUndoableEditHappened(UndoableEditEvent e) {
    if (undoableEditListeners != null) {
      // Holds the current Vector locally, so an add or remove during the loop swaps in a new
      // Vector without changing this one.
      Vector listeners = undoableEditListeners;
      for (int i = 0, size = listeners.size(); i < size; i++) {
        ((UndoableEditListener) listeners.elementAt(i)).undoableEditHappened(e);
      }
    }
  }
}
