package hec.io;

import hec.data.tx.QualityTx;
import hec.hecmath.computation.ComputationException;

/**
 * The TimeSeriesContainerAligner aligns one or more TimeSeriesContainers along their times. Setting one
 * of the TimeSeriesContainers as the alignment controller, the other Containers are then aligned to the
 * controllers' times, so that an iteration of the controlling Container values has corresponding values
 * from the other supplied Containers
 *
 *
 */
public class TimeSeriesContainerAligner {

    /**
     * Quality reported by getQuality for any container that has no value at the current time. It
     * is computed once for the class.
     */
    protected static int nonAlignedQuality =  QualityTx.setMissing_int(0);

    protected int controllingIndex = 0;
    protected int count = 0;
    protected TimeSeriesContainer[] tscs = null;
    protected int[] indicies = null;    // container indices of current aligned index
    protected boolean[] aligned = null; // container alignment of current aligned index
    protected boolean hasNext = false;
    protected boolean hasPrevious = false;
    protected boolean hasCurrent = false;


    /**
     * Constructor
     * @param tscs one or more TimeSeriesContainers to align
     * @throws ComputationException if any of the supplied Containers are null
     */
    public TimeSeriesContainerAligner(TimeSeriesContainer... tscs) throws ComputationException {
        if (tscs == null) {
            throw new ComputationException("At least one TimeSeriesContainer must be supplied.");
        }
        this.tscs = tscs;
        count = tscs.length;
        try {
            for (int i = 0; i < count; i++) {
                if (tscs[i] == null) {
                    throw new ComputationException("All TimeSeriesContainers must not be null.");
                }
            }
        }
        catch (ComputationException e) {
            throw e;
        }

        indicies = new int[count];
        aligned = new boolean[count];

        for (int i = 0; i < count; i++) {
            aligned[i] = false;
            indicies[i] = -1;
        }

        // The first container (index 0) controls this initial alignment.
        alignFirst();
    }

    /**
     * Sets the Container to control alignment of other Containers
     * @param controllingIndex the index of the Container to use as the controlling Container
     */
    public void setControllingIndex(int controllingIndex)
    {
        // Only records the new index and moves no positions. Call alignFirst, alignLast or align
        // afterward to line up on the new controller.
        this.controllingIndex = controllingIndex;
    }

    /**
     * Aligns all Containers to the first time of the controlling Container.
     */
    public void alignFirst() {
        // Every scan in this class assumes each container's times ascend. Each container ends at
        // its first time at or after the controller's first time, or at its last index if none is
        // later. It counts as aligned only on an exact match. Example: if the controller starts at
        // 100 and another container has times 50, 80, 120, that container ends at index 2 and is
        // not aligned.
        for (int i = 0; i < count; i++) {
            indicies[i] = 0;
        }
        int time = tscs[controllingIndex].times[0];
        for (int i = 0; i < count; i++) {
            while (tscs[i].times[indicies[i]] < time && indicies[i] < tscs[i].numberValues-1) {
                indicies[i]++;
            }
            aligned[i] = (tscs[i].times[indicies[i]] == time);
        }
        setBoundaryFlags();
    }

    /**
     * Aligns all Containers to the last time of the controlling Container.
     */
    public void alignLast() {
        // Mirror of alignFirst. Each container ends at its last time at or before the controller's
        // last time, or at index 0.
        for (int i = 0; i < count; i++) {
            indicies[i] = tscs[i].numberValues - 1;
        }
        int time = tscs[controllingIndex].times[tscs[controllingIndex].numberValues - 1];
        for (int i = 0; i < count; i++) {
            while (tscs[i].times[indicies[i]] > time && indicies[i] > 0) {
                indicies[i]--;
            }
            aligned[i] = (tscs[i].times[indicies[i]] == time);
        }
        setBoundaryFlags();
    }

    /**
     * Aligns all Containers to the next time of the controlling Container.
     * If the controlling Container has no further times, then the position of each Container is moved
     * to be equal to its number of values
     */
    public void alignNext() {
        // The controller always matches its own time, so the loops below leave its index where it
        // was just moved.
        indicies[controllingIndex]++;
        if (indicies[controllingIndex] < tscs[controllingIndex].numberValues) {

            int time = tscs[controllingIndex].times[indicies[controllingIndex]];
            // Other containers scan from their current positions. A container that missed the
            // previous time may sit on a time later than the new one, so the backward scan runs
            // first and the forward scan then moves up to the new time.
            for (int i = 0; i < count; i++) {
                if (indicies[i] < 0) {indicies[i] = 0;}
                while (tscs[i].times[indicies[i]] > time && indicies[i] > 0) {
                    indicies[i]--;
                }
                while (tscs[i].times[indicies[i]] < time && indicies[i] < tscs[i].numberValues-1) {
                    indicies[i]++;
                }
                aligned[i] = (tscs[i].times[indicies[i]] == time);
            }
        }
        else {
            // Running past the end puts every position one beyond its last value. hasCurrent then
            // becomes false and no container is aligned.
            for (int i = 0; i < count; i++) {
                indicies[i] = tscs[i].numberValues;
                aligned[i] = false;
            }
        }
        setBoundaryFlags();
    }

