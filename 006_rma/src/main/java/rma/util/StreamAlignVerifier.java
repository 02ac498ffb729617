/*
 * Command-line check of a stream alignment file. main passes the path to the constructor, which
 * exits with status 1 unless the file exists and can be read and written, then reads watershed
 * extents from a .wksp file in the same directory. verify then drops nodes that have no stream and
 * warns about nodes outside those extents. If anything was dropped, it renames the original to a
 * ".orig" copy and writes the cleaned file. verify ends the JVM, so nothing runs after it.
 */
package rma.util;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldRect;
import hec.model.StreamAlignment;
import hec.model.StreamNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class StreamAlignVerifier used to check stream align files and remove
 * nodes that have no stream.
 */
public class StreamAlignVerifier
{
    HecFileImpl hecFile;
    /**
     * Stays null when no .wksp file or no Extents line is found, and verify then skips the bounds
     * warning.
     */
    WorldRect extents;

    /**
     * constructor
     *
     * @param filename - path and name of stream alignment file
     */
    public StreamAlignVerifier(String filename)
    {
        hecFile = new HecFileImpl(new FilePath(filename));
        if (!hecFile.exists())
        {
            System.out.println("StreamAlignVerifier: can't find file " + filename);
            System.exit(1);
        }
        if (!hecFile.canRead())
        {
            System.out.println("StreamAlignVerifier: can't read file " + filename);
            System.exit(1);
        }
        if (!hecFile.canWrite())
        {
            System.out.println("StreamAlignVerifier: can't write file " + filename);
            System.exit(1);
        }
        // get extents of watershed from .wksp file
        String ffn = RMAIO.getDirectoryFromPath(filename);
        File ff = new File(ffn);
        WildCardFileFilter wf = new WildCardFileFilter("*.wksp");
        wf.setAcceptDirectories(false);
        // listFiles gives null if the directory cannot be listed; only the first matching file
        // returned is read.
        File[] fff = ff.listFiles(wf);
        if (fff != null && fff.length > 0)
        {
            try
            {
                System.out.println("Using watershed file " + fff[0].getPath());
                BufferedReader reader = new BufferedReader(new FileReader(fff[0]));
                String sline;
                while ((sline = reader.readLine()) != null)
                {
                    // Each Extents line overwrites the last one, so the final such line in the
                    // file wins; its four comma-separated values are min x, max x, min y, max y.
                    if (sline.startsWith("Extents"))
                    {
                        String slist = RMAIO.getParam(sline, "=");
                        StringTokenizer st = new StringTokenizer(slist, ",");
                        String minx = st.nextToken();
                        String maxx = st.nextToken();
                        String miny = st.nextToken();
                        String maxy = st.nextToken();
                        double dminx = new Double(minx).doubleValue();
                        double dmaxx = new Double(maxx).doubleValue();
                        double dminy = new Double(miny).doubleValue();
                        double dmaxy = new Double(maxy).doubleValue();
                        // The values go in the order min x, max y, max x, min y, which differs
                        // from their order in the file.
                        extents = new WorldRect(dminx, dmaxy, dmaxx, dminy);
                    }
                }
                reader.close();
            }
            catch (IOException e)
            {
                System.out.println("Error reading " + fff[0].getPath() + " Error:" + e);
            }
        }
    }

    /**
     * verify - checks the stream alignment file and saves it without the
     * nodes that have no stream
     */
    void verify()
    {
        StreamAlignment sa = new StreamAlignment();
        Identifier id = new Identifier(hecFile.getPath(), hecFile);
        if (!sa.readFile(id))
        {
            System.out.println("failed to read file " + id.getPath());
        }

        Vector nv = sa.getNodeVector();
        boolean makeChange = false;
        int numnod = nv.size();
        // Walking from the end means removing index i never shifts the entries not yet visited;
        // with 5 nodes, removing index 3 leaves indexes 0 to 2 in place.
        for (int i = numnod - 1; i >= 0; --i)
        {
            StreamNode sn = (StreamNode) nv.get(i);
            if (sn == null)
            {
                // Dropping a null entry does not set makeChange, so a file whose only problems are
                // null nodes is not rewritten.
                nv.remove(i);
            }
            else
            {
                if (sn.getStream() == null)
                {
                    System.out.println("verify: node " + sn.getIndex() + " with no stream");
                    nv.remove(i);
                    makeChange = true;
                }
                // This check also runs for a node just removed for having no stream, and it only
                // warns; it never removes a node.
                if (extents != null)
                {
                    if (!extents.contains(sn.getLocation()))
                    {
                        System.out.println("verify: WARNING node " + sn.getIndex() + " at (" + sn.getLocation() + ") is not within the Watershed's extents (" + extents + ")");
                    }
                }
            }
        }
        if (makeChange)
        {
            File oldFile = new File(id.getPath() + ".orig");
            System.out.println("verify: saving original file to " + oldFile.getPath());
            // The original is renamed before the new file is written, so a failed rename exits
            // with status 2 and leaves the file untouched.
            if (!hecFile.renameTo(oldFile))
            {
                System.out.println("verify: failed to rename original file. Not saving changes");
                System.exit(2);
            }
            System.out.println("verify: saving " + id.getPath());
            sa.writeFile(id);
        }
        else
        {
            System.out.println("verify: No Errors detected. no changes made.");
        }
        // Exits with status 0 after either branch, so verify never returns to main.
        System.exit(0);
    }

    /**
     * main
     *
     * @param args - command line arguments [0]=path and name of stream alignment file
     */
    public static void main(String[] args)
    {
        if (args == null || args.length == 0)
        {
            System.out.println("USAGE: StreamAlignVerifier stream align file");
            System.exit(1);
        }
        StreamAlignVerifier sv = new StreamAlignVerifier(args[0]);
        sv.verify();
    }
}
