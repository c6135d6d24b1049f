/*
 * Groups the codes and display names for the inspection and rectification flow: issue kinds,
 * document and task states, process steps, actions and severity levels, on top of the inherited
 * Constant set.
 */
package com.github.lorletro.constant;

public class CheckConstant extends Constant {
    /* 整改时限 - 普通 */
    public static final String BIZ_FIX_NORMAL = "fix.normal";
    public static final String BIZ_FIX_OVERTIME = "fix.overtime";
    /* 延期申请 */
    public static final String BIZ_DELAY_AUDIT = "delay.audit";
    /* 安全 */
    public static final String KIND_SAFETY = "safety";
    /**
     * The kind numbers, 1 for safety and 2 for quality, are reused by the delay and transfer
     * action numbers below.
     */
    public static final Integer KIND_SAFETY_DO = 1;
    public static final String KIND_SAFETY_NAME = "安全";
    /* 质量 */
    public static final String KIND_QUALITY = "quality";
    public static final Integer KIND_QUALITY_DO = 2;
    public static final String KIND_QUALITY_NAME = "质量";

    public static final String DOC_STATE_SUBMIT = "Submission";
    public static final String DOC_STATE_SUBMIT_NAME = "提交";

    /* 我的整改 */
    public static final String TASK_ME_FIX = "me.fix";
    /* 提醒我整改 */
    public static final String TASK_NOTIFY_ME = "notify.me";
    /* 我的检查 */
    public static final String TASK_ME_CHECK = "me.check";

    /**
     * State codes are matched as exact, case-sensitive strings; e.g. "waitRectify" pairs with the
     * display name 待整改.
     */
    public static final String STATE_WAIT_FIX = "waitRectify";
    public static final String STATE_WAIT_FIX_NAME = "待整改";

    public static final String STATE_WAIT_REVIEW = "tesReplying";
    public static final String STATE_WAIT_REVIEW_NAME = "待复查";

    public static final String STATE_SUCCESS = "qualifiedRectify";
    public static final String STATE_SUCCESS_NAME = "首检合格";

    public static final String STATE_REVIEW_NO = "refuseRectify";
    public static final String STATE_REVIEW_NO_NAME = "不合格";

    public static final String STATE_REVIEW_OK = "finishRectify";
    public static final String STATE_REVIEW_OK_NAME = "合格";

    /* 创建整改任务，待整改 */
    public static final String PROCESS_FIX = "rectify";
    public static final String PROCESS_SUCCESS = "pass";

    public static final String PROCESS_WARNING = "warning";

    /**
     * Fix is 0, delay equals KIND_SAFETY_DO (1) and transfer equals KIND_QUALITY_DO (2), so
     * changing a kind number also changes the matching action number.
     */
    public static final Integer ACTION_FIX_DO = 0;
    public static final String ACTION_FIX = "review";
    public static final Integer ACTION_DELAY_DO = KIND_SAFETY_DO;
    public static final String ACTION_DELAY = "delay";
    public static final Integer ACTION_TRANSFER_DO = KIND_QUALITY_DO;
    public static final String ACTION_TRANSFER = "transfer";
    /**
     * Unlike the other three actions, sign has no numeric counterpart.
     */
    public static final String ACTION_SIGN = "sign";

    /**
     * Levels are zero-padded strings, so "01" and "1" are different values, and levels sort as
     * text.
     */
    public static final String LEVEL_NORMAL = "01";

    public static final String LEVEL_HIGHER = "02";

    public static final String LEVEL_HIGHEST = "03";
}
