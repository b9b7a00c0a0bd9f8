/*
 * Covers the wallet screen and the screens it opens (withdrawal, cash account, pay password,
 * history) against the stub server. wallet() opens the wallet and waits for its balance, and
 * open() taps an option, checks that a screen was started for result and builds it from that
 * intent. done() submits the screen and feeds RESULT_OK back so that the wallet reloads. done()
 * expects a screen that open() started from the same wallet. Assertions rely on the stub's seeded
 * users, balances and four pay-water rows, which they read back through server.store.
 */
package net.bravevel.zb.ui.balance;

import static net.bravevel.zb.Host.click;
import static net.bravevel.zb.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.order.Balance;
import net.bravevel.zb.model.api.order.PayWater;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /** The wallet, once its balance has come. */
    private static UserBalanceActivity wallet() {
        UserBalanceActivity wallet = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        // The balance view stays empty until the stub's reply is shown, so non-empty text marks
        // the wallet as loaded.
        Host.waitFor(() -> Host.text(wallet, R.id.tv_balance).length() > 0);
        return wallet;
    }

    /** Taps an option of the wallet and starts the screen it asks for, with the wallet's intent. */
    private static <T extends Activity> T open(UserBalanceActivity wallet, int option, Class<T> screen) {
        wallet.findViewById(option).performClick();
        // The option must start its screen for a result with request code 100; the started intent
        // carries the extras that the screen reads, so it is reused to build the screen.
        ShadowActivity.IntentForResult started = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Clicks done, waits for the screen to close and hands its result back to the wallet. */
    private static void done(UserBalanceActivity wallet, Activity screen) {
        click(screen, R.id.bt_done);
        Host.waitFor(screen::isFinishing);
        // The screen has to report RESULT_OK before the wallet is told about it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ((TextView) wallet.findViewById(R.id.tv_balance)).setText("");
        // The balance is blanked first, so the wait below passes only once the wallet has reloaded
        // after the result, not on the old value.
        shadowOf(wallet).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        Host.waitFor(() -> Host.text(wallet, R.id.tv_balance).length() > 0);
    }

    private JsonObject user(long id) {
        return server.store.find("users", id);
    }

    @Test
    public void walletShowsBalanceAndAccountAndStartsItsScreens() {
        Host.login("zhangsan", "abc123");
        UserBalanceActivity wallet = wallet();
        // The seeded balance of 100000 hundredths (see the handed balance below) shows as 1,000:
        // 100000 / 100 = 1000, with a grouping separator and no decimals.
        assertEquals("￥1,000", Host.text(wallet, R.id.tv_balance));
        assertEquals("提现账号: zhangsan@example.com[支付宝]", Host.text(wallet, R.id.tv_cash_account));
        assertEquals(View.GONE, wallet.findViewById(R.id.bt_open_account).getVisibility());

        UserBalanceGetCashActivity getCash = open(wallet, R.id.tv_get_cash, UserBalanceGetCashActivity.class);
        // The wallet passes its Balance object to the withdrawal screen under this key, spelled as
        // the code spells it.
        Balance handed = (Balance) getCash.getIntent().getSerializableExtra("bundle_key_balcnce");
        assertEquals(100000, handed.getBalance());
        assertEquals("zhangsan@example.com[支付宝]", Host.text(getCash, R.id.tv_cash_account));
        assertEquals("可提现余额: ￥1,000", Host.text(getCash, R.id.tv_get_cash_tip));

        click(wallet, R.id.tv_pay_waters);
        assertEquals(UserBalancePayWatersActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAccountIsOpenedThenItsPayPasswordSetAndChanged() {
        Host.login("wangwu", "abc123");
        UserBalanceActivity wallet = wallet();
        // This user has no wallet account yet, so the options stay hidden until the open-account
        // button creates one.
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_options).getVisibility());
        click(wallet, R.id.bt_open_account);
        Host.waitFor(() -> wallet.findViewById(R.id.ll_options).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.bt_open_account).getVisibility());
        click(wallet, R.id.tv_get_cash);
        // With no cash account set, withdrawal is refused with a toast rather than opening its
        // screen.
        assertEquals("请先设置提现账号", ShadowToast.getTextOfLatestToast());

        UserBalancePayPasswordActivity set = open(wallet, R.id.tv_pay_pwd, UserBalancePayPasswordActivity.class);
        // The title is "set" the first time; once a pay password exists the same screen is titled
        // "change".
        assertEquals("设置支付密码", set.getTitle().toString());
        type(set, R.id.et_password, "abc123");
        type(set, R.id.et_pay_pwd, "pay123");
        type(set, R.id.et_pay_pwd_again, "pay123");
        done(wallet, set);
        // The stub keeps the new pay password on the user record, so the test can read the result
        // straight back.
        assertEquals("pay123", user(1003).get("_pay_pwd").getAsString());

        UserBalancePayPasswordActivity change = open(wallet, R.id.tv_pay_pwd, UserBalancePayPasswordActivity.class);
        assertEquals("修改支付密码", change.getTitle().toString());
        // When changing, the first field takes the current pay password rather than the login
        // password typed when setting.
        type(change, R.id.et_password, "pay123");
        type(change, R.id.et_pay_pwd, "pay456");
        type(change, R.id.et_pay_pwd_again, "pay456");
        done(wallet, change);
        assertEquals("pay456", user(1003).get("_pay_pwd").getAsString());
    }

    @Test
    public void cashAccountIsChangedToABankCard() {
        Host.login("zhangsan", "abc123");
        UserBalanceActivity wallet = wallet();
        UserBalanceSetCashAccountActivity set = open(wallet, R.id.tv_set_cash_account, UserBalanceSetCashAccountActivity.class);
        assertEquals("zhangsan@example.com[支付宝]", Host.text(set, R.id.tv_old_cash_account));
        // The account type is switched to bank card before the number is typed; the wallet then
        // shows the number with the bank-card label.
        click(set, R.id.ll_bank_card);
        type(set, R.id.et_cash_account, "6222000011112222");
        type(set, R.id.et_pay_pwd, "654321");
        done(wallet, set);
        // The cash account label is refreshed by the wallet's reload, so it is awaited as well.
        Host.waitFor(() -> Host.text(wallet, R.id.tv_cash_account).equals("提现账号: 6222000011112222[银行卡]"));
    }

    @Test
    public void withdrawalIsTakenOffTheBalanceAndWrittenToTheHistory() {
        Host.login("zhangsan", "abc123");
        UserBalanceActivity wallet = wallet();
        UserBalanceGetCashActivity getCash = open(wallet, R.id.tv_get_cash, UserBalanceGetCashActivity.class);
        // 200.5 is stored as 20050 hundredths; 100000 − 20050 = 79950, shown as 799.50 because it
        // is not a whole amount.
        type(getCash, R.id.et_money, "200.5");
        type(getCash, R.id.et_pay_pwd, "654321");
        done(wallet, getCash);
        Host.waitFor(() -> Host.text(wallet, R.id.tv_balance).equals("￥799.50"));
        // The seeded history fills indexes 0 to 3, so index 4 is the new withdrawal row.
        JsonObject water = server.store.table("pay_waters").get(4);
        assertEquals(20050, water.get("money").getAsLong());
        assertEquals("提现", water.get("type").getAsString());
    }

    @Test
    public void historyIsListedByType() {
        Host.login("zhangsan", "abc123");
        UserBalancePayWatersActivity waters = Robolectric.buildActivity(UserBalancePayWatersActivity.class).setup().get();
        ListView listView = ((PullToRefreshList) waters.findViewById(R.id.listView)).getRefreshView();
        // The pull-to-refresh list wraps its adapter in a header adapter, so the rows are counted
        // on the wrapped one.
        Adapter list = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        Host.waitFor(() -> list.getCount() == 4);

        ((Spinner) waters.findViewById(R.id.spinner)).setSelection(3);
        // Spinner position 3 filters to withdrawals; one seeded row of 20000 hundredths remains.
        Host.waitFor(() -> list.getCount() == 1);
        PayWater withdrawal = (PayWater) list.getItem(0);
        assertEquals("提现", withdrawal.getType());
        assertEquals(20000, withdrawal.getMoney());
    }

    @Test
    public void withdrawalRefusesEmptyFieldsAmountAboveTheBalanceAndWrongPayPassword() {
        Host.login("zhangsan", "abc123");
        UserBalanceActivity wallet = wallet();
        UserBalanceGetCashActivity getCash = open(wallet, R.id.tv_get_cash, UserBalanceGetCashActivity.class);
        click(getCash, R.id.bt_done);
        // With no amount typed, the local check refuses before any request.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(getCash, R.id.et_money, ".");
        type(getCash, R.id.et_pay_pwd, "654321");
        // Reset drops the earlier toast, so the next assert passes only if an amount of "." gives
        // the same refusal again.
        ShadowToast.reset();
        click(getCash, R.id.bt_done);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // 1000.01 is above the 1000 balance by one hundredth, so a dialog refuses it and no
        // get_cash call is made.
        type(getCash, R.id.et_money, "1000.01");
        type(getCash, R.id.et_pay_pwd, "654321");
        click(getCash, R.id.bt_done);
        AlertDialog above = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("转出金额超出可用余额", ((TextView) above.findViewById(android.R.id.message)).getText().toString());
        assertFalse(server.calls.contains("zbApi/get_cash"));

        type(getCash, R.id.et_money, "100");
        type(getCash, R.id.et_pay_pwd, "123456");
        click(getCash, R.id.bt_done);
        // The wrong pay password is caught by the stub; the screen stays open and the history
        // keeps its four rows.
        Host.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCash.isFinishing());
        assertEquals(4, server.store.table("pay_waters").size());
    }
}
