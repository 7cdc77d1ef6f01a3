// Stand-in for the Play services Tasks API: called on the main looper when a task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
