/*
 * Serializable study entry carrying a question in problem and its content in answer, plus type,
 * status and count fields.
 */
package com.lormelia.core.bizhi.ui.love;

import java.io.Serializable;

public class LoveStudyInfo implements Serializable {
    public String id;
    public String typeId;
    public String typeName;
    public String problem; //问题
    public String answer; //内容
    public String createTime;
    public int isAnswer;
    public int membersCanWatch;
    public int auditStatus;
    public int likeCount;
    public int readCount;
    public int time;
}
