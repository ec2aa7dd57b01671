// Stand-in for android.arch.paging's PagedList (the paging 1.x library is not served): a list
// loaded page by page.
package android.arch.paging;

import java.util.AbstractList;

public abstract class PagedList<T> extends AbstractList<T> {
}
