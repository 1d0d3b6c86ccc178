// Host stand-in for Android's javax.microedition.khronos.egl.EGLContext (android-all), whose static EGL
// needs the device's native EGL. Robolectric never instruments javax.*, so this class, ahead of android-all
// on the test class path, hands out an EGL10 without a device: it has one display and reports one config
// (RGB888, depth 16), enough for libGDX's AndroidGraphics to start. Nothing is drawn.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Hands libGDX one fixed EGL10 whose calls succeed without doing anything. Contexts and surfaces
 * come back as EGL_NO_CONTEXT and EGL_NO_SURFACE while eglGetError still reports EGL_SUCCESS,
 * whereas a real EGL returns those values only to signal failure.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = new HostEGL();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	private static final class HostEGL implements EGL10 {
		private final EGLDisplay display = new EGLDisplay() {
		};
		private final EGLConfig config = new EGLConfig() {
		};

		/**
		 * Ignores the requested attributes and always offers this one config, where a real
		 * eglChooseConfig returns only the configs that match them.
		 */
		public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
			if (configs != null && size > 0) {
				configs[0] = config;
			}
			if (num != null) {
				num[0] = 1;
			}
			return true;
		}

		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attrib, int[] value) {
			switch (attrib) {
			case EGL_RED_SIZE:
			case EGL_GREEN_SIZE:
			case EGL_BLUE_SIZE:
				value[0] = 8;
				return true;
			case EGL_DEPTH_SIZE:
				value[0] = 16;
				return true;
			default:
				value[0] = 0;
				return true;
			}
		}

		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) {
			return eglChooseConfig(d, null, configs, size, num);
		}

		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return display;
		}

		public EGLDisplay eglGetCurrentDisplay() {
			return display;
		}

		public boolean eglInitialize(EGLDisplay d, int[] version) {
			if (version != null) {
				version[0] = 1;
				version[1] = 4;
			}
			return true;
		}

		public boolean eglTerminate(EGLDisplay d) {
			return true;
		}

		public EGLContext eglGetCurrentContext() {
			return EGL_NO_CONTEXT;
		}

		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
			return EGL_NO_CONTEXT;
		}

		public EGLSurface eglGetCurrentSurface(int readdraw) {
			return EGL_NO_SURFACE;
		}

		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) {
			return EGL_NO_SURFACE;
		}

		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) {
			return EGL_NO_SURFACE;
		}

		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) {
			return EGL_NO_SURFACE;
		}

		public boolean eglDestroyContext(EGLDisplay d, EGLContext ctx) {
			return true;
		}

		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) {
			return true;
		}

		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext ctx) {
			return true;
		}

		public boolean eglQueryContext(EGLDisplay d, EGLContext ctx, int attrib, int[] value) {
			return false;
		}

		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attrib, int[] value) {
			return false;
		}

		public String eglQueryString(EGLDisplay d, int name) {
			return "";
		}

		public int eglGetError() {
			return EGL_SUCCESS;
		}

		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) {
			return true;
		}

		public boolean eglReleaseThread() {
			return true;
		}

		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) {
			return true;
		}

		public boolean eglWaitGL() {
			return true;
		}

		public boolean eglWaitNative(int engine, Object bindTarget) {
			return true;
		}
	}
}
