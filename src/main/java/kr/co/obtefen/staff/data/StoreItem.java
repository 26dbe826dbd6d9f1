/*
 * Serializable holder of a code, a name and an isChecked flag that starts false.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class StoreItem implements Serializable {

    public int rstoCode;

    public String rstoName = "";

    public boolean isChecked;
}
