package hec.hecmath.computation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

/**
 * General purpose algebraic expression evaluator.<br>
 * Math expressions can be entered in s-expression, prefix, postfix, or infix notation.
 * The notation is detected from the input text.
 */
public class MathExpression implements Constants, Evaluable, Updatable, UpdatableListener
{
	/**
	 * Defines whether expressions tolerate undefined values by default
	 */
	protected static boolean tolerateUndefinedByDefault = false;
	/**
	 * Defines whether expressions throw an exception if any of their results are undefined by default
	 */
	protected static boolean exceptionOnUndefinedByDefault = false;
	/**
	 * Defines whether expressions allow denormalized floating point values by default
	 */
	protected static boolean allowDenormalByDefault = true;

	/**
	 * Gets whether expressions tolerate undefined values by default.
	 * 
	 * @return Whether expressions tolerate undefined values by default.
	 * 
	 * @see #setTolerateUndefinedByDefault(boolean)
	 */
	public static boolean getTolerateUndefinedByDefault( )
	{
		return tolerateUndefinedByDefault;
	}

	/**
	 * Sets whether expressions tolerate undefined values by default.
	 * 
	 * @param tolerateUndefinedByDefault
	 *        Whether expressions tolerate undefined values by default
	 * 
	 * @see #getTolerateUndefinedByDefault()
	 */
	public static void setTolerateUndefinedByDefault( boolean tolerateUndefinedByDefault )
	{
		MathExpression.tolerateUndefinedByDefault = tolerateUndefinedByDefault;
	}

	/**
	 * Gets whether expressions throw an exception if any of their results are undefined by default.
	 * 
	 * @return Whether expressions throw an exception if any of their results are undefined by default.
	 * 
	 * @see #setExceptionOnUndefinedByDefault(boolean)
	 */
	public static boolean getExceptionOnUndefinedByDefault( )
	{
		return exceptionOnUndefinedByDefault;
	}

	/**
	 * Sets whether expressions throw an exception if any of their results are undefined by default.
	 *  
	 * @param exceptionOnUndefinedByDefault
	 *        Whether expressions throw an exception on undefined results by default
	 * 
	 * @see #getExceptionOnUndefinedByDefault()
	 */
	public static void setExceptionOnUndefinedByDefault( boolean exceptionOnUndefinedByDefault )
	{
		MathExpression.exceptionOnUndefinedByDefault = exceptionOnUndefinedByDefault;
	}

	/**
	 * Gets whether denormalized floating point values are allowed by default
	 * 
	 * @return Whether denormalized floating point values are allowed by default
	 * 
	 * @see #setAllowDenormalByDefault(boolean)
	 */
	public static boolean getAllowDenormalByDefault( )
	{
		return allowDenormalByDefault;
	}

	/**
	 * Sets whether denormalized floating point values are allowed by default
	 * 
	 * @param allowDenormalByDefault
	 *        Whether denormalized floating point values are allowed by default
	 * 
	 * @see #getAllowDenormalByDefault()
	 */
	public static void setAllowDenormalByDefault( boolean allowDenormalByDefault )
	{
		MathExpression.allowDenormalByDefault = allowDenormalByDefault;
	}

	/**
	 * Whether expression tolerates undefined values
	 */
	protected boolean tolerateUndefined = false;
	/**
	 * Whether expression throws an exception if any of its results are undefined
	 */
	protected boolean exceptionOnUndefined = false;
	/**
	 * Whether expression allows denormalized floating point values
	 */
	protected boolean allowDenormal = false;
	/**
	 * Text used to create this MathExpression
	 */
	protected String inputText = null;
	/**
	 * Notation of the input text
	 */
	protected Notation inputNotation = Notation.UNKNOWN;
	/**
	 * The evaluable expression used to compute values for this MathExpression
	 */
	protected Evaluable expression = null;
	/**
	 * The set of variables used by this MathExpression
	 */
	protected VariableSet variables = null;
	/**
	 * Set of UpdatableListeners for this MathExpression
	 */
	protected Set< UpdatableListener > listeners = null;
	/**
	 * Set of Updatables this MathExpression is registered on as a listener
	 */
	protected Set< Updatable > updateSources = null;
	/**
	 * Default constructor.
	 */
	public MathExpression( )
	{
		// Instances copy the static defaults when constructed. Changing a default later does not
		// affect existing expressions. This constructor leaves expression and variables null.
		this.tolerateUndefined = MathExpression.tolerateUndefinedByDefault;
		this.exceptionOnUndefined = MathExpression.exceptionOnUndefinedByDefault;
		this.allowDenormal = MathExpression.allowDenormalByDefault;
	}

	/**
	 * Constructs a new MathExpression from the given text.<br> 
	 * 
	 * @param text
	 *        String to use to create this MathExpression. Currently accepted formats are s-exp,
	 *        prefix, infix, and postfix.<br>
	 * 
	 * @throws ComputationException
	 */
	public MathExpression( String text )
			throws ComputationException
	{
		this( text, null );
	}

	/**
	 * Constructs a new MathExpression from the given String and VariableSet.
	 * 
	 * @param text
	 *        String to use to create this MathExpression. Currently accepted formats are s-exp,
	 *        prefix, infix, and postfix. If <i>variables</i> is null, a new VariableSet will be created.<br>
	 * 
	 * @param variables The VariableSet
	 * 
	 * @throws ComputationException
	 */
	public MathExpression( String text, final VariableSet variables )
			throws ComputationException
	{
		this( );

		// Passing the same VariableSet to several expressions lets them share variable instances.
		this.variables = variables == null ? new VariableSet( ) : variables;

		setMathExpression( text );
	}
    
	/**
	 * Gets whether this expression tolerates undefined values
	 * 
	 * @return Whether this expression tolerates undefined values
	 */
	@Override
	public boolean getTolerateUndefined( )
	{
		return tolerateUndefined;
	}

	/**
	 * Gets whether this expression throws an exception if its values are undefined
	 * 
	 * @return Whether this expression throws an exception if its values are undefined
	 */
	@Override
	public boolean getExceptionOnUndefined( )
	{
		return exceptionOnUndefined;
	}

	/**
	 * Gets whether denormalized floating point numbers are allowed
	 * 
	 * @return Whether denormalized floating point numbers are allowed
	 */
	@Override
	public boolean getAllowDenormal( )
	{
		return allowDenormal;
	}

	/**
	 * Sets whether this expression tolerates undefined values
	 * 
	 * @param tolerateUndefined
	 *        Whether this expression tolerates undefined values
	 */
	@Override
	public void setTolerateUndefined( boolean tolerateUndefined )
	{
		this.tolerateUndefined = tolerateUndefined;
		// Operations built later copy this field. The existing tree receives the value through its
		// root.
		if( expression != null )
		{
			expression.setTolerateUndefined( tolerateUndefined );
		}
		this.notifyListeners( );
	}

