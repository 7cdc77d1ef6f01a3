// Stand-in for the Play services Tasks API: the result of an asynchronous call. Listeners run on
// the main looper, at once when the task is already complete.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

public class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Play services throws RuntimeExecutionException here, but this stub wraps the failure
            // in a plain RuntimeException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    /** Like addOnCompleteListener, but the listener is dropped once the activity is finishing. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // Play services removes such a listener when the activity stops, but this stub drops it
        // only if the activity is finishing when the result is delivered.
        whenComplete(() -> {
            if (!activity.isFinishing()) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        whenComplete(() -> {
            if (!isSuccessful()) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    private void whenComplete(Runnable delivery) {
        synchronized (this) {
            if (!complete) {
                waiting.add(delivery);
                return;
            }
        }
        StandIns.onMain(delivery);
    }

    synchronized boolean complete(TResult value, Exception failure) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        exception = failure;
        for (Runnable delivery : waiting) {
            StandIns.onMain(delivery);
        }
        waiting.clear();
        return true;
    }
}
