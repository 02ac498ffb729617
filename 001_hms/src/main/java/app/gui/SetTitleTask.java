/*
 * Carries a title to the event thread and applies it to the main frame.
 */
package app.gui;

/**
 * Updates main frame title message.
 * 
 */
class SetTitleTask implements Runnable {
  final MainFrame owner;

  private final String title;

  SetTitleTask(MainFrame owner, String title) {
    this.owner = owner;
    this.title = title;
  }

  @Override
  public void run() {
    owner.setTitle(title);
  }

}
