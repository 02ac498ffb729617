/*
 * Interpolates linearly in values[] against a running sum of increments[], and keeps a remembered
 * index and its running sum between calls. interpolate scans forward from that position,
 * interpolates inside the segment where the sum first reaches the target, and moves the position
 * up to that segment's start. findIndex does the same scan without changing state, and reset
 * returns to the table start.
 */
package hms.model.basin.routing;

/**
 * Looks up a value in a table whose other column is given as increments of a
 * cumulative quantity. The last position is remembered so that lookups with
 * rising targets continue from there.
 */
public class InverseTableInterpolator {

    private double[] values;

    /**
     * Scans always start at index 1 or later, so increments[0] is never added and values[0] sits
     * at cumulative 0.
     */
    private double[] increments;

    private int currentIndex;

    private double cumulativeSum;
  final RoutingSegment owner;

    public InverseTableInterpolator(RoutingSegment owner, double[] values, double[] increments) {
        this.owner = owner;
        this.values = values;
        this.increments = increments;
        this.currentIndex = 0;
        this.cumulativeSum = 0;
    }

    public double interpolate(double targetValue) {
        double interpolatedValue = 0;
        boolean foundItem = false;
        double cumSum = cumulativeSum;
        int index = currentIndex;

        // E.g. increments {0,2,3}, values {10,20,50}, target 3: the sum reaches 5 at index 2,
        // giving 20 + (3-2)/3*30 = 30, and the position becomes index 1 at sum 2. Only reset moves
        // the position back.
        for (int i = currentIndex + 1; i < increments.length; i++) {
            cumSum += increments[i];

            if (targetValue <= cumSum) {
                index = i;
                foundItem = true;
                break;
            }
        }

        // A target past the total returns the last value and parks the position on the last
        // segment.
        if (!foundItem) {
            interpolatedValue = values[values.length - 1];
            currentIndex = increments.length - 2;
            cumulativeSum = cumSum - increments[increments.length - 1];
        } else {

            // A near-zero increment returns values[index] directly, which avoids dividing by it,
            // and leaves the position where it was.
            if (increments[index] < 1.e-20) {
                interpolatedValue = values[index];
            } else {
                double firstSum = cumSum - increments[index];

                interpolatedValue = values[index - 1] + (targetValue - firstSum) / increments[index] * (values[index] - values[index - 1]);

                currentIndex = index - 1;
                cumulativeSum = firstSum;
            }
        }

        return interpolatedValue;
    }

    /**
     * Returns the start index of the matching segment (1 for target 3 in the example above), or
     * the remembered index when nothing matches, without changing state.
     */
    public int findIndex(double targetValue) {
        int foundIndex;
        double cumSum = cumulativeSum;
        foundIndex = currentIndex;

        for (int i = currentIndex + 1; i < increments.length; i++) {

            cumSum += increments[i];

            if (targetValue <= cumSum) {
                foundIndex = i - 1;
                break;
            }
        }

        return foundIndex;
    }

    public void reset() {
        currentIndex = 0;
        cumulativeSum = 0;
    }
}
