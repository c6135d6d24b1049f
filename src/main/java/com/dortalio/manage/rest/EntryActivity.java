/*
 * Builds the "Add" screen, whose rows offer different ways to join or set up a corporation. One
 * row shares the invite link to WeChat as a webpage card. One opens the QR code screen and one
 * opens the corporation list. Two send the user to H5 pages through RouteUtils with target
 * "h5-vue". All listeners are attached once in findView, after the layout is set and the base
 * toolbar call has run.
 */
package com.dortalio.manage.rest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;

/**
 * @title 添加
 */
public class EntryActivity extends BaseActivity {
    @Override
    public void findView() {
        setContentView(R.layout.user_entry);
        super.findView();
        // The toolbar is used only after super.findView, which follows setContentView.
        toolbar.setTitle("添加");

        RelativeLayout org_add_weixin_layout = (RelativeLayout) findViewById(R.id.org_add_weixin_layout);
        org_add_weixin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 把企业邀请链接分享到微信
                String text = UssContext.getInstance(EntryActivity.this).getEmployeeName() + "邀请你加入" + UssContext.getInstance(EntryActivity.this).getCorpName();
                // Reuses the same invite link that the QR screen encodes, so both invite paths
                // lead to the same join page.
                String url = CorpQRActivity.getInviteUrl(EntryActivity.this);
                // The app logo is decoded again on each click and used as the card thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                Platform plat;
                // Looks up the WeChat friends platform from ShareSDK by its registered name.
                plat = ShareSDK.getPlatform(Wechat.NAME);

                Platform.ShareParams sp = new Platform.ShareParams();
                // The webpage share type sends a card built from the title, text and thumbnail
                // that opens the given URL.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.app_name));
                sp.setUrl(url);
                sp.setText(text);
                sp.setImageData(thumb);
                // 执行图文分享
                plat.share(sp);

            }
        });
        RelativeLayout org_add_qrcode_layout = (RelativeLayout) findViewById(R.id.org_add_qrcode_layout);
        org_add_qrcode_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EntryActivity.this, CorpQRActivity.class);
                startActivity(i);
                // Replaces the default window animation with a fade for this launch only.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        RelativeLayout org_add_input_layout = (RelativeLayout) findViewById(R.id.org_add_input_layout);
        org_add_input_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UssMenu menu = new UssMenu();
                // The target names the H5 module, and the URL below is a hash route within it;
                // RouteUtils.route receives both along with the calling activity.
                menu.setTarget("h5-vue");

                menu.setUrl("/h5-vue/#/smart/joinapplication");
                RouteUtils.route(EntryActivity.this, menu);
            }
        });
        RelativeLayout org_corp_register_layout = (RelativeLayout) findViewById(R.id.org_corp_register_layout);

        org_corp_register_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UssMenu menu = new UssMenu();
                menu.setTarget("h5-vue");

                // Same routing as the join-application row, but pointing at the page for users who
                // have no company.
                menu.setUrl("/h5-vue/#/smart/nocompany");
                RouteUtils.route(EntryActivity.this, menu);
            }
        });
        RelativeLayout org_corp_list_layout = (RelativeLayout) findViewById(R.id.org_corp_list_layout);
        org_corp_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EntryActivity.this, CorpListActivity.class);
                startActivity(i);
                // Uses the same fade transition as the QR code row.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

    }
}
