package com.renrenex.florist.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renrenex.florist.R;

/**
 * 钱包余额不足: told when the wallet is picked at the cashier but its balance does not cover the
 * amount; the button closes it.
 */
public class WalletDialog extends Dialog {

    public WalletDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_wallet);
        findViewById(R.id.wallet_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
