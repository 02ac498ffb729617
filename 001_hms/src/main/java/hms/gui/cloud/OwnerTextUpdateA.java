package hms.gui.cloud;

/**
 * Runnable class used to update field for Layer A from event thread
 */
class OwnerTextUpdateA implements Runnable
{
  final SnowLayerPanel owner;
  private final String text;

  OwnerTextUpdateA(SnowLayerPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Queued runs can arrive after the panel is released, so they skip touching the field once
    // released is set.
    if (owner.disposed) return;
    owner.layerAField.setOriginalText(text);
  }
}
