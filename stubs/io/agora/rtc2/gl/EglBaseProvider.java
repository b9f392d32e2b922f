// Stand-in for the Agora RTC SDK (io.agora.rtc2.gl.EglBaseProvider): the process-wide root EGL
// base. No EGL context is made here; the handle it gives is only passed on.
package io.agora.rtc2.gl;

import io.agora.base.internal.video.EglBase;

public class EglBaseProvider {
    private static EglBaseProvider instance;

    private final EglBase rootEglBase;

    private EglBaseProvider() {
        final EglBase.Context context = new EglBase.Context() {
        };
        rootEglBase = new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }
        };
    }

    public static synchronized EglBaseProvider instance() {
        if (instance == null) {
            instance = new EglBaseProvider();
        }
        return instance;
    }

    public EglBase getRootEglBase() {
        return rootEglBase;
    }
}
