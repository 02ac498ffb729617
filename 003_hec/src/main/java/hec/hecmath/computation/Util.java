package hec.hecmath.computation;

/**
 * Text helpers for reading expressions and conditions.
 */
public class Util
{
	public static String join(String separator, String[] parts)
	{
		return join(separator, parts, 0, parts.length);
	}

	/** The parts from an index to the end, joined. */
	public static String join(String separator, String[] parts, int from)
	{
		return join(separator, parts, from, parts.length);
	}

	/** The parts from one index up to (not including) another, joined. */
	public static String join(String separator, String[] parts, int from, int to)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = Math.max(0, from); i < to && i < parts.length; i++) {
			if (sb.length() > 0 || i > from) {
				sb.append(separator);
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/** Replaces every match of a regular expression (groups as $1, $2 ...). */
	public static String reSub(String text, String regex, String replacement)
	{
		return text.replaceAll(regex, replacement);
	}

	/** Square brackets and braces become parentheses; the text is trimmed. */
	public static String normalizeParentheses(String text)
	{
		return text.replace('[', '(').replace('{', '(').replace(']', ')').replace('}', ')').trim();
	}

	/** The index of the bracket that closes the one at an index, or -1 when it is not closed. */
	public static int matchBracket(String text, int index)
	{
		char open = text.charAt(index);
		char close = open == '(' ? ')' : open == '[' ? ']' : open == '{' ? '}' : 0;
		if (close == 0) {
			return -1;
		}
		int depth = 0;
		for (int i = index; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == open) {
				depth++;
			}
			else if (c == close && --depth == 0) {
				return i;
			}
		}
		return -1;
	}

	/** Checks that every bracket is closed by one of its own kind, in order. */
	public static void validateBalancedBrackets(String text) throws ComputationException
	{
		StringBuilder open = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(' || c == '[' || c == '{') {
				open.append(c);
			}
			else if (c == ')' || c == ']' || c == '}') {
				char expected = c == ')' ? '(' : c == ']' ? '[' : '{';
				if (open.length() == 0 || open.charAt(open.length() - 1) != expected) {
					throw new ComputationException("Unbalanced brackets in: " + text);
				}
				open.setLength(open.length() - 1);
			}
		}
		if (open.length() > 0) {
			throw new ComputationException("Unbalanced brackets in: " + text);
		}
	}

	/**
	 * Puts blanks around parentheses and comparison and logic symbols, so that a condition splits
	 * into its tokens at blanks.
	 */
	public static String expandExpression(String text)
	{
		String s = text.replaceAll("(<=|>=|==|!=|<>|&&|\\|\\||[()<>=!])", " $1 ");
		// two-character symbols split by the rule above are joined again
		s = s.replaceAll("<\\s+=", "<=").replaceAll(">\\s+=", ">=").replaceAll("=\\s+=", "==")
				.replaceAll("!\\s+=", "!=").replaceAll("<\\s+>", "<>");
		return s.replaceAll("\\s+", " ").trim();
	}
}
