/*
 * Turns a menu entry (UssMenu) into navigation: route picks a destination from the menu's type,
 * target and code, builds the Intent or web URL, and starts it, playing a fade transition only
 * when the context is an Activity. Web targets get a URL made from the H5 server address plus
 * session values read from UssContext. Native targets are offered in turn to startBenchNative,
 * startProjNative and startBroadcastNative, and each returns true once it has claimed the code.
 * Menus whose channel is "BroadcastReceiver" get FLAG_ACTIVITY_NEW_TASK so screens can start from
 * a non-Activity context. Missing project, identity or URL data stops the route with a toast
 * before any screen opens.
 */
package com.dortalio.manage.apkservice;

import android.R;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ToastUtils;
import com.github.lorletro.util.UrlHelper;
import com.github.lorletro.widget.XProgressDialog;
import com.pili.pldroid.playerdemo.PLVideoTextureActivity;
import com.videogo.EzvizApplication;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.dortalio.manage.CordovaX5Activity;
import com.dortalio.manage.WebJsActivity;
import com.dortalio.manage.oa.TaskListActivity;
import com.dortalio.manage.oa.brief.BriefListActivity;
import com.dortalio.manage.oa.brief_submit.BriefSubmitListActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.oa.knowledge.KnowledgeListActivity;
import com.dortalio.manage.oa.meeting.MeetJoinActivity;
import com.dortalio.manage.oa.meeting.MeetListActivity;
import com.dortalio.manage.pm.PMAppActivity;
import com.dortalio.manage.pm.config.BenchConfigActivity;
import com.dortalio.manage.pm.dahuaVideo.DahuaVideoListActivity;
import com.dortalio.manage.proj.ProjActivity;
import com.dortalio.manage.proj.acceptTask.AcceptTaskAddActivity;
import com.dortalio.manage.proj.bim.BimListActivity;
import com.dortalio.manage.proj.check.CheckAddActivity;
import com.dortalio.manage.proj.check.CheckDetailActivity;
import com.dortalio.manage.proj.check.CheckListActivity;
import com.dortalio.manage.proj.constructLog.LogAddActivity;
import com.dortalio.manage.proj.constructLog.LogListActivity;
import com.dortalio.manage.proj.environment.EnvironmentListActivity;
import com.dortalio.manage.proj.subAccept.AcceptAddActivity;
import com.dortalio.manage.proj.subAccept.AcceptListActivity;
import com.dortalio.manage.proj.videogo.VideoListActivity;
import com.dortalio.manage.widget.proj_selector.ProjMapSelectorActivity;
import com.dortalio.manage.widget.proj_selector.ProjSelectorActivity;
import com.dortalio.request.FindByProjectRequest;
import com.dortalio.request.FindCheckListRequest;
import com.dortalio.response.FindVideoAccessTokenResponse;

import java.util.Map;

/**
 * 模块路由选择器
 */
public class RouteUtils {

    /**
     * Builds the URL for the h5-vue target and is also public for other callers. It joins the menu
     * URL to the H5 server unless the URL is already absolute, then fills in token, host,
     * projectId and usercode from UssContext and the argument. It calls ussMenu.getUrl() without a
     * null check, so the caller must pass a menu with a URL, as route's h5-vue branch ensures
     * beforehand.
     */
    public static String getVueUrl(Context context, UssMenu ussMenu, String projectId){
        // The separator is added only when needed: for server S, a menu URL "app/list" gives
        // "S/app/list" and "/app/list" also gives "S/app/list", with no doubled slash.
        String url = UssContext.getInstance(context).getH5Server() + (ussMenu.getUrl().startsWith("/") ? "" : "/") + ussMenu.getUrl();
        // The test is case-insensitive and matches both "http" and "https" prefixes, so an
        // absolute menu URL replaces the server-based one completely.
        if (ussMenu.getUrl().toLowerCase().startsWith("http")) {
            url = ussMenu.getUrl();
        }

        String path = UrlHelper.getPage(url);
        // The query of the combined URL is read into a map, so parameters written into the menu
        // URL survive and can be checked before the defaults are added.
        Map<String, String> parem = UrlHelper.getParameter(url);

        // Each default is added only when the key is missing, so a value already present in the
        // menu URL always wins over the session value.
        if (!parem.containsKey("token")) {
            parem.put("token", UssContext.getInstance(context).getAccessToken());
        }

        if (!parem.containsKey("host")) {
            parem.put("host", UssContext.getInstance(context).getHost());
        }

        // When route is called without a project, projectId is "", and the empty value is still
        // added as a parameter.
        if (!parem.containsKey("projectId")) {
            parem.put("projectId", projectId);
        }

        if (!parem.containsKey("usercode")) {
            parem.put("usercode", UssContext.getInstance(context).getIdCard());
        }

        // The URL is rebuilt from the page part and the merged map, so the parameter order and
        // encoding come from UrlHelper.toUrlString, not from the original string.
        String newUrl = UrlHelper.toUrlString(path, parem);
        // Only the page part is logged, not the rebuilt URL with its parameters.
        android.util.Log.i("h5-vue", path);
        return newUrl;
    }

