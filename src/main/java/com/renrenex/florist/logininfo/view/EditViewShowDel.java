/*
 * Wraps a title, a text field, a clear icon and a show-or-hide icon in one inflated layout. A text
 * watcher shows the clear icon only while the field holds text, and tapping that icon empties the
 * field. The show-or-hide icon switches the field between masked and plain display, with pwdStatus
 * recording which one is active. setInputType sets the starting mode and pwdStatus together.
 */
package com.renrenex.florist.logininfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 * 用于自定义编辑框，一个标题一个EditText，一个删除键或者显示删除键
 */
public class EditViewShowDel extends LinearLayout implements View.OnClickListener {

    Context context;

    TextView edit_view_txt;
    EditText regist_edit_pwd2;
    ImageView del_input_pwd2,setup_show_pwd2;

    /**
     * True while the text is shown plainly and false while it is masked; onClick reads it to
     * decide which way to switch.
     */
    boolean pwdStatus = false;

    //用来描述输入框的类型
    public static final int PWD = 1;


    public EditViewShowDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditViewShowDel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's XML layout params are not used; the addView call
        // below gives it this layout's default params instead.
        View view = View.inflate(context, R.layout.view_edit_show_del,null);
        edit_view_txt = (TextView) view.findViewById(R.id.edit_view_txt);
        regist_edit_pwd2 = (EditText) view.findViewById(R.id.view_edit_pwd2);
        del_input_pwd2 = (ImageView) view.findViewById(R.id.del_input_pwd2);
        setup_show_pwd2 = (ImageView) view.findViewById(R.id.setup_show_pwd2);


        del_input_pwd2.setOnClickListener(this);
        setup_show_pwd2.setOnClickListener(this);

        // Starts hidden because the field starts empty and the watcher reacts only to later
        // changes.
        del_input_pwd2.setVisibility(GONE);
        regist_edit_pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0) {
                    del_input_pwd2.setVisibility(VISIBLE);
                } else {
                    del_input_pwd2.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addView(view);
    }

    public void setEditType(int type) {
        regist_edit_pwd2.setInputType(type);
    }

    /**
     * PWD is 1, the same value as InputType.TYPE_CLASS_TEXT, so passing that constant also masks
     * the text, while any other value shows the text plainly. A value of TYPE_CLASS_NUMBER is
     * additionally switched to the phone input class.
     */
    public void setInputType(int type) {
        if (type == PWD) {
            regist_edit_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdStatus = false;
        } else {

            regist_edit_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdStatus = true;
        }

        if (type == InputType.TYPE_CLASS_NUMBER) {
            regist_edit_pwd2.setInputType(InputType.TYPE_CLASS_PHONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setup_show_pwd2:
                System.out.println("----------------------");
                if (!pwdStatus) {

                    regist_edit_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdStatus =true;

                } else if (pwdStatus){

                    regist_edit_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdStatus =false;

                }

                //让光标在尾部
                String msg = regist_edit_pwd2.getText().toString().trim();
                // The cursor position is the trimmed length, which is the true end only when the
                // text has no leading or trailing spaces; for empty text the cursor is left where
                // it is.
                if (msg != null && msg.length() > 0) {
                    regist_edit_pwd2.setSelection(msg.length());
                }

                break;

            case R.id.del_input_pwd2:
                // Emptying the field triggers onTextChanged with length 0, which hides this clear
                // icon again.
                regist_edit_pwd2.setText("");
                break;

        }



    }

    /**
     * Makes the show-or-hide icon invisible, so it still takes up its space, and pins the clear
     * icon to the right. The cast requires the clear icon to sit inside a RelativeLayout.
     */
    public void hindShowEt() {
        setup_show_pwd2.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) del_input_pwd2.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        del_input_pwd2.setLayoutParams(layoutParams);
    }

    public void setTitle(String title) {
        edit_view_txt.setText(title);
    }

    public void setHint(String hint) {
        regist_edit_pwd2.setHint(hint);
    }

    public String getContent() {
        // Returns the text with surrounding spaces removed, so a field holding only spaces gives
        // an empty string.
        return regist_edit_pwd2.getText().toString().trim();
    }


}
