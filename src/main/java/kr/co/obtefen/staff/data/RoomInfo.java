/*
 * Serializable pair of int codes with two strings; the no-arg constructor leaves codes zero and
 * strings empty, the other sets all four as given.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class RoomInfo implements Serializable {

    public int rsttCode;
    public int rstCode;

    public String rsttName = "";

    public String rsttRns = "";

    public RoomInfo() {
    }

    public RoomInfo(int rsttCode, int rstCode, String rsttName, String rsttRns) {
        this.rsttCode = rsttCode;
        this.rstCode = rstCode;
        this.rsttName = rsttName;
        this.rsttRns = rsttRns;
    }

}
