package hms.map.tooltip;

/**
 * Formats map tooltips as HTML: a bold title over a detail line, or a plain text broken into
 * lines. Long text is cut short so the tooltip stays on screen.
 */
public final class TooltipText
{
    /** Characters on one line of a wrapped tooltip. */
    static final int LINE_LENGTH = 60;

    /** Characters kept from a long text; the rest is replaced by an ellipsis. */
    static final int MAX_LENGTH = 480;

    private TooltipText()
    {
    }

    /**
     * A title in bold over a detail line.
     */
    public static String format(String title, String detail)
    {
        StringBuilder sb = new StringBuilder("<html><b>");
        sb.append(escape(truncate(title)));
        sb.append("</b><br>");
        sb.append(escape(truncate(detail)));
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * A text broken into lines at spaces, no line longer than LINE_LENGTH unless one word is.
     */
    public static String format(String text)
    {
        String shortText = truncate(text);
        StringBuilder sb = new StringBuilder("<html>");
        int lineStart = sb.length();
        String[] words = shortText.split(" ");
        for (int i = 0; i < words.length; i++)
        {
            String word = escape(words[i]);
            int lineLength = sb.length() - lineStart;
            if (lineLength > 0 && lineLength + 1 + words[i].length() > LINE_LENGTH)
            {
                sb.append("<br>");
                lineStart = sb.length();
            }
            else if (lineLength > 0)
            {
                sb.append(' ');
            }
            sb.append(word);
        }
        sb.append("</html>");
        return sb.toString();
    }

    static String truncate(String text)
    {
        if (text == null)
        {
            return "";
        }
        if (text.length() <= MAX_LENGTH)
        {
            return text;
        }
        return text.substring(0, MAX_LENGTH - 3) + "...";
    }

    static String escape(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '<')
            {
                sb.append("&lt;");
            }
            else if (c == '>')
            {
                sb.append("&gt;");
            }
            else if (c == '&')
            {
                sb.append("&amp;");
            }
            else if (c == '\n')
            {
                sb.append("<br>");
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
