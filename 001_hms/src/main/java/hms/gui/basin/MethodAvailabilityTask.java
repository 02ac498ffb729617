/*
 * Runs on the event thread after an element is computed. It closes the dialog without prompting
 * when the edited method is no longer among the methods of the forecast's components. It looks the
 * forecast up again by name through the engine's current project, collects the methods for the
 * edited method's category and searches them with equals.
 */
package hms.gui.basin;

import hms.Hms;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.Basin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.ForecastAlternative;

import java.util.List;

class MethodAvailabilityTask implements Runnable {
  final ForecastParamDialog  owner;

  MethodAvailabilityTask(ForecastParamDialog c)
  {
    owner=c;
  }

  public void run()
  {
    // The flag starts false, so the dialog also closes when the collected list is empty or when
    // the method's category is none of the five checked below.
    boolean stillEnabled = false;
    // The lookup goes by name, so the check uses whatever forecast the current project holds under
    // that name at run time.
    ForecastAlternative myForecast = Hms.hmsEngine().project().getForecastManager().findAlternative(owner.controller.getForecastName());
    /* Check if current method is still available
    regardless of strategy and close the dialog as necessary.*/
    ComputationMethod currentMethod = owner.controller.getMethod();
    if (currentMethod.category().equals(ComputationMethodCategory.CANOPY)) {
      List collectedMethods = Basin.collectCanopyMethods(myForecast.getComponents());
      for (int j = 0; j < collectedMethods.size(); j++) {
        // Each list is cast to the type of its category, and one equal element is enough to keep
        // the dialog open.
        if (((CanopyMethod) collectedMethods.get(j)).equals(currentMethod)) {
          stillEnabled = true;
          break;
        }
      }
    } else if (currentMethod.category().equals(ComputationMethodCategory.SURFACE)) {
      List collectedMethods = Basin.collectSurfaceMethods(myForecast.getComponents());
      for (int j = 0; j < collectedMethods.size(); j++) {
        if (((SurfaceMethod) collectedMethods.get(j)).equals(currentMethod)) {
          stillEnabled = true;
          break;
        }
      }
    } else if (currentMethod.category().equals(ComputationMethodCategory.LOSS_RATE)) {
      List computedLossRates = Basin.collectLossRateMethods(myForecast.getComponents());
      for (int j = 0; j < computedLossRates.size(); j++) {
        if (((LossRateMethod) computedLossRates.get(j)).equals(currentMethod)) {
          stillEnabled = true;
          break;
        }
      }
    } else if (currentMethod.category().equals(ComputationMethodCategory.TRANSFORM)) {
      List computedTransforms = Basin.collectTransformMethods(myForecast.getComponents());
      for (int j = 0; j < computedTransforms.size(); j++) {
        if (((TransformMethod) computedTransforms.get(j)).equals(currentMethod)) {
          stillEnabled = true;
          break;
        }
      }
    } else if (currentMethod.category().equals(ComputationMethodCategory.BASEFLOW)) {
      List collectedMethods = Basin.collectBaseflowMethods(myForecast.getComponents());
      for (int j = 0; j < collectedMethods.size(); j++) {
        if (((BaseflowMethod) collectedMethods.get(j)).equals(currentMethod)) {
          stillEnabled = true;
          break;
        }
      }
    }
    // Closing passes false, so the user is not asked and any unapplied edits are dropped.
    if (!stillEnabled) owner.closeDialog(false);
  }
}
