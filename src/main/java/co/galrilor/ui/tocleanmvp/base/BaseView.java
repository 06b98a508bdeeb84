/*
 * View side of a presenter pair: takes its presenter and reports being active.
 */
package co.galrilor.ui.tocleanmvp.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    boolean isActive();
}