    /**
     * Opens a project portal by building a synthetic native menu whose id is the project id. route
     * passes it through startBenchNative and startProjNative, which have no "project.portal" case,
     * and startBroadcastNative then opens ProjActivity with the id extra. The route itself
     * receives no projectId, so a menu needing a project is not involved here.
     */
    public static void toProjPortal(Context context, String projectId) {
        UssMenu ussMenu = new UssMenu();
        ussMenu.setCode("project.portal");
        ussMenu.setTarget("native");
        ussMenu.setId(projectId);
        RouteUtils.route(context, ussMenu);
    }

    /**
     * 跳转
     *
     * @param context
     * @param ussMenu
     */
    public static void route(Context context, UssMenu ussMenu) {
        // Passes empty project id and name, so under this overload any h5, h5-vue or native menu
        // with setProj "1" and every native-jky menu stops with the "select a project" toast.
        RouteUtils.route(context, ussMenu, "", "");
    }

    /**
     * 跳转
     *
     * @param context
     * @param ussMenu
     */
    public static void route(Context context, UssMenu ussMenu, String projectId, String projectName) {
        // A null menu is ignored without feedback. Otherwise the work uses ussMenu.clone(), not
        // the caller's object, so the reassignments below never replace the caller's reference.
        if (ussMenu == null) {
            return;
        } else {
            ussMenu = ussMenu.clone();
        }

        // A route from a broadcast runs outside an Activity: each screen it opens needs a task.
        if ("BroadcastReceiver".equals(ussMenu.getChannel()) && !(context instanceof Activity)) {
            // Because startActivity is overridden here, every screen opened through this context
            // gets NEW_TASK. That includes branches below that do not set the flag themselves,
            // such as startProjNative's screens, app.config and the project selectors.
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
        }

        //如果类型为Module，从工作台与项目工作台中查找同编码的菜单
        if ("module".equals(ussMenu.getType())) {
            // A "module" menu may arrive as a bare code, for example from a broadcast. The first
            // workbench menu with equal code and type replaces it, so the items, target and
            // channel read later come from that bench menu.
            for (UssMenu menu : UssContext.getInstance(context).getWorkBench().getMenus()) {
                if (menu.getCode().equals(ussMenu.getCode()) && menu.getType().equals(ussMenu.getType())) {
                    ussMenu = menu;
                    break;
                }
            }
            // The project bench is searched second, so when both benches hold a match the project
            // bench menu is the one used. A NullPointerException occurs here if a bench menu has a
            // null code or type.
            for (UssMenu menu : UssContext.getInstance(context).getProjBench().getMenus()) {
                if (menu.getCode().equals(ussMenu.getCode()) && menu.getType().equals(ussMenu.getType())) {
                    ussMenu = menu;
                    break;
                }
            }
        }

        // Only a module with at least one item opens the module page. A module with no items, or
        // one found on neither bench, falls through to the target checks below.
        if ("module".equals(ussMenu.getType()) && ussMenu.getItems() != null && ussMenu.getItems().size() > 0) {
            Intent intent = new Intent(context, PMAppActivity.class);
            // The whole menu, including its items, travels to PMAppActivity as JSON, so that
            // screen needs no lookup of its own.
            intent.putExtra("module", JsonUtils.toJson(ussMenu));
            intent.putExtra("projectId", projectId);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                // setFlags replaces any flags already on the intent. Here that leaves only
                // NEW_TASK, which a non-Activity context needs to start a screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("h5".equals(ussMenu.getTarget())) {
            // Same URL joining as getVueUrl, but this target adds token, bsessionid and projID
            // rather than host and usercode.
            String url = UssContext.getInstance(context).getH5Server() + (ussMenu.getUrl().startsWith("/") ? "" : "/") + ussMenu.getUrl();
            if (ussMenu.getUrl().toLowerCase().startsWith("http")) {
                url = ussMenu.getUrl();
            }

            String path = UrlHelper.getPage(url);
            Map<String, String> parem = UrlHelper.getParameter(url);

            if (!parem.containsKey("token")) {
                parem.put("token", UssContext.getInstance(context).getAccessToken());
            }

            // bsessionid is filled with the same access token as token, for pages that read the
            // session from either name.
            if (!parem.containsKey("bsessionid")) {
                parem.put("bsessionid", UssContext.getInstance(context).getAccessToken());
            }

            // The project check runs after the parameters are built but before any screen starts,
            // so a failing check leaves nothing half-opened.
            if ("1".equals(ussMenu.getSetProj()) && (projectId == null || projectId.length() == 0)) {
                ToastUtils.show(context, "请选择工程项目");
                return;
            }
            // The parameter is spelled projID here, unlike projectId in getVueUrl. A page reached
            // through this target must read that name.
            if (!parem.containsKey("projID")) {
                parem.put("projID", projectId);
            }

            String newUrl = UrlHelper.toUrlString(path, parem);
            android.util.Log.i("h5", path);

            Intent intent = new Intent(context, CordovaX5Activity.class);
            intent.putExtra("url", newUrl);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("h5-nc".equals(ussMenu.getTarget())) {
            // This target needs the user's id card value from UssContext. A null or empty value
            // stops the route before any URL is built.
            if (UssContext.getInstance(context).getIdCard() == null || UssContext.getInstance(context).getIdCard().length() == 0) {
                ToastUtils.show(context, "没有财务系统身份信息，请稍后重试或联系管理员");
                return ;
            }

            // The usercode is appended as raw text, without UrlHelper. For example, "/nc/a?x=1"
            // with id card C gives S + "/nc/a?x=1&usercode=C", and "/nc/a" gives S +
            // "/nc/a?usercode=C". No token is added for this target.
            String url = UssContext.getInstance(context).getH5Server() + (ussMenu.getUrl().startsWith("/") ? "" : "/") + ussMenu.getUrl()
                    + (ussMenu.getUrl().contains("?") ? "&" : "?") + "usercode=" + UssContext.getInstance(context).getIdCard();
            if (ussMenu.getUrl().toLowerCase().startsWith("http")) {
                url = ussMenu.getUrl() + (ussMenu.getUrl().contains("?") ? "&" : "?") + "usercode=" + UssContext.getInstance(context).getIdCard();
            }

            Intent intent = new Intent(context, CordovaX5Activity.class);
            intent.putExtra("url", url);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("h5-vue".equals(ussMenu.getTarget())) {
            // The URL check comes first because getVueUrl dereferences the URL without a null
            // check.
            if (ussMenu.getUrl() == null || ussMenu.getUrl().length() == 0) {
                ToastUtils.show(context, "url地址为空");
                return;
            }

            if ("1".equals(ussMenu.getSetProj()) && (projectId == null || projectId.length() == 0)) {
                ToastUtils.show(context, "请选择工程项目");
                return;
            }

            String newUrl = getVueUrl(context, ussMenu, projectId);
            // The page part is derived again from the finished URL, so only the page, not the
            // token-bearing parameters, reaches the log.
            android.util.Log.i("h5-vue", UrlHelper.getPage(newUrl));

            Intent intent = new Intent(context, WebJsActivity.class);
            intent.putExtra("url", newUrl);
            // fullScreen comes from the menu as is, and WebJsActivity decides how to use it.
            intent.putExtra("fullScreen", ussMenu.getFullScreen());

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("native-jky".equals(ussMenu.getTarget())) {
            // Unlike the other targets, this one demands a project whatever setProj says, because
            // projectId is sent with the broadcast.
            if (projectId == null || projectId.length() == 0) {
                ToastUtils.show(context, "请选择工程项目");
                return ;
            }

            // The calling context is stored on the application object before the broadcast is
            // sent.
            UssApplication.getInstance().setJkyContext(context);

            Intent intent = new Intent("com.dortalio.open.jky.menu");
            intent.putExtra("menu", JsonUtils.toJson(ussMenu));
            intent.putExtra("projectId", projectId);
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(context.getApplicationInfo().packageName);
            // The broadcast goes through the application instance, not the possibly wrapped
            // context, so this target starts no Activity here and plays no transition.
            UssApplication.getInstance().sendBroadcast(intent);
        } else if ("native".equals(ussMenu.getTarget())) {
            if ("1".equals(ussMenu.getSetProj()) && (projectId == null || projectId.length() == 0)) {
                ToastUtils.show(context, "请选择工程项目");
                return;
            }

            // The three handlers are tried in this order, and the first that returns true ends the
            // chain. If two handlers shared a code, the earlier one would always win, and a code
            // none of them knows shows the "coming soon" toast.
            boolean navFlag = RouteUtils.startBenchNative(context, ussMenu);
            if (!navFlag) {
                navFlag = RouteUtils.startProjNative(context, ussMenu, projectId, projectName);
            }
            if (!navFlag) {
                navFlag = RouteUtils.startBroadcastNative(context, ussMenu);
            }

            if (!navFlag) {
                ToastUtils.show(context, "敬请期待");
            }
        } else {
            // Any target other than h5, h5-nc, h5-vue, native-jky or native, including null, lands
            // here.
            ToastUtils.show(context, "敬请期待");
        }
    }

    /**
     * Handles workbench codes that need no project: it starts the matching screen and returns
     * true, or returns false so route tries the next handler. Most cases set NEW_TASK themselves
     * for the broadcast channel; those that do not rely on the wrapping context from route.
     */
    private static boolean startBenchNative(Context context, UssMenu ussMenu) {
        if (ussMenu.getCode().equals("constLogListBench")) {
            //施工日志列表
            Intent intent = new Intent(context, LogListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("subAcceptListBench")) {
            Intent intent = new Intent(context, AcceptListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("newsView")) {
            //新闻
            Intent intent = new Intent(context, KnowledgeListActivity.class);
            // KnowledgeListActivity is shared by several codes. The folder extra alone selects
            // which document folder it lists, and the Chinese folder name is passed as is.
            intent.putExtra("folder", "新闻");

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("notice")) {
            //公告
            Intent intent = new Intent(context, KnowledgeListActivity.class);
            intent.putExtra("folder", "公告");

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("notify")) {
            //通知
            Intent intent = new Intent(context, KnowledgeListActivity.class);
            intent.putExtra("folder", "通知");

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("rules")) {
            //规章制度
            Intent intent = new Intent(context, KnowledgeListActivity.class);
            intent.putExtra("folder", "规章制度");

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("fileCenter")) {
            //文件中心
            Intent intent = new Intent(context, KnowledgeListActivity.class);
            intent.putExtra("folder", "文件中心");

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("todo")) {
            //待办列表
            Intent intent = new Intent(context, TaskListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("brief")) {
            //公文列表
            Intent intent = new Intent(context, BriefListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("brief.submit")) {
            //提交公文列表
            Intent intent = new Intent(context, BriefSubmitListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("meetJoin")) {
            //会议参加
            Intent intent = new Intent(context, MeetJoinActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("meetList")) {
            //会议历史
            Intent intent = new Intent(context, MeetListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("dhmonitorBench")) {
            //大华工作台视频监控
            Intent intent = new Intent(context, DahuaVideoListActivity.class);

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("quality.list.bench")) {
            Intent intent = new Intent(context, CheckListActivity.class);

            // The menu name becomes the screen title, so the same list screen shows whatever label
            // the bench menu carries.
            intent.putExtra("title", ussMenu.getName());

            // The filter carries only the doc type, without a project, which makes this the
            // all-projects list, unlike the project-level "quality.list" in startProjNative.
            FindCheckListRequest findRequest = new FindCheckListRequest();
            findRequest.setDocType("quality");
            intent.putExtra("filter", JsonUtils.toJson(findRequest));

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("safety.list.bench")) {
            Intent intent = new Intent(context, CheckListActivity.class);

            intent.putExtra("title", ussMenu.getName());

            FindCheckListRequest findRequest = new FindCheckListRequest();
            findRequest.setDocType("safety");
            intent.putExtra("filter", JsonUtils.toJson(findRequest));

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("app.config".equals(ussMenu.getCode())) {
            Intent intent = new Intent(context, BenchConfigActivity.class);
            // This case sends the menu's tag object, not the menu itself, as JSON, plus its
            // position, and does not check the channel.
            intent.putExtra("menu", JsonUtils.toJson(ussMenu.getTag()));
            intent.putExtra("position", ussMenu.getPosition());

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("app.proj.list".equals(ussMenu.getCode())) {
            Intent intent = new Intent(context, ProjSelectorActivity.class);
            // Both project selectors receive the whole menu as JSON.
            intent.putExtra("menu", JsonUtils.toJson(ussMenu));

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("app.proj.map".equals(ussMenu.getCode())) {
            Intent intent = new Intent(context, ProjMapSelectorActivity.class);
            intent.putExtra("menu", JsonUtils.toJson(ussMenu));

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Handles project-level codes and returns false when the code is unknown. The project id and
     * name come from the route arguments, except for the video monitor, which reads the current
     * project from UssContext.
     */
    private static boolean startProjNative(Context context, UssMenu ussMenu, String projectId, String projectName) {
        if (ussMenu.getCode().equals("constructionLog")) {
            //新增施工日志
            Intent intent = new Intent(context, LogAddActivity.class);
            // This screen gets no project extras. Only the list codes below forward projectId and
            // projectName.
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("constLogList")) {
            //施工日志列表
            Intent intent = new Intent(context, LogListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("subdivisionAccept")) {
            //分部分项验收
            Intent intent = new Intent(context, AcceptAddActivity.class);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("subdivisionAcceptList")) {
            //分部分项验收列表
            Intent intent = new Intent(context, AcceptListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("bimList")) {
            //BIM模型模拟
            Intent intent = new Intent(context, BimListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("monitor") || ussMenu.getCode().equals("monitor.noPTZ")) {
            //视频监控
            FindByProjectRequest findByProjectRequest = new FindByProjectRequest();
            // The request uses UssContext's current project id, not the projectId argument, so the
            // two can differ when route was given another project.
            findByProjectRequest.setProjectId(UssContext.getInstance(context).getProjectId());
            findByProjectRequest.setServerName("video/getAccessToken");

            // The token request is asynchronous: this method returns true at once, before any
            // result. A progress dialog is shown only when the context is an Activity.
            ApiService.with(context)
                    .newCall(findByProjectRequest)
                    .showProgressDialog(context instanceof Activity)
                    .execute(FindVideoAccessTokenResponse.class, new ApiService.OnSyncListener<FindVideoAccessTokenResponse>() {
                        @Override
                        public void onSuccess(FindVideoAccessTokenResponse findVideoAccessTokenResponse) {
                            // A missing result or missing platform name is reported to the user,
                            // and no screen opens.
                            if (findVideoAccessTokenResponse.getResult() == null
                                    || findVideoAccessTokenResponse.getResult().getOpenPlat() == null) {
                                ToastUtils.show(context, "视频监控没有配置开放平台，请联系管理员");
                            } else if (findVideoAccessTokenResponse.getResult().getOpenPlat().equals("萤石云")
                                    || findVideoAccessTokenResponse.getResult().getOpenPlat().equals("光启")
                                    || findVideoAccessTokenResponse.getResult().getOpenPlat().equals("宇视")
                                    || findVideoAccessTokenResponse.getResult().getOpenPlat().equals("m3u8")){
                                Intent intent = new Intent(context, VideoListActivity.class);
                                // NEW_TASK is always set here, because the callback may run when
                                // no Activity is starting it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("appKey", findVideoAccessTokenResponse.getResult().getAppKey());
                                intent.putExtra("accessToken", findVideoAccessTokenResponse.getResult().getAccessToken());

                                // "monitor" grants pan-tilt-zoom control ("1"), and
                                // "monitor.noPTZ" passes "0" to the same list screen.
                                if (ussMenu.getCode().equals("monitor")) {
                                    intent.putExtra("authPTZ", "1");
                                } else {
                                    intent.putExtra("authPTZ", "0");
                                }

                                intent.putExtra("projectId", UssContext.getInstance(context).getProjectId());
                                intent.putExtra("openPlat", findVideoAccessTokenResponse.getResult().getOpenPlat());
                                intent.putExtra("appId", findVideoAccessTokenResponse.getResult().getId());

                                context.startActivity(intent);
                                if (context instanceof Activity) {
                                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            } else {
                                ToastUtils.show(context, "视频监控开放平台配置无效，请联系管理员");
                            }
                        }

                        @Override
                        public void onFail(FindVideoAccessTokenResponse findVideoAccessTokenResponse) {
                            // The server message is shown when present, with a generic busy
                            // message when the response or its message is null.
                            if (findVideoAccessTokenResponse == null || findVideoAccessTokenResponse.getMsg() == null) {
                                ToastUtils.show(context, "系统忙，请稍后重试");
                            } else {
                                ToastUtils.show(context, findVideoAccessTokenResponse.getMsg());
                            }
                        }
                    });
        } else if (ussMenu.getCode().equals("environment")) {
            //环境监测
            Intent intent = new Intent(context, EnvironmentListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("spectionLot")) {
            //批量验收
            Intent intent = new Intent(context, AcceptTaskAddActivity.class);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("quality.edit")) {
            //质量巡检登记
            Intent intent = new Intent(context, CheckAddActivity.class);

            intent.putExtra("title", ussMenu.getName());
            intent.putExtra("docType", "quality");
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("quality.list")) {
            //质量巡检列表
            Intent intent = new Intent(context, CheckListActivity.class);

            intent.putExtra("title", ussMenu.getName());

            // Unlike the bench variant, this filter also carries the project id and name, so the
            // list is limited to the current project.
            FindCheckListRequest findRequest = new FindCheckListRequest();
            findRequest.setDocType("quality");

            findRequest.setProjectId(projectId);
            findRequest.setProject(projectName);

            intent.putExtra("filter", JsonUtils.toJson(findRequest));

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("safety.edit")) {
            //安全巡检登记
            Intent intent = new Intent(context, CheckAddActivity.class);

            intent.putExtra("title", ussMenu.getName());
            intent.putExtra("docType", "safety");
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (ussMenu.getCode().equals("safety.list")) {
            //安全巡检列表
            Intent intent = new Intent(context, CheckListActivity.class);

            intent.putExtra("title", ussMenu.getName());

            FindCheckListRequest findRequest = new FindCheckListRequest();
            // Same pattern as quality.list, with doc type "safety".
            findRequest.setDocType("safety");

            findRequest.setProjectId(projectId);
            findRequest.setProject(projectName);

            intent.putExtra("filter", JsonUtils.toJson(findRequest));

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Handles codes that open one record by id or open a video stream, such as targets sent from
     * broadcasts or built by toProjPortal. It returns false only when the code matches none of its
     * cases.
     */
    private static boolean startBroadcastNative(Context context, UssMenu ussMenu){
        if ("safety".equals(ussMenu.getCode()) || "quality".equals(ussMenu.getCode())) {
            //检查详情
            Intent intent = new Intent(context, CheckDetailActivity.class);
            // "safety" and "quality" share one detail screen. The record id from the menu is
            // enough for it to load the record.
            intent.putExtra("id", ussMenu.getId());

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("project.portal".equals(ussMenu.getCode())) {
            //项目门户
            Intent intent = new Intent(context, ProjActivity.class);
            intent.putExtra("id", ussMenu.getId());

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("contact".equals(ussMenu.getCode())) {
            //联系人详情
            Intent intent = new Intent(context, ContactDetailActivity.class);
            // This screen reads the id under the key "Id", with a capital I, unlike the "id" used
            // by the two detail screens above.
            intent.putExtra("Id", ussMenu.getId());

            if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if ("open.video".equals(ussMenu.getCode())) {
            // The platform names are compared with exact strings, so a platform spelled
            // differently falls through to the final toast.
            if ("萤石云".equals(ussMenu.getPlatform())) {
                final com.github.lorletro.widget.XProgressDialog progressDialog = new com.github.lorletro.widget.XProgressDialog(context);
                progressDialog.setMessage("正在打开视频，请稍侯...");
                // A progress dialog can only be shown on an Activity, so a broadcast-started route
                // gets no dialog.
                if (context instanceof Activity) {
                    progressDialog.show();
                }

                // The SDK is initialised with this menu's app id and token before the device
                // lookup, because the background task below calls EzvizApplication.getOpenSDK().
                EzvizApplication.initSDK(UssApplication.getInstance(),
                        ussMenu.getAppId(),
                        ussMenu.getAccessToken());

                //获取监控设备信息
                final AsyncTask<Void, Void, EZDeviceInfo> getDeviceListTask
                        = new AsyncTask<Void, Void, EZDeviceInfo>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected EZDeviceInfo doInBackground(Void... params) {
                        try {
                            // Any exception from the device query becomes null, so onPostExecute
                            // handles a failed call and a missing device the same way.
                            return EzvizApplication.getOpenSDK().getDeviceInfo(ussMenu.getDeviceSerial());
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(EZDeviceInfo deviceInfo) {
                        super.onPostExecute(deviceInfo);

                        // Each early exit dismisses the dialog first, so it never stays on screen
                        // after a failure.
                        if (deviceInfo == null) {
                            progressDialog.dismiss();
                            ToastUtils.show(context, "获取视频设备信息失败");
                            return ;
                        }

                        EZCameraInfo cameraInfo = null;
                        // The loop has no break, so if several cameras share the number the last
                        // one in the list is used. No match leaves cameraInfo null.
                        for (EZCameraInfo ezCameraInfo : deviceInfo.getCameraInfoList()) {
                            if (ezCameraInfo.getCameraNo() == ussMenu.getCameraNo()) {
                                cameraInfo = ezCameraInfo;
                            }
                        }

                        if (cameraInfo == null) {
                            progressDialog.dismiss();
                            ToastUtils.show(context, "获取视频通道信息失败");
                            return ;
                        }

                        Intent intent = new Intent(context, EZRealPlayActivity.class);
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);

                        // A menu with no authPTZ value gets "1", which allows pan-tilt-zoom
                        // control. Any other value is passed through unchanged.
                        if (ussMenu.getAuthPTZ() == null) {
                            intent.putExtra("authPTZ", "1");
                        } else {
                            intent.putExtra("authPTZ", ussMenu.getAuthPTZ());
                        }

                        if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        // The dialog is dismissed only after the player screen has been started.
                        progressDialog.dismiss();
                    }
                };

                // execute returns immediately, so the method reports success before the device
                // lookup ends, and failures are shown only by toast.
                getDeviceListTask.execute();
            } else if ("光启".equals(ussMenu.getPlatform()) || "宇视".equals(ussMenu.getPlatform()) || "m3u8".equals(ussMenu.getPlatform())) {
                Intent intent = new Intent(context, PLVideoTextureActivity.class);
                intent.putExtra("name", ussMenu.getName());
                // The RTMP address is preferred, with the menu's plain URL used when the RTMP
                // address is null.
                intent.putExtra("videoPath", ussMenu.getRtmpUrl() != null ? ussMenu.getRtmpUrl() : ussMenu.getUrl());
                intent.putExtra("appId", ussMenu.getAppId());
                intent.putExtra("code", ussMenu.getDeviceSerial());
                intent.putExtra("openPlat", ussMenu.getPlatform());

                if ("BroadcastReceiver".equals(ussMenu.getChannel())) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                // An unknown platform only shows a toast, but the method still returns true, so
                // route does not also show its "coming soon" toast.
                ToastUtils.show(context, "请检查开放平台设置");
            }
        } else {
            //没找到
            return false;
        }

        //找到
        return true;
    }
}