    /**
     * Aligns all Containers to the previous time of the controlling Container.
     * If the controlling Container has no earlier times, then the position of each Container is moved
     * to be equal to -1
     */
    public void alignPrevious() {
        indicies[controllingIndex]--;
        if (indicies[controllingIndex] >= 0) {
            int time = tscs[controllingIndex].times[indicies[controllingIndex]];
            for (int i = 0; i < count; i++) {
                if (indicies[i] >= tscs[i].numberValues) {indicies[i] = tscs[i].numberValues - 1;}
                while (tscs[i].times[indicies[i]] < time && indicies[i] < tscs[i].numberValues-1) {
                    indicies[i]++;
                }
                while (tscs[i].times[indicies[i]] >time && indicies[i] > 0) {
                    indicies[i]--;
                }
                aligned[i] = (tscs[i].times[indicies[i]] == time);
            }
        }
        else {
            // Likewise before the start, every position becomes -1.
            for (int i = 0; i < count; i++) {
                indicies[i] = -1;
                aligned[i] = false;
            }
        }
        setBoundaryFlags();
    }

    /**
     * Sets all Containers to the alignment at the given controlling index.
     * @param index the index in the controlling Container
     */
    public void align(int index) {
        // index is not checked against the controlling container's range. The scans start from
        // each container's current position, so those positions must be valid indices.
        indicies[controllingIndex] = index;
        int time = tscs[controllingIndex].times[index];
        for (int i = 0; i < count; i++) {
            while (tscs[i].times[indicies[i]] > time && indicies[i] > 0) {
                indicies[i]--;
            }
            while (tscs[i].times[indicies[i]] < time && indicies[i] < tscs[i].numberValues-1) {
                indicies[i]++;
            }
            aligned[i] = (tscs[i].times[indicies[i]] == time);
        }
        setBoundaryFlags();
    }

    /**
     * @return the count of Containers that are being aligned
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the count of time series aligned at the current time
     */
    public int getAlignedCount() {
        int alignedCount = 0;
        for (int i = 0; i < count; i++) {
            if (aligned[i]) {alignedCount++;}
        }
        return alignedCount;
    }

    /**
     * Indicates whether the Container at the supplied index is aligned at the current time
     * @param index the index of the TimeSeries to test
     * @return true if aligned at the current time, otherwise false
     */
    public boolean aligned(int index) {
        return aligned[index];
    }

    /**
     * Provides the container index of current aligned index for the supplied Container index
     * @param index
     * @return the container index of current aligned index for the supplied Container index
     */
    public int getIndex(int index) {
        return indicies[index];
    }

    /**
     * @return the current time of the controlling Container, or Integer.MIN_VALUE if it is not aligned
     */
    public int getTime() {
        // The controller is aligned whenever its position is in range, so MIN_VALUE signals that
        // iteration ran off either end.
        return aligned[controllingIndex]?tscs[controllingIndex].times[indicies[controllingIndex]]:Integer.MIN_VALUE;
    }

    /**
     * Gets the value of the TimeSeriesContainer at the supplied index for the current aligned time
     * @param index the index of the series to access
     * @return the value of the TimeSeriesContainer at the supplied index for the current aligned time
     */
    public double getValue(int index) {
        // A container that is not aligned gives this fixed value rather than a neighbouring one.
        return aligned[index]?tscs[index].values[indicies[index]]:-3.4028234663852886E38;
    }

    /**
     * Gets the quality of the TimeSeriesContainer at the supplied index for the current aligned time
     * @param index the index of the series to access
     * @return the quality of the TimeSeriesContainer at the supplied index for the current aligned time
     */
    public int getQuality(int index) {
        // A container without a quality array reports 0 at aligned times.
        return aligned[index]?(tscs[index].quality==null?0:tscs[index].quality[indicies[index]]):nonAlignedQuality;
    }

    /**
     * Indicates whether all Containers have another computable time-forward position following
     * the current position (i.e. whether the current position if followed by a next position
     * for every Container.)
     * @return true if all Containers have another computable time-forward position following
     * the current position, otherwise false
     */
    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Indicates whether all Containers have another computable time-backward position following
     * the current position (i.e. whether the current position if followed by a previous position
     * for every Container.)
     * @return true if all Containers have another computable time-backward position following
     * the current position, otherwise false
     */
    public boolean hasPrevious() {
        return hasPrevious;
    }

    /**
     * Indicates whether all Containers have a computable position at the current time.
     * @return true if all Containers have a computable position at the current time, otherwise false
     */
    public boolean hasCurrent() {
        return hasCurrent;
    }

    /**
     * Provides the container at the supplied index.
     * @param index The index of the Container to return
     * @return the container at the supplied index.
     */
    public TimeSeriesContainer getTsc(int index){
        return tscs[index];
    }


    /**
     * Internal function to set boundary flags
     */
    protected void setBoundaryFlags() {
        // hasNext and hasPrevious are cleared as soon as any one container sits at its last or
        // first index, even if the controller has more times. Example: with controller times 100,
        // 200, 300 and another container with 100, 200, at 200 the other is at its last index, so
        // hasNext is false.
        boolean nextFlag = true;
        boolean previousFlag = true;
        boolean currentFlag = true;
        for (int i = 0; i < count; i++) {
            if (indicies[i] == 0) {previousFlag = false;}
            if (indicies[i] == tscs[i].numberValues - 1) {nextFlag = false;}
            // This checks only that positions are in range, not that times match. Use aligned(i)
            // for matches.
            if (indicies[i] < 0 || indicies[i] >= tscs[i].numberValues) {currentFlag = false;}
        }
        this.hasNext = nextFlag;
        this.hasPrevious = previousFlag;
        this.hasCurrent = currentFlag;
    }
}
