/*
 * Edits the worker's bound bank card from the wallet and checks that the wallet picks up the
 * change. The card screen shows the current card masked to its last four digits. Its editor starts
 * with the full number, lets a bank be chosen from a list and a new number typed, and on success
 * closes with a toast. A five-digit number is refused by the editor.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Edit the bound bank card, from the wallet; the new card shows in the wallet. */
public class BindBankActivityTest extends JobTest {

    @Test
    public void editedCardShowsInTheWallet() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        BindBankActivity cards = open(open(centre, R.id.mLL_shouru), R.id.tv_account_bank);
        TextView number = cards.findViewById(R.id.tv_bank_num);
        // Only the last four digits of 6222021234567890 show, which is 7890.
        waitFor(() -> number.getText().toString().equals("**** **** **** 7890"));
        assertEquals("中国工商银行", ((TextView) cards.findViewById(R.id.tv_bank_name)).getText().toString());

        CashDebitCardActivity edit = open(cards, R.id.mLL_bank);
        EditText card = edit.findViewById(R.id.et_cash_debit_card_number);
        assertEquals("6222021234567890", card.getText().toString());
        edit.findViewById(R.id.mLL_bank).performClick();
        ListView banks = edit.findViewById(R.id.mListView);
        // The bank list fills after the click; four banks are expected, and the third one, at
        // index 2, is chosen.
        waitFor(() -> banks.getChildCount() == 4);
        banks.getChildAt(2).findViewById(R.id.mLL_bank).performClick();
        card.setText("6225880112345678");
        edit.findViewById(R.id.btn_cash_debit_complete).performClick();
        waitFor(edit::isFinishing);
        assertEquals("成功绑定银行卡", ShadowToast.getTextOfLatestToast());

        // A wallet opened afresh rereads the card, showing the new bank and the new number's last
        // four digits, 5678.
        AccountActivity wallet = open(centre, R.id.mLL_shouru);
        waitFor(() -> texts(wallet).contains("银行卡  招商银行（尾号5678）"));
    }

    @Test
    public void wrongCardNumberIsRefused() throws Exception {
        BindBankActivity cards = open(open(workerCentre(), R.id.mLL_shouru), R.id.tv_account_bank);
        waitFor(() -> ((TextView) cards.findViewById(R.id.tv_bank_num)).getText().length() > 0);
        CashDebitCardActivity edit = open(cards, R.id.mLL_bank);
        ((EditText) edit.findViewById(R.id.et_cash_debit_card_number)).setText("12345");
        edit.findViewById(R.id.btn_cash_debit_complete).performClick();
        waitFor(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
