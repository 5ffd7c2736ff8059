/*
 * Listens for a void task to finish, hands the service a status message picked by whether the task
 * succeeded, and then calls the service's zza with a null CastDevice.
 */
package com.google.android.gms.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzemy;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zzemy = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        String str;
        if (!task.isSuccessful()) {
            str = "Unable to stop the remote display, result unsuccessful";
        } else {
            str = "remote display stopped";
        }
        zzemy.zzdo(str);
        zzemy.zza((CastDevice) null);
    }
}
