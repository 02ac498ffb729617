package hms.gui.cloud;

/**
 * Runnable class used to update field for Subbasin Precipitation Index (from event thread)
 */
class SubPrecipTextUpdate implements Runnable
{
  final TempIndexPanel owner;
  private final String text;

  SubPrecipTextUpdate(TempIndexPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Skips the update once the panel is released, since queued runs can arrive after teardown.
    if (owner.disposed) return;
    owner.subPrecipField.setOriginalText(text);
  }
}
