package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wallet paths, all for the logged-in user: the balance (in fen) and the account's state, opening
 * the account, the pay password (set with the login password, changed with the old one), the
 * cash account, withdrawals and the history. The pay password and the cash account are private
 * keys of the user row; the history is the table "pay_waters", whose pay_type is the app's
 * spinner position: 1 收入, 2 支出, 3 提现 (0 asks for all).
 */
final class WalletApi extends Api {
    private static final String[] TYPES = {"全部", "收入", "支出", "提现"};
    private static final int WITHDRAWAL = 3;
    private static final int PAGE_SIZE = 20;

    /** A route that needs the logged-in user's row. */
    private abstract class MyRoute implements StubServer.Route {
        @Override
        public Object handle(StubServer.Req req) {
            JsonObject me = me(req);
            return me == null ? resultBean(false, "请先登录") : handle(req, me);
        }

        abstract Object handle(StubServer.Req req, JsonObject me);
    }

    WalletApi(StubServer server) {
        super(server);
        route("zbApi/balance", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                return balance(me);
            }
        });
        route("zbApi/apply_account", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                me.addProperty("is_open", true);
                return resultBean(true, "余额账户已开通");
            }
        });
        route("zbApi/setting_pay_pwd", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                return setPayPwd(req, me);
            }
        });
        route("zbApi/update_pay_pwd", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                return updatePayPwd(req, me);
            }
        });
        route("zbApi/setting_pay_account", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                return setPayAccount(req, me);
            }
        });
        route("zbApi/get_cash", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                return getCash(req, me);
            }
        });
        route("zbApi/pay_waters", new MyRoute() {
            @Override
            Object handle(StubServer.Req req, JsonObject me) {
                return payWaters(req, me);
            }
        });
    }

    /** The Balance model: {balance, balance_not_get, hava_pay_account, hava_pay_pwd, is_open, cash_account} */
    private static JsonObject balance(JsonObject me) {
        JsonObject balance = new JsonObject();
        balance.addProperty("balance", me.get("balance").getAsLong());
        balance.addProperty("balance_not_get", me.has("balance_not_get") ? me.get("balance_not_get").getAsLong() : 0);
        balance.addProperty("hava_pay_account", me.has("_cash_account"));
        balance.addProperty("hava_pay_pwd", me.has("_pay_pwd"));
        balance.addProperty("is_open", me.has("is_open") && me.get("is_open").getAsBoolean());
        if (me.has("_cash_account")) {
            JsonObject account = me.getAsJsonObject("_cash_account");
            JsonObject cashAccount = new JsonObject();
            cashAccount.add("detail", account.get("detail"));
            cashAccount.add("type_str", account.get("type_str"));
            balance.add("cash_account", cashAccount);
        }
        return balance;
    }

    private static boolean payPwdOk(JsonObject me, String payPwd) {
        return me.has("_pay_pwd") && me.get("_pay_pwd").getAsString().equals(payPwd);
    }

    private static JsonObject setPayPwd(StubServer.Req req, JsonObject me) {
        if (!req.str("login_pwd").equals(me.get("_password").getAsString()))
            return resultBean(false, "登录密码错误");
        if (me.has("_pay_pwd"))
            return resultBean(false, "支付密码已设置");
        if (req.str("pay_pwd").isEmpty())
            return resultBean(false, "请输入支付密码");
        me.addProperty("_pay_pwd", req.str("pay_pwd"));
        return resultBean(true, "支付密码设置成功");
    }

    private static JsonObject updatePayPwd(StubServer.Req req, JsonObject me) {
        if (!payPwdOk(me, req.str("old_pay_pwd")))
            return resultBean(false, "旧支付密码错误");
        if (req.str("new_pay_pwd").isEmpty())
            return resultBean(false, "请输入新支付密码");
        me.addProperty("_pay_pwd", req.str("new_pay_pwd"));
        return resultBean(true, "支付密码修改成功");
    }

    /** account_type 1 is Alipay, 2 a bank card. */
    private static JsonObject setPayAccount(StubServer.Req req, JsonObject me) {
        if (!payPwdOk(me, req.str("pay_pwd")))
            return resultBean(false, "支付密码错误");
        long type = req.num("account_type");
        if ((type != 1 && type != 2) || req.str("account").isEmpty())
            return resultBean(false, "请输入提现账号");
        JsonObject account = new JsonObject();
        account.addProperty("account_type", type);
        account.addProperty("detail", req.str("account"));
        account.addProperty("type_str", type == 1 ? "支付宝" : "银行卡");
        me.add("_cash_account", account);
        return resultBean(true, "提现账号设置成功");
    }

    /**
     * The app sends the amount as typed, in yuan (and checks it against the balance in yuan);
     * here it becomes fen, is taken off the balance and goes into the history.
     */
    private JsonObject getCash(StubServer.Req req, JsonObject me) {
        if (!payPwdOk(me, req.str("pay_pwd")))
            return resultBean(false, "支付密码错误");
        if (!me.has("_cash_account"))
            return resultBean(false, "请先设置提现账号");
        long money = Math.round(req.dbl("money") * 100);
        long balance = me.get("balance").getAsLong();
        if (money <= 0)
            return resultBean(false, "请输入提现金额");
        if (money > balance)
            return resultBean(false, "转出金额超出可用余额");
        me.addProperty("balance", balance - money);

        JsonObject water = new JsonObject();
        water.addProperty("uid", me.get("id").getAsLong());
        water.addProperty("pay_type", WITHDRAWAL);
        water.addProperty("type", TYPES[WITHDRAWAL]);
        water.addProperty("money", money);
        water.addProperty("state", "处理中");
        water.addProperty("create_time", Store.now());
        store.insert("pay_waters", water);
        return resultBean(true, "提现申请已提交");
    }

    /** [PayWater] of one pay_type (0: all), newest first, page pageIndex (from 0) of 20. */
    private JsonArray payWaters(StubServer.Req req, JsonObject me) {
        long uid = me.get("id").getAsLong();
        long type = req.num("pay_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("pay_waters"))
            if (row.get("uid").getAsLong() == uid && (type == 0 || row.get("pay_type").getAsLong() == type))
                rows.add(row);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
                return byTime != 0 ? byTime : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        JsonArray page = new JsonArray();
        int from = (int) req.num("pageIndex") * PAGE_SIZE;
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++)
            page.add(open(rows.get(i)));
        return page;
    }
}
