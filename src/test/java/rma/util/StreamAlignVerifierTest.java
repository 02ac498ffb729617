/*
 * Runs the stream alignment verifier as a separate Java process on a saved alignment. The
 * alignment has one node attached to a reach and one attached to no stream. The test then checks
 * that the process exits with 0, that a backup copy was left beside the file, and that the
 * rewritten file keeps only the attached node.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamAlignVerifierTest
{
	/**
	 * JUnit sets this to a new empty folder for each test.
	 */
	@TempDir
	File dir;

	@Test
	void removesTheNodesWithNoStreamAndKeepsTheOriginal() throws Exception
	{
		File file = new File(dir, "rivers.strm");
		StreamAlignment sa = new StreamAlignment();
		sa.setName("Rivers");
		// One node is attached to the reach and the other to no stream, so only the first should
		// survive.
		StreamElement reach = (StreamElement)sa.newStreamElement();
		((StreamNode)sa.newStreamNode(reach)).setLocation(new WorldPt(10, 20));
		((StreamNode)sa.newStreamNode(null)).setLocation(new WorldPt(30, 40));
		assertTrue(sa.writeFile(new Identifier(file.getPath(), new HecFileImpl(file.getPath()))));

		// The child JVM gets the same class path. Its output goes to a file, so it never has to be
		// drained for the process to finish.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), StreamAlignVerifier.class.getName(), file.getPath())
			.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		assertEquals(0, p.waitFor());

		// The untouched input is kept under the same name with ".orig" added.
		assertTrue(new File(dir, "rivers.strm.orig").exists());
		StreamAlignment back = new StreamAlignment();
		assertTrue(back.readFile(new Identifier(file.getPath(), new HecFileImpl(file.getPath()))));
		assertEquals(1, back.getNodeVector().size());
		// The remaining node is still attached to the same reach, matched by index.
		assertEquals(reach.getIndex(), ((StreamNode)back.getNodeVector().get(0)).getStream().getIndex());
	}
}
