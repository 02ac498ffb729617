package hms.gui.cloud;

/**
 * Runnable class used to update name field from event thread
 */
class MetNameUpdate implements Runnable
{
  final TempIndexPanel owner;
  private final String text;

  MetNameUpdate(TempIndexPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    // Skips the update after release, since queued runs can arrive after teardown.
    if (owner.disposed) return;
    owner.nameLabel.setText(text);
  }
}
