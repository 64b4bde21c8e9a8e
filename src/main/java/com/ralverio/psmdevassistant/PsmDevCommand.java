/*
 * Runs developer commands named by the PSMDEVCMD intent extra; the only one handled, LISTAPPS,
 * disables the keyguard and starts CommandListAppsTask on a new thread. listApplications accepts
 * one local client on port 8080, checks external storage, and reports through writePacket each
 * application directory under the psm folder with its total size, then an empty terminator packet.
 * The storage state and check result are kept in static fields. enableKeyguard releases any held
 * wake lock and re-enables the keyguard.
 */
package com.ralverio.psmdevassistant;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Psm開発コマンドアクティビティクラス
 */
public class PsmDevCommand extends Activity {
    // フィールド変数
    static String externalStorageStatus = null;
    /**
     * Set by listApplications to 0 when storage is mounted and the psm directory path is
     * available, otherwise 1.
     */
    static int deviceCheckResult = 0;

    ProgressDialog progressDialog = null;
    PowerManager.WakeLock wakeLock;

    // フィールド変数
    private KeyguardManager kgMan = null;
    /**
     * Non-null after the keyguard is disabled, which onResume also uses to start the search only
     * once.
     */
    private KeyguardManager.KeyguardLock kgLock = null;

    // ヘッダ(ID, 整数値, 文字列のバイト長)と UTF-8 文字列を送信する
    final void writePacket(OutputStream os, byte id, int value, String text) {
        // The header is the id byte, then value and text length as 4-byte big-endian integers. For
        // example, value 300 becomes 00 00 01 2C. The length counts UTF-8 bytes, not characters,
        // and empty text sends the header alone. Errors are logged, not thrown, so the caller
        // keeps sending.
        try {
            byte[] bytes = text.getBytes("UTF-8");
            byte[] header = new byte[9];
            header[0] = id;
            // The cast keeps only the low 8 bits, so the sign extension from >> on negative values
            // does not change the byte.
            header[1] = (byte)((value & 0xff000000) >> 24);
            header[2] = (byte)((value & 0x00ff0000) >> 16);
            header[3] = (byte)((value & 0x0000ff00) >>  8);
            header[4] = (byte)((value & 0x000000ff) >>  0);
            header[5] = (byte)((bytes.length & 0xff000000) >> 24);
            header[6] = (byte)((bytes.length & 0x00ff0000) >> 16);
            header[7] = (byte)((bytes.length & 0x0000ff00) >>  8);
            header[8] = (byte)((bytes.length & 0x000000ff) >>  0);
            os.write(header);
            if (bytes.length > 0)
                os.write(bytes);
        } catch (Exception e) {
            Log.e("PsmDevCommand", "exception - " + e);
        }
    }

