/*
 * Builder whose two constructors both start from the DefaultValues default instance; the int
 * argument is ignored.
 */
package eventstream;

public final class MessageBuilder extends MessageLite implements MessageOrBuilder {
	public MessageBuilder() {
		super(DefaultValues.getDefaultInstance());
	}

	public MessageBuilder(int i) {
		super(DefaultValues.getDefaultInstance());
	}

}
