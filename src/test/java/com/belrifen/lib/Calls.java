/*
 * Turns the library's asynchronous listeners into blocking calls for the tests, and clears the
 * library's singletons between tests. Each callback completes a future with a three-element array
 * {code, message, data}; data is null on failure. The caller blocks for at most 10 seconds.
 */
package com.belrifen.lib;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Waits for a library listener, which hears back on an OkHttp thread: {code, message, data}. */
final class Calls {

    static Object[] account(Consumer<OnAccountCodeListener> call) {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        call.accept(new OnAccountCodeListener() {
            @Override
            public void onSuccess(String code, String msg, Object data) {
                // CompletableFuture.complete takes effect only the first time, so if a second
                // callback arrives it is ignored.
                result.complete(new Object[]{code, msg, data});
            }

            @Override
            public void onFail(String code, String msg) {
                result.complete(new Object[]{code, msg, null});
            }
        });
        // Blocks the test thread; the callback comes on another thread and completes the future.
        return get(result);
    }

    static Object[] riding(Consumer<OnRidingCodeListener> call) {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        call.accept(new OnRidingCodeListener() {
            @Override
            public void onSuccess(String code, String msg, Object data) {
                result.complete(new Object[]{code, msg, data});
            }

            @Override
            public void onFail(String code, String msg) {
                result.complete(new Object[]{code, msg, null});
            }
        });
        return get(result);
    }

    /** Clears a library singleton, which would keep the context of an earlier test's application. */
    static void reset(Class<?> singleton) {
        try {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            // The field is static, so a null target is used; the next getInstance builds a new
            // instance.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A class without a declared static field named instance fails the test here.
            throw new AssertionError(e);
        }
    }

    private static Object[] get(CompletableFuture<Object[]> result) {
        try {
            // A timeout, an interrupt or an exception inside the future all end up as the
            // AssertionError below.
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("no answer from the library", e);
        }
    }
}
