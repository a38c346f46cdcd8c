/*
 * Shows a dialog fragment with an optional message, a half-screen list of InvalidListBean rows and
 * one or two buttons, and forwards the button clicks to a PopDialogItemClick. newInstance fills
 * the fields. When the fragment is recreated, onCreateView first restores them from the saved
 * Bundle, then inflates the layout, sizes the list area, sets the button visibility and binds the
 * rows through DirectCheckPayDataErrorAdapter. A second button and its divider line appear only
 * when isCanBuy is true.
 */
package com.renrenex.florist.tempactivity.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.adapter.DirectCheckPayDataErrorAdapter;
import com.renrenex.florist.tempactivity.bean.DirectSubmintBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class DirectCheckResultDialog extends DialogFragment implements View.OnClickListener{
    private Activity activity;
    private RelativeLayout shopping_not_data_layuout;
    TextView content1;
    private ListView shopping_not_data_lv;
    private DirectCheckPayDataErrorAdapter adapter;
    private List<DirectSubmintBean.DataBean.InvalidListBean> errorList;

    String sContent1,ok,cancel;

    TextView tv1 ,tv2 ;
    View line;

    /**
     * When true, the second button and its divider are shown and wired to onCancleItemClick. When
     * false, both are hidden.
     */
    boolean isCanBuy;

    /**
     * Values are kept in fields, not in an arguments Bundle. The message, the rows and isCanBuy are
     * kept in the saved instance state; the click listener is not and must be set again after the
     * system recreates the fragment.
     */
    public DirectCheckResultDialog() {

    }

    /**
     * Sets every field that onCreateView reads. setLayoutHeight uses activity to measure the
     * screen; after a recreation it is the host activity.
     */
    public static final DirectCheckResultDialog newInstance(Activity activity, String sContent1,
                   List<DirectSubmintBean.DataBean.InvalidListBean> errorList,boolean isCanBuy) {
        DirectCheckResultDialog checkDataErrorDialog = new DirectCheckResultDialog();
        checkDataErrorDialog.setActivity(activity);
        checkDataErrorDialog.setsContent1(sContent1);
        checkDataErrorDialog.setIsCanBuy(isCanBuy);
        checkDataErrorDialog.setErrorList(errorList);
        return checkDataErrorDialog;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setsContent1(String sContent1) {
        this.sContent1 = sContent1;
    }

    public void setok(String ok){
        this.ok=ok;
    }
    public void setcancel(String cancel){
        this.cancel=cancel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sContent1", sContent1);
        outState.putBoolean("isCanBuy", isCanBuy);
        // A Bundle cannot hold this bean list directly, so Gson turns it into a single JSON
        // string. onCreateView parses it back with a TypeToken so that the element type survives.
        outState.putString("errorList", new Gson().toJson(errorList));
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fully transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the content view is created, because a window feature has to be requested
        // before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (activity == null) {
            activity = getActivity();
        }
        // On recreation the saved values replace the empty fields of the new fragment instance.
        if (savedInstanceState != null) {
            sContent1 = savedInstanceState.getString("sContent1");
            isCanBuy = savedInstanceState.getBoolean("isCanBuy");
            errorList = new Gson().fromJson(savedInstanceState.getString("errorList"),
                    new TypeToken<List<DirectSubmintBean.DataBean.InvalidListBean>>() {}.getType());
        }
        View v = inflater.inflate(R.layout.goodscar_not_data_forbuy, null);
        shopping_not_data_layuout= (RelativeLayout) v.findViewById(R.id.shopping_not_data_layuout);

        // Must follow the lookup of shopping_not_data_layuout and the activity fallback above,
        // since it uses both.
        setLayoutHeight();

        tv1 = (TextView) v.findViewById(R.id.notdata_buy_pop_ok);
        tv2 = (TextView) v.findViewById(R.id.notdata_buy_pop_cancle);
        line = v.findViewById(R.id.notdata_buy_pop_line);

        content1= (TextView) v.findViewById(R.id.notdata_buy_dialog_txt1);

        shopping_not_data_lv= (ListView) v.findViewById(R.id.shopping_not_data_lv);

        if(!TextUtils.isEmpty(sContent1)) {
            content1.setVisibility(View.VISIBLE);
            content1.setText(sContent1);
        }else {
            content1.setVisibility(View.GONE);
        }

        // The first button is wired in both modes, and it reports through onOkItemClick.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogItemClick!=null)
                    dialogItemClick.onOkItemClick();

            }
        });

        if(isCanBuy)
        {
            tv2.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialogItemClick!=null)
                        dialogItemClick.onCancleItemClick();
                }
            });

        }else {
            tv2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        initViewData();
        return v;
    }

    private void setLayoutHeight() {
        // Half of the height DensityUtil reports for activity; for example, 1920 gives 960.
        int h= (int) (DensityUtil.getHeight(activity)/2+0.5f);
        // LinearLayout params are used, so the layout expects this view's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
        shopping_not_data_layuout.setLayoutParams(params);
    }

    private void initViewData(){
        // The adapter receives errorList exactly as stored here or restored from the Bundle.
        adapter=new DirectCheckPayDataErrorAdapter(activity,errorList);
        shopping_not_data_lv.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

    }

    PopDialogItemClick dialogItemClick=null;

    public void setIsCanBuy(boolean isCanBuy) {
        this.isCanBuy = isCanBuy;
    }

    public void setErrorList(List<DirectSubmintBean.DataBean.InvalidListBean> errorList) {
        this.errorList = errorList;
    }

    public interface PopDialogItemClick {
        public void onCancleItemClick();
        public void onOkItemClick();
    }
    /**
     * Every click handler checks for null, so the dialog works without a listener; clicks then do
     * nothing.
     */
    public void setPopDialogItemClick(PopDialogItemClick dialogItemClick) {
        this.dialogItemClick=dialogItemClick;

    }
}
