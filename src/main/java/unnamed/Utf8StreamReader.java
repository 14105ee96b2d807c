package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UTFDataFormatException;

/**
 * Reads a stream of UTF-8 encoded characters, decodes it into UTF-16
 */
public class Utf8StreamReader extends Reader
{
    /**
     * The underlying {@link InputStream}.
     */
    protected InputStream input;
    
    /**
     * Bytes read from the input. Bytes of a character that could not be
     * returned by {@link #read(char[],int,int)} are left at the start of this
     * buffer and decoded again on the next call.
     */
    protected byte[] buffer;
    
    /**
     * Number of bytes left in {@link #buffer} from a previous call.
     */
    protected int bufferedCount;

    /**
     * When {@link #read()} decodes a surrogate pair, the low surrogate is
     * saved in this variable until the next read.
     */
    private int pendingChar = -1;
    
    /**
     * Constructs using {@link #buffer} of 2048 bytes.
     */
    public Utf8StreamReader (InputStream input)
    {
        this (input, 2048);
    }
    
    /**
     * Constructs with a buffer of the specified size.
     */
    public Utf8StreamReader (InputStream input, int bufferSize)
    {
        // A null stream is refused here so that later reads need not test for it.
        if (input == null) {
            throw new IllegalArgumentException ("null");
        }
        this.input = input;
        buffer = new byte [bufferSize];
    }
    
    /**
     * @see Reader#read()
     */
    public int read ()
        throws IOException
    {
        // Each call yields one UTF-16 unit; a four-byte sequence yields the high surrogate now and
        // the low surrogate on the next call.
        int s = 0;
        // Check if we have a pending low surrogate.
        if (pendingChar != -1) {
            s = pendingChar;
            pendingChar = -1;
        } else {
            // ptr starts at 0 on every call, so bytes left by a bulk read are taken from the front
            // of the buffer before the stream is read again.
            int ptr = 0, b, b2, b3, b4;
            // If the buffer is empty, read the next byte from input.
            //   Otherwise get the next byte from the buffer.
            b = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
            // At the end of input, return -1.
            if (b == -1) {
                return -1;
            }
    
            if (b < 0x80) {
                // If the high bit is not set, it is a 7-bit ASCII character.
                // 1 byte seq.
                s = (char)b;
            } else if ((b & 0xE0) == 0xC0) {
                //   1st    2nd
                // (110yyyyy) (10xxxxxx)
                // 2 bytes -> 00000yyyyyxxxxxx
                // 2 byte seq.
    
                // Read the 2nd byte.
                b2 = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
                if (b2 == -1) {
                    // Missing 2nd byte. Report it.
                    throwTruncated (2, 2);
                }
    
                // The most significant 2 bits in the 2nd byte must be 10.
                if ((b2 & 0xC0) != 0x80) {
                    throwBadContinuation (2, 2, b2);
                }
                
                // Worked example: C3 A9 gives ((0xC3 << 6) & 0x7C0) = 0x0C0 and (0xA9 & 0x3F) =
                // 0x29, so 0xE9.
                s = ((b << 6) & 0x7C0) | (b2 & 0x3F);
            } else if ((b & 0xF0) == 0xE0) {
                //   1st     2nd     3rd
                // (1110zzzz) (10yyyyyy) (10xxxxxx)
                // 3 bytes --> zzzzyyyyyyxxxxxx
                // 3 byte seq.
    
                // Read the 2nd byte.
                b2 = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
                if (b2 == -1) {
                    // Missing 2nd byte. Report it.
                    throwTruncated (2, 3);
                }
    
                // The most significant 2 bits in the 2nd byte must be 10.
                if ((b2 & 0xC0) != 0x80) {
                    throwBadContinuation (2, 3, b2);
                }
    
                // Read the 3rd byte.
                b3 = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
                if (b3 == -1) {
                    // Missing 3rd byte. Report it.
                    throwTruncated (3, 3);
                }
    
                // The most significant 2 bits in the 3rd byte must be 10.
                if ((b3 & 0xC0) != 0x80) {
                    throwBadContinuation (3, 3, b3);
                }
    
                // Worked example: E2 82 AC gives 0x2000 | 0x080 | 0x2C = 0x20AC.
                s = ((b << 12) & 0xF000) | ((b2 << 6) & 0xFC0) | (b3 & 0x3F);
            } else if ((b & 0xF8) == 0xF0) {
                //   1st     2nd       3rd      4th
                // (11110uuu) (10uuzzzz) (10yyyyyy) (10xxxxxx)
                // 4 byte seq., decoded into a surrogate pair.

                // Read the 2nd byte.
                b2 = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
                if (b2 == -1) {
                    // Missing 2nd byte. Report it.
                    throwTruncated (2, 4);
                }

                // The most significant 2 bits in the 2nd byte must be 10.
                if ((b2 & 0xC0) != 0x80) {
                    throwBadContinuation (2, 3, b2);
                }

                b3 = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
                if (b3 == -1) {
                    // Missing 3rd byte. Report it.
                    throwTruncated (3, 4);
                }

                // The most significant 2 bits in the 3rd byte must be 10.
                if ((b3 & 0xC0) != 0x80) {
                    throwBadContinuation (3, 3, b3);
                }

                b4 = ptr == bufferedCount ? input.read () : buffer [ptr ++] & 0xff;
                if (b4 == -1) {
                    // Missing 4th byte. Report it.
                    throwTruncated (4, 4);
                }

                // The most significant 2 bits in the 4th byte must be 10.
                if ((b4 & 0xC0) != 0x80) {
                    throwBadContinuation (4, 4, b4);
                }

                // The plane is the three low bits of the lead byte followed by the top two payload
                // bits of the second byte; for F0 9F 98 80 it is 1, and values up to 16 pass.
                if (((b << 2) & 0x1C | ((b2 >> 4) & 0x03)) > 16) {
                    // Planes above 16 (beyond U+10FFFF) cannot be
                    //   represented in UTF-16.
                    throwBadLength ((b << 2) & 0x1C | ((b2 >> 4) & 0x03));
                }
                // The high surrogate holds plane minus 1 in bits 6 to 9 and the next six payload
                // bits below; for F0 9F 98 80 this is 0xD800 | 0x000 | 0x3D = 0xD83D.
                s = 0xD800
                    | (((((b << 2) & 0x1C | ((b2 >> 4) & 0x03)) - 1) << 6) & 0x3C0)
                    | (((b2 << 2) & 0x3C) | ((b3 >> 4) & 0x03));
                // For the same bytes the low surrogate is 0xDC00 | 0x200 | 0x00 = 0xDE00; the next
                // read() returns it, or the next bulk read writes it first.
                this.pendingChar = 0xDC00 | ((b3 << 6) & 0x3C0) | (b4 & 0x3F);
            } else {
                // Invalid UTF-8 byte.
                throwBadContinuation (1, 1, b);
            }
            // Drop the buffered bytes this character was decoded from.
            bufferedCount -= ptr;
            // Only bytes taken from the buffer are removed; bytes read straight from the stream
            // were never stored there, so ptr counts just the former.
            System.arraycopy (buffer, ptr, buffer, 0, bufferedCount);
        }
        return s;
    }
    
