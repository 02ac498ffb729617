/*
 * Builds the right-click menu for one basin element, wiring every item to the basin map glyph as
 * its action listener so the glyph acts on the item's action command. createPopupMenu first adds
 * the edit and calibration items, then a results submenu whose enabled state depends on the
 * project's compute type and on whether a stored result exists for this element; addResultsItems
 * fills it only when it ends up enabled. When the menu is for a single element it then adds
 * connection, diversion, reservoir, zone and computation-point items, and cut, copy, paste and
 * delete close the menu in every case.
 */
package hms.map;

import hms.Hms;
import hms.ResourceLoader;
import hms.run.ElementResult;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.basin.ZoneSorter;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Font;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Class for drawing the popup menu associated with basin elements drawn to the
 * view.
 */
public class BasinElementPopup {

  /**
   * Listener for every item created here; each click reaches it through the item's action command.
   */
  protected BasinMapGlyph glyph;
  /**
   * Element the menu was opened on; its name keys every result lookup below.
   */
  protected BasinElement3 element;

  public BasinElementPopup(BasinMapGlyph glyph, BasinElement3 e) {
    this.glyph = glyph;
    this.element = e;
  }

  /**
   * Returns the basin element drawn to the view as it was right-clicked on by
   * the user.
   */
  public BasinElement3 getElement() {
    return element;
  }

