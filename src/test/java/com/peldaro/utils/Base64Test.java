/*
 * Round-trips Base64 on known padding cases. It also checks that encode adds a line break after
 * each full 72 input bytes and that decode stops at the first character outside the alphabet.
 */
package com.peldaro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

	@Test
	public void roundTripsEachPaddingCase() {
		// Three bytes encode to four characters with no padding. Two bytes get one '=' and one
		// byte gets "==".
		String[][] cases = { { "Man", "TWFu" }, { "Ma", "TWE=" }, { "M", "TQ==" } };
		for (String[] c : cases) {
			assertEquals(c[1], Base64.encode(c[0]));
			assertArrayEquals(c[0].getBytes(), Base64.decode(c[1]));
		}
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		assertArrayEquals(data, Base64.decode(Base64.encode(data)));
	}

	@Test
	public void encodeBreaksLineAfterEvery72InputBytes() {
		byte[] data = new byte[150];
		String encoded = Base64.encode(data);
		String[] lines = encoded.split("\n");
		assertEquals(3, lines.length);
		// 72 bytes make 96 characters. 150 = 72 + 72 + 6, so the last line holds the 8 characters
		// that 6 zero bytes encode to.
		assertEquals(96, lines[0].length());
		assertEquals(96, lines[1].length());
		assertEquals("AAAAAAAA", lines[2]);
		// 150 / 72 = 2 breaks, and none follows the shorter last line.
		assertEquals(data.length / 72, encoded.length() - encoded.replace("\n", "").length());
	}

	@Test
	public void decodeStopsAtFirstCharacterOutsideAlphabet() {
		// "TWFu" decodes to Man. Decoding stops at '!', and the remaining bytes of the result stay
		// zero.
		assertArrayEquals(new byte[] { 'M', 'a', 'n', 0, 0, 0 }, Base64.decode("TWFu!TW"));
	}
}