    /**
     * Decodes bytes from the input into <code>cbuf</code>. If the bytes of a
     * character cannot all be decoded on this call, they are kept in
     * {@link #buffer} and decoded again on the next read.
     *
     * @return the number of characters read or <b>-1</b> if the end of the
     *     stream has been reached.
     */
    public int read (char cbuf[], int off, int len)
        throws IOException
    {
        // inCount ends as the number of chars written: it starts as the byte count, gains one for
        // a pending surrogate and one for each byte read straight from the stream, and loses the
        // extra bytes of each multi-byte sequence.
        int inCount;

        // limit is the end of the caller's room; only the surrogate pair branch tests it, as every
        // other branch writes one char for the one or more bytes it consumes.
        int o = off, limit = off + len;
        int inpos, input2, input3, input4;
        
        // Check if we have a pending low surrogate.
        if (pendingChar != -1) {
            cbuf [o] = (char)pendingChar;
            pendingChar = -1;
            len --;
            o ++;
        }

        // If we have buffered bytes from past calls, use those. Otherwise,
        //   read from the underlying stream.
        if (bufferedCount == 0) {
            // Limit how much we ask for on the basis of how much room we
            //   have in our buffer.
            if (len > buffer.length) {
                // Asking for at most len bytes keeps the decoded chars within len, since no
                // sequence yields more chars than bytes.
                len = buffer.length;
            }
            // A read of 0 bytes leaves inCount at 0, so the call returns 0, or 1 with a pending
            // surrogate, not -1.
            inCount = input.read (buffer, 0, len);
            // If there is nothing on the stream, return the pending
            //   character if there is one, or -1.
            if (inCount == -1) {
                // With a pending surrogate already written, end of stream still returns 1; -1
                // comes only when nothing was written.
                return o > off ? o - off : -1;
            }
        } else {
            // Leftover bytes are at most four, from a sequence cut short on an earlier call, and
            // are decoded before any new input.
            inCount = bufferedCount;
            // Cleared before decoding so that a clean pass leaves nothing buffered; the early
            // returns below set it again.
            bufferedCount = 0;
        }
        // end is fixed before the pending surrogate is added, so the loop walks only real buffer
        // bytes.
        int end = inCount;
        // Add in the pending character.
        inCount += o - off;
        
        // Loop for every byte that is read.
        for (inpos = 0; inpos < end; ++ inpos) {
            // Decode the next lead byte.
            int inChar = buffer [inpos] & 0xff;
    
            // Check for 1 byte UTF-8 sequence.
            if (inChar < 0x80) {
                // 7-bit ASCII, which is a 1 byte UTF-8 sequence.
                cbuf [o ++] = (char)inChar;
            } 
            // Check for a two byte sequence.
            else if ((inChar & 0xE0) == 0xC0) {
                //     1st     2nd
                //   110xxxxx 10yyyyyy -> 00000xxxxxyyyyyy
                
                // Advance to next byte, either from buffer or input stream.
                //   If it is not available, save what we've done so far,
                //    and return from the call.
                if (++ inpos < end) {
                    // Read the next byte from the buffer.
                    input2 = buffer [inpos] & 0xff;
                } else {
                    // Try to read the next byte directly from the stream.
                    input2 = input.read ();
                    if (input2 == -1) {
                        // Unexpectedly reached the end of the input stream.
                        // Is there anything decoded to return?
                        if (o > off) {
                            // Return what we've got.
                            buffer [0] = (byte)inChar;
                            // Keeping the lead byte defers the error: the chars decoded so far are
                            // returned now, and the next call meets the same end of stream with
                            // nothing before it and throws.
                            bufferedCount = 1;
                            return o - off;
                        } else {
                            // Nothing decoded. Broken UTF-8. Report it.
                            throwTruncated (2, 2);
                        }
                    }
                    // This byte came from the stream, not the buffer, so it was not in the
                    // starting count.
                    inCount ++;
                }
                if ((input2 & 0xC0) != 0x80) {
                    // Bad second byte. Report it.
                    if (o > off) {
                        // Return what we've got.
                        buffer [0] = (byte)inChar;
                        buffer [1] = (byte)input2;
                        bufferedCount = 2;
                        return o - off;
                    }
                    throwBadContinuation (2, 2, input2);
                }
                // Same arithmetic as read(): C3 A9 becomes 0xE9.
                inChar = ((inChar << 6) & 0x7C0) | (input2 & 0x3F);
                cbuf [o ++] = (char)inChar;
                -- inCount; // One less character than bytes.
            }
            // Check for a three byte sequence.
            else if ((inChar & 0xF0) == 0xE0) {
                //     1st      2nd      3rd
                //   1110xxxx 10yyyyyy 10zzzzzz -> xxxxyyyyyyzzzzzz

                // Advance to next byte, either from buffer or input stream.
                //   If it is not available, save what we've done so far,
                //    and return from the call.
                if (++ inpos < end) {
                    // Read the next byte from the buffer.
                    input2 = buffer [inpos] & 0xff;
                } else {
                    // Try to read the next byte directly from the stream.
                    input2 = input.read ();
                    if (input2 == -1) {
                        // Unexpectedly reached the end of the input stream.
                        // Is there anything decoded to return?
                        if (o > off) {
                            // Return what we've got.
                            buffer [0] = (byte)inChar;
                            bufferedCount = 1;
                            return o - off;
                        } else {
                            // Nothing decoded. Broken UTF-8. Report it.
                            throwTruncated (2, 3);
                        }
                    }
                    inCount ++;
                }
                if ((input2 & 0xC0) != 0x80) {
                    // Bad second byte. Report it.
                    if (o > off) {
                        // Return what we've got.
                        buffer [0] = (byte)inChar;
                        buffer [1] = (byte)input2;
                        bufferedCount = 2;
                        return o - off;
                    }
                    throwBadContinuation (2, 3, input2);
                }
                // Advance to next byte, either from buffer or input stream.
                //   If it is not available, save what we've done so far,
                //    and return from the call.
                if (++ inpos < end) {
                    // Read the next byte from the buffer.
                    input3 = buffer [inpos] & 0xff;
                } else {
                    // Try to read the next byte directly from the stream.
                    input3 = input.read ();
                    if (input3 == -1) {
                        // Unexpectedly reached the end of the input stream.
                        // Is there anything decoded to return?
                        if (o > off) {
                            // Return what we've got.
                            buffer [0] = (byte)inChar;
                            buffer [1] = (byte)input2;
                            bufferedCount = 2;
                            return o - off;
                        } else {
                            // Nothing decoded. Broken UTF-8. Report it.
                            throwTruncated (3, 3);
                        }
                    }
                    inCount ++;
                }
                if ((input3 & 0xC0) != 0x80) {
                    // Bad third byte. Report it.
                    if (o > off) {
                        // Return what we've got.
                        buffer [0] = (byte)inChar;
                        buffer [1] = (byte)input2;
                        buffer [2] = (byte)input3;
                        bufferedCount = 3;
                        return o - off;
                    }
                    throwBadContinuation (3, 3, input3);
                }
                // Same arithmetic as read(): E2 82 AC becomes 0x20AC.
                inChar = ((inChar << 12) & 0xF000) | ((input2 << 6) & 0xFC0) | (input3 & 0x3F);
                cbuf [o ++] = (char)inChar;
                inCount -= 2; // Two less characters than bytes.
            }
            // Check for a four byte sequence.
            else if ((inChar & 0xF8) == 0xF0) {
                // 11110uuu 10uuxxxx 10yyyyyy 10zzzzzz -> surrogate pair

                // Advance to next byte, either from buffer or input stream.
                //   If it is not available, save what we've done so far,
                //    and return from the call.
                if (++ inpos < end) {
                    // Read the next byte from the buffer.
                    input2 = buffer [inpos] & 0xff;
                } else {
                    // Try to read the next byte directly from the stream.
                    input2 = input.read ();
                    if (input2 == -1) {
                        // Unexpectedly reached the end of the input stream.
                        // Is there anything decoded to return?
                        if (o > off) {
                            // Return what we've got.
                            buffer [0] = (byte)inChar;
                            bufferedCount = 1;
                            return o - off;
                        } else {
                            // Nothing decoded. Broken UTF-8. Report it.
                            throwTruncated (2, 4);
                        }
                    }
                    inCount ++;
                }
                if ((input2 & 0xC0) != 0x80) {
                    // Bad second byte. Report it.
                    if (o > off) {
                        // Return what we've got.
                        buffer [0] = (byte)inChar;
                        buffer [1] = (byte)input2;
                        bufferedCount = 2;
                        return o - off;
                    }
                    throwBadContinuation (2, 4, input2);
                }
                // Advance to next byte, either from buffer or input stream.
                //   If it is not available, save what we've done so far,
                //    and return from the call.
                if (++ inpos < end) {
                    // Read the next byte from the buffer.
                    input3 = buffer [inpos] & 0xff;
                } else {
                    // Try to read the next byte directly from the stream.
                    input3 = input.read ();
                    if (input3 == -1) {
                        // Unexpectedly reached the end of the input stream.
                        // Is there anything decoded to return?
                        if (o > off) {
                            // Return what we've got.
                            buffer [0] = (byte)inChar;
                            buffer [1] = (byte)input2;
                            bufferedCount = 2;
                            return o - off;
                        } else {
                            // Nothing decoded. Broken UTF-8. Report it.
                            throwTruncated (3, 4);
                        }
                    }
                    inCount ++;
                }
                if ((input3 & 0xC0) != 0x80) {
                    // Bad third byte. Report it.
                    if (o > off) {
                        // Return what we've got.
                        buffer [0] = (byte)inChar;
                        buffer [1] = (byte)input2;
                        buffer [2] = (byte)input3;
                        bufferedCount = 3;
                        return o - off;
                    }
                    throwBadContinuation (3, 4, input3);
                }
                // Advance to next byte, either from buffer or input stream.
                //   If it is not available, save what we've done so far,
                //    and return from the call.
                if (++ inpos < end) {
                    // Read the next byte from the buffer.
                    input4 = buffer [inpos] & 0xff;
                } else {
                    // Try to read the next byte directly from the stream.
                    input4 = input.read ();
                    if (input4 == -1) {
                        // Unexpectedly reached the end of the input stream.
                        // Is there anything decoded to return?
                        if (o > off) {
                            // Return what we've got.
                            buffer [0] = (byte)inChar;
                            buffer [1] = (byte)input2;
                            buffer [2] = (byte)input3;
                            bufferedCount = 3;
                            return o - off;
                        } else {
                            // Nothing decoded. Broken UTF-8. Report it.
                            throwTruncated (4, 4);
                        }
                    }
                    inCount ++;
                }
                if ((input4 & 0xC0) != 0x80) {
                    // Bad fourth byte. Report it.
                    if (o > off) {
                        // Return what we've got.
                        buffer [0] = (byte)inChar;
                        buffer [1] = (byte)input2;
                        buffer [2] = (byte)input3;
                        buffer [3] = (byte)input4;
                        bufferedCount = 4;
                        return o - off;
                    }
                    throwBadContinuation (4, 4, input3);
                }
                // Same plane test as read(); F4 90 80 80 gives plane 17 and is rejected.
                if (((inChar << 2) & 0x1C | ((input2 >> 4) & 0x03)) > 0x10) {
                    // Planes above 16 (beyond U+10FFFF) cannot be
                    //   represented in UTF-16.
                    throwBadLength (((inChar << 2) & 0x1C | ((input2 >> 4) & 0x03)));
                }
                // Same layout as read(): F0 9F 98 80 gives high 0xD83D and low 0xDE00.
                int high = 0xD800
                    | ((((inChar << 2) & 0x1C | ((input2 >> 4) & 0x03)) - 1) << 6 & 0x3C0)
                    | ((input2 << 2) & 0x3C | ((input3 >> 4) & 0x03));
                cbuf [o ++] = (char)high;
                int low = 0xDC00
                      | ((input3 << 6) & 0x3C0) | (input4 & 0x3F);
                // The high surrogate is always written, so a pair may be split across two calls
                // but is still delivered whole.
                if (o < limit) {
                    cbuf [o ++] = (char)low;
                    inCount -= 2; // Two less characters than bytes.
                } else {
                    // No room left: the low surrogate waits for the next read.
                    pendingChar = low;
                    // Four bytes yielded one char in this call, so three are subtracted; the saved
                    // low surrogate is counted by the next call.
                    inCount -= 3;
                }
            }
            else {
                // Broken UTF-8. Return what we've got, or report it.
                if (o > off) {
                    // Same deferral as above: the bad lead byte is kept and the error is raised on
                    // the next call, when nothing precedes it.
                    buffer [0] = (byte)inChar;
                    bufferedCount = 1;
                    return o - off;
                }
                throwBadContinuation (1, 1, inChar);
            }
        }

        // Bytes consumed, adjusted for multi-byte sequences, plus the
        //   pending character.
        return inCount;
    }
    
