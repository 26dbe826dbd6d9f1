/*
 * Serializable holder of nine public string fields, each starting empty rather than null; nothing
 * here reads or checks their values.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class PraiseBook implements Serializable {
    public String transType = "";
    public String op = "";
    public String praiseStartbran = "";
    public String praiseName = "";
    public String praiseDate = "";
    public String content = "";
    public String bookPub = "";
    public String bookWriter = "";
    public String bookTitle = "";

}
