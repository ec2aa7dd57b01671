/*
 * List of message elements that can be frozen, visited, read by index and viewed as a plain List.
 */
package eventstream;

import java.util.List;

public interface ProtoList extends List {
	ProtoList makeImmutable();
	void accept(MessageVisitor messageVisitor);
	Object getAt(int i);
	List asList();
}
