/*
 * Robolectric tests walk orders through their states against a stub server: buying and paying an
 * opus, a wrong pay password, buyer confirmation, seller price change and refund, downloads, hire
 * orders taken, refused and rated, appeals, and a missing order. Each test logs in as the buyer or
 * the seller, opens an order's detail through detail(), taps its buttons and answers the dialogs
 * with answer(). It then checks the order, user and appeal rows in server.store. Money checks
 * follow one rule: the server stores amounts in hundredths, the buyer's balance pays, and the
 * seller's balance_not_get holds the sum until the order completes or is refunded.
 */
package net.bravevel.zb.ui.order;

import static net.bravevel.zb.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.common.ui.widget.RatingBar;
import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /**
     * Robolectric removes each started intent from its queue as it returns it, so each call pairs
     * with the tap just before it.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the text (if any) into the dialog last shown and presses its OK button. */
    private static void answer(String text) {
        // A null text skips the typing, for dialogs that only ask for confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null)
            editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK press posted, so the request has started before the caller waits on its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; a view that is not a ViewGroup ends the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The row with this id in the named table of the stub server's store.
     */
    private JsonObject row(String table, long id) {
        return server.store.find(table, id);
    }

    /**
     * Reads one money field of a user row, such as "balance" or "balance_not_get", in hundredths.
     */
    private long money(long uid, String key) {
        return row("users", uid).get(key).getAsLong();
    }

    /** The detail screen of an order, once its fragment is filled. */
    private static OrderDetailActivity detail(long id) {
        // Position 2 is passed only so it can be checked coming back in the result intent once the
        // detail finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, id).putExtra(OrderDetailActivity.BUNDLE_ORDER_POSITION, 2);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The state view exists only after the fragment is inflated and stays empty until the
        // order loads, so both checks are needed.
        Host.waitFor(() -> detail.findViewById(R.id.tv_order_state) != null && Host.text(detail, R.id.tv_order_state).length() > 0);
        return detail;
    }

    @Test
    public void orderFormBuysTheOpusAndThePaymentTakesItFromTheBalance() {
        // This login is user 1001, the buyer whose balance is checked below.
        Host.login("zhangsan", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpusDetailActivity.class).putExtra(OpusDetailActivity.KEY, 2003L);
        OpusDetailActivity opus = Robolectric.buildActivity(OpusDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.text(opus, R.id.workdetail_title).length() > 0);
        click(opus, R.id.workdetail_bottom_tv_buy);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next(opus)).setup().get();
        assertEquals("13800000001", Host.text(confirm, R.id.et_mobile_phone));
        assertEquals("￥999", Host.text(confirm, R.id.tv_total));
        // the seller's chat, by the server's id of the user
        click(confirm, R.id.ll_author_info);
        assertEquals(1002, next(confirm).getLongExtra("user_id_key", 0));

        ((EditText) confirm.findViewById(R.id.et_email)).setText("zhangsan@example.com");
        // Placing the order finishes the form and starts the payment screen with the new order id.
        click(confirm, R.id.bt_pub_order);
        Host.waitFor(confirm::isFinishing);
        Intent payIntent = next(confirm);
        long orderId = payIntent.getLongExtra(OrderConfirmPayActivity.BUNDLE_KEY_ORDER_ID, 0);
        // State 0 means not yet paid.
        assertEquals(0, row("orders", orderId).get("state").getAsInt());
        OrderConfirmPayActivity pay = Robolectric.buildActivity(OrderConfirmPayActivity.class, payIntent).setup().get();
        assertEquals("PHP 商城系统", Host.text(pay, R.id.tv_order_title));
        assertEquals("￥999元", Host.text(pay, R.id.tv_order_price));
        ((EditText) pay.findViewById(R.id.et_pay_pwd)).setText("654321");
        click(pay, R.id.bt_pay);
        Host.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("orders", orderId).get("state").getAsInt());
        // ¥999 is 99900 hundredths: it leaves buyer 1001's balance and goes to seller 1002's
        // balance_not_get, not his balance.
        assertEquals(100000 - 99900, money(1001, "balance"));
        assertEquals(620000 + 99900, money(1002, "balance_not_get"));
    }

    @Test
    public void paymentRefusesAWrongPayPassword() {
        Host.login("zhangsan", "abc123");
        OrderDetailActivity detail = detail(3001);
        // An unpaid order offers the buyer only a way to keep paying.
        assertEquals("继续支付", Host.text(detail, R.id.bt_order_normal_option));
        // not paid: no download yet
        assertEquals(View.GONE, detail.findViewById(R.id.ll_download_info).getVisibility());
        click(detail, R.id.bt_order_normal_option);
        OrderConfirmPayActivity pay = Robolectric.buildActivity(OrderConfirmPayActivity.class, next(detail)).setup().get();
        ((EditText) pay.findViewById(R.id.et_pay_pwd)).setText("111111");
        click(pay, R.id.bt_pay);
        // A wrong password ends at a toast, and the screen stays open with the order still unpaid.
        Host.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, row("orders", 3001).get("state").getAsInt());
    }

    @Test
    public void opusOrderDetailLetsTheBuyerConfirmTheOrderComplete() {
        Host.login("zhangsan", "abc123");
        OrderDetailActivity detail = detail(3002);
        // Order 3002 is confirmed, so the buyer's second button is an appeal.
        assertEquals("已确认", Host.text(detail, R.id.tv_order_state));
        assertEquals("发票抬头: 张三工作室", Host.text(detail, R.id.tv_invoice_detail));
        assertEquals("工作地点: 北京海淀区", Host.text(detail, R.id.tv_work_location));
        assertEquals("申诉", Host.text(detail, R.id.bt_order_other_option));
        click(detail, R.id.ll_author_info);
        assertEquals(1002, next(detail).getLongExtra("user_id_key", 0));
        click(detail, R.id.tv_opus_title);
        assertEquals(2002, next(detail).getLongExtra(OpusDetailActivity.KEY, 0));

        click(detail, R.id.bt_order_normal_option);
        // Confirming completion asks for the pay password in a dialog.
        answer("654321");
        Host.waitFor(() -> Host.text(detail, R.id.tv_order_state).equals("已完成"));
        assertEquals("评价", Host.text(detail, R.id.bt_order_normal_option));
        // Completion moves the 500000 price from the seller's balance_not_get into his balance of
        // 5000.
        assertEquals(5000 + 500000, money(1002, "balance"));
        assertEquals(620000 - 500000, money(1002, "balance_not_get"));
        // the changed order goes back to the list the detail was opened from
        detail.finish();
        // Finishing puts the updated order, now in state 3, and the opening position 2 into the
        // result intent.
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(3, ((Order) result.getSerializableExtra(OrderDetailActivity.BUNDLE_ORDER_KEY)).getState());
        assertEquals(2, result.getIntExtra(OrderDetailActivity.BUNDLE_ORDER_POSITION, 0));
    }

    @Test
    public void anOrderThatIsNotThereShowsTheErrorToRetry() {
        Host.login("zhangsan", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, 9999L);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ViewGroup tip = (ViewGroup) detail.findViewById(R.id.el_tip);
        // The tip's third child carries the message that a tap reloads.
        Host.waitFor(() -> "网络错误，点击重新加载".equals(((TextView) tip.getChildAt(2)).getText().toString()));
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void opusOrderDetailLetsTheSellerChangeThePriceAndRefundAndAPaidBuyerDownload() {
        // This login is the seller 1002 of orders 3001 and 3002.
        Host.login("lisi", "abc123");
        OrderDetailActivity unpaid = detail(3001);
        // For the seller an unpaid order offers a price change and hides the other button.
        assertEquals("修改价格", Host.text(unpaid, R.id.bt_order_normal_option));
        assertEquals(View.GONE, unpaid.findViewById(R.id.bt_order_other_option).getVisibility());
        click(unpaid, R.id.bt_order_normal_option);
        // The new price 800 shows as ￥800元 and is stored as 80000.
        answer("800");
        Host.waitFor(() -> Host.text(unpaid, R.id.tv_order_price).equals("￥800元"));
        assertEquals(80000, row("orders", 3001).get("order_price").getAsLong());

        OrderDetailActivity delivered = detail(3002);
        assertEquals("退款", Host.text(delivered, R.id.bt_order_other_option));
        click(delivered, R.id.bt_order_other_option);
        answer(null);
        // A refund returns the 500000 to the buyer's balance and takes it out of the seller's
        // balance_not_get, so the seller is never paid.
        Host.waitFor(() -> Host.text(delivered, R.id.tv_order_state).equals("交易失败"));
        assertEquals(100000 + 500000, money(1001, "balance"));
        assertEquals(620000 - 500000, money(1002, "balance_not_get"));

        // 李四 bought 张三's opus: its download
        OrderDetailActivity bought = detail(3005);
        // In order 3005 the logged-in user is the buyer, so the paid order shows the extraction
        // code and starts a view intent on the download link.
        assertEquals("提取码: a8k2[点击复制]", Host.text(bought, R.id.tv_download_code));
        click(bought, R.id.bt_to_download);
        assertEquals("https://www.bravevel.net/download/2001.zip", next(bought).getDataString());
    }

    @Test
    public void hireOrderDetailLetsTheBuyerRefuseTheWorkAndReachTheSeller() {
        Host.login("zhangsan", "abc123");
        // Hire order 3101 seen by its buyer: the author shown is the hired talent, 1002.
        OrderDetailActivity detail = detail(3101);
        assertEquals("李四", Host.text(detail, R.id.tv_author));
        assertEquals("确认验收", Host.text(detail, R.id.btn_accept));
        click(detail, R.id.btn_letter);
        assertEquals(1002, next(detail).getLongExtra("user_id_key", 0));
        click(detail, R.id.ll_hire);
        // Tapping the hire block opens the talent's detail with his uid under "KEY".
        assertEquals(1002, next(detail).getLongExtra("KEY", 0));
        click(detail, R.id.tv_email);
        assertEquals(Intent.ACTION_SEND, next(detail).getAction());
        // The call permission is granted before the tap so the tel: intent checked next can be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.ll_phone_tip);
        assertEquals("tel:4000000000", next(detail).getDataString());

        // Refusing takes a reason; afterwards acceptance is disabled, the developer log state is
        // -1 and the order state is 2.
        click(detail, R.id.btn_refuse);
        answer("页面还没有完成");
        Host.waitFor(() -> !detail.findViewById(R.id.btn_accept).isEnabled());
        assertEquals(-1, row("orders", 3101).getAsJsonObject("developer").get("order_log_state").getAsInt());
        assertEquals(2, row("orders", 3101).get("state").getAsInt());
    }

    @Test
    public void hireOrderDetailLetsTheSellerTakeTheOrderAndAskForAcceptance() {
        Host.login("lisi", "abc123");
        // Order 3102 seen by its seller: the hire block now opens the buyer's user page.
        OrderDetailActivity detail = detail(3102);
        assertEquals("张三", Host.text(detail, R.id.tv_author));
        click(detail, R.id.ll_hire);
        assertEquals(1001, next(detail).getLongExtra(UserDetailActivity.KEY_ID, 0));
        click(detail, R.id.btn_letter);
        assertEquals(1001, next(detail).getLongExtra("user_id_key", 0));

        assertEquals("确认接单", Host.text(detail, R.id.btn_accept));
        // Acceptance is two-step: the first press takes the order after a confirmation, and the
        // same button then reads as a request for acceptance.
        click(detail, R.id.btn_accept);
        answer(null);
        Host.waitFor(() -> Host.text(detail, R.id.btn_accept).equals("申请验收"));
        click(detail, R.id.btn_accept);
        // The acceptance request takes a note; after it the button is disabled, the log state is 0
        // and a request date is recorded.
        answer("已部署到测试环境");
        Host.waitFor(() -> !detail.findViewById(R.id.btn_accept).isEnabled());
        JsonObject developer = row("orders", 3102).getAsJsonObject("developer");
        assertEquals(0, developer.get("order_log_state").getAsInt());
        assertTrue(developer.has("request_acceptance_date"));
    }

    @Test
    public void appealIsSentWithAReason() {
        Host.login("zhangsan", "abc123");
        OrderDetailActivity detail = detail(3003);
        click(detail, R.id.bt_order_other_option);
        OrderAppealActivity appeal = Robolectric.buildActivity(OrderAppealActivity.class, next(detail)).setup().get();
        assertEquals("上门电脑维修", Host.text(appeal, R.id.tv_order_title));
        // An empty reason is refused with a toast before anything is sent.
        click(appeal, R.id.bt_done);
        assertEquals("请填写申诉理由", ShadowToast.getTextOfLatestToast());
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("只来了一个小时");
        click(appeal, R.id.bt_done);
        Host.waitFor(appeal::isFinishing);
        // The newest appeal is the last row, and it carries the typed reason and this order's id.
        List<JsonObject> appeals = server.store.table("appeals");
        assertEquals("只来了一个小时", appeals.get(appeals.size() - 1).get("content").getAsString());
        assertEquals(3003, appeals.get(appeals.size() - 1).get("order_id").getAsLong());
    }

    /** Rates the order on the rating screen the detail starts, and hands the result back. */
    /** Rates the other side from the detail and gives the order state the rating screen sends back. */
    private int rate(OrderDetailActivity detail, int button, String comment) {
        click(detail, button);
        // The rating screen must be started for a result with RATE_REQUEST_CODE, or the detail
        // would not take its answer.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(OrderRateActivity.RATE_REQUEST_CODE, started.requestCode);
        OrderRateActivity rate = Robolectric.buildActivity(OrderRateActivity.class, started.intent).setup().get();
        ((RatingBar) rate.findViewById(R.id.rb_corp_rate)).setProgress(4);
        ((EditText) rate.findViewById(R.id.et_comment)).setText(comment);
        // Committing asks for confirmation, which is accepted; the screen then finishes with the
        // updated order in its result.
        click(rate, R.id.btn_commit);
        answer(null);
        Host.waitFor(rate::isFinishing);
        Intent result = shadowOf(rate).getResultIntent();
        int state = ((Order) result.getSerializableExtra(OrderDetailActivity.BUNDLE_ORDER_KEY)).getState();
        // Delivers the result to the detail as onActivityResult would, so the detail shows the
        // rated state.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, result);
        return state;
    }

    @Test
    public void hireOrderIsRatedByTheBuyerThenTheSeller() {
        Host.login("zhangsan", "abc123");
        OrderDetailActivity detail = detail(3103);
        assertEquals("评价对方", Host.text(detail, R.id.btn_refuse));
        // The buyer's rating moves order 3103 to state 4 and adds the first rates row, tagged
        // "seller", with the four stars set.
        assertEquals(4, rate(detail, R.id.btn_refuse, "布线整齐"));
        assertEquals(4, row("orders", 3103).get("state").getAsInt());
        List<JsonObject> rates = server.store.table("rates");
        assertEquals("seller", rates.get(0).get("side").getAsString());
        assertEquals(4, rates.get(0).get("corp_rate").getAsInt());

        // Logging in as the other party opens the same order from the seller's side, where the
        // rate button is btn_accept.
        Host.login("wangwu", "abc123");
        OrderDetailActivity sold = detail(3103);
        assertEquals("评价对方", Host.text(sold, R.id.btn_accept));
        // The second rating moves the order on to state 6, and its row is tagged "buyer".
        assertEquals(6, rate(sold, R.id.btn_accept, "付款及时"));
        assertEquals(6, row("orders", 3103).get("state").getAsInt());
        assertEquals("buyer", rates.get(1).get("side").getAsString());
    }
}
