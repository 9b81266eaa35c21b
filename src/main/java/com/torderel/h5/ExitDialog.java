/*
 * Builds an exit-confirmation AlertDialog once in the constructor and styles it each time show is
 * called. The positive button dismisses the dialog and finishes the given activity. The negative
 * button only closes the dialog. Button styling happens in show, after dialog.show(), because the
 * buttons are only available to getButton once the dialog is displayed.
 */
package com.torderel.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ExitDialog {

    private AlertDialog dialog;

    /**
     * The activity is kept by the positive-button listener and finished when the user confirms.
     */
    public ExitDialog(@NonNull final Activity context) {
        this.initDialog(context);
    }

    private void initDialog(final Activity context) {

        TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setTextColor(Color.DKGRAY);
        title.setPadding(10, 35, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(23f);
        TextView msg = new TextView(context);
        msg.setText("游戏好玩，请三思而行~");
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(10, 35, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16f);

        // Custom TextViews replace the default title and message, and the holo light theme is
        // applied.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setView(msg)
                .setCustomTitle(title)
                .setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context != null) {
                            context.finish();
                        }
                    }
                })
                .setNegativeButton("我再玩会", null)
                .create();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Buttons exist only after dialog.show(), so this styling must follow it.
            Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            mPositiveButton.setTextSize(18);
            mPositiveButton.setTextColor(Color.rgb(40, 141, 254));

            Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            mNegativeButton.setTextSize(18);
            mNegativeButton.setTextColor(Color.rgb(40, 141, 254));

            try {
                // Looks up the framework title divider by name; any failure here is caught below,
                // and the dialog stays shown without this change.
                int dividerID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerID);
                divider.setBackgroundColor(Color.TRANSPARENT);
                divider.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
