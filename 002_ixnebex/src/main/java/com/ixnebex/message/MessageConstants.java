/*
 * Holds the string keys passed to MessageI18n.getI18n to fetch the localized texts and menu items
 * for the messages tab, the message area and the console auto-scroll entry.
 */
package com.ixnebex.message;

public class MessageConstants
{
  public static final String MESSAGES_TAB_SELECT_ALL_MENU= "MessagesTab.SelectAllMenu";
  public static final String MESSAGES_TAB_COPY_MENU= "MessagesTab.CopyMenu";
  public static final String MESSAGES_TAB_CLEAR_MENU= "MessagesTab.ClearMenu";
  public static final String MESSAGES_AREA_MESSAGES_TAB= "MessagesArea.MessagesTabName";
  public static final String MESSAGES_AREA_CLOSE_TAB_MENU= "MessagesArea.CloseTabMenu";
  public static final String CONSOLE_WINDOW_AUTOSCROLL_MENU= "ConsoleWindow.AutoScrollMenu";
}
