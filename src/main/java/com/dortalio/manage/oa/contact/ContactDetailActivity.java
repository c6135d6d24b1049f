/*
 * Shows one contact's details, calling or messaging them from this screen. initData first fills
 * the contact from intent extras and renders it at once, then getInfo asks the "user/get" service
 * for the full record and re-renders with the server result on success. The avatar is loaded
 * separately by uid and/or user id. imageLoader is created in findView and used by getInfo, so
 * findView must run before initData. Tapping the phone number places a call; the send button opens
 * ChatActivity and is hidden when the contact is the signed-in chat user.
 */
package com.dortalio.manage.oa.contact;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.ApiService;
import com.hyphenate.chatui.ui.ChatActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.FindContactsRequest;
import com.dortalio.response.FindContactsResponse;

public class ContactDetailActivity extends BaseActivity {
    /**
     * Null until initData runs, which makes onClick ignore taps until then. A successful lookup
     * replaces the whole object with the server's copy.
     */
    FindContactsResponse.Item contact;
    TextView username;
    TextView mobilePhone;
    TextView email;
    TextView job;
    TextView org;
    TextView description;
    ImageView sex;
    ImageView avatar;
    Button btnSendMsg;
    ImageView tel;
    private ImageLoader imageLoader;

    @Override
    public void findView() {
        // The layout must be set before any findViewById; toolbar is used only after
        // super.findView returns.
        setContentView(R.layout.office_contacts_look);

        username = (TextView) findViewById(R.id.office_look_contacts_username);
        mobilePhone = (TextView) findViewById(R.id.office_look_contacts_mobilePhone);
        email = (TextView) findViewById(R.id.office_look_contacts_email);
        job = (TextView) findViewById(R.id.office_look_contacts_job);
        org = (TextView) findViewById(R.id.office_look_contacts_Org);
        description = (TextView) findViewById(R.id.office_look_contacts_Description);
        sex = (ImageView) findViewById(R.id.office_look_contacts_sex);
        avatar = (ImageView) findViewById(R.id.avatar);
        btnSendMsg = (Button) findViewById(R.id.office_look_contacts_send_msg);
        tel = (ImageView) findViewById(R.id.office_look_contacts_tel);

        super.findView();

        toolbar.setTitle(getString(R.string.corp_user_info));
        // Created here because getInfo, called from initData, uses it to load the avatar.
        imageLoader = new ImageLoader(this);
    }

    @Override
    public void setListenner() {
        // Only the phone text and the send button are registered; the phone icon has no listener
        // of its own.
        mobilePhone.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
        super.setListenner();
    }

    @Override
    public void onClick(View view) {
        if (contact == null)
            return;
        // Read before delegating to the base class so the dial case uses the number held by the
        // current contact.
        String tel = contact.getMobile();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.office_look_contacts_mobilePhone:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                if (tel != null && !tel.equals("")) {
                    Intent it = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + tel));
                    startActivity(it);
                }
                break;
            case R.id.office_look_contacts_send_msg:
                Intent intent = new Intent(this, ChatActivity.class);
                // The chat screen is keyed on "userId" in lower camel case, unlike the "UserId"
                // extra this screen receives.
                intent.putExtra("userId", contact.getUserId() );
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Keeps an existing contact object if there is one and only creates a blank one the first
        // time.
        if (contact == null) {
            contact = new FindContactsResponse.Item();
        }

        Intent intent = getIntent();
        // Missing extras come back as null, so fields the caller did not pass stay null until the
        // server responds.
        contact.setUid(intent.getStringExtra("Id"));
        contact.setName(intent.getStringExtra("Name"));
        contact.setUserId(intent.getStringExtra("UserId"));
        contact.setMobile(intent.getStringExtra("MobilePhone"));

        // Renders the intent values straight away so the screen is not blank while the network
        // request runs.
        ShowModelToView();
        getInfo();
    }

    private void getInfo(){
        FindContactsRequest request = new FindContactsRequest();
        request.setServerName("user/get");

        // Only non-empty ids are put on the request; when both extras are given the request
        // carries both.
        String uid = getIntent().getStringExtra("Id");
        if (uid != null && uid.length() > 0)
            request.setId(uid);

        String userid = getIntent().getStringExtra("UserId");
        if (userid != null && userid.length() > 0)
            request.setUserId(userid);

        // No progress dialog is shown. On failure nothing changes, so the screen keeps the values
        // taken from the intent.
        ApiService.with(this).newCall(request).showProgressDialog(false).execute(FindContactsResponse.class, new ApiService.OnSyncListener<FindContactsResponse>() {
            @Override
            public void onSuccess(FindContactsResponse response) {
                contact = response.getResult();
                if(ContactDetailActivity.this != null){
                    ShowModelToView();
                }
            }

            @Override
            public void onFail(FindContactsResponse response) {
            }
        });

        // Avatar loads start immediately, not after the lookup; when both ids are present both
        // loads target the same ImageView.
        if (uid != null && uid.length() > 0)
            imageLoader.loadAvatarByUid(uid, avatar);

        if (userid != null && userid.length() > 0)
            imageLoader.loadAvatarByUserId(userid, avatar, true);
    }

    /**
     * Copies contact fields into the views. A sex value matching neither literal, or a null user
     * id, leaves that view's visibility as the layout or an earlier render left it.
     */
    private void ShowModelToView(){
        username.setText(contact.getName());
        mobilePhone.setText(contact.getMobile());
        email.setText(contact.getMail());

        // 性别
        if(contact.getSex()!=null){
            if(contact.getSex().equals("男")){
                sex.setImageResource(R.drawable.ic_sex_male);
                sex.setVisibility(View.VISIBLE);
            }
            if(contact.getSex().equals("女")){
                sex.setImageResource(R.drawable.ic_sex_female);
                sex.setVisibility(View.VISIBLE);
            }
        }

        // 发送消息
        if(contact.getUserId() != null){
            // Compared with the chat user name of the logged-in session, which hides the button on
            // the user's own record.
            if(contact.getUserId().equals(UssContext.getInstance(this).getEaseUserName())){
                btnSendMsg.setVisibility(View.GONE);
            } else {
                btnSendMsg.setVisibility(View.VISIBLE);
            }
        }

        // 电话
        if (contact.getMobile() != null && contact.getMobile().length() != 0)
            tel.setVisibility(View.VISIBLE);
        else
            tel.setVisibility(View.GONE);
    }

    private void addContact(){
        final String toAddUsername = contact.getUserId();
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this).setTitle("请填写验证信息").setView(editText)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String s = String.valueOf(editText.getText());
                        if (s == null || s.length() == 0) {
                            s = getResources().getString(R.string.Add_a_friend);
                        }
                        inviteContact(toAddUsername, s);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    private void inviteContact(String username,String reason) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.Is_sending_a_request));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

}
