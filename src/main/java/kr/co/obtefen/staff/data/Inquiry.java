/*
 * Holds one inquiry as Serializable public fields. Every date, including smsPostDate, is a plain
 * string. The constructor sets every String field to an empty string and leaves id at 0.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

// 1:1 문의사항
public final class Inquiry implements Serializable {
    public int id;
    public String userId;
    public String userName;
    public String userStartbranCode;
    public String photoUrlString;
    public String content;
    public String status;
    public String inCharge;
    public String inChargePerson;
    public String remark;
    public String smsPostDate;
    public String createdDate;
    public String updatedDate;
    public String deletedDate;
    public String chargedDate;

    public Inquiry() {
        userId = "";
        userName = "";
        userStartbranCode = "";
        photoUrlString = "";
        content = "";
        status = "";
        inCharge = "";
        inChargePerson = "";
        remark = "";
        smsPostDate = "";
        createdDate = "";
        updatedDate = "";
        deletedDate = "";
        chargedDate = "";
    }
}
