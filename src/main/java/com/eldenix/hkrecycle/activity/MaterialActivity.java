/*
 * Lets the user pick one of three materials and returns the choice to the activity that started
 * this one. Each click passes the localized label and an index (paper 1, plastic 2, metal 3) to
 * setSelection.
 */
package com.eldenix.hkrecycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldenix.hkrecycle.R;

public class MaterialActivity extends FragmentActivity {

    @BindView(R.id.paper)
    LinearLayout paper;
    @BindView(R.id.plastic)
    LinearLayout plastic;
    @BindView(R.id.metal)
    LinearLayout metal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.paper)
    public void paperAction() {
        setSelection(getResources().getString(R.string.collection_order_material_paper), 1);
    }

    @OnClick(R.id.plastic)
    public void plasticAction() {
        setSelection(getResources().getString(R.string.collection_order_material_plastic), 2);
    }

    @OnClick(R.id.metal)
    public void metalAction(){
        setSelection(getResources().getString(R.string.collection_order_material_metal), 3);
    }

    /**
     * Both extras go back in the result intent with RESULT_OK, and then the screen closes; leaving
     * with back returns no selection.
     */
    private void setSelection(String material, int materialIndex) {
        Intent mIntent = new Intent();
        mIntent.putExtra("material", material);
        mIntent.putExtra("materialIndex", materialIndex);
        setResult(RESULT_OK, mIntent);
        finish();
    }
}
