package hec.server;

import java.io.PrintStream;

/**
 * The log stream that stands in for System.out and System.err; each line is also
 * written to the console the server was started from.
 */
public class ConsolePrintStream extends PrintStream
{
    private static final PrintStream CONSOLE = System.out;

    public ConsolePrintStream(PrintStream log)
    {
        super(log, true);
    }

    @Override
    public void write(byte[] buf, int off, int len)
    {
        super.write(buf, off, len);
        if (CONSOLE != this)
            CONSOLE.write(buf, off, len);
    }

    @Override
    public void write(int b)
    {
        super.write(b);
        if (CONSOLE != this)
            CONSOLE.write(b);
    }
}
