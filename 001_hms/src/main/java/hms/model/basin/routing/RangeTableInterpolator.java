/*
 * Interpolates linearly in values[] over a running sum of increments[], and keeps a remembered
 * index and its sum between calls. Both methods first step the position back while the target lies
 * below its sum. They then scan forward for the segment whose range holds the target and leave the
 * position one segment below that segment's start, or near the end when nothing matched.
 * interpolateBackward interpolates at one target, and interpolateRange also tracks a maximum up to
 * a second target.
 */
package hms.model.basin.routing;

/**
 * Looks up values in a table whose other column is given as increments of a
 * cumulative quantity, stepping back first when the target lies before the
 * remembered position.
 */
public class RangeTableInterpolator {

    private double[] values;

    private double[] increments;

    private int currentIndex;

    private double cumulativeSum;
  final RoutingSegment owner;

    public RangeTableInterpolator(RoutingSegment owner, double[] values, double[] increments) {

        this.owner = owner;
        this.values = values;
        this.increments = increments;
        this.currentIndex = 0;
        this.cumulativeSum = 0;
    }

    /**
     * A target outside the table, below 0 or above the total of the increments, returns 0. E.g.
     * increments {0,2,3}, values {10,20,50}, target 3 from the start: index 2 covers 2 to 5,
     * giving 20 + 1/3*30 = 30, and the position becomes index 0 at sum 0.
     */
    public double interpolateBackward(double upperValue) {

        double interpolatedValue = 0;

        while (upperValue < cumulativeSum) {

            // The step-back stops at index 0 with the sum reset to 0.
            if (currentIndex <= 0) {
                currentIndex = 0;
                cumulativeSum = 0;
                break;
            }

            cumulativeSum -= increments[currentIndex];
            currentIndex--;
        }

        boolean foundItem = false;
        double currentSum = cumulativeSum;
        int prevIndex = currentIndex;
        int nextIndex = prevIndex + 1;

        for (int i = nextIndex; i < increments.length; i++) {
            if (upperValue >= currentSum && upperValue <= currentSum + increments[i]) {

                interpolatedValue = values[i - 1] + (upperValue - currentSum) / increments[i] * (values[i] - values[i - 1]);

                foundItem = true;
                break;
            }

            currentSum += increments[i];
            prevIndex = i;
        }

        if (!foundItem) {
            currentIndex = increments.length - 2;

            cumulativeSum = currentSum - increments[increments.length - 1];
        } else {
            // A match at index 1 leaves prevIndex at 0, so the position is not moved.
            if (prevIndex > 0) {
                currentIndex = prevIndex - 1;
                cumulativeSum = currentSum - increments[prevIndex];
            }
        }

        return interpolatedValue;
    }

    /**
     * Returns the largest table value between the lower and the upper target.
     */
    public double interpolateRange(double lowerValue, double upperValue) {
        double interpolatedValue = 0;
        double currentSum;

        while (lowerValue < cumulativeSum) {

            if (currentIndex <= 0) {
                currentIndex = 0;
                cumulativeSum = 0;
                break;
            }

            cumulativeSum -= increments[currentIndex];
            currentIndex--;
        }

        currentSum = cumulativeSum;
        int prevIndex = currentIndex;
        int nextIndex = prevIndex + 1;
        // Finds the value at the lower target. If the lower target is past the table, the value
        // stays 0 and the second loop starts at the end.
        for (int i = nextIndex; i < increments.length; i++) {
            if (lowerValue >= currentSum && lowerValue <= currentSum + increments[i]) {
                interpolatedValue = values[i - 1] + (lowerValue - currentSum) / increments[i] * (values[i] - values[i - 1]);
                break;
            }

            currentSum += increments[i];
            prevIndex = i;
        }

        boolean foundItem = false;
        // Starts at the segment holding the lower target with the same running sum, and each point
        // passed before the upper target's segment joins the maximum. E.g. with the table above,
        // lower 1 and upper 4 give 15, then 20 at the point passed, then 40 at the upper end, so
        // 40 is returned.
        for (int i = prevIndex + 1; i < increments.length; i++) {
            double storedValue = interpolatedValue;

            if (upperValue >= currentSum && upperValue <= currentSum + increments[i]) {

                interpolatedValue = Math.max(storedValue, values[i - 1] + (upperValue - currentSum) / increments[i]
                        * (values[i] - values[i - 1]));

                foundItem = true;
                break;
            }

            interpolatedValue = Math.max(interpolatedValue, values[i]);

            currentSum += increments[i];
            prevIndex = i;
        }

        // If the upper target is never reached, the maximum includes every later point and the
        // position moves to the end.
        if (!foundItem) {
            currentIndex = increments.length - 2;
            cumulativeSum = currentSum - increments[increments.length - 1];
        } else {
            if (prevIndex > 0) {
                currentIndex = prevIndex - 1;
                cumulativeSum = currentSum - increments[prevIndex];
            }
        }

        return interpolatedValue;
    }
}
