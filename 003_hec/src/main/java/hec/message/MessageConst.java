package hec.message;

/**
 * Output levels of the message client: what it prints besides sending.
 */
public interface MessageConst
{
    int OUTPUT_NONE = 0;
    int OUTPUT_ERRORS = 1;
    int OUTPUT_MESSAGES = 3;
    int OUTPUT_DEBUG = 5;
}
