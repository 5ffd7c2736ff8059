// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves. Kit is what
// Fabric.with takes: one feature of the SDK, such as crash reporting.
package io.fabric.sdk.android;

/** A feature that Fabric.with starts. */
public abstract class Kit {
}
