/* Stand-in for the absent graph library: a key binding of the views of a manager. */
package ilog.views;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public abstract class IlvAccelerator {
    private final int eventType, keyCode, modifiers;

    /** eventType is KeyEvent.KEY_PRESSED or KEY_RELEASED; modifiers may use old or extended masks. */
    public IlvAccelerator(int eventType, int keyCode, int modifiers) {
        this.eventType = eventType;
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }

    /** Runs the binding; true means the key event is used up. */
    protected abstract boolean handleEvent(IlvManagerView view);

    boolean matches(KeyEvent e) {
        return e.getID() == eventType && e.getKeyCode() == keyCode
            && modifierKeys(modifiers) == modifierKeys(e.getModifiersEx());
    }

    /** Shift, Ctrl, Meta and Alt as extended masks, whichever style m uses. */
    @SuppressWarnings("deprecation")
    static int modifierKeys(int m) {
        int r = 0;
        if ((m & (InputEvent.SHIFT_MASK | InputEvent.SHIFT_DOWN_MASK)) != 0)
            r |= InputEvent.SHIFT_DOWN_MASK;
        if ((m & (InputEvent.CTRL_MASK | InputEvent.CTRL_DOWN_MASK)) != 0)
            r |= InputEvent.CTRL_DOWN_MASK;
        if ((m & (InputEvent.META_MASK | InputEvent.META_DOWN_MASK)) != 0)
            r |= InputEvent.META_DOWN_MASK;
        if ((m & (InputEvent.ALT_MASK | InputEvent.ALT_DOWN_MASK)) != 0)
            r |= InputEvent.ALT_DOWN_MASK;
        return r;
    }
}
