/*
 * Builds a themed dialog showing a product image, a title, a price, a gift line and a
 * struck-through original price. Callers fill the Builder through its setters and then call
 * create. create inflates the layout, binds the views, copies the stored values into them through
 * initData, and sizes the image and the layout from DensityUtil. Values set after create are not
 * shown, because initData reads them only once, during create.
 */
package com.renrenex.florist.shoplist.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;

public class PopAskDialog extends Dialog {
    public PopAskDialog(Context context) {
        super(context);
    }

    public PopAskDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds the values to display and the views bound by the most recent create call.
     */
    public static class Builder {

        private Context context;
        String imageUrl;
        String gtitleGift;
        String gtitleSplit;
        double maxPrice;
        String recommendation;
        private ImageView pop_ask_img;
        private TextView pop_ask_title;
        private TextView pop_ask_zp_name;
        private TextView pop_ask_zp_price;
        private TextView pop_ask_zp_content;
        private TextView pop_ask_titleprice;
        private double oldPrice;
        private Bitmap image;

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        private String separator = " ";


        public Builder(Context context) {
            this.context = context;
        }


        public PopAskDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            PopAskDialog dialog = new PopAskDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.pop_ask_dialog, null);
            pop_ask_img = (ImageView) layout.findViewById(R.id.pop_ask_img);
            pop_ask_title = (TextView) layout.findViewById(R.id.pop_ask_title);
            pop_ask_zp_name = (TextView) layout.findViewById(R.id.pop_ask_zp_name);
            pop_ask_zp_price = (TextView) layout.findViewById(R.id.pop_ask_zp_price);
            pop_ask_zp_content = (TextView) layout.findViewById(R.id.pop_ask_zp_content);
             pop_ask_titleprice = (TextView) layout.findViewById(R.id.pop_ask_titleprice);

            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            // Must run after the findViewById calls above, because it writes into those views.
            initData();


            // If DensityUtil returns a width of 1080 and a height of 1920, width = (int)(1080 /
            // 1.3f) = 830 and height = (int)(1920 / 1.4f) = 1371. The image becomes a square of
            // width by width, and the layout gets width by height.
            int height = (int) (DensityUtil.getHeight(context) / 1.4f);
            int width = (int) (DensityUtil.getWidth(context) / 1.3f);
            pop_ask_img.getLayoutParams().width = width;
            pop_ask_img.getLayoutParams().height = width;
            layout.getLayoutParams().height = height;
            layout.getLayoutParams().width = width;


            return dialog;
        }

        public void setTitlegift(String gtitleGift) {
            this.gtitleGift = gtitleGift;
        }

        public void setTitleSplit(String gtitleSplit) {
            this.gtitleSplit = gtitleSplit;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        /**
         * Called from create; calling it before create fails because the view fields are still
         * null.
         */
        public void initData() {
            pop_ask_title.setText(gtitleSplit);
            // The price is a double concatenated directly, so a price of 99 shows as "¥99.0"; the
            // original price below is formatted the same way.
            pop_ask_titleprice.setText("¥"+maxPrice);
            pop_ask_zp_name.setText("赠送:" + gtitleGift);
            pop_ask_zp_price.setText("商品原价¥" + oldPrice);
            //中划线
            pop_ask_zp_price.getPaint().setFlags(pop_ask_zp_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pop_ask_zp_content.setText(recommendation);
            // Glide fetches imageUrl and fills pop_ask_img once the image has loaded; create
            // returns without waiting for it.
            Glide.with(context).load(imageUrl).into(pop_ask_img);
        }

        public void setContent(String recommendation) {
            this.recommendation = recommendation;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;

        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }


    }
}
