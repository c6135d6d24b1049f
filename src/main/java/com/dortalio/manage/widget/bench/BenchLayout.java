package com.dortalio.manage.widget.bench;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.response.FindBenchResponse;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.proj.check.widget.CheckQtyCard;
import com.dortalio.manage.proj.check.widget.CheckTaskCard;
import com.dortalio.manage.proj.check.widget.CheckWeekLineChartCard;
import com.dortalio.manage.widget.nine_menu.NineMenuView;
import com.dortalio.request.FindCNEC24WaitNumRequest;
import com.dortalio.response.FindWaitNumResponse;

import java.util.ArrayList;
import java.util.List;

public class BenchLayout extends LinearLayout implements NineMenuView.Callback {
    /**
     * Empty until setProjectId is called; handed to every card on refresh and to RouteUtils on
     * menu taps.
     */
    private String projectId = "";
    private String projectName = "";
    /**
     * Set to "bench" by initBenchPortal and "project" by initProjPortal; the other init methods
     * leave the previous value, and onMenuClick stamps it onto the tapped menu.
     */
    private String position = "";
    /**
     * Holds the card widgets in the order they were added as children; refresh relies on this
     * order when swapping a WebCard so the replacement takes the old slot. Created lazily by
     * clear.
     */
    private List<ICardWidget> cardWidgetList;
    /**
     * Activity of the last init call, used for WebCard construction, UssContext lookups, requests
     * and routing, so an init method must run before refresh or a menu tap.
     */
    private Activity context;

    public BenchLayout(Context context) {
        super(context);
    }

    public BenchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out the children of the given menu in order: a "group" child becomes a titled
     * NineMenuView of its own items, and every child is also offered to addCard, which keeps only
     * entries of type "card". Example: items [group G, card safety.card.task] give a grid for G
     * followed by a CheckTaskCard.
     */
    public void initModule(Activity context, UssMenu menu) {
        this.context = context;
        clear();
        List<UssMenu> items = menu.getItems();
        for (UssMenu bean : items) {
            if ("group".equals(bean.getType())) {
                NineMenuView nineMenuView = new NineMenuView(getContext());
                addView(nineMenuView);
                nineMenuView.setTitle(bean.getName());
                nineMenuView.setMenu(bean.getItems(), this);
            }
            addCard(bean);
        }
    }

    /**
     * Shows the work bench app center as grids, one NineMenuView per top-level entry, with no
     * cards. The view is always cleared, but nothing is added when the cached bench is absent or
     * its menu list is null or empty.
     */
    public void initBenchCenter(Activity context) {
        this.context = context;
        clear();
        FindBenchResponse.BenchResult benchCenter = UssContext.getInstance(context).getWorkBench();
        if (benchCenter == null || benchCenter.getMenus() == null || benchCenter.getMenus().size() == 0) {
            return;
        }
        List<UssMenu> items = benchCenter.getAppCenter();
        for (UssMenu menu : items) {
            NineMenuView m = new NineMenuView(context);
            addView(m);
            m.setTitle(menu.getName());
            m.setMenu(menu.getItems(), this);
        }
    }

    /**
     * Same as initBenchCenter but reads the project bench cached in UssContext.
     */
    public void initProjCenter(Activity context) {
        this.context = context;
        clear();
        FindBenchResponse.BenchResult benchCenter = UssContext.getInstance(context).getProjBench();
        if (benchCenter == null || benchCenter.getMenus() == null || benchCenter.getMenus().size() == 0) {
            return;
        }
        List<UssMenu> items = benchCenter.getAppCenter();
        for (UssMenu menu : items) {
            NineMenuView nmv = new NineMenuView(context);
            addView(nmv);
            nmv.setTitle(menu.getName());
            nmv.setMenu(menu.getItems(), this);
        }
    }

    public void initBenchPortal(Activity context) {
        this.context = context;
        clear();
        FindBenchResponse.BenchResult benchPortal = UssContext.getInstance(context).getWorkBench();
        if (benchPortal == null || benchPortal.getMenus() == null || benchPortal.getMenus().size() == 0 || benchPortal.getPortal() == null) {
            return;
        }

        List<UssMenu> items = benchPortal.getPortal();
        // Emptied before the scan so a repeated call does not badge entries from an earlier menu
        // tree.
        fiMenu.clear();
        todoMenu.clear();
        for (UssMenu bean : items) {
            if ("group".equals(bean.getType())) {
                // A group without items is skipped entirely: it gets no grid and is not searched.
                if (bean.getItems() == null) {
                    continue;
                }

                NineMenuView nmv = new NineMenuView(context);
                addView(nmv);
                nmv.setTitle(bean.getName());
                nmv.setPortalMenu(bean.getItems(), this);
                //---获取待办菜单
                // A direct child with code app.fi ends the search; a match one level deeper only
                // ends the scan of that child, so several nested matches can be collected.
                for (UssMenu i : bean.getItems()) {
                    if ("app.fi".equals(i.getCode())) {
                        fiMenuView = nmv;
                        fiMenu.add(i);
                        break;
                    }
                    if (i.getItems() == null) {
                        continue;
                    }
                    for (UssMenu j : i.getItems()) {
                        if ("app.fi".equals(j.getCode())) {
                            fiMenuView = nmv;
                            fiMenu.add(j);
                            break;
                        }
                    }
                }

                for (UssMenu i : bean.getItems()) {
                    if ("todo".equals(i.getCode())) {
                        todoMenuView = nmv;
                        todoMenu.add(i);
                        break;
                    }
                    if (i.getItems() == null) {
                        continue;
                    }
                    for (UssMenu j : i.getItems()) {
                        if ("todo".equals(j.getCode())) {
                            todoMenuView = nmv;
                            todoMenu.add(j);
                            break;
                        }
                    }
                }
            }
            // Cards sit beside groups at top level; a card whose target and code are unknown to
            // getCardInstance is dropped.
            if ("card".equals(bean.getType())) {
                addCard(bean);
            }
        }
        //---定位
        position = "bench";
    }

