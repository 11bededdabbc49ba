package jp.velberia.kmsplus;

import java.lang.reflect.Field;

/** Tests' helper: the app keeps its preferences and managers as process singletons, and each test has a new application. */
public final class Singletons {

    private Singletons() {
    }

    /** Drops each class's static "instance", so the next getInstance builds it on this test's application. */
    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
