package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads characters from a stream of encoded blocks. Each block starts with a
 * header byte that holds the block mode and the number of characters in it.
 */
public class DecodingReader extends Reader {
	/**
	 * The wrapped input stream.
	 */
	private InputStream source;

	/**
	 * The block mode and the high bits added to decoded characters.
	 */
	private int mode, highBits;

	/**
	 * The number of characters left in the current block.
	 */
	private int remaining = 0;

	/**
	 * Whether the next byte is inverted.
	 */
	private boolean xorPhase = true;
	
	/**
	 * Creates a new instance reading from the given stream.
	 * @param source the stream to read
	 */
	public DecodingReader(InputStream source) {
		super();
		this.source = source;
	}
	
	public int read() throws IOException {
        // Do we need to read the header?
	    if (remaining<=0) {
	    	int b = source.read();
	    	if (b == -1) {
	    		return -1;
	    	}
	        // The top two bits are the mode, the low six the count (0 to 63): 0x45 gives mode 1
	        // and 5 characters.
	        mode = (b & 0xC0) >> 6;
	        remaining = b & 0x3F;
	        // Mode 2 keeps the high bits and inversion phase of the previous block.
	        if (mode==0) {
	            highBits = 0;
	            xorPhase = true;
	        } else if (mode==1){
	            highBits = 1536;
	            xorPhase = true;
	        }
	    }
	    
	    // Are we in uncoded mode?
	    if (mode == 3) {
	        remaining--;
	        // Mode 3 reads two bytes per character, low byte first.
	        return source.read() | source.read()<<8;
	    }
	    
	    // Read the byte, invert every other one, produce result
	    remaining--;
	    int b = source.read();
	    if (xorPhase) {
	        b = 255 ^ b;
	    }
	    xorPhase = !xorPhase;
	    // A space passes without the high bits; in mode 1 the others get 1536 added.
	    return b == ' ' ? b : (b | highBits);
	}

	
	public int read(char[] cbuf, int off, int len) throws IOException {
		int count = 0;
		for (int i = off, limit = off + len; i < limit; i++) {
			int r = read();
			if (r < 0) {
				// -1 only when nothing was read; otherwise the short count.
				return count == 0 ? -1 : count;
			}
			count++;
			cbuf[i] = (char) r;
		}
		return count;
	}
	
	public void close() throws IOException {
		source.close();
	}
}
