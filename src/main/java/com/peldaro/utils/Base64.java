package com.peldaro.utils;

/**
 * Base64 encoder and decoder.
 */
public class Base64 {
	static String charSet = 
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	
	static byte encodeData[] = new byte[64];
	
	static {
		for(int i=0; i<64; i++)
			encodeData[i] = (byte) charSet.charAt(i);			
	}	

	/** This is a static utility class and is never instantiated. */
	private Base64() {}

	/**
	 * Encodes a string as base64 text.
	 *
	 * @param value the string to encode.
	 */
	public static String encode(String value) { return  encode(value.getBytes()); }

	/**
	 * Encodes a byte array as base64 text.
	 *
	 * @param value the array to encode.
	 */
	public static String encode(byte[] value) {
	    return encode(value, 0, value.length);
	}

    /**
	 * Encodes a byte array as base64 text.  A newline is inserted after
	 * every 72 input bytes.
	 *
	 * @param value the array to encode.
	 * @param offset the start of the data in the array.
	 * @param length the number of bytes to encode.
	 */
	public static String encode(byte[] value, int offset, int length) {
		// Four chars per started 3-byte group plus one newline per 72 input bytes; e.g. 100 bytes
		// give 4*34 + 1 = 137.
		byte[] bytes = new byte[4*((length+2)/3) + length/72];

		int state=0, prev=0;
		int bytesWritten = 0;
		int lineLength = 0;
		for (int i = offset; i < offset+length; i++) {
			// Masking keeps the byte unsigned so right shifts bring in no sign bits.
			int ch = (value[i] & 0xff);

			// State counts bytes in the current 3-byte group; the third byte emits two chars.
			switch (++state) {
			case 1:
				bytes[bytesWritten++] = encodeData[(ch >> 2) & 63];
				break;

			case 2:
				bytes[bytesWritten++] = encodeData[(prev << 4) & 0x30 | ((ch >> 4) & 0xf)];
				break;

			case 3:
				bytes[bytesWritten++] = encodeData[(prev << 2) & 0x3c | ((ch >> 6) & 0x3)];	
				bytes[bytesWritten++] = encodeData[(ch) & 0x3f];
				state=0;
				break;
			}

			// The next char needs the low bits of this byte.
			prev = ch;

			if (++lineLength >= 72) {
				bytes[bytesWritten++] = '\n';
				lineLength = 0;
			}
		}

		// One or two leftover bytes get zero low bits and '=' padding.
		switch (state) {
		case 0:
			break;

		case 1:
			bytes[bytesWritten++] = encodeData[((prev << 4) & 0x30)];
			bytes[bytesWritten++] = '=';
			bytes[bytesWritten++] = '=';
			break;

		case 2:
			bytes[bytesWritten++] = encodeData[((prev << 2) & 0x3c)];
			bytes[bytesWritten++] = '=';
			break;
		}

		return new String(bytes);
	}

	/**
	 * Decodes a base64 string into an array of bytes.  The newlines that encode
	 * writes are skipped; decoding stops at the first other character not found
	 * in charSet.
	 * 
	 * @param source String consisting of characters found in charSet
	 */
	public static byte[] decode(String source) {
		source = source.replace("\n", "");
		// Equal signs on the end carry no data
		int length = ((source.length() + 3) / 4 * 3);
		// Each trailing '=' removes one byte; e.g. "QQ==" gives 3 - 2 = 1.
		if (source.endsWith("="))
			length--;
		if (source.endsWith("=="))
			length--;

		byte[] decodeData = new byte[length];
		int index = 0;
		try {
			for (int i = 0; i < source.length(); i++) {
				String c = source.substring(i, i + 1);
				int x = charSet.indexOf(c);
				if (x == -1)
					break;

				// Each char adds 6 bits; cases 1 and 2 finish one byte and start the next.
				switch (i % 4) {
				case 0:
					decodeData[index] = (byte) (x << 2);
					break;

				case 1:
					decodeData[index++] |= (byte) ((x >> 4) & 0x03);
					decodeData[index]   = (byte) ((x << 4));
					break;

				case 2:
					decodeData[index++] |= (byte) ((x >> 2) & 0x0f);
					decodeData[index]   = (byte) ((x << 6));
					break;

				case 3:
					decodeData[index++] |= (byte) (x & 0x3f);
					break;
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return decodeData;
	}
}
