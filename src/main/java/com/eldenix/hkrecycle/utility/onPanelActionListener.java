/*
 * Callback fired when the left panel is clicked.
 */
package com.eldenix.hkrecycle.utility;

public interface onPanelActionListener {
    void onLeftPanelClicked();
}
