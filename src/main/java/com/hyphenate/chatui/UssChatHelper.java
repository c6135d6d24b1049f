package com.hyphenate.chatui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.github.lorletro.UssContext;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.response.FindUserEasemobContextResponse;
import com.github.lorletro.util.ApiService;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatui.db.EaseDBManager;
import com.hyphenate.chatui.ui.ContactListFragment;
import com.hyphenate.chatui.ui.ConversationListFragment;
import com.hyphenate.easeui.EaseUI;

import java.util.List;

/**
 * 环信帮助类
 */
public class UssChatHelper {

    protected static final String TAG = "UssChatHelper";
    private static UssChatHelper instance;
    private boolean isInit = false;
    /**
     * Login callbacks arrive on an SDK thread. Posting through this Handler moves the rest of the
     * setup onto the thread whose Looper created the Handler. msg.obj must be the Activity,
     * because it is cast without a check.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = (Activity) msg.obj;
            EaseHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
            if(getConversationListFragment()!=null){
                Log.e(TAG, "getConversationListFragment start init" );
                // The message listener is registered only if a conversation fragment is already
                // set when login succeeds.
                initMessageListener(activity);
                refreshUIWithMessage(activity);
            }
            if(getContactListFragment()!=null){
                Log.e(TAG, "getContactListFragment start init" );
                getContactListFragment().init();
            }
            // The init flag is set only after a successful login. A failed request or login leaves
            // init() free to run again.
            setInit(true);
            HMSPushHelper.getInstance().getHMSToken(activity);

        }
    };

    private ContactListFragment contactListFragment;
    private ConversationListFragment conversationListFragment;
    private ConversationListFragment.OnUnreadMsgCountListener onUnreadMsgCountListener;


    /**
     * 单例实例化对象
     *
     * @return UssChatHelper
     */
    public synchronized static UssChatHelper getInstance() {
        if (instance == null) {
            instance = new UssChatHelper();
        }
        return instance;
    }

    public void init(final Activity context) {
        // This guard does not cover a request already in flight, so two early calls can each start
        // the context request.
        if(getInstance().isInit()){
            return;
        }
        Log.i("环信", "initEasemobConext");
        UssRequest ussRequest = new UssRequest();
        ussRequest.setServerName("user/getEasemobContext");
        ApiService.with(context)
                .newCall(ussRequest)
                .showProgressDialog(false)
                .execute(FindUserEasemobContextResponse.class, new ApiService.OnSyncListener<FindUserEasemobContextResponse>(){

                    @Override
                    public void onSuccess(FindUserEasemobContextResponse response) {
                        initChat(context, response.getResult());
                    }

                    // Failure is ignored, and isInit stays false.
                    @Override
                    public void onFail(FindUserEasemobContextResponse response) {

                    }
                });

    }

    private void initChat(Activity context, FindUserEasemobContextResponse.User user) {
        String appKey = user.getAppKey();
        String username = user.getUserName();
        String password = user.getPassword();
        String nick = user.getNick();

        // The user name is stored and committed before login starts, so it is saved even if login
        // fails.
        UssContext.getInstance(context).setEaseUserName(username);
        UssContext.getInstance(context).commit();

        init(context, appKey, username, password, nick);
    }

    /**
     * 初始化环信并登录
     *
     * @param context 应用的上下文
     */
    private void init(Activity context, String appKey, String username, String password, String nick) {
        EaseHelper.getInstance().init(context, appKey);

        /**
         * 初始化华为 HMS 推送服务
         */
        if (EaseUI.getInstance().isMainProcess(context)) {
            HMSPushHelper.getInstance().initHMSAgent(UssApplication.getInstance());
        }

        // The database is closed before the current user name changes.
        EaseDBManager.getInstance().closeDB();
        EaseHelper.getInstance().setCurrentUserName(username);

        if(getConversationListFragment()!=null){
            Log.e(TAG, "getConversationListFragment start init" );
            getConversationListFragment().init();
        }
        login(context, username, password, nick, 0);
    }

    /***
     * 环信登录
     */
    private void login(final Activity context, final String username, final String password, final String nick, final int loginIndex) {
        Log.i("环信", "EMClient.getInstance().login " + loginIndex + " " + username);
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("环信", "login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A failed nickname update is only logged, and setup continues.
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(nick);
                if (!updatenick) {
                    Log.e(TAG, "update current user nick fail");
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = context;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.i("环信", "login: onError: " + code + " " + message);
                // Only error code 301 is retried, immediately and with no delay. The first call
                // passes 0 and each retry adds 1, so retries use indexes 1 to 5 and at most six
                // attempts are made in total.
                if (code == 301 && loginIndex < 5) {
                    login(context, username, password, nick, loginIndex + 1);
                }
            }
        });
    }

    private EMMessageListener emMessageListener = null;

    public void initMessageListener(Activity context) {
        removeMessageListener();

        EMMessageListener msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                Log.i("环信", "onMessageReceived");
                //notify new message
                for (EMMessage message : messages) {
                    // A tone is played for each message, but the UI is refreshed once per batch.
                    EaseHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
                }
                refreshUIWithMessage(context);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                Log.i("环信", "onCmdMessageReceived");
                refreshUIWithMessage(context);
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                Log.i("环信", "onMessageRecalled");
                refreshUIWithMessage(context);
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }
        };

        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        // Only the most recent listener is kept: the one added before is removed above, so a
        // message is handled once however often this runs.
        emMessageListener = msgListener;
    }

    public void removeMessageListener() {
        if (emMessageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
        }
    }

    /**
     * 更新未读数和消息列表
     *
     * @param context
     */
    private void refreshUIWithMessage(Activity context) {
        // Message callbacks can come from SDK threads, so the unread count and list refresh are
        // posted to the UI thread.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // refresh unread count
                if(getOnUnreadMsgCountListener()!=null) {
                    int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                    getOnUnreadMsgCountListener().onChange(count);
                }

                // refresh conversation list
                if (getConversationListFragment() != null) {
                    getConversationListFragment().refresh();
                }
            }
        });
    }

    public ConversationListFragment getConversationListFragment() {
        return conversationListFragment;
    }

    public void setConversationListFragment(ConversationListFragment conversationListFragment) {
        this.conversationListFragment = conversationListFragment;
    }

    public ContactListFragment getContactListFragment() {
        return contactListFragment;
    }

    public void setContactListFragment(ContactListFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    public ConversationListFragment.OnUnreadMsgCountListener getOnUnreadMsgCountListener() {
        return onUnreadMsgCountListener;
    }

    public void setOnUnreadMsgCountListener(ConversationListFragment.OnUnreadMsgCountListener onUnreadMsgCountListener) {
        this.onUnreadMsgCountListener = onUnreadMsgCountListener;
        // The listener is passed on only to a fragment that is already set. A fragment set later
        // does not receive it here.
        if(getConversationListFragment()!=null){
            getConversationListFragment().setOnUnreadMsgCountListener(onUnreadMsgCountListener);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }
}