	/**
	 * Sets whether this expression throws an exception if its values are undefined
	 * 
	 * @param exceptionOnUndefined
	 *        If true, then this expression throws an exception if it results in an undefined value
	 */
	@Override
	public void setExceptionOnUndefined( boolean exceptionOnUndefined )
	{
		this.exceptionOnUndefined = exceptionOnUndefined;
		if( expression != null )
		{
			expression.setExceptionOnUndefined( exceptionOnUndefined );
		}
		this.notifyListeners( );
	}

	/**
	 * Sets whether denormal numbers are allowed
	 * 
	 * @param allowDenormal whether denormal numbers are allowed
	 */
	@Override
	public void setAllowDenormal( boolean allowDenormal )
	{
		this.allowDenormal = allowDenormal;
		if( expression != null )
		{
			expression.setAllowDenormal( allowDenormal );
		}
		this.notifyListeners( );
	}

	/**
	 * Gets the VariableSet associated with this MathExpression
	 * 
	 * @return The VariableSet associated with this MathExpression
	 */
	public VariableSet getVariables( )
	{
		return variables;
	}

	/**
	 * Gets the notation type of the input text used to create this MathExpression
	 * 
	 * @return The notation type of the input text
	 */
    public Notation getNotation()
    {
        return inputNotation;
    }
    
    /**
     * Convenience method for MathExpression.getNotation().name().
     * Gets the notation type of the input text used to create this MathExpression
     * 
     * @return Notation name of the input text
     */
    public String getNotationName()
    {
    	return inputNotation.name();
    }

    /**
     * Computes the value of this MathExpression.
     * 
     * @return The value of this MathExpression.
     * 
     * @throws ComputationException
     */
    @Override
    public double evaluate( )
    		throws ComputationException
    {
    	// Requires an expression built from text; without one, expression is null.
    	return this.expression.evaluate( );
    }
    
    /**
     * @return The trimmed text used to create this MathExpression
     */
    @Override
	public String toString( )
    {
    	// Null when no text was given.
    	return inputText;
    }

    /**
     * Converts this MathExpression to a String which represents the supplied notation
     * 
     * @param notation Notation type to create
     * 
     * @return String which represents the supplied notation
     * 
     * @throws ComputationException
     */
    @Override
    public String toNotation( final Notation notation )
    		throws ComputationException
    {
	    try
	    {
	        // UNKNOWN and any other notation fall through to the exception.
	        switch( notation )
	        {
	            case S_EXPR:
	            case PREFIX:
	            case POSTFIX:
	            case INFIX:
	                return expression.toNotation( notation );
	        }
	        throw new ComputationException( "Invalid notation:" + notation );
	    }
	    catch( ComputationException e )
	    {
	    	throw e;
	    }
    }

    /**
     * Registers an UpdatableListener to this MathExpression.
     * Registered listeners are notified of updates to this MathExpression.
     * 
     * @param listener The UpdatableListener to add
     */
    @Override
    public void registerListener( final UpdatableListener listener )
    {
    	synchronized( this )
    	{
    		if( listeners == null )
    		{
    			listeners = new HashSet< UpdatableListener >( );
    		}
    	}
    	synchronized( listeners )
    	{
    		listeners.add( listener );
    	}
    }

    /**
     * Removes the given UpdatableListener from this MathExpression.
     * No error is thrown if the given UpdatableListener is not registered.
     * 
     * @param listener The UpdatableListener to remove
     */
    @Override
    public void unregisterListener( final UpdatableListener listener )
    {
    	if( listeners != null )
    	{
    		synchronized( listeners )
    		{
    			listeners.remove( listener );
    		}
    	}
    }

    /**
     * Notifies all registered UpdatableListeners of updates.
     * Is called after any event that could change values of this MathExpression.
     */
    @Override
	public void notifyListeners( )
	{
		if( listeners != null )
		{
			// A listener must not register or unregister on this expression from inside
			// dataUpdated, because the set is being iterated at that point.
			synchronized(listeners)
			{
				for( final UpdatableListener listener : listeners )
				{
					listener.dataUpdated( this );
				}
			}
		}
	}

	/**
	 * Registers the calling MathExpression as an UpdatableListener
	 * on the given Updatable if it is not already registered
	 * 
	 * @param updatable Updatable to register
	 */
    @Override
	public void registerAsListener( final Updatable updatable )
	{
		if( updateSources == null )
		{
			updateSources = new HashSet< Updatable >( );
		}
		synchronized( updateSources )
		{
			// The contains check keeps this expression from registering twice on the same source.
			if( !updateSources.contains( updatable ) )
			{
				updatable.registerListener( this );
				updateSources.add( updatable );
			}
		}
	}

    /**
     * Unregisters the calling MathExpression as an UpdatableListener
     * on the given Updatable if it is registered. If it is not registered,
     * no error is thrown and nothing else happens.
     * 
     * @param updatable Updatable to unregister
     */
    @Override
    public void unregisterAsListener( final Updatable updatable )
    {
    	if( updateSources != null )
    	{
    		synchronized( updateSources )
    		{
    			if( updateSources.contains( updatable ) )
    			{
    				updatable.unregisterListener( this );
    				updateSources.remove( updatable );
    			}
    		}
    	}
    }

    /**
     * Unregisters the calling MathExpression as an UpdatableListener
     * from all registered Updatables.
     */
    @Override
	public void unregisterAsListener( )
	{
		if( updateSources != null )
		{
			synchronized( updateSources )
			{
				// Every source is told to drop this listener, and then the set is emptied, all
				// under one lock.
				for( final Updatable updatable : updateSources )
				{
					updatable.unregisterListener( this );
				}
				updateSources.clear( );
			}
		}
	}

    /**
     * Called when an Updatable this MathExpression listens to is updated;
     * notifies all registered UpdatableListeners.
     * 
     * @param updatable Updatable calling this method.
     */   
    @Override
	public void dataUpdated( final Updatable updatable )
	{
		notifyListeners( );
	}



