package hms.gui.cloud;

/**
 * Receives a pair of strings.
 */
public interface TextPairListener {

  /**
   * Receives the value before and after a change, in that order.
   */
  void onPair(String oldText, String newText);
}
