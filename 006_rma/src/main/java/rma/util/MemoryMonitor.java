/*
 * Shows heap use in a panel. A Swing Timer calls actionPerformed once a second on the event
 * thread; it records used memory into a fixed buffer of 200 samples and repaints. paintComponent
 * writes the latest figures in kilobytes and draws a line through the samples scaled against the
 * last total heap. Nothing is sampled until start is called on surf.
 */
package rma.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel that plots the Java heap in use against the total heap over time.
 * Its surface samples once a second while started.
 */
public class MemoryMonitor extends JPanel {

    public final Surface surf = new Surface();

    public MemoryMonitor() {
        super(new BorderLayout());
        add(surf, BorderLayout.CENTER);
    }

    /**
     * The plotting surface; start and stop its sampling.
     */
    public static class Surface extends JPanel implements ActionListener {
        private final Timer _timer = new Timer(1000, this);
        private final long[] _used = new long[200];
        private int _count = 0;
        private long _total = 1;

        public Surface() {
            setBackground(Color.black);
            setPreferredSize(new Dimension(200, 100));
        }

        public void start() {
            _timer.start();
        }

        public void stop() {
            _timer.stop();
        }

        public boolean isRunning() {
            return _timer.isRunning();
        }

        /** takes a sample */
        public void actionPerformed(ActionEvent e) {
            Runtime rt = Runtime.getRuntime();
            _total = rt.totalMemory();
            // When full, shifts every sample left by one to drop the oldest, so the last 200
            // samples are kept.
            if (_count == _used.length) {
                System.arraycopy(_used, 1, _used, 0, _used.length - 1);
                _count--;
            }
            _used[_count++] = rt.totalMemory() - rt.freeMemory();
            repaint();
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            int w = getWidth();
            // Leaves 15 pixels at the bottom for the text line.
            int h = getHeight() - 15;
            g.setColor(Color.green);
            long used = _count > 0 ? _used[_count - 1] : 0;
            g.drawString((used / 1024) + "K used of " + (_total / 1024) + "K", 4, getHeight() - 3);
            for (int i = 1; i < _count; i++) {
                // Each sample gets w / 200 of the width, so the line spans the panel only once 200
                // samples are held.
                int x0 = (i - 1) * w / _used.length;
                int x1 = i * w / _used.length;
                // Samples are scaled against the current total, so older points move when the heap
                // grows; y grows downward, so more memory is drawn higher.
                g.drawLine(x0, h - (int) (h * _used[i - 1] / _total), x1, h - (int) (h * _used[i] / _total));
            }
        }
    }
}
