/* Stand-in for AndroidEventBus 1.0.5 (org.simple.eventbus, not served by Maven Central): the thread a subscriber is called on. */
package org.simple.eventbus;

public enum ThreadMode {
    MAIN
}