    public void initProjPortal(Activity context) {
        this.context = context;
        clear();
        FindBenchResponse.BenchResult projPortal = UssContext.getInstance(context).getProjBench();
        if (projPortal == null || projPortal.getMenus() == null || projPortal.getMenus().size() == 0 || projPortal.getPortal() == null) {
            return;
        }
        List<UssMenu> items = projPortal.getPortal();
        for (UssMenu bean : items) {
            if ("group".equals(bean.getType())) {
                if (bean.getItems() == null) {
                    continue;
                }
                NineMenuView nmv = new NineMenuView(context);
                addView(nmv);
                nmv.setTitle(bean.getName());
                nmv.setPortalMenu(bean.getItems(), this);
            }
            if ("card".equals(bean.getType())) {
                addCard(bean);
            }
        }
        //---定位
        position = "project";
    }

    /**
     * Every init method calls this first so rebuilding never stacks old grids or cards, and the
     * card list stays in step with the removed children.
     */
    private void clear() {
        removeAllViews();
        if (cardWidgetList == null) {
            cardWidgetList = new ArrayList<>();
        } else {
            cardWidgetList.clear();
        }
    }

    /**
     * Maps a card menu entry to a widget, or returns null for non-card types and unknown codes.
     * Target "h5-vue" is checked before any code, so such an entry always becomes a WebCard.
     * Otherwise the code picks the class and its prefix picks the doc type; the ".bench" and plain
     * variants build identical cards. Example: code "quality.card.7line.bench" gives a
     * CheckWeekLineChartCard with doc type "quality", titled with the entry name.
     */
    private ICardWidget getCardInstance(UssMenu bean) {
        if (!"card".equals(bean.getType())) {
            return null;
        }
        if ("h5-vue".equals(bean.getTarget())) {
            // WebCard gets the stored activity rather than getContext, since its constructor casts
            // the context to Activity.
            WebCard card = new WebCard(context);
            card.setActivity(context);
            card.setUssMenu(bean);
            return card;
        }
        //---工作台卡片
        if ("safety.card.task.bench".equals(bean.getCode())) {
            CheckTaskCard card = new CheckTaskCard(getContext());
            card.setDocType("safety");
            card.setTitle(bean.getName());
            return card;
        }
        if ("safety.card.number.bench".equals(bean.getCode())) {
            CheckQtyCard card = new CheckQtyCard(getContext());
            card.setDocType("safety");
            card.setTitle(bean.getName());
            return card;
        }
        if ("safety.card.7line.bench".equals(bean.getCode())) {
            CheckWeekLineChartCard card = new CheckWeekLineChartCard(getContext());
            card.setDocType("safety");
            card.setTitle(bean.getName());
            return card;
        }
        if ("quality.card.task.bench".equals(bean.getCode())) {
            CheckTaskCard card = new CheckTaskCard(getContext());
            card.setDocType("quality");
            card.setTitle(bean.getName());
            return card;
        }
        if ("quality.card.number.bench".equals(bean.getCode())) {
            CheckQtyCard card = new CheckQtyCard(getContext());
            card.setDocType("quality");
            card.setTitle(bean.getName());
            return card;
        }
        if ("quality.card.7line.bench".equals(bean.getCode())) {
            CheckWeekLineChartCard card = new CheckWeekLineChartCard(getContext());
            card.setDocType("quality");
            card.setTitle(bean.getName());
            return card;
        }
        //---非工作台卡片
        if ("safety.card.task".equals(bean.getCode())) {
            CheckTaskCard card = new CheckTaskCard(getContext());
            card.setDocType("safety");
            card.setTitle(bean.getName());
            return card;
        }
        if ("safety.card.number".equals(bean.getCode())) {
            CheckQtyCard card = new CheckQtyCard(getContext());
            card.setDocType("safety");
            card.setTitle(bean.getName());
            return card;
        }
        if ("safety.card.7line".equals(bean.getCode())) {
            CheckWeekLineChartCard card = new CheckWeekLineChartCard(getContext());
            card.setDocType("safety");
            card.setTitle(bean.getName());
            return card;
        }
        if ("quality.card.task".equals(bean.getCode())) {
            CheckTaskCard card = new CheckTaskCard(getContext());
            card.setDocType("quality");
            card.setTitle(bean.getName());
            return card;
        }
        if ("quality.card.number".equals(bean.getCode())) {
            CheckQtyCard card = new CheckQtyCard(getContext());
            card.setDocType("quality");
            card.setTitle(bean.getName());
            return card;
        }
        if ("quality.card.7line".equals(bean.getCode())) {
            CheckWeekLineChartCard card = new CheckWeekLineChartCard(getContext());
            card.setDocType("quality");
            card.setTitle(bean.getName());
            return card;
        }
        return null;
    }

