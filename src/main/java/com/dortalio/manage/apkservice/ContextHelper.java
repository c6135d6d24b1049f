/*
 * Drives session setup as chains of asynchronous API calls, with every result stored in the shared
 * UssContext. init runs getWorkbench, then getProjBench, then initConext. Each step starts only
 * after the previous one succeeds. A failing step dismisses the given dialog, shows the server
 * message or a default toast, and calls the caller's onFail. autoLogin first tries only the user
 * context with the current token. If that fails, it logs in again with the stored user name and
 * access key (loginSaas or login, chosen by isSaas), then runs the full init chain and opens the
 * main screen. switchCorp asks the server to switch company, clears the project, reruns init, and
 * on success reinitialises RestMain, ProjMain and the contact list before navigating.
 */
package com.dortalio.manage.apkservice;

import android.content.Context;
import android.content.Intent;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.FindByUIDRequest;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.request.X5LoginRequest;
import com.github.lorletro.response.FindBenchResponse;
import com.github.lorletro.response.FindUserContextResponse;
import com.github.lorletro.response.LoginResponse;
import com.github.lorletro.response.UssResponse;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.RestService;
import com.github.lorletro.util.ToastUtils;
import com.github.lorletro.widget.XProgressDialog;
import com.hyphenate.chatui.ui.ContactListFragment;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.proj.ProjMain;
import com.dortalio.manage.rest.RestMain;
import com.dortalio.request.UserLoginRequest;

public class ContextHelper {

    private static ContextHelper instance;

    /**
     * A lazy singleton guarded by synchronized. The class has no other fields, so all session
     * state lives in UssContext.
     */
    public static synchronized ContextHelper getInstance() {
        if (instance == null) {
            instance = new ContextHelper();
        }
        return instance;
    }

    /**
     * Each chain below ends by calling exactly one of these, or by handing control to its next
     * step.
     */
    public interface Callback {
        void onSuccess();

        void onFail();
    }

    /**
     * The steps run in a fixed order. If a later step fails, earlier results stay stored; for
     * example, the workbench is kept when the project bench fails.
     */
    public void init(Context context, XProgressDialog progressDialog, final Callback callback) {
        getWorkbench(context, progressDialog, callback);
    }

