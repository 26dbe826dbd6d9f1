/*
 * Holds one board post as a Serializable set of public fields. The no-argument constructor sets
 * every String field to an empty string, so readers need no null checks. id, cnt and the three
 * boolean flags keep Java's defaults of 0 and false.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class BoardArticle implements Serializable {

    public int id;
    public String uid;
    public String writer;
    public String ctg;
    public String where;
    public int cnt;
    public String thumbnail;
    public String subject;
    public String summary;
    public String content;
    public String headerContent;
    public String endContent;
    public String fname1;
    public String fname2;
    public String fname3;
    public boolean isMedia;
    public boolean isView;
    public boolean isNotice;
    public String ip;
    public String reg;
    public String upReg;
    public String tbName;
    public String tbIdx;
    public String sort;

    public BoardArticle() {
        uid = "";
        writer = "";
        ctg = "";
        where = "";
        thumbnail = "";
        subject = "";
        summary = "";
        content = "";
        headerContent = "";
        endContent = "";
        fname1 = "";
        fname2 = "";
        fname3 = "";
        ip = "";
        reg = "";
        upReg = "";
        tbName = "";
        tbIdx = "";
        sort = "";
    }
}
