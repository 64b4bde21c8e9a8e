/*
 * Adapts the commons-logging Log interface onto android.util.Log through reflection, so this class
 * loads and runs even where that Android class is absent. A static initializer looks the class up
 * once, and getLog hands out an instance only if that lookup succeeded. Each level method passes
 * the name of a static Android method (e, w, i or d) to a private log helper, which invokes it
 * with a fixed tag. Fatal goes out at error priority and trace at debug priority. Each is*Enabled
 * method reads the matching level constant and asks isLoggable, giving false when reflection
 * fails.
 */
package com.draratro.snei.np.nativeclient.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import org.apache.commons.logging.Log;

public class AndroidLogger implements Log {

    private static final String TAG = "NP-API";

    private static final String METHOD_ERROR = "e";

    private static final String METHOD_WARN = "w";

    private static final String METHOD_INFO = "i";

    private static final String METHOD_DEBUG = "d";
    
    private static final String METHOD_IS_LOGGABLE = "isLoggable";

    private static final String FIELD_ERROR = "ERROR";

    private static final String FIELD_WARN = "WARN";

    private static final String FIELD_INFO = "INFO";

    private static final String FIELD_DEBUG = "DEBUG";

    private static final String PACKAGE_ANDROID_UTIL_LOG = "android.util.Log";

    /**
     * Stays null when android.util.Log cannot be loaded; the instance methods rely on it being
     * set, which getLog ensures by creating no instance in that case.
     */
    private static Class androidUtilLogClass = null;

    // android.util.Log is only present when running on Android
    static {
        try {
            androidUtilLogClass = Class.forName(PACKAGE_ANDROID_UTIL_LOG);
        } catch (ClassNotFoundException e) {
            androidUtilLogClass = null;
        }
    }

    /**
     * Private so that instances come only from getLog, after the class lookup has succeeded.
     */
    private AndroidLogger() {
        // NOP
    }

    /**
     * Returns null outside Android, so callers must check the result before logging through it.
     */
    public static Log getLog() {
        
        return (androidUtilLogClass != null) ? new AndroidLogger() : null;
    }

    @SuppressWarnings("unchecked")
    private void log(String methodName, Object message) {

        try {

            // The reflected signature takes String, so the message goes as its string form (null
            // stays null). Any failure is swallowed and nothing is logged.
            Method method = androidUtilLogClass.getMethod(methodName, String.class, String.class);
            method.invoke(null, TAG, Objects.toString(message, null));

        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Works like the two-argument form, but it looks up the three-parameter overload so the
     * throwable is passed through; if reflection fails, the whole entry is dropped.
     */
    @SuppressWarnings("unchecked")
    private void log(String methodName, Object message, Throwable t) {

        try {

            Method method = androidUtilLogClass.getMethod(methodName, String.class, String.class,
                    Throwable.class);
            method.invoke(null, TAG, Objects.toString(message, null), t);

        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Reads a public static int level field such as ERROR, then calls isLoggable(TAG, level); a
     * missing field or method or an invoke error leaves the result false, so the level is reported
     * as disabled.
     */
    @SuppressWarnings("unchecked")
    private boolean isLoggable(String fieldName) {

        boolean result = false;

        try {
            Field field = androidUtilLogClass.getField(fieldName);
            Method method = androidUtilLogClass.getMethod(METHOD_IS_LOGGABLE, String.class, int.class);
            result = (Boolean) method.invoke(null, TAG, field.getInt(null));

        } catch (Exception e) {
            // NOP
        }

        return result;
    }

    @Override
    public void fatal(Object message) {

        log(METHOD_ERROR, message);
    }

    @Override
    public void fatal(Object message, Throwable t) {

        log(METHOD_ERROR, message, t);
    }

    @Override
    public void error(Object message) {

        log(METHOD_ERROR, message);
    }

    @Override
    public void error(Object message, Throwable t) {

        log(METHOD_ERROR, message, t);
    }

    @Override
    public void warn(Object message) {

        log(METHOD_WARN, message);
    }

    @Override
    public void warn(Object message, Throwable t) {

        log(METHOD_WARN, message, t);
    }

    @Override
    public void info(Object message) {

        log(METHOD_INFO, message);
    }

    @Override
    public void info(Object message, Throwable t) {

        log(METHOD_INFO, message, t);
    }

    @Override
    public void debug(Object message) {

        log(METHOD_DEBUG, message);
    }

    @Override
    public void debug(Object message, Throwable t) {

        log(METHOD_DEBUG, message, t);
    }

    /**
     * Trace has no Android level of its own and is sent at debug priority; isTraceEnabled checks
     * the DEBUG level to match.
     */
    @Override
    public void trace(Object message) {

        log(METHOD_DEBUG, message);
    }

    @Override
    public void trace(Object message, Throwable t) {

        log(METHOD_DEBUG, message, t);
    }

    @Override
    public boolean isFatalEnabled() {

        return isLoggable(FIELD_ERROR);
    }

    @Override
    public boolean isErrorEnabled() {

        return isLoggable(FIELD_ERROR);
    }

    @Override
    public boolean isWarnEnabled() {

        return isLoggable(FIELD_WARN);
    }

    @Override
    public boolean isInfoEnabled() {

        return isLoggable(FIELD_INFO);
    }

    @Override
    public boolean isDebugEnabled() {

        return isLoggable(FIELD_DEBUG);
    }

    @Override
    public boolean isTraceEnabled() {

        return isLoggable(FIELD_DEBUG);
    }

}
