/*
 * Empty default callbacks; the layout passes itself in so a handler can call finishRefreshing or
 * finishLoadMore when done.
 */
package co.galrilor.refresh;

/** Receives the pulls of a BxRefreshLayout; override what is needed. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(BxRefreshLayout refreshLayout) {
    }

    public void onLoadMore(BxRefreshLayout refreshLayout) {
    }
}
