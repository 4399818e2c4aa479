/*
 * Stand-in for the desugar runtime's ThrowableExtension, which the old Android toolchain emitted
 * and no registry serves: only the member the app calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
