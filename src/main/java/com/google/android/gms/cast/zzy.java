/*
 * Runnable that keeps a service and its notification settings from construction and, when run,
 * passes both to the service's static zza method, so that call happens wherever and whenever the
 * Runnable is executed.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzemy;
    private CastRemoteDisplayLocalService.NotificationSettings zzenb;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzemy = service;
        this.zzenb = settings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.zza(this.zzemy, this.zzenb);
    }
}