    private void getWorkbench(final Context context, final XProgressDialog progressDialog, final Callback callback) {
        UssRequest request = new UssRequest();
        request.setServerName("user/bench/getWorkBench");
        ApiService.with(context).newCall(request).showProgressDialog(false).execute(FindBenchResponse.class, new ApiService.OnSyncListener<FindBenchResponse>() {
            @Override
            public void onSuccess(FindBenchResponse response) {
                // The result is stored and committed before the next request starts.
                UssContext.getInstance(context).setWorkBench(response.getResult());
                UssContext.getInstance(context).commit();
                getProjBench(context, progressDialog, callback);
            }

            @Override
            public void onFail(FindBenchResponse response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A null or empty server message falls back to the default toast text.
                if (response != null && response.getMsg() != null && response.getMsg().length() != 0) {
                    ToastUtils.show(context, response.getMsg());
                } else {
                    ToastUtils.show(context, "获取工作台失败");
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    private void getProjBench(final Context context, final XProgressDialog progressDialog, final Callback callback) {
        UssRequest request = new UssRequest();
        request.setServerName("user/bench/getProjectBench");
        ApiService.with(context).newCall(request).showProgressDialog(false).execute(FindBenchResponse.class, new ApiService.OnSyncListener<FindBenchResponse>() {
            @Override
            public void onSuccess(FindBenchResponse response) {
                UssContext.getInstance(context).setProjBench(response.getResult());
                UssContext.getInstance(context).commit();
                // The chain's final step. Its success is what callers see as init succeeding.
                initConext(context, progressDialog, callback);
            }

            @Override
            public void onFail(FindBenchResponse response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response != null && response.getMsg() != null && response.getMsg().length() != 0) {
                    ToastUtils.show(context, response.getMsg());
                } else {
                    ToastUtils.show(context, "获取项目工作台失败");
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    private void initConext(final Context context, final XProgressDialog progressDialog, final Callback callback) {
        UssRequest initContext = new UssRequest();
        initContext.setServerName("user/getContext");
        ApiService.with(context).newCall(initContext).showProgressDialog(false).execute(FindUserContextResponse.class, new ApiService.OnSyncListener<FindUserContextResponse>() {

            @Override
            public void onSuccess(FindUserContextResponse response) {
                // On success this step does not dismiss the progress dialog. That is left to
                // whichever callback follows.
                UssContext.getInstance(context).updateContext(response.getResult());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FindUserContextResponse response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response != null && response.getMsg() != null && response.getMsg().length() != 0) {
                    ToastUtils.show(context, response.getMsg());
                } else {
                    ToastUtils.show(context, "获取上下文失败");
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    private void login(final Context context, String userName, String password, final XProgressDialog progressDialog, final Callback callback) {
        // A non-SaaS login goes through RestService with an X5LoginRequest. loginSaas instead goes
        // through ApiService to "user/login". Both store only the access token.
        X5LoginRequest request = new X5LoginRequest(context, userName).setPassWord(password);
        RestService.with(context).newCall(request).showProgressDialog(false).execute(LoginResponse.class, new RestService.OnSyncListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Reads getResult() without a null check, so success here assumes the response
                // carries a token.
                UssContext.getInstance(context).setAccessToken(response.getResult().getAccessToken());
                UssContext.getInstance(context).commit();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(LoginResponse response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(response != null && response.getMsg() != null && response.getMsg().length() != 0) { //有失败信息
                    ToastUtils.show(context, response.getMsg());
                } else {
                    ToastUtils.show(context, "登录失败，请检查网络是否畅通，用户名、密码是否正确");
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    private void loginSaas(final Context context, String userName, String password, final XProgressDialog progressDialog, final Callback callback) {
        UserLoginRequest request = new UserLoginRequest();
        request.setUserName(userName);
        request.setPassWord(password);
        request.setServerName("user/login");
        ApiService.with(context).newCall(request).showProgressDialog(false).execute(LoginResponse.class, new ApiService.OnSyncListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                UssContext.getInstance(context).setAccessToken(response.getResult().getAccessToken());
                UssContext.getInstance(context).commit();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(LoginResponse response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(response != null && response.getMsg() != null && response.getMsg().length() != 0) { //有失败信息
                    ToastUtils.show(context, response.getMsg());
                } else {
                    ToastUtils.show(context, "登录失败，请检查网络是否畅通，用户名、密码是否正确");
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    public void switchCorp(final Context context, String corpId) {
        // This method creates the dialog, and it is closed along exactly one path. It is dismissed
        // below if the switch request fails, by the failing step if init fails, or in
        // initContext's onSuccess.
        final XProgressDialog dialog = new XProgressDialog(context);
        dialog.setMessage("正在切换企业，请稍侯");
        dialog.show();
        FindByUIDRequest findCorpByIdRequest = new FindByUIDRequest();
        findCorpByIdRequest.setServerName("user/switchCorp");
        findCorpByIdRequest.setId(corpId);
        ApiService.with(context).newCall(findCorpByIdRequest).showProgressDialog(false).execute(UssResponse.class, new ApiService.OnSyncListener<UssResponse>() {
            @Override
            public void onSuccess(UssResponse response) {
                initContext(context, dialog);
            }

            @Override
            public void onFail(UssResponse response) {
                // Unlike the chain steps, this only checks for null, so an empty server message is
                // shown as an empty toast.
                if (response != null && response.getMsg() != null) {
                    ToastUtils.show(context, response.getMsg());
                } else {
                    ToastUtils.show(context, "查询失败，请稍后重试");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void initContext(final Context context, final XProgressDialog progressDialog) {
        // The selected project is cleared and committed before the reload, so the reload starts
        // with no project selected.
        UssContext.getInstance(context).setProject(null);
        UssContext.getInstance(context).commit();
        init(context, progressDialog, new Callback() {
            @Override
            public void onSuccess() {
                // These reinitialisations run only after the whole init chain has succeeded, so
                // they read the new company's benches and context.
                RestMain.getInstance().init();
                ProjMain.getInstance().init();
                ContactListFragment.getInstance().refreshBySwitch();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                toMainActivity(context);
            }

            // Nothing is needed here. The failing step has already dismissed the dialog and shown
            // a toast, and the user stays on the current screen.
            @Override
            public void onFail() {

            }
        });
    }

    private void toMainActivity(Context context){
        // The user is marked as logged on before navigating, whichever branch is taken below.
        UssContext.getInstance(context).setLogOn(true);
        UssContext.getInstance(context).commit();

        UssMenu menu = UssContext.getInstance(context).getNext();
        // A pending next menu is followed only on a pad, where it is opened full screen. Otherwise
        // initJky is reset to false and MainActivity is started.
        if(menu != null && UssContext.getInstance(context).isPad()) {
            menu.setFullScreen("1");
            RouteUtils.route(context, menu);
        } else {
            UssApplication.getInstance().setInitJky(false);
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The first attempt is the light path: only "user/getContext" with the existing token,
     * skipping both bench requests.
     */
    public void autoLogin(final Context context, final XProgressDialog progressDialog, final Callback callback) {
        initConext(context, progressDialog, new Callback() {
            @Override
            public void onSuccess() {
                toMainActivity(context);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                // When this runs, initConext's own onFail has already dismissed the dialog and
                // shown a failure toast, and only then does the fresh login start. The stored
                // access key is passed in the password position.
                if (UssContext.getInstance(context).isSaas()) {
                    loginSaas(context, UssContext.getInstance(context).getUserName(), UssContext.getInstance(context).getAccessKey(), progressDialog, new Callback() {
                        @Override
                        public void onSuccess() {
                            // After a fresh login the full chain runs, so the benches are fetched
                            // again too.
                            init(context, progressDialog, new Callback() {
                                @Override
                                public void onSuccess() {
                                    toMainActivity(context);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (callback != null) {
                                        callback.onFail();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
                } else {
                    // This mirrors the SaaS branch, differing only in which login request is sent.
                    login(context, UssContext.getInstance(context).getUserName(), UssContext.getInstance(context).getAccessKey(), progressDialog, new Callback() {
                        @Override
                        public void onSuccess() {
                            init(context, progressDialog, new Callback() {
                                @Override
                                public void onSuccess() {
                                    toMainActivity(context);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (callback != null) {
                                        callback.onFail();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
                }
            }
        });
    }

}
