/*
 * Turns a click on the reset preference into a Yes/No confirmation dialog built on the
 * PsmDebugSettings activity. Yes hands off to DeleteTicketClickListener and No to
 * CancelClickListener, so nothing is deleted until the user confirms.
 */
package com.ralverio.psmdevassistant;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * <p>削除ダイアログリスナー</p><br/>
 * <p>削除がタッチされた時の処理を定義するリスナー</p><br/>
 * <p>選択時にチケットファイルを削除する確認ダイアログを表示する。</p><br/>
 */
final class DeletePreferenceListener
implements Preference.OnPreferenceClickListener
{
    private PsmDebugSettings settings;

    DeletePreferenceListener(PsmDebugSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        PsmDebugSettings settings = this.settings;
        
        // The settings activity is the dialog's context, so the dialog is shown in that screen's
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        
        builder.setTitle (PsmDebugSettings.resetLabel);
        builder.setMessage("Delete");
        builder.setPositiveButton(
            "Yes",
            new DeleteTicketClickListener(settings)
        );
        builder.setNegativeButton(
            "No",
            new CancelClickListener(settings));
        builder.show();
        // Returning true tells the preference framework that the click has been handled.
        return true;
    }
}
