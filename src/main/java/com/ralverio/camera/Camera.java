/*
 * Runs an image-capture screen. onCreate wires the shutter, the picture-size button, the preview
 * tap and the surface callbacks; onResume opens the camera, applies the stored picture size and
 * starts the preview; onPause stops and releases the camera. cameraState gates what the shutter
 * may do: focusing starts only at 1, and prepareCapture sets 2. focusState moves from 0 to 1 on a
 * press, and to 2 when the shutter is clicked while focusing, so the capture waits for the focus
 * result. storeImage writes PictureTaker's JPEG to the request's EXTRA_OUTPUT and finishes.
 */
package com.ralverio.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.psmdevassistant.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a picture for an ACTION_IMAGE_CAPTURE request and writes the JPEG to the request's
 * EXTRA_OUTPUT.
 */
public class Camera extends Activity
        implements ShutterButtonListener, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Focus state: 0 idle, 1 focusing, 2 focusing and then taking a picture, 3 focused, 4 focus
     * failed.
     */
    int focusState;

    /**
     * Takes the pictures and holds the last JPEG.
     */
    PictureTaker pictureTaker;

    /**
     * Beeps when focusing ends; null when the device has none.
     */
    ToneGenerator focusToneGenerator;

    /**
     * Value indicating whether the activity is paused.
     */
    boolean pausing;

    /**
     * Camera state: 0 preview stopped, 1 previewing, 2 taking a picture.
     */
    int cameraState;

    /**
     * The open camera, or null while it is closed.
     */
    android.hardware.Camera cameraDevice;

    /**
     * Rotation of the device in degrees, -1 while unknown.
     */
    int orientation = -1;

    /**
     * Id of the camera used.
     */
    int cameraId;

    /**
     * Parameters of the open camera.
     */
    android.hardware.Camera.Parameters parameters;

    /**
     * Told of the capture moment: nothing is done then, so there is none.
     */
    android.hardware.Camera.ShutterCallback shutterCallback = null;

    /**
     * Receives the raw picture, which is not kept.
     */
    android.hardware.Camera.PictureCallback rawPictureCallback;

    /**
     * Receives the post-view picture, which is not kept.
     */
    android.hardware.Camera.PictureCallback postViewPictureCallback;

    /**
     * Number of pictures the storage still holds, or a negative StorageUtils code.
     */
    int remainingShots;

    /**
     * Value indicating whether the preview last failed to start.
     */
    boolean startPreviewFailed;

    /**
     * Stored settings: per camera and shared.
     */
    SplitPreferences preferences;

    /**
     * Handles the camera's messages (CameraHandler).
     */
    Handler handler;

    /**
     * Holder of the preview surface, null while there is none.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        this.setContentView(R.layout.camera);

        this.handler = new CameraHandler(this);
        this.pictureTaker = new PictureTaker(this);
        this.rawPictureCallback = new EmptyPictureCallback(this);
        this.postViewPictureCallback = new EmptyPictureCallback(this);

        this.preferences = new SplitPreferences();
        // Preferences are loaded here, before onResume, because applyPictureSize reads them when
        // the camera is opened. The load uses whatever cameraId holds at this point.
        this.preferences.loadForCamera(this, this.cameraId);
        SettingsApplier.apply(this.preferences.getCameraPreferences());

        try {
            // If construction throws, the field stays null, which onDestroy checks before release.
            this.focusToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        } catch (final RuntimeException e) {
            // no beep then
        }

        ((ShutterButton) this.findViewById(R.id.shutter_button)).setOnShutterButtonListener(this);
        // Only this view uses the activity as its click listener, so onClick always receives the
        // picture-size button.
        this.findViewById(R.id.picture_size).setOnClickListener(this);
        // Taps on the preview go to a separate listener, not to onClick.
        this.findViewById(R.id.camera_preview).setOnClickListener(new ControlBarToggleListener(this));
        ((SurfaceView) this.findViewById(R.id.camera_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Cleared before the preview restarts, so surfaceChanged may send message 3 again.
        this.pausing = false;

        // The camera must be opened here, before restartPreview; starting fails while cameraDevice
        // is still null.
        this.initializeSettings();
        this.restartPreview();

        // The count is computed first and then passed to updateStorageHint, so the hint and the
        // shown count agree.
        this.calculateRemainingShots();
        this.updateStorageHint(this.remainingShots);

        this.handler.sendEmptyMessage(2);

        // the screen stays on for two minutes
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.handler.sendEmptyMessageDelayed(4, 120000);

        // The idle handler runs once the main thread's message queue has no pending messages, not
        // immediately.
        Looper.myQueue().addIdleHandler(new IdleImageHandler(this));
    }

    @Override
    protected void onPause() {

        // Set first, so a surfaceChanged arriving during the pause sends no message 3.
        this.pausing = true;
        this.stopPreview();
        // closeCamera nulls the device, so the next onResume opens it anew.
        this.closeCamera();

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (this.focusToneGenerator != null) {
            this.focusToneGenerator.release();
        }

        super.onDestroy();
    }

    /**
     * Opens the camera when it is closed and gives it its parameters with the stored picture
     * size. A camera that cannot be opened stays closed, and starting the preview then fails.
     */
    void initializeSettings() {

        // An open camera is reused, but its parameters are still re-read and re-applied on every
        // call.
        if (this.cameraDevice == null) {
            try {
                this.cameraDevice = android.hardware.Camera.open(this.cameraId);
            } catch (final RuntimeException e) {
                // The device stays null, and parameters keeps its previous value.
                return;
            }
        }

        this.parameters = this.cameraDevice.getParameters();
        this.applyPictureSize();
        this.cameraDevice.setParameters(this.parameters);
    }

    /**
     * Sets the picture size stored for this camera (width x height) on the parameters.
     */
    void applyPictureSize() {

        final String size;
        final int x;

        size = this.preferences.getCameraPreferences().getString("pref_camera_picturesize_key", null);
        if (size != null) {
            // Example: "1600x1200" gives x = 4, a width of 1600 from before it and a height of
            // 1200 from after it. When nothing is stored, the camera keeps its own size.
            x = size.indexOf('x');
            this.parameters.setPictureSize(
                    Integer.parseInt(size.substring(0, x)), Integer.parseInt(size.substring(x + 1)));
        }
    }

    /**
     * Starts the preview on the open camera.
     *
     * @throws CameraException The camera is not open or its preview cannot start.
     */
    void startPreview() throws CameraException {

        if (this.cameraDevice == null) {
            // A null cause marks a camera that is not open; a failed start instead carries the
            // device's exception.
            throw new CameraException(null);
        }

        try {
            // Uses the holder last set by the surface callbacks.
            this.cameraDevice.setPreviewDisplay(this.surfaceHolder);
            this.cameraDevice.startPreview();
        } catch (final IOException | RuntimeException e) {
            throw new CameraException(e);
        }

        // The states reset only after a successful start: cameraState 1 enables focusing, and
        // focusState 0 hides the indicator.
        this.cameraState = 1;
        this.focusState = 0;
        this.updateFocusIndicator();
    }

    /**
     * Stops the preview and starts it again; when it cannot start, tells so and finishes.
     */
    void restartPreview() {

        this.stopPreview();
        // run is called directly on this thread, not posted, so startPreviewFailed is read after
        // the attempt returns.
        new StartPreviewRunnable(this).run();

        if (this.startPreviewFailed) {
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
            this.finish();
        }
    }

    /**
     * Stops the preview.
     */
    void stopPreview() {

        // The device call is skipped when the preview is already stopped or the camera is closed;
        // the state is reset to 0 either way.
        if (this.cameraDevice != null && this.cameraState != 0) {
            this.cameraDevice.stopPreview();
        }

        this.cameraState = 0;
    }

    /**
     * Releases the camera.
     */
    void closeCamera() {

        if (this.cameraDevice != null) {
            // Released before being nulled, so later calls to stopPreview and closeCamera skip the
            // device.
            this.cameraDevice.release();
            this.cameraDevice = null;
        }

        this.cameraState = 0;
    }

    /**
     * Takes the device rotation from the display, for the rotation of the JPEG.
     */
    void setJpegOrientation() {

        // display rotation counts counter-clockwise, device rotation clockwise
        this.orientation = (360 - this.getWindowManager().getDefaultDisplay().getRotation() * 90) % 360;
    }

    /**
     * Marks a picture being taken, so no other capture starts.
     */
    void prepareCapture() {

        // With state 2, shutter presses no longer start focusing, and stopPreview will call the
        // device's stopPreview.
        this.cameraState = 2;
    }

    /**
     * Retrieves the number of faces the camera can detect in a picture.
     *
     * @return Number of faces, 0 when the camera detects none.
     */
    int getFaceCount() {

        // Reads the parameters last fetched by initializeSettings, so the value reflects the
        // camera that was open then.
        return this.parameters.getMaxNumDetectedFaces();
    }

    /**
     * Writes the JPEG taken to the request's EXTRA_OUTPUT and finishes, with RESULT_OK when it was
     * written.
     */
    void storeImage() {

        final Uri output;
        OutputStream out;

        output = this.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        out = null;
        try {
            // Mode "wt" opens for writing and truncates, so an earlier, longer file leaves no
            // trailing bytes.
            out = this.getContentResolver().openOutputStream(output, "wt");
            out.write(this.pictureTaker.jpegData);
            // The result is set only after the whole JPEG has been written.
            this.setResult(Activity.RESULT_OK);
        } catch (final IOException | RuntimeException e) {
            // no output named, or it cannot be written: the caller gets RESULT_CANCELED
        } finally {
            // Runs on every path; out is still null when opening itself failed.
            StorageUtils.closeQuietly(out);
        }

        // Message 5 is sent before finishing, whether or not the write succeeded.
        this.handler.sendEmptyMessage(5);
        this.finish();
    }

    /**
     * Counts the pictures the storage still holds and shows the count.
     */
    void calculateRemainingShots() {

        // A negative value is a storage code, not a count, and shows as empty text.
        this.remainingShots = StorageUtils.getRemainingShotCount();
        ((TextView) this.findViewById(R.id.remaining_shots)).setText(this.remainingShots < 0
                ? "" : this.getString(R.string.camera_remaining_shots, this.remainingShots));
    }

    /**
     * Shows why no picture can be stored, or hides the hint when pictures can be stored.
     *
     * @param remaining Number of pictures the storage still holds, or a negative StorageUtils code.
     */
    void updateStorageHint(final int remaining) {

        final TextView alert;

        alert = (TextView) this.findViewById(R.id.panel_post_capture_alert);
        // Example: -1 shows no storage and -2 shows unreadable. 0, or any other negative value
        // such as -3, shows storage full. 1 or more hides the alert and returns before the final
        // setVisibility.
        if (remaining == -1) {
            alert.setText(R.string.camera_no_storage);
        } else if (remaining == -2) {
            alert.setText(R.string.camera_storage_unreadable);
        } else if (remaining < 1) {
            alert.setText(R.string.camera_storage_full);
        } else {
            alert.setVisibility(View.GONE);
            return;
        }

        alert.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the focus state on the focus indicator.
     */
    void updateFocusIndicator() {

        final View indicator;

        indicator = this.findViewById(R.id.focus_indicator);
        // States 1 and 2 fall to the focusing colour; 0 takes it too but is hidden below.
        if (this.focusState == 3) {
            indicator.setBackgroundResource(R.color.camera_focused);
        } else if (this.focusState == 4) {
            indicator.setBackgroundResource(R.color.camera_focus_failed);
        } else {
            indicator.setBackgroundResource(R.color.camera_focusing);
        }

        indicator.setVisibility(this.focusState == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Stops listening to the buttons and the preview, once the picture is taken.
     */
    void releaseListeners() {

        ((ShutterButton) this.findViewById(R.id.shutter_button)).setOnShutterButtonListener(null);
        this.findViewById(R.id.picture_size).setOnClickListener(null);
        this.findViewById(R.id.camera_preview).setOnClickListener(null);
    }

    /**
     * Enables the picture size button again once its dialog is gone.
     */
    void onDialogDismissed() {

        // Undoes the setEnabled(false) that onClick applies before showing the dialog.
        this.findViewById(R.id.picture_size).setEnabled(true);
    }

    /**
     * Shows the picture size dialog.
     */
    @Override
    public void onClick(final View v) {

        final List <android.hardware.Camera.Size> sizes;
        final List <String> names;
        final int index;
        final View content;
        final ListView list;
        final ItemSelection selection;
        final AlertDialog dialog;

        sizes = this.parameters.getSupportedPictureSizes();
        // index is -1 when the current size is not among the supported ones. Then no row is
        // checked, and -1 is handed to the selection and OK listeners.
        index = sizes.indexOf(this.parameters.getPictureSize());
        names = new ArrayList <String>();
        for (final android.hardware.Camera.Size size : sizes) {
            // Rows use the same WIDTHxHEIGHT form that applyPictureSize parses.
            names.add(size.width + "x" + size.height);
        }

        content = this.getLayoutInflater().inflate(R.layout.camera_picture_size, null);
        list = (ListView) content.findViewById(R.id.picture_size_list);
        list.setAdapter(new ArrayAdapter <String>(this, android.R.layout.simple_list_item_single_choice, names));
        if (index >= 0) {
            list.setItemChecked(index, true);
        }

        selection = new ItemSelection(this, index);
        list.setOnItemClickListener(new ListItemClickListener(this, selection));

        dialog = new AlertDialog.Builder(this).setTitle(R.string.camera_picture_size).setView(content).create();
        content.findViewById(R.id.picture_size_ok).setOnClickListener(
                new PictureSizeClickListener(this, selection, index, sizes, dialog));
        content.findViewById(R.id.picture_size_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.setOnDismissListener(new DismissHandler(this));

        // The button stays disabled while the dialog shows, so a second dialog cannot be opened on
        // top of it.
        v.setEnabled(false);
        dialog.show();
    }

    @Override
    public void onShutterButtonStateChanged(final ShutterButton button, final boolean pressed) {

        // focusing runs only while the preview is idle
        if (this.cameraState == 1) {
            if (pressed) {
                this.focusState = 1;
                // The result of focusing is delivered to AutoFocusHandler.
                this.cameraDevice.autoFocus(new AutoFocusHandler(this));
            } else if (this.focusState != 2) {
                // Reached on release unless a click has already turned this focus into
                // focus-then-capture (state 2), which must not be cancelled.
                this.cameraDevice.cancelAutoFocus();
                this.focusState = 0;
            }

            this.updateFocusIndicator();
        }
    }

    @Override
    public void onShutterButtonClicked(final ShutterButton button) {

        if (this.focusState == 1) {
            // AutoFocusHandler takes the picture when focusing ends
            this.focusState = 2;
        } else {
            // With no focus in progress the picture is taken at once; cameraState is not checked
            // on this path.
            this.pictureTaker.takePicture();
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

        // A change also replaces the holder; message 3 goes out only while the activity is not
        // paused.
        this.surfaceHolder = holder;
        if (!this.pausing) {
            this.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {

        // The holder is dropped and the preview stopped because its surface is gone; the camera
        // itself stays open.
        this.surfaceHolder = null;
        this.stopPreview();
    }
} /* Camera */
