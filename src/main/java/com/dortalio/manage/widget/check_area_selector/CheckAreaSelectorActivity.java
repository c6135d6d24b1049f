/*
 * Screen that loads a project's check areas from the server, optionally filtered by a keyword,
 * arranges them into an expandable tree and returns the area picked through its radio button.
 * findView wires the list, search field and buttons, then initData reads the intent extras and
 * runs the first query. Every search rebuilds the tree from scratch. A pick finishes the screen
 * with RESULT_OK and the area as JSON under EXTRA_RESULT.
 */
package com.dortalio.manage.widget.check_area_selector;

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
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindCheckAreaListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class CheckAreaSelectorActivity extends BaseActivity {
    public static final String EXTRA_KIND = "select_kind";
    public static final String EXTRA_PROJECT = "select_project";
    public static final String EXTRA_RESULT = "select_result";

    private RecyclerView recyclerView;
    private String kind = "";
    private String projectId = "";

    private TreeViewAdapter adapter;
    /**
     * Flat copy of the last server result; buildTree reads parents and children from it.
     */
    private List<FindCheckAreaListResponse.CheckArea> list = new ArrayList<>();
    /**
     * Root nodes shared with the adapter; buildTree clears and refills this same list before
     * refresh.
     */
    List<TreeNode> nodes = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.uss_widget_check_area_selector);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CheckAreaNodeBinder checkAreaNodeBinder = new CheckAreaNodeBinder();
        checkAreaNodeBinder.setCallback(new CheckAreaNodeBinder.Callback() {
            @Override
            public void onSingleSelected(FindCheckAreaListResponse.CheckArea checkArea) {
                // The chosen area is serialized so the caller can parse it back from the
                // select_result string extra.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(checkArea));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter = new TreeViewAdapter(nodes, Arrays.asList(checkAreaNodeBinder));
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder viewHolder) {
                // Leaf taps do nothing here; for parents the arrow animates toward the new state,
                // the opposite of isExpand().
                if (!node.isLeaf()) {
                    //Update and toggle the node.
                    onToggle(!node.isExpand(), viewHolder);
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder viewHolder) {
                CheckAreaNodeBinder.ViewHolder userTypeViewHolder = (CheckAreaNodeBinder.ViewHolder) viewHolder;
                final ImageView ivArrow = userTypeViewHolder.getIvArrow();
                // Rotates relative to the current angle, +90 on expand and -90 on collapse, so 0
                // becomes 90 and back; bindView resets it to absolute values when the row is
                // rebound.
                int rotateDegree = isExpand ? 90 : -90;
                ivArrow.animate().rotationBy(rotateDegree)
                        .start();
            }
        });

        recyclerView.setAdapter(adapter);

        //设置查询对话框
        query = findViewById(R.id.query);
        final ImageButton clearSearch = findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button shows only while the box holds text.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the keyboard's search action runs the query; other editor actions are left
                // unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    getList();
                    consumed = true;
                }
                return consumed;
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared before querying, so the reload sends an empty keyword.
                query.getText().clear();
                getList();
            }
        });

        Button search = (Button) findViewById(R.id.search_button);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getList();
            }
        });

        // The toolbar title is set only after the base class's findView has run.
        super.findView();
        toolbar.setTitle("选择责任区域");
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = this.getIntent();
        // Either extra may be absent, which leaves the field null rather than the empty default.
        kind = intent.getStringExtra(EXTRA_KIND);
        projectId = intent.getStringExtra(EXTRA_PROJECT);

        // getList reads query's text, so query must already be assigned by findView.
        getList();
    }

    private EditText query;

    private void getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        FindByProjRequest findByProjRequest = new FindByProjRequest();
        findByProjRequest.setProjectId(projectId);
        // The keyword comes straight from the search box on every call; empty text sends an empty
        // keyword.
        findByProjRequest.setKeyword(query.getText().toString());
        findByProjRequest.setServerName("CheckServer");
        findByProjRequest.setMethorName("getCheckAreaList");

        RestService.with(this)
                .newCall(findByProjRequest)
                .showProgressDialog(true)
                .execute(FindCheckAreaListResponse.class, new RestService.OnSyncListener<FindCheckAreaListResponse>() {
                    @Override
                    public void onSuccess(FindCheckAreaListResponse response) {
                        // Old results are dropped even when the response carries none, so a search
                        // with no match shows an empty tree and a toast.
                        list.clear();
                        if (response != null && response.getResult() != null) {
                            for (FindCheckAreaListResponse.CheckArea resultsBean : response.getResult()) {
                                list.add(resultsBean);
                            }
                        }
                        buildTree();
                        if (list.size() == 0) {
                            ToastUtils.show(CheckAreaSelectorActivity.this, "未找到数据");
                        }
                    }

                    @Override
                    public void onFail(FindCheckAreaListResponse response) {
                        // A null failure response gets a fixed message; otherwise the server's own
                        // message is shown.
                        if (response == null) {
                            showToast("查询责任区域失败");
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 构建树形结构
     */
    private void buildTree() {
        nodes.clear();
        for (FindCheckAreaListResponse.CheckArea item : list) {
            // Only areas with a null or empty parent id become roots; an area whose parent id
            // matches no loaded area is left out of the tree.
            if (item.getParentId() == null || item.getParentId().length() == 0) {
                buildTreeNode(item, null);
            }
        }

        adapter.refresh(nodes);
    }

    /**
     * 构建树形菜单节点
     */
    private void buildTreeNode(FindCheckAreaListResponse.CheckArea item, TreeNode parent) {
        // Adds the node first, then scans the whole list for items naming it as parent, so each
        // level costs a full scan. Example: A with no parent, B under A and C under B give root A
        // with child B and grandchild C.
        TreeNode treeNode = new TreeNode(new CheckAreaBean(item));
        if (parent == null) {
            nodes.add(treeNode);
        } else {
            parent.addChild(treeNode);
        }

        for (FindCheckAreaListResponse.CheckArea child : list) {
            // item's id must be non-null, since equals is called on it; a null parentId on child
            // simply never matches.
            if (item.getId().equals(child.getParentId())) {
                buildTreeNode(child, treeNode);
            }
        }
    }
}
