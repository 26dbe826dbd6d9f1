// Stand-in for com.google.firebase.firestore.PropertyName (Cloud Firestore SDK): names the stored
// field that a public field of a data class is read from and written to (see BeanMapper).
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PropertyName {
    String value();
}
