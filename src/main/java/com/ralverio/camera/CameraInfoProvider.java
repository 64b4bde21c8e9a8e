/*
 * Reads each camera's CameraInfo from the device once and shares the array through a lazily
 * created single instance. The device is queried only on the first getInstance call.
 */
package com.ralverio.camera;

import android.hardware.Camera.CameraInfo;

/**
 * Provides the facing and sensor orientation of every camera of the device.
 */
final class CameraInfoProvider {

    /**
     * The one instance, made on first use.
     */
    private static CameraInfoProvider instance;

    /**
     * Information of each camera, indexed by camera id.
     */
    private final CameraInfo[] cameraInfo;

    /**
     * Initializes a new instance, reading the information of every camera from the device.
     */
    private CameraInfoProvider() {

        // The array length equals the camera count, so each index is a camera id; with no cameras
        // the array is empty.
        this.cameraInfo = new CameraInfo[android.hardware.Camera.getNumberOfCameras()];
        for (int i = 0; i < this.cameraInfo.length; i++) {
            this.cameraInfo[i] = new CameraInfo();
            // getCameraInfo fills the object passed in, which is why each slot is allocated just
            // before.
            android.hardware.Camera.getCameraInfo(i, this.cameraInfo[i]);
        }
    }

    /**
     * Retrieves the one instance.
     *
     * @return Provider of the camera information.
     */
    static synchronized CameraInfoProvider getInstance() {

        // The method is synchronized on the class, so two threads cannot both construct the
        // instance.
        if (instance == null) {
            instance = new CameraInfoProvider();
        }

        return instance;
    }

    /**
     * Retrieves the information of every camera.
     *
     * @return Camera information, indexed by camera id.
     */
    CameraInfo[] getCameraInfo() {

        // Returns the shared array itself, not a copy.
        return this.cameraInfo;
    }
} /* CameraInfoProvider */
