/*
 * A pair of callbacks implemented by screens that show load progress.
 */
package app.selveza.client.core.main.common.callbacks;

/**
 * Told when a load starts and when it ends, to show and hide a progress bar.
 */
public interface ProgressListener {

    void showProgress();

    void hideProgress();
}
