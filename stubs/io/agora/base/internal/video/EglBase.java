// Stand-in for the Agora RTC SDK (io.agora.base.internal.video.EglBase): an EGL holder; only its
// context handle is passed on.
package io.agora.base.internal.video;

public interface EglBase {

    /** Opaque handle to an EGL context to share with. */
    interface Context {
    }

    Context getEglBaseContext();
}
