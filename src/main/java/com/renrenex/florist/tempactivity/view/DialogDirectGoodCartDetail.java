/*
 * Shows a dialog with receiver name, phone and address, a list of text lines and a notes line, in
 * one of two modes chosen by the constructor. In edit mode the receiver fields can switch between
 * edit boxes and labels, fixed payment lines are shown, and the confirm button passes the typed
 * values to onOk. In the data mode the lines and title come from the bank-info bean, the edit
 * toggle is hidden, and the button passes the bean's number to copyBankCard. onCreate looks up the
 * views, sizes the dialog from the screen size and then calls setView. Every callback is skipped
 * when no listener is set.
 */
package com.renrenex.florist.tempactivity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.adapter.DirectDialogListAdapter;
import com.renrenex.florist.tempactivity.bean.GetBankInfoBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.view.MyOrderListview;

import java.util.ArrayList;
import java.util.List;

public class DialogDirectGoodCartDetail extends Dialog {

    private Context context;

    private RelativeLayout user_info_direct_dialog_layout;
    private EditText dialog_receiver_edit,dialog_receiver_phone,dialog_receiver_address;
    private TextView dialog_receiver_txt,dialog_receiver_phone_txt,dialog_receiver_address_txt;
    private TextView dialog_change_info;
    /**
     * True while the edit boxes are showing. The change-info label's click handler flips it after
     * each switch.
     */
    private boolean isChange =false;
    private MyOrderListview direct_pop_dialog_lv;
    private DirectDialogListAdapter adapter;

    private List<String>list;

    private TextView direct_pop_dialog_spcs;

    private TextView pop_direct_ok;

    private String bankNumber;

    private GetBankInfoBean.DataBean data;

    /**
     * Selects the branch in setView. Only the constructors set it: false for the bean constructor,
     * true for the string constructor.
     */
    private boolean isCanEdit=false;

    /**
     * The bean is read at once for the receiver fields and read again on the copy click, so it
     * must not be null.
     */
    public DialogDirectGoodCartDetail(Context context,GetBankInfoBean.DataBean data) {
        super(context, R.style.dialog);
        this.context=context;
        this.receiverAddress=data.getReceiverAddress();
        this.receiverName=data.getReceiverName();
        this.receiverPhone=data.getReceiverPhone();
        this.data=data;
        isCanEdit=false;
    }
    String typeOfTraffic;
    String receiverAddress;

