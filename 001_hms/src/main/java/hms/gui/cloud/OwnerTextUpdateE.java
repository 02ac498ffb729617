package hms.gui.cloud;

/**
 * Runnable class used to update field for Estimated Area D from event thread
 */
class OwnerTextUpdateE implements Runnable
{
  final SnowLayerPanel owner;
  private final String text;

  OwnerTextUpdateE(SnowLayerPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Queued runs can arrive after release; the released flag stops them from touching the
    // estimated area field.
    if (owner.disposed) return;
    owner.estimatedAreaField.setOriginalText(text);
  }
}
