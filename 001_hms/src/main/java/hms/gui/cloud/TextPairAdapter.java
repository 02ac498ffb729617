/*
 * Listens to a trial manager and passes each rename, as an old and new name, to a
 * TextPairListener. After dispose() clears the listener, the resulting NullPointerException is
 * caught, so later renames are dropped.
 */
package hms.gui.cloud;

import hms.model.project.optimizer.OptimizationModelListener;
import hms.model.project.optimizer.TrialManager;

/**
 * Forwards string pairs received from the optimization model to a TextPairListener.
 */
public class TextPairAdapter extends OptimizationModelListener {

  protected TextPairListener listener;

  public TextPairAdapter(TrialManager manager, TextPairListener listener) {
    super(manager);
    this.listener = listener;
  }

  @Override
  public void dispose() {
    super.dispose();
    listener = null;
  }

  @Override
  public void onRenamed(String oldName, String newName) {
    try {
      listener.onPair(oldName, newName);
    } catch (NullPointerException e) {}
  }
}
