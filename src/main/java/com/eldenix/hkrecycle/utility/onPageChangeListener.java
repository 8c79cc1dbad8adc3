/*
 * Callbacks for moving between pages, going back and passing named string parameters.
 */
package com.eldenix.hkrecycle.utility;

public interface onPageChangeListener {
    void pageBack(boolean isForce);

    void pageParams(String name, String value);

    void pageChange(int item, boolean isForce);
}
