package hms.gui.controls;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A chooser of the basin elements its provider names. refresh reads the names again and keeps the
 * chosen element when it is still there.
 */
public class ElementCombo extends JComboBox {
  private final ElementNameProvider provider;

  public ElementCombo(ElementNameProvider provider) {
    this.provider = provider;
    refresh();
  }

  public void refresh() {
    Object selected = getSelectedItem();
    Vector names = provider.getElementNames();
    setModel(new DefaultComboBoxModel(names == null ? new Vector() : new Vector(names)));
    if (selected != null) {
      setSelectedItem(selected);
    }
  }
}
