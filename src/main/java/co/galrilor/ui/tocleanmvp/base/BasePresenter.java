/*
 * Lifecycle callbacks that BaseMvpActivity drives on its presenter.
 */
package co.galrilor.ui.tocleanmvp.base;

public interface BasePresenter {
    /** Called once the screen is set up. */
    void start();

    /** Called when the screen is destroyed. */
    void onDestory();
}
