package net.sourceforge.selsabex.pedometer;

/**
 * Told of every step the pedometer counts.
 */
public interface UpdateUiCallBack {

    /**
     * @param stepCount steps counted since the service started
     */
    void updateUi(int stepCount);
}
