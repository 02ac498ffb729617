/*
 * Holds the settings of one supplemental program alternative: the program's name and position and
 * the arguments the user supplies. It saves and loads them as an ASCII file through
 * HecAsciiSerializer and HecAsciiDeserializer. writeFile and readFile both clear the modified flag
 * on success. writeFile turns reloading off while it writes, and a failed read marks the
 * alternative read-only, which makes later writes return true without touching the file.
 */
package hec.supplemental.model;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

public class SupplementalProgramAlt
    extends Manager
    implements AsciiSerializable
{
    public final static String FILE_EXT = "salt";
    private int _programIndex;
    private String _programName;
    private long _lastComputeTime = 0L;
    private String _userArgs;
    /** Creates a new instance of SupplementalProgramAlt */
    public SupplementalProgramAlt()
    {

    }

    public void init()
    {

    }

    public void setProgramName( String programName)
    {

        _programName = programName;
    }

    public String getProgramName()
    {
        return _programName;
    }

    public void setProgramIndex( int programIndex)
    {
        _programIndex= programIndex;
    }

    public int getProgramIndex()
    {
        return _programIndex;

    }
    /** sets user specified arguments for the supplemental program */
    public void setUserSpecifiedProgramArgs(String args)
    {
        // Only this setter marks the alternative modified; name and index changes do not.
        _userArgs = args;
        setModified(true);
    }
    /**
     * gets the user specified program arguments
     */
    public String getUserSpecifiedProgramArgs()
    {
        return _userArgs;
    }

    public boolean writeFile(Identifier manager)
    {
        HecFile file = manager.getFile();
        try
        {
            if( file == null )
            {
                return false;
            }
        }
        catch (Exception e)
        {
            throw e;
        }

        // Cleared before the read-only check, so a read-only alternative is reported as saved
        // (true) with nothing written.
        setModified(false);
        try
        {
            if( getReadOnly() )
            {
                System.out.println(file.getPath() + " is readonly");
                return true;
            }
        }
        catch (Exception e)
        {
            throw e;
        }

        System.out.println("writing "+ file.getPath());
        // Reloading is off for the duration of the write, so reLoadFile returns false instead of
        // reading a partly written file. Both exits below turn it back on.
        setReloadOk(false);
        try (BufferedWriter bw = file.getBufferedWriter())
        {
            HecAsciiSerializer des = new HecAsciiSerializer(bw);
            des.serializeObject(this);
        }
        catch (Exception e)
        {
            setReloadOk(true);
            System.out.println("Unable to write External Alt file -> " + manager.toString());
            return false;
        }
        setReloadOk(true);
        setModified(false);
        return true;
    }

    /**
     * Reads the file again only while the reload flag is on, and writeFile turns that flag off
     * during a write.
     */
    public boolean reLoadFile  (Identifier identifier)
    {
        if( getReloadOk() )
            return readFile(identifier);
        return false;
    }

    public String toString()
    {
        return getName();
    }

    public boolean readFile(Identifier manager)
    {
        HecFile file = manager.getFile();
        try
        {
            if( file == null )
            {
                return false;
            }
        }
        catch (Exception e)
        {
            throw e;
        }

        System.out.println("opening "+ file.getPath());
        try (BufferedReader br = file.getBufferedReader())
        {
            HecAsciiDeserializer des = new HecAsciiDeserializer(br);
            des.deserializeObject(this);

        }
        catch (Exception e)
        {
            System.out.println("Error in reading Supplimental Alternative file -> "+
                                manager.toString());
            // Marking it read-only keeps a later writeFile from overwriting a file that could not
            // be parsed.
            this.setReadOnly(true);
            return false;
        }
        setModified(false);
        return true;
    }

    /**
     * Reflective field access as in ProgramOrderItem. Access failures, and on set also type
     * mismatches, defer to Manager.
     */
    public Object getFieldObject(Field field)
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

    public boolean setFieldObject(Field field, Object object)
    {
        try
        {
            field.set(this,object);
            return true;
        }
        catch (IllegalAccessException e)
        {
            return super.setFieldObject(field,object);

        }
        catch (IllegalArgumentException e)
        {
            return super.setFieldObject(field,object);

        }

    }

}
