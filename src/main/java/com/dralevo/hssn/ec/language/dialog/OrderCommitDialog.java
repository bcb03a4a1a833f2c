/*
 * Shows an order-confirmation dialog with the amount to pay and the account balance, both prefixed
 * with the app's currency unit. It has two controls that call cancel on the supplied callback and
 * then dismiss the dialog.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.inter.OrderDialogCommitCallback;
import com.dralevo.hssn.ec.language.utils.Utils;

/**
 * 确定订单
 *
 */
public class OrderCommitDialog extends Dialog {
    private Context mContext;
    private OrderDialogCommitCallback mDialogCallBack;
    private String needPayStr;
    private String accountBalance;

    public OrderCommitDialog(Context context, int theme, String needPay, String accountBalance, OrderDialogCommitCallback mDialogCallBack) {
        super(context, theme);
        mContext = context;
        needPayStr = needPay;
        this.mDialogCallBack = mDialogCallBack;
        this.accountBalance = accountBalance;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_order_submit_layout);
        TextView needPayText = findViewById(R.id.need_pay_text);
        ImageView cancelImage = findViewById(R.id.cancel_image);
        TextView arriveBtn = findViewById(R.id.arrive_btn);
        TextView accountMoney = findViewById(R.id.account_money);
        // The balance line is the string-resource label, then the unit, then the amount. The
        // unit-and-amount part is also passed separately to Utils.setText with app_red. For
        // instance, a unit of "$" and a balance of "12.50" give accountBalanceA "$12.50".
        String accountBalanceA = Utils.monetaryUnit(mContext) + accountBalance;
        String accountBalanceP = mContext.getString(R.string.write_order_account_alance) + accountBalanceA;
        Utils.setText(mContext, accountBalanceP, accountBalanceA, accountMoney, R.color.app_red);
        needPayText.setText(Utils.monetaryUnit(mContext) + needPayStr);
        // The close image and the button run the same two steps, calling the callback before
        // dismissing the dialog.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogCallBack.cancel();
                OrderCommitDialog.this.dismiss();
            }
        });
        arriveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogCallBack.cancel();
                OrderCommitDialog.this.dismiss();
            }
        });
    }

    /**
     * Left empty so the back key neither dismisses nor cancels the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
