package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

/**
 * Very simple XML parser.
 *
 */
public class XmlReader
{
    /**
     * Source reader.
     */
    private Reader reader;
    
    private ParseCallback handler;

    /**
     * Name of the root tag.
     */
    private String rootTag = null;

    /**
     * Whether the current document is UTF8 encoded.
     */
    private boolean utf8;

    private StringBuffer buffer;

    /**
     * If {@code true}, tag name will be convert to lower case.
     */
    private boolean lowerCase;

    /**
     * @param handler for SAX-like use.
     */
    public XmlReader(ParseCallback handler)
    {
        this.handler = handler;

        buffer = new StringBuffer();
        // Tag names are lower-cased by default.
        lowerCase = true;
    }


    /**
     * parse must have set the reader first. In non-UTF-8 mode each value read is returned as it
     * is.
     */
    public int readChar()
        throws IOException
    {
        // Stays -1 for an invalid lead byte
        int c = -1;

        // Read the first byte
        int b = reader.read();

        if ( b == -1 )
        {
            // Return immediately
            return -1;
        }
        else if ( !utf8 )
        {
            // Otherwise in Latin
            c = b;
        }
        else if ( ( b & 0x80 ) == 0 )
        {
            c = b & 0xFF;
        }
        else if ( (b & 0xF8) == 0xF0 )
        {
            c = ((b & 0x1F) << 6);

            // Add remaining parts
            b = reader.read() & 0xFF;
            // Every continuation byte must match 10xxxxxx; a stream ending mid-sequence reads as
            // 0xFF and fails this check.
            if ( (b & 0xC0) != 0x80 )
            {
                throw new IOException("Invalid UTF-8 format");
            }
            c += ((b & 0x3F) << 6);

            // Add remaining parts
            b = reader.read() & 0xFF;
            if ( (b & 0xC0) != 0x80 )
            {
                throw new IOException("Invalid UTF-8 format");
            }
            c += ((b & 0x3F) << 6);

            // Add remaining parts
            b = reader.read() & 0xFF;
            if ( (b & 0xC0) != 0x80 )
            {
                throw new IOException("Invalid UTF-8 format");
            }
            c += (b & 0x3F);
        }
        else if ( (b & 0xF0) == 0xE0 )
        {
            c = ((b & 0x1F) << 6);

            // Add remaining parts
            b = reader.read() & 0xFF;
            if ( (b & 0xC0) != 0x80 )
            {
                throw new IOException("Invalid UTF-8 format");
            }
            c += ((b & 0x3F) << 6);

            // Add remaining parts
            b = reader.read() & 0xFF;
            if ( (b & 0xC0) != 0x80 )
            {
                throw new IOException("Invalid UTF-8 format");
            }
            c += (b & 0x3F);
        }
        else if ( (b & 0xE0 ) == 0xC0 )
        {
            // Two-byte example: C3 A9 gives (0x03 << 6) + 0x29 = 0xE9.
            c = ((b & 0x1F) << 6);

            // Add remaining parts
            b = reader.read() & 0xFF;
            if ( (b & 0xC0) != 0x80 )
            {
                throw new IOException("Invalid UTF-8 format");
            }
            c += (b & 0x3F);
        }

        // An invalid lead byte returns -1, which callers treat as the end of the stream.
        return c;
    }


    /**
     * <P>Reads characters until the delimiter char is reached.</P>
     * @throws StopParseException When ending of the stream,
     *         the character reader returns -1.
     */
    private String readUntil(char delim)
        throws IOException, StopParseException
    {
        StringBuffer text = new StringBuffer();
        int c = readChar();

        if ( c == -1 )
        {
            // Nothing left to read stops the whole parse.
            throw new StopParseException();
        }

        while ( c != -1 && c != delim )
        {
            text.append((char) c);

            c = readChar();
        }
        // Ignore delimiter and end of stream
        if ( c != -1 && c != '<' && c != '>' )
        {
            // The delimiter is kept only if it is neither '<' nor '>'; both callers pass one of
            // those.
            text.append((char) c);
        }

        return text.toString();
    }


    /**
     * Returns true if the character is whitespace (space, tab, return or new line).
     *
     * @param c the character
     * @return true if the character is whitespace
     */
    private boolean isWhitespace(char c)
    {
        return
           c == ' '
        || c == '\t'
        || c == 0x0D
        || c == 0x0A;
    }


