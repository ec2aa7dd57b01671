/*
 * Encodes Java text as UTF-8 and checks UTF-8 bytes: encodedLength sizes the output and encodeUtf8
 * writes it into a slice of a caller's array, both throwing MalformedInputException on an unpaired
 * surrogate, while partialIsValidUtf8 packs an unfinished sequence's bytes into one int.
 */
package eventstream;

public final class Utf8 {
	public static final ProcessorImpl PROCESSOR;

	/**
	 * Combines the byte before index with the limit - index bytes after it into one int, shifting
	 * each later byte up 8 bits and XORing; returns -1 if the lead byte is above -12 or a
	 * following byte is above -65 (signed).
	 */
	public static int partialIsValidUtf8(byte[] bytes, int index, int limit) {
		int first = bytes[index - 1];
		switch (limit - index) {
			case 0:
				if (first <= -12) {
					return first;
				}
				break;
			case 1:
				int next = bytes[index];
				if (first <= -12 && next <= -65) {
					return first ^ (next << 8);
				}
				break;
			case 2:
				int second = bytes[index];
				int third = bytes[index + 1];
				if (first <= -12 && second <= -65 && third <= -65) {
					return (second << 8) ^ first ^ (third << 16);
				}
				break;
			default:
				throw new AssertionError();
		}
		return -1;
	}

	/**
	 * Returns the position just past the last byte written, never past offset + count; it throws
	 * instead of writing beyond that.
	 */
	public static int encodeUtf8(CharSequence text, byte[] bytes, int offset, int count) {
		char ch;
		int length = text.length();
		int limit = offset + count;
		int index = 0;
		while (index < length && index + offset < limit && (ch = text.charAt(index)) < 128) {
			bytes[offset + index] = (byte) ch;
			index++;
		}
		if (index == length) {
			return offset + length;
		}
		int position = offset + index;
		while (index < length) {
			char current = text.charAt(index);
			if (current < 128 && position < limit) {
				bytes[position] = (byte) current;
				position++;
			} else if (current < 2048 && position <= limit - 2) {
				int next = position + 1;
				bytes[position] = (byte) ((current >>> 6) | 960);
				position = next + 1;
				bytes[next] = (byte) ((current & '?') | 128);
			} else if ((current < 55296 || 57343 < current) && position <= limit - 3) {
				int second = position + 1;
				bytes[position] = (byte) ((current >>> '\f') | 480);
				int third = second + 1;
				bytes[second] = (byte) (((current >>> 6) & 63) | 128);
				bytes[third] = (byte) ((current & '?') | 128);
				position = third + 1;
			} else if (position <= limit - 4) {
				int nextIndex = index + 1;
				if (nextIndex != length) {
					char low = text.charAt(nextIndex);
					if (Character.isSurrogatePair(current, low)) {
						int codePoint = Character.toCodePoint(current, low);
						int second = position + 1;
						bytes[position] = (byte) ((codePoint >>> 18) | 240);
						int third = second + 1;
						bytes[second] = (byte) (((codePoint >>> 12) & 63) | 128);
						int fourth = third + 1;
						bytes[third] = (byte) (((codePoint >>> 6) & 63) | 128);
						position = fourth + 1;
						bytes[fourth] = (byte) ((codePoint & 63) | 128);
						index = nextIndex + 1;
						continue;
					}
					index = nextIndex;
				}
				int failedIndex = index - 1;
				throw new MalformedInputException(failedIndex, length);
			} else {
				// Out of room: an unpaired surrogate is still reported as malformed before the
				// bounds error.
				if (55296 <= current && current <= 57343) {
					int nextIndex = index + 1;
					if (nextIndex == length || !Character.isSurrogatePair(current, text.charAt(nextIndex))) {
						throw new MalformedInputException(index, length);
					}
				}
				throw new ArrayIndexOutOfBoundsException("Failed writing " + current + " at index " + position);
			}
			index++;
		}
		return position;
	}

	/**
	 * Starts at one byte per char and adds one for chars 128 to 2047 and two for larger ones, so
	 * "aé€" gives 3 + 1 + 2 = 6.
	 */
	public static int encodedLength(CharSequence text) {
		int result;
		int length = text.length();
		int index = 0;
		while (index < length && text.charAt(index) < 128) {
			index++;
		}
		int total = length;
		while (true) {
			if (index >= length) {
				result = total;
				break;
			}
			char ch = text.charAt(index);
			if (ch < 2048) {
				// (127 - ch) >>> 31 is 1 exactly when ch exceeds 127.
				total += (127 - ch) >>> 31;
				index++;
			} else {
				int fullLength = text.length();
				int position = index;
				while (position < fullLength) {
					char current = text.charAt(position);
					if (current < 2048) {
						total += (127 - current) >>> 31;
					} else {
						int increased = total + 2;
						if (55296 <= current && current <= 57343) {
							// codePointAt returns a lone surrogate itself, below 65536; for a pair
							// the low half is skipped, giving 4 bytes in total.
							if (Character.codePointAt(text, position) < 65536) {
								throw new MalformedInputException(position, fullLength);
							}
							position++;
							total = increased;
						} else {
							total = increased;
						}
					}
					position++;
				}
				result = total;
				break;
			}
		}
		// A total below length means the int sum wrapped past 2^31.
		if (result < length) {
			throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (((long) result) + 4294967296L));
		}
		return result;
	}

	public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
		return Processor.isValidUtf8(bytes, index, limit);
	}

	static {
		if (FeatureFlags.arrayAccessEnabled && FeatureFlags.memoryAccessEnabled) {
			int level = Platform.level;
		}
		PROCESSOR = new ProcessorImpl();
	}
}
