package com.dortalio.request;

/**
 * BriefServer/GetBriefList: the paged list narrowed by date range (StartDate, EndDate) and brief
 * type (DocType), the same filters as a project list.
 */
public class FindBriefRequest extends FindByProjRequest {
}
