package hec.script;

import hec.lang.Logger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Transferable that carries script identifier data for clipboard and drag transfer.
 */
public class ScriptIdentifierSelection implements Transferable
{
    // the actual data being transfered
    private ScriptIdentifierData identifierData = new ScriptIdentifierData();

    // our "global" data flavors instance for plain text.
    public static final DataFlavor plainTextFlavor = DataFlavor.plainTextFlavor;

    // Since we support String we will also support the stringFlavor.
    public static final DataFlavor localStringFlavor = DataFlavor.stringFlavor;

    // our static localDataFlavor.
    public static DataFlavor SCRIPTID_FLAVOR = null;

    // our list of dataflavors.
    public static DataFlavor[] flavors = null;

    // create all of the static data for this class.
    static
    {
        try
        {
            // The Class form of the constructor builds a serialized-object flavor for this class
            // with the given human-readable name.
            SCRIPTID_FLAVOR = new DataFlavor(
                ScriptIdentifierSelection.class, "Script");

            // The script flavor and the string flavor are advertised. Plain text is still served
            // by getTransferData but fails isDataFlavorSupported.
            flavors = new DataFlavor[]
            { SCRIPTID_FLAVOR, localStringFlavor };
        }
        catch (Exception e)
        {
            // Failures are only printed; SCRIPTID_FLAVOR and flavors then stay null.
            System.out
                .println("error creating DataFlavors " + e);
        }
    }

    /**
     * A list of the supported data flavors of this selection.
     */
    private final static List flavorList = Arrays.asList(flavors);

    /**
     * Constructs an selection object with the selected variable.
     * 
     * @param scr
     *                the original selected item.
     */
    public ScriptIdentifierSelection(
        ScriptIdentifierData scr)
    {
        // Holds the object built by ScriptIdentifierData's constructor, not scr itself.
        identifierData = new ScriptIdentifierData(scr);
    }

    // ////////////////////////////////////////////
    // transferable Implementation
    // ///////////////////////////////////////////
    /**
     * Returns an array of DataFlavor objects indicating the flavors the data
     * can be provided in. The array should be ordered according to preference
     * for providing the data (from most richly descriptive to least
     * descriptive).
     * 
     * @return an array of data flavors in which this data can be transferred
     */
    public synchronized DataFlavor[] getTransferDataFlavors()
    {
        // Returns the shared static array, so a caller changing it affects every selection.
        return flavors;
    }

    /**
     * Returns boolean indicating if the given data flavor is supported.
     * 
     * @param flavor
     *                the requested flavor to check
     * @return true if supported; false if not supported
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {

        if (Logger.canDebug("scripting"))
        {
            System.out
                .println("isDataFlavorSupported() checking flavor " + flavor);
        }

        return flavorList.contains(flavor);
    }

    /**
     * Returns an object which represents the data to be transferred. The class
     * of the object returned is defined by the representation class of the
     * flavor.
     * 
     * @param flavor
     *                the requested flavor for the data
     * @see DataFlavor#getRepresentationClass
     * @exception UnsupportedFlavorException
     *                    if the requested data flavor is not supported.
     * @exception IOException
     *                    if the data is no longer available in the requested
     *                    flavor.
     */
    public synchronized Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {

        // return this Selection if selection flavor requested.
        if (flavor.equals(SCRIPTID_FLAVOR))
        {
            // Each call returns the same held instance.
            return identifierData;
        }
        else if (flavor.equals(plainTextFlavor))
        {
            // Both text flavors yield the data's toString form.
            return identifierData.toString();
        }
        else if (flavor.equals(localStringFlavor))
        {
            return identifierData.toString();
        }
        else if (flavor.equals("application/x-java-jvm-local-objectref"))
        {
            return identifierData;
        }

        // still here... unsupported flavor.
        System.out.println("getTransferData: unsupported flavor " + flavor);

        throw new UnsupportedFlavorException(flavor);

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "ScriptIdentifierSelection";
    }

    /**
     * Required when implementing the Transferable interface
     * 
     * @param c
     * @param t
     */
    public void lostOwnership(Clipboard c, Transferable t)
    {

    }
}
