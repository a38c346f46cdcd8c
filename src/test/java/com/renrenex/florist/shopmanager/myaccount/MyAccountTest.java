/*
 * Drives the seller's account screens under Robolectric for a logged-in florist whose shop is
 * expected to start with ¥1,280.50 and no bank card. The main test walks one path in a fixed
 * order. A withdrawal is refused, the card screen sends the florist through the identity check, a
 * card is bound, a withdrawal shows in both record lists, and the card is unbound. Later steps
 * reuse the account and card screens opened at the start and reload them with pause and resume, so
 * the order of steps matters. The shorter tests start single screens directly with the extras
 * those screens read.
 */
package com.renrenex.florist.shopmanager.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.SellerTestBase;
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
public class MyAccountTest extends SellerTestBase {

    @Test
    public void cardBoundThenWithdrawalLowersBalanceAndShowsInRecords() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        click(home, R.id.shop_home_ll_my_account);
        ActivityController<MyAccountActivity> accountScreen = open(home, MyAccountActivity.class);
        MyAccountActivity account = accountScreen.get();
        await("the balance", () -> shows(account, "¥1,280.50"));
        View title = account.findViewById(R.id.toolbar_title), bank = account.findViewById(R.id.toolbar_right);
        // Passes only if the title found from the activity is the one inside the main toolbar and
        // its right edge ends at or before the right-hand button's left edge, so the two do not
        // overlap.
        assertTrue(account.findViewById(R.id.toolbar_main).findViewById(R.id.toolbar_title) == title && title.getRight() <= bank.getLeft());
        click(account, R.id.account_btn_withdraw);
        // With no card bound, the withdraw button only shows this toast and opens no screen.
        assertEquals("您还没有绑定银行卡，请先绑定！", ShadowToast.getTextOfLatestToast());

        click(account, R.id.toolbar_right);
        ActivityController<BankCardActivity> cardScreen = open(account, BankCardActivity.class);
        BankCardActivity card = cardScreen.get();
        click(card, R.id.back_card_ll_add);
        // Adding a card before the identity check shows a dialog first; its commit button is what
        // leads on to the identity screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_commit).performClick();
        IdAuthenticationActivity id = show(card, IdAuthenticationActivity.class);
        type(id, R.id.id_authentication_et_name, "王芳");
        type(id, R.id.id_authentication_et_id, "11010519491231002X");
        click(id, R.id.id_authentication_btn_commit);
        await("the identity check", id::isFinishing);

