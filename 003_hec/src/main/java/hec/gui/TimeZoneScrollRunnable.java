/*
 * Animates the TimeZonePanel's globe by drawing each frame index from from to to, both included,
 * with a 25 ms pause between frames. A negative direction counts down and any other value counts
 * up.
 */
package hec.gui;

// ----------------------------------------------------------------------------
// class TimeZoneScrollRunnable
// ----------------------------------------------------------------------------
class TimeZoneScrollRunnable implements Runnable {

    final TimeZonePanel timeZonePanel;

    final int direction;

    final int from;

    final int to;

    TimeZoneScrollRunnable(TimeZonePanel timeZonePanel, int direction, int from, int to) {
        this.timeZonePanel = timeZonePanel;
        this.direction = direction;
        this.from = from;
        this.to = to;
    }

    public void run() {
        if (this.direction < 0)
            for (int i = this.from; i != this.to - 1; --i) {
                TimeZonePanel.drawGlobeOf(this.timeZonePanel, i);
                try {
                    // Each pause sleeps on the running thread; an interrupt is swallowed and the
                    // animation carries on.
                    Thread.sleep(25);
                } catch (Exception e) {
                }
            }
        else
            for (int i = this.from; i != this.to + 1; ++i) {
                TimeZonePanel.drawGlobeOf(this.timeZonePanel, i);
                try {
                    Thread.sleep(25);
                } catch (Exception e) {
                }
            }
    }

}
