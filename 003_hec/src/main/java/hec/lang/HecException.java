package hec.lang;

/**
 * Root class for all checked exceptions.
 */
public class HecException extends java.lang.Exception
{
    /**
     * Standard constructor.
     */
    public HecException()
    {
        super();
    }

    /**
     * Constructor saving the provided localized message for later retrieval.
     *
     * @param localized        If non-null, this localized message may be used
     *                         as the default message for this exception.
     */
    public HecException(String localized)
    {
        super(localized);
    }

}