    /**
     * Parses the input text, detects its notation and builds the evaluable expression
     * 
     * @param text The input String
     * 
     * @throws ComputationException
     */
    protected void setMathExpression( final String text )
    		throws ComputationException
    {
	    List< String > tokens = null;
	    try
	    {
	        if( text == null )
	        {
	            throw new ComputationException( "MathExpression must not be null." );
	        }

	        inputText = text.trim();

	        // A lone number or variable name needs no notation detection and is stored as one
	        // INFIX token.
	        if( Value.isValue( inputText ) || Variable.isVariableName( inputText ) )
	        {
	            tokens = Arrays.asList( new String[] {inputText} );
	            inputNotation = Notation.INFIX;
	        }
	        else if( inputText.length() > 2 && ( Variable.isVariableName( inputText.substring( 1 ) ) ) )
	        {
	            if( inputText.startsWith("+"))
	            {
	                tokens = Arrays.asList( new String[] {inputText.substring( 1 )} );
	                inputNotation = Notation.INFIX;
	            }
	            else if ( inputText.startsWith("-"))
	            {
	                tokens = Arrays.asList( new String[] {"neg", inputText.substring( 1 )} );
	                inputNotation = Notation.PREFIX;
	            }
	        }

	        if( tokens != null )
	        {
	            buildExpression( tokens );
	            return;
	        }

	        Util.validateBalancedBrackets( inputText );

	        int parenIndex = inputText.indexOf( '(' );

	        // Parentheses are replaced by spaces so the first and last words can be tested as
	        // operations. Where "(" first appears decides between S_EXPR and PREFIX.
	        String[] splitTest = inputText.replaceAll( "\\(", " " ).replaceAll( "\\)", " " ).trim().split( "\\s+" );
	        // "(+ 1 2)" is S_EXPR, "+ 1 2" is PREFIX and "1 2 +" is POSTFIX. Anything else,
	        // including infix, is detected inside parseMathExpression.
	        if( MathOperation.isMathOperation( splitTest[ 0 ] ) && parenIndex == 0 )
	        {
	            inputNotation = Notation.S_EXPR;
	        }
	        else if( MathOperation.isMathOperation( splitTest[ 0 ] ) && parenIndex == -1 )
	        {
	            inputNotation = Notation.PREFIX;
	        }
	        else if( MathOperation.isMathOperation( splitTest[ splitTest.length - 1 ] ) && parenIndex == -1 )
	        {
	            inputNotation = Notation.POSTFIX;
	        }

	        switch( inputNotation )
	        {
	            case S_EXPR:
	            case PREFIX:
	            case POSTFIX:
	                tokens = parseMathExpression( inputText, inputNotation );
	                buildExpression( tokens );
	            	return;
	        }

	        tokens = parseMathExpression( inputText, Notation.UNKNOWN );

	        buildExpression( tokens );
	    }
	    catch( ComputationException e )
	    {
	    	throw e;
	    }
    }

