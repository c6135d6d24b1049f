/*
 * Lets the user pick people from a server list narrowed by project and typed keyword. findView()
 * builds both lists and the search controls; initData() then reads the mode, project and
 * pre-picked people from the intent, gives the picked list to both adapters and loads the first
 * results, so it relies on findView() having run. Every search, clear or keyboard search action
 * refetches the whole list with the current query text. Picks come back through the
 * UserSelector.Callback methods, and answer() returns whatever the people list adapter reports.
 */
package com.dortalio.manage.widget.user_selector;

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
import android.widget.TextView;

import com.github.lorletro.bean.UssUser;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.user_selector.adapter.UserAdapter;
import com.dortalio.manage.widget.user_selector.adapter.UserResultAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindUserListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks people: a searchable list of a project's people (ProjectServer/GetUserList). In single
 * mode a tap answers at once; otherwise the picked people gather in the row above the list and
 * the OK button answers. The answer is a JSON array of UssUser under EXTRA_RESULT.
 */
public class UserSelectorActivity extends BaseActivity implements UserSelector.Callback {
    public static final String EXTRA_MODE = "select_mode";
    public static final String EXTRA_ORIGIN = "select_origin";
    public static final String EXTRA_PROJECT = "select_project";
    public static final String EXTRA_RESULT = "select_result";

    /**
     * 1 means several people and 0 one, as UserSelector sends it; replaced from the intent in
     * initData().
     */
    private int mode = 1;
    /**
     * Becomes null when the intent lacks the extra, since getStringExtra returns null then; it
     * goes into the request as is.
     */
    private String projectId = "";
    private EditText query;
    private RecyclerView resultView;
    private UserAdapter adapter;
    private UserResultAdapter resultAdapter;
    private List<UssUser> list = new ArrayList<>();
    /**
     * One list shared by both adapters: the people list marks them, the result row shows them.
     */
    private ArrayList<UssUser> selected = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.oa_user_selector);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserAdapter(this);
        // The adapter is given this activity's list, which getList() clears and refills in place.
        adapter.setList("", list);
        recyclerView.setAdapter(adapter);

        resultView = (RecyclerView) findViewById(R.id.recycler_view_result);
        resultView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        resultAdapter = new UserResultAdapter(this);
        resultView.setAdapter(resultAdapter);

        query = (EditText) findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the field does not
                // shift as text appears.
                clearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a fetch; returning true consumes it,
                // and any other action is left to default handling.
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
                // Clearing the text before getList() makes the refetch run with an empty keyword.
                query.getText().clear();
                getList();
            }
        });
        ((Button) findViewById(R.id.search_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });

        super.findView();
        toolbar.setTitle(getString(R.string.pm_user_selector));
    }

    @Override
    public void setListenner() {
        // Routes the OK tap to onClick below, which answers with the current picks.
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing mode extra falls back to 1, several people.
        mode = intent.getIntExtra(EXTRA_MODE, 1);
        projectId = intent.getStringExtra(EXTRA_PROJECT);
        String origin = intent.getStringExtra(EXTRA_ORIGIN);
        // An absent or empty origin string, or one that parses to null, leaves the picked list
        // empty.
        if (origin != null && origin.length() > 0) {
            ArrayList<UssUser> users = JsonUtils.fromJson2Array(origin, UssUser.class);
            if (users != null)
                selected.addAll(users);
        }
        adapter.setMode(mode);
        adapter.setDefaultSelected(selected);
        resultAdapter.setList(selected);
        // One person is answered by the tap itself, so the picked row and OK are for several.
        int several = mode == 1 ? View.VISIBLE : View.GONE;
        resultView.setVisibility(several);
        findViewById(R.id.btn_ok).setVisibility(several);
        getList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            answer();
        }
    }

    private void getList() {
        FindByProjRequest request = new FindByProjRequest();
        // The keyword is read from the field at call time, so each trigger sends the text shown at
        // that moment.
        request.setProjectId(projectId);
        request.setKeyword(query.getText().toString());
        request.setServerName("ProjectServer");
        request.setMethorName("GetUserList");
        RestService.with(this).newCall(request).showProgressDialog(true).execute(FindUserListResponse.class, new RestService.OnSyncListener<FindUserListResponse>() {
            @Override
            public void onSuccess(FindUserListResponse response) {
                // Clearing first keeps a refetch from stacking results; a null result leaves the
                // list empty and brings up the toast.
                list.clear();
                if (response.getResult() != null)
                    list.addAll(response.getResult());
                adapter.notifyDataSetChanged();
                if (list.size() == 0)
                    ToastUtils.show(UserSelectorActivity.this, "未找到人员");
            }

            @Override
            public void onFail(FindUserListResponse response) {
                // A toast appears only when no response object came back at all.
                if (response == null)
                    showToast("查询人员失败");
            }
        });
    }

    private void answer() {
        Intent intent = new Intent();
        // In both modes the answer is adapter.getResult() serialised as JSON, so the people list
        // adapter, not the selected field, decides what is returned.
        intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(adapter.getResult()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUserSelected(UssUser user) {
        // Both lists redraw because one pick changes the people list's marks and the picked row at
        // once.
        adapter.notifyDataSetChanged();
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserUnselected(UssUser user) {
        // The result row removes the person from the shared list itself; the people list removes
        // it before calling. Both only need redrawing.
        adapter.notifyDataSetChanged();
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSingleUserSelected(UssUser user) {
        // The tapped person is not read here; answer() returns whatever adapter.getResult() holds
        // at that moment.
        answer();
    }
}
