// Stand-in for the system UI library's miuix.appcompat.app.AlertDialog: a plain dialog with title, message and
// a negative button in a DialogParentPanel2, which tells OnPanelSizeChangedListener when the panel is resized.
package miuix.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import miuix.appcompat.internal.widget.DialogParentPanel2;

public class AlertDialog extends Dialog {
    public interface OnPanelSizeChangedListener {
        void onPanelSizeChanged(AlertDialog dialog, DialogParentPanel2 panel);
    }

    AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private int titleId;
        private int messageId;
        private int negativeId;
        private DialogInterface.OnClickListener negativeListener;
        private OnPanelSizeChangedListener panelSizeListener;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setOnPanelSizeChangedListener(OnPanelSizeChangedListener listener) {
            this.panelSizeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeId = textId;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, theme);
            DialogParentPanel2 panel = new DialogParentPanel2(dialog.getContext()) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    if (panelSizeListener != null && (oldw != 0 || oldh != 0)) {
                        panelSizeListener.onPanelSizeChanged(dialog, this);
                    }
                }
            };
            // Each text is set from its id unconditionally, so in this stub a title, message or
            // button text that was never set (id 0) makes create() throw
            // Resources.NotFoundException. The library's builder instead leaves out a part that
            // was not set.
            TextView title = new TextView(dialog.getContext());
            title.setText(titleId);
            TextView message = new TextView(dialog.getContext());
            message.setText(messageId);
            Button negative = new Button(dialog.getContext());
            negative.setText(negativeId);
            negative.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
            });
            panel.addView(title);
            panel.addView(message);
            panel.addView(negative);
            dialog.setContentView(panel);
            return dialog;
        }
    }
}
