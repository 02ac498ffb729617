/*
 * Sets one surface method on a group of sub-basins. The constructor collects the target
 * sub-basins, and showDialog queues SurfaceMethodDialogBuilder on the event thread. applyChange
 * maps the chosen name to a SurfaceMethod and passes it to Basin.applyMethods with every other
 * method kind unspecified or default. It then closes the dialog through onCancel.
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

public class SurfaceMethodDialog extends JDialog
  {
    /**
     * Built by SurfaceMethodDialogBuilder; null until the task queued by showDialog runs.
     */
    protected MethodComboBox methodCombo;
    protected JButton changeButton;
    protected JButton cancelButton;
    protected List methods = null;
    protected Basin basinModel;
    protected JPanel panel;
    /**
     * True for a caller-supplied selection, false after the all-sub-basins fallback; it chooses
     * the border title.
     */
    boolean allSubBasins = true;

    public SurfaceMethodDialog(Frame parent, Basin model, List selectedTreeElements)
      {
        super(parent);
        basinModel = model;
        // basinModel must be set first, as collectSubBasins searches it.
        methods = collectSubBasins(selectedTreeElements);
      }

    public void showDialog()
      {
        SwingUtilities.invokeLater(new SurfaceMethodDialogBuilder(this));
      }

    protected void applyChange(ActionEvent e)
      {
        String select = (String) methodCombo.getSelectedItem();
        // Three names are recognised (USM_Name, USG_Name, UNN_Name); any other text leaves the
        // method UNSPECIFIED.
        SurfaceMethod surfaceMethod = SurfaceMethod.UNSPECIFIED;

        if (select.compareTo(ResourceLoader.getString("USM_Name")) == 0)
          {
            surfaceMethod = SurfaceMethod.SIMPLE;
          }
        else if (select.compareTo(ResourceLoader.getString("USG_Name")) == 0)
          {
            surfaceMethod = SurfaceMethod.GRIDDED_SIMPLE;
          }
        else if (select.compareTo(ResourceLoader.getString("UNN_Name")) == 0)
          {
            surfaceMethod = SurfaceMethod.NONE;
          }

        TransformMethod transformMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
        BaseflowMethod baseflowMethod = BaseflowMethod.UNSPECIFIED_BASEFLOW;
        // Here the loss rate is passed as unspecified and the surface method carries the choice.
        LossRateMethod lossMethod = LossRateMethod.UNSPECIFIED_LOSS_RATE;
        CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;
        SedimentMethod sedimentMethod = SedimentMethod.DEFAULT;

        Basin.applyMethods(methods, lossMethod, transformMethod, baseflowMethod, canopyMethod, surfaceMethod, sedimentMethod);
        // onCancel nulls methods, so it must follow applyMethods.
        this.onCancel(e);
      }

    protected void onCancel(ActionEvent e)
      {
        setVisible(false);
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
        // Null or empty input falls back to every sub-basin; otherwise names not found or not
        // naming a sub-basin are skipped.
        if ((selectedTreeElements != null) && (selectedTreeElements.size() >= 1))
          {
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
            // The builder reads this flag to pick the b border titles.
            allSubBasins = false;
          }

        return selectedBasinElements;
      }
  }
