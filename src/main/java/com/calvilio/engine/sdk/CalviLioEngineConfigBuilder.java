/*
 * Holds engine setup in one shared default instance: the native library name, which starts as
 * "KOFrameWork" and can be replaced through a chainable setter, and a GLSurfaceView that callers
 * attach and later detach, reading null whenever none is attached.
 */
package com.calvilio.engine.sdk;

import android.opengl.GLSurfaceView;

public class CalviLioEngineConfigBuilder {

    private static CalviLioEngineConfigBuilder defaultInstance = new CalviLioEngineConfigBuilder();
    private GLSurfaceView glSurfaceView = null;
    private String soLibraryPath = "KOFrameWork";

    public static CalviLioEngineConfigBuilder getDefault() {
        return defaultInstance;
    }

    public GLSurfaceView getGLSurfaceView() {
        return this.glSurfaceView;
    }

    public String getSoLibraryPath() {
        return this.soLibraryPath;
    }

    public CalviLioEngineConfigBuilder configSoLibraryPath(String pSoLibraryPath) {
        this.soLibraryPath = pSoLibraryPath;
        return this;
    }

    public void attachGLThread(GLSurfaceView pGLSurfaceView) {
        this.glSurfaceView = pGLSurfaceView;
    }

    public void detachGLThread() {
        this.glSurfaceView = null;
    }
}
