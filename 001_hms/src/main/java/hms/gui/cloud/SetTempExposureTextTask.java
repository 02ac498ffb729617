/*
 * Runnable that writes its stored string into the panel's temperature exposure field, doing
 * nothing once the panel is flagged disposed.
 */
package hms.gui.cloud;

class SetTempExposureTextTask implements Runnable {
    SetTempExposureTextTask(final SubbasinMetPanel theForm, final String stringData) {
        this.form = theForm;
        this.value = stringData;
    }

    public void run() {
        if (form.disposed) {
            return;
        }
        form.tempExposureField.setText(value);
    }

    final SubbasinMetPanel form;
    private final String value;
}
