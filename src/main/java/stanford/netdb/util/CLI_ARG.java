package stanford.netdb.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * @brief Parses CLI arguments consistently
 * @details Parses CLI arguments consistently.
 *          Defining a third argument as a boolean with a default value false and a quick value true would look like:
 *          CLI_ARG.boolean_arg("argument3", false, true);  // Notice the lack of leading dashes
 * <br><br>
 *          To determine if it was passed in:
 *          System.out.println("argument3: " + CLI_ARG.get("argument3"));
 * <br><br>
 *          To make it required:
 *          CLI_ARG.boolean_arg("argument3", CLI_ARG.REQUIRED);
 * <br><br>
 *          $> java test -argument3 true
 * <br><br>
 *          or
 * <br><br>
 *          $> java test -argument3 false
 * <br><br>
 *          But also:
 * <br><br>
 *          $> java test -argument3
 * <br><br>
 */
public class CLI_ARG implements Comparable<CLI_ARG>, Comparator<CLI_ARG>
{
  public static void main( String args[] ) throws Exception
  {
    CLI_ARG.string_arg ( "arg1", CLI_ARG.REQUIRED ).help( "help for argument 1" );
    CLI_ARG.boolean_arg( "arg2"                   ).help( "help for argument 2.  It's long enough that it should have to be on more than one line.  Probably even more than just two.  This should be very long." );
    CLI_ARG.int_arg    ( "arg3"                   ).help( "help for argument 3" );
    CLI_ARG.parse( args );
    CLI_ARG.dump();

    for ( String name : CLI_ARG.keySet() ) {
      System.out.println( name + ": " + CLI_ARG.get( name ) );
    }
  }

  /**
   * @brief Defines the valid argument types
   */
  public static enum TYPE { STRING, BOOLEAN, INTEGER };

  /**
   * @brief Sets whether the argument is required
   */
  private static enum IS_REQUIRED { REQUIRED, OPTIONAL }; 

  public static IS_REQUIRED REQUIRED = IS_REQUIRED.REQUIRED;
  public static IS_REQUIRED OPTIONAL = IS_REQUIRED.OPTIONAL;

  private static Hashtable<String, CLI_ARG> all          = new Hashtable<String, CLI_ARG>();
  private static Integer                    longest_arg  = 0;

  private String      argument      = null;
  private TYPE        type          = null;
  private Object      default_value = null;
  private Object      quick_value   = null;
  private IS_REQUIRED required      = CLI_ARG.OPTIONAL;
  private String      raw_value     = null;
  private Object      value         = null;
  private String      help          = "No help defined."; 

