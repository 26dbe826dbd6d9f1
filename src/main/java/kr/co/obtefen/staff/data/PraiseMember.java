/*
 * Serializable holder of four public strings, each empty by default.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class PraiseMember implements Serializable {

    public String memberId = "";
    public String memberName = "";
    public String praiseDate = "";
    public String content = "";

}
