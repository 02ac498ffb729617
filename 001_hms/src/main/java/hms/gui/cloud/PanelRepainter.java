package hms.gui.cloud;

/**
 * Lays out and repaints a subbasin met panel on the event thread; skipped once the panel is
 * disposed.
 */
class PanelRepainter implements Runnable {
    PanelRepainter(final SubbasinMetPanel subbasinMetPanel) {
        this.form = subbasinMetPanel;
    }

    public void run() {
        if (form.disposed) {
            return;
        }
        form.invalidate();
        form.validate();
        form.repaint();
    }

    final SubbasinMetPanel form;
}
