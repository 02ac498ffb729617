package hms.gui.components;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The chooser of a method, gage or option in an editor. It remembers the saved choice and reports
 * itself modified once another item is selected. The first model may be a ComboBoxModel, a Vector
 * or an array of items.
 */
public class MethodComboBox extends JComboBox {
  private Object savedItem;

  public MethodComboBox(Object items) {
    super(toModel(items));
    savedItem = getSelectedItem();
  }

  public MethodComboBox() {
    this(null);
  }

  private static ComboBoxModel toModel(Object items) {
    if (items instanceof ComboBoxModel) {
      return (ComboBoxModel) items;
    }
    if (items instanceof Vector) {
      return new DefaultComboBoxModel((Vector) items);
    }
    if (items instanceof Object[]) {
      return new DefaultComboBoxModel((Object[]) items);
    }
    return new DefaultComboBoxModel();
  }

  /** Selects the item and takes it as the saved one, so the box is not modified. */
  public void setSavedValue(Object item) {
    setSelectedItem(item);
    savedItem = getSelectedItem();
  }

  public void setOriginalValue(Object item) {
    setSavedValue(item);
  }

  public void setInitialItem(Object item) {
    setSavedValue(item);
  }

  public void setSavedItem(Object item) {
    setSavedValue(item);
  }

  public void setOriginalItem(Object item) {
    setSavedValue(item);
  }

  public void setValue(Object item) {
    setSavedValue(item);
  }

  /** Selects the item as the saved one without telling the action listeners. */
  public void setValueSilently(Object item) {
    ActionListener[] listeners = getActionListeners();
    for (int i = 0; i < listeners.length; i++) {
      removeActionListener(listeners[i]);
    }
    try {
      setSavedValue(item);
    } finally {
      for (int i = 0; i < listeners.length; i++) {
        addActionListener(listeners[i]);
      }
    }
  }

  /** Selects the item whose text is the name; returns whether there was one. */
  public boolean selectName(String name) {
    for (int i = 0; i < getItemCount(); i++) {
      Object item = getItemAt(i);
      if (item != null && item.toString().equals(name)) {
        setSelectedIndex(i);
        return true;
      }
    }
    return false;
  }

  /** The saved item's text, or null. */
  public String getSavedName() {
    return savedItem == null ? null : savedItem.toString();
  }

  public String getOriginalItem() {
    return getSavedName();
  }

  /** Takes the name as the saved item, leaving the selection alone. */
  public void setSavedName(String name) {
    savedItem = name;
  }

  /** Describes the selection in the box's tool tip. */
  public void setDescription(String description) {
    setToolTipText(description);
  }

  public boolean isModified() {
    Object selected = getSelectedItem();
    return selected == null ? savedItem != null : !selected.equals(savedItem);
  }
}
