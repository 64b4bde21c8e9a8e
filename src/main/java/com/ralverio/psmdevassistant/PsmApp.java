/*
 * Loads a native library, runs a license check that mixes device settings, a network availability
 * request and native expiry checks, and only then lets the game start. onCreate drives the
 * sequence: checkLicense returns 0 or an error code, each error code picks a dialog message, and
 * gameStartAllowed is raised only on success before StartGame runs. A broadcast receiver for two
 * actions is registered from onCreate, onNewIntent and onPause and removed in onDestroy.
 * onNewIntent stores the latest intent so onPause can log its PAUSE_LOG extra.
 */
package com.ralverio.psmdevassistant;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.zalsario.zsystem.jni.ZActivity;

import java.util.Iterator;
import java.util.List;

public class PsmApp extends ZActivity {
    // フィールド変数
    private byte[] psmdata = null;
    private String psmdataFilePath = null;

    /**
     * Read by AllowGameStart; onCreate sets it only when checkLicense returned 0.
     */
    private boolean gameStartAllowed = false;   // ゲーム開始許可フラグ

    private boolean debugFlag = false;          // デバグフラグ

    private PssReceiver mr = null;             // 内部メッセージ受信オブジェクト

    /**
     * Set only when the availability request fails, so onCreate can tell that case from having no
     * active network, which returns the same code. Being static and not cleared once set, it stays
     * set for later instances in the same process.
     */
    private static boolean networkError = false;

    /**
     * The three expiry calls must run in order: Init with the entry count, Set once per index from
     * 0, then CheckExpiration.
     */
    private native void JNI_InitActivity(String dataPath);
    private native int JNI_CheckExpirationInit(int count);
    private native int JNI_CheckExpirationSet(int index, String text);
    private native int JNI_CheckExpiration();


    // メッセージ表示
    private void showErrorDialog(String msg){
        MessageDialog.show(this, "License check error.", msg, new AppFinishCallback(this));
    }

    // ライセンスデータ検査
    private int checkLicense(){

        // Returns 0 or one error code from the first check that fails, in this order: automatic
        // time, active network, availability request, native expiry check.
        ConnectivityManager cm;
        NetworkInfo activeNetInfo;

        // Automatic時刻設定がONでない場合はエラー
        if(Settings.System.getString(getContentResolver(), "auto_time").equals("1") == false){
            // The "auto_time" setting is compared as a string, so any value other than "1" fails
            // here.
            return -2138111962;
        }

        // ネットワーク接続確認
        cm = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
        activeNetInfo = cm.getActiveNetworkInfo();
        // No active network returns the network code without setting networkError, so onCreate
        // shows the shorter message.
        if(activeNetInfo == null) return -2138111886;

        // SDKInfo取得リクエスト
        SdkInfo s = new SdkInfo();
        PssNsxAccess accessor = new PssNsxAccess(s);
        int result = accessor.checkAvailability(getApplicationContext());
        if(result != 0) {
            // ERROR
            networkError = true;
            return -2138111886;
        }

        // The array is sized from getCount(). The six fixed fields fill indices 0 to 5 in this
        // order, then each String in getVersions follows; for example, two version strings fill 6
        // and 7. Non-String entries are skipped.
        int length = s.getCount();
        String[] data = new String[length];
        int dst = 0;
        data[dst++] = s.getMtrlFrom();
        data[dst++] = s.getMtrlUntil();
        data[dst++] = s.getGameAvailableUntil();
        data[dst++] = s.getGameAvailableFrom();
        data[dst++] = s.getRevokeBefore();
        data[dst++] = s.getRevokeAfter();

        List versions = s.getVersions();
        Iterator iterator = versions.iterator();
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            if(obj instanceof String) {
                data[dst++] = (String)obj;
            }
        }

        result = JNI_CheckExpirationInit(length);

        if(result != 0) {
            return -2138111942;
        }


