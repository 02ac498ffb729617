/*
 * Modal dialog for choosing one sediment routing method and applying it to reaches of a basin. The
 * constructor gathers the reaches. showDialog posts a MethodDialogInitializer for this dialog to
 * the event thread. applySelection maps the chosen name to a SedimentRouteMethod, applies it with
 * routing and loss left UNSPECIFIED, then closes. Closing nulls the fields, so an instance serves
 * one showing.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.controls.MethodComboBox;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.project.ComponentType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SedimentRouteMethodDialog extends JDialog
{
  protected MethodComboBox methodCombo;
  protected JButton changeButton;
  protected JButton cancelButton;
  protected List reaches = null;

  protected Basin basin;

  protected JPanel panel;

  // false when no elements were given and all reaches of the basin are used
  boolean hasSelection = true;

  public SedimentRouteMethodDialog(Frame frame, Basin basin, List elements)
  {
    super(frame);

    this.basin = basin;

    // collectReaches uses this.basin, so it runs after that assignment; hasSelection was already
    // set to true by its initializer, so a false set there persists.
    this.reaches = collectReaches(elements);
  }

  public void showDialog()
  {
    SwingUtilities.invokeLater(new MethodDialogInitializer(this));
  }

  protected void applySelection(ActionEvent ev)
  {
    String selectedMethod = (String)this.methodCombo.getSelectedItem();

    RouteMethod routing = RouteMethod.UNSPECIFIED_ROUTE;
    ChannelLossMethod loss = ChannelLossMethod.UNSPECIFIED;
    SedimentRouteMethod sediment = SedimentRouteMethod.UNSPECIFIED;

    // Names compare by exact string equality with resource texts. HFD_Name yields FISCHER,
    // HLR_Name yields LINEAR_RESERVOIR, HVR_Name yields SWAT and HUE_Name yields NONE. HNN_Name
    // yields UNSPECIFIED, the same value a name matching nothing leaves in place.
    if (selectedMethod.compareTo(ResourceLoader.getString("HFD_Name")) == 0)
    {
      sediment = SedimentRouteMethod.FISCHER;
    } else if (selectedMethod.compareTo(ResourceLoader.getString("HLR_Name")) == 0)
    {
      sediment = SedimentRouteMethod.LINEAR_RESERVOIR;
    } else if (selectedMethod.compareTo(ResourceLoader.getString("HVR_Name")) == 0)
    {
      sediment = SedimentRouteMethod.SWAT;
    } else if (selectedMethod.compareTo(ResourceLoader.getString("HUE_Name")) == 0)
    {
      sediment = SedimentRouteMethod.NONE;
    }
    else if (selectedMethod.compareTo(ResourceLoader.getString("HNN_Name")) == 0)
    {
      sediment = SedimentRouteMethod.UNSPECIFIED;
    }

    // Only the sediment value comes from the selection; routing and loss are passed as their
    // UNSPECIFIED values.
    Basin.applyMethods(this.reaches, routing, loss, sediment);

    closeDialog(ev);
  }

  protected void closeDialog(ActionEvent ev)
  {
    // The dialog is hidden before its fields are nulled and dispose frees its window resources.
    setVisible(false);

    clearFields();
    dispose();
  }

  protected void clearFields()
  {
    this.methodCombo = null;
    this.reaches = null;
    this.basin = null;
    this.panel = null;
  }

  private List collectReaches(List elements)
  {
    List reaches = null;

    // A null or empty list takes every reach of the basin and clears hasSelection. Otherwise each
    // name is looked up, names with no element or a non-reach element are skipped, and a repeated
    // name adds its element again.
    if ((elements == null) || (elements.size() < 1))
    {
      reaches = this.basin.getElements(ComponentType.REACH);
      this.hasSelection = false;
    }
    else {
      reaches = new ArrayList(elements.size());
      BasinElement3 element;
      for (int i = 0; i < elements.size(); i++)
      {
        element = this.basin.findElement((String)elements.get(i));
        if ((element != null) && (element.getComponentType().equals(ComponentType.REACH))) {
          reaches.add(element);
        }
      }
    }
    return reaches;
  }
}
