/*
 * Inflates dialog_template_second_commit into the themed dialog and wires its cancel and commit
 * views to choose, which closes the dialog before telling the listener false or true. The message
 * is set through setContentText; the listener is optional and read at click time, so it can be set
 * after construction.
 */
package com.galrilor.android.plugin.user.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrilor.android.plugin.user.R;

/** A message with cancel and confirm; the listener hears which was chosen. */
public class SecondCommitDialog extends Dialog {
    private final TextView content;
    private OnDialogItemClickListener listener;

    public interface OnDialogItemClickListener {
        void onSecondCommitListener(boolean confirmed);
    }

    public SecondCommitDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_template_second_commit);
        content = findViewById(R.id.dialog_tv_content);
        findViewById(R.id.dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(false);
            }
        });
        findViewById(R.id.dialog_tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(true);
            }
        });
    }

    private void choose(boolean confirmed) {
        // Dismissing first means the dialog is already closed by the time the listener runs.
        dismiss();
        if (listener != null) {
            listener.onSecondCommitListener(confirmed);
        }
    }

    public void setContentText(CharSequence text) {
        content.setText(text);
    }

    public void setDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }
}
