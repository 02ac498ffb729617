package hec.model;

/**
 * An object that refers to a stream of a stream alignment by its index and name.
 */
public interface StreamReferenceHolder
{
    int getStreamIndex();

    String getStreamName();

    void setStreamIndex(int streamIndex);

    void setStreamName(String streamName);
}
