/*
 * Shows a searchable list of suppliers for one project and returns the picked one to the caller as
 * JSON under EXTRA_RESULT with RESULT_OK. findView wires the list, the tree adapter and the search
 * controls, and initData reads the project id from the intent and runs the first query. Every
 * query goes through getList, whose response fills list; buildTree then turns list into root tree
 * nodes that the adapter redraws. Tapping a leaf row or the binder's select button ends the screen
 * with that supplier.
 */
package com.dortalio.manage.widget.supplier_selector;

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
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindSupplierListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class SupplierSelectorActivity extends BaseActivity {

    public static final String EXTRA_KIND = "select_kind";
    public static final String EXTRA_PROJECT = "select_project";
    public static final String EXTRA_RESULT = "select_result";

    private TreeViewAdapter adapter;
    private RecyclerView recyclerView;

    private EditText query;

    private String kind = "";
    private String projectId = "";

    private List<FindSupplierListResponse.Supplier> list = new ArrayList<>();
    private int pageIndex = 0;
    private int pageSize = 100;


    /**
     * Shared with the adapter, which was created with this list; buildTree clears and refills it
     * before calling refresh.
     */
    List<TreeNode> nodes = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.uss_widget_supplier_selector);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SupplierNodeBinder nodeBinder = new SupplierNodeBinder();
        // Same result path as a leaf click: serialise the supplier with JsonUtils, set RESULT_OK
        // and finish.
        nodeBinder.setCallback(new SupplierNodeBinder.Callback() {
            @Override
            public void onSingleSelected(FindSupplierListResponse.Supplier proj) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(proj));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        adapter = new TreeViewAdapter(nodes, Arrays.asList(nodeBinder));
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode treeNode, RecyclerView.ViewHolder holder) {
                // A parent node animates its arrow toward the state it will have after the click;
                // a leaf returns its supplier and closes the screen.
                if (!treeNode.isLeaf()) {
                    onToggle(!treeNode.isExpand(), holder);
                }
                if (treeNode.isLeaf()) {
                    SupplierBean sup = (SupplierBean) treeNode.getContent();

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(sup.getBean()));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                SupplierNodeBinder.ViewHolder dirViewHolder = (SupplierNodeBinder.ViewHolder) holder;
                final ImageView ivArrow = dirViewHolder.getIvArrow();
                // The rotation is relative: expanding from 0 gives 90, and collapsing from 90
                // returns to 0. This relies on bindView having set one of those two angles.
                int rotateDegree = isExpand ? 90 : -90;
                ivArrow.animate().rotationBy(rotateDegree).start();
            }
        });
        recyclerView.setAdapter(adapter);


        query = (EditText) findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) findViewById(R.id.search_clear);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the clear button's space in the layout while the field is
                    // empty.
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
                // Only the keyboard's search action runs a query; other editor actions return
                // false and fall through to default handling.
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
                // The text is cleared before querying, so the new request sends an empty keyword.
                query.getText().clear();
                getList();
            }
        });

        Button searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });

        super.findView();
        toolbar.setTitle("选择分包单位");
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so projectId can be null here.
        this.kind = intent.getStringExtra(EXTRA_KIND);
        this.projectId = intent.getStringExtra(EXTRA_PROJECT);

        getList();
    }

    private void getList(){
        if (list == null) {
            list = new ArrayList<>();
        }

        // pageIndex stays 0 here, so each call clears the previous results and the request asks
        // for page 1 with 100 entries, both sent as strings.
        if (pageIndex == 0) {
            list.clear();
        }

        FindByProjRequest request = new FindByProjRequest();
        request.setProjectId(projectId);
        request.setKeyword(query.getText().toString());
        request.setPageIndex(pageIndex + 1 + "");
        request.setPageSize(pageSize + "");
        request.setServerName("ProjectServer");
        request.setMethorName("getSupplierList");

        // On success, results are appended to list and the tree is rebuilt even when nothing
        // arrived, followed by a toast if list is still empty. On failure the server message is
        // shown, or a generic failure text when there is no response.
        RestService.with(this).newCall(request).showProgressDialog(true).execute(FindSupplierListResponse.class, new RestService.OnSyncListener<FindSupplierListResponse>() {
            @Override
            public void onSuccess(FindSupplierListResponse response) {
                if (response != null
                        && response.getResult() != null) {
                    for(FindSupplierListResponse.Supplier sup: response.getResult()){
                        list.add(sup);
                    }
                }

                buildTree();

                if (list.size() == 0) {
                    ToastUtils.show(SupplierSelectorActivity.this, "未找到数据");
                }

            }

            @Override
            public void onFail(FindSupplierListResponse response) {
                if (response == null) {
                    showToast("查询分包单位失败");
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }


    // 创建树形结构
    private void buildTree(){
        nodes.clear();

        // 遍历父节点
        for(FindSupplierListResponse.Supplier sup: list){
            // Each supplier becomes a root node because parent is null; no children are added
            // here.
            buildTreeNode(sup,null);
        }


        adapter.refresh(nodes);
    }

    private void buildTreeNode(FindSupplierListResponse.Supplier sup,TreeNode parent){
        // A null parent puts the node in the root list; otherwise it becomes a child of parent.
        TreeNode<SupplierBean>  node = new TreeNode<>(new SupplierBean(sup));
        if(parent == null){
            nodes.add(node);
        }else{
            parent.addChild(node);
        }
    }

}
