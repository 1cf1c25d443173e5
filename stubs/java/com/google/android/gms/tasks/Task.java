// Stand-in for Play services' tasks Task (the Play services app is not here): the stand-in
// location client answers at once, so a Task is made complete with its result.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }

    /** The activity-scoped form: no call once the activity is finishing. */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        if (!activity.isFinishing()) listener.onSuccess(result);
        return this;
    }
}
