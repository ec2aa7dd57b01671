/*
 * Per-type message operations: create, parse a byte range, merge, write, size, clear, check
 * initialization, compare and hash, with messages passed as Object.
 */
package eventstream;

public interface MessageSchema<T> {
	Object newInstance();
	void parseFrom(Object message, byte[] data, int start, int end, ExtensionRegistry extensions);
	void mergeFrom(Object message, Object other);
	void writeTo(Object message, MessageWriter writer);
	int getSerializedSize(Object message);
	void clearMessage(Object message);
	boolean isInitialized(Object message);
	boolean isEqual(Object first, Object second);
	int hashCodeOf(Object message);
}
