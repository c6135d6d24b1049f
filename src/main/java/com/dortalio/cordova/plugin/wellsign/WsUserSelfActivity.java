/*
 * Hosts the signing SDK's PDF view as an activity. onCreate registers the SDK key, parses the JSON
 * request passed in the "model" intent extra, opens the PDF when the flag is "sign", and installs
 * an exit callback. initParam sets up the brushes and wires the bottom bar's sign, annotate, pen
 * and eraser controls, while onCreateOptionsMenu shows the toolbar actions the request lists. Most
 * exit paths fill the shared result bean, put it as JSON under the "model" extra with RESULT_OK
 * and finish. When pages have unsaved edits, the save paths call saveHQFile instead.
 */
package com.dortalio.cordova.plugin.wellsign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.R;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.StatusBarUtils;
import com.github.lorletro.util.ThemeUtils;
import com.github.lorletro.util.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.BrushOptions;
import com.nj.wellsign.young.wellsignsdk.entrance.ReturnResult;
import com.nj.wellsign.young.wellsignsdk.entrance.SignCallBack;
import com.nj.wellsign.young.wellsignsdk.write.SignViewActivity;

import java.util.ArrayList;

public class WsUserSelfActivity extends SignViewActivity {
    protected Toolbar toolbar;
    private TextView name,save,back;
    private LinearLayout bottom_annotation;  //底部批注入口
    private LinearLayout penView;
    private LinearLayout ll_bottom_navigation ; //底部导航按钮
    private RelativeLayout rl_annotation ;
    private ImageView img_close ;//关闭
    private ImageView img_pen ;//画笔
    private ImageView img_clear ;//橡皮
    private LinearLayout ll_sign ;  //签字入口
    private MenuItem menuSave;
    private WellSignPlugin.WellSignRequestBean model;
    /**
     * One result instance is shared by the menu handlers and the signOut callback. Fields a
     * handler sets before calling saveHQFile, such as signType "signSaved", are still present when
     * signOut later serializes the bean.
     */
    private WellSignPlugin.WellSignResponseBean result=new WellSignPlugin.WellSignResponseBean();

    /**
     * Passed as the sn/key pair to initializeSNKey in onCreate; the request is parsed only if that
     * call returns code 0.
     */
    final String key="YOUR_WELLSIGN_KEY";
    final String sn="YOUR_WELLSIGN_SN";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content view is set, so it runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        ReturnResult keyResult = initializeSNKey(this,sn, key);

