/*
 * Exposes a WebEditComponentPanel and a WebEditTableModel to whoever holds this parent.
 */
package hec.webedit.client;

public interface IWebEditDataParent {

	WebEditComponentPanel getWebEditComponentPanel();

	WebEditTableModel getTableModel();
}
