/*
 * Single shared builder that launches TaskSelectorActivity for a result, passing the configured
 * project id as EXTRA_PROJECT. Because create always returns the same instance, a project id set
 * once is kept for later starts unless projectId is called again.
 */
package com.dortalio.manage.widget.progress_task_selector;

import android.app.Activity;
import android.content.Intent;

import com.dortalio.manage.proj.ProjMain;
import com.dortalio.response.FindProjProgressTaskListResponse;

public class TaskSelector {

    private static TaskSelector sSelector;
    private String projectId="";

    private TaskSelector() {

    }

    public static TaskSelector create() {
        if (sSelector == null)
            sSelector = new TaskSelector();
        return sSelector;
    }

    public TaskSelector projectId(String projectId){
        this.projectId = projectId;
        // Returns the shared instance, the same object as this, so calls chain as
        // create().projectId(id).start(...).
        return sSelector;
    }

    public void start(Activity activity,int requestcode) {
        Intent intent = new Intent(activity, TaskSelectorActivity.class);
        intent.putExtra(TaskSelectorActivity.EXTRA_PROJECT, projectId);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * Builds the intent from projMain.getActivity() but starts it through projMain's own
     * startActivityForResult.
     */
    public void start(ProjMain projMain, int requestcode) {
        Intent intent = new Intent(projMain.getActivity(), TaskSelectorActivity.class);
        intent.putExtra(TaskSelectorActivity.EXTRA_PROJECT, projectId);
        projMain.startActivityForResult(intent, requestcode);
    }

    public interface Callback{
        public void onSingleSelected(FindProjProgressTaskListResponse.Task item);
    }
}
