// Stand-in for the Crashlytics crash reporter (com.crashlytics.android), which no registry
// serves. This kit reports nothing; the app only hands it to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash reporting kit; it does nothing here. */
public class Crashlytics extends Kit {
}
