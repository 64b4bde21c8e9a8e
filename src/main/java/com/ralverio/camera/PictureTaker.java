package com.ralverio.camera;

import android.hardware.Camera.CameraInfo;

/**
 * Takes pictures with the camera and holds the resulting JPEG data.
 */
final class PictureTaker {

    /**
     * JPEG content of a picture that has been taken on the camera.
     */
    byte[] jpegData;

    /**
     * Camera instance associated with this callback.
     */
    final Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    PictureTaker(final Camera associated) {

        this.camera = associated;
    }

    /**
     * Applies rotation and GPS timestamp to the camera parameters and takes a picture, unless the camera is pausing
     * or in state 2.
     */
    public void takePicture() {

        // No capture takes place while pausing or while the camera is in state 2.
        if (!this.camera.pausing && this.camera.cameraState != 2) {
            final PictureTaker taker;

            this.camera.prepareCapture();

            taker = this.camera.pictureTaker;
            if (taker.camera.cameraDevice != null) {
                int jpegOrientation;
                CameraInfo info;

                jpegOrientation = 0;

                // This is cleared before each capture; PictureTakenCallback sets it again when the
                // JPEG arrives.
                taker.jpegData = null;
                // An orientation of -1 leaves the rotation at 0.
                if (taker.camera.orientation != -1) {
                    info = CameraInfoProvider.getInstance().getCameraInfo()[taker.camera.cameraId];
                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                        // Front cameras subtract the device rotation, and adding 360 keeps the
                        // result non-negative. For example, sensor 270 and device 90 give
                        // (270-90+360)%360 = 180.
                        jpegOrientation = (info.orientation - taker.camera.orientation + 360) % 360;

                    } else {
                        // Back cameras add the two rotations. For example, sensor 90 and device
                        // 270 give 360%360 = 0.
                        jpegOrientation = (info.orientation + taker.camera.orientation) % 360;
                    }
                }

                taker.camera.parameters.setRotation(jpegOrientation);

                // Earlier GPS data is removed, and only the timestamp is set, in seconds.
                taker.camera.parameters.removeGpsData();
                taker.camera.parameters.setGpsTimestamp(System.currentTimeMillis() / 1000);

                // The parameters are applied before takePicture so the rotation and timestamp are
                // in effect for this capture.
                taker.camera.cameraDevice.setParameters(taker.camera.parameters);

                taker.camera.cameraDevice.takePicture(taker.camera.shutterCallback, taker.camera.rawPictureCallback,
                        taker.camera.postViewPictureCallback, new PictureTakenCallback(taker.camera));

                taker.camera.getFaceCount();
            }
        }
    }
} /* PictureTaker */
