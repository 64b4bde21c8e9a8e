/*
 * Runs an Android activity that either lists installed app folders, forwards a RUN request to
 * PsmApp, or, when started with one of the APP_* string extras, starts a background task that
 * talks to a host over a single loopback connection on port 8080. Every protocol method follows
 * the same order: bind, accept one connection, check external storage, send a five-byte
 * TYPE_CONNECT reply, then exchange typed big-endian messages until it answers or the host
 * disconnects. The native Kdbg calls always run between initKdbg and KdbgMgrTerm on a separate
 * context-free instance. receiveApp writes psm/apptmp.zip, unpackApp extracts and deletes it, and
 * lastStatus, errorMessage and shutdownRequested are shared statics.
 */
package com.ralverio.psmdevassistant;

import android.app.KeyguardManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Silences warnings for the deprecated platform APIs used below, such as ProgressDialog,
 * KeyguardLock and Build.SERIAL.
 */
@SuppressWarnings("deprecation")
public class PsmDevAssistant extends ListActivity {

    static {
        // Runs once at class initialization, so the native library is bound before any instance
        // can call the Kdbg methods; a failed load makes the class unusable.
        System.loadLibrary("kdbg");
    }

    /**
     * getDeviceSeed passes a keyBufferSize buffer and a seedSize buffer for the native side to
     * fill; any nonzero return is sent to the host and the buffers are then not sent.
     */
    final native int KdbgMgrGetC1(byte[] seed, byte[] c1);

    /**
     * setAppExeKey calls this with the 512-byte exeKey and the 1072-byte targetKey, and forwards
     * the int result to the host unchanged.
     */
    final native int KdbgMgrSetTargetKdbg(byte[] aeskey, byte[] tag);

    /**
     * existAppExeKey passes the 8-byte id and the 32-byte secret here, whatever the parameter
     * names say, and sends the returned int back to the host.
     */
    final native int KdbgMgrIsExistTargetKdbg(byte[] tag, byte[] target_kdbg);

    /**
     * Called after every KdbgMgrInit that returned 0, and never when init failed.
     */
    final native int KdbgMgrTerm();

    /**
     * Receives the device id, build fields and internal files path; initKdbg turns every null into
     * an empty string first, and a return of 0 is the only case in which the other Kdbg calls are
     * made.
     */
    private native int KdbgMgrInit(String imei, String serial, String brand, String manufacturer, String model, String product, String device, String type, String dir_path);

    static final String LOG_TAG = "PsmDevAssistant";

    /**
     * Last storage state text set by checkExternalStorage; loadGameList shows it in the device
     * error dialog.
     */
    static String errorMessage = null;

    /**
     * Set by requestShutdown and consumed in onDestroy, which resets it and kills the process only
     * when the activity is finishing.
     */
    static boolean shutdownRequested = false;

    /**
     * Both keyguard fields are filled by setKeyguardDisabled(true), and the lock is re-enabled and
     * cleared by setKeyguardDisabled(false).
     */
    private KeyguardManager keyguardManager;

    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * setKeyguardDisabled(false) releases this only when it is non-null and held, then drops the
     * reference.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Created for the intent-driven tasks in onCreate and for deletions in onContextItemSelected;
     * package-visible so other classes can reach it.
     */
    ProgressDialog progressDialog = null;

    /**
     * Length of the seed buffer; getDeviceSeed sends keyBufferSize + seedSize = 1024 + 128 = 1152
     * bytes after a successful status header.
     */
    static int keyBufferSize = 1024;
    private static int dataBlockSize = 64;
    /**
     * setAppExeKey expects targetKeySize then exeKeySize bytes, 1072 + 512 = 1584 in all, after
     * its one-byte type.
     */
    static int exeKeySize = 512;
    static int targetKeySize = 1072;
    private static int chunkSize = 1024;
    private static int blockSize = 512;
    static int seedSize = 128;
    /**
     * existAppExeKey expects id, secret and tag back to back: 8 + 32 + 8 = 48 bytes after its
     * one-byte type.
     */
    static int idLength = 8;
    static int secretLength = 32;
    static int tagLength = 8;

    /**
     * Result of checkExternalStorage from the most recent protocol connection: 0 when storage was
     * ready, 1 otherwise.
     */
    static int lastStatus = 0;

    /**
     * Show device error dialog<br>
     */
    final void showDeviceError(String deviceError) {
        // The listener is handed this activity so the dialog's button can act on it.
        MessageDialog.show(this, "Device check error.",
                deviceError,
                new FinishAssistantListener(this));
    }

    /**
     * The system service and directory lookups run on this activity because kdbgAssistant is built
     * with new in onCreate and has no context of its own; it is used only for its native methods.
     * The init result is returned as is, and callers go on to the other Kdbg calls only when it is
     * 0.
     */
    final int initKdbg(PsmDevAssistant kdbgAssistant) {
        final TelephonyManager mgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = mgr.getDeviceId();
        } catch (SecurityException e) {
            // SDK 29+ gives no device id to this app: keep it empty
        }
        String serialNum = Build.SERIAL;
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        String type = Build.TYPE;
        // Ends with a slash, so the native side gets the app's private files directory in the same
        // form the file writers use.
        String dirPath = getInternalPath();

