/*
 * Modal dialog for choosing one channel loss method and applying it to reaches of a basin. The
 * constructor gathers the reaches at once. showDialog posts a builder that creates the combo and
 * buttons on the event thread. applySelection turns the chosen name into a ChannelLossMethod,
 * applies it, then closes. Closing nulls the fields, so an instance serves one showing.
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

public class ChannelLossMethodDialog extends JDialog
{
  protected MethodComboBox methodCombo;
  protected JButton changeButton;
  protected JButton cancelButton;
  protected List reaches = null;

  protected Basin basin;

  protected JPanel panel;

  // false when no elements were given and all reaches of the basin are used
  boolean hasSelection = true;

  public ChannelLossMethodDialog(Frame frame, Basin basin, List elements)
  {
    super(frame);

    this.basin = basin;

    // collectReaches looks names up in this.basin, so it must follow that assignment;
    // hasSelection's initializer already ran before this body, so a false set there is kept.
    this.reaches = collectReaches(elements);
  }

  public void showDialog()
  {
    SwingUtilities.invokeLater(new ChannelLossDialogBuilder(this));
  }

  protected void applySelection(ActionEvent ev)
  {
    String routingMethodSelection = (String)this.methodCombo.getSelectedItem();
    RouteMethod routing = RouteMethod.UNSPECIFIED_ROUTE;
    ChannelLossMethod loss = ChannelLossMethod.UNSPECIFIED;
    SedimentRouteMethod sediment = SedimentRouteMethod.UNSPECIFIED;

    // Names match only on exact, case-sensitive equality with the resource strings the builder put
    // in the combo. A name matching none leaves loss UNSPECIFIED, and routing and sediment are
    // always passed as UNSPECIFIED.
    if (routingMethodSelection.compareTo(ResourceLoader.getString("HCC_Name")) == 0)
      loss = ChannelLossMethod.CONSTANT;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HPL_Name")) == 0)
      loss = ChannelLossMethod.PERCOLATION;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HNN_Name")) == 0) {
      loss = ChannelLossMethod.NONE;
    }
    Basin.applyMethods(this.reaches, routing, loss, sediment);

    closeDialog(ev);
  }

  protected void closeDialog(ActionEvent ev)
  {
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

    // A null or empty list means every reach in the basin. Otherwise each name is looked up,
    // unknown names and non-reach elements are dropped, and a repeated name adds its element
    // again.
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