  /**
   * @brief Defines a new string CLI argument
   * @details Defines a new string CLI argument
   * @param argument Argument to define, leading dashes will be stripped
   * @return Reference to the created argument
   */
  public static CLI_ARG string_arg( String argument )
  {
    return new CLI_ARG(
      argument,
      TYPE.STRING,
      null,
      null,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new string CLI argument
   * @details Defines a new string CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param is_required   Is this argument required?
   * @return Reference to the created argument
   */
  public static CLI_ARG string_arg( String argument, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.STRING,
      null,
      null,
      is_required
    );
  }

  /**
   * @brief Defines a new string CLI argument
   * @details Defines a new string CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @return Reference to the created argument
   */
  public static CLI_ARG string_arg( String argument, String default_value )
  {
    return new CLI_ARG(
      argument,
      TYPE.STRING,
      default_value,
      null,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new string CLI argument
   * @details Defines a new string CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param is_required   Is this argument required?
   *
   * @return Reference to the created argument
   */
  public static CLI_ARG string_arg( String argument, String default_value, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.STRING,
      default_value,
      null,
      is_required
    );
  }

  /**
   * @brief Defines a new string CLI argument
   * @details Defines a new string CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param quick_value   Value to use if the argument is passed in, but without a value
   * @return Reference to the created argument
   */
  public static CLI_ARG string_arg( String argument, String default_value, String quick_value )
  {
    return new CLI_ARG(
      argument,
      TYPE.STRING,
      default_value,
      quick_value,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new string CLI argument
   * @details Defines a new string CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param quick_value   Value to use if the argument is passed in, but without a value
   * @param is_required   Is this argument required?
   *
   * @return Reference to the created argument
   */
  public static CLI_ARG string_arg( String argument, String default_value, String quick_value, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.STRING,
      default_value,
      quick_value,
      is_required
    );
  }

  /**
   * @brief Defines a new boolean CLI argument
   * @details Defines a new boolean CLI argument
   * @param argument Argument to define, leading dashes will be stripped
   * @return Reference to the created argument
   */
  public static CLI_ARG boolean_arg( String argument )
  {
    return new CLI_ARG(
      argument,
      TYPE.BOOLEAN,
      false,
      true,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new boolean CLI argument
   * @details Defines a new boolean CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param is_required   Is this argument required?
   * @return Reference to the created argument
   */
  public static CLI_ARG boolean_arg( String argument, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.BOOLEAN,
      false,
      true,
      is_required
    );
  }

  /**
   * @brief Defines a new boolean CLI argument
   * @details Defines a new boolean CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param quick_value   Value to use if the argument is passed in, but without a value
   * @return Reference to the created argument
   */
  public static CLI_ARG boolean_arg( String argument, Boolean default_value, Boolean quick_value )
  {
    return new CLI_ARG(
      argument,
      TYPE.BOOLEAN,
      default_value,
      quick_value,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new boolean CLI argument
   * @details Defines a new boolean CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param quick_value   Value to use if the argument is passed in, but without a value
   * @param is_required   Is this argument required?
   *
   * @return Reference to the created argument
   */
  public static CLI_ARG boolean_arg( String argument, Boolean default_value, Boolean quick_value, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.BOOLEAN,
      default_value,
      quick_value,
      is_required
    );
  }

  /**
   * @brief Defines a new integer CLI argument
   * @details Defines a new integer CLI argument
   * @param argument Argument to define, leading dashes will be stripped
   * @return Reference to the created argument
   */
  public static CLI_ARG int_arg( String argument )
  {
    return new CLI_ARG(
      argument,
      TYPE.INTEGER,
      null,
      null,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new integer CLI argument
   * @details Defines a new integer CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param is_required   Is this argument required?
   * @return Reference to the created argument
   */
  public static CLI_ARG int_arg( String argument, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.INTEGER,
      null,
      null,
      is_required
    );
  }

  /**
   * @brief Defines a new integer CLI argument
   * @details Defines a new integer CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @return Reference to the created argument
   */
  public static CLI_ARG int_arg( String argument, Integer default_value )
  {
    return new CLI_ARG(
      argument,
      TYPE.INTEGER,
      default_value,
      null,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new integer CLI argument
   * @details Defines a new integer CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param is_required   Is this argument required?
   *
   * @return Reference to the created argument
   */
  public static CLI_ARG int_arg( String argument, Integer default_value, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.INTEGER,
      default_value,
      null,
      is_required
    );
  }

  /**
   * @brief Defines a new integer CLI argument
   * @details Defines a new integer CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param quick_value   Value to use if the argument is passed in, but without a value
   * @return Reference to the created argument
   */
  public static CLI_ARG int_arg( String argument, Integer default_value, Integer quick_value )
  {
    return new CLI_ARG(
      argument,
      TYPE.INTEGER,
      default_value,
      quick_value,
      CLI_ARG.OPTIONAL
    );
  }

  /**
   * @brief Defines a new integer CLI argument
   * @details Defines a new integer CLI argument
   * @param argument      Argument to define, leading dashes will be stripped
   * @param default_value Default value if the argument isn't passed in
   * @param quick_value   Value to use if the argument is passed in, but without a value
   * @param is_required   Is this argument required?
   *
   * @return Reference to the created argument
   */
  public static CLI_ARG int_arg( String argument, Integer default_value, Integer quick_value, IS_REQUIRED is_required )
  {
    return new CLI_ARG(
      argument,
      TYPE.INTEGER,
      default_value,
      quick_value,
      is_required
    );
  }

  /**
   * @brief Creates a new CLI argument and stores it in the proper Hashtable
   * @param argument      Name of the argument, without -'s
   * @param type          CLI_ARG.TYPE of the argument
   * @param default_value Default value for the argument (if not passed/found)
   * @param quick_value   Value to use if the argument is found, but without a value
   * @param is_required   Is this argument required?
   */
  private CLI_ARG( String argument, TYPE type, Object default_value, Object quick_value, IS_REQUIRED is_required )
  {
    // Store the argument without leading dashes
    this.argument = CLI_ARG.strip_leading_dashes( argument );

    // Store the CLI argument data
    this.type          = type;
    this.default_value = default_value;
    this.quick_value   = quick_value;
    this.required      = is_required;

    // Add the argument to the global Hashtable
    all.put( this.argument, this );

    // Keep track of the maximum argument length (used in printing help)
    if ( this.argument.length() > longest_arg ) longest_arg = this.argument.length();
  }

  /**
   * @brief Parses an argument array and stores the results
   * @param args Argument array of all arguments passed in
   */
  public static void parse( String[] args ) throws Exception
  {
    // Loop through each of the arguments
    for ( int i = 0; i < args.length; i++ ) {

      // Strip leading dashes for comparison
      String raw_arg = CLI_ARG.strip_leading_dashes( args[i] );

      // Generate a magic argument if argument is not defined and assume it's a string type
      CLI_ARG arg = all.get( raw_arg );

      if ( arg == null ) {
        arg = CLI_ARG.string_arg( raw_arg ).help( "Unknown argument." );
      }

      // Set the proper raw value according to the type
      if      ( arg.type == TYPE.STRING  ) { i = CLI_ARG.parse_string ( arg, args, i ); }
      else if ( arg.type == TYPE.BOOLEAN ) { i = CLI_ARG.parse_boolean( arg, args, i ); }
      else if ( arg.type == TYPE.INTEGER ) { i = CLI_ARG.parse_integer( arg, args, i ); }
    }

    // Check for missing required arguments
    for ( CLI_ARG arg : all.values() )
    {
      if ( arg.required == CLI_ARG.REQUIRED && arg.value == null )
      {
        CLI_ARG.print_help();
        throw new Exception( "Argument '" + arg.argument + "' is required." );
      }
    }
  }

  /**
   * @brief This function parses the raw passed in argument
   * @details This function parses the raw passed in argument.
   *          The passed in array index should be the index of the argument itself
   *          so that the next value(s) can be checked for values.
   * <br><br>
   *          Any values found are stored in the raw_value variable and returned
   *          along with the offset of the last search.
   *          The value is only stored if it's likely a true value
   *          (doesn't match any known defined arguments)
   * @param arg The argument being parsed
   * @param args List of all arguments
   * @param i Index of the argument being parsed
   *
   * @return Offset of the last search (the original offset, or + 1 if a value was found)
   */
  protected static int parse_raw( CLI_ARG arg, String[] args, int i )
  {
    try {

      // Get whatever should be the value
      String raw_value = args[ i + 1 ];

      // Set the raw value if it doesn't appear to be a new argument
      if ( CLI_ARG.all.get( CLI_ARG.strip_leading_dashes( raw_value ) ) == null ) {
        i += 1;
        arg.raw_value = raw_value;
      }

      // Otherwise use the quick value if the argument is set
      if ( raw_value != null && arg.raw_value == null ) {
        arg.value = arg.quick_value;
      }

    } catch ( ArrayIndexOutOfBoundsException e ) {
      // The argument was the last one passed in, so it has no value
      if ( arg.raw_value == null ) arg.value = arg.quick_value;
    };

    return i;
  }

  /**
   * @brief Parses an argument in search of a string type value
   * @details Parses an argument in search of a string type value
   * @param arg CLI_ARG being parsed
   * @param args Full list of arguments passed in to the command
   * @param i Current index of the argument in the args list
   * @return Possibly incremented i (if a value was found)
   */
  protected static int parse_string( CLI_ARG arg, String[] args, int i )
  {
    int next_index = CLI_ARG.parse_raw( arg, args, i );
    if ( arg.raw_value != null ) arg.value = arg.raw_value;
    return next_index;
  }

  /**
   * @brief Parses an argument in search of a boolean type value
   * @details Parses an argument in search of a boolean type value
   * @param arg CLI_ARG being parsed
   * @param args Full list of arguments passed in to the command
   * @param i Current index of the argument in the args list
   * @return Possibly incremented i (if a value was found)
   */
  protected static int parse_boolean( CLI_ARG arg, String[] args, int i )
  {
    int next_index = CLI_ARG.parse_raw( arg, args, i );

    if ( arg.raw_value != null ) {
      switch ( arg.raw_value.toLowerCase() ) {
        case "yes":
        case "true":
        case "t":
        case "1":
          arg.value = true;
          break;
        default:
          arg.value = false;
          break;
      }
    }

    return next_index;
  }

  /**
   * @brief Parses an argument in search of a integer type value
   * @details Parses an argument in search of a integer type value
   * @param arg CLI_ARG being parsed
   * @param args Full list of arguments passed in to the command
   * @param i Current index of the argument in the args list
   * @return Possibly incremented i (if a value was found)
   */
  protected static int parse_integer( CLI_ARG arg, String[] args, int i )
  {
    int next_index = CLI_ARG.parse_raw( arg, args, i );
    if ( arg.raw_value != null ) arg.value = Integer.valueOf( arg.raw_value );
    return next_index;
  }

  /**
   * @brief Returns the list of all argument names
   * @details Returns the list of all argument names
   * @return Set (keySet) of all argument names
   */
  public static Set<String> keySet()
  {
    return CLI_ARG.all.keySet();
  }

  /**
   * @brief Gets the set value of the specified argument name
   * @details Gets the set value of the specified argument name (or the default value if nothing was specified)
   * @param argument_name CLI argument name to retrieve
   * @return Set value of the argument name specified (or the default value if nothing is passed in)
   */
  public static Object get( String argument_name )
  {
    CLI_ARG arg = CLI_ARG.all.get( argument_name );

    if ( arg.value == null ) {
      return arg.default_value;
    } else {
      return arg.value;
    }
  }

  /**
   * @brief Removes any number of leading dashes from this line
   * @param s Line to strip dashes from
   * @return Stripped line
   */
  protected static String strip_leading_dashes( String s )
  {
    return ( s != null ) ? s.replaceAll( "^-+", "" ) : "";
  }

  /**
   * @brief Dumps the entire CLI_ARG list to STDOUT
   */
  public static void dump()
  {
    for ( CLI_ARG arg : CLI_ARG.all.values() ) System.out.println( arg );
  }

  /**
   * @brief Prints help to STDOUT
   */
  public static void print_help()
  {
    System.out.println( "\n" + CLI_ARG.help() );
  }

  /**
   * @brief Generate and return help text
   */
  public static String help()
  {
    StringBuilder  help  = new StringBuilder();
    Vector<CLI_ARG> args  = new Vector<CLI_ARG>( CLI_ARG.all.values() );

    Collections.sort( args );

    for ( CLI_ARG arg : args ) {
      help.append( String.format( "    %-" + CLI_ARG.longest_arg + "s ", arg.argument ) );

      String text   = "";

      if ( arg.default_value != null ) text += "(Default: " + arg.default_value + ") ";
      if ( arg.help         != null ) {

        int help_width  = 80;
        int text_indent = 0;

        text_indent += CLI_ARG.longest_arg + 5;
        help_width  -= text_indent;
        help.append( CLI_ARG.wrap( text + arg.help, help_width, text_indent ) );
      }

      help.append( "\n" );
    }

    return help.toString();
  }

  /**
   * @brief Wraps a string and pads every line after the first by the given number of spaces
   * @details Wraps a string and pads every line after the first by the given number of spaces
   * @param text   Text to wrap on spaces
   * @param width  Width in number of letters to make each line (without using partial words!)
   * @param indent Number of spaces to pad all lines AFTER the first line with
   * @return Wrapped text with indentation
   */
  private static String wrap( String text, int width, int indent )
  {
    String result = "";
    int    start  = 0;
    int    end    = 0;
    int    len    = text.length();
    boolean indent_on = false;

    // Add a space at the end so that it can be loaded properly
    text += " ";

    // While there are still spaces, add each entire set of words that can fit to the string
    while ( start >= 0 && start < len ) {
      end = start + width;

      if ( end > len ) end = len ;

      int raw_end = text.lastIndexOf( " ", end );

      if ( raw_end > 0 && raw_end > start ) {
        result += pad( indent_on, text.substring( start, raw_end ), indent ) + "\n";
        start   = raw_end + 1;
      } else {
        result += pad( indent_on, text.substring( start ), indent ) + "\n";
        start   = len;
      }

      indent_on = true;
    }

    // Return the result, but cut any spaces off the end
    return result.replaceAll( " +$", "" );
  }

  /**
   * @brief Indents the passed in string
   * @param pad_on Should the line be padded?  (this allows shorter code overall)
   * @param text   Line to pad
   * @param len    Length to pad to
   * @return Padded line
   */
  private static String pad( boolean pad_on, String text, int len )
  {
    return ( pad_on ) ? String.format( "%" + len + "s%s", "", text ) : text;
  }

  /**
   * @brief Prints debugging data (mostly used for debugging this class)
   * @return Debugging data
   */
  @Override
  public String toString()
  {
    return  "{\n" +
            "    argument     : " + this.argument                                         + "\n" +
            "    type         : " + this.type                                             + "\n" +
            "    default_value: " + this.default_value                                    + "\n" +
            "    quick_value  : " + this.quick_value                                      + "\n" +
            "    required     : " + this.required                                         + "\n" +
            "    raw_value    : " + this.raw_value                                        + "\n" +
            "    value        : " + this.value + (( this.value != null ) ? " (" + this.value.getClass().getName() + ")" : "") + "\n" +
            "}";
  }

  /**
   * @brief Store help information on this argument
   * @param help Help information to store
   * @return Current CLI argument (allows chaining)
   */
  public CLI_ARG help( String help )
  {
    this.help = help;
    return this;
  }

  /**
   * @brief Returns the string used to sort arguments
   * @details Returns the string used to sort arguments
   * @return String in the format of the argument name followed by the data type, the default value, the quick value, whether it's required and the help message
   */
  private static String compare_string( CLI_ARG arg )
  {
    if ( arg == null ) return "";

    return ( arg.argument      == null ? "" : arg.argument      ) + " " +
           ( arg.type          == null ? "" : arg.type          ) + " " +
           ( arg.default_value == null ? "" : arg.default_value ) + " " +
           ( arg.quick_value   == null ? "" : arg.quick_value   ) + " " +
           ( arg.required      == null ? "" : arg.required      ) + " " +
           ( arg.help          == null ? "" : arg.help          );
  }

  /**
   * @brief Calls compare_string on both this object and the object passed in and compares the output
   * @param  arg Argument to compare to
   * @return See Comparable.compareTo method for return values
   */
  @Override
  public int compareTo( CLI_ARG arg )
  {
    return CLI_ARG.compare_string( this ).compareTo( CLI_ARG.compare_string( arg ) );
  }

  /**
   * @brief Calls compare_string on both this object and the object passed in and compares the output
   * @details Calls compare_string on both arguments and compares the output. This uses compareTo of CLI_ARG
   * @param  arg1 Left-hand-side (LHS) of the comparison
   * @param  arg2 Right-hand-side (RHS) of the comparison
   * @return See Comparable.compareTo method for return values
   */
  @Override
  public int compare( CLI_ARG arg1, CLI_ARG arg2 )
  {
    return arg1.compareTo( arg2 );
  } 
}
