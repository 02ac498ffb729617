package rma.stats.model;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;

import java.util.Random;

import rma.stats.ContDist;
import rma.stats.DiscreteDist;

/**
 * MCInputVarRealizations is a variate that is used by Monte Carlo simulations,
 * allows for reading and writing of realizations to and from DSS, and allows
 * random generation of variates with a Java pseudo-random number generator.
 * This class adds a generative random functionality to the class
 * MCVarRealizations.
 * <p>
 * Realized values for the MC simulation are stored as DoubleRandomTable
 * objects and MCVarRealizations has functionality to save and retrieve tables
 * to and from a DSS file.
 * <p>
 * Random generation uses the Java pseudo-random number generator Random.
 * Realizations already stored are skipped by regenerating the values from the
 * seed.  A fixed seed is generated from the name and the DSS path name, so
 * that a seed is consistent for every execution.
 *
 * @see Random
 * @see DoubleRandomTable
 */
public class MCInputVarRealizations extends MCVarRealizations {
	
	/**
	 * Java pseudo-random number generator to produce uniform random variates.
	 */
	private Random random;
	
	
	/**
	 * Constructs an MCInputVarRealizations object with the specified name and
	 * DSS identifier, which has either a sequence or map table type.  This
	 * representation allows for the time series
	 * to be read and written to a DSS file.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param tblType the table type for this variate.
	 * @param readDSS must the table be read from DSS on construction.
	 * @param seedSuffix the suffix identifier for the seed.
	 *
	 * @see MCVarRealizations
	 */
	public MCInputVarRealizations(String name, DSSIdentifier dssId, int tblType, boolean readDSS, double seedSuffix) {
		super(name, dssId, tblType, readDSS);
		DSSPathname pathname = new DSSPathname(getDSSId().getDSSPath());
		// The seed depends only on the name and the path parts other than D, so the same variate
		// gives the same sequence on every run.
		String ID = name + pathname.getAPart() + pathname.getBPart() + pathname.getCPart() + pathname.getEPart() + pathname.getFPart();
		// Multiplying by Integer.MAX_VALUE in long arithmetic keeps the hash apart from the suffix
		// part; the suffix is expected in [0,1].
		random = new Random((ID.hashCode()) * (long)Integer.MAX_VALUE + (int)(seedSuffix * (double)Integer.MAX_VALUE));
		if(readDSS && getRandomTable() != null) {
			// Draws one number per stored realization so the next draw continues the sequence
			// rather than repeating values already in DSS.
			advanceTo(getRandomTable().size());
		}
	}
	/**
	 * Constructs an MCInputVarRealizations object with the specified name and
	 * DSS identifier, which has either a sequence or map table type.  This
	 * representation allows for the time series to be read and written to a
	 * DSS file.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param tblType the table type for this variate.
	 * @param readDSS must the table be read from DSS on construction.
	 *
	 * @see MCVarRealizations
	 */
	public MCInputVarRealizations(String name, DSSIdentifier dssId, int tblType, boolean readDSS) {
		this(name, dssId, tblType, readDSS, 0.0);
	}
	/**
	 * Constructs an MCInputVarRealizations object with the specified name and
	 * DSS identifier, which is a map table type.  This representation allows
	 * for the equivalent time series to be read and written to a DSS file and
	 * allows missing time series values.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 *
	 * @see MCVarRealizations
	 */
	public MCInputVarRealizations(String name, DSSIdentifier dssId) {
		// Uses a map table without reading DSS, and a seed suffix of 0.
		this(name, dssId, 2, false);
	}
	
	/**
	 * Advances the random number generator to the specified realization number
	 * and returns the uniform random value at this number.
	 *
	 * @param realization the realization number to load.
	 * @return the uniform random value.
	 */
	private double advanceTo(int realization) {
		// If the generator is already at or past the requested number, no draw is made and 0.5 is
		// returned.
		double prob = 0.5;
		while(getRealization() < realization) {
			// Every skipped realization still consumes one draw, keeping draw n tied to
			// realization n.
			prob = random.nextDouble();
			setRealization(getRealization() + 1);
		}
		return prob;
	}
	/**
	 * Advances the random number generator to the specified realization number
	 * and returns the discrete variate generated from the specified
	 * distribution for this uniform probability.
	 *
	 * @param realization the realization number to generate for.
	 * @param dist the discrete distribution function to generate variates from.
	 * @return the discrete variate generated.
	 */
	public double generateVariate(int realization, DiscreteDist<?> dist) {
		double prob = advanceTo(realization);
		// The discrete index is stored as a double variate.
		double idx = dist.invCDFidx(prob);
		setVariate(idx);
		return getVariate();
	}
	/**
	 * Advances the random number generator to the specified realization number
	 * and returns the continuous variate generated from the specified
	 * distribution for this uniform probability.
	 *
	 * @param realization the realization number to generate for.
	 * @param dist the continuous distribution function to generate variates
	 * from.
	 * @return the continuous variate generated.
	 */
	public double generateVariate(int realization, ContDist dist) {
		double prob = advanceTo(realization);
		double val = dist.invCDF(prob);
		setVariate(val);
		return getVariate();
	}
	/**
	 * Advances the random number generator to the specified realization number
	 * and returns the continuous or discrete variate generated from the
	 * continuous uniform distribution for this uniform probability.
	 *
	 * @param realization the realization number to generate for.
	 * @return the continuous variate generated.
	 */
	public double generateVariate(int realization) {
		double val = advanceTo(realization);
		setVariate(val);
		return getVariate();
	}
}
