/*
 * Provides a selectable tag view: each constructor inflates the view_category_item layout, adds it
 * as a child, and caches its container, marker image and text view. setCheck changes the selection
 * look in one step, updating the marker's visibility, the container's background and the text
 * color together, and records the state that isCheck returns.
 */
package com.renrenex.florist.search.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

@SuppressLint("NewApi")
public class CategoryItemView extends LinearLayout {
    private Context ctx ;
    
    View view;
    ImageView nike;
    TextView txt;
    
    /**
     * Kept in step with the drawn look by setCheck; isCheck returns this value.
     */
    public boolean ischeck = false;
    private Activity act;


    LinearLayout layout;
    public CategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        initView();
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();

    }

    public CategoryItemView(Context context) {
        super(context);
        ctx = context;
        initView();
    }
    
    
    /**
     * Called by each constructor after ctx is set, because inflation needs the context.
     */
    private void initView()
    {
        view   = View.inflate(ctx, R.layout.view_category_item, null);
        layout = (LinearLayout)view.findViewById(R.id.view_category_layout);
        nike   = (ImageView)view.findViewById(R.id.view_category_nike);
        txt  = (TextView)view.findViewById(R.id.view_category_txt);
        
        
        setViewAttr();
        addView(view);
    }
    
    private void setViewAttr()
    {
        
    }
    
    
    /**
     * 显示带筛选标志的菜单
     * @param needShow 注意：传入true时显示筛选标志；传入false时隐藏 
     */
    public void setHideAndShowNike(boolean needShow)
    {
        if(needShow) 
        {
        	nike.setVisibility(View.VISIBLE);
        } 
        else 
        {
        	nike.setVisibility(View.GONE);
        }
    }
    
    /**
     * The background and color go on the inner container and text view, not on this view itself,
     * so a background set on the outer view stays underneath.
     */
    public void setCheck(boolean checked)
    {
        setHideAndShowNike(checked);
        if(checked)
        {
        	layout.setBackground(ctx.getResources().getDrawable(R.drawable.search_tag_press_bg));
        	txt.setTextColor(ctx.getResources().getColor(R.color.common_txt_color4));
        	
        }
        else
        {
        	layout.setBackground(ctx.getResources().getDrawable(R.drawable.search_tag_un_bg));
        	txt.setTextColor(ctx.getResources().getColor(R.color.common_txt_color1));
        }
        ischeck = checked;
    }
    
    public boolean isCheck()
	{
		return ischeck;
	}
    
    public void setText(String text)
    {
    	txt.setText(text);
    }
}
