package hec2.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 *	The AbstractPlugin contains methods that all plugins can use.
 *
 */
public abstract class AbstractPlugin extends NamedType implements SimplePlugin
{
	private static String _appClassname;

	/**
	 * Each taker appears at most once, so a message reaches it only once.
	 */
	private List<MessageTaker> _msgTakers = new ArrayList<MessageTaker>();

    /**
     * Check whether the plugin is running in the test harness or in the
     * application whose class name was set with setAppClassname.
     * @return true if the "PluginTestHarness" property is set or the browser is the application
     */
    protected static boolean checkForApp()
    {
    		// we can't assume a layout so check our flag
    		if( Boolean.getBoolean( "PluginTestHarness" ) )
    		{
    				return true;
    		}
    		
        Browser browser = Browser.getBrowser();
        // The browser class name must equal the name given to setAppClassname exactly; before that
        // is called, this check fails.
        if( browser != null && browser.getClass().getName().equals( _appClassname ) )
        	return true;

        return false;
    }

    /**
     * Set the classname of the application.
     * 
     * @param classname
     */
    public static void setAppClassname( String classname )
    {
    	_appClassname = classname;
    }

    /**
     * Get the name
     * @return the name.
     */
    @Override
    public String toString()
    {
    	return getName();
    }


	@Override
	public void addMessageTaker( MessageTaker msgTaker )
	{
		if( msgTaker == null )
			return;
		
		// make sure we don't multiply send messages
		if( _msgTakers.contains( msgTaker ) )
			return;
		
		_msgTakers.add( msgTaker );
	}

	@Override
	public void removeMessageTaker( MessageTaker msgTaker )
	{
		_msgTakers.remove( msgTaker );
	}

	public MessageTaker[] getMessageTakers()
	{
		// A copy is returned so callers cannot change the registered takers.
		List<MessageTaker> returnList = new ArrayList<MessageTaker>();
		returnList.addAll( _msgTakers );
		return returnList.toArray( new MessageTaker[ returnList.size() ]);
	}
	
	protected void addMessage( Message msg )
	{
		int size = _msgTakers.size();
		// With no takers registered, the message goes to the console and the browser frame's
		// message area instead.
		if( size == 0 )
		{
			System.out.println( msg.getMessageTxt() );
			Browser.getBrowserFrame().addMessage( msg );
			return;
		}
			
		for( int i = 0; i < size; i++ )
		{
			MessageTaker taker = _msgTakers.get( i );
			taker.addMessage( msg );
		}
		
	}
	
	protected void addMessage( String msg )
	{
		int size = _msgTakers.size();
		if( size == 0 )
		{
			System.out.println( msg );
			Browser.getBrowserFrame().addMessage( new Message( msg ) );
			return;
		}
			
		for( int i = 0; i < size; i++ )
		{
			MessageTaker taker = _msgTakers.get( i );
			taker.addMessage( msg );
		}
		
	}
}
