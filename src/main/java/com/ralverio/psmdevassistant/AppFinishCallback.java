/*
 * Adapts PsmApp to FinishCallback, so the finish event closes that activity through its finish
 * method.
 */
package com.ralverio.psmdevassistant;

final class AppFinishCallback
implements FinishCallback
{
    private PsmApp app;
    
    AppFinishCallback(PsmApp app)
    {
        this.app = app;
    }
    @Override
    public void onFinish()
    {
        this.app.finish();
    }
}