  /**
   * When counted is true the menu acts on a multi-element selection: labels switch to their
   * multiple forms, calibration is disabled and the whole single-element section is skipped. A new
   * menu is built on each call, so enabled states reflect project state at the moment of the
   * click.
   */
  public JPopupMenu createPopupMenu(boolean counted) {
    // define the popup menu object.
    JPopupMenu pm = new JPopupMenu();
    JMenuItem mi, mi2;
    JMenu mu;
    String tempName = null;
    Font tempFont = null;

    // create the menu option for editing the element as it has been
    // right-clicked on by the user.
    mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_Edit"));
    // Derives the bold font from the popup's own font, so the edit item keeps the same face and
    // size and differs only in weight.
    tempFont = pm.getFont();
    mi.setFont(new Font(tempFont.getName(), Font.BOLD, tempFont.getSize()));
    mi.setActionCommand("edit");
    mi.addActionListener(this.glyph);
    pm.add(mi);
    // create the menu option for calibration aids
    int compute_type = DataManager.getProject().getComputeType();
    mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCalibration"));
    // Calibration is enabled only for compute type 1, a single element, and an element that is a
    // computation point; every other combination leaves the item shown but disabled.
    if (compute_type == 1) {
      if (!counted && element.isComputationPoint()) {
        mi.setEnabled(true);
      } else {
        mi.setEnabled(false);
      }
    } else {
      mi.setEnabled(false);
    }
    // The glyph matches this exact string, so the spelling must stay the same on both sides.
    mi.setActionCommand("calibation_aids");
    mi.addActionListener(this.glyph);
    pm.add(mi);

    // get the result menu option ready.
    mu = new JMenu(ResourceLoader.getString("BasinMap_PopupElement_ViewResults"));
    // gather results for "Current run".
    if (compute_type == 1) {
      // Compute type 1 looks up the current run by name; a null result means no output exists for
      // this element, which disables the submenu.
      tempName = DataManager.getProject().runData().getName();
      ElementResult gr = DataManager.getRunResults().getElementResult(
                                                 tempName, element.getName(), true);
      if (gr == null) {
        mu.setEnabled(false);
      } else {
        // Appends the run name in brackets to the label: with a label L and a run named Run 1 the
        // submenu reads L [Run 1].
        tempName = ResourceLoader.getString("BasinMap_PopupElement_ViewResults").concat(new StringBuilder(" [").append(tempName).append("]").toString());
        mu.setText(tempName);
        mu.setEnabled(true);
        // The result is fetched only to test that it exists, so it is released at once rather than
        // held by the menu.
        gr.release();
        gr = null;
      }
    } // gather results for "Current optimization trial".
    else if (compute_type == 2) {
      OptimizerTrial ot = DataManager.getProject().basinOptimizerManager().getCurrentTrial();
      tempName = ot.getTrialName();
      // Compute type 2 first checks that the trial's optimizer basin exists and has a component
      // with this element's name; only then is the trial result looked up.
      hms.model.basin.Basin trialBasin = ot.loadOptimizer(true).getBasin();
      if (trialBasin == null || trialBasin.findComponent(element.getName()) == null) {
        mu.setEnabled(false);
      } else {
        ElementResult gr = DataManager.getTrialResults().getElementResult(
                                                   tempName, element.getName(), true);
        if (gr == null) {
          mu.setEnabled(false);
        } else {
          tempName = ResourceLoader.getString("BasinMap_PopupElement_ViewResults").concat(new StringBuilder(" [").append(tempName).append("]").toString());
          mu.setText(tempName);
          mu.setEnabled(true);
          gr.release();
          gr = null;
        }
      }
    } // gather results for "Current forecast run"
    else if (compute_type == 4) {
      // Compute type 4 uses the name of the forecast currently selected in the forecast manager.
      tempName = DataManager.getProject().getForecastManager().getSelected().getName();
      ElementResult gr = DataManager.getForecastResults().getElementResult(
                                                 tempName, element.getName(), true);
      if (gr == null) {
        mu.setEnabled(false);
      } else {
        tempName = ResourceLoader.getString("BasinMap_PopupElement_ViewResults").concat(new StringBuilder(" [").append(tempName).append("]").toString());
        mu.setText(tempName);
        mu.setEnabled(true);
        gr.release();
        gr = null;
      }
    } // gather results for the depth-area analysis.
    else if (compute_type == 3) {
      // Compute type 3 expects the current analysis to be an AlternativeElement; any other type
      // makes this cast throw ClassCastException.
      AlternativeElement ae = (AlternativeElement) DataManager.getProject().getAnalysisManager().getCurrentAnalysis();
      tempName = ae.getName();
      // The runner name comes from the main frame's selection; a null or empty name, or a name the
      // analysis has no runner for, disables the submenu.
      String gmName = Hms.hmsFrame().getSelectedRunnerName();
      if ((gmName == null) || (gmName.length() < 1)) {
        mu.setEnabled(false);
      } else {
        BasinRunner br = ae.getRunner(gmName);
        if (br == null) {
          mu.setEnabled(false);
        } else {
          // The element must be in the runner's root component; otherwise no result lookup is
          // made.
          if (br.getRootComponent().containsElement(element.getName())) {
            ElementResult best = DataManager.getAnalysisResults().getAnalysisElementResult(tempName,
                                                       gmName, element.getName(), true);
            if (best == null) {
              mu.setEnabled(false);
            } else {
              tempName = ResourceLoader.getString("BasinMap_PopupElement_ViewResults").concat(new StringBuilder(" [").append(tempName).append("]").toString());
              mu.setText(tempName);
              mu.setEnabled(true);
              best.release();
              best = null;
            }
          } else {
            mu.setEnabled(false);
          }
        }
      }
    } else if (compute_type == 5) {
      mu.setEnabled(false);
    } else if (compute_type == 0) {
      mu.setEnabled(false);
    }
    // addResultsItems adds nothing for types outside 1 to 4, so an enabled menu from an unhandled
    // type stays empty.
    if (mu.isEnabled()) {
      addResultsItems(mu, compute_type);
    }
    pm.add(mu);

    // Connection, zone and computation-point items act on one element, so they are built only for
    // a single-element click.
    if (!counted) {
      // add a separator to the popup menu
      pm.addSeparator();
      // create the connect downstream option
      if (element.getDownstreamElement() == null) {
        mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_ConnectDown"));
        mi.setActionCommand("connect_downstream");
        mi.setEnabled(true);
        mi.addActionListener(this.glyph);
        pm.add(mi);
      } else {
        mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_DeleteConnect"));
        mi.setActionCommand("delete_connection");
        mi.setEnabled(true);
        mi.addActionListener(this.glyph);
        pm.add(mi);
      }
      // unique option to let the user connect a diverted flow junction to
      // the element
      if (element.getType().equals(ComponentType.DIVERSION)) {
        // No diverted-to element selects the connect item; any other value selects the
        // remove item.
        if (((Diversion) element).getDivertTo() == null) {
          mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_ConnectDivert"));
          mi.setActionCommand("diverted_to");
          mi.setEnabled(true);
          mi.addActionListener(this.glyph);
          pm.add(mi);
        } else {
          mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_DeleteDivert"));
          mi.setActionCommand("remove_diverted");
          mi.setEnabled(true);
          mi.addActionListener(this.glyph);
          pm.add(mi);
        }
      }
      // unique option to allow a user to connect a reservoir to an external
      // flux.
      if (element.getType().equals(ComponentType.RESERVOIR)) {
        // Only a reservoir whose route method is controlled outflow gets an auxiliary item; the
        // cast to BasinElement2 relies on the reservoir type check above. Which item shows depends
        // on whether a linked element is already set.
        if (((BasinElement2) element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
          if (((BasinElement2) element).getLinkedElement() == null) {
            // create the option.
            mi = new JMenuItem(
                               ResourceLoader.getString("BasinMap_PopupElement_ConnectAux"));
            mi.setActionCommand("auxillary_to");
            mi.setEnabled(true);
            mi.addActionListener(this.glyph);
            pm.add(mi);
          } else {
            // create the option to dereference the connection.
            mi = new JMenuItem(
                               ResourceLoader.getString("BasinMap_PopupElement_DeleteAux"));
            mi.setActionCommand("remove_auxillary");
            mi.setEnabled(true);
            mi.addActionListener(this.glyph);
            pm.add(mi);
          }
        }
      }
      // determine if there are zones associated with this element.
      ZoneSet zones = glyph.getBasin().getZoneSet();
      // The assign-zone submenu is added on every path; it is enabled only when a zone set exists,
      // holds at least one zone, and targets this element's type.
      if (zones != null) {
        // is there any zones.
        if (zones.getZones().size() > 0) {
          // is the element the same element that the zones defs belong to.
          if (zones.getElementType().equals(element.getType())) {
            // create the zones menu.
            mu = new JMenu(ResourceLoader.getString("BasinMap_PopupElement_AssignZone"));
            List listOfZones = zones.getZones();
            ZoneSorter zoneSorter = new ZoneSorter();
            // Zones are sorted with ZoneSorter before listing, so the submenu follows that
            // sorter's order.
            Collections.sort(listOfZones, zoneSorter);
            for (Iterator zonesIt = listOfZones.iterator(); zonesIt.
                     hasNext();) {
              Zone z = (Zone) zonesIt.next();
              mi2 = new JMenuItem(z.getName());
              // Every zone item shares one action command, so the chosen zone reaches the glyph
              // only through the item's text.
              mi2.setActionCommand("assign_to_zone");
              mi2.setEnabled(true);
              mi2.addActionListener(this.glyph);
              mu.add(mi2);
            }
            mu.setEnabled(true);
            pm.add(mu);
          } else {
            // this element does not belong to the type of element that the
            // zones def wants. Thus this is not allowed to contain any zones
            // members.
            mu = new JMenu(ResourceLoader.getString("BasinMap_PopupElement_AssignZone"));
            mu.setEnabled(false);
            pm.add(mu);
          }
        } else {
          // create the zones menu but disable it.
          mu = new JMenu(ResourceLoader.getString("BasinMap_PopupElement_AssignZone"));
          mu.setEnabled(false);
          pm.add(mu);
        }
      } else {
        // create the zones menu but disable it.
        mu = new JMenu(ResourceLoader.getString("BasinMap_PopupElement_AssignZone"));
        mu.setEnabled(false);
        pm.add(mu);
      }
      // define the selected computation point option.
      if (this.element.isComputationPoint()) {
        mi = new JMenuItem(
                           ResourceLoader.getString("BasinMap_PopupElement_UnselectCompPt"));
        mi.setActionCommand("unselect_comp_pt");
        mi.setEnabled(true);
        mi.addActionListener(this.glyph);
        pm.add(mi);
      } else {
        // create the computation point option.
        mi = new JMenuItem(
                           ResourceLoader.getString("BasinMap_PopupElement_SelectCompPt"));
        mi.setActionCommand("select_comp_pt");
        mi.setEnabled(true);
        mi.addActionListener(this.glyph);
        pm.add(mi);
      }
    }

    // add a separator to the popup menu
    pm.addSeparator();
    // Cut, copy and delete stay enabled because the click landed on an element.
    if (counted) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_CutMultiple"));
    } else {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_CutSingle"));
    }
    mi.setActionCommand("cut_elements");
    mi.addActionListener(this.glyph);
    pm.add(mi);
    if (counted) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_CopyMultiple"));
    } else {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_CopySingle"));
    }
    mi.setActionCommand("copy_elements");
    mi.addActionListener(this.glyph);
    pm.add(mi);