    /**
     * Skip characters by reading up to <code>n</code> characters and
     * ignoring them.
     * 
     * @see    java.io.Reader#skip (long)
     */
    public long skip (long n)
        throws IOException
    {
        // Reads into a scratch array as large as the byte buffer and stops when read returns 0 or
        // -1, so the result can be less than n; an n of 0 returns 0.
        long skippedCount = 0;
        char [] dummyBuffer = new char [buffer.length];
        do {
            int reqLen = dummyBuffer.length < n ? dummyBuffer.length : (int)n;
            int readCount = read (dummyBuffer, 0, reqLen);
            if (readCount <= 0) {
                // Nothing more to read. Return the count.
                break;
            }
            skippedCount += readCount;
            n -= readCount;
        } while (n > 0);
        return skippedCount;
    }
    
    /**
     * Always returns false.
     * 
     * @see    java.io.Reader#ready ()
     */
    public boolean ready ()
    {
        // Callers polling this never see data as available, even with a pending surrogate or
        // buffered bytes.
        return false;
    }
    
    /**
     * Discards buffered bytes and any pending character.
     * 
     * @see    java.io.Reader#reset ()
     */
    public void reset ()
    {
        // The underlying stream is not repositioned; only this reader's decoding state is dropped.
        bufferedCount = 0;
        pendingChar   = -1;
    }
    
    /**
     * Closes the underlying input stream.
     * 
     * @throws IOException if something goes wrong closing the stream.
     */
    public void close ()
        throws IOException
    {
        input.close ();
    }

    /**
     * All three error helpers clear the leftover bytes and always throw, so code after a call to
     * them is never reached and the next read starts past the bad sequence.
     */
    private void throwTruncated (int byteOffset, int totalBytes)
        throws UTFDataFormatException
    {
        // Broken bytes are not decoded again.
        bufferedCount = 0;
        throw new UTFDataFormatException();
    }

    private void throwBadContinuation (int byteOffset, int totalBytes, int value)
        throws UTFDataFormatException
    {
        // Broken bytes are not decoded again.
        bufferedCount = 0;
        throw new UTFDataFormatException();
    }

    private void throwBadLength (int length)
        throws UTFDataFormatException
    {
        // Broken bytes are not decoded again.
        bufferedCount = 0;
        throw new UTFDataFormatException();
    }

}
