/*
 * Builds a workspace on a file and asks it for a supplemental child workspace. Through the child,
 * it adds programs for the CAVI application and sets their model order. A second
 * SupplementalRmiWorkspaceImpl opened on the child's file then reads the same programs and order
 * back, and a delete is checked on it.
 */
package hec.supplemental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.server.SupplementalRmiWorkspaceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A workspace's supplemental child workspace keeps the programs an application defines and the
 * order its models run in, across a reopen.
 */
class SupplementalWorkspaceTest
{
    @Test
    void supplementalChildKeepsProgramsAndModelOrder() throws Exception
    {
        File dir = Files.createTempDirectory("supplemental").toFile();
        File wksp = new File(dir, "Muskingum.wksp");
        Files.write(wksp.toPath(), "Name=Muskingum\n".getBytes(StandardCharsets.UTF_8));
        RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
        RmiWorkspaceImpl main = new RmiWorkspaceImpl(fm, wksp.getPath());

        // The type name supplemental makes the main workspace return a supplemental workspace,
        // kept in a folder under the main one.
        RmiWorkspace child = main.newWorkspace(new Identifier("supplemental/supplemental.wksp"), "supplemental");
        assertTrue(child instanceof SupplementalRmiWorkspace);
        SupplementalRmiWorkspace supp = (SupplementalRmiWorkspace)child;
        ProgramOrderItem gage = new ProgramOrderItem("GageCheck", false);
        gage.setScript("check.sh");
        assertTrue(supp.addProgram("CAVI", gage));
        // A program name that differs only in case is refused as a duplicate.
        assertFalse(supp.addProgram("CAVI", new ProgramOrderItem("gagecheck", false)));
        ProgramOrderItem flows = new ProgramOrderItem("Flows", false);
        assertTrue(supp.addProgram("CAVI", flows));
        Vector order = new Vector();
        order.add(flows);
        order.add(gage);
        assertTrue(supp.setModels(order, "CAVI"));
        // With two models in the order, the next model index is 2.
        assertEquals(2, supp.getNextModelIndex("CAVI"));

        // A separate object built on the child's file can see only what was written there.
        SupplementalRmiWorkspaceImpl reopened = new SupplementalRmiWorkspaceImpl(fm,
                new File(dir, "supplemental/supplemental.wksp").getPath());
        assertEquals("check.sh", reopened.findProgram("GageCheck").getScript());
        Vector ordered = reopened.getOrderedModels("CAVI");
        assertEquals("Flows", ((ProgramOrderItem)ordered.get(0)).getName());
        assertEquals("GageCheck", ((ProgramOrderItem)ordered.get(1)).getName());
        assertTrue(reopened.deleteProgram("CAVI", gage));
        // After the delete, the lookup by application and name returns null.
        assertNull(reopened.findProgram("CAVI", "GageCheck"));
    }
}
