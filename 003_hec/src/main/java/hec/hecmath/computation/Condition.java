/*
 * Parses a textual boolean condition into a tree of LogicTest, ValueTest and QualityTest nodes,
 * evaluates it, and relays update notifications. The constructor stores or creates the
 * VariableSet. setCondition then validates and normalizes the text, and buildCondition splits it
 * recursively at the lowest-precedence operator outside parentheses. Value operands become
 * MathExpression objects that share the same VariableSet, and test delegates to the built tree.
 * Separately, a Condition registers itself with Updatable sources and passes each dataUpdated call
 * on to its own listeners.
 */
package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Set;

public class Condition implements Constants, Testable, Updatable, UpdatableListener
{
    // -- class that represents a boolean test of arbitrary complexity built from LogicTest, --
    // -- ValueTest and QualityTest operations --

    // -- condition --
    protected String inputText = null;
    /**
     * Root of the parsed tree; it is assigned only by setCondition, so test and toString depend on
     * construction having succeeded.
     */
    protected Testable condition = null;

    // -- listeners --
    protected Set<UpdatableListener> listeners = null;

    // -- update sources and variables --
    protected Set<Updatable> updateSources = null;
    /**
     * The same object is handed to every MathExpression, ValueTest and QualityTest built here, so
     * conditions constructed with one shared set bind to the same variables.
     */
    protected VariableSet variables = null;

    // replace square brackets and braces with parentheses
    protected static String normalizeParentheses(String expr)
    {
        // Each character class covers both bracket kinds, so "[a]{b}" becomes "(a)(b)".
        return expr.replaceAll("[\\[{]", "(").replaceAll("[}\\]]", ")");
    }

    /**
     * @param expr input condition expression as a string
     * @throws ComputationException if expr is null, empty, or cannot be parsed
     */
    public Condition(String expr) throws ComputationException
    {
        this(expr, null);
    }

    /**
     * @param expr input condition expression as a string
     * @param variableSet set environment consisting of variable names used by expr, or null for a new set
     * @throws ComputationException if expr is null, empty, or cannot be parsed
     */
    public Condition(String expr, VariableSet variableSet) throws ComputationException
    {
        variables = (variableSet == null ? new VariableSet() : variableSet);
        setCondition(expr);
    }

    public VariableSet getVariables()
    {
        return variables;
    }

    /**
     * Synchronized on this Condition, so concurrent callers evaluate the tree one at a time; any
     * ComputationException from a node propagates.
     */
    public synchronized boolean test() throws ComputationException
    {
        return condition.test();
    }

    public void registerListener(UpdatableListener listener)
    {
        // The set is created on the first registration, and being a HashSet it ignores a listener
        // added twice.
        if (listeners == null)
            listeners = new HashSet<UpdatableListener>();
        synchronized (listeners) { listeners.add(listener); }
    }

    public void unregisterListener(UpdatableListener listener)
    {
        if (listeners != null)
            synchronized (listeners) { listeners.remove(listener); }
    }

    public void notifyListeners()
    {
        if (listeners != null)
            synchronized (listeners)
            {
                // Each listener receives this Condition as the source, and the loop holds the
                // set's lock, so another thread registering or unregistering waits until
                // notification finishes.
                for (UpdatableListener listener : listeners)
                    listener.dataUpdated(this);
            }
    }

    public void registerAsListener(Updatable container)
    {
        if (updateSources == null)
            updateSources = new HashSet<Updatable>();
        synchronized (updateSources)
        {
            // The contains check means container.registerListener is called at most once per
            // source, however often this method is called.
            if (!updateSources.contains(container))
            {
                container.registerListener(this);
                updateSources.add(container);
            }
        }
    }

    public void unregisterAsListener(Updatable container)
    {
        if (updateSources != null)
            synchronized (updateSources)
            {
                // Only sources recorded by registerAsListener are asked to unregister.
                if (updateSources.contains(container))
                {
                    container.unregisterListener(this);
                    updateSources.remove(container);
                }
            }
    }