    if (counted) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_PasteMultiple"));
    } else {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_PasteSingle"));
    }
    mi.setActionCommand("paste_elements");
    // Paste is enabled only when the project clipboard holds at least one element.
    mi.setEnabled(DataManager.getProject().countElementClipboard() > 0);
    mi.addActionListener(this.glyph);
    pm.add(mi);
    // add a separator
    pm.addSeparator();
    // create the menu option for the delete item
    if (counted) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_DeleteMultiple"));
    } else {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_DeleteSingle"));
    }
    mi.setActionCommand("delete_elements");
    mi.addActionListener(this.glyph);
    pm.add(mi);

    return pm;
  }

  /**
   * Adds graph, summary and time-series items for compute types 1 to 4. Only the labels differ by
   * type; the action commands view_graph, view_summary and view_timeseries are the same for all
   * four, so the command alone does not tell the compute type apart.
   */
  private void addResultsItems(JMenu mu, int compute_type) {
    JMenuItem mi;
    if (compute_type == 1) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_RunGraph"));
      mi.setActionCommand("view_graph");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_RunSummary"));
      mi.setActionCommand("view_summary");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_RunTS"));
      mi.setActionCommand("view_timeseries");
      mi.addActionListener(this.glyph);
      mu.add(mi);
    } else if (compute_type == 2) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_TrialGraph"));
      mi.setActionCommand("view_graph");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_TrialSummary"));
      mi.setActionCommand("view_summary");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_TrialTS"));
      mi.setActionCommand("view_timeseries");
      mi.addActionListener(this.glyph);
      mu.add(mi);
    } else if (compute_type == 4) {
      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_ForecastGraph"));
      mi.setActionCommand("view_graph");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_ForecastSummary"));
      mi.setActionCommand("view_summary");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      mi = new JMenuItem(ResourceLoader.getString("BasinMap_PopupElement_ForecastTS"));
      mi.setActionCommand("view_timeseries");
      mi.addActionListener(this.glyph);
      mu.add(mi);
    } else if (compute_type == 3) {
      // create the graphing option.
      mi = new JMenuItem(
                         ResourceLoader.getString("BasinMap_PopupElement_DepthAreaGraph"));
      mi.setActionCommand("view_graph");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      // create the summary option.
      mi = new JMenuItem(
                         ResourceLoader.getString("BasinMap_PopupElement_DepthAreaSummary"));
      mi.setActionCommand("view_summary");
      mi.addActionListener(this.glyph);
      mu.add(mi);

      // create the time series grid.
      mi = new JMenuItem(
                         ResourceLoader.getString("BasinMap_PopupElement_DepthAreaTS"));
      mi.setActionCommand("view_timeseries");
      mi.addActionListener(this.glyph);
      mu.add(mi);
    }
  }
}
