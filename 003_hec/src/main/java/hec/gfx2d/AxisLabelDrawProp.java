/*
 * Axis-label drawing properties that reuse the G2dLabelDrawProp defaults machinery under the
 * "AxisLabel_" key prefix. Static methods register, load, write and apply defaults for that
 * prefix. Writing emits an indented "Label Begin" line before delegating, and loading reads up to
 * "Label End". Instances keep the text property out of saves until writeProperties turns it on.
 */
package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class AxisLabelDrawProp extends G2dLabelDrawProp
{

    // make sure the base label defaults are registered
    static
    {
        G2dLabelDrawProp.init();
    }

    static void initDefaults()
    {
        G2dLabelDrawProp.registerDefaultsWithPrefix(CLS_NAME);
    }
    private static final String CLS_NAME = "AxisLabel_";

    public AxisLabelDrawProp()
    {
        super(CLS_NAME);
        // Instances start with the text property excluded from saves.
        SAVE_TEXT_PROPERTY = false;
    }

    public AxisLabelDrawProp(AxisLabelDrawProp ldp)
    {
        this();
        set(ldp);
        // Set again after set(ldp), so the copy also starts with text saving off.
        SAVE_TEXT_PROPERTY = false;
    }

    public static String getFileName()
    {
        return "axisLabelDefaults";
    }


    public static boolean writeDefaults()
    {
        BufferedWriter writer = PlotDefaultsManager.getDefaults().getBufferedWriter(AxisLabelDrawProp.class);
        // A null writer from the manager means nothing is written. A failed close is only logged,
        // and the write result is still returned.
        if (writer == null)
        {
            return false;
        }
        boolean rc = writeDefaults(writer);
        try
        {
            writer.close();
        }
        catch (IOException ioe)
        {
            System.out.println("Error on writeDefaults() of G2sLabelDrawProp");
        }
        return rc;
    }

    public static boolean writeDefaults(BufferedWriter writer)
    {


        String glOn = "Label Begin";
        String tab = PropertiesSerializer.getIndent();
        glOn = tab + glOn;
        RMAIO.fout(writer, glOn);

        return writeDefaults(CLS_NAME, writer);


    }

    @Override
    public void writeProperties(BufferedWriter pWriter, String pName)
    {
        // The flag stays true after this call, so later saves also include the text.
        SAVE_TEXT_PROPERTY = true;
        super.writeProperties(pWriter, pName);
    }

    public static boolean loadDefaults(BufferedReader reader)
    {
        String end = "Label End";

        return G2dLabelDrawProp.loadDefaults(reader, end, CLS_NAME);
    }

    public static void setDefaults(G2dLabelDrawProp ldp)
    {
        G2dLabelDrawProp.setDefaults(ldp, CLS_NAME);
    }

    @Override
    public Object getClone()
    {
        Object rc = null;
        try
        {
            rc = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // If cloning fails, the fallback is a plain G2dLabelDrawProp copy, not an
            // AxisLabelDrawProp.
            rc = new G2dLabelDrawProp(this);
        }
        return rc;
    }

    @Override
    public void set(G2dLabelDrawProp other)
    {
        super.set(other);
    }
}
