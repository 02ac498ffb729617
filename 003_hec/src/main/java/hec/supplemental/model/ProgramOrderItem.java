/*
 * Describes one computational program in a run order and keeps a shared static list of the items
 * placed in that order. Named constants describe the built-in programs, and of these RSS, RAS and
 * FIA start out registered. Callers add, insert and remove items through static methods that skip
 * null and equal items, and they read the order through a copied list. Item equality is by name
 * plus position, where an unplaced position of -1 matches any position, and that rule drives every
 * duplicate check and every removal. Field values are read and written reflectively through
 * getFieldObject and setFieldObject.
 */
package hec.supplemental.model;

import hec.io.AsciiSerializable;
import hec.lang.Logger;
import hec.lang.NamedType;
import hec.lang.WorkspaceNameFactory;
import hec.model.ModelConstants;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

public class ProgramOrderItem extends NamedType implements Serializable, AsciiSerializable, ModelConstants,
        Cloneable
{
    /**
     * Shared program order for the whole JVM, kept in run order. Static initializers run in text
     * order, so this must stay above the static block that fills it, or the block would find it
     * null.
     */
    private static List _programOrderItems = new Vector();
    /**
     * The last argument is the input model number; MFP uses -1, the NO_INPUT_SELECTED value. These
     * constants exist whether or not they are in the order list.
     */
    public final static ProgramOrderItem HEC5Q_MODEL = new ProgramOrderItem("HEC5Q", "Water Quality", true, 3);
    public final static ProgramOrderItem RMA2_MODEL = new ProgramOrderItem("RMA2", "Hydrodynamics", true, 3);
    public final static ProgramOrderItem RMA11_MODEL = new ProgramOrderItem("RMA11", "Water Quality", true, 3);
    public final static ProgramOrderItem MFP_MODEL = new ProgramOrderItem("MFP", "Precipitation", true, -1);
    public final static ProgramOrderItem HFP_MODEL = new ProgramOrderItem("HFP", "Hydrologic", true, 1);
    public final static ProgramOrderItem RSS_MODEL = new ProgramOrderItem("RSS", "Reservoir Op.", true, 2);
    public final static ProgramOrderItem RAS_MODEL = new ProgramOrderItem("RAS", "Hydraulics", true, 3);
    public final static ProgramOrderItem FIA_MODEL = new ProgramOrderItem("FIA", "Economics", true, 3);
    public final static ProgramOrderItem RESPRM_MODEL = new ProgramOrderItem("ResPRM", "ResPRM", true, 2);

    /**
     * Only RSS, RAS and FIA are registered at start, in that order. The other constants must be
     * added before they appear in getProgramOrderItems.
     */
    static
    {
        _programOrderItems.add( RSS_MODEL );
        _programOrderItems.add( RAS_MODEL );
        _programOrderItems.add( FIA_MODEL );
    }
    public final static int NO_INPUT_SELECTED = -1;
    private boolean _standardModel;
    private String _script;
    /**
     * Stays at NO_INPUT_SELECTED for items built with the no-argument or two-argument constructor.
     */
    private int _inputModelNum = -1;
    /** The item's position in the program order, -1 when not placed. */
    private int _index = -1;

    /** returns whether the named program is one of the standard models */
    public static boolean isStandardModel(String name)
    {
        // The name is normalized before matching, and the registry is checked first so a
        // registered item's own flag wins. If RSS_MODEL were set non-standard,
        // isStandardModel("RSS") would return false despite the fallback names below.
        name = WorkspaceNameFactory.getWorkspaceName(name);

        List orderItems = getProgramOrderItems();
        int count = orderItems.size();
        for( int i=0; i < count; ++i )
        {
            try
            {
                ProgramOrderItem item = (ProgramOrderItem)orderItems.get(i);
                // The match ignores case and the first match wins, so when two registered items
                // share a name only the earlier one's flag counts.
                if( name.equalsIgnoreCase(item.getName()) )
                {
                    return item.isStandardModel();
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }

        }

        try
        {
            // Fallback for names not in the registry: MFP, HFP, RSS, RAS, FIA, ResPRM and rma
            // count as standard in any letter case. So isStandardModel("hfp") is true even though
            // HFP_MODEL is not registered.
            if(name.equalsIgnoreCase("MFP"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }
        try
        {
            if(name.equalsIgnoreCase("HFP"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if(name.equalsIgnoreCase("RSS"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if(name.equalsIgnoreCase("RAS"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if(name.equalsIgnoreCase("FIA"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if(name.equalsIgnoreCase("ResPRM"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if(name.equalsIgnoreCase("rma"))
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }
        return false;
    }
    /** Creates a new instance of ProgramOrderItem */
    public ProgramOrderItem()
    {
    }
    /** Creates a new instance of ProgramOrderItem */
    public ProgramOrderItem(String name, boolean standardModel)
    {
        super(name);
        _standardModel = standardModel;
    }
     /** Creates a new instance of ProgramOrderItem */
    public ProgramOrderItem(String name,String description, boolean standardModel,int inputModelNum)
    {
        super(name, description );
        _standardModel = standardModel;
        _inputModelNum= inputModelNum;
    }
    /** copy ctor */
    public ProgramOrderItem(ProgramOrderItem other)
    {
        // super must be called first, so the null checks sit inside its arguments. A null source
        // gives a null name, an empty description and the field defaults, including -1 for both
        // the input model number and the position.
        super(other == null ? null : other._name, other == null ? "" : other._description);
        if(other == null)
        {
            return;
        }
        // Every field is copied, including the position, so the copy equals its source.
        _standardModel = other._standardModel;
        _script = other._script;
        _inputModelNum = other._inputModelNum;
        _index = other._index;
    }
    /**
     * overriden method of NamedType.  Gets the name of the model, shown as
     * ResSim for RSS and HMS for HFP.
     */
    public String toString()
    {
        String name = getName();
        try
        {
            // Unlike isStandardModel these checks are case-sensitive, so an item named rss prints
            // as rss.
            if(name.equals("RSS"))
            {
                return "ResSim";
            }
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }
        try
        {
            if(name.equals("HFP"))
            {
                return "HMS";
            }
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }
        return getName();
    }

    /**
     * debugging string of model
     */
    public String paramString()
    {
        return "Name="+getName()+" description="+getDescription()+" standardModel="+_standardModel+
                " ModelPosition="+getIndex()+" inputPosition="+_inputModelNum;
    }

    public void setIndex(int index)
    {
        _index = index;
    }

    public int getIndex()
    {
        return _index;
    }

    public void setStandardModel(boolean standardModel)
    {
        _standardModel = standardModel;
    }

    public boolean isStandardModel()
    {
        return _standardModel;
    }

    public void setScript(String script)
    {
        _script = script;
    }

    public String getScript()
    {
        return _script;
    }

    public boolean equals( Object obj)
    {
        try
        {
            if( obj instanceof ProgramOrderItem )
            {
                // Delegates to the typed overload; any other object, including null, is unequal.
                return equals((ProgramOrderItem)obj);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        return false;
    }

     /**
      * Equality is by name plus position. Names must match exactly, and a position of -1 on either
      * side matches any position. For example, RSS at 2 equals an unplaced RSS but not RSS at 4,
      * while the unplaced one equals both.
      */
     public boolean equals(ProgramOrderItem item)
    {
        try
        {
            if( item == this )
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if( !(item._name.equals(_name) ) )
            {
                return false;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }
        try
        {
            if( (item._index == -1) || (_index == -1) )
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }
        try
        {
            return ( item._index == _index );
        }
        catch (IllegalArgumentException e)
        {
            throw  e;
        }

    }

    /**
     * Gets the input model number. From the run tree perspective, this is the
     * model number that this computational engine will retrieve input from.
     */
    public int getInputModelNumber()
    {
        return _inputModelNum;
    }

    public void setInputModelNumber(int inputModelNum)
    {
        _inputModelNum = inputModelNum;
    }

    public Object clone()
    {
        try
        {
            // Returns the result of super.clone() cast to this type, or null if cloning is
            // refused, so callers must handle null.
            return (ProgramOrderItem)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }

    /**
     * Adds the item unless an equal item is already in the list.
     * see equals(Object) method
     */
    public static void addProgramOrderItem(ProgramOrderItem item)
    {
        // contains uses equals, so an item whose name is already registered is rejected when
        // either side is unplaced. With RAS_MODEL (position -1) registered, a new RAS at position
        // 5 is not added.
        try
        {
            if ( item == null )
            {
                return;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if( _programOrderItems.contains(item))
            {
                return;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            _programOrderItems.add(item);
            // Prints the full order only when Logger.canDebug("ProgramOrder") is true.
            if( Logger.canDebug("ProgramOrder"))
            {
                System.out.println("addProgramOrderItem: order now:" +
                                    _programOrderItems);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }
 
    /**
     * Inserts at pos after the same null and duplicate checks as addProgramOrderItem. The item's
     * own position is not changed here; setIndex does that separately.
     */
    public static void insertProgramOrderItem(ProgramOrderItem item, int pos)
    {
        try
        {
            if ( item == null )
            {
                return;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        boolean canDebug = Logger.canDebug("ProgramOrder");
        try
        {
            if( canDebug  )
            {
                System.out.println("insertProgramOrderItem:inserting "+item +
                                   " at "+pos);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if( _programOrderItems.contains(item))
            {
                if( canDebug  )
                {
                    System.out.println("insertProgramOrderItem: " + item +
                                       " already in ProgramOrder");
                }
                return;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        // Out-of-range positions are clamped. With three items, pos -2 inserts first, pos 3
        // appends through add(pos, item), and pos 7 falls through to addProgramOrderItem.
        if( pos < 0 ) pos = 0;
        try
        {
            if( pos > _programOrderItems.size() )
            {
                addProgramOrderItem(item);
                return;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            _programOrderItems.add(pos, item);
            if( canDebug )
            {
                System.out.println("insertProgramOrderItem: order now:" +
                		_programOrderItems);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }

    /**
     * remove also uses equals, so it drops the first registered item that matches by name and
     * position, which may be a different instance. Removing an unplaced RSS copy removes
     * RSS_MODEL.
     */
    public static void removeProgramOrderItem(ProgramOrderItem item)
    {
        _programOrderItems.remove(item);
    }

    public static List getProgramOrderItems()
    {
        // Returns a new Vector, so callers can reorder or clear it without touching the registry.
        // The items themselves are shared, so setIndex on them changes the registered objects.
        List oItems = new Vector( _programOrderItems.size() );

        oItems.addAll( _programOrderItems);

        return oItems;
    }

    /**
     * Reads a field of this object reflectively; an IllegalAccessException defers to NamedType's
     * handling.
     */
    public Object getFieldObject( Field field )
    {
        try
        {
            return field.get(this);
        }
        catch (IllegalAccessException e)
        {
            return super.getFieldObject(field);
        }

    }

    public boolean setFieldObject( Field field,Object value )
    {
        // A type mismatch (IllegalArgumentException) is deferred to the superclass just like an
        // access failure.
        try
        {
            field.set(this,value);
            return true;
        }
        catch (IllegalAccessException e)
        {
          return super.setFieldObject(field, value);
        }
        catch (IllegalArgumentException e)
        {
            return super.setFieldObject(field,value);
        }

    }

}
