/*
 * Maps view names to MessageTab instances. createMessageTab returns the tab registered for a view,
 * which is the same instance on every call, or else a new SimpleMessagesTab, and null for a null
 * view; the standard view's tab is registered when the class loads.
 */
package com.ixnebex.message;

import java.util.HashMap;
import java.util.Map;

public class MessageTabFactory{
	private static Map _viewToTabMapping = new HashMap();

	static {
		//add standard Message tab
    addMessageTab( MessagesArea.MESSAGES_VIEW, new SimpleMessagesTab() );
	}
  public static MessageTab createMessageTab( String view )
  {
    MessageTab tab;
    if( view == null ) {
      return null;
    }
    tab = (MessageTab)_viewToTabMapping.get( view );
    if( tab == null ) {
      tab = new SimpleMessagesTab();
    }
    return tab;
  }

	public static void addMessageTab( String view, MessageTab tab )
	{
		if( view == null || tab == null ) {
			return;
		}
	  _viewToTabMapping.put( view, tab );
	}
}
