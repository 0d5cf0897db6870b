package stanford.netdb.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

/**
 * This class is designed to pull resources from a deployable JAR file (or other resource file structure) that is structured like the path/class is running from.  It has primarily been implemented in NetDB to grab templates, but may have a more creative use at other times.
 */
public class Resource_Reader {

  private Resource_Reader() {}

  /**
  * Fetches data for the resource at the provided path and returns a {@link String}
  * 
  * @param name The path location of the resource
  * @return Data manipulated into a String
  * @exception Exception Opening the resource stream failed
  */
  public static String string_data( String name ) throws Exception {
    return string_data( name, false );
  }

  /**
  * Fetches data for the resource at the provided path and returns a {@link String}
  * 
  * @param name The path location of the resource
  * @param jar_only Whether or not to limit file resources to a JAR file
  * @return Data manipulated into a String
  * @exception Exception Opening the resource stream failed
  */
  public static String string_data( String name, Boolean jar_only ) throws Exception {
    InputStream stream = get_stream( name, jar_only );

    if( stream != null ) {
      byte[] data = stream.readAllBytes();

      stream.close();

      // Decodes the bytes with the platform default charset.
      return new String( data );
    }

    return null;
  }

  /**
  * Builds a URL for a resource relative to the location this class was loaded from
  * 
  * @param name The relative path location of the resource
  * @return Fully formed URL pointing to the desired resource, null on error
  */
  private URL relative_resource_location( String name ) {
    Class<?> class_info = getClass();
    // The URL of this class's own .class file reveals the root it was loaded from.
    URL url = class_info.getResource( class_info.getSimpleName() + ".class" );

    if( url == null ) {
      return null;
    }

    String path = url.toString();

    // Strip the class path to get the root the class was loaded from
    int index = path.lastIndexOf( class_info.getName().replaceAll( "\\.", "/" ) );

    String new_path = path.substring( 0, index ) + name;

    try {
      return new URL( new_path );
    } catch( Exception ex ) { }

    return null;
  }

  /**
  * Opens a resource stream for the file named in the parameter
  * 
  * @param name The path location of the resource useful for opening a resource stream
  * @return InputStream associated with the file
  * @exception Exception Opening the resource stream failed
  */
  public static InputStream get_stream( String name ) throws Exception {
    return get_stream( name, false );
  }

  /**
  * Opens a resource stream for the file named in the parameter
  * 
  * @param name The path location of the resource useful for opening a resource stream
  * @param jar_only Whether or not to limit file resources to a JAR file
  * @return InputStream associated with the file
  * @exception Exception Opening the resource stream failed
  */
  public static InputStream get_stream( String name, Boolean jar_only ) throws Exception {
    // With several matches, the first in class path order that passes the filter wins.
    Enumeration<URL> resources = ClassLoader.getSystemResources( name );
    InputStream stream = null;
    URL url = null;

    while( resources.hasMoreElements() ) {
      url = resources.nextElement();

      // jar_only must be non-null, because comparing a null Boolean to false unboxes it and throws
      // NullPointerException.
      if( jar_only == false || ( jar_only && url.toString().startsWith( "jar:file:" ) ) ) {
        stream = url.openStream();
        break;
      }
    }

    if( stream == null ) {
      Resource_Reader resource_reader = new Resource_Reader();
      url = resource_reader.relative_resource_location( name );

      if( url != null ) {
        if( jar_only == false || ( jar_only && url.toString().startsWith( "jar:file:" ) ) ) {
          stream = url.openStream();
        }
      }
    }

    // This method never returns null, so callers get an exception instead.
    if( stream == null ) {
      throw new Exception( "The resource '" + name + "' failed to load." );
    }

    return stream;
  }

}
