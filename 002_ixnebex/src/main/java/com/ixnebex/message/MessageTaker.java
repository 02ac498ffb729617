package com.ixnebex.message;

/**
 * needed feature support by areas that accept messages to display
 * to the user.
 *
 */
public interface MessageTaker
{
  /**
   * Add a message to the default view.
   *
   * @param msg
   */
  void addMessage(String msg);

  /**
   * Add a message to the default view.
   *
   * @param msg
   */
  void addMessage(Message msg);

  /**
   * Add a message to the specified view.
   *
   * @param view
   * @param msg
   */
  void addMessage(String view, String msg);

  /**
   * Add a message to the specified view.  Embed the {@link Message} data
   * within the UI to enhance the display of the message.
   *
   * @param view MessageTab that gets the message
   * @param msg
   */
  void addMessage(String view, Message msg);
}