    /**
     * Splits an input String into tokens of the given notation
     * 
     * @param parseString The input String
     * @param notation The notation to use; UNKNOWN detects the notation first
     * 
     * @return A list of tokens in the detected or given notation
     * 
     * @throws ComputationException
     */
    protected List< String > parseMathExpression( String parseString, Notation notation )
    		throws ComputationException
    {
	    final String originalParseString = parseString;
	    final HashMap< String, String > parseMap = new HashMap< String, String >();
	    final HashSet< String > opKeys = new HashSet< String >();
	    final HashSet< String > unavailableOps = new HashSet< String >();
	    final StringBuffer parseBuf = new StringBuffer();

	    final String rawParens = "([\\(\\,\\)])";

	    final Set< String > operationNameSet = MathOperation.getNames();

	    // For each operation name, build its splitting pattern. Letter names must have a non-word
	    // character on both sides, so a name inside a longer word stays whole. Symbol names are
	    // quoted literally.
	    for( String key : operationNameSet )
	    {
	        if( Character.isLetter( key.charAt( 0 ) ) )
	        {
	            opKeys.add( key );
	            parseBuf.setLength(0);
	            parseBuf.append( "([\\W])" ).append( "(" ).append( key ).append( ")" ).append( "([\\W])" );
	            parseMap.put( key, parseBuf.toString() );
	        }
	        else
	        {
	            parseBuf.setLength(0);
	            parseBuf.append( "(\\Q" ).append( key ).append( "\\E)" );
	            parseMap.put( key, parseBuf.toString() );
	        }

	        // Names that occur inside a longer name, such as "*" inside "**", are marked
	        // unavailable. They are split in a later pass, and only within tokens that are not
	        // already a whole operation, so "**" is never cut into "* *".
	        for( String key2 : operationNameSet )
	        {
	            if( ! key2.equals( key ) )
	            {
	                if( key.indexOf( key2 ) != -1 )
	                {
	                    if( ! unavailableOps.contains( key2 ) )
	                    {
	                        unavailableOps.add( key2 );
	                    }
	                }
	            }
	        }
	    }

	    try
	    {
	        // "(", "," and ")" become parseMap keys. This pads them as tokens, and the infix unary
	        // sign test further down uses parseMap.containsKey to spot a sign that follows one of
	        // them.
	        if( notation == Notation.INFIX || notation == Notation.S_EXPR )
	        {
	            parseBuf.setLength( 0 );
	            if( notation == Notation.INFIX )
	            {
	                parseBuf.append( "(,)" );
	            }
	            else
	            {
	                parseBuf.append( "()" );
	            }
	            String frontTokenizer = parseBuf.toString();
	            for( int i = 0; i < frontTokenizer.length(); i++ )
	            {
	                String key = frontTokenizer.substring( i, i + 1 );
	                parseMap.put( key, "\\" + key );
	            }
	        }
	    }
	    catch( RuntimeException e )
	    {
	        throw e;
	    }

	    String trimmedParseString = Util.normalizeParentheses( parseString );
	    parseString = Util.reSub( trimmedParseString, rawParens, " $1 " );

	    // Numbers and variables are wrapped in braces so that the operator splitting below does
	    // not cut inside them; for example "3.7e-12" becomes "{3.7e-12}". "(^|[^$])" keeps the
	    // digits of a variable such as "$0" from being read as a number.
	    String erPatV = "(\\$\\w+)";
	    String erPatN = "(^|[^$])(\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?)";
	    // Outside infix, a leading sign belongs to the literal, so "-1.3" becomes "{-1.3}". In
	    // infix the sign stays separate, so the binary minus in "2-12.29" is not absorbed.
	    if( notation != Notation.INFIX )
	    {
	        erPatV = "([-+]?\\$\\w+)";
	        erPatN = "(^|[^$])([-+]?\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?)";
	    }
	    parseString = Util.reSub( parseString, erPatN, "$1 {$2} " );
	    parseString = Util.reSub( parseString, erPatV, " {$1} " );

	    String[] values = parseString.split( "\\s+" );

	    // Brace wrapping splits operation names that end in digits, for example "log10" into "log"
	    // and "{10}". When a token and the braced token after it join, with braces removed, into
	    // an operation name, they are merged back.
	    for( int i = 1; i < values.length; i++ )
	    {
	        if( values[ i ].indexOf( '{' ) != -1 )
	        {
	            String testString = parseBuf.replace( 0, parseBuf.length(), values[ i -1 ] ).append( values[i] ).toString();

	            testString = testString.replaceAll( "(\\{|\\})", "" );
	            if( operationNameSet.contains( testString ) )
	            {
	                values[ i - 1 ] = testString;
	                values[ i ] = "";
	            }
	        }
	    }

	    parseString = Util.join( " ", values );

	    // First pass: split out letter operations that are not part of any longer name.
	    boolean first = true;
	    parseBuf.replace( 0, parseBuf.length(), "([\\W])(" );
	    for( String key : parseMap.keySet() )
	    {
	        if( opKeys.contains( key ) && ! unavailableOps.contains( key ) )
	        {
	            if( first )
	            {
	                first = false;
	            }
	            else
	            {
	                parseBuf.append( "|" );
	            }

	            parseBuf.append( key );
	        }
	    }
	    parseBuf.append( ")([\\W])" );
	    parseString = Util.reSub( parseString, parseBuf.toString(), "$1 $2 $3" );

	    // Then split out symbol operations that are not part of any longer name. After this,
	    // longer names such as "**" already stand alone as tokens.
	    first = true;
	    parseBuf.replace( 0, parseBuf.length(), "(\\Q" );
	    for( String key : parseMap.keySet() )
	    {
	        if( ! opKeys.contains( key ) && ! unavailableOps.contains( key ) )
	        {
	            if( first )
	            {
	                first = false;
	            }
	            else
	            {
	                parseBuf.append( "\\E|\\Q" );
	            }

	            parseBuf.append(key);
	        }
	    }
	    parseBuf.append( "\\E)" );
	    parseString = Util.reSub( parseString, parseBuf.toString(), " $1 ").trim();
	    values = parseString.split( "\\s+" );

	    // Second pass: names contained in longer ones are split only inside tokens that are not
	    // themselves a full operation. This relies on the longer names having been separated
	    // above.
	    first = true;
	    parseBuf.replace( 0, parseBuf.length(), "([\\W])(" );
	    for( String key : parseMap.keySet() )
	    {
	        if( opKeys.contains( key ) && unavailableOps.contains( key ) )
	        {
	            if( first )
	            {
	                first = false;
	            }
	            else
	            {
	                parseBuf.append( "|" );
	            }

	            parseBuf.append( key );
	        }
	    }
	    parseBuf.append( ")([\\W])" );

	    for( int i = 0; i < values.length; i++ )
	    {
	        if( ! MathOperation.isMathOperation( values[ i ] ) )
	        {
	            values[ i ] = Util.reSub( values[ i ], parseBuf.toString(), "$1 $2 $3" );
	        }
	    }

	    first = true;
	    parseBuf.replace( 0, parseBuf.length(), "(\\Q" );
	    for( String key : parseMap.keySet() )
	    {
	        if( ! opKeys.contains( key ) && unavailableOps.contains( key ) )
	        {
	            if( first )
	            {
	                first = false;
	            }
	            else
	            {
	                parseBuf.append( "\\E|\\Q" );
	            }

	            parseBuf.append(key);
	        }
	    }
	    parseBuf.append( "\\E)" );

	    for( int i = 0; i < values.length; i++ )
	    {
	        if( ! MathOperation.isMathOperation( values[ i ] ) )
	        {
	            values[ i ] = Util.reSub( values[ i ], parseBuf.toString(), " $1 " );
	        }
	    }

	    parseString = Util.join( " ", values ).trim();

	    values = parseString.split( "\\s+" );

	    if( notation == Notation.UNKNOWN )
	    {
	        // Detect the notation, then parse the original text again with it
	        if( values.length < 2 )
	        {
	            throw new ComputationException( "Invalid expression: " + inputText );
	        }
	        else if( MathOperation.isMathOperation( values[ values.length - 1 ] ) )
	        {
	            inputNotation = Notation.POSTFIX;
	        }
	        else if( MathOperation.isMathOperation( values[ 0 ] ) )
	        {
	            // An operation followed by "(" is a function call such as "sqrt ( 3.2 )", which is
	            // infix. An operation followed by anything else starts a prefix expression.
	            if( "(".equals( values[ 1 ] ) )
	            {
	                inputNotation = Notation.INFIX;
	            }
	            else
	            {
	                inputNotation = Notation.PREFIX;
	            }
	        }
	        else if( values[ 0 ].equals( "(" ) )
	        {
	            boolean foundPrefix = false;
	            // Inside a leading "(", an operation anywhere except right after a "(" means
	            // operators sit between operands, which is infix. If every operation opens a list,
	            // as in "( + 1 2 )", the text is an s-expression.
	            for( int i = 1; i < values.length; i++ )
	            {
	                if( MathOperation.isMathOperation( values[ i ] ) && ! values[ i -1 ].equals( "(" ) )
	                {
	                    inputNotation = Notation.INFIX;
	                    foundPrefix = true;
	                    break;
	                }
	            }
	            if( ! foundPrefix )
	            {
	                inputNotation = Notation.S_EXPR;
	            }
	        }
	        else
	        {
	            inputNotation = Notation.INFIX;
	        }

	        return parseMathExpression( originalParseString, inputNotation );
	    }

	    if( notation == Notation.S_EXPR || notation == Notation.PREFIX )
	    {
	        // A lone "+" or "-" right after an opening brace came from a signed literal or
	        // variable such as "{-$1}". "+" is dropped. "-" becomes "neg" placed before the brace,
	        // so "-$1" turns into "neg $1".
	        for( int i = 1; i < values.length; i++ )
	        {
	            if( values[ i -1 ].endsWith( "{" ) )
	            {
	                if( values[ i ].equals( "+" ) )
	                {
	                    values[ i ] = "";
	                }
	                else if( values[ i ].equals( "-" ) )
	                {
	                    values[ i ] = "";
	                    values[ i -1 ] = values[ i -1 ].substring( 0, values[ i -1 ].length() - 1 ) + " neg {";
	                }
	            }
	        }
	    }
	    else if( notation == Notation.POSTFIX )
	    {
	        // In postfix the sign is removed and "neg" is appended after the token that closes the
	        // brace, so "-$1" becomes "$1 neg".
	        for( int i = 1; i < values.length; i++ )
	        {
	            if( values[ i -1 ].endsWith( "{" ) )
	            {
	                if( values[ i ].equals( "+" ) )
	                {
	                    values[ i ] = "";
	                }
	                else if( values[ i ].equals( "-" ) )
	                {
	                    values[ i ] = "";
	                    for( int j = i + 1; j < values.length; j++ )
	                    {
	                        if( values[ j ].endsWith( "}" ) )
	                        {
	                            values[ j ] = values[ j ] + " neg ";
	                            break;
	                        }
	                    }
	                }
	            }
	        }
	    }
	    else if( notation == Notation.INFIX )
	    {
	        // Infix unary sign: a "+" or "-" at the start, or after an operator, "(" or ",", is a
	        // sign rather than a binary operator. "-" is glued to the next token, or becomes "neg"
	        // before a "(" or an operation, and "+" is dropped. The last token is skipped because
	        // nothing follows it.
	        for( int i = values.length - 2; i >= 0; i-- )
	        {
	            if( values[ i ].equals( "+" ) || values[ i ].equals( "-" ) )
	            {
	                if( i == 0 || ( parseMap.containsKey( values[ i -1 ] ) && ! values[ i -1 ].equals( ")" ) ) )
	                {
	                    if( values[ i ].equals( "-" ) )
	                    {
	                        values[ i + 1 ] = ( values[ i + 1 ].equals( "(" ) || opKeys.contains( values[ i + 1 ] ) ? "neg " : "-" ) + values[ i + 1 ];
	                    }
	                    values[ i ] = "";
	                }
	            }
	        }
	    }

	    List< String > wordList;

	    values = Util.join( " ", values ).trim().split( "\\s+" );

	    if( notation == Notation.INFIX )
	    {
	        wordList = new ArrayList< String >( Arrays.asList( values ) );
	        // Implicit multiplication: "*" is inserted between a closing ")" or "}" and a
	        // following "(", "{" or letter operation. For example "{2}{$0}{$2}" gives "2 * $0 *
	        // $2". The loop runs backwards, so each insertion only shifts entries that have
	        // already been checked, and values[i] stays aligned with wordList.
	        for( int i = wordList.size() - 2; i >= 0; i-- )
	        {
	            if( ( values[ i ].endsWith( ")" ) || values[ i ].endsWith( "}" ) ) && ( values[ i + 1 ].startsWith( "(" ) || values[ i + 1 ].startsWith( "{" ) || opKeys.contains( values[ i + 1 ] ) ) )
	            {
	                wordList.add( i + 1, "*" );
	            }
	        }
	        values = new String[ wordList.size() ];
	        wordList.toArray( values );
	    }

	    parseString = Util.join( " ", values ).trim();
	    // Braces are removed, and whitespace inside each braced part is deleted so that exponents
	    // written with spaces collapse, for example "{3.7e - 12}" to "3.7e-12". Text after a "}"
	    // keeps its spaces.
	    values = parseString.split( "\\{" );
	    for( int i = 1; i < values.length; i++ )
	    {
	        String temp[] = values[ i ].split( "\\}" );
	        temp[ 0 ] = temp[ 0 ].replaceAll( "\\s", "" );
	        values[ i ] = Util.join( "", temp );
	    }

	    values = Util.join( "", values ).trim().split( "\\s+" );

	    if( notation == Notation.S_EXPR || notation == Notation.PREFIX )
	    {
	        // A "neg" directly before a number is folded into a negative literal, so "neg 1.3"
	        // becomes "-1.3". A "neg" before a variable or an operation stays as an operator.
	        for( int i = 1; i < values.length; i++ )
	        {
	            if( values[ i -1 ].equals( "neg" ) )
	            {
	                if( Value.isValue( values[ i ] ) )
	                {
	                    values[ i -1 ] = "";
	                    values[ i ] = "-" + values[ i ];
	                }
	            }
	        }
	    }
	    else if( notation == Notation.POSTFIX )
	    {
	        // In postfix, "neg" comes after its operand, so "1.3 neg" becomes "-1.3".
	        for( int i = 1; i < values.length; i++ )
	        {
	            if( values[ i ].equals( "neg" ) )
	            {
	                if( Value.isValue( values[ i -1 ] ) )
	                {
	                    values[ i ] = "";
	                    values[ i -1 ] = "-" + values[ i -1 ];
	                }
	            }
	        }
	    }

	    parseString = Util.join( " ", values ).trim();

	    if( notation == Notation.INFIX )
	    {
	        infixToPostfix( parseString );
	    }

	    // Splitting on whitespace drops the empty entries left by the folding above. INFIX tokens
	    // are returned in infix order, and buildExpression converts them.
	    wordList = new ArrayList< String >( Arrays.asList( parseString.trim().split("\\s+") ) );

	    return wordList;
    }