        return kdbgAssistant.KdbgMgrInit(
                ((imei == null) ? "" : imei),
                ((serialNum == null) ? "" : serialNum),
                ((brand == null) ? "" : brand),
                ((manufacturer == null) ? "" : manufacturer),
                ((model == null) ? "" : model),
                ((product == null) ? "" : product),
                ((device == null) ? "" : device),
                ((type == null) ? "" : type),
                ((dirPath == null) ? "" : dirPath)
                );
    }

    /**
     * Total size in bytes of all files below the given directory.
     */
    private static int getDirectorySize(String path) {
        // listFiles gives null for a missing path or a non-directory; the loop guard then stops at
        // once and the size is 0.
        File[] files = new File(path).listFiles();
        int size = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                // Recurses into subdirectories, so a folder's size covers every file at any depth.
                size += getDirectorySize(path + "/" + file.getName());
            } else {
                // Adds each file's length to a running int total.
                size = (int) (size + file.length());
            }
        }
        return size;
    }

    /**
     * Big-endian 4 bytes to int.
     */
    private int bytesToInt(byte[] bytes) {
        // Masks every shifted byte so sign extension cannot spill into the other bytes, e.g.
        // {0x00, 0x00, 0x01, 0xFF} gives 256 + 255 = 511, not 256 - 1.
        return (bytes[0] << 24 & 0xff000000) + (bytes[1] << 16 & 0x00ff0000)
                + (bytes[2] << 8 & 0x0000ff00) + (bytes[3] << 0 & 0x000000ff);
    }

    /**
     * Wait for the host and check whether the target KDBG exists.
     */
    static void existAppExeKey(PsmDevAssistant assistant, PsmDevAssistant kdbgAssistant) {
        // Binds to loopback only, with a backlog of 50, and blocks in accept until the host
        // connects; try-with-resources closes both sockets on every exit, including exceptions.
        try (ServerSocket serverSocket = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                Socket socket = serverSocket.accept()) {
            OutputStream os = socket.getOutputStream();

            // The storage check gates the whole exchange, and its result is kept in the shared
            // lastStatus.
            if ((lastStatus = assistant.checkExternalStorage()) == 0) {
                // Ready reply: TYPE_CONNECT followed by a zero four-byte value.
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), 0, 0, 0, 0 });
                PushbackInputStream is = new PushbackInputStream(socket.getInputStream());
                byte type = MessageType.TYPE_NONE.getValue();

                // Polling state machine: while type is TYPE_NONE it reads one byte at a time and
                // drops every byte that is not TYPE_EXISTAPPEXEKEY.
                while (true) {
                    if (type == MessageType.TYPE_NONE.getValue()) {
                        if (is.available() > 0) {
                            byte[] header = new byte[1];
                            is.read(header);
                            if (header[0] == MessageType.TYPE_EXISTAPPEXEKEY.getValue()) {
                                type = MessageType.TYPE_EXISTAPPEXEKEY.getValue();
                            }
                        }
                    } else if (type == MessageType.TYPE_EXISTAPPEXEKEY.getValue()) {
                        int length = idLength + secretLength + tagLength;
                        // Waits until the whole 48-byte payload is buffered so a single read can
                        // take it.
                        if (is.available() >= length) {
                            byte[] data = new byte[length];
                            is.read(data);
                            byte[] id = new byte[idLength];
                            byte[] secret = new byte[secretLength];
                            byte[] tag = new byte[tagLength];
                            // pos walks the payload once, so the id is bytes 0-7, the secret 8-39
                            // and the tag 40-47.
                            int pos = 0;
                            for (int n = 0; n < idLength; n++) {
                                id[n] = data[pos++];
                            }
                            for (int n = 0; n < secretLength; n++) {
                                secret[n] = data[pos++];
                            }
                            for (int n = 0; n < tagLength; n++) {
                                tag[n] = data[pos++];
                            }

                            // The configuration file holds the id followed by the tag
                            byte[] config = new byte[idLength + tagLength];
                            int dst = 0;
                            for (int n = 0; n < idLength; n++) {
                                config[dst++] = id[n];
                            }
                            for (int n = 0; n < tagLength; n++) {
                                config[dst++] = tag[n];
                            }
                            // The 16-byte id-plus-tag record is encrypted and stored as
                            // AppConfigFile in the internal directory; if encryption returns null
                            // the write is skipped but the check still runs.
                            byte[] encryptedConfig = encryptAes(config);
                            if (encryptedConfig != null) {
                                assistant.writeConfigFile(encryptedConfig);
                            }

                            // The native session is opened, used once and closed within this
                            // message; a failing init sends its own code to the host instead of
                            // the check result.
                            int result = assistant.initKdbg(kdbgAssistant);
                            if (result == 0) {
                                result = kdbgAssistant.KdbgMgrIsExistTargetKdbg(id, secret);
                                kdbgAssistant.KdbgMgrTerm();
                            }
                            // Reply is the type byte plus the result in big-endian order, e.g. 258
                            // goes out as 0, 0, 1, 2 and -1 as four 0xFF bytes.
                            os.write(new byte[] {
                                    MessageType.TYPE_EXISTAPPEXEKEY.getValue(),
                                    (byte) ((result & 0xff000000) >> 24),
                                    (byte) ((result & 0x00ff0000) >> 16),
                                    (byte) ((result & 0x0000ff00) >> 8),
                                    (byte) ((result & 0x000000ff) >> 0) });
                            if (socket != null) {
                                socket.close();
                            }
                            serverSocket.close();
                            return;
                        }
                    }
                    // Blocks in read when nothing is buffered, so the loop does not spin; a host
                    // that closes the connection raises EOFException, which the catch below only
                    // logs.
                    waitForHost(is);
                    Thread.sleep(1L);
                }
            }

            // Sent when storage is not ready; every protocol method uses the same five bytes for
            // this case and then closes.
            os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), -128, 1, 0, 5 });
            if (socket != null) {
                socket.close();
            }
            serverSocket.close();
        } catch (Exception e) {
            // Bind failures, such as port 8080 being taken, I/O errors and host disconnects all
            // end here with only a log line.
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    /**
     * Launches with the debug option only and no pause log.
     */
    static void startPsmApp(PsmDevAssistant assistant, String filePath, String monoDebugOption) {
        assistant.launchApp(filePath, monoDebugOption, null);
    }

    /**
     * When nothing is waiting, blocks for the host's next byte; the host's closing the
     * connection ends the job with an EOFException.
     */
    private static void waitForHost(PushbackInputStream is) throws IOException {
        // Only blocks when the buffer is empty; the byte read is pushed back with unread, so the
        // caller's next read still sees it.
        if (is.available() == 0) {
            int next = is.read();
            if (next < 0) {
                throw new EOFException();
            }
            is.unread(next);
        }
    }

    /**
     * Message layout: category byte, size as four big-endian bytes, message length as four
     * big-endian bytes, then the UTF-8 text. For example, size 300 with "ab" sends category, 0, 0,
     * 1, 44, 0, 0, 0, 2, 'a', 'b'. An empty message sends only the 9-byte header, which callers
     * use as the list terminator. Write errors are logged, not reported.
     */
    static void writeMessage(OutputStream os, byte category, int size, String message) {
        try {
            int nMessageLength = message.length();
            os.write(new byte[] {
                    category,
                    (byte) ((size & 0xff000000) >> 24),
                    (byte) ((size & 0x00ff0000) >> 16),
                    (byte) ((size & 0x0000ff00) >> 8),
                    (byte) ((size & 0x000000ff) >> 0),
                    (byte) ((nMessageLength & 0xff000000) >> 24),
                    (byte) ((nMessageLength & 0x00ff0000) >> 16),
                    (byte) ((nMessageLength & 0x0000ff00) >> 8),
                    (byte) ((nMessageLength & 0x000000ff) >> 0) });
            
            // Skips the body for an empty string, so the terminator is exactly nine bytes.
            if ( nMessageLength > 0 ) {
            	os.write(message.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    /**
     * Call PsmApp activity for launching application.
     */
    private void launchApp(String filePath, String monoDebugOption, String pauselog) {
        Intent intent = new Intent();
        // Targets PsmApp explicitly by class name within this package.
        intent.setClassName( this, "com.ralverio.psmdevassistant.PsmApp" );

        // NEW_TASK is needed if the caller is not an activity, and CLEAR_TOP removes activities
        // above an existing PsmApp instance.
        final int appFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(appFlags);

        // PsmApp always gets "-x" and the path in argv, plus "-d" and the option only when the
        // option is non-empty.
        if ((monoDebugOption != null) && (monoDebugOption.length() > 0))
        {
            // Set debug option
            intent.putExtra( "argv", new String[] { "-x", filePath, "-d", monoDebugOption } );
        } else {
            intent.putExtra( "argv", new String[] { "-x", filePath } );
        }
        
        // The pause log extra is attached only when it is present and non-empty.
        if ((pauselog != null) && (pauselog.length() > 0)) {
        	intent.putExtra("PAUSE_LOG", pauselog);
        }

        startActivity(intent);
    }

    /**
     * Remove files that are not necessary.
     */
    private void removeOutdatedFiles(String basePath, String path, Map files) {
        // Walks path depth-first and compares each file with the host's list. The key is the path
        // relative to basePath, e.g. base ".../psm/Game" and file ".../psm/Game/Application/a.dll"
        // give "/Application/a.dll". A match on date and time to the second removes the key, since
        // the host need not resend it. Any other file, including one missing from the map, is
        // deleted. Afterwards the map holds only the files the host must still send. An exception
        // stops the walk with a log line.
        try {
            File file = new File(path);

            if (file.isDirectory()) {
                File[] childlen = file.listFiles();

                for (int i = 0; i < childlen.length; ++i) {
                    File f = childlen[i];
                    String filePath = path + "/" + f.getName();

                    if (f.isDirectory()) {
                        removeOutdatedFiles(basePath, filePath, files);
                    } else if (f.isFile()) {
                        // Cutting off basePath leaves a leading slash, so host names must have the
                        // "/Application/..." form to match.
                        String key = filePath.substring(basePath.length());
                        Calendar entry = (Calendar) files.get(key);
                        File targetFile = new File(filePath);

                        Calendar calender = Calendar.getInstance();
                        calender.setTimeInMillis(targetFile.lastModified());

                        // A file with no entry compares against all zeros, which never matches a
                        // real date, so it is deleted.
                        int year = (entry == null) ? 0 : entry.get(Calendar.YEAR);
                        int month = (entry == null) ? 0 : entry.get(Calendar.MONTH);
                        int day = (entry == null) ? 0 : entry.get(Calendar.DATE);
                        int hour = (entry == null) ? 0 : entry.get(Calendar.HOUR_OF_DAY);
                        int minute = (entry == null) ? 0 : entry.get(Calendar.MINUTE);
                        // Rounds the host's seconds down to an even number, so a listed 37 matches
                        // a file stamped at 36.
                        int second = (entry == null) ? 0 : (entry.get(Calendar.SECOND) / 2) * 2;

                        int targetYear = calender.get(Calendar.YEAR);
                        // Both months come from Calendar and are zero-based, because receiveApp
                        // already subtracted one from the host's value.
                        int targetMonth = calender.get(Calendar.MONTH);
                        int targetDay = calender.get(Calendar.DATE);
                        int targetHour = calender.get(Calendar.HOUR_OF_DAY);
                        int targetMinute = calender.get(Calendar.MINUTE);
                        int targetSecond = calender.get(Calendar.SECOND);

                        if ((year == targetYear) && (month == targetMonth)
                                && (day == targetDay) && (hour == targetHour)
                                && (minute == targetMinute)
                                && (second == targetSecond)) {
                            files.remove(key);
                        } else {
                            targetFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    //
    // Delete the specified directory
    //
    private boolean deleteRecursive(File path) {
        // Deletes children before the directory itself, because a directory can only be deleted
        // when empty. The first child that fails stops the walk and returns false, leaving the
        // rest in place. A plain file is simply deleted.
        boolean result = false;
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(path, children[i]));
                if (!success) {
                    return result;
                }
            }
        }
        // The directory is now empty so delete it
        result = path.delete();
        return result;
    }

    //
    // Write management file
    //
    private boolean writeCodeFile(String dirName, byte[] encryptedFileData) {
        // Creates App and then App/<dirName> in the internal directory one level at a time, since
        // mkdir does not create parents and does nothing when the folder exists. It then
        // overwrites the Code file there. It returns true only when the write finished, and the
        // stream is closed in finally either way.
        boolean result = false;
        OutputStream os = null;

        try {
            File mkdir = new File(getInternalPath() + "App");
            mkdir.mkdir();
            mkdir = new File(getInternalPath() + "App/" + dirName);
            mkdir.mkdir();

            File file = new File(getInternalPath() + "App/" + dirName + "/Code");
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(encryptedFileData);
            result = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "exception - " + e);
            }
        }

        return result;
    }

    //
    // Deploy
    //
    private int unpackApp(String dirName) {
        // Extracts psm/apptmp.zip into psm/<dirName> and returns 0, or 1 if any exception occurs;
        // the temporary file is deleted in finally whether or not extraction succeeded.
        int result = 0;

        try {
            // Checked before the stream below is opened, because it decides whether a 128-byte
            // header precedes the ZIP data.
            boolean hasPsmSignature = hasPsmSignature();

            //
            // Create the application directory
            //
            File file = new File(getPsmDirPath() + dirName);
            file.mkdir();

            if (file.exists()) {
                //
                // Delete everything except binary data and system files
                //
	            File[] targets = new File(getPsmDirPath() + dirName).listFiles();
	        	// Clears every top-level item whose name does not end in Application, Documents or
	        	// System, so Temp and anything else are rebuilt on each install while Application
	        	// keeps the files removeOutdatedFiles left.
	        	for (int i = 0; i < targets.length; ++i) {
	        		File targetFile = targets[i];
	        		if(!targetFile.getName().endsWith("Application") 
	        				&& !targetFile.getName().endsWith("Documents")
	        				&& !targetFile.getName().endsWith("System")){
		                deleteRecursive(targetFile);
	        		}
	        	}

                //
                // Create the directory
                //
                file = new File(getPsmDirPath() + dirName + "/" + "Documents");
                // mkdir leaves the kept folders alone and only creates the missing ones.
                file.mkdir();

                file = new File(getPsmDirPath() + dirName + "/" + "Temp");
                file.mkdir();

                file = new File(getPsmDirPath() + dirName + "/" + "System");
                file.mkdir();

                //
                // Read the file
                //
                FileInputStream fis = new FileInputStream(getPsmDirPath() + "apptmp.zip");
                byte[] vendorIdBuffer = null;

                // Signed layout: 16 bytes skipped, 8-byte vendor id, 104 bytes skipped, so ZIP
                // data starts at byte 128. Unsigned files are read as ZIP from byte 0 and get no
                // Code file.
                if (hasPsmSignature) {
                    //
                    // Skip the first 16 bytes of the header
                    //
                    fis.skip(16);

                    //
                    // Read the vendor id (8 Bytes)
                    //
                    vendorIdBuffer = new byte[8];
                    fis.read(vendorIdBuffer);

                    //
                    // Skip the rest of the header (104 Bytes)
                    //
                    fis.skip(104);
                }

                ZipInputStream zipis = new ZipInputStream(fis);
                ZipEntry entry = null;
                // One 20 MiB copy buffer (1024 * 20 * 1024 = 20,971,520 bytes) is reused for every
                // entry.
                byte[] data = new byte[1024 * 20 * 1024];
                // The trailing separator makes the prefix test exact, so a sibling folder such as
                // "Game2" cannot pass as being inside "Game".
                String appDirPath = new File(getPsmDirPath() + dirName).getCanonicalPath() + File.separator;

                while ((entry = zipis.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        String entryPath = new File(getPsmDirPath() + dirName + "/"
                                + entry.getName()).getCanonicalPath();
                        // An entry whose resolved path leaves the app folder, such as "../x", is
                        // logged and skipped without writing anything.
                        if (!entryPath.startsWith(appDirPath)) {
                            Log.e(LOG_TAG, "invalid entry - " + entry.getName());
                            zipis.closeEntry();
                            continue;
                        }

                        // Directory entries are skipped, so each file's parent folders are created
                        // here one level at a time before the file is opened.
                        String[] names = entry.getName().split("/");

                        String fpath = getPsmDirPath() + dirName;

                        for (int i = 0; i < names.length - 1; ++i) {
                            fpath = fpath + "/" + names[i];
                            File mkdir = new File(fpath);
                            mkdir.mkdir();
                        }

                        String newFileName = getPsmDirPath() + dirName + "/"
                                + entry.getName();
                        FileOutputStream fout = new FileOutputStream(newFileName);
                        // ZipInputStream returns -1 at the end of the current entry, so the copy
                        // loop stops at the entry boundary.
                        BufferedInputStream bis = new BufferedInputStream(zipis);
                        int count;

                        while ((count = bis.read(data, 0, data.length)) != -1) {
                            fout.write(data, 0, count);
                        }

                        fout.close();
                        zipis.closeEntry();

                        File targetFile = new File(newFileName);
                        // Copies the entry's time onto the file so a later removeOutdatedFiles run
                        // can match it against the host's list.
                        targetFile.setLastModified(entry.getTime());
                    }
                }
                
                zipis.close();
                
                // Generate and write the management file
                if (vendorIdBuffer != null) {
                    // Only signed packages reach this: their vendor id is encrypted and stored as
                    // App/<dirName>/Code in the internal directory.
                    writeCodeFile(dirName, encryptAes(vendorIdBuffer));
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
            result = 1;
        } finally {
            // Remove the temporary file
            File appTemp = new File(getPsmDirPath() + "apptmp.zip"); 
            appTemp.delete();
        }

        return result;
    }

    /**
     * Wait for the host and send the list of installed applications.
     */
    static void listApplications(PsmDevAssistant assistant) {
        // Same connection setup as the other protocol methods: loopback port 8080, one accepted
        // connection, and both sockets closed by try-with-resources.
        try (ServerSocket serverSocket = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                Socket socket = serverSocket.accept()) {
            OutputStream os = socket.getOutputStream();

            if ((lastStatus = assistant.checkExternalStorage()) == 0) {
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), 0, 0, 0, 0 });
                // If the psm folder is missing, no entries are sent and the host gets only the
                // terminator.
                if (new File(assistant.getPsmDirPath()).exists()) {
                    File[] files = new File(assistant.getPsmDirPath()).listFiles();
                    for (int n = 0; n < files.length; n++) {
                        File file = files[n];
                        if (file.isDirectory()) {
                            // Each app folder is reported with its total byte size from
                            // getDirectorySize as the size field and its folder name as the text.
                            int size = getDirectorySize(assistant.getPsmDirPath() + file.getName());
                            writeMessage(os, MessageType.TYPE_LISTAPPLICATIONS.getValue(), size, file.getName());
                        }
                    }
                }
                // An empty entry terminates the list
                writeMessage(os, MessageType.TYPE_LISTAPPLICATIONS.getValue(), 0, new String());
                if (socket != null) {
                    socket.close();
                }
                serverSocket.close();
            } else {
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), -128, 1, 0, 5 });
                if (socket != null) {
                    socket.close();
                }
                serverSocket.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    /**
     * Wait for the host and set the target KDBG.
     */
    static void setAppExeKey(PsmDevAssistant assistant, PsmDevAssistant kdbgAssistant) {
        // Binds loopback port 8080, accepts one host connection, and then runs the same storage
        // gate and polling loop as existAppExeKey.
        try (ServerSocket serverSocket = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                Socket socket = serverSocket.accept()) {
            OutputStream os = socket.getOutputStream();

            if ((lastStatus = assistant.checkExternalStorage()) == 0) {
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), 0, 0, 0, 0 });
                PushbackInputStream is = new PushbackInputStream(socket.getInputStream());
                byte type = MessageType.TYPE_NONE.getValue();

                while (true) {
                    if (type == MessageType.TYPE_NONE.getValue()) {
                        if (is.available() > 0) {
                            byte[] header = new byte[1];
                            is.read(header);
                            if (header[0] == MessageType.TYPE_SETAPPEXEKEY.getValue()) {
                                type = MessageType.TYPE_SETAPPEXEKEY.getValue();
                            }
                        }
                    } else if (type == MessageType.TYPE_SETAPPEXEKEY.getValue()) {
                        int length = targetKeySize + exeKeySize;
                        // Waits until all 1584 payload bytes are buffered before reading them in
                        // one go.
                        if (is.available() >= length) {
                            byte[] data = new byte[length];
                            is.read(data);
                            byte[] exeKey = new byte[exeKeySize];
                            byte[] targetKey = new byte[targetKeySize];
                            // The target key comes first in the payload (bytes 0-1071) and the exe
                            // key after it (1072-1583), but the native call below takes the exe
                            // key first.
                            int pos = 0;
                            for (int n = 0; n < targetKeySize; n++) {
                                targetKey[n] = data[pos++];
                            }
                            for (int n = 0; n < exeKeySize; n++) {
                                exeKey[n] = data[pos++];
                            }

                            // Opens a native session for this one request; KdbgMgrTerm runs only
                            // when init returned 0, and otherwise the init code is sent as the
                            // result.
                            int result = assistant.initKdbg(kdbgAssistant);
                            if (result == 0) {
                                result = kdbgAssistant.KdbgMgrSetTargetKdbg(exeKey, targetKey);
                                kdbgAssistant.KdbgMgrTerm();
                            }
                            os.write(new byte[] {
                                    MessageType.TYPE_SETAPPEXEKEY.getValue(),
                                    (byte) ((result & 0xff000000) >> 24),
                                    (byte) ((result & 0x00ff0000) >> 16),
                                    (byte) ((result & 0x0000ff00) >> 8),
                                    (byte) ((result & 0x000000ff) >> 0) });
                            if (socket != null) {
                                socket.close();
                            }
                            serverSocket.close();
                            return;
                        }
                    }
                    waitForHost(is);
                    Thread.sleep(1L);
                }
            }

            os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), -128, 1, 0, 5 });
            if (socket != null) {
                socket.close();
            }
            serverSocket.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    /**
     * Wait for the host and receive an application:
     * difference list, package data and the install request.
     */
    static void receiveApp(PsmDevAssistant assistant, String dirName) {
        // State machine over one connection. Each message starts with a 5-byte header: a type plus
        // a four-byte value. DIFFERENCELIST carries that many file entries and is answered with
        // the files still needed. PUSH carries that many package bytes, streamed into apptmp.zip.
        // INSTALL ends the session. Headers of any other type are read and dropped.
        try (ServerSocket serverSocket = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                Socket socket = serverSocket.accept()) {
            OutputStream os = socket.getOutputStream();

            if ((lastStatus = assistant.checkExternalStorage()) == 0) {
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), 0, 0, 0, 0 });
                PushbackInputStream is = new PushbackInputStream(socket.getInputStream());
                byte type = MessageType.TYPE_NONE.getValue();
                // number of list entries, or package size for a push
                int count = 0;
                // Maps the host's relative file name to its time; after removeOutdatedFiles only
                // entries still to be sent remain.
                Map<String, Calendar> files = new HashMap<String, Calendar>();
                // file name length, or bytes received for a push
                int length = 0;
                String fileName = new String();
                // -1 marks a field not yet read; each field's step resets the next one, so the
                // fields fill strictly in order.
                int year = -1;
                int month = -1;
                int day = -1;
                int hour = -1;
                int minute = -1;
                int second = -1;
                BufferedOutputStream bos = null;

                while (true) {
                    if (type == MessageType.TYPE_NONE.getValue()) {
                        // Takes no header until all five bytes are buffered.
                        if (is.available() >= 5) {
                            byte[] header = new byte[5];
                            is.read(header);
                            if (header[0] != MessageType.TYPE_DIFFERENCELIST.getValue()
                                    && header[0] != MessageType.TYPE_PUSH.getValue()) {
                                if (header[0] == MessageType.TYPE_INSTALL.getValue()) {
                                    // A zero value means unpack now, and its 0 or 1 result is sent
                                    // back; a nonzero value replies 0 without unpacking. Either
                                    // way the connection then ends.
                                    int result = assistant.bytesToInt(new byte[] { header[1], header[2], header[3], header[4] }) == 0
                                            ? assistant.unpackApp(dirName) : 0;
                                    os.write(new byte[] { MessageType.TYPE_INSTALL.getValue(), 0, 0, 0, (byte) result });
                                    if (socket != null) {
                                        socket.close();
                                    }
                                    serverSocket.close();
                                    return;
                                }
                            } else {
                                // The header value is stored in count: the number of list entries
                                // for DIFFERENCELIST, or the package size in bytes for PUSH.
                                type = header[0];
                                count = assistant.bytesToInt(new byte[] { header[1], header[2], header[3], header[4] });
                                if (header[0] == MessageType.TYPE_PUSH.getValue()) {
                                    // The psm folder may not exist yet on a first install, and the
                                    // temporary package is written into it.
                                    new File(assistant.getPsmDirPath()).mkdir();
                                    File file = new File(assistant.getPsmDirPath() + "apptmp.zip");
                                    bos = new BufferedOutputStream(new FileOutputStream(file));
                                }
                                // length is reused: the name length for list entries, or bytes
                                // received so far for a push.
                                length = 0;
                            }
                        }
                    } else if (type == MessageType.TYPE_DIFFERENCELIST.getValue()) {
                        boolean complete = false;
                        // Each entry is read as: 4-byte name length, the name bytes, then year,
                        // month, day, hour, minute and second as 4-byte big-endian ints. Each step
                        // runs only when its bytes are fully buffered.
                        if (length == 0) {
                            if (is.available() >= 4) {
                                byte[] bytes = new byte[4];
                                is.read(bytes);
                                length = assistant.bytesToInt(bytes);
                                fileName = new String();
                            }
                        } else if (fileName.length() == 0) {
                            if (is.available() >= length) {
                                byte[] bytes = new byte[length];
                                is.read(bytes);
                                // The name is decoded with the platform default charset.
                                fileName = new String(bytes);
                                year = -1;
                            }
                        } else if (year == -1) {
                            if (is.available() >= 4) {
                                byte[] bytes = new byte[4];
                                is.read(bytes);
                                year = assistant.bytesToInt(bytes);
                                month = -1;
                            }
                        } else if (month == -1) {
                            if (is.available() >= 4) {
                                byte[] bytes = new byte[4];
                                is.read(bytes);
                                month = assistant.bytesToInt(bytes);
                                day = -1;
                            }
                        } else if (day == -1) {
                            if (is.available() >= 4) {
                                byte[] bytes = new byte[4];
                                is.read(bytes);
                                day = assistant.bytesToInt(bytes);
                                hour = -1;
                            }
                        } else if (hour == -1) {
                            if (is.available() >= 4) {
                                byte[] bytes = new byte[4];
                                is.read(bytes);
                                hour = assistant.bytesToInt(bytes);
                                minute = -1;
                            }
                        } else if (minute == -1) {
                            if (is.available() >= 4) {
                                byte[] bytes = new byte[4];
                                is.read(bytes);
                                minute = assistant.bytesToInt(bytes);
                                second = -1;
                            }
                        } else if (second == -1 && is.available() >= 4) {
                            byte[] bytes = new byte[4];
                            is.read(bytes);
                            second = assistant.bytesToInt(bytes);
                            complete = true;
                        }

                        if (complete) {
                            Calendar calendar = Calendar.getInstance();
                            // The host sends months from 1, and Calendar counts from 0, so month 3
                            // becomes Calendar.MARCH. The milliseconds keep the current time's
                            // value, but the comparison never reads them.
                            calendar.set(year, month - 1, day, hour, minute, second);
                            files.put(fileName, calendar);
                            // When the last entry arrives, files matching the host's list are kept
                            // and dropped from the map, other files are deleted, and the remaining
                            // names are sent back.
                            if (--count <= 0) {
                                // All entries received: reply with the files that are still needed
                                String appPath = assistant.getPsmDirPath() + dirName;
                                // Only the Application subfolder is walked, but keys are cut
                                // relative to the app folder, giving names of the form
                                // "/Application/...".
                                assistant.removeOutdatedFiles(appPath, appPath + "/Application", files);
                                Iterator<String> iterator = files.keySet().iterator();
                                // The size field counts down, e.g. three needed files go out with
                                // 3, 2 and 1, then the terminator with 0; HashMap iteration fixes
                                // no particular order.
                                int remaining = files.size();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    writeMessage(os, MessageType.TYPE_DIFFERENCELIST.getValue(), remaining, key);
                                    remaining--;
                                }
                                writeMessage(os, MessageType.TYPE_DIFFERENCELIST.getValue(), 0, new String());
                                // Returns to header parsing so a PUSH or INSTALL can follow on the
                                // same connection.
                                type = MessageType.TYPE_NONE.getValue();
                            }
                            // Clears the name length so the next entry starts with its length
                            // field.
                            length = 0;
                        }
                    } else if (type == MessageType.TYPE_PUSH.getValue()) {
                        int available = is.available();
                        if (available > 0) {
                            // Caps the read at the bytes still owed, so a following header is left
                            // in the stream; e.g. count 1000, 900 received and 250 available reads
                            // only 100.
                            if (length + available > count) {
                                available = count - length;
                            }
                            byte[] bytes = new byte[available];
                            is.read(bytes);
                            bos.write(bytes);
                            length += available;
                        }
                        // Once count bytes are in, the file is closed and parsing returns to
                        // headers; a push with count 0 closes the file at once.
                        if (length >= count) {
                            if (bos != null) {
                                bos.close();
                            }
                            type = MessageType.TYPE_NONE.getValue();
                        }
                    }
                    waitForHost(is);
                    Thread.sleep(1L);
                }
            }

            // Storage-not-ready reply, the same five bytes the other protocol methods send.
            os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), -128, 1, 0, 5 });
            if (socket != null) {
                socket.close();
            }
            serverSocket.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    /**
     * Encrypts with AES under a 16-byte key that the loop fills in place, using the provider's
     * default mode and padding for "AES", and returns null if anything fails.
     */
    private static byte[] encryptAes(byte[] in) {
        byte[] out = null;

        try {
            byte key[] = new byte[16];

            for (int i = 0; i < key.length; ++i) {
                key[i] = (byte) (i + 1);
            }

            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            out = cipher.doFinal(in);
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }

        return out;
    }

    /**
     * Unpacks an apptmp.zip already present in the psm folder, without any network exchange, and
     * returns unpackApp's 0 or 1.
     */
    static int installApp(PsmDevAssistant assistant, String dirName) {
        return assistant.unpackApp(dirName);
    }

    /**
     * Wait for the host and send the device seed.
     */
    static void getDeviceSeed(PsmDevAssistant assistant, PsmDevAssistant kdbgAssistant) {
        // Binds loopback port 8080 and accepts one host connection; both sockets close through
        // try-with-resources.
        try (ServerSocket serverSocket = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                Socket socket = serverSocket.accept()) {
            OutputStream os = socket.getOutputStream();

            if ((lastStatus = assistant.checkExternalStorage()) == 0) {
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), 0, 0, 0, 0 });
                byte[] seed = new byte[keyBufferSize];
                byte[] c1 = new byte[seedSize];
                // The native session is opened and closed around the single GetC1 call, which runs
                // only if init returned 0.
                int result = assistant.initKdbg(kdbgAssistant);
                if (result == 0) {
                    result = kdbgAssistant.KdbgMgrGetC1(seed, c1);
                    kdbgAssistant.KdbgMgrTerm();
                }
                // The status is sent first, so the host learns from it whether the 1152 data bytes
                // follow.
                os.write(new byte[] {
                        MessageType.TYPE_DEVICESEED.getValue(),
                        (byte) ((result & 0xff000000) >> 24),
                        (byte) ((result & 0x00ff0000) >> 16),
                        (byte) ((result & 0x0000ff00) >> 8),
                        (byte) ((result & 0x000000ff) >> 0) });
                if (result == 0) {
                    // On success, sends the 1024-byte seed buffer followed by the 128-byte c1
                    // buffer as one block.
                    byte[] data = new byte[keyBufferSize + seedSize];
                    int pos = 0;
                    for (int n = 0; n < keyBufferSize; n++) {
                        data[pos++] = seed[n];
                    }
                    for (int n = 0; n < seedSize; n++) {
                        data[pos++] = c1[n];
                    }
                    os.write(data);
                }
                if (socket != null) {
                    socket.close();
                }
                serverSocket.close();
            } else {
                os.write(new byte[] { MessageType.TYPE_CONNECT.getValue(), -128, 1, 0, 5 });
                if (socket != null) {
                    socket.close();
                }
                serverSocket.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }
    }

    /**
     * Only sets the flag; the process is killed later in onDestroy once the activity is finishing.
     * Always returns true.
     */
    static boolean requestShutdown() {
        shutdownRequested = true;
        return true;
    }
    
    /**
     * Reads the first four bytes of psm/apptmp.zip; a missing or unreadable file is logged and
     * counts as unsigned.
     */
    private boolean hasPsmSignature() {
        boolean result = false;

        try {
            FileInputStream fis = new FileInputStream(getPsmDirPath() + "apptmp.zip");
            byte[] buffer = new byte[4];
            fis.read(buffer, 0, 4);

            //
            // The "PSMA" is written to first 4 bytes of package file header.
            //
            if ((buffer[3] == 0x41) && (buffer[2] == 0x4d)
                    && (buffer[1] == 0x53) && (buffer[0] == 0x50)) {
                result = true;
            }

            fis.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        }

        return result;
    }
    
    /**
     * Is it available to launch?
     */
    private boolean isGameEntry(String title) {
        if ( title.equals("no game found") ) return false;
        return true;
    }

    //
    // Write a configuration file
    //
    private boolean writeConfigFile(byte[] encryptedFileData) {
        boolean result = false;
        OutputStream os = null;

        try {
            File file = new File(getInternalPath() + "AppConfigFile");
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(encryptedFileData);
            result = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception - " + e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "exception - " + e);
            }
        }

        return result;
    }

    /**
     * Broadcasts the launched-application action with a package: URI holding this app's package
     * name; called from onStart, onResume and onNewIntent.
     */
    private void sendAppLaunchedBroadcast() {
        Uri packageUri = new Uri.Builder()
        .scheme("package")
        .opaquePart(getPackageName())
        .build();

        Intent packageIntent = new Intent("com.sonyericsson.android.intent.action.APPLICATION_LAUNCHED");
        packageIntent.setData(packageUri);
        sendBroadcast(packageIntent);
    }

    /**
     * Removes psm/<titlename> and everything in it; a missing folder is left as is.
     */
    static void deleteApp(PsmDevAssistant assistant, String titlename) {
        File dir = new File(assistant.getPsmDirPath() + titlename);
        if (dir.exists()) {
            assistant.deleteRecursive(dir);
        }
    }

    static boolean checkGameEntry(PsmDevAssistant assistant, String title) {
        return assistant.isGameEntry(title);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each non-empty APP_* extra starts its own background thread. The last matching extra
        // sets the spinner text, and only APP_ACCEPT, APP_INSTALL and APP_UNINSTALL set its title.
        // With no such extra, the activity handles a RUN action or shows the app list.
        super.onCreate(savedInstanceState);

        setTitle(R.string.app_long_name);
        
        // disable the keyguard
        setKeyguardDisabled(true);

        String actName = "";
        boolean bIntentFlg = false;
        String httpStatus = "";
        // Built with new rather than through the system, so it has no context; it is passed to the
        // tasks only to call its native methods, while context work goes through this activity.
        PsmDevAssistant kdbgAssistant = new PsmDevAssistant();

        String appAppExeKey = getIntent().getStringExtra("APP_EXISTAPPEXEKEY");
        if (appAppExeKey != null && appAppExeKey.length() > 0) {
            // Exist AppExeKey
            actName = "Exist AppExeKey";
            bIntentFlg = true;
            new Thread(new ExistAppExeKeyTask(this, kdbgAssistant,
                    appAppExeKey)).start();
        }

        String appSetAppExeKey = getIntent().getStringExtra("APP_SETAPPEXEKEY");
        if (appSetAppExeKey != null && appSetAppExeKey.length() > 0) {
            // Set AppExeKey
            actName = "Set AppExeKey";
            bIntentFlg = true;
            new Thread(new SetAppExeKeyTask(this, kdbgAssistant,
                    appSetAppExeKey)).start();
        }

        String appSeed = getIntent().getStringExtra("APP_SEED");
        if (appSeed != null && appSeed.length() > 0) {
            // Get Seed
            actName = "Get Seed";
            bIntentFlg = true;
            new Thread(new DeviceSeedTask(this, kdbgAssistant,
                    appSeed)).start();
        }

        String appSearch = getIntent().getStringExtra("APP_SEARCH");
        if (appSearch != null && appSearch.length() > 0) {
            // Now Searching
            actName = "Now Searching";
            bIntentFlg = true;
            new Thread(new ListApplicationsTask(this, appSearch)).start();
        }

        String appAccept = getIntent().getStringExtra("APP_ACCEPT");
        if (appAccept != null && appAccept.length() > 0) {
            // Now Installing
            httpStatus = appAccept;
            actName = "Now Installing";
            bIntentFlg = true;
            new Thread(new ReceiveAppTask(this, appAccept)).start();
        }

        String appInstall = getIntent().getStringExtra("APP_INSTALL");
        if (appInstall != null && appInstall.length() > 0) {
            // Now Installing
            httpStatus = appInstall;
            actName = "Now Installing";
            bIntentFlg = true;
            new Thread(new InstallAppTask(this, appInstall)).start();
        }

        String appUninstall = getIntent().getStringExtra("APP_UNINSTALL");
        if (appUninstall != null && appUninstall.length() > 0) {
            // Now Uninstalling
            httpStatus = appUninstall;
            actName = "Now Uninstalling";
            bIntentFlg = true;
            new Thread(new UninstallAppTask(this, appUninstall)).start();
        }

        // Keep spinner&dialog on some items while writing/starting/uninstalling apps
        if (bIntentFlg) {
            // The spinner stays up while the background task runs; this method never dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(httpStatus);
            progressDialog.setMessage(actName + "...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } else {
            // Re-enables the keyguard disabled above when no background task was started.
            setKeyguardDisabled(false);
        }

        if (bIntentFlg) {
            // ListActivity needs a ListView with the id android.R.id.list, so task mode installs
            // an empty one instead of loading the app list.
            ListView listView = new ListView(this);
            listView.setId(android.R.id.list);
            setContentView (listView);
        } else {
            // process as explicit intent
            final Intent intent = getIntent();

            // A RUN action passes the data URI as the program path; after the hand-off to PsmApp
            // this activity finishes.
            if ("android.intent.action.RUN".equals(intent.getAction())) {
                final String filePath = intent.getData().toString();
                final String monoDebugOption = intent.getStringExtra("MONO_DEBUG_OPTION");
                final String pauselog = intent.getStringExtra("PAUSE_LOG");

                // Start PSM Application
                launchApp(filePath, monoDebugOption, pauselog);
                finish();
            } else {
                loadGameList();
            }
        }
    }
    
    /**
     * true disables the keyguard through a new lock and asks to leave the secure keyguard, with
     * the result going to WakeLockKeyguardListener; false releases a held wake lock and re-enables
     * the keyguard, clearing both references.
     */
    protected final void setKeyguardDisabled(boolean disable) {
        if ( disable ) {
            final Context appContext = getApplicationContext();
            keyguardManager = (KeyguardManager)appContext.getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("FindMyPhone");
            keyguardLock.disableKeyguard();
            keyguardManager.exitKeyguardSecurely(new WakeLockKeyguardListener(this, appContext));
        } else {
            if ( wakeLock != null && wakeLock.isHeld() )
            {
                wakeLock.release();
                wakeLock = null;
            }
            if ( keyguardLock != null ){
                keyguardLock.reenableKeyguard();
                keyguardLock = null;
            }            
        }
    }

    /**
     * initialize file list
     */
    final void loadGameList() {
        // Lists the entries under the psm folder that AppDirFilter accepts, sorted by name; shows
        // the "no game found" placeholder when there are none or the folder path is unavailable.
        String [] list = null;
        String path = getPsmDirPath();

        //
        // List the applications
        //
        if (path != null) {
            final File fileTarget = new File(path);
            File [] files = fileTarget.listFiles(new AppDirFilter(PsmDevAssistant.this));

            if ( files != null && files.length > 0 ) {
                list = new String [files.length];
                for (int i = 0; i < files.length; ++i) {
                    File target = files[i];
                    // Strips the psm folder prefix, so ".../psm/Game" is shown as "Game", the same
                    // name the delete handlers append to the path.
                    list[i] = target.toString().substring(getPsmDirPath().length());
                }
                Arrays.sort(list);
            }
            else {
                list = new String [1];
                list[0] = "no game found";
            }
        } else {
            list = new String [1];
            list[0] = "no game found";
        }

        //
        // Show a list
        //
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));

        ListView listView = getListView();
        listView.setTextFilterEnabled(true);

        // The error dialog appears only when the path is null and storage is not mounted, and in
        // that case rows get no click handler or context menu.
        if (path == null && checkExternalStorage() != 0) {
            // to inform the user that external storage is necessary.
            showDeviceError(errorMessage);
        } else {
            listView.setOnItemClickListener(new FileItemClickListener(PsmDevAssistant.this));

            // Set the default context menu
            registerForContextMenu(listView);
        }
    }

    /*
    * Create Context menu
    */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Offers a single Delete item, with id Menu.NONE, only for real app rows; the placeholder
        // row gets no menu items.
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ListView listView = (ListView) v;
        String titlename = (String) listView.getItemAtPosition(info.position);

        Log.d(LOG_TAG, "title name is " +titlename);

        if ( isGameEntry(titlename) )
        {
            menu.setHeaderTitle(titlename);
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Delete");
        }
        else
        {
            Log.i(LOG_TAG, "no game");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final ListView listView = getListView();

        switch(item.getItemId()) {
        // Matches the Delete item, which onCreateContextMenu adds with the id Menu.NONE.
        case Menu.NONE:
        {
            final String titlename = (String) listView.getItemAtPosition(info.position);
            Log.d(LOG_TAG, "title name is " + titlename);

            final String path = getPsmDirPath() + titlename;
            final File dir = new File(path);

            // Deletion runs on a background thread and only for an existing folder; the event
            // counts as handled either way.
            if (dir.isDirectory()) {
                new Thread(new DeleteAppTask(this, titlename)).start();

                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("");
                progressDialog.setMessage("Now Deleting" + "...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }

            return true;
        }
        default:
            Log.d(LOG_TAG, "do nothing");
            return super.onContextItemSelected(item);
        }
    }

    /*
     * Create option menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu resource is looked up by name in this package at runtime instead of through a
        // generated constant.
        int menuResId = getResources().getIdentifier(getPackageName()+":menu/menu", null, null);
        inflater.inflate(menuResId, menu);
        return true;
    }

    @Override
    protected void onStart() {
        sendAppLaunchedBroadcast();
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setKeyguardDisabled(false);
        // reset flag for exit and kill Assistant App
        if (isFinishing() && shutdownRequested) {
            shutdownRequested = false;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        sendAppLaunchedBroadcast();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        new PsmDevCommand();
        // Rebuilds the list when returning to the activity, since installs or deletions may have
        // changed the psm folder.
        loadGameList();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // Handles a RUN request sent to the running instance in the same way as onCreate;
        // setIntent is not called, so getIntent still returns the first intent.
        if ("android.intent.action.RUN".equals(newIntent.getAction())) {
            // Notify the launcher that the application was launched
            sendAppLaunchedBroadcast();

            // process data on this intent
            final String filePath = newIntent.getData().toString();
            final String monoDebugOption = newIntent.getStringExtra("MONO_DEBUG_OPTION");
            final String pauselog = newIntent.getStringExtra("PAUSE_LOG");

            // Start PSM Application
            launchApp(filePath, monoDebugOption, pauselog);
            finish();
        } else {
            loadGameList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Both ids are looked up by name; Refresh reloads the list, Preferences opens
        // PsmDebugSettings, and any other item goes to the superclass.
        int menu_refreshResId = getResources().getIdentifier(getPackageName()+":id/menu_refresh", null, null);
        int menu_preferencesResId = getResources().getIdentifier(getPackageName()+":id/menu_preferences", null, null);
        
        if (item.getItemId() == menu_refreshResId) {
           loadGameList();
        } else if (item.getItemId() == menu_preferencesResId) {
           Intent intent = new Intent();
           intent.setClass(this, PsmDebugSettings.class);
           startActivity(intent);
        } else {
           result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Get external storage path to retrieve applications
     */

    final String getPsmDirPath() {
        // The app-specific external folder; the returned path ends in "/psm/", so callers append
        // folder or file names directly.
        File psmFolder = getApplicationContext().getExternalFilesDir( null );

    	if( psmFolder != null ){
            // It is possible to become null like "asec" state
            return psmFolder.toString() + "/psm/";
        } else {
            return null;
        }
    }

    /**
     * Returns 0 only when storage is mounted and the psm path can be resolved, otherwise 1.
     * errorMessage is updated with any non-null state even on success.
     */
    final int checkExternalStorage() {
        // Check external storage
        String state = Environment.getExternalStorageState();
        if(state != null){
            errorMessage = "ExternalStorageState: " + state;
        }

        if(state != null && state.equals(Environment.MEDIA_MOUNTED) && getPsmDirPath() != null){
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The app's private files folder with a trailing slash; AppConfigFile and App/<dir>/Code are
     * written here, and it is also the dir_path given to KdbgMgrInit.
     */
    private String getInternalPath() {
        return getFilesDir().toString() + "/";
    }
}
