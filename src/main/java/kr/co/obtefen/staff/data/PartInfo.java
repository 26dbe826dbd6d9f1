/*
 * Holds a part's name, captain name, phone and member names as Serializable data. The empty
 * constructor uses empty strings and a zero-length array. The full constructor keeps the caller's
 * array, so later changes to that array show through.
 */
package kr.co.obtefen.staff.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class PartInfo implements Serializable {
    public String partName;
    public String captainName;
    public String phone;
    public String[] persons;

    public PartInfo() {
        partName = "";
        captainName = "";
        phone = "";
        persons = new String[] {};
    }

    public PartInfo(@NonNull String partName, @NonNull String captainName, @NonNull String phone, @NonNull String[] persons) {
        this.partName = partName;
        this.captainName = captainName;
        this.phone = phone;
        this.persons = persons;
    }
}
