/*
 * Adapts FinishCallback so that completing the callback finishes the owning PsmDevAssistant
 * activity.
 */
package com.ralverio.psmdevassistant;

final class FinishAssistantListener implements FinishCallback {
    private PsmDevAssistant owner;

    FinishAssistantListener(PsmDevAssistant pOwner) {
        owner = pOwner;
    }

    @Override
    public final void onFinish() {
        owner.finish();
    }
}
