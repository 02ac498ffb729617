package hms.gui.cloud;

/**
 * Runnable class used to update field for Layer B from event thread
 */
class OwnerTextUpdateB implements Runnable
{
  final SnowLayerPanel owner;
  private final String text;

  OwnerTextUpdateB(SnowLayerPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Queued runs can arrive after release; the released flag stops them from touching the layer B
    // field.
    if (owner.disposed) return;
    owner.layerBField.setOriginalText(text);
  }
}
