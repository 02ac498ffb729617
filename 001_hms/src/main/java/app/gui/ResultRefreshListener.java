/*
 * When clicked, it calls showProperties on the results panel of the owner's frame, which it looks
 * up at that moment.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultRefreshListener implements ActionListener {
final SubGraphFrameInitializer Owner;

ResultRefreshListener(SubGraphFrameInitializer Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
Owner.frame.resultsPanel.showProperties();
}
}
