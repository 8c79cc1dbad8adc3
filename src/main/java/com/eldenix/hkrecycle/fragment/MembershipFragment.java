package com.eldenix.hkrecycle.fragment;

/**
 * This class adds no views or behaviour of its own. Everything comes from BaseFragment.
 */
public class MembershipFragment extends BaseFragment {


    /**
     * The framework needs this empty public constructor to re-create the fragment.
     */
    public MembershipFragment() {
        // Required empty public constructor
    }
}