    protected void buildExpression( List<String> tokenList )
    		throws ComputationException
    {
	    // A single token is a zero-arity operation, a variable or a number. Any other operation
	    // alone is rejected because it would have no arguments.
	    if( tokenList.size() == 1 )
	    {
	        final String tok = tokenList.get( 0 );
	        if( MathOperation.isMathOperation( tok ) )
	        {
	            if( MathOperation.arity( tok ) == 0 )
	            {
	                final MathOperation mathop = new MathOperation( tok, new Evaluable[] { null } );
	                mathop.setExceptionOnUndefined( exceptionOnUndefined );
	                mathop.setTolerateUndefined( tolerateUndefined );
	                mathop.setAllowDenormal( allowDenormal );
	                expression = mathop;
	            }
	            else
	            {
	                throw new ComputationException( MathOperation.arityName( tok ) +
	                		" operator " + tok + " cannot have 0 arguments." );
	            }
	        }
	        else if( Variable.isVariableName( tok ) )
	        {
	            expression = variables.getVariable( tok, true );
	        }
	        else if( Value.isValue( tok ) )
	        {
	            expression = new Value( tok );
	        }
	        else
	        {
	            throw new ComputationException( "Invalid single token: " + tok );
	        }
	    }
	    else
	    {
	        List< String > preList = null;
	        List< String > postList = null;
	        switch( this.inputNotation )
	        {
	            case S_EXPR:
	                preList = sexpToPrefix( tokenList );
	                break;

	            case PREFIX:
	                preList = tokenList;
	                break;

	            case POSTFIX:
	                postList = tokenList;
	                break;

	            case INFIX:
	                postList = infixToPostfix( tokenList );
	                break;

	        }

	        if( postList != null )
	        {
	            final Stack< String > stk = new Stack< String >();
	            // addAll pushes in list order, so the last postfix token, the root, is on top.
	            stk.addAll( postList );
	            this.expression = makeOperationFromPostfix( stk );
	        }
	        else if( preList != null )
	        {
	            try
	            {
	                this.expression = makeOperationFromPrefix( new LinkedList< String >( preList ) );
	            }
	            catch( ComputationException e )
	            {
	                throw e;
	            }
	        }
	    }
	    // Listening to the built expression makes its updates reach this expression's listeners
	    // through dataUpdated.
	    if( expression instanceof Updatable )
	    {
	    	this.registerAsListener( (Updatable)expression );
	    }
    }

