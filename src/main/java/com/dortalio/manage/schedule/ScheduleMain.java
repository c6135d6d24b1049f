package com.dortalio.manage.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lorletro.common.UssMainFragment;
import com.dortalio.manage.R;

/**
 * The schedule tab: a calendar of the days, under the tab's title. Nothing else of the schedule is
 * known to the app.
 */
public class ScheduleMain extends UssMainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_schedule, container, false);
    }

    @Override
    public void findView() {
        super.findView();
        ((TextView) getView().findViewById(R.id.toolbar_title)).setText(getString(R.string.menu_schedule));
    }
}
