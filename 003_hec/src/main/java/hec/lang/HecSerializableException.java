package hec.lang;

/**
 * Root class for all checked exceptions that are Serializable.
 *
 */
public class HecSerializableException extends java.lang.Exception
                                      implements java.io.Serializable{

    /**
     * Constructor saving the provided localized message for later retrieval.
     *
     * @param localized        If non-null, this localized message may be used
     *                         as the default message for this exception.
     */
    public HecSerializableException(String localized)
    {
        super(localized);
    }
}