    protected MathOperation makeOperationFromPostfix( final Stack< String > postfix )
    		throws ComputationException
    {
	    MathOperation mo = null;
	    // The postfix stack has the root operation on top. Its arguments are popped right to left,
	    // so argIndex fills the array from the end. For example, "2.1 3.2 sqrt /" pops "/", then
	    // builds sqrt(3.2) as args[1] and 2.1 as args[0].
	    final String operation = postfix.pop();
	    Evaluable[] args = null;
	    final int arity = MathOperation.arity( operation );
	    // Arity -1 marks a variable-arity operation. Its argument count is the token just below
	    // it.
	    final int numArgs = ( arity == -1 ) ? Integer.parseInt( postfix.pop() ) : arity;
	    if( arity!= 0 )
	    {
	        args = new Evaluable[ numArgs ];
	    }
	    for( int i = 0; i < numArgs; i++ )
	    {
	        final int argIndex = numArgs - i - 1;
	        final String t = postfix.peek();
	        if( MathOperation.isMathOperation( postfix.peek() ) )
	        {
	            if( MathOperation.arity( postfix.peek() ) != 0 )
	            {
	                args[ argIndex ] = makeOperationFromPostfix( postfix );
	            }
	            else
	            {
	                // A zero-arity operation is a leaf. It gets a one-slot null argument array, as
	                // in buildExpression.
	                mo = new MathOperation( postfix.pop(), new Evaluable[] { null } );
	                args[ argIndex ] = mo;
	                mo.setExceptionOnUndefined( exceptionOnUndefined );
	                mo.setTolerateUndefined( tolerateUndefined );
	                mo.setAllowDenormal( allowDenormal );
	            }
	        }
	        else if( Variable.isVariableName( postfix.peek() ) )
	        {
	            args[ argIndex ] = variables.getVariable( postfix.pop(), true );
	        }
	        else if( Value.isValue( postfix.peek() ) ) 
	        {
	            args[ argIndex ] = new Value( postfix.pop() );
	        }
	        else
	        {
	            throw new ComputationException( "Cannot parse item: " + postfix.peek() );
	        }
	    }

	    mo = new MathOperation( operation, args );
	    mo.setExceptionOnUndefined( exceptionOnUndefined );
	    mo.setTolerateUndefined( tolerateUndefined );
	    mo.setAllowDenormal( allowDenormal );
	    return mo;
    }
    protected MathOperation makeOperationFromPrefix( final Queue<String> prefix )
    		throws ComputationException
    {
	    MathOperation mo = null;
	    // Prefix tokens are consumed from the front: the operation, then its argument count if the
	    // arity is -1, then each argument in order, recursing for nested operations.
	    final String operation = prefix.remove();
	    Evaluable[] args = null;
	    final int arity = MathOperation.arity( operation );
	    int numArgs = arity;
	    try
	    {
	        if( arity == -1 )
	        {
	            numArgs = Integer.parseInt( prefix.remove() );
	        }
	    }
	    catch( RuntimeException e )
	    {
	        throw e;
	    }
	    if( arity!= 0 )
	    {
	        args = new Evaluable[ numArgs ];
	    }
	    for( int i = 0; i < numArgs; i++ )
	    {
	        try
	        {
	            if( MathOperation.isMathOperation( prefix.peek() ) )
	            {
	                if( MathOperation.arity( prefix.peek() ) != 0 )
	                {
	                    args[ i ] = makeOperationFromPrefix( prefix );
	                }
	                else
	                {
	                    mo = new MathOperation( prefix.remove(), new Evaluable[] { null } );
	                    args[ i ] = mo;
	                    mo.setExceptionOnUndefined( exceptionOnUndefined );
	                    mo.setTolerateUndefined( tolerateUndefined );
	                    mo.setAllowDenormal( allowDenormal );
	                }
	            }
	            else if( Variable.isVariableName( prefix.peek() ) )
	            {
	                args[ i ] = variables.getVariable( prefix.remove(), true );
	            }
	            else if( Value.isValue( prefix.peek() ) )
	            {
	                args[ i ] = new Value( prefix.remove() );
	            }
	            else
	            {
	                throw new ComputationException( "Cannot parse item: " + prefix.peek() );
	            }
	        }
	        catch( ComputationException e )
	        {
	            throw e;
	        }
	    }

	    mo = new MathOperation( operation, args );
	    mo.setExceptionOnUndefined( exceptionOnUndefined );
	    mo.setTolerateUndefined( tolerateUndefined );
	    mo.setAllowDenormal( allowDenormal );
	    return mo;
    }

    protected String sexpToPrefix( final String sexp )
    		throws ComputationException
    {
	    try
	    {
	        if( sexp == null )
	        {
	            return null;
	        }

	        String erPat = "(\\(|\\))";
	        String erRep = " $1 ";

	        List< String > prefixList = sexpToPrefix( Arrays.asList( Util.reSub( sexp, erPat, erRep ).split( "\\s+" ) ) );
	        String[] results = new String[ prefixList.size() ];
	        prefixList.toArray( results );
	        return Util.join( " ", results ).trim();
	    }
	    catch( ComputationException e )
	    {
	    	throw e;
	    }
    }

    protected List< String > sexpToPrefix( final List< String > sexp )
    		throws ComputationException
    {
	    // Parentheses are dropped, and the remaining tokens keep their order, which is prefix
	    // order.
	    final Queue< String > prefix = new LinkedList< String >();

	    for( ListIterator< String > prefixIter = sexp.listIterator(); prefixIter.hasNext(); )
	    {
	        try
	        {
	            String nextPrefix = prefixIter.next();
	            if( nextPrefix.equals( "(" ) )
	            {
	            }
	            else if( nextPrefix.equals( ")" ) )
	            {
	            }
	            else
	            {
	                prefix.offer( nextPrefix );
	                // Operations with a variable number of arguments are followed by their argument count
	                if( MathOperation.isMathOperation( nextPrefix ) && MathOperation.arity( nextPrefix ) == -1 )
	                {
	                    // Counts the tokens at nesting depth 1 until this operation's list closes.
	                    // A nested list counts once, through its closing ")". For example "(max 1
	                    // (+ 2 3) 4)" gives "max 3 1 + 2 3 4".
	                    int argCount = 0;
	                    int nestCount = 1;
	                    for( ListIterator< String > nextIter = sexp.listIterator( prefixIter.nextIndex() ); nextIter.hasNext(); )
	                    {
	                        nextPrefix = nextIter.next();
	                        if( nextPrefix.equals( "(" ) )
	                        {
	                            nestCount++;
	                        }
	                        else if( nextPrefix.equals( ")" ) )
	                        {
	                            nestCount--;
	                        }

	                        if( nestCount == 1 )
	                        {
	                            argCount++;
	                        }
	                        else if( nestCount == 0 )
	                        {
	                            prefix.offer( String.valueOf( argCount) );
	                            break;
	                        }
	                    }
	                }
	            }
	        }
	        catch( ComputationException e )
	        {
	            throw e;
	        }
	    }

	    return new ArrayList< String >( prefix );
    }

