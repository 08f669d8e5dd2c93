/*
 * Serializable study question with id and type fields, counters, status flags, problem and answer
 * text, creation time and nickname. It is passed between screens under "info".
 */
package com.lormelia.core.bizhi.love;

import java.io.Serializable;

public class LoveStudyInfo implements Serializable {
    public String id;
    public String typeId;
    public String typeName;
    public int time;
    public int readCount;
    public int likeCount;
    public int isAnswer;
    public int membersCanWatch;
    public int auditStatus;
    public String problem;
    public String answer;
    public String createTime;
    public String nickName;
}