    String receiverName;
    String receiverPhone;
    /**
     * Leaves data null. That is only safe because setView sends this mode to setGoodcartData and
     * the confirm handler, and neither of them reads data.
     */
    public DialogDirectGoodCartDetail(Context context,String typeOfTraffic,String receiverAddress,String receiverName,String receiverPhone) {
        super(context, R.style.dialog);
        this.context=context;
        this.typeOfTraffic=typeOfTraffic;
        this.receiverAddress=receiverAddress;
        this.receiverName=receiverName;
        this.receiverPhone=receiverPhone;
        isCanEdit=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodcart_direct_dialog);
        // Touches outside the dialog do not close it; it closes only through code that dismisses
        // it.
        setCanceledOnTouchOutside(false);
        user_info_direct_dialog_layout= (RelativeLayout) findViewById(R.id.user_info_direct_dialog_layout);
        dialog_receiver_edit= (EditText) findViewById(R.id.dialog_receiver_edit);
        dialog_receiver_phone= (EditText) findViewById(R.id.dialog_receiver_phone);
        dialog_receiver_address= (EditText) findViewById(R.id.dialog_receiver_address);
        dialog_receiver_txt=(TextView) findViewById(R.id.dialog_receiver_txt);
        dialog_receiver_phone_txt=(TextView) findViewById(R.id.dialog_receiver_phone_txt);
        dialog_receiver_address_txt=(TextView) findViewById(R.id.dialog_receiver_address_txt);
        dialog_change_info= (TextView) findViewById(R.id.dialog_change_info);
        direct_pop_dialog_spcs= (TextView) findViewById(R.id.direct_pop_dialog_spcs);
        direct_pop_dialog_lv= (MyOrderListview) findViewById(R.id.direct_pop_dialog_lv);
        pop_direct_ok= (TextView) findViewById(R.id.sure_pop_direct_ok);
        // If DensityUtil reports a 1920 height and a 1080 width, the dialog becomes 1280 by 830,
        // because the cast truncates 830.77.
        int height = (int)(DensityUtil.getHeight(context)/1.5f);
        int width = (int)(DensityUtil.getWidth(context)/1.3f);
        user_info_direct_dialog_layout.getLayoutParams().height=height;
        user_info_direct_dialog_layout.getLayoutParams().width=width;
        // Must run after the lookups above, because it writes text into these views and attaches
        // listeners to them.
        setView();
    }

    /**
     * Copies the typed text into the labels and shows only the labels. The receiverName,
     * receiverPhone and receiverAddress fields are not updated here.
     */
    private void saveInformation(){
        String receiverName1=dialog_receiver_edit.getText().toString().trim();
        String receiverPhone1=dialog_receiver_phone.getText().toString().trim();
        String receiverAddress1=dialog_receiver_address.getText().toString().trim();

        dialog_receiver_edit.setVisibility(View.GONE);
        dialog_receiver_phone.setVisibility(View.GONE);
        dialog_receiver_address.setVisibility(View.GONE);

        dialog_receiver_txt.setText(receiverName1);
        dialog_receiver_phone_txt.setText(receiverPhone1);
        dialog_receiver_address_txt.setText(receiverAddress1);

        dialog_receiver_txt.setVisibility(View.VISIBLE);
        dialog_receiver_phone_txt.setVisibility(View.VISIBLE);
        dialog_receiver_address_txt.setVisibility(View.VISIBLE);
    }

    private void editInformation(){
        dialog_receiver_edit.setVisibility(View.VISIBLE);
        dialog_receiver_phone.setVisibility(View.VISIBLE);
        dialog_receiver_address.setVisibility(View.VISIBLE);

        dialog_receiver_txt.setVisibility(View.GONE);
        dialog_receiver_phone_txt.setVisibility(View.GONE);
        dialog_receiver_address_txt.setVisibility(View.GONE);
    }

    private void setView(){
        // Empty or null values are skipped, so those views keep whatever text the layout gives
        // them.
        if(dialog_receiver_edit!=null&&!TextUtils.isEmpty(receiverName))
            dialog_receiver_edit.setText(receiverName);

        if(dialog_receiver_phone!=null&&!TextUtils.isEmpty(receiverPhone))
            dialog_receiver_phone.setText(receiverPhone);

        if(dialog_receiver_address!=null&&!TextUtils.isEmpty(receiverAddress))
            dialog_receiver_address.setText(receiverAddress);
        if(dialog_receiver_txt!=null&&!TextUtils.isEmpty(receiverName))
            dialog_receiver_txt.setText(receiverName);

        if(dialog_receiver_phone_txt!=null&&!TextUtils.isEmpty(receiverPhone))
            dialog_receiver_phone_txt.setText(receiverPhone);

        if(dialog_receiver_address_txt!=null&&!TextUtils.isEmpty(receiverAddress))
            dialog_receiver_address_txt.setText(receiverAddress);

        dialog_change_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click switches to the edit boxes and the second switches back to the
                // labels. The button text is changed to match each time.
                if(isChange)
                {
                    dialog_change_info.setText("可编辑信息");
                    saveInformation();
                }else {
                    dialog_change_info.setText("保存信息");
                    editInformation();
                }
                isChange=!isChange;
            }
        });

        if(isCanEdit)
        {
            dialog_change_info.setVisibility(View.VISIBLE);
            pop_direct_ok.setText("确认提交");
            pop_direct_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the edit boxes, not the labels, and stores the trimmed values in the
                    // fields before passing them on. Hidden edit boxes still hold their text, so
                    // this works in either display state.
                    if(itemCheck!=null){
                        receiverName=dialog_receiver_edit.getText().toString().trim();
                        receiverPhone=dialog_receiver_phone.getText().toString().trim();
                        receiverAddress=dialog_receiver_address.getText().toString().trim();
                        itemCheck.onOk(receiverName,receiverPhone,receiverAddress);
                    }
                }
            });
            // In edit mode the list is filled with fixed lines instead of lines from the bean.
            setGoodcartData();

        }else {
            dialog_change_info.setVisibility(View.GONE);
            pop_direct_ok.setText("复制银行卡号");
            pop_direct_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(itemCheck!=null){
                    itemCheck.copyBankCard(data.getNumber());
                }
                }
            });
            // Needs data to be non-null, which holds only for the bean constructor.
            setData();
        }
    }

    private void setGoodcartData(){
        // A new list and a new adapter are created on each call, replacing any earlier ones.
        list=new ArrayList<>();
        list.add("交易账号说明：我们的工作人员确认您购买信息确认无误后，请将货款打入下方账号");
        list.add("单位名称： 示例花艺贸易有限公司");
        list.add("开户行及账号：示例银行示例支行 6200000000000000000");
        adapter=new DirectDialogListAdapter(context,list);
        direct_pop_dialog_lv.setAdapter(adapter);
        direct_pop_dialog_spcs.setText("(说明:由于时间紧,客户需求强烈,所以我们临时制作了这个直发模式,完整的订单交易流程,程序猿小哥哥还在拼命完善中,希望您持续关注我们的直发业务.我们会尽快优化交易流程，解决您的购买需求.)");
    }

    private void setData(){
        // The three lines are added in order, even when one of them is null or empty.
        String one=data.getOne();
        String two=data.getTwo();
        String three=data.getThree();
        String title=data.getTitle();
        list=new ArrayList<>();
        list.add(one);
        list.add(two);
        list.add(three);
        adapter=new DirectDialogListAdapter(context,list);
        direct_pop_dialog_lv.setAdapter(adapter);
        direct_pop_dialog_spcs.setText(""+title);

    }
    /**
     * Public and may stay null. Each use in this dialog checks for null first.
     */
    public onItemCheckListener itemCheck=null;
    public interface onItemCheckListener{
        void onOk(String receiverName,String receiverPhone,String receiverAddress);
        void SelectCheck();
        void copyBankCard(String bankCardNumber);
    }
    public void setOnItemCheckListener(onItemCheckListener itemCheck){
        this.itemCheck=itemCheck;
    }
}