    /**
     * Cards go into both the view hierarchy and cardWidgetList, keeping the two in the same
     * relative order.
     */
    private void addCard(UssMenu bean) {
        ICardWidget card = getCardInstance(bean);
        if (card != null) {
            addView((View) card);
            cardWidgetList.add(card);
        }
    }

    /**
     * Walks the children and reloads every card with the current project id and name; grids are
     * skipped here and get their badges from refreshUnreadNumber at the end.
     */
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ICardWidget) {
                if (view instanceof WebCard) {
                    WebCard card = (WebCard) view;

                    //---WebCard 替换为新实例后再刷新
                    ICardWidget iCardWidget = getCardInstance(card.getUssMenu());

                    removeView(view);
                    // The list index is read before removal so the replacement goes back to the
                    // same position in cardWidgetList.
                    int indexOf = cardWidgetList.indexOf(view);
                    cardWidgetList.remove(view);

                    // The old card's web view is destroyed only after the card has left the
                    // layout; the disposed card is not reused.
                    card.dispose();

                    // Inserting at i after removing the old view keeps the child count unchanged,
                    // so the loop index stays valid and the next child is still visited.
                    addView((View) iCardWidget, i);
                    cardWidgetList.add(indexOf, iCardWidget);

                    iCardWidget.setProjectId(projectId);
                    iCardWidget.setProjectName(projectName);
                    iCardWidget.refresh();
                } else {
                    ICardWidget iCardWidget = (ICardWidget) view;
                    iCardWidget.setProjectId(projectId);
                    iCardWidget.setProjectName(projectName);
                    iCardWidget.refresh();
                }
            }
        }
        //---刷新待办
        refreshUnreadNumber();
    }

    //---菜单功能，用于刷新未读消息数
    //---任务待办
    private List<UssMenu> todoMenu = new ArrayList<>();
    private NineMenuView todoMenuView = null;
    //---档案待办
    private List<UssMenu> fiMenu = new ArrayList<>();
    private NineMenuView fiMenuView = null;

    //---获取待办消息数
    public void refreshUnreadNumber() {
        //---档案
        final Boolean isShow = false;
        if (fiMenuView != null) {
            // The archive count is keyed by the user's id card, so no request is made while
            // UssContext has none.
            if (UssContext.getInstance(context).getIdCard() != null) {
                final FindCNEC24WaitNumRequest request = new FindCNEC24WaitNumRequest();
                request.setServerName("CNEC24Server");
                request.setMethorName("CNEC24GetWaitNum");
                String user = UssContext.getInstance(context).getIdCard();
                request.setUserCode(user);

                RestService.with(context)
                        .newCall(request)
                        .showProgressDialog(isShow)
                        .execute(FindWaitNumResponse.class, new RestService.OnSyncListener<FindWaitNumResponse>() {
                            @Override
                            public void onSuccess(FindWaitNumResponse response) {
                                for (UssMenu i : fiMenu) {
                                    i.setUnreadNumber(response.getResult());
                                }
                                fiMenuView.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(FindWaitNumResponse response) {

                            }
                        });
            }
        }
        //---任务
        if (todoMenuView != null) {
            // The task count request carries no user field.
            UssRequest request = new UssRequest();
            request.setServerName("TaskServer");
            request.setMethorName("GetWaitNum");

            RestService.with(context)
                    .newCall(request)
                    .showProgressDialog(isShow)
                    .execute(FindWaitNumResponse.class, new RestService.OnSyncListener<FindWaitNumResponse>() {
                        @Override
                        public void onSuccess(FindWaitNumResponse response) {
                            for (UssMenu i : todoMenu) {
                                i.setUnreadNumber(response.getResult());
                            }
                            todoMenuView.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(FindWaitNumResponse response) {

                        }
                    });
        }
    }

    @Override
    public void onMenuClick(UssMenu bean) {
        // The tapped entry is stamped with the position before routing, so routing can tell bench
        // taps from project taps.
        bean.setPosition(position);
        RouteUtils.route(context, bean, projectId, projectName);
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
