package hec.model;

/**
 * Where a computation reports its messages and progress, and asks whether it was canceled.
 */
public interface UserInterface
{
    void printMessage(String message);

    void printErrorMessage(String message);

    void printWarningMessage(String message);

    void printStatus(String status);

    void setProgress(int percent);

    boolean isCanceled();

    void computeComplete();
}
