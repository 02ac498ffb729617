/*
 * Runnable that writes its stored string into the panel's August field, doing nothing once the
 * panel is flagged disposed.
 */
package hms.gui.cloud;

class SetAugTextTask implements Runnable {
    SetAugTextTask(final SubbasinMetPanel theForm, final String stringData) {
        this.form = theForm;
        this.value = stringData;
    }

    public void run() {
        if (form.disposed) {
            return;
        }
        form.augField.setText(value);
    }

    final SubbasinMetPanel form;
    private final String value;
}
