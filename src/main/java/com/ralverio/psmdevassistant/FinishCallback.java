/*
 * Single-method callback for a finish event, with DEFAULT as a shared instance that does nothing.
 */
package com.ralverio.psmdevassistant;

/**
 * 終了時に呼び出されるコールバック
 */
public interface FinishCallback
{
    /**
     * <p>handle the finish event</p>
     */
    void onFinish();
    public static final FinishCallback DEFAULT = new NoOpCallback();
}
