/*
 * Shows check-basis records as an expandable tree and returns the one the user picks. initData
 * reads the kind extra and calls getList, which sends the kind and the search text to the server.
 * On success the flat result replaces list, and buildTree turns it into nested nodes for the
 * adapter. Tapping a branch animates its arrow, and tapping a leaf returns that record as JSON and
 * closes the screen. findView must run before initData, because getList reads the query field that
 * findView sets.
 */
package com.dortalio.manage.widget.check_basic_selector;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.FindCheckBasisRequest;
import com.dortalio.response.FindCheckBasisListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class CheckBasisSelectorActivity extends BaseActivity{
    public static final String EXTRA_KIND = "select_kind";
    public static final String EXTRA_RESULT="select_result";
    private String kind = "";

    private RecyclerView recyclerView;
    private TreeViewAdapter adapter;
    private EditText query;

    private List<FindCheckBasisListResponse.CheckBasis> list = new ArrayList<>();
    /**
     * Holds the top-level nodes handed to the adapter; buildTree clears and refills this same list
     * before each refresh.
     */
    List<TreeNode> nodes = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.uss_widget_check_basis_selector);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // One binder serves every row, so each node's content must be a CheckBasisBean, or the
        // casts in the binder and the click handler fail.
        adapter = new TreeViewAdapter(nodes, Arrays.asList(new CheckBasisNodeBinder()));
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode treeNode, RecyclerView.ViewHolder viewHolder) {
                if (!treeNode.isLeaf()) {
                    //Update and toggle the node.
                    onToggle(!treeNode.isExpand(), viewHolder);
                }

                // A leaf's record is serialised to JSON under EXTRA_RESULT with RESULT_OK, and
                // finish() hands it back to the caller.
                if (treeNode.isLeaf()) {
                    CheckBasisBean bean = (CheckBasisBean) treeNode.getContent();

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(bean.getBean()));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder viewHolder) {
                CheckBasisNodeBinder.ViewHolder dirViewHolder = (CheckBasisNodeBinder.ViewHolder) viewHolder;
                final ImageView ivArrow = dirViewHolder.getIvArrow();
                // The rotation is relative, +90 on opening and -90 on closing, so a closed arrow
                // at 0 turns to 90 and back again. bindView restores the absolute angle whenever
                // the row is redrawn.
                int rotateDegree = isExpand ? 90 : -90;
                ivArrow.animate().rotationBy(rotateDegree)
                        .start();
            }
        });
        recyclerView.setAdapter(adapter);

        query = (EditText) findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text; INVISIBLE keeps its space in
                // the search bar.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other actions return false, so
                // they get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();

                    getList();
                    return true;
                }
                return false;
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query.getText().clear();
                getList();
            }
        });

        Button btnQuery = (Button) findViewById(R.id.search_button);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });


        super.findView();
        toolbar.setTitle("选择检查依据");
    }

    @Override
    public void initData() {
        super.initData();
        kind = getIntent().getStringExtra(EXTRA_KIND);

        getList();
    }

    /**
     * Each call sends the current kind and keyword and replaces the whole tree on success; there
     * is no paging here.
     */
    private void getList() {
        if (list == null) {
            list = new ArrayList<>();
        }

        //准备要传递的数据
        FindCheckBasisRequest request = new FindCheckBasisRequest();
        request.setKindCode(kind);
        request.setServerName("CheckServer");
        request.setMethorName("getCheckBasisList");
        request.setKeyword(query.getText().toString());


        //发起调用
        RestService.with(this)
                .newCall(request)
                .showProgressDialog(true)
                .execute(FindCheckBasisListResponse.class, new RestService.OnSyncListener<FindCheckBasisListResponse>() {
                    @Override
                    public void onSuccess(FindCheckBasisListResponse response) {
                        // The old records are dropped before copying, so a null response or null
                        // result leaves an empty tree and the not-found toast.
                        list.clear();
                        if (response != null && response.getResult() != null) {//非空判断
                            for (FindCheckBasisListResponse.CheckBasis bean : response.getResult()) {
                                list.add(bean);
                            }
                        }

                        buildTree();

                        if(list.size()==0){
                            ToastUtils.show(CheckBasisSelectorActivity.this,"未找到数据");
                        }
                    }

                    @Override
                    public void onFail(FindCheckBasisListResponse response) {
                        // On failure the current tree is kept and only a message is shown, using
                        // the server's own message when a response came back.
                        if (response == null)
                            showToast("查询检查依据失败");
                        else
                            showToast(response.getMsg());
                    }
                });
    }

    /**
     * Records with a null or empty parentId become roots. Every other record is reached only
     * through its parent, so a record whose parent is not in the result is not shown.
     */
    private void buildTree(){
        nodes.clear();
        for(FindCheckBasisListResponse.CheckBasis bean: list){
            if(bean.getParentId() == null || bean.getParentId().length() == 0){
                buildTreeNode(bean,null);
            }
        }

        adapter.refresh(nodes);
    }

    /**
     * Works depth-first: the node is attached first, then each record whose parentId equals this
     * id is built under it. Given A (id 1, no parent) and B (parentId 1), A becomes a root and B
     * becomes its child. Each level scans the whole list, so n records cost about n squared
     * comparisons.
     */
    private void buildTreeNode(FindCheckBasisListResponse.CheckBasis bean, TreeNode parentNode){
        TreeNode node = new TreeNode<>(new CheckBasisBean(bean));
        if(parentNode == null){
            nodes.add(node);
        }else {
            parentNode.addChild(node);
        }

        for(FindCheckBasisListResponse.CheckBasis child: list){
            if(bean.getId().equals(child.getParentId())){
                buildTreeNode(child,node);
            }
        }

    }
}
