/*
 * Contract for bench cards: take the project id and name, then reload on refresh.
 */
package com.dortalio.manage.widget.bench;

public interface ICardWidget {
    void setProjectId(String projectId);
    void setProjectName(String projectName);
    void refresh();
}
