/*
 * A progress dialog that keeps its own inner Dialog with a loading style and layout, and forwards
 * show, dismiss and isShowing to that inner dialog rather than to the superclass window. The
 * constructor loads the layout, the image view and the animation once. show restarts the animation
 * on the image before displaying the inner dialog. setMessage fills or hides the caption, so
 * callers can set it at any point before or after showing.
 */
package com.github.lorletro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.R;

public class XProgressDialog extends Dialog {
    /**
     * Stored but not read by any method of this class.
     */
    private Context context;
    private final Animation animation;
    private final ImageView imageView;
    private final TextView textView;
    private final Dialog dialog;

    public XProgressDialog(Context context) {
        super(context);

        this.context = context;

        dialog = new Dialog(context, R.style.loading_dialog);//创建Dialog并设置样式主题
        dialog.setContentView(R.layout.layout_loading);//设置布局
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        imageView = (ImageView) dialog.findViewById(R.id.iv_loading);//获取ImageView

        //加载动画
        animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        textView = (TextView) dialog.findViewById(R.id.tv_describe);
    }

    @Override
    public void show() {
        // The animation is restarted on every show, so a dialog shown again after dismiss animates
        // again.
        imageView.startAnimation(animation);//开始动画
        dialog.show();
    }

    public void setMessage(CharSequence msg) {
        // A null or empty message sets the text view to GONE rather than leaving an empty line in
        // the layout.
        if (msg != null && msg.length() > 0) {
            textView.setText(msg);
            textView.setVisibility(View.VISIBLE);
        } else
            textView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
