package hms.gui.controls;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner of a map scale denominator (the 24000 of 1:24000), as an Integer.
 */
public class ScaleSpinner extends JSpinner {
  public ScaleSpinner(int scale) {
    super(new SpinnerNumberModel(Math.max(1, scale), 1, Integer.MAX_VALUE, 1000));
  }

  public ScaleSpinner() {
    this(24000);
  }
}
