package hec.message;

/**
 * A program that reports its status to the message server.
 */
public interface StatusProvider
{
    String getStatusReportingName();

    StringBuffer getInitiationState(StringBuffer sb);

    StringBuffer getStatus(StringBuffer sb);
}