        // Pausing and resuming makes the card screen reload, so it picks up the identity check
        // just made.
        cardScreen.pause().resume();
        // The second tap on add must act on the reloaded data; the first tap gave the dialog
        // instead of the add-card screen.
        await("the card screen's reload", () -> card.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        click(card, R.id.back_card_ll_add);
        AddBankCardActivity add = show(card, AddBankCardActivity.class);
        // The holder name comes from the identity check and is not typed again.
        await("the card holder", () -> shows(add, "王芳"));
        type(add, R.id.add_bank_et_cardno, "6222021234567890123");
        click(add, R.id.add_bank_btn_next);
        FillBankInfoActivity fill = show(add, FillBankInfoActivity.class);
        // Bank and card type are filled in from the number typed on the previous screen.
        await("the card's bank", () -> shows(fill, "中国工商银行") && shows(fill, "借记卡"));
        type(fill, R.id.fill_bank_info_et_phone, "13812345678");
        click(fill, R.id.fill_bank_info_btn_next);
        // Binding closes both the bank-info screen and the add-card screen beneath it.
        await("bound", () -> fill.isFinishing() && add.isFinishing());
        cardScreen.pause().resume();
        // The card number is shown masked down to its last four digits: 6222021234567890123
        // becomes **** **** **** 0123.
        await("the card", () -> shows(card, "**** **** **** 0123") && shows(card, "持卡人：王芳"));

        accountScreen.pause().resume();
        // The account screen is reloaded so the withdraw button sees the bound card; before, it
        // only gave the no-card toast.
        await("the account's reload", () -> account.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        click(account, R.id.account_btn_withdraw);
        ApplyWithdrawActivity apply = show(account, ApplyWithdrawActivity.class);
        assertTrue(shows(apply, "可提现金额 ¥1,280.50") && shows(apply, "中国工商银行"));
        EditText amount = apply.findViewById(R.id.apply_withdraw_et_money);
        amount.setText("1300");
        click(apply, R.id.apply_withdraw_tv_btn_commit);
        // 1300 is over the ¥1,280.50 available, so the commit is refused on the device.
        assertEquals("输入的金额不能大于可提现金额！", ShadowToast.getTextOfLatestToast());
        amount.setText("280.5");
        // The fee line updates as the amount is set, before any commit; ¥1.68 agrees with 280.5 ×
        // 0.006 = 1.683, the rate the third test passes in, cut to cents.
        assertTrue(shows(apply, "将额外扣除手续费 ¥1.68"));
        click(apply, R.id.apply_withdraw_tv_btn_commit);
        await("the withdrawal", apply::isFinishing);
        // The stored balance drops by the amount alone: 1280.50 − 280.50 = 1000.0, so the fee does
        // not come off it.
        assertEquals(1000.0, record("sellerShops", "userId", 10001).get("balance").getAsDouble(), 0);

        accountScreen.pause().resume();
        await("the new balance", () -> shows(account, "¥1,000.00"));
        click(account, R.id.account_tv_withdraw_record);
        Activity records = show(account, WithdrawRecordActivity.class);
        AdapterView<?> withdrawals = records.findViewById(R.id.income_detail_lv);
        // The new withdrawal is listed as awaiting review with its amount, ¥280.50.
        await("the records", () -> rows(withdrawals).contains("待审核") && rows(withdrawals).contains("¥280.50"));
        click(account, R.id.account_tv_income_detail);
        Activity incomes = show(account, IncomeDetailActivity.class);
        AdapterView<?> payments = incomes.findViewById(R.id.income_detail_lv);
        // The income list shows signed amounts: the withdrawal as -280.50 beside a +1,580.50
        // entry.
        await("the payments", () -> rows(payments).contains("-280.50") && rows(payments).contains("+1,580.50"));

        // The card screen opened at the start is still alive and is reused; its toolbar's right
        // button opens a popup holding the unbind entry.
        click(card, R.id.toolbar_right);
        popup().getContentView().findViewById(R.id.bank_card_tv_unbind).performClick();
        await("unbound", () -> card.findViewById(R.id.back_card_ll_add).getVisibility() == View.VISIBLE);
        // Unbinding leaves the stored card field as an empty string rather than removing it.
        assertEquals("", record("sellerShops", "userId", 10001).get("bankCard").getAsString());
    }

    @Test
    public void unknownBankWrongPhoneAndTheScreensNothingOpens() {
        login(FLORIST_PHONE);
        // A card whose bank is not supported is refused once the screen looks it up, which is why
        // the toast is awaited.
        FillBankInfoActivity fill = start(FillBankInfoActivity.class, new Intent(app(), FillBankInfoActivity.class)
                .putExtra("mUserId", "10001").putExtra("mCardNo", "9999001234567890"));
        await("the refusal", () -> ShadowToast.showedToast("暂不支持该银行的卡"));
        type(fill, R.id.fill_bank_info_et_phone, "12345678901");
        click(fill, R.id.fill_bank_info_btn_next);
        // The phone check runs on the device when next is tapped, so the toast is there without
        // waiting.
        assertEquals("您输入的手机号码不合法，请核对后再输入！", ShadowToast.getTextOfLatestToast());

        VerificationPhoneActivity verify = start(VerificationPhoneActivity.class);
        EditText code = verify.findViewById(R.id.verification_phone_et_code);
        // Each setText puts one digit into the code field; the screen is expected to move each
        // into the next of its four boxes.
        for (String digit : new String[]{"3", "7", "0", "5"}) code.setText(digit);
        assertTrue(shows(verify, "3\n7\n0\n5") && verify.findViewById(R.id.verification_phone_btn_next).isEnabled());
        click(verify, R.id.verification_phone_btn_next);
        show(verify, BindRemindActivity.class);
        // The withdrawal-flow screen needs no extras and is checked only for its title.
        assertTrue(shows(start(WithdrawFlowActivity.class), "提现流程"));
    }

    @Test
    public void amountStartedWithAPointShowsNoFeeAndTheServerRefusesIt() {
        login(FLORIST_PHONE);
        // Balance and rate come in as extras, so the screen can price a fee before any request.
        ApplyWithdrawActivity apply = start(ApplyWithdrawActivity.class, new Intent(app(), ApplyWithdrawActivity.class)
                .putExtra("userId", "10001").putExtra("mBalance", 1280.5).putExtra("mRate", 0.006));
        type(apply, R.id.apply_withdraw_et_money, ".");
        // A lone point gives a fee of ¥0.00.
        assertTrue(shows(apply, "将额外扣除手续费 ¥0.00"));
        click(apply, R.id.apply_withdraw_tv_btn_commit);
        // The lone point gets past the device, and the refusal comes back from the server later as
        // a toast.
        await("the refusal", () -> ShadowToast.showedToast("金额不正确"));
    }

    @Test
    public void codePastedAfterATypedDigitFillsTheFourBoxes() {
        VerificationPhoneActivity verify = start(VerificationPhoneActivity.class);
        type(verify, R.id.verification_phone_et_code, "3");
        // The second entry is a paste of four characters after one typed digit: 3 stays in the
        // first box, 7, 0 and 5 fill the other three, and the trailing 1 has no box left.
        type(verify, R.id.verification_phone_et_code, "7051");
        assertTrue(shows(verify, "3\n7\n0\n5") && verify.findViewById(R.id.verification_phone_btn_next).isEnabled());
    }

    @Test
    public void doneClosesTheWithdrawalSteps() {
        WithdrawFlowActivity flow = start(WithdrawFlowActivity.class);
        // On this screen the toolbar's right button is the done action.
        click(flow, R.id.toolbar_right);
        assertTrue(flow.isFinishing());
    }
}
