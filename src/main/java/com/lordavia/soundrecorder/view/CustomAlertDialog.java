/*
 * Shows a titled confirmation dialog built from the dlg_alert layout, with an optional image and
 * two buttons. The constructor inflates the layout and caches its views, so the setters can fill
 * in text, image and button listeners any time after construction. A click on either button comes
 * back to this class, which passes it to the listener set for that button and then dismisses the
 * dialog.
 */
package com.lordavia.soundrecorder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.soundrecorder.R;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    private TextView mTitle;
    private DialogInterface.OnClickListener mPositiveBtnListener;
    private DialogInterface.OnClickListener mNegativeBtnListener;
    private TextView mMessage;
    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private ImageView mImageView;

    public CustomAlertDialog(Context context) {
        this(context, R.style.FullHeightDialog);
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        initUI();
    }

    /**
     * Must run before any setter, since every setter writes to a view cached here. Both buttons
     * send their clicks to onClick below.
     */
    protected void initUI() {
        setContentView(R.layout.dlg_alert);

        mTitle = findViewById(R.id.tv_title);
        mMessage = findViewById(R.id.tv_message);
        mPositiveBtn = findViewById(R.id.btn_positive);
        mNegativeBtn = findViewById(R.id.btn_negative);
        mImageView = findViewById(R.id.image);

        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn.setOnClickListener(this);
    }

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        this.mNegativeBtn.setText(getContext().getString(resId));
        this.mNegativeBtnListener = listener;
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        this.mPositiveBtn.setText(getContext().getString(resId));
        this.mPositiveBtnListener = listener;
    }

    public void setMessage(int resId) {
        mMessage.setText(getContext().getString(resId));
    }

    public void setMessage(String message){
        mMessage.setText(message);
    }

    /**
     * Besides loading the drawable, this forces the image view visible, so calling it is enough to
     * show the image.
     */
    public void setImage(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * 设置标题的可见性（View.VISIBLE / View.INVISIBLE / View.GONE）
     */
    public void setTitleVisible(int visibility) {
        mTitle.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // The positive listener gets which = 0 and the negative one gets which = 1. The dialog is
        // dismissed only after the listener returns.
        switch (v.getId()) {
            case R.id.btn_positive:
                mPositiveBtnListener.onClick(this, 0);
                dismiss();
                break;
            case R.id.btn_negative:
                mNegativeBtnListener.onClick(this, 1);
                dismiss();
                break;
        }
    }


}
