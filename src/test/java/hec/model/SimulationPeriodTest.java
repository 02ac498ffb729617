/*
 * Tests the extract step of SimulationPeriod, which copies source data files into the folder of
 * the period's identifier. It also tests compute, after which the computed run is active and the
 * other runs are not. Extract fails when the source list is null or when a source file is missing.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.Identifier;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimulationPeriodTest
{
	/** a simulation is created with runs, its extract copies the data files and a run computes */
	@Test
	void extractCopiesDataAndComputeMakesRunActive(@TempDir Path dir) throws Exception
	{
		SimulationPeriod period = new SimulationPeriod("sim1");
		// The identifier's file sits in a simulations folder, and the extracted copy lands in that
		// same folder.
		period.setIdentifier(new Identifier(dir.resolve("simulations/sim1.simperiod").toString()));
		period.setAlternatives(new String[] {"alt1", "alt2"});
		Path source = dir.resolve("shared.dss");
		Files.write(source, new byte[] {1, 2, 3});

		assertTrue(period.runExtract(Arrays.asList(source.toString())));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(dir.resolve("simulations/shared.dss")));

		SimulationRun second = period.getSimulationRun("alt2");
		// The alt2 run is computed with the argument 1; afterward that run is active and alt1 is
		// not.
		assertTrue(period.computeRun(second, 1));
		assertTrue(second.isActiveRun());
		assertFalse(period.getSimulationRun("alt1").isActiveRun());
	}

	/** the extract fails when a source is missing or there is nothing to extract from */
	@Test
	void extractFailsWithoutSources(@TempDir Path dir)
	{
		SimulationPeriod period = new SimulationPeriod("sim1");
		period.setIdentifier(new Identifier(dir.resolve("sim1.simperiod").toString()));
		assertFalse(period.runExtract(null));
		// A source path naming no existing file makes the extract return false.
		assertFalse(period.runExtract(Arrays.asList(new File(dir.toFile(), "missing.dss").getPath())));
	}
}
