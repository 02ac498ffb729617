package hec2.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;

import hec.supplemental.model.ProgramOrderItem;

import hec2.util.Hec2I18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
* Manages the program orders and notifies listeners about their changes.
* 
 */
public class ProgramOrderManager extends AbstractManager
{
	private List<ProgramOrder> _programOrders;
	private List<ProgramOrderListener> _listeners;
	
	/**
	 * Create an empty manager with no program orders
	 */
	public ProgramOrderManager( )
	{
		_listeners = new ArrayList<ProgramOrderListener>();
		_programOrders = new ArrayList<ProgramOrder>();
	}
	
	public boolean readData()
	{
		RmaFile file = getFile();
		if( file == null )
		{
			System.out.println("readData: no File for ProgramOrderManager");
			return false;
		}
		
		if( !file.exists() )
		{
			System.out.println("readData:Layout File "+file.getPath()+" doesn't exist" );
			return false;
		}

		BufferedReader reader = file.getBufferedReader();
		if( reader == null )
		{
	 		System.out.println( "readData:failed to get reader for " + file.getPath() );
			return false;
		}

		Document doc;
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs
			builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			doc = builder.build( reader );
		}
		catch( JDOMException e )
		{
			System.out.println( "readData:JDOMException occurred reading " + file.getPath() + "Error:" + e );
			e.printStackTrace();
			return false;
		}
		catch( NullPointerException e )
		{
			System.out.println( "readData:NullPointerException occurred reading " + file.getPath() + "Error:" + e );
			e.printStackTrace();
			return false;
		}
		catch( IOException e )
		{
			// Every failure path returns false without touching the current program orders.
			System.out.println( "loadLayout:IOException occurred reading " + file.getPath() + "Error:" + e );
			e.printStackTrace( System.out );
			return false;
		}
		finally
		{
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch( IOException e )
				{
				}
			}
		}

		return loadDocument( doc );
	}
	
	protected boolean loadDocument( Document doc )
	{	
		if( doc == null )
			return false;

		Element root = doc.getRootElement();
		if( !root.getName().equals( "ProgramOrderManager" ) )
		{
			System.out.println( "loadDocument:invalid XML document recieved" );
			return false;
		}

		// Modified events are suppressed while names and orders are loaded, and restored in the
		// finally block even on an early return.
		setIgnoreModifiedEvents( true );
		try
		{
			setName( root.getAttributeValue( "ProgramOrderManagerName" ) );
			String desc = root.getAttributeValue( "Description" );
			if( desc != null )
				setDescription( desc );
			
			Attribute attr = root.getAttribute( "ProgramOrderCount" );
			// A document with no count attribute is accepted as-is; the modified flag is not reset
			// and no default order is created.
			if( attr == null )
			{
				return true;
			}

			int cnt = 0;
			try
			{
				cnt = attr.getIntValue();
			}
			catch( DataConversionException e )
			{
				System.out.println( "loadDocument:DataConversionException on getting ProgramOrder count " + e );
				return false;
			}
			
			// Children are named ProgramOrder0..ProgramOrder(count-1); a missing child or one that
			// fails to read is skipped, so fewer orders than the count may load.
			for( int i = 0; i < cnt; i++ )
			{
				Element elem = root.getChild( "ProgramOrder" + i );
				if( elem == null )
					continue;
				ProgramOrder po = new ProgramOrder();
				if( po.readData( elem ) )
				{
					_programOrders.add( po );
				}
			}
		}
		finally
		{
			setIgnoreModifiedEvents( false );
		}
		// Loading clears the modified flag, but createDefaultProgramOrder may set it again when
		// nothing was loaded.
		setModified( false );
		createDefaultProgramOrder();

		return true;
	}
	
	/**
	 * Store data for this class to the given file
	 * @param file the file to write to
	 * @return true if everything was saved successfully
	 */
	public boolean saveData( RmaFile file )
	{
		if( file == null )
		{
			System.out.println( "ProgramOrderManager.saveData: No file!" );
			return false;
		}
		
		Element elem = new Element( "ProgramOrderManager" );
		Document doc = new Document( elem );
		elem.setAttribute( "ProgramOrderManagerName", getName() );
		String desc = getDescription();
		if( desc != null )
			elem.setAttribute( "Description", desc );

		// The count written is the list size even if a child later fails to save, so a reader may
		// see gaps in the numbered children.
		elem.setAttribute( "ProgramOrderCount", String.valueOf( _programOrders.size() ) );

		for( int i = 0; i < _programOrders.size(); i++ )
		{
			ProgramOrder po = _programOrders.get( i );
			Element child = new Element( "ProgramOrder" + i );
			if( po.saveData( child ) )
			{
				elem.addContent( child );
			}
		}

		BufferedWriter writer = file.getBufferedWriter();
		if( writer == null )
		{
			System.out.println( "saveData:failed to get writer for "+file.getPath() );
			return false;
		}

		System.out.println( "saveData:writing " + file.getPath() );
		XMLOutputter outputter = new XMLOutputter();
		outputter.setFormat( Format.getPrettyFormat() );
		try 
		{ 
			outputter.output( doc, writer ); 
			// The modified flag is cleared only after the whole document is written.
			setModified( false );
		}
		catch( IOException e )
		{
			System.out.println( "saveData:IOException occurred writing to " + file.getPath() + " Error:" + e );
			e.printStackTrace( System.out );
			return false;
		}
		finally
		{
			try { writer.close(); }
			catch( IOException e ) {}
		}
		return true;
	}

	/**
	 * Return the ProgramOrder with the given name
	 * @param name of the ProgramOrder you want
	 * @return the ProgramOrder you want, or null if it doesn't exist.
	 */
	public ProgramOrder getProgramOrder( String name )
	{
		if( name == null )
			return null;

		int size = _programOrders.size();
		for( int i = 0; i < size; i++ )
		{
			ProgramOrder po = _programOrders.get( i );
			// Names match case-insensitively, so "Base" and "BASE" refer to the same order.
			if( name.equalsIgnoreCase( po.getName() ) )
			{
				return po;
			}
		}
		return null;
	}


	public void createDefaultProgramOrder()
	{
		// The default is only created when the manager holds no orders.
		if( _programOrders.size() > 0 )
			return;
		
		ProgramOrder po = createProgramOrder( Hec2I18n.getI18n( "ProgramOrder.DefaultName" ).getText(), Hec2I18n.getI18n( "ProgramOrder.DefaultDescription" ).getText() );
		if( po == null )
			return;
		
		List<ProgramOrderItem> programOrderItems = ProgramOrderItem.getProgramOrderItems();
		List<ProgramOrderItem> l = new ArrayList<ProgramOrderItem>( 4 );
		for( int i = 0; i < programOrderItems.size(); i++ )
		{
			ProgramOrderItem poi = programOrderItems.get( i );
			// The default order holds only the registered items flagged as standard models.
			if( poi != null && poi.isStandardModel() )
			{
				l.add( poi );
			}
		}
		po.setPrograms( l );
		setModified( true );
	}
	

	/**
	 * Create a new ProgramOrder using the parameters given
	 * @param name of the program order
	 * @param description of the program order
	 * @return the ProgramOrder created, or null if one with that name already exists
	 */
	public ProgramOrder createProgramOrder( String name, String description )
	{
		ProgramOrder po = getProgramOrder( name );
		if( po != null )
		{
			// A duplicate name (ignoring case) is refused with null instead of replacing the
			// existing order.
			return null;
		}
		po = new ProgramOrder( name, description );
		_programOrders.add( po );
		fireProgramOrderCreated( po );
		setModified( true );
		return po;
	}
	
	public List<ProgramOrderItem> getProgramOrderItemList()
	{
		return ProgramOrderItem.getProgramOrderItems();
	}

	
	public List<ProgramOrder> getProgramOrderList()
	{
		// A copy is returned so callers cannot change the manager's list directly.
		List<ProgramOrder> l = new ArrayList<ProgramOrder>();
		l.addAll( _programOrders );
		return l;
	}

	/**
	 * Delete the ProgramOrder if nobody refused to let you
	 * @param po
	 * @return true if it was deleted, false if people were using it.
	 */
	public boolean deleteProgramOrder( ProgramOrder po )
	{
		if( po == null )
			return false;
		
		if( !canDeleteProgramOrder( po ) )
			return false;

		if( _programOrders.remove( po ) )
		{
			setModified( true );
			fireProgramOrderDeleted( po );
			return true;
		}
		return false;
	}

	/**
	 * Ask all the ProgramOrderListeners if we can delete the given ProgramOrder.
	 * If any of them say no, then you can't delete it.
	 * @param po
	 * @return true if this program order can be deleted.
	 */
	public boolean canDeleteProgramOrder( ProgramOrder po )
	{
		// Any single listener returning false vetoes the delete; listeners are asked from last
		// added to first.
		for( int i = _listeners.size() - 1; i >= 0; i-- )
		{
			if( !_listeners.get( i ).programOrderDeleting( po ) )
				return false;
		}
		return true;
	}

	private void fireProgramOrderDeleted( ProgramOrder po )
	{
		// Listeners are notified last-to-first, the same order used when asking for the veto.
		for( int i = _listeners.size() - 1; i >= 0; i-- )
		{
			_listeners.get( i ).programOrderDeleted( po );
		}
	}

	private void fireProgramOrderCreated( ProgramOrder po )
	{
		for( int i = _listeners.size() - 1; i >= 0; i-- )
		{
			_listeners.get( i ).programOrderCreated( po );
		}
	}

	public void addProgramOrderListener( ProgramOrderListener listener )
	{
		if( listener == null )
			return;

		_listeners.add( listener );
	}

	public void removeProgramOrderListener( ProgramOrderListener listener )
	{
		_listeners.remove( listener );
	}
}
