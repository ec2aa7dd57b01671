/*
 * Declares a single callback that requests loading more content.
 */
package ir.jalvetix.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
