package hms.gui.cloud;

/**
 * Runnable class used to update field for Percent Area D from event thread
 */
class OwnerTextUpdateF implements Runnable
{
  final SnowLayerPanel owner;
  private final String text;

  OwnerTextUpdateF(SnowLayerPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Queued runs can arrive after release; the released flag stops them from touching the percent
    // area field.
    if (owner.disposed) return;
    owner.percentAreaField.setOriginalText(text);
  }
}
