/*
 * Opens the PsmSignIn activity when the sign-in preference is tapped. It starts it for a result,
 * so the settings screen is called back afterwards.
 */
package com.ralverio.psmdevassistant;

import android.content.Intent;
import android.preference.Preference;

/**
 * <p>SignInリスナー</p><br/>
 * <p>SignInがタッチされた時の処理を定義するリスナー</p><br/>
 * <p>PsmSignInを起動する。</p><br/>
 *
 * @see com.ralverio.psmdevassistant.PsmSignIn
 */
final class SignInPreferenceListener
implements Preference.OnPreferenceClickListener
{
    private PsmDebugSettings settings;

    SignInPreferenceListener(PsmDebugSettings settings)
    {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(final Preference preference)
    {
        Intent intent = new Intent(this.settings, PsmSignIn.class);
        
        // PsmDebugSettings will see request code 0 in onActivityResult for this launch. Returning
        // true marks the click as handled.
        this.settings.startActivityForResult(intent, 0);
        return true;
    }
}
