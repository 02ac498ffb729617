package hec.client;

/**
 * A task that brings the frame to the front.
 */
class BringToFrontTask implements Runnable {

    final HecClientFrame frame;
    final FrameController owner;

    BringToFrontTask(FrameController owner, HecClientFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    /**
     * Owner is kept but unused here; only the frame is raised.
     */
    public void run() {
        frame.toFront();
    }

}
