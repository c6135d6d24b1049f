/*
 * Shows the current corporation's name and a QR code for an invite link, and lets the user save or
 * share a picture of that card. The code is generated only after the first layout pass, because
 * its bitmap is sized from the image view's measured width and height. Both buttons render the
 * whole corp_qr_layout to a file through SavePhoto; sharing then gives that file path to
 * OnekeyShare. getInviteUrl is static, and EntryActivity also uses it, so the WeChat invite and
 * the QR code carry the same link.
 */
package com.dortalio.manage.rest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.lorletro.UssContext;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.util.SavePhoto;
import com.dortalio.util.ZXingUtils;

import java.text.ParseException;

/**
 * @title 企业二维码
 */
public class CorpQRActivity extends BaseActivity {

    private TextView corp_mame;
    private ImageView corp_qr_image;
    /**
     * Holds the most recent invite link; it is set only in showQRCode.
     */
    private String url;
    private Button save_qr_button;
    private Button share_qr_button;
    private LinearLayout corp_qr_layout;

    @Override
    public void findView() {
        setContentView(R.layout.user_corp_qr);
        corp_mame = (TextView) findViewById(R.id.corp_mame);
        corp_qr_image = (ImageView) findViewById(R.id.corp_qr_image);
        save_qr_button = (Button) findViewById(R.id.save_qr_button);
        share_qr_button = (Button) findViewById(R.id.share_qr_button);
        corp_qr_layout = (LinearLayout) findViewById(R.id.corp_qr_layout);

        super.findView();
        toolbar.setTitle("企业二维码");
        corp_mame.setText(UssContext.getInstance(this).getCorpName());

        // Before layout, getWidth and getHeight return 0, so generation waits for the first global
        // layout of the image view.
        corp_qr_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes, such as the
                // requestLayout after saving, do not build the bitmap again.
                corp_qr_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showQRCode();
            }
        });

        save_qr_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Captures the whole layout, name and code together, rather than only the QR
                    // bitmap.
                    String filePath = new SavePhoto(CorpQRActivity.this).SaveBitmapFromView(corp_qr_layout);
                    corp_qr_image.requestLayout();
                    ToastUtils.show(CorpQRActivity.this, "保存到手机" + filePath);
                } catch (ParseException e) {
                    // A ParseException is only printed; the user sees no toast in that case.
                    e.printStackTrace();
                }
            }
        });

        share_qr_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The picture is saved to a file again on every share, because the share sheet
                    // needs a local image path.
                    String filePath = new SavePhoto(CorpQRActivity.this).SaveBitmapFromView(corp_qr_layout);
                    corp_qr_image.requestLayout();
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    //imagePath是图片的本地路径
                    oks.setImagePath(filePath);
                    //启动分享GUI
                    oks.show(CorpQRActivity.this);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    public static String getInviteUrl(Context context) {
        // Joins the H5 server base with a hash route and the current corp and employee ids,
        // unencoded; for example, corpId 12 and employee 7 give
        // ".../h5-vue/#/smart/joincompany?corpId=12&inviterUid=7".
        return UssContext.getInstance(context).getH5Server() + "/h5-vue/#/smart/joincompany?corpId=" + UssContext.getInstance(context).getCorpId() + "&" + "inviterUid=" + UssContext.getInstance(context).getEmployeeId();
    }


    private void showQRCode() {
        url = getInviteUrl(this);
        // The bitmap matches the laid-out view size, so it fills the image without scaling.
        Bitmap qrCodeBitmap = ZXingUtils.createQRImage(url, corp_qr_image.getWidth(), corp_qr_image.getHeight());
        corp_qr_image.setImageBitmap(qrCodeBitmap);

    }

}
