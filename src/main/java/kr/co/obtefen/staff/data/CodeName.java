/*
 * Pairs a code with a name; the empty constructor sets both to empty strings.
 */
package kr.co.obtefen.staff.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class CodeName implements Serializable {
    public String code;
    public String name;

    public CodeName() {
        code = "";
        name = "";
    }

    public CodeName(@NonNull String code, @NonNull String name) {
        this.code = code;
        this.name = name;
    }
}
