/*
 * Message with two optional fields, an int code and a long timestamp, each with its own presence
 * bit in bitField; the static setters write value and bit together, and one registered default
 * instance backs builders and dynamicMethod.
 */
package eventstream;

public final class EventRecord extends GeneratedMessage implements MessageOrBuilder {
	private static final EventRecord defaultInstance;
	private int code;
	private int bitField;
	private long timestamp;

	public static EventRecordBuilder newBuilder() {
		return (EventRecordBuilder) defaultInstance.createBuilder();
	}


	@Override
	public final Object dynamicMethod(int code) {
		// Codes are shifted down by one: 1 returns the byte 1, 3 the schema info, 4 a new record,
		// 5 a builder and 6 the default instance, while 2 and any other code give null.
		switch (code - 1) {
			case 0:
				return (byte) 1;
			case 2:
				Object[] arOfObject = {"", "", ""};

				return new RawMessageInfo(defaultInstance, "", arOfObject);
			case 3:
				return new EventRecord();

			case 4:
				return new EventRecordBuilder(0);
			case 5:
				return defaultInstance;
		}

		return null;
	}


	public static EventRecord getDefaultInstance() {
		return defaultInstance;
	}

	public static void setCode(EventRecord eventRecord, int code) {
		eventRecord.bitField |= 1;
		eventRecord.code = code;
	}

	public static void setTimestamp(EventRecord eventRecord, long timestamp) {
		eventRecord.bitField |= 2;
		eventRecord.timestamp = timestamp;
	}

	public final int getCode() {
		return this.code;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Only setTimestamp sets bit 0x2, so a timestamp explicitly set to zero still counts as
	 * present.
	 */
	public final boolean hasTimestamp() {
		return (this.bitField & 0x2) != 0;
	}

	public final boolean hasCode() {
		return (this.bitField & 0x1) != 0;
	}

	static {
		defaultInstance = new EventRecord();
		GeneratedMessage.registerDefaultInstance(EventRecord.class, defaultInstance);

	}

}