    public void unregisterAsListener()
    {
        if (updateSources != null)
            synchronized (updateSources)
            {
                for (Updatable source : updateSources)
                    source.unregisterListener(this);
                // The set is cleared after the loop rather than inside it, so it is never modified
                // during iteration.
                updateSources.clear();
            }
    }

    /**
     * Any change from any source is forwarded to this Condition's listeners, whichever source
     * fired.
     */
    public void dataUpdated(Updatable data)
    {
        notifyListeners();
    }

    public String toString()
    {
        return condition.toString();
    }

    protected void setCondition(String expr) throws ComputationException
    {
        // Null input and blank input raise the same message.
        if (expr == null)
            throw new ComputationException("Expression must not be null.");
        expr = expr.trim();
        if (expr.length() == 0)
            throw new ComputationException("Expression must not be null.");

        // inputText keeps the trimmed text as written, before brackets are normalized.
        inputText = expr;

        // Validation runs on the original bracket characters, before braces and square brackets
        // are turned into parentheses.
        Util.validateBalancedBrackets(inputText);

        // normalize braces and brackets to parens
        condition = buildCondition(Util.normalizeParentheses(expr));
    }

    /**
     * Picks the root operator first rather than reading left to right: each call strips enclosing
     * parentheses, finds the lowest-precedence operator at depth zero, and recurses on the text
     * either side of it. Stripping stops at "(a) or (b)", because the first parenthesis closes
     * before the end.
     */
    protected Testable buildCondition(String expr) throws ComputationException
    {
        // remove outer-most parens that enclose whole expression
        while (expr.charAt(0) == '(' && Util.matchBracket(expr, 0) == expr.length() - 1)
            expr = expr.substring(1, expr.length() - 1);

        // normalize expression for correct interpretation of test operators
        expr = Util.expandExpression(expr);

        // Depth counting compares whole tokens with "(" and ")", so it depends on the expanded
        // text having each parenthesis as a separate whitespace-delimited token.
        String[] parts = expr.split("\\s+");
        int pc = 0;
        // Lower precedence values win. Integer.MAX_VALUE means no operator has been seen yet, and
        // if none is found pos stays -1 and control falls through to the mal-formed exception.
        int priority = Integer.MAX_VALUE;
        int minPriority = Integer.MAX_VALUE;
        int pos = -1;

        for (int idx = 0; idx < parts.length; idx++)
        {
            // keep track of parens count and exclude subexpressions
            if (parts[idx].equals("("))
                ++pc;
            else if (parts[idx].equals(")"))
                --pc;
            else if (pc == 0)
            {
                if (LogicTest.isLogicTest(parts[idx]))
                {
                    priority = LogicTest.precedence(parts[idx]);
                    // Using <= lets a later operator of equal precedence replace an earlier one,
                    // so the split happens at the rightmost: "a or b or c" becomes (a or b) or c,
                    // which groups left to right.
                    if (priority <= minPriority)
                    {
                        minPriority = priority;
                        pos = idx;
                    }
                }
                else if (ValueTest.isValueTest(parts[idx]))
                {
                    priority = ValueTest.precedence(parts[idx]);
                    if (priority <= minPriority)
                    {
                        minPriority = priority;
                        pos = idx;
                    }
                }
                else if (QualityTest.isQualityTest(parts[idx]))
                {
                    priority = QualityTest.precedence(parts[idx]);
                    if (priority <= minPriority)
                    {
                        minPriority = priority;
                        pos = idx;
                    }
                }
            }
        }

        if (pos >= 0)
        {
            // process logic operation based on lowest precedence
            if (LogicTest.isLogicTest(parts[pos]))
            {
                switch (LogicTest.arity(parts[pos]))
                {
                    case 1:	// op xxx
                        // A unary logic operator takes only the text after it as its operand; the
                        // lowercased token names the operator.
                        return new LogicTest(parts[pos].toLowerCase(),
                                             buildCondition(Util.join(" ", parts, pos + 1)));

                    case 2: // xxx op yyy
                        return new LogicTest(parts[pos].toLowerCase(),
                                             buildCondition(Util.join(" ", parts, 0, pos)),
                                             buildCondition(Util.join(" ", parts, pos + 1)));

                    default:
                        throw new ComputationException("Unexpected LogicTest operator: " + parts[pos]);
                }
            }

            // process value operation based on lowest precedence
            else if (ValueTest.isValueTest(parts[pos]))
            {
                switch (ValueTest.arity(parts[pos]))
                {
                    case 1: // op yyy
                        // Operands of a value test are arithmetic, so they become MathExpression
                        // objects rather than further conditions.
                        return new ValueTest(parts[pos].toLowerCase(),
                                             variables,
                                             new MathExpression(Util.join(" ", parts, pos + 1),
                                                                variables));

                    case 2: // xxx > yyy
                        return new ValueTest(parts[pos].toLowerCase(),
                                             variables,
                                             new MathExpression(Util.join(" ", parts, 0, pos),
                                                                variables),
                                             new MathExpression(Util.join(" ", parts, pos + 1),
                                                                variables));

                    default:
                        throw new ComputationException("Unexpected ValueTest operator: " + parts[pos]);
                }
            }

            // process data quality operation based on lowest precedence
            else if (QualityTest.isQualityTest(parts[pos]))
            {
                String[] terms;

                switch (QualityTest.arity(parts[pos]))
                {
                    case 1: // op(xxx)
                        // For op(x), parentheses are blanked out, and the whole text must reduce
                        // to exactly the operator and one variable name; for example "op ( $1 )"
                        // gives terms [op, $1].
                        terms = Util.join(" ", parts).trim().replace('(', ' ').replace(')', ' ').split("\\s+");
                        if (terms[0].equals(parts[pos]) && terms.length == 2 && Variable.isVariableName(terms[1]))
                            return new QualityTest(terms[0], variables, terms[1].toLowerCase());
                        throw new ComputationException("Invalid QualityTest operation: " + Util.join(" ", parts));

                    case 2:	// xxx op yyy
                        // The binary form must reduce to exactly variable, operator, variable;
                        // anything else, such as an arithmetic operand, is rejected.
                        terms = Util.join(" ", parts).replace('(', ' ').replace(')', ' ').trim().split("\\s+");
                        if (terms[1].equals(parts[pos]) &&
                            terms.length == 3 &&
                            Variable.isVariableName(terms[0]) &&
                            Variable.isVariableName(terms[2]))
                            return new QualityTest(terms[1], variables, terms[0].toLowerCase(), terms[2].toLowerCase());
                        throw new ComputationException("Invalid QualityTest operation: " + Util.join(" ", parts));

                    default:
                        throw new ComputationException("Unexpected QualityTest operator: " + parts[pos]);
                }
            }
        }

        // Reached when no operator appears at depth zero, for example with a bare variable.
        throw new ComputationException("Mal-formed condition: " + expr);
    }

    public static void main(String[] args) throws Exception
    {
        // Parses two orderings of the same sub-conditions, written without spaces, and prints the
        // tree built from each.
        VariableSet vars = new VariableSet();
        vars.addVariable("$1");
        vars.addVariable("$2");

        String expr1 = "($1<0and r?($2)or m?($2))or2$1+sqrt($2)>=$2/2";
        String expr2 = "2$1+sqrt($2)>=$2/2or($1<0and r?($2)or m?($2))";
        System.out.println("\n" + expr1);
        Condition condition = new Condition(expr1, vars);
        System.out.println(condition);
        System.out.println("\n" + expr2);
        condition = new Condition(expr2, vars);
        System.out.println(condition);
    }
}
