package hms.gui.cloud;

/**
 * Runnable class used to update field for Layer C from event thread
 */
class OwnerTextUpdateC implements Runnable
{
  final SnowLayerPanel owner;
  private final String text;

  OwnerTextUpdateC(SnowLayerPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Queued runs can arrive after release; the released flag stops them from touching the layer C
    // field.
    if (owner.disposed) return;
    owner.layerCField.setOriginalText(text);
  }
}
