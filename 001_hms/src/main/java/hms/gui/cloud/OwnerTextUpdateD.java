package hms.gui.cloud;

/**
 * Runnable class used to update field for Percent Ground Layer D from event thread
 */
class OwnerTextUpdateD implements Runnable
{
  final SnowLayerPanel owner;
  private final String text;

  OwnerTextUpdateD(SnowLayerPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Queued runs can arrive after release; the released flag stops them from touching the percent
    // ground field.
    if (owner.disposed) return;
    owner.percentGroundField.setOriginalText(text);
  }
}
