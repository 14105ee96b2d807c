package unnamed;

public class Crc32Checksum {

	private int crc = 0xffffffff;

	/** Resets the CRC32. */
	public void reset() {
		crc = 0xffffffff;
	}

	/**
	 * Updates the checksum with the bytes taken from the array.
	 * 
	 * @param buf
	 *            buffer of characters to update the CRC with
	 */
	public void update(byte[] buf) {
		update(buf, 0, buf.length);
	}

	/**
	 * Adds the byte array to the data checksum.
	 * 
	 * @param buf
	 *            the buffer which contains the data
	 * @param off
	 *            the offset in the buffer where the data starts
	 * @param len
	 *            the length of the data
	 */
	public void update(byte[] buf, int off, int len) {
		// Reflected CRC-32 polynomial, so bits are consumed least significant first.
		final int CRC_MASK = 0xedb88320;
		// len becomes the exclusive end index: off 4, len 10 gives end 14.
		len += off;

		for (int i = off; i < len; i++) {

			// Masks off sign extension so bytes above 0x7F become 128..255.
			int bte = 0x00ff & buf[i];

			int k = (crc ^ bte) & 0xFF;

			for (int j = 0; j < 8; j++) {
				if ((k & 1) == 1)
					k = (k >>> 1) ^ CRC_MASK;
				else
					k = (k >>> 1);
			}

			crc = (crc >>> 8) ^ k;

		}
	}

	long getValue() {
		// Widens to unsigned and applies the final inversion; with no data the value is 0.
		return (crc & 0xffffffffL) ^ 0xffffffffL;
	}
}
