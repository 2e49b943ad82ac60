// Stand-in for the support library's KeyEventCompat (android.support.v4.view), which androidx lacks and the daimajia slider calls: only what it calls.
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {
    private KeyEventCompat() {
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
