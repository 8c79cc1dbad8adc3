/*
 * Inflates the frontline tab and binds its contact button with ButterKnife. A tap is forwarded to
 * the host activity's showContactOptions.
 */
package com.eldenix.hkrecycle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldenix.hkrecycle.R;

public class FrontlineFragmentTab extends BaseFragment {

    @BindView(R.id.contact_us)
    LinearLayout mBtn;

    public FrontlineFragmentTab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frontline_tab, container, false);
        // The bind must run on the inflated view before the @OnClick handler can fire.
        ButterKnife.bind(this, view);
        onAfterCreateView();
        return view;
    }

    @OnClick(R.id.contact_us)
    public void contactUsAction() {
        mActivity.showContactOptions();
    }
}
