/*
 * Holds string resource ids for the clipboard copy messages: two toasts plus a dialog's title,
 * message and button text. Callers pass them to getString, a Toast or a dialog builder.
 */
package res;

/** String resource ids that Util imports. */
public final class StringIds {
    public static final int copyToClipboardToast = com.miui.screenshot.R.string.util_copy_to_clipboard_toast;
    public static final int copyToClipboardDialogTitle = com.miui.screenshot.R.string.util_copy_to_clipboard_dialog_title;
    public static final int copyToClipboardDialogMessage = com.miui.screenshot.R.string.util_copy_to_clipboard_dialog_message;
    public static final int copyToClipboardDialogButton = com.miui.screenshot.R.string.util_copy_to_clipboard_dialog_button;
    public static final int copyToast = com.miui.screenshot.R.string.util_copy_toast;

    private StringIds() {
    }
}