    /**
     * Parses the attributes of the given string into a hashtable.
     *
     * @param tag the tag string
     * @return the parsed attributes
     */
    private Hashtable parseAttributes(String tag)
    {
        // Example: ' a = "1" b=2' yields a -> 1 and b -> 2.
        int len = tag.length();

        Hashtable ht = new Hashtable();

        int pos = 0;

        while ( pos < len )
        {
            StringBuffer nameBuf = new StringBuffer();

            char ch = tag.charAt( pos );

            while ( isWhitespace(ch) )
            {
                if ( ++pos == len )
                {
                    break;
                }
                ch = tag.charAt( pos );
            }
            if ( ch == '>' || pos == len )
            {
                break;
            }

            while ( ch != '=' )
            {
                nameBuf.append( ch );
                if ( ++pos == len )
                {
                    break;
                }
                ch = tag.charAt( pos );
            }

            if ( pos == len )
            {
                // A name with no '=' ends parsing; it and anything after it are dropped.
                break;
            }

            String name = nameBuf.toString();

            if ( ++pos == len )
            {
                // An '=' at the very end drops that attribute too.
                break;
            }
            ch = tag.charAt( pos );
            // Skip whitespace characters inside tag
            while ( isWhitespace(ch) )
            {
                if ( ++pos == len )
                {
                    break;
                }
                ch = tag.charAt( pos );
            }

            // Text value enclosed in quotes?
            int quoteType = 0;
            if ( ch == '\"' )
            {
                quoteType = 1;
            }
            else if ( ch == '\'' )
            {
                quoteType = 2;
            }

            StringBuffer value = new StringBuffer();

            // '=' must be followed by value.
            if ( quoteType == 0 )
            {
                value.append( ch );
            }

            pos++;
            // An unquoted value ends at whitespace; a quoted one ends at its matching quote, or at
            // the end if the quote is never closed.
            while ( pos < len )
            {
                ch = tag.charAt( pos );
                pos++;
                if ( ( quoteType == 0 && isWhitespace( ch ) )
                    || ( quoteType == 1 && ch == '\"' )
                    || ( quoteType == 2 && ch == '\'' ) )
                {
                    break;
                }

                // Append parsed character
                value.append( ch );
            }
            // A repeated name keeps the last value.
            ht.put(
                    StringUtil.trim(name),
                    value.toString() );
        }

        return ht;
    }


    /**
     * <P>Parses a tag and executes tag's actions.</P>
     */
    private void parseTag()
        throws IOException, StopParseException
    {
        boolean open = true;
        String tag;
        StringBuffer tagBuf = new StringBuffer();
        boolean closed = false;

        // We encountered &lt; so read until &gt;
        tag = readUntil('>');

        // Ignore control tags.
        if ( tag.startsWith("?") )
        {
            // Tags starting with '?' produce no callback.
            return;
        }

        // Check whether its an opening or a closing tag.
        int startPos = 0;
        int endPos = tag.length();

        if ( tag.startsWith("/") )
        {
            open = false;
            startPos++;
        }

        // Check whether it's an empty tag.
        if ( tag.endsWith("/") )
        {
            // '<x/>' gives both startTag and endTag.
            closed = true;
            endPos--;
        }

        tag = tag.substring(startPos, endPos);

        // Check for attributes
        int pos = 0; // Cursor

        // The name runs to the first whitespace; attributes are parsed from the character after
        // it.
        while ( pos < tag.length() )
        {
            if ( !isWhitespace(tag.charAt(pos)) )
            {
                tagBuf.append( tag.charAt(pos) );
            }
            else break;
            pos++;
        }

        String name;
        if ( lowerCase )
        {
            name = tagBuf.toString().toLowerCase();
        }
        else
        {
            name = tagBuf.toString();
        }

        Hashtable atts;
        if ( pos == tag.length() )
        {
            // We did not stop for attributes so, no attributes at all
            atts = new Hashtable();
        }
        else
        {
            // Create the hashtable of attributes
            atts = parseAttributes(tag.substring(pos+1));
        }

        if ( open )
        {
            // The first opening tag becomes the root.
            if ( rootTag == null )
            {
                // If it's the start element of the root tag
                rootTag = name;
            }
            handler.startTag(name, atts);
        }

        if ( closed || !open )
        {
            handler.endTag(name);

            // If it is the end tag of the root, we should stop parsing immediately.
            if ( rootTag != null && name.equals(rootTag) )
            {
                // Closing the root ends parsing; nothing after it is read.
                throw new StopParseException();
            }
        }
    }


    /**
     * <P>Parses the body.</P>
     */
    private void parseText()
        throws IOException, StopParseException
    {
        // Every text run before a tag is passed on, including empty and whitespace-only runs.
        handler.text(readUntil('<'));
    }


    /**
     * <P>Parses XML.</P>
     *
     * @param rd Source reader.
     */
    public void parse(Reader rd)
        throws IOException
    {
        // Store the input reader for further SAX parsing
        reader = rd;

        // Alternates text and tag until the stream ends or the root closes; an IOException from
        // bad UTF-8 still propagates.
        try
        {
            // On EOF, terminate the loop
            for (;;)
            {
                // Start to parse
                parseText();
                parseTag();
            }
        }
        catch ( StopParseException e )
        {
            // All right when trying to read beyond end of file.
        }
    }
}
