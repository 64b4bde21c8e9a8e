/*
 * FinishCallback whose onFinish does nothing; FinishCallback.DEFAULT holds one instance of it.
 */
package com.ralverio.psmdevassistant;

final class NoOpCallback
implements FinishCallback
{
    @Override
    public void onFinish()
    { }
}
