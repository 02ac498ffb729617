/*
 * Tears down the main window. It closes all dialogs through the shared dialog manager, hides the
 * frame, and then, for each editor, controller, listener and watcher the frame holds, releases it
 * and nulls the field. Those fields are null-checked first, so a frame that was only partly built
 * can still be closed. Task executors are shut down and the project manager is closed only when
 * closeResources is true. Either way the frame drops its project manager reference before it is
 * disposed.
 */
package app.gui;

import hms.Hms;
import hms.util.TaskExecutor;

class MainFrameCloser implements Runnable {
  final MainFrame2 frame;
  private final boolean closeResources;

  MainFrameCloser(MainFrame2 frame, boolean closeResources) {
    this.frame = frame;
    this.closeResources = closeResources;
  }

  @Override
  public void run() {
    Hms.hmsDialogManager().closeAll();

    frame.setVisible(false);

    if (frame.basinEditor != null) {
      frame.basinEditor.detach();
      frame.basinEditor = null;
    }

    if (frame.meteorologyEditor != null) {
      frame.meteorologyEditor.release();
      frame.meteorologyEditor = null;
    }

    if (frame.basinController != null) {
      frame.basinController.detach();
      frame.basinController = null;
    }

    if (frame.forecastEditor != null) {
      frame.forecastEditor.detach();
      frame.forecastEditor = null;
    }

    if (frame.analysisController != null) {
      frame.analysisController.detach();
      frame.analysisController = null;
    }

    if (frame.basinTreeListener != null) {
      frame.basinTreeListener.detach();
      frame.basinTreeListener = null;
    }

    if (frame.analysisManagerView != null) {
      frame.analysisManagerView.detach();
      frame.analysisManagerView = null;
    }

    if (frame.chartEditor != null) {
      frame.chartEditor.dispose();
      frame.chartEditor = null;
    }

    if (frame.selectionWatcher != null) {
      frame.selectionWatcher.unregister();
      frame.selectionWatcher = null;
    }
    if (frame.mapEditor != null) {
      frame.mapEditor.detach();
      frame.mapEditor = null;
    }

    if (frame.statusModel != null) {
      frame.statusModel.detach();
      frame.statusModel = null;
    }

    frame.clearRunLogs();
    frame.clearOptimizers();
    frame.clearAnalyses();
    frame.clearForecasts();
    // desktop2 and explorer are used without a null check, so both must be set when this runs.
    frame.desktop2.cleanUp();
    frame.desktop2 = null;
    frame.explorer.release();
    frame.explorer = null;
    frame.mainSplitPane = null;
    frame.runToolBar = null;
    frame.menuBar = null;
    // With closeResources false, the project manager stays open and only this frame's reference to
    // it is dropped.
    if (closeResources) {
      TaskExecutor.shutdownAll();
      frame.projectManager.close();
    }
    frame.projectManager = null;
    frame.dispose();
  }
}
