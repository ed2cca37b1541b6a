package com.evsavio.android.http;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Parses the value of a cookie header into name/value cookies.
 */
public class Rfc2109Utils
{
    /**
     * Only a space counts as whitespace. Tabs are read as ordinary characters.
     */
    private static final Set<Character> WHITESPACE_CHARS = new HashSet<Character>( Arrays.asList( ' ' ) );
    private static final Set<Character> QUOTE_CHARS = new HashSet<Character>( Arrays.asList( '"' ) );
    /**
     * Only ';' separates pairs, so a ',' is read as part of a value.
     */
    private static final Set<Character> SEPARATOR_CHARS = new HashSet<Character>( Arrays.asList( ';' ) );

    // Includes the character signifying the end
    private static final Set<Character> SEPARATORS_AND_END;

    static
    {
        SEPARATORS_AND_END = new HashSet<Character>( SEPARATOR_CHARS );
        // DONE is added so that the end of the string stops a scan the same way a separator does,
        // instead of throwing.
        SEPARATORS_AND_END.add( CharacterIterator.DONE );
    }

    private static final Set<Character> VALUE_TERMINATORS;

    static
    {
        VALUE_TERMINATORS = new HashSet<Character>( SEPARATORS_AND_END );
        // A space also ends an unquoted value. For example, "a=1 x; b=2" gives a="1", and the " x"
        // is skipped.
        VALUE_TERMINATORS.add( WHITESPACE_CHARS.iterator().next() );
    }

    private static final Set<Character> TOKEN_CHARS;

    static
    {
        // The range '#' to '\'' includes '$', so names such as "$Path" are read as tokens. They
        // are dropped later.
        TOKEN_CHARS = new HashSet<Character>( Arrays.asList( '!', '*', '+', '-', '.', '|', '~' ) );

        // Add the ranges #-', 0-9, A-Z and ^-z
        for( char[] ii : new char[][] {
                { '#', '\'' },
                { '0', '9' },
                { 'A', 'Z' },
                { '^', 'z' } } )
        {
            for( char c = ii[0], end = ii[1]; c <= end; c++ )
            {
                TOKEN_CHARS.add( c );
            }
        }
    }

    /**
     * Returns null when no token character is at the current position, for example at the end of
     * the string or on '='.
     */
    private static String readNameToken( CharacterIterator iterator, String text )
    {
        // Skip whitespace
        skipWhitespace( iterator );

        // Read token chars
        String fullToken = readWhileIn( iterator, TOKEN_CHARS, text );

        // Super simple sanity checking
        return fullToken.equals( "" ) ? null : fullToken;
    }

    private static String readUntilIn( CharacterIterator iterator, Set<Character> charsToTerminate, String text )
    {
        return scanChars( iterator, charsToTerminate, false, text );
    }

    /**
     * Moves on while membership in charsToScan equals whileIn, and stops on the first character
     * that fails. It throws only if it reaches DONE while still scanning, e.g. an unclosed quote.
     * With null text it only moves the iterator and returns null.
     */
    private static String scanChars( CharacterIterator iterator, Set<Character> charsToScan, boolean whileIn, String text )
    {
        // Remember start
        int start = iterator.getIndex();

        // Read till end or terminator char
        for( char c = iterator.current(); charsToScan.contains( c ) == whileIn; c = iterator.next() )
        {
            // Check for a premature end of a string
            if( c == CharacterIterator.DONE )
            {
                throw new IndexOutOfBoundsException( "Read past the end of the string" );
            }
        }

        return (text == null) ? null : text.substring( start, iterator.getIndex() );
    }

    private static void skipWhitespace( CharacterIterator iterator )
    {
        readWhileIn( iterator, WHITESPACE_CHARS, null );
    }

    /**
     * Reads the '=' and the value following a cookie name, up to and including
     * the next separator. Returns an empty value if the name has no value.
     */
    private static String readCookiePair( CharacterIterator iterator, String text )
    {
        // Eat whitespace
        skipWhitespace( iterator );

        // Save this mostly for error checking
        char c = iterator.current();

        String value;

        // A name with no '=' gets an empty value: "a; b=1" gives a="" and b="1".
        if( SEPARATORS_AND_END.contains( c ) )
        {
            // Move to next character if we're not at the end
            if( c != CharacterIterator.DONE )
            {
                // Do not modify variable 'c'
                iterator.next();
            }

            // Since we have no tokens, return empty value
            value = "";
        }
        else
        {
            // Let's check for a sanity rule
            if( c != '=' )
            {
                throw new IllegalArgumentException( "Unexpected character at index [" + iterator.getIndex()
                        + "]: Expected [=], got [" + c + "]" );
            }

            // Skip first char - the '='
            iterator.next();

            // Skip whitespace after equals
            skipWhitespace( iterator );

            // Check if we have a quoted token
            if( iterator.current() == '"' )
            {
                // Skip first char - the quote
                iterator.next();

                // Read till we hit the last quote
                value = readUntilIn( iterator, QUOTE_CHARS, text );

                // Skip last quote
                iterator.next();

                // Eat whitespace again
                skipWhitespace( iterator );
            }
            else
            {
                // Read till we hit end, next pair, or whitespace
                value = readUntilIn( iterator, VALUE_TERMINATORS, text );

                // Skip whitespace at the end
                if( iterator.current() == ' ' )
                {
                    // Find next ';' or end of iterator
                    readUntilIn( iterator, SEPARATORS_AND_END, text );
                }
            }

            // We need to find a separator or the end
            c = iterator.current();
            // After a value, only ';' or the end of the string is accepted. For example,
            // "a=\"1\"x" throws IllegalArgumentException.
            if( SEPARATOR_CHARS.contains( c ) )
            {
                // Skip first character - the ';'
                iterator.next();
            }
            // A DONE will also signify the end nicely
            else if( c != CharacterIterator.DONE )
            {
                throw new IllegalArgumentException( "Unexpected character at index [" + iterator.getIndex()
                        + "]: Expected end of string or separator, got [" + c + "]" );
            }
        }

        return value;
    }

    private static String readWhileIn( CharacterIterator iterator, Set<Character> charsToScan, String text )
    {
        return scanChars( iterator, charsToScan, true, text );
    }

    /**
     * This is the value part of a Cookie Header. It does not care whether we're
     * parsing information from the message body of a 'Cookie' request header or
     * its a 'Set-Cookie' response header.
     */
    public static List<Cookie> parseCookieHeaderValue( String cookie )
    {
        // cookie must not be null, since length() is called on it directly.
        List<Cookie> cookies = new LinkedList<Cookie>();

        // Get the last index so we know when to end
        int end = cookie.length();

        // Iterate over the header
        CharacterIterator iterator = new StringCharacterIterator( cookie );

        // Parsing stops at the end of the string or at the first position where no name can be
        // read. For example, "a=1; =2" returns only a.
        while( iterator.getIndex() < end )
        {
            // Read name
            String name = readNameToken( iterator, cookie );

            // If we pull back a 'null', we've reached the end
            if( name == null ) break;

            // Read the cookie
            String value = readCookiePair( iterator, cookie );

            // Skip any name that starts with '$'
            if( !name.startsWith( "$" ) )
            {
                cookies.add( new BasicClientCookie( name, value ) );
            }
        }

        return cookies;
    }
}
