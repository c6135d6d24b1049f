package com.dortalio.manage.widget.template_selector;

import android.app.Activity;
import android.content.Intent;

import com.dortalio.response.FindTemplateListResponse;

/**
 * Picks a document template. The answer comes back with RESULT_OK and "select_result" = the
 * Template as JSON {Name, Path}.
 */
public class TemplateSelector {

    private static TemplateSelector sSelector;

    private TemplateSelector() {

    }

    public static TemplateSelector create() {
        if (sSelector == null)
            sSelector = new TemplateSelector();
        return sSelector;
    }

    public void start(Activity activity, int requestcode) {
        Intent intent = new Intent(activity, TemplateSelectorActivity.class);
        activity.startActivityForResult(intent, requestcode);
    }

    public interface Callback {
        public void onSingleSelected(FindTemplateListResponse.Template item);
    }
}
