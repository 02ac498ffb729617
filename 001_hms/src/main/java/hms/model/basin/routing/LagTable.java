/*
 * Delays a flow series by a fixed lag, using a ring buffer of flows and interpolating linearly
 * between its two oldest slots to cover lags that are not whole intervals. initialize sizes the
 * buffer and places the read, next and write indices, and reset or fill then seed it. Each push
 * advances all three indices by one slot, stores the new flow and returns the lagged flow.
 * readFlows and writeFlows move the buffer contents from and to parameter records, and the
 * short-named methods at the end forward to these.
 */
package hms.model.basin.routing;

import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class LagTable {

	/**
	 * Ring length: the whole intervals in the lag plus 2.
	 */
	private int numFlows = 0;
	/**
	 * The part of the lag beyond the last whole interval; it sets the interpolation weight.
	 */
	private int remainder = 0;
	private int interval = 0;
	/**
	 * readIndex holds the oldest slot, nextIndex the slot after it and writeIndex the newest; all
	 * three move together, one slot apart, modulo numFlows.
	 */
	private int readIndex = 0;
	private int nextIndex = 0;
	private int writeIndex = 0;
	private double[] flows = null;
	/**
	 * Flows read by readFlows, inputLength long; reset copies them into the ring.
	 */
	private double[] flowInput = null;
	private int inputLength = 0;

	public LagTable() {}

	public LagTable(LagTable parent) {
		this.numFlows = parent.numFlows;
		this.remainder = parent.remainder;
		this.interval = parent.interval;
		this.readIndex = parent.readIndex;
		this.nextIndex = parent.nextIndex;
		this.writeIndex = parent.writeIndex;
		this.inputLength = parent.inputLength;

		// A parent with no flows or a zero length, or with no read input, leaves the matching
		// array null here.
		if (parent.flows != null && numFlows > 0) {
			this.flows = new double[numFlows];
			for (int i = 0; i < numFlows; ++i) {
				this.flows[i] = parent.flows[i];
			}
		} else {
			this.flows = null;
		}
		if (parent.flowInput != null && inputLength > 0) {
			this.flowInput = new double[inputLength];
			for (int i = 0; i < inputLength; ++i) {
				this.flowInput[i] = parent.flowInput[i];
			}
		} else {
			this.flowInput = null;
		}

	}

	public void clear() {
		this.flows = null;
	}

	/**
	 * intervalTime must not be zero, or the integer division throws ArithmeticException. Example:
	 * lag 50, interval 15 gives numFlows 50 / 15 + 2 = 5 and remainder 5, with read, next and
	 * write starting at slots 0, 1 and 4.
	 */
	public void initialize(int lagTime, int intervalTime) {
		interval = intervalTime;
		numFlows = lagTime / interval + 2;
		if (flows != null) {
			flows = null;
		}
		flows = new double[numFlows];
		for (int i = 0; i < numFlows; i++) {
			flows[i] = 0;
		}
		readIndex = 0;
		nextIndex = 1;
		writeIndex = numFlows - 1;
		remainder = lagTime % intervalTime;
	}

	public int reset(boolean initWithFlows) {
		// Flows read from a file fill the ring from slot 0, padded with zeros when there are fewer
		// than numFlows and cut to the first numFlows when there are more. Because initialize
		// leaves readIndex at 0, the oldest saved flow is read first. Always returns 0.
		if (initWithFlows) {
			if (inputLength <= numFlows) {
				int i = 0;
				for (i = 0; i < inputLength; ++i) {
					flows[i] = flowInput[i];
				}
				for (; i < numFlows; ++i) {
					flows[i] = 0;
				}
			} else {
				for (int i = 0; i < numFlows; ++i) { // use the first
					flows[i] = flowInput[i];
				}
			}
		} else {
			for (int i = 0; i < numFlows; ++i) {
				flows[i] = 0;
			}
		}
		return 0;
	}

	public void fill(double flowValue) {
		if (flowValue == -3.4028234663852886E38) {
			// missing value: leave the table unchanged
			return;
		}
		// Every slot takes the value, so the lagged output starts at this flow rather than at
		// zero.
		for (int i = 0; i < numFlows; ++i) {
			flows[i] = flowValue;
		}
	}

	// return the last value with linear interpolation
	public double push(double addNewValue) {
		// Advancing moves writeIndex onto the oldest slot, which the new value overwrites, and
		// moves read and next on to the next oldest pair.
		++readIndex;
		++nextIndex;
		++writeIndex;
		if (writeIndex > numFlows - 1) { // wrap
			writeIndex = 0;
		}
		if (nextIndex > numFlows - 1) { // wrap
			nextIndex = 0;
		}
		if (readIndex > numFlows - 1) { // wrap
			readIndex = 0;
		}
		flows[writeIndex] = addNewValue;

		// interpolate
		double outValue = flows[readIndex] + (flows[nextIndex] - flows[readIndex]) * (interval - remainder) / interval;
		if (outValue < 0) {
			outValue = 0; // clamp to zero
		}
		return outValue;
	}

	// reverse index
	protected void rewind() {
		--readIndex;
		--nextIndex;
		--writeIndex;
		if (readIndex < 0) { // wrap
			readIndex = numFlows - 1;
		}
		if (nextIndex < 0) { // wrap
			nextIndex = numFlows - 1;
		}
		if (writeIndex < 0) { // wrap
			writeIndex = numFlows - 1;
		}
	}

	/**
	 * Returns the most recently pushed flow.
	 */
	public double getLast() {
		return flows[writeIndex];
	}

	public double getValue() {
		// Same interpolation as push, but without advancing the indices.
		double outValue = flows[readIndex] + (flows[nextIndex] - flows[readIndex]) * (interval - remainder) / interval;
		if (outValue < 0) {
			outValue = 0; // clamp to zero
		}
		return outValue;
	}

	public int writeFlows(PrintWriter writer) {

		writer.println("    " + "Lag Table Number Flows: " + numFlows);

		// Starting at readIndex writes the flows oldest first; the labels equal the keys readFlows
		// checks, once the spaces are taken out.
		int table_index = readIndex;
		for (int entry = 0; entry < numFlows; ++entry) {
			writer.println("      " + "Lag Table Flow: " + flows[table_index]);
			++table_index;
			if (table_index > numFlows - 1) {
				table_index = 0; // wrap;
			}
		}

		writer.println("    " + "End Lag Table:");

		return 0;
	}

	public int readFlows(List records) {

		// Reads a count record, then up to that many flow records, stopping at EndLagTable. A flow
		// beyond the count returns -1, including one that comes before a positive count. A count
		// of zero or less allocates no new array, and a value that does not parse throws
		// NumberFormatException.
		int size = records.size();
		int num_read = 0;

		for (int ri = 0; ri < size; ++ri) {
			ParameterRecord tuple = (ParameterRecord) records.get(ri);
			if (tuple.processed) {
				continue;
			}
			if (tuple.key.compareToIgnoreCase("LagTableNumberFlows") == 0) {
				inputLength = Integer.parseInt(tuple.value);
				tuple.processed = true;
				if (inputLength > 0) {
					flowInput = new double[inputLength];
					num_read = 0;
				}
			} else if (tuple.key.compareToIgnoreCase("LagTableFlow") == 0) {
				if (num_read >= inputLength) {
					return -1;
				}
				flowInput[num_read] = Double.parseDouble(tuple.value);
				++num_read;
				tuple.processed = true;
			} else if (tuple.key.compareToIgnoreCase("EndLagTable") == 0) {
				tuple.processed = true;
				break;
			}
		} // next line
		return 0;
	}

	/*
	 * The straddle stagger route uses the table under the names below.
	 */

	public int prepare(boolean initWithFlows) {
		return reset(initWithFlows);
	}

	public double lag(double addNewValue) {
		return push(addNewValue);
	}

	public void resetFlow(double flowValue) {
		fill(flowValue);
	}

	public void release() {
		clear();
	}

	public int write(PrintWriter writer) {
		return writeFlows(writer);
	}

	public int read(List records) {
		return readFlows(records);
	}
}
