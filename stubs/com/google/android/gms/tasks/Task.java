// Stand-in for Play services tasks (com.google.android.gms:play-services-tasks): the result of an
// asynchronous Play services or Firebase call. The stand-ins only make completed tasks (see Tasks).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /**
     * The result of a successful task. A failed task throws its exception when it is an exceptionType,
     * otherwise a RuntimeException wrapping it.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /**
     * The listener is called on the main thread; for a task already complete the call is posted to
     * the main looper at once.
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