    // 再帰的にディレクトリサイズを算出する
    private int computeDirectorySize(String path) {
        // Sizes are summed in an int, so totals above Integer.MAX_VALUE wrap. listFiles returns
        // null for a missing or unreadable directory, which counts as empty.
        int ret = 0;
        File d = new File(path);
        File[] list = d.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            File f = list[i];
            if (f.isDirectory()) {
                ret += this.computeDirectorySize(path + "/" + f.getName());
            } else {
                ret += (int)f.length();
            }
        }
        return ret;
    }

    // ポート8080で接続を待ち、psmディレクトリ内のアプリケーション一覧を送信する
    static void listApplications(PsmDevCommand command) {
        // Binds to loopback only, so only local clients can connect. Exactly one client is
        // accepted, and then both sockets are closed, also when the exchange fails.
        try (ServerSocket server = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                Socket client = server.accept()) {
            int i = 0;
            OutputStream os = client.getOutputStream();
            String state = Environment.getExternalStorageState();
            int result;
            // A null state counts as failure, like any state other than mounted.
            if (state != null) {
                externalStorageStatus = "ExternalStorageState: " + state;
                if (state.equals(Environment.MEDIA_MOUNTED) && command.getPsmDirectory() != null) {
                    result = 0;
                } else {
                    result = 1;
                }
            } else {
                result = 1;
            }
            deviceCheckResult = result;
            if (result == 0) {
                // Success sends the connect id followed by four zero bytes; failure below sends
                // the same id with a fixed non-zero code.
                os.write(new byte[]{MessageType.TYPE_CONNECT.getValue(), 0, 0, 0, 0});
                if (new File(command.getPsmDirectory()).exists()) {
                    File[] files = new File(command.getPsmDirectory()).listFiles();
                    for (; i < files.length; i++) {
                        File file = files[i];
                        if (file.isDirectory()) {
                            String name = file.getName();
                            // The system and files directories are not reported as applications.
                            if (!name.equals("system") && !name.equals("files")) {
                                // getPsmDirectory ends with "/", so appending the name gives the
                                // full path.
                                int size = command.computeDirectorySize(command.getPsmDirectory() + name);
                                command.writePacket(os, MessageType.TYPE_LISTAPPLICATIONS.getValue(), size, name);
                            }
                        }
                    }
                }
                Thread.sleep(1000L);
                // 一覧の終端
                command.writePacket(os, MessageType.TYPE_LISTAPPLICATIONS.getValue(), 0, new String());
                // Closing here and again when the try block ends is harmless, because closing a
                // socket that is already closed has no effect.
                if (client != null) {
                    client.close();
                }
                server.close();
            } else {
                os.write(new byte[]{MessageType.TYPE_CONNECT.getValue(), -128, 1, 0, 5});
                if (client != null) {
                    client.close();
                }
                server.close();
            }
        } catch (Exception e) {
            Log.e("PsmDevCommand", "exception - " + e);
        }
    }

    // デバイスチェックエラーを表示する
    static void showDeviceCheckError(PsmDevCommand command, String msg) {
        MessageDialog.show(command, "Device check error.", msg, new FinishCommandListener(command));
    }

    // キーガード設定
    private void setKeyguardDisabled(boolean flag){
        // Disabling creates a new keyguard lock, disables it and calls exitKeyguardSecurely with a
        // WakeLockAcquirer callback. Re-enabling releases wakeLock only if it is set and held, and
        // re-enables kgLock if one was created.
        if(flag){
            Context context = getApplicationContext();
            kgMan = (KeyguardManager)context.getSystemService(KEYGUARD_SERVICE);
            kgLock = kgMan.newKeyguardLock("PsmKeyguard");
            kgLock.disableKeyguard();
            kgMan.exitKeyguardSecurely(new WakeLockAcquirer(this, context));
        } else {
            if (null != wakeLock) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            if(kgLock != null){
                kgLock.reenableKeyguard();
            }
        }
    }

    // キーガードを元に戻す
    static void enableKeyguard(PsmDevCommand command) {
        command.setKeyguardDisabled(false);
    }

    // psmDirectoryを取得する。
    final String getPsmDirectory(){
        // getExternalFilesDir returns null when external storage is unavailable, so callers must
        // handle null; otherwise the path ends with "/psm/".
        Context context = getApplicationContext();
        File externalDir = context.getExternalFilesDir(null);
        String ret = null;

        if(externalDir != null)
        {
            ret = externalDir.toString() + "/psm/";
        }
        return ret;
    }


    // アクティビティ生成
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // アクティビティ破棄
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // アクティビティ生成（多重起動時）
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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

        // A placeholder title is shown until the command is known.
        this.setTitle("...");

        String action = "";
        // Without the extra the activity finishes. An unknown command only sets an empty title.
        String cmd = this.getIntent().getStringExtra("PSMDEVCMD");
        if (cmd == null) {
            this.finish();
        } else {
            if(cmd.equals("LISTAPPS")){
                action = "Now Searching...";
                // The keyguard is disabled before the background task starts, once per screen: a
                // later resume (screen off and on) starts no second search.
                if(kgLock == null){
                    setKeyguardDisabled(true);

                    // The search runs on its own thread, after the keyguard is disabled.
                    new Thread(new CommandListAppsTask(this)).start();
                }
            }

            this.setTitle(action);
        }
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
