/*
 * Shows a merchant review status screen whose title follows the FROM extra: 1 shows waiting for
 * review, 2 shows the review result, and any other value leaves the title unchanged. The hardware
 * back key is consumed, so this screen cannot be left with it.
 */
package com.renrenex.florist.logininfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.activity.MyShopActivity;

/**
 * 商家审核页面
 */
public class ReviewPageActivity extends Activity implements View.OnClickListener {
  private ImageButton login_back_title;
  private TextView again_submit_review, not_pass_reason1;
  private String flowerId;
  LinearLayout title_back_ll;
  TextView title_txt;
  int from;
  private String authReason;
  String reason;
  private String authState;
  int back_to;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_review_page);

    Intent intent = getIntent();
    // All extras are read once here; a missing FROM or BACK_TO falls back to -1.
    from = intent.getIntExtra("FROM", -1); // 等待审核还是审核结果
    reason = intent.getStringExtra("REASON"); // 审核不通过原因
    back_to = intent.getIntExtra("BACK_TO", -1); // 返回哪里去
    flowerId = intent.getStringExtra("ID"); // id
    authState = intent.getStringExtra("AUTHSTATE"); // 审核状态

    initTitle();
  }

  /**
   * 组件2
   */
  private void initView2() {
    // The resubmit button opens MyShopActivity with from=2 and this shop's ID, then finishes. The
    // reason label shows authReason after a prefix.
    again_submit_review = (TextView) findViewById(R.id.again_submit_review);
    not_pass_reason1 = (TextView) findViewById(R.id.not_pass_reason1);
    again_submit_review.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ReviewPageActivity.this, MyShopActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("ID", flowerId);
        startActivity(intent);
        finish();
      }
    });
    not_pass_reason1.setText("原因:" + authReason);
  }

  /**
   * title
   */
  private void initTitle() {
    title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
    title_txt = (TextView) findViewById(R.id.title_text);
    login_back_title = (ImageButton) findViewById(R.id.login_back_title);
    login_back_title.setOnClickListener(this);
    title_back_ll.setOnClickListener(this);
    if (from == 1) {
      title_txt.setText("等待审核");
    } else if (from == 2) {
      title_txt.setText("审核结果");
    }
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back press, so the default back handling never runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 屏蔽返回键
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
