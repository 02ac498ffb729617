/*
 * Lets the user set one loss-rate method on a group of sub-basins. The constructor resolves the
 * given element names to sub-basin elements, or takes every sub-basin when none are given.
 * showDialog then hands construction to LossRateDialogBuilder on the event thread. Change runs
 * applyChange, which maps the combo's display string to a LossRateMethod and passes it to
 * Basin.applyMethods with unspecified or default values for the other method kinds. Both Change
 * and Cancel end in onCancel, which hides, clears and disposes the dialog.
 */
package app.gui;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LossRateMethodDialog extends JDialog
  {
    /**
     * Created by the builder, not here; null until the task queued by showDialog has run.
     */
    protected MethodComboBox methodCombo;
    protected JButton changeButton;
    protected JButton cancelButton;
    /**
     * Sub-basin elements to change, filled in the constructor and set to null by clearFields.
     */
    protected List methods = null;
    protected Basin basinModel;
    protected JPanel panel;
    /**
     * True when the caller passed at least one name, false after falling back to all sub-basins;
     * the builder picks the border title from it.
     */
    boolean allSubBasins = true;

    public LossRateMethodDialog(Frame parent, Basin model, List elements)
      {
        super(parent);
        basinModel = model;
        // basinModel must be assigned before this call, because collectSubBasins looks elements up
        // in it.
        methods = collectSubBasins(elements);
      }

    public void showDialog()
      {
        // Returns at once; the builder runs later on the event dispatch thread.
        SwingUtilities.invokeLater(new LossRateDialogBuilder(this));
      }

    protected void applyChange(ActionEvent e)
      {
        // The model holds only the String names the builder put in, so the selected item is read
        // as a String.
        String select = (String) methodCombo.getSelectedItem();
        // Starts unspecified and stays so if the text matches no branch; branches are tested in
        // order, and the first equal resource string wins.
        LossRateMethod lossMethod = LossRateMethod.UNSPECIFIED_LOSS_RATE;

        if (select.compareTo(ResourceLoader.getString("LIC_Name")) == 0)
          {
            lossMethod = LossRateMethod.INITIAL_CONSTANT;
          }
        else if (select.compareTo(ResourceLoader.getString("LDC_Name")) == 0)
          {
            lossMethod = LossRateMethod.DEFICIT_CONSTANT;
          }
        else if (select.compareTo(ResourceLoader.getString("LEX_Name")) == 0)
          {
            lossMethod = LossRateMethod.EXPONENTIAL;
          }
        else if (select.compareTo(ResourceLoader.getString("LSC_Name")) == 0)
          {
            lossMethod = LossRateMethod.SCS_LOSS;
          }
        else if (select.compareTo(ResourceLoader.getString("LSM_Name")) == 0)
          {
            lossMethod = LossRateMethod.SOIL_MOISTURE_ACCOUNT;
          }
        else if (select.compareTo(ResourceLoader.getString("LAM_Name")) == 0)
          {
            lossMethod = LossRateMethod.GREEN_AMPT;
          }
        else if (select.compareTo(ResourceLoader.getString("LGS_Name")) == 0)
          {
            lossMethod = LossRateMethod.GRIDDED_SCS_LOSS;
          }
        else if (select.compareTo(ResourceLoader.getString("LGM_Name")) == 0)
          {
            lossMethod = LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
          }
        else if (select.compareTo(ResourceLoader.getString("LGD_Name")) == 0)
          {
            lossMethod = LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
          }
        else if (select.compareTo(ResourceLoader.getString("SPG_Name")) == 0)
          {
            lossMethod = LossRateMethod.SMITH_PARLANGE;
          }
        else if (select.compareTo(ResourceLoader.getString("LAA_Name")) == 0)
          {
            lossMethod = LossRateMethod.GRIDDED_GREEN_AMPT;
          }
        else if (select.compareTo(ResourceLoader.getString("LNN_Name")) == 0)
          {
            lossMethod = LossRateMethod.LOSS_RATE_NONE;
          }

        // Only the loss-rate argument carries the user's choice; every other method kind is passed
        // as its unspecified or default constant.
        TransformMethod transformMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
        BaseflowMethod baseflowMethod = BaseflowMethod.UNSPECIFIED_BASEFLOW;
        CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;
        SurfaceMethod surfaceMethod = SurfaceMethod.UNSPECIFIED;
        SedimentMethod sedimentMethod = SedimentMethod.DEFAULT;

        Basin.applyMethods(methods, lossMethod, transformMethod, baseflowMethod, canopyMethod, surfaceMethod, sedimentMethod);
        // Closing must come after applyMethods, because onCancel clears methods.
        this.onCancel(e);
      }

    protected void onCancel(ActionEvent e)
      {
        setVisible(false);
        // Drops the dialog's references to the combo, the elements, the basin and the panel before
        // the window is disposed.
        clearFields();
        dispose();
      }

    @SuppressWarnings("unchecked")
    protected void clearFields()
      {
        methodCombo = null;
        methods = null;
        basinModel = null;
        panel = null;
      }

    @SuppressWarnings("unchecked")
    private List collectSubBasins(List selectedTreeElements)
      {
        List selectedBasinElements = null;
        // A null or empty list counts as nothing selected. Otherwise each name is looked up, and
        // names not found or not naming a sub-basin are skipped. For example, names J1, S1 and S2,
        // where J1 is a junction, give S1 and S2; the result can be empty.
        if ((selectedTreeElements != null) && (selectedTreeElements.size() >= 1))
          {
            // Capacity equals the input size, since at most one element is added per name.
            selectedBasinElements = new ArrayList(selectedTreeElements.size());
            for (int i = 0; i < selectedTreeElements.size(); i++)
              {
                BasinElement3 element = basinModel.findElement((String) selectedTreeElements.get(i));
                if (element != null)
                  if (element.getComponentType().equals(ComponentType.SUB_BASIN))
                      selectedBasinElements.add(element);
              }
          }
        else
          {
            // nothing selected: use every sub-basin of the basin
            selectedBasinElements = basinModel.findElements(ComponentType.SUB_BASIN);
            // Marks the fallback, so the builder uses the b border titles.
            allSubBasins = false;
          }

        return selectedBasinElements;
      }
  }
