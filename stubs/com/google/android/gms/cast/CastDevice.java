// Stand-in for the Google Play services cast library (com.google.android.gms.cast), which no
// registry serves. CastDevice stands for a receiver device; this stand-in casts nowhere, so a
// device carries nothing.
package com.google.android.gms.cast;

/** A cast receiver device. */
public class CastDevice {
}