        // dst restarts at 0, so each entry is passed with the index it was stored at.
        dst = 0;
        for(String obj : data) {
            result = JNI_CheckExpirationSet(dst++, obj);
            if(result != 0) {
                return -2138111942;
            }
        }

        // A non-zero result from any of the three native calls gives the same expiry code.
        result = JNI_CheckExpiration();
        if(result != 0) {
            return -2138111942;
        }

        return 0;
    }

    // 内部メッセージ受信オブジェクトを登録
    private void registerMessageReceiver(){
        // The null guard makes repeated calls register once; onDestroy clears mr so a later call
        // can register again.
        if(mr == null){
            mr = new PssReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ralverio.psmdevassistant.intent.action.SEPPUKU");
            filter.addAction("com.ralverio.psmdevassistant.intent.action.MESSAGE");
            // The host sends these broadcasts from outside the app, so the receiver is exported.
            if (Build.VERSION.SDK_INT >= 33) {
                // The flag form of registerReceiver needs API 33; older versions use the
                // two-argument form.
                registerReceiver(mr, filter, RECEIVER_EXPORTED);
            } else {
                registerReceiver(mr, filter);
            }
        }
    }

    // ライセンス検査に成功した場合のみゲーム開始を許可する
    @Override
    protected boolean AllowGameStart(){
        if(gameStartAllowed == true){
            return true;
        }

        return false;
    }

    @Override
    protected void StartGame(){
        super.StartGame();
    }

    @Override
    public void onCreate(Bundle icicle) {

        // Every non-zero license result sets this, and the game starts only while it stays false.
        boolean finish = false;

        ApplicationInfo app = this.getApplicationInfo();

        if(app == null) finish = true;

        // The native methods declared above can be called only after this library is loaded.
        System.load(app.dataDir + "/lib/libdefault.so");

        JNI_InitActivity(app.dataDir);

        // ライセンスデータ検査
        int res = this.checkLicense();
        switch(res){
            case 0:
                // SUCCEEDED
                break;
            case -2138111962:
                // automatic設定がOFF
                this.showErrorDialog("The content cannot be started.\nGo to [Settings] > "
                        + "[Date & time], and turn [Automatic] on.");
                finish = true;
                break;
            case -2138111942:
                // ライセンス期限切れ
                this.showErrorDialog("The content cannot be started. The lisense is expired.");
                finish = true;
                break;
            case -2138111886:
                // ネットワークエラー

                if(networkError == true) {
                    this.showErrorDialog("A connection to the network cannot be established.\n"
                            + "Check your network settings.\n"
                            + "Or, device time is late than server.\nCheck date time settings.");
                    finish = true;
                }else{
                    this.showErrorDialog("A connection to the network cannot be established.\n"
                            + "Check your network settings.");
                    finish = true;
                }
                break;
            default:
                // 設定されなかったエラーが発生した場合は起動不可エラーにする
                this.showErrorDialog("An error has occurred.");
                finish = true;
                break;
        }

        // 内部メッセージ受信オブジェクトを登録
        registerMessageReceiver();

        super.onCreate(icicle);

        // ゲーム処理開始
        if(finish != true){
            // Set before StartGame, so AllowGameStart returns true from then on.
            gameStartAllowed = true;
            StartGame();
        }
    }

    @Override
    protected void onDestroy() {
        // 内部メッセージ受信オブジェクトを解除
        if(mr != null){
            // mr is nulled so a later registerMessageReceiver call registers a fresh receiver.
            unregisterReceiver(mr);
            mr = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 最新のintentを保存する
        registerMessageReceiver();
        // Replacing the stored intent makes onPause read PAUSE_LOG from the newest intent.
        setIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        // 内部メッセージ受信オブジェクトを登録
        registerMessageReceiver();

        super.onPause();

        Intent it;
        it = this.getIntent();
        // Without a PAUSE_LOG extra nothing is logged.
        String log = it.getStringExtra("PAUSE_LOG");

        if(log != null){
            Log.i("PSM", log);
       }
    }

}
