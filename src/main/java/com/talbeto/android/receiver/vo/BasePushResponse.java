package com.talbeto.android.receiver.vo;

/**
 * Type codes are 1, 2, 4, 5, 6 and 7, and 3 is not assigned. Compare against the constants; don't
 * use type as an index or a range bound.
 */
public class BasePushResponse {

    /**
     * 推送类型：发布作业
     */
    public static final int TYPE_PUBLISH_HOMEWORK = 1;
    /**
     * 推送类型：作业评分/批改完成
     */
    public static final int TYPE_HOMEWORK_SCORE =2;
    /**
     * 推送类型：作业到截止时间
     */
    public static final int TYPE_HOMEWORK_DEADLINE = 4;
    /**
     * 推送类型：催缴作业
     */
    public static final int TYPE_REMIND_STUDENTHW = 5;
    /**
     * 推送类型：机构公告
     */
    public static final int TYPE_NEW_ORG_ANNOUNCEMENT = 6;
    /**
     * 推送类型：驳回作业
     */
    public static final int TYPE_HOMEWORK_REJECT = 7;

    /**
     * 消息类型的合法性判断
     */
    public boolean isValid;

    /**
     * 推送的类型
     * 值可以为BasePushResponse.TYPE_PUBLISH_HOMEWORK等
     * @see #TYPE_PUBLISH_HOMEWORK
     * @see #TYPE_HOMEWORK_SCORE
     * @see #TYPE_HOMEWORK_DEADLINE
     * @see #TYPE_REMIND_STUDENTHW
     * @see #TYPE_NEW_ORG_ANNOUNCEMENT
     */
    public int type;

    /**
     * 推送的内容
     */
    public String alert;

}