    protected String infixToPostfix( final String infix )
    		throws ComputationException
    {
	    try
	    {
	        if( infix == null )
	        {
	            return null;
	        }

	        List< String > postfixList = infixToPostfix( Arrays.asList( infix.split("\\s+") ) );
	        String results[] = new String[ postfixList.size() ];
	        postfixList.toArray( results );
	        return Util.join( " ", results ).trim();
	    }
	    catch( ComputationException e )
	    {
	    	throw e;
	    }
    }

    /**
     * Converts a list of infix tokens to postfix (reverse Polish) order using an operator stack.
     * Operations with a variable number of arguments are preceded in the output by their
     * argument count.
     * 
     * @param infixList The infix tokens
     * @return The postfix tokens
     * @throws ComputationException
     */
    protected List< String > infixToPostfix( final List< String > infixList )
    		throws ComputationException
    {
	    final Queue< String > postfix = new LinkedList< String >();
	    final Stack< String > opStack = new Stack< String >();

	    String key;
	    ListIterator< String > infixIter = infixList.listIterator();
	    key = infixIter.hasNext() ? infixIter.next() : null;

	    final String endParen = ")";

	    try
	    {
	        while( key != null )
	        {
	            if( key.equals( "(" ) )
	            {
	                boolean isArrayOp = false;
	                int numArgs = 0;

	                // After next() has returned "(", previousIndex() points at "(", so subtracting
	                // 1 gives the token before it. Only a variable-arity operation (arity -1)
	                // there gets an argument count.
	                final int prevIndex = infixIter.previousIndex() -1;
	                if( prevIndex >= 0 && MathOperation.isMathOperation( infixList.get( prevIndex ) ) && MathOperation.arity( infixList.get( prevIndex ) ) == -1 )
	                {
	                    isArrayOp = true;
	                    numArgs = 1;
	                    int parenCount = 1;
	                    // The argument count starts at 1 and the scan stops at the matching ")".
	                    for( ListIterator< String > endParenIterator = infixList.listIterator( infixIter.nextIndex() ); ; )
	                    {
	                        final String s = endParenIterator.next();

	                        if( s == null )
	                        {
	                            break;
	                        }
	                        else if( s.equals( "(" ) )
	                        {
	                            parenCount++;
	                        }
	                        else if( s.equals( ")" ) )
	                        {
	                            parenCount--;

	                            if( parenCount == 0 )
	                            {
	                                break;
	                            }
	                        }

	                        if( s.equals( "," ) && parenCount == 1 )
	                        {
	                            numArgs++;
	                        }
	                    }
	                }

	                // The count is pushed above "(", so when ")" unwinds the stack the count is
	                // emitted before the operation. This gives "args... count op", which
	                // makeOperationFromPostfix pops as op and then count.
	                opStack.push( key );
	                if( isArrayOp )
	                {
	                    opStack.push( Integer.toString( numArgs ) );
	                }
	            }
	            else if( key.equals( endParen ) )
	            {
	                try
	                {
	                    while( ! opStack.peek().equals( "(" ) )
	                    {
	                        postfix.offer( opStack.pop() );
	                    }

	                    opStack.pop();
	                    if( opStack.size() > 0 )
	                    {
	                        // A variable-arity operation waiting below its "(" is emitted as soon
	                        // as its argument list closes.
	                        if( MathOperation.isMathOperation( opStack.peek() ) && MathOperation.arity( opStack.peek() ) == -1 )
	                        {
	                            postfix.offer( opStack.pop() );
	                        }
	                    }
	                }
	                catch( ComputationException e )
	                {
	                    throw e;
	                }
	            }
	            else if( key.equals( "," ) )
	            {
	                // A comma ends an argument: operators still pending in it are emitted, and the
	                // comma itself produces no output token.
	                while( opStack.size() > 0 && MathOperation.isMathOperation( opStack.peek() ) )
	                {
	                    postfix.offer( opStack.pop() );
	                }
	                key = infixIter.hasNext() ? infixIter.next() : null;

	                continue;
	            }
	            else if( MathOperation.isMathOperation( key ) && MathOperation.arity( key ) != 0 )
	            {
	                // Because equal precedence also pops, operators of the same level come out
	                // left to right; for example "2 - 1 + 3" gives "2 1 - 3 +". A function such as
	                // "neg" or "sqrt" pops nothing, as its operand comes after it.
	                if( opStack.size() != 0 && MathOperation.isMathOperation( opStack.peek() ) && MathOperation.precedence( key ) < Precedence.FUNCTION.precedence() && MathOperation.precedence( key ) <= MathOperation.precedence( opStack.peek() ) )
	                {
	                    // Keep the current operator and compare it again with the new top of the stack
	                    postfix.offer( opStack.pop() );
	                }
	                else
	                {
	                    opStack.push( key );
	                    key = infixIter.next();
	                }

	                continue;
	            }
	            else if( key.startsWith( "+" ) )
	            {
	                postfix.offer( key.substring( 1 ) );
	            }
	            else if( key.startsWith( "-" ) )
	            {
	                if( Value.isValue( key.substring( 1 ) ) )
	                {
	                    postfix.offer( key );
	                }
	                else
	                {
	                    postfix.offer( key.substring( 1 ) );
	                    postfix.offer( "neg" );
	                }
	            }
	            else
	            {
	                postfix.offer( key );
	            }

	            key = infixIter.hasNext() ? infixIter.next() : null;
	        }

	        // Operators left on the stack at the end are emitted last, from the top down.
	        while( opStack.size() > 0 )
		    {
		        postfix.offer( opStack.pop() );
		    }
	    }
	    catch( ComputationException e )
	    {
	    	throw e;
	    }

	    return new ArrayList< String >( postfix );
    }
    
