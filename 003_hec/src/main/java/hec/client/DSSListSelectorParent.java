package hec.client;

/**
 * What a DSS pathname selector reports to when it closes.
 */
public interface DSSListSelectorParent
{
    /**
     * @param ok true if the user accepted the selection, false if the selector was canceled
     */
    void dssListSelectorClosed(boolean ok, DSSListSelector dssListSelector);
}
