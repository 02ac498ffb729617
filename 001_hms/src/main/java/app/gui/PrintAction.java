package app.gui;

/**
 * PrintAction
 * 
 * This class is designed to print results frame.
 * 
 * @see DepthAreaResultFrame
 */
class PrintAction implements java.awt.event.ActionListener {
    final SummaryFrameInitializer owner;

    PrintAction(SummaryFrameInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Prints the frame's result panel, reached through the initializer that built the button.
        owner.frame.printResults();
    }
}
