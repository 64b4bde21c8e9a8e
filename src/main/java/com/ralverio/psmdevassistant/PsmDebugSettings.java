/*
 * Builds the debug settings screen in code: a root screen with an in-app purchase category holding
 * a reset item and a network category holding a sign-in item. Item titles are looked up by
 * resource name at runtime, and clicks go to DeletePreferenceListener and
 * SignInPreferenceListener. Results returned with request code 0 are shown as a short toast and
 * also logged.
 */
package com.ralverio.psmdevassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

/**
 * デバグ設定のメインアクティビティクラス
 */
public class PsmDebugSettings extends PreferenceActivity {
    // フィールド変数
    static String resetLabel;
    /**
     * Set in onCreate from the str_signin resource, like resetLabel from menu_reset.
     */
    private static String signInLabel;

    // プリファレンスのカテゴリを生成する
    private PreferenceCategory createCategory(String title){
        // The category is not attached here; the caller adds it to the root screen.
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(title);
        return category;
    }

    // プリファレンスの画面を生成する
    private PreferenceScreen createScreen(String key, String title, String summary){
        PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this);
        if(screen != null){
            screen.setKey(key);
            screen.setTitle(title);
            screen.setSummary(summary);
        }
        return screen;
    }

    // 子Activityの戻りを処理する
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored, so no toast appears for it.
        if(null != data){
            data.getExtras();
            // Only request code 0 is handled; results for other codes are dropped.
            if(requestCode == 0){
                String text = "Sign In Result.\n";
                data.getIntExtra("DETAILED_ERROR", 0);

                // RESULT_OK appends "OK."; RESULT_CANCELED empties the text so nothing is shown;
                // any other code shows only the "Sign In Result." header.
                if(resultCode == Activity.RESULT_OK){
                    text += "\nOK.";
                }else if (resultCode == Activity.RESULT_CANCELED){
                    text = "";
                }

                if (!text.isEmpty()) {
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                    Log.e("PsmDebugSettings", text);
                }
            }
        }
    }

    // アクティビティ生成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create Preferences
        PreferenceScreen rootScreen;
        // getIdentifier resolves a string resource by name, so menu_preferences and the other
        // names used below must exist as string resources in this package.
        int rootKey = getResources().getIdentifier("menu_preferences", "string", getPackageName());
        rootScreen = createScreen("rootKey", getResources().getString(rootKey), "");
        setPreferenceScreen(rootScreen);

        int inAppKey = getResources().getIdentifier("cat_inapppurchase", "string", getPackageName());
        PreferenceCategory inAppCategory =
                createCategory(getResources().getString(inAppKey));
        // Preferences appear in the order they are added, so each category is added before its
        // item.
        rootScreen.addPreference(inAppCategory);

        int resetKey = getResources().getIdentifier("menu_reset", "string", getPackageName());
        resetLabel = getResources().getString(resetKey);
        PreferenceScreen delete =
                createScreen("resetKey", resetLabel, "");
        rootScreen.addPreference(delete);
        // findPreference searches the screen set above. The key must match the one given to
        // createScreen, and the screen must already be added, or it returns null.
        findPreference("resetKey").setOnPreferenceClickListener(
                new DeletePreferenceListener(this));

        int networkKey = getResources().getIdentifier("cat_playstationnetwork", "string", getPackageName());
        PreferenceCategory network =
                createCategory(getResources().getString(networkKey));
        rootScreen.addPreference(network);

        int signinKey = getResources().getIdentifier("str_signin", "string", getPackageName());
        signInLabel = getResources().getString(signinKey);
        PreferenceScreen signIn =
                createScreen("signinKey", signInLabel, "");
        rootScreen.addPreference(signIn);
        findPreference("signinKey").setOnPreferenceClickListener(
                new SignInPreferenceListener(this));
    }

    // アクティビティ破棄
    @Override
    protected void onDestroy() {
        // These lifecycle overrides only call the base class.
        super.onDestroy();
    }

    // アクティビティ一時停止
    @Override
    protected void onPause() {
        super.onPause();
    }

    // アクティビティ再開
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // アクティビティ途中復帰
    @Override
    protected void onResume () {
        super.onResume();
    }

    // アクティビティ開始
    @Override
    protected void onStart() {
        super.onStart();
    }

    // アクティビティ停止
    @Override
    protected void onStop() {
        super.onStop();
    }

}
