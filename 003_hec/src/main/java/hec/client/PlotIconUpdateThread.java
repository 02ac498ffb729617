package hec.client;

public class PlotIconUpdateThread extends Thread {
    final ClientMode mode;

    /**
     * mode and clientMode are stored separately; only clientMode is used by run().
     */
    ClientMode clientMode;
    int intervalMinutes;
    volatile boolean running;

    public PlotIconUpdateThread(ClientMode mode, ClientMode clientMode, int intervalMinutes) {
        this.mode = mode;
        this.clientMode = clientMode;
        this.intervalMinutes = intervalMinutes;
        this.running = true;
    }

    public void quit() {
        running = false;
        return;
    }

    @Override
    public void run() {
        // Converts minutes to milliseconds; for example 5 minutes is 300000 ms. The int product
        // overflows above about 35791 minutes.
        int intervalMS = intervalMinutes * 60000;

        try {
            // The first update comes one interval after start, not at once.
            sleep(intervalMS);
        } catch (Exception e) {
        }

        // quit() only clears the flag, so the thread can go on for up to one more sleep. The flag
        // is volatile.
        while (running) {
            clientMode.updatePlotIcons(false, true, true, null);

            try {
                sleep(intervalMS);
            } catch (Exception e) {
            }
        }
    }
}
