/*
 * Shows a full-width popup at the bottom of the screen offering to pick or take a photo. A button
 * press reports the choice through OnItemClickListener. If the popup closes any other way (the
 * cancel button or a tap above the panel), the dismiss listener calls
 * GameWebViewHelper.receiveFile with null. The two flags tell these paths apart and are reset
 * after each choice, so one instance can be shown repeatedly.
 */
package com.torderel.h5;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torderel.cqjy.R;

/**
 * 图片选择弹框
 */
public class ImageSelectPopDialog extends PopupWindow implements View.OnClickListener {

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;
    private OnItemClickListener listener;
    /**
     * Set just before dismiss() so the dismiss listener can tell a chosen action from a cancel.
     */
    private boolean isSelectPic = false;
    private boolean isTakePic = false;


    public ImageSelectPopDialog(Activity context, OnItemClickListener itemsOnClick) {
        super(context);
        this.listener = itemsOnClick;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_image_select, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置按钮监听
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        //设置外部可点击
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        //mMenuView的onTouch事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Releases above the top edge of layout_pop close the popup. With the panel top at
                // 800 px, a release at y = 300 dismisses it and one at y = 900 does not. Returning
                // true consumes every touch on this view.
                int height = mMenuView.findViewById(R.id.layout_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // After a choice the flags are cleared, so the next dismissal counts as a cancel
                // unless another button is pressed.
                if (isSelectPic || isTakePic) {
                    isSelectPic = false;
                    isTakePic = false;
                } else {
                    GameWebViewHelper.receiveFile(null);
                }
            }
        });
    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick_photo) {
            // The flag has to be set before dismiss(), because the dismiss listener reads it. The
            // listener callback runs only after the popup has been dismissed.
            isSelectPic = true;
            dismiss();
            if (listener != null) {
                listener.selectPic();
            }

        } else if (v.getId() == R.id.btn_take_photo) {
            isTakePic = true;
            dismiss();
            if (listener != null) {
                listener.takePic();
            }
        }

    }

    interface OnItemClickListener {
        void selectPic();

        void takePic();
    }

}
