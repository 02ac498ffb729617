package com.ixnebex.message;

import javax.swing.JPanel;

/**
 * uses to display messages within {@link MessagesArea}.
 *
 */
public abstract class MessageTab
  extends javax.swing.JPanel
{
  /**
   * Add a {@link Message} to the tab to be displayed.
   *
   * @param msg holds the text to display to the user, as well as attributes
   *        about the message.
   */
  public abstract void addMessage(Message msg);

  /**
   * Set whether this MessageTab is the default view for messages.  Calls to
   * {@link MessagesArea#addMessage(String)} or
   * {@link MessagesArea#addMessage(com.ixnebex.message.Message)}
   * will be shown in this tab.
   *
   * @param defaultTab whether this tab is the primary viewer of messages.
   */
  public void setDefaultTab(boolean defaultTab)
  {
    // Only MessagesArea sets this, and only for the first messages view created while its tab map
    // is empty.
    _defaultTab = defaultTab;
  }

  /**
   * Whether this tab is the primary viewer of messages.
   *
   * @return whether this tab is the primary viewer of messages.
   */
  public boolean isDefaultTab()
  {
    return _defaultTab;
  }

  /**
   * Set while the tab lives in its own window instead of the tabbed pane; MessagesArea then skips
   * selecting it when new messages arrive.
   */
  void setDetached(boolean detached)
  {
    _detached = detached;
  }

  boolean isDetached()
  {
    return _detached;
  }

  private boolean _defaultTab;
  private boolean _detached;
}
