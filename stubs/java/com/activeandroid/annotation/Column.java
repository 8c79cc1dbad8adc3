// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps a Model field to a table column; index = true also creates an index on it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean index() default false;
}