    public static void main( String[] args ) throws ComputationException
    {
    	// Self-test: the same expression is given compactly in four notations. Each must convert
    	// to identical expected text in every notation, or a ComputationException is thrown.
    	String infixRPN             = "2$0$2-[2.1/sqrt(3.2)]*-$1+(-3.7e-12({5logn[13.0/2log10(+2.3)]}**(-1.3/2.7)))";
    	String postIRPN             = "2.0$0*$2*2.1 3.2sqrt/-$1*- -3.7E-12 5.0 13.0 2.0/2.3log10*log* -1.3 2.7/** *+";
    	String preIRPN              = "+ - * *2.0$0$2*/2.1sqrt3.2-$1*-3.7E-12** *5.0log*/13.0 2.0log10 2.3/-1.3 2.7";
    	String sexpRPN              = "(+(-(*(*2.0 $0)$2)(*(/2.1 (sqrt3.2))-$1))(*-3.7E-12(**(*5.0(log(*(/13.0 2.0)(log10 2.3))))(/-1.3 2.7))))";
    	
    	String infixTest            = "2.0 * $0 * $2 - 2.1 / sqrt(3.2) * -$1 + -3.7E-12 * (5.0 * log(13.0 / 2.0 * log10(2.3))) ** (-1.3 / 2.7)";
    	String postTest             = "2.0 $0 * $2 * 2.1 3.2 sqrt / $1 neg * - -3.7E-12 5.0 13.0 2.0 / 2.3 log10 * log * -1.3 2.7 / ** * +";
    	String preTest              = "+ - * * 2.0 $0 $2 * / 2.1 sqrt 3.2 neg $1 * -3.7E-12 ** * 5.0 log * / 13.0 2.0 log10 2.3 / -1.3 2.7";
    	String sexpTest             = "(+ (- (* (* 2.0 $0) $2) (* (/ 2.1 (sqrt 3.2)) (neg $1))) (* -3.7E-12 (** (* 5.0 (log (* (/ 13.0 2.0) (log10 2.3)))) (/ -1.3 2.7))))";

		String varTest              = "$TheVariable";
		String simpleTest           = "2-12.29";
		String sqrtTest             = "sqrt(-1)";

        String result;
        MathExpression expr;
		
    	expr = new MathExpression( infixRPN );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );

        result =  expr.toNotation( Notation.S_EXPR );
        if( ! result.equals( sexpTest ) )
            throw new ComputationException( "Invalid s-exp result: [" + result + "]" );
        System.out.println( "S-EXP   = " + result );

        result =  expr.toNotation( Notation.PREFIX );
        if( ! result.equals( preTest ) )
            throw new ComputationException( "Invalid prefix result: [" + result + "]" );
        System.out.println( "PREFIX  = " + result );            

        result =  expr.toNotation( Notation.POSTFIX );
        if( ! result.equals( postTest ) )
            throw new ComputationException( "Invalid postfix result: [" + result + "]" );
        System.out.println( "POSTFIX = " + result );            

        result =  expr.toNotation( Notation.INFIX );
        if( ! result.equals( infixTest ) )
            throw new ComputationException( "Invalid infix result: [" + result + "]" );
        System.out.println( "INFIX   = " + result );
        System.out.println();
        
    	expr = new MathExpression( postIRPN );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );
    	
        result =  expr.toNotation( Notation.S_EXPR );
        if( ! result.equals( sexpTest ) )
            throw new ComputationException( "Invalid s-exp result: [" + result + "]" );
        System.out.println( "S-EXP   = " + result );

        result =  expr.toNotation( Notation.PREFIX );
        if( ! result.equals( preTest ) )
            throw new ComputationException( "Invalid prefix result: [" + result + "]" );
        System.out.println( "PREFIX  = " + result );            

        result =  expr.toNotation( Notation.POSTFIX );
        if( ! result.equals( postTest ) )
            throw new ComputationException( "Invalid postfix result: [" + result + "]" );
        System.out.println( "POSTFIX = " + result );            

        result =  expr.toNotation( Notation.INFIX );
        if( ! result.equals( infixTest ) )
            throw new ComputationException( "Invalid infix result: [" + result + "]" );
        System.out.println( "INFIX   = " + result );
        System.out.println();
        
    	expr = new MathExpression( preIRPN );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );
        
        result =  expr.toNotation( Notation.S_EXPR );
        if( ! result.equals( sexpTest ) )
            throw new ComputationException( "Invalid s-exp result: [" + result + "]" );
        System.out.println( "S-EXP   = " + result );

        result =  expr.toNotation( Notation.PREFIX );
        if( ! result.equals( preTest ) )
            throw new ComputationException( "Invalid prefix result: [" + result + "]" );
        System.out.println( "PREFIX  = " + result );            

        result =  expr.toNotation( Notation.POSTFIX );
        if( ! result.equals( postTest ) )
            throw new ComputationException( "Invalid postfix result: [" + result + "]" );
        System.out.println( "POSTFIX = " + result );            

        result =  expr.toNotation( Notation.INFIX );
        if( ! result.equals( infixTest ) )
            throw new ComputationException( "Invalid infix result: [" + result + "]" );
        System.out.println( "INFIX   = " + result );
        System.out.println();
        
    	expr = new MathExpression( sexpRPN );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );
        
        result =  expr.toNotation( Notation.S_EXPR );
        if( ! result.equals( sexpTest ) )
            throw new ComputationException( "Invalid s-exp result: [" + result + "]" );
        System.out.println( "S-EXP   = " + result );

        result =  expr.toNotation( Notation.PREFIX );
        if( ! result.equals( preTest ) )
            throw new ComputationException( "Invalid prefix result: [" + result + "]" );
        System.out.println( "PREFIX  = " + result );            

        result =  expr.toNotation( Notation.POSTFIX );
        if( ! result.equals( postTest ) )
            throw new ComputationException( "Invalid postfix result: [" + result + "]" );
        System.out.println( "POSTFIX = " + result );            

        result =  expr.toNotation( Notation.INFIX );
        if( ! result.equals( infixTest ) )
            throw new ComputationException( "Invalid infix result: [" + result + "]" );
        System.out.println( "INFIX   = " + result );
        System.out.println();
        
    	expr = new MathExpression( varTest );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );
        
        System.out.println( "S-EXP   = " + expr.toNotation( Notation.S_EXPR ) );
        System.out.println( "PREFIX  = " + expr.toNotation( Notation.PREFIX ) );            
        System.out.println( "POSTFIX = " + expr.toNotation( Notation.POSTFIX ) );            
        System.out.println( "INFIX   = " + expr.toNotation( Notation.INFIX ) );
        System.out.println();
        
    	expr = new MathExpression( simpleTest );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );
        
        System.out.println( "S-EXP   = " + expr.toNotation( Notation.S_EXPR ) );
        System.out.println( "PREFIX  = " + expr.toNotation( Notation.PREFIX ) );            
        System.out.println( "POSTFIX = " + expr.toNotation( Notation.POSTFIX ) );            
        System.out.println( "INFIX   = " + expr.toNotation( Notation.INFIX ) );
        System.out.println();
        
    	expr = new MathExpression( sqrtTest );
    	System.out.println( "INPUT   = " + expr.toString() );
    	System.out.println( "Input is in " + expr.getNotationName() + " notation" );
        
        System.out.println( "S-EXP   = " + expr.toNotation( Notation.S_EXPR ) );
        System.out.println( "PREFIX  = " + expr.toNotation( Notation.PREFIX ) );            
        System.out.println( "POSTFIX = " + expr.toNotation( Notation.POSTFIX ) );            
        System.out.println( "INFIX   = " + expr.toNotation( Notation.INFIX ) );
        System.out.println();
    	
    	System.exit( 0 );
    }
}
