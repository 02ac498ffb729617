/*
 * Modal dialog for choosing one routing method and applying it to reaches of a basin. The reaches
 * are gathered in the constructor. The builder posted by showDialog creates the combo and buttons
 * on the event thread. applySelection turns the chosen name into a RouteMethod, applies it, then
 * closes. Closing nulls the fields, so each instance is shown once.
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

public class RoutingMethodDialog extends JDialog
{
  protected MethodComboBox methodCombo;
  protected JButton changeButton;
  protected JButton cancelButton;
  protected List reaches = null;

  protected Basin basin;

  protected JPanel panel;

  // false when no elements were given and all reaches of the basin are used
  boolean hasSelection = true;

  public RoutingMethodDialog(Frame frame, Basin basin, List elements)
  {
    super(frame);

    this.basin = basin;

    // collectReaches reads this.basin, so this line stays after the assignment; hasSelection's
    // initializer ran before this body, so a false it sets is kept.
    this.reaches = collectReaches(elements);
  }

  public void showDialog()
  {
    SwingUtilities.invokeLater(new RoutingMethodDialogBuilder(this));
  }

  protected void applySelection(ActionEvent ev)
  {
    String routingMethodSelection = (String)this.methodCombo.getSelectedItem();
    RouteMethod routing = RouteMethod.UNSPECIFIED_ROUTE;
    ChannelLossMethod loss = ChannelLossMethod.UNSPECIFIED;
    SedimentRouteMethod sediment = SedimentRouteMethod.UNSPECIFIED;

    // Each branch compares for exact string equality against the resource names the builder
    // listed; the HMC_Name text, for example, yields MUSKINGUM_CUNGE. A name matching none leaves
    // UNSPECIFIED_ROUTE, and loss and sediment are always passed as UNSPECIFIED.
    if (routingMethodSelection.compareTo(ResourceLoader.getString("HLG_Name")) == 0)
      routing = RouteMethod.LAG;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HSS_Name")) == 0)
      routing = RouteMethod.STRADDLE_STAGGER;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HKW_Name")) == 0)
      routing = RouteMethod.KINEMATIC_WAVE_ROUTE;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HMU_Name")) == 0)
      routing = RouteMethod.MUSKINGUM;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HMC_Name")) == 0)
      routing = RouteMethod.MUSKINGUM_CUNGE;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HMP_Name")) == 0)
      routing = RouteMethod.MODIFIED_PULS;
    else if (routingMethodSelection.compareTo(ResourceLoader.getString("HNN_Name")) == 0) {
      routing = RouteMethod.ROUTE_NONE;
    }
    Basin.applyMethods(this.reaches, routing, loss, sediment);

    closeDialog(ev);
  }

  protected void closeDialog(ActionEvent ev)
  {
    // The dialog is hidden first, then its references are dropped, then dispose releases its
    // window resources.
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

    // With no element names, every reach of the basin is used and hasSelection turns false, which
    // selects the "b" border titles. Otherwise only named elements that exist and are reaches are
    // kept, in list order, and a name given twice is added twice.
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
