/*
 * A tab fragment that overrides nothing, so BaseFragment supplies all its behaviour.
 */
package com.eldenix.hkrecycle.fragment;

public class VolunteerFragmentTab extends BaseFragment {

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public VolunteerFragmentTab() {
    }
}
