package com.github.lorletro.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.lorletro.R;

/**
 * Base of the main screen's tabs. Once the view exists it runs findView, setListener and initData
 * in that order; the main screen calls refresh when the tab is shown, init when its data must be
 * loaded again.
 */
public class UssMainFragment extends Fragment implements View.OnClickListener {
    protected Toolbar toolbar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        initData();
    }

    public void findView() {
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
    }

    public void setListener() {
    }

    public void initData() {
    }

    public void init() {
    }

    public void refresh() {
    }

    @Override
    public void onClick(View v) {
    }
}
