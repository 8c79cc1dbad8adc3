package com.eldenix.hkrecycle.fragment;

/**
 * This class adds no views of its own. Everything else comes from BaseFragment.
 */
public class ScheduledTimeFragmentTab extends BaseFragment {

    public ScheduledTimeFragmentTab() {
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }
}
