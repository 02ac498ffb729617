/*
 * Close button listener for the depth area summary frame; it releases the result panel and closes
 * the frame through finishAndClose.
 */
package app.gui;

class FrameCloseAction implements java.awt.event.ActionListener {
    final SummaryFrameInitializer owner;

    FrameCloseAction(SummaryFrameInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.frame.finishAndClose();
    }
}
