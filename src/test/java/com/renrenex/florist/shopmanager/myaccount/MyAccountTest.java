package com.renrenex.florist.shopmanager.myaccount;

import static com.renrenex.florist.shopmanager.SellerScreens.open;
import static com.renrenex.florist.shopmanager.SellerScreens.record;
import static com.renrenex.florist.shopmanager.SellerScreens.rows;
import static com.renrenex.florist.shopmanager.SellerScreens.shows;
import static com.renrenex.florist.shopmanager.SellerScreens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.myaccount.activity.AddBankCardActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.ApplyWithdrawActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.BankCardActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.BindRemindActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.FillBankInfoActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.IncomeDetailActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.MyAccountActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.VerificationPhoneActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.WithdrawFlowActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.WithdrawRecordActivity;
import com.renrenex.florist.shopmanager.shophome.activity.IdAuthenticationActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's account: identity check, a bank card bound, a withdrawal within the balance and its records. */
public class MyAccountTest extends AppTestBase {

    @Test
    public void cardBoundThenWithdrawalLowersBalanceAndShowsInRecords() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        home.findViewById(R.id.shop_home_ll_my_account).performClick();
        ActivityController<MyAccountActivity> accountScreen = open(home, MyAccountActivity.class);
        MyAccountActivity account = accountScreen.get();
        await("the balance", () -> shows(account, "¥1,280.50"));
        account.findViewById(R.id.account_btn_withdraw).performClick();
        assertEquals("您还没有绑定银行卡，请先绑定！", ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.toolbar_right).performClick();
        ActivityController<BankCardActivity> cardScreen = open(account, BankCardActivity.class);
        BankCardActivity card = cardScreen.get();
        await("no card yet", () -> card.findViewById(R.id.back_card_ll_add).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.back_card_ll_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_commit).performClick();
        IdAuthenticationActivity id = show(card, IdAuthenticationActivity.class);
        ((EditText) id.findViewById(R.id.id_authentication_et_name)).setText("王芳");
        ((EditText) id.findViewById(R.id.id_authentication_et_id)).setText("11010519491231002X");
        id.findViewById(R.id.id_authentication_btn_commit).performClick();
        await("the identity check", id::isFinishing);

        cardScreen.pause().resume();
        await("the card screen's reload", () -> card.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        card.findViewById(R.id.back_card_ll_add).performClick();
        AddBankCardActivity add = show(card, AddBankCardActivity.class);
        await("the card holder", () -> shows(add, "王芳"));
        ((EditText) add.findViewById(R.id.add_bank_et_cardno)).setText("6222021234567890123");
        add.findViewById(R.id.add_bank_btn_next).performClick();
        FillBankInfoActivity fill = show(add, FillBankInfoActivity.class);
        await("the card's bank", () -> shows(fill, "中国工商银行") && shows(fill, "借记卡"));
        fill.findViewById(R.id.fill_bank_info_btn_next).performClick();
        assertEquals("预留手机号码不能为空哦！", ShadowToast.getTextOfLatestToast());
        ((EditText) fill.findViewById(R.id.fill_bank_info_et_phone)).setText("13812345678");
        fill.findViewById(R.id.fill_bank_info_btn_next).performClick();
        await("bound", () -> fill.isFinishing() && add.isFinishing());
        cardScreen.pause().resume();
        await("the card", () -> shows(card, "**** **** **** 0123") && shows(card, "持卡人：王芳"));

        accountScreen.pause().resume();
        await("the account's reload", () -> account.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        account.findViewById(R.id.account_btn_withdraw).performClick();
        ApplyWithdrawActivity apply = show(account, ApplyWithdrawActivity.class);
        assertTrue(shows(apply, "可提现金额 ¥1,280.50") && shows(apply, "中国工商银行"));
        EditText amount = apply.findViewById(R.id.apply_withdraw_et_money);
        amount.setText("1300");
        apply.findViewById(R.id.apply_withdraw_tv_btn_commit).performClick();
        assertEquals("输入的金额不能大于可提现金额！", ShadowToast.getTextOfLatestToast());
        amount.setText("280.5");
        assertTrue(shows(apply, "将额外扣除手续费 ¥1.68"));
        apply.findViewById(R.id.apply_withdraw_tv_btn_commit).performClick();
        await("the withdrawal", apply::isFinishing);
        assertEquals(1000.0, record("sellerShops", "userId", 10001).get("balance").getAsDouble(), 0);

        accountScreen.pause().resume();
        await("the new balance", () -> shows(account, "¥1,000.00"));
        account.findViewById(R.id.account_tv_withdraw_record).performClick();
        Activity records = show(account, WithdrawRecordActivity.class);
        AdapterView<?> withdrawals = records.findViewById(R.id.income_detail_lv);
        await("the records", () -> rows(withdrawals).contains("待审核") && rows(withdrawals).contains("¥280.50"));
        assertTrue(rows(withdrawals).indexOf("¥280.50") < rows(withdrawals).indexOf("¥300.00"));
        account.findViewById(R.id.account_tv_income_detail).performClick();
        Activity incomes = show(account, IncomeDetailActivity.class);
        AdapterView<?> payments = incomes.findViewById(R.id.income_detail_lv);
        await("the payments", () -> rows(payments).contains("-280.50") && rows(payments).contains("+1,580.50"));

        card.findViewById(R.id.toolbar_right).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.bank_card_tv_unbind).performClick();
        await("unbound", () -> card.findViewById(R.id.back_card_ll_add).getVisibility() == View.VISIBLE);
        assertEquals("", record("sellerShops", "userId", 10001).get("bankCard").getAsString());
    }

    @Test
    public void unknownBankPhoneRulesAndTheScreensNothingOpens() {
        login(FLORIST_PHONE);
        JsonObject shop = record("sellerShops", "userId", 10001);
        assertEquals("", shop.get("bankCard").getAsString());
        FillBankInfoActivity fill = start(FillBankInfoActivity.class, new Intent(app(), FillBankInfoActivity.class)
                .putExtra("mUserId", "10001").putExtra("mCardNo", "9999001234567890"));
        await("the refusal", () -> ShadowToast.showedToast("暂不支持该银行的卡"));
        EditText phone = fill.findViewById(R.id.fill_bank_info_et_phone);
        String[][] cases = {{"1381234567", "电话号码只能是11位纯数字！"}, {"12345678901", "您输入的手机号码不合法，请核对后再输入！"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            fill.findViewById(R.id.fill_bank_info_btn_next).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        VerificationPhoneActivity verify = start(VerificationPhoneActivity.class);
        EditText code = verify.findViewById(R.id.verification_phone_et_code);
        for (String digit : new String[]{"3", "7", "0", "5"}) code.setText(digit);
        assertTrue(shows(verify, "3\n7\n0\n5") && verify.findViewById(R.id.verification_phone_btn_next).isEnabled());
        verify.findViewById(R.id.verification_phone_btn_next).performClick();
        show(verify, BindRemindActivity.class);
        assertTrue(shows(start(WithdrawFlowActivity.class), "提现流程"));
    }
}