        if (keyResult.getReturnCode() == 0) {

            model = JsonUtils.fromJson(getIntent().getStringExtra("model"),WellSignPlugin.WellSignRequestBean.class);
            // A request without an action list defaults to ["advance"], so onCreateOptionsMenu
            // then shows only the advance item among advance/back/abort.
            if (model.getAction()==null){
                model.setAction(new ArrayList<>());
                model.getAction().add("advance");
            }
            //文件模式打开
            if ("sign".equals(model.getFlag())) {
                openHQFile(model.getPdfUrl());//打开文件
            }
            {
                setHQCallBack(new SignCallBack() {

                    @Override
                    public void signOut(int causeCode, String message) {
                        System.out.println("接收到回调："+causeCode+","+message);
                        // A causeCode of 1 is reported as "needSave" and any other code as
                        // "noNeedSave". The file is then closed, the result returned as JSON with
                        // RESULT_OK, and the activity finished through closeActivity.
                        if(causeCode==1) {
                            result.setSaveType("needSave");
                        }else {
                            result.setSaveType("noNeedSave");
                        }
                        closeHQFile();
                        Intent intent = new Intent();
                        intent.putExtra("model", JsonUtils.toJson(result));
                        setResult(RESULT_OK, intent);
                        closeActivity();
                    }

                    @Override
                    public void notifyChangePage(int nowPageCount, String totalPageCount) {

                        System.out.println("接收到页面变更回调："+nowPageCount+","+totalPageCount);
                    }
                });
            }
        }
        // The default action bar is hidden first; findView then installs the layout's toolbar in
        // its place.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);//设置向上箭头
            actionBar.hide();
        }

        findView();
        setListenner();
        initData();
    }
    /**
     * @description 初始化工具栏
     */
    public void findView()
    {


        // The toolbar becomes the support action bar with an up arrow and no app title. Tapping
        // the arrow arrives as android.R.id.home in onOptionsItemSelected, and the title comes
        // from the request's name.
        View title = findViewById(R.id.toolbar);

        if(title != null)
        {
            //获取工具栏对象
            this.toolbar = (Toolbar) title;

            //设置工具栏
            setSupportActionBar(this.toolbar);
            //判断是否有工具栏
            if(getSupportActionBar() != null)
            {
                //显示向上箭头
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                //不显示程序的标题
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

        }
        toolbar.setTitle(model.getName());

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        setContentView(com.dortalio.manage.R.layout.activity_ws_user_self);
    }

    @Override
    protected void initParam() {
        // The comment brush defaults to black at gear 5 and the signature brush to blue at gear 6.
        brushOptions = new BrushOptions();
        brushOptions.setCommentBrushDefaultColor(BrushOptions.BrushColor.BlACK);
        brushOptions.setCommentBrushGear(5);
        brushOptions.setSignBrushDefaultColor(BrushOptions.BrushColor.BLUE);
        brushOptions.setSignBrushGear(6);

        userSelfSet=true;
        // Both ratios are 100, so the view uses the full screen height and width.
        screenHeightRatio = 100;//屏幕高度比例
        screenWidthRatio = 100;

        // These views are bound here, and onCreateOptionsMenu later relies on ll_bottom_navigation
        // already being set.
        penView = (LinearLayout) findViewById(com.dortalio.manage.R.id.pen_view);
        ll_bottom_navigation = (LinearLayout) findViewById(com.dortalio.manage.R.id.ll_bottom_navigation) ;
        rl_annotation = (RelativeLayout) findViewById(com.dortalio.manage.R.id.rl_annotation) ;
        ll_sign= (LinearLayout) findViewById(com.dortalio.manage.R.id.ll_sign) ;
        ll_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertHQSign();
            }
        });
        bottom_annotation = (LinearLayout) findViewById(com.dortalio.manage.R.id.bottom_annotation);
        // Entering annotation swaps the bottom navigation for the annotation bar before switching
        // the SDK into scrawl mode. img_close reverses both steps.
        bottom_annotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_annotation.setVisibility(View.VISIBLE);
                ll_bottom_navigation.setVisibility(View.GONE);
                enterHQScrawlMode();
            }
        });
        img_close = (ImageView) findViewById(com.dortalio.manage.R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_bottom_navigation.setVisibility(View.VISIBLE);
                rl_annotation.setVisibility(View.GONE);
                exitHQScrawlMode();
            }
        });
        img_clear = (ImageView) findViewById(com.dortalio.manage.R.id.img_clear);
        // This listener touches img_pen, which is assigned just below. That works because the
        // listener runs only on a click, after initParam has finished.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eraser and pen handlers swap their selected and normal icons, so only the
                // active tool looks selected.
                enterHQEraserMode();
                img_clear.setImageResource(com.dortalio.manage.R.mipmap.icon_eraser_selected);
                img_pen.setImageResource(com.dortalio.manage.R.mipmap.icon_pen_normal);
            }
        });
        img_pen = (ImageView) findViewById(com.dortalio.manage.R.id.img_pen);
        img_pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHQScrawlSettingPanel(penView);
                img_pen.setImageResource(com.dortalio.manage.R.mipmap.icon_pen_selected);
                img_clear.setImageResource(com.dortalio.manage.R.mipmap.icon_eraser_normal);
            }
        });

    }

    @Override
    protected void releaseCameraFunction() {

    }
    public void initData()
    {

    }

    @Override
    protected void closeActivity() {
        // signOut ends the activity through this override.
        finish();
    }

    @Override
    protected void getCameraFunction() {

    }


    public void setListenner()
    {

    }
    //初始化秘钥处理
    @Override
    protected ReturnResult initializeSNKey(Context context, String sn, String key)
    {
        return super.initializeSNKey(context, sn, key);
    }
    @Override
    protected void onResume()
    {
        super.onResume();

        // This only applies when the theme's colorPrimaryDark is opaque white (0xFFFFFFFF) and the
        // API level is 23 or higher. The light-status-bar flag then draws dark icons on the white
        // status bar.
        if(ThemeUtils.getColorByAttributeId(this, R.attr.colorPrimaryDark) == 0xFFFFFFFF
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            //浅色模式 设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        }
    }
    /**
     * The View parameter matches the signature Android expects for a layout onClick handler. This
     * path finishes without setting any result.
     */
    public void back(View v)
    {
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.dortalio.manage.R.menu.menu_wellsign, menu);
        for(int i=0;i<menu.size();i++){
            MenuItem item=menu.getItem(i);
            //仅阅读界面，无保存按钮
            if (item.getItemId()==com.dortalio.manage.R.id.action_save&&"0".equals(model.getIsNeedSign())){
                item.setVisible(false);
                ll_bottom_navigation.setVisibility(View.GONE);
            }
            if (item.getItemId()==com.dortalio.manage.R.id.action_advance){
                // Advance, back and abort are each visible only when their name appears in the
                // request's action list. For example, ["back","abort"] hides advance.
                item.setVisible(model.getAction()!=null&&model.getAction().contains("advance"));
            }
            if (item.getItemId()==com.dortalio.manage.R.id.action_back){
                item.setVisible(model.getAction()!=null&&model.getAction().contains("back"));
            }
            if (item.getItemId()==com.dortalio.manage.R.id.action_abort){
                item.setVisible(model.getAction()!=null&&model.getAction().contains("abort"));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow leaves without saving and reports an empty signType with "noNeedSave".
        if (itemId == android.R.id.home) {
            closeHQFile();
            result.setFileUrl(model.getUrl());
            result.setSignType("");
            result.setSaveType("noNeedSave");

            Intent intent = new Intent();
            intent.putExtra("model", JsonUtils.toJson(result));
            setResult(RESULT_OK, intent);
            finish();
        } else if (itemId == com.dortalio.manage.R.id.action_save) {
            result.setFileUrl(model.getUrl());
            result.setSignType("signSaved");
            // With edited pages, this branch only marks "needSave" and calls saveHQFile. It sets
            // no activity result and does not finish itself.
            if(getHQUnSaveModifyPages().size()>0) {
                result.setSaveType("needSave");
                saveHQFile();
            }else{
                closeHQFile();
                result.setSaveType("noNeedSave");
                Intent intent = new Intent();
                intent.putExtra("model", JsonUtils.toJson(result));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (itemId == com.dortalio.manage.R.id.action_advance) {
            // With isSign "0", at least one edited page is required. Otherwise a warning toast
            // appears and returning true consumes the tap before super is reached. This save path
            // sets no saveType.
            if ("0".equals(model.getIsSign())) {
                if (getHQUnSaveModifyPages().size()==0) {
                    ToastUtils.warning(this, "请签字后再流转");
                    return true;
                }else {
                    result.setFileUrl(model.getUrl());
                    result.setSignType("signCirculated");
                    //需要保存文件
                    saveHQFile();
                }
            }
            // With isSign "1", advancing is allowed without edits. Unchanged documents close and
            // return "noNeedSave" immediately. An isSign other than "0" or "1" makes advance do
            // nothing.
            if ("1".equals(model.getIsSign())) {
                result.setFileUrl(model.getUrl());
                result.setSignType("signCirculated");
                if(getHQUnSaveModifyPages().size()>0) {
                    saveHQFile();
                }else{
                    closeHQFile();
                    result.setSaveType("noNeedSave");
                    Intent intent = new Intent();
                    intent.putExtra("model", JsonUtils.toJson(result));
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        } else if (itemId == com.dortalio.manage.R.id.action_back) {
            result.setFileUrl(model.getUrl());
            result.setSignType("signBack");
            // Edited pages prompt a dialog. Confirm saves via saveHQFile, while cancel discards
            // the edits and returns "noNeedSave". Without edits, the result returns at once.
            if(getHQUnSaveModifyPages().size()>0){
                new AlertDialog.Builder(WsUserSelfActivity.this).setTitle("签字文档已经修改，要保存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveHQFile();
                            }
                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int which) {

                                closeHQFile();
                                result.setSaveType("noNeedSave");
                                Intent intent = new Intent();
                                intent.putExtra("model", JsonUtils.toJson(result));
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        }).show();
            }else {
                closeHQFile();
                result.setSaveType("noNeedSave");
                Intent intent = new Intent();
                intent.putExtra("model", JsonUtils.toJson(result));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (itemId == com.dortalio.manage.R.id.action_abort) {
            result.setFileUrl(model.getUrl());
            result.setSignType("signAbort");
            // Abort follows the same save-or-discard dialog as back and differs only in reporting
            // signType "signAbort".
            if(getHQUnSaveModifyPages().size()>0){
                new AlertDialog.Builder(WsUserSelfActivity.this).setTitle("签字文档已经修改，要保存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveHQFile();
                            }
                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int which) {

                                closeHQFile();
                                result.setSaveType("noNeedSave");
                                Intent intent = new Intent();
                                intent.putExtra("model", JsonUtils.toJson(result));
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        }).show();
            }else {
                closeHQFile();
                result.setSaveType("noNeedSave");
                Intent intent = new Intent();
                intent.putExtra("model", JsonUtils.toJson(result));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // Every branch except the isSign "0" warning falls through to the base handler, including
        // branches that have already called finish.
        return super.onOptionsItemSelected(item);
    }
}
