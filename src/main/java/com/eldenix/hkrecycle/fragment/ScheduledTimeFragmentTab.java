package com.eldenix.hkrecycle.fragment;

/**
 * This class adds no views or behaviour of its own. Everything comes from BaseFragment.
 */
public class ScheduledTimeFragmentTab extends BaseFragment {

    public ScheduledTimeFragmentTab() {
    }
}
