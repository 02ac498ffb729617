package hec.dssmapgui.client;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * LayerCheckBoxSelectionListener - This listener is
 * for detecting if a user clicks on the check boxes in
 * the ListCellRenderer in the curve list.
 *
 **/
public class LayerCheckBoxSelectionListener
    implements ListSelectionListener
{
  final TSNodeDataSetProperties properties;

  public LayerCheckBoxSelectionListener(
      TSNodeDataSetProperties properties )
  {
    this.properties = properties;
  }


  public void valueChanged( ListSelectionEvent e )
  {
    // Skip intermediate events while the selection is still changing so one click toggles only
    // once.
    if (e.getValueIsAdjusting())
    {
      return;
    }

    JList theList = (JList)e.getSource();
    // Clearing the selection below fires another event; this early return stops that event
    // toggling again.
    if (theList.isSelectionEmpty())
    {
      return;
    }
    else
    {
      // Toggle the clicked check box, then clear the list selection.
      int selectedCurve = theList.getSelectedIndex();
      // Assumes list row indexes match positions in _layerCheckBoxes.
      JCheckBox aCheckBox =(JCheckBox)properties._layerCheckBoxes.elementAt(selectedCurve);
      aCheckBox.setSelected(!aCheckBox.isSelected());
      theList.clearSelection();
    }
  }
}
