package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Order paths: buying an opus, paying and moving an order through its states, the buyer's and
 * the seller's lists and an order's detail, the steps of a hire order, the buyer's review, the
 * ratings both ways and the appeals. Every path needs the logged-in user, and an order is seen
 * and moved only by its buyer and its seller.
 * <p>
 * Table "orders" (stub/orders.json), one row per order:
 * {id, order_no, obj_type (1001 an opus, 1013 a hire), buyer (user id), seller (user id), count,
 * order_price (fen), state, create_time, pay_at ("" until paid), complete_time (left out until
 * the order is complete)} and, by obj_type, for an opus "opus" (the opus id), contact_info
 * {mobile_phone, email}, work_detail {time, location} ("" when not given) and invoice_info {str,
 * detail, val (1000 none, 1001 paper, 1002 electronic)}, for a hire "developer": the app's
 * HireOrder {position, company, experience, description, start_date, request_acceptance_date
 * (left out until asked), order_time_day, order_time_hour, work_place, order_log_state (-99 from
 * booking until the seller asks for acceptance), author (the hired user's id, who is the
 * seller)}. state_str is not stored: it follows the state. When answering, buyer, opus and author
 * ids become their rows (the opus's download_url/download_code only once the order is paid) and
 * seller is left out, giving the app's Order.
 * <p>
 * States (Order's constants, read as MyOrderAdapter, MySellAdapter, OrderOpusFragment and
 * OrderDetailFragment offer their buttons). order_update's catalog 1 is the buyer's step that
 * needs the pay password: paying a new order, or confirming a paid one complete.
 * <ul>
 * <li>0 待付款 → 1 已付款: the buyer pays (catalog 1) with the pay password: the price leaves the
 * buyer's balance and waits, frozen, in the seller's balance_not_get.</li>
 * <li>0 → -1 已取消: the buyer or the seller cancels (catalog 2, order_cancel). 1 → -1: the buyer
 * cancels a paid order the seller has not yet taken or delivered: the frozen money goes back to
 * the buyer. Later, only the seller's refund gives the money back.</li>
 * <li>0: the seller changes the price (catalog 3 and developer_modify_order_price, in yuan).</li>
 * <li>1 → 2 已确认: the seller delivers (catalog 4) or takes a hire order
 * (developer_order_handle confirm); a hire order is then worked on (order_log_state -99).</li>
 * <li>1 or 2 → -3 交易失败: the seller refunds (catalog 5) or refuses a hire order
 * (developer_order_handle deny): the frozen money goes back to the buyer.</li>
 * <li>1 or 2 → 3 已完成: the buyer confirms with the pay password (catalog 1, or
 * developer_order_acceptance confirm); the frozen money goes to the seller's balance. A hire
 * order needs the seller's request first: order_log_state -99 (or -1) → 0 on
 * developer_request_acceptance, then the buyer accepts (1, complete) or refuses (-1, with a
 * reason).</li>
 * <li>3 → 4 the buyer has rated (judge, rate_seller), 3 → 5 the seller has rated (rate_buyer),
 * 4 or 5 → 6 both have.</li>
 * <li>-2 (closed by the system) is never set here: nothing runs on a timer.</li>
 * </ul>
 * Money moves write the wallet's history (pay_waters: 支出 for the buyer's payment, 收入 for the
 * seller's completed order and for the buyer's refund or cancelled paid order).
 * <p>
 * order_list's status (MyOrderActivity's spinner): none for all, -4 for every closed state (below
 * 0), 3 for complete and not yet rated by the buyer (3, 5), 4 for rated by the buyer (4, 6), any
 * other the state itself. my_sale_list's status (MySellActivity's spinner, always sent) is the
 * seller's: -200 (Order.STATUS_ALL) for all, -4 closed, 3 for complete and not yet rated by the
 * seller (3, 4), 5 for rated by the seller (5, 6), any other the state itself.
 * <p>
 * Other tables: "appeals" {id, uid, order_id, content, state (0 处理中, 1 已处理), create_time},
 * listed by appeal_list's catalog (0 all, 1 处理中, 2 已处理); "rates" {id, order_id, uid, side
 * ("seller" rated by the buyer, "buyer" by the seller), the rates as sent, is_anonymous,
 * comment, create_time}. A buyer's review (judge) becomes a reply of the opus ("opus_replies").
 */
final class OrderApi extends Api {
    private static final String[] STATES = {"交易失败", "系统关闭", "已取消", "待付款", "已付款", "已确认",
            "已完成", "买家已评价", "卖家已评价", "双方已评价"};
    private static final String[] INVOICES = {"不需要发票", "纸质发票", "电子发票"};
    private static final String NOT_NOW = "订单当前状态不能进行此操作";
    private static final String NOT_YOURS = "无权进行此操作";
    private static final int TYPE_HIRE = 1013;
    private static final int PAGE_SIZE = 20;

    /**
     * A step on the order named by the request's idKey, for its buyer or seller: the answer
     * carries the order as it is after the step (ResultModel&lt;Order&gt; unless answer is changed).
     */
    private abstract class OrderRoute implements StubServer.Route {
        private final String idKey;
        private final String done;

        OrderRoute(String idKey, String done) {
            this.idKey = idKey;
            this.done = done;
        }

        @Override
        public Object handle(StubServer.Req req) {
            JsonObject me = me(req);
            JsonObject order = store.find("orders", req.num(idKey));
            String error = me == null ? "请先登录"
                    : order == null || !(is(order, "buyer", me) || is(order, "seller", me)) ? "订单不存在"
                    : step(req, me, order);
            return answer(error == null, error == null ? done : error, error == null ? order(order) : null);
        }

        /** @return the error, or null when the step is done */
        abstract String step(StubServer.Req req, JsonObject me, JsonObject order);

        Object answer(boolean ok, String message, JsonObject order) {
            return resultModel(ok, message, order);
        }
    }

    /** Answers as UpdateOrderResult: {result, order}. */
    private abstract class UpdateRoute extends OrderRoute {
        UpdateRoute(String idKey, String done) {
            super(idKey, done);
        }

        @Override
        Object answer(boolean ok, String message, JsonObject order) {
            JsonObject answer = resultBean(ok, message);
            if (order != null)
                answer.add("order", order);
            return answer;
        }
    }

    /** Answers as ResultBean: {result}. */
    private abstract class BeanRoute extends OrderRoute {
        BeanRoute(String idKey, String done) {
            super(idKey, done);
        }

        @Override
        Object answer(boolean ok, String message, JsonObject order) {
            return resultBean(ok, message);
        }
    }

    OrderApi(StubServer server) {
        super(server);
        route("zbMarketApi/buy_opus", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return buyOpus(req);
            }
        });
        route("zbMarketApi/order_update", new UpdateRoute("orderid", "操作成功") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                switch ((int) req.num("catalog")) {
                    case 1:
                        return state(order) == 0 ? pay(me, order, req.str("pay_pwd"))
                                : complete(me, order, req.str("pay_pwd"));
                    case 2:
                        return cancel(me, order);
                    case 3:
                        return changePrice(me, order, req.dbl("new_price"));
                    case 4:
                        return take(me, order);
                    case 5:
                        return refund(me, order);
                    default:
                        return NOT_NOW;
                }
            }
        });
        route("zbDeveloperApi/order_sale_detail", new OrderRoute("order_sale_id", "") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return null;
            }
        });
        route("zbDeveloperApi/order_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return orderList(req, "buyer");
            }
        });
        route("zbDeveloperApi/my_sale_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return orderList(req, "seller");
            }
        });
        route("zbDeveloperApi/order_cancel", new OrderRoute("order_id", "订单已取消") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return cancel(me, order);
            }
        });
        route("zbDeveloperApi/developer_modify_order_price", new OrderRoute("order_id", "订单价格已修改") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return changePrice(me, order, req.dbl("price"));
            }
        });
        route("zbDeveloperApi/developer_order_handle", new OrderRoute("order_id", "操作成功") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return "confirm".equals(req.str("handle")) ? take(me, order) : refund(me, order);
            }
        });
        route("zbDeveloperApi/developer_request_acceptance", new OrderRoute("order_id", "已申请验收") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return requestAcceptance(me, order, req.str("reason"));
            }
        });
        route("zbDeveloperApi/developer_order_acceptance", new OrderRoute("order_id", "操作成功") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return "confirm".equals(req.str("acceptance")) ? acceptance(me, order, req.str("pay_pwd"))
                        : denyAcceptance(me, order, req.str("deny_reason"));
            }
        });
        route("zbApi/judge", new BeanRoute("orderid", "评价成功") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return judge(req, me, order);
            }
        });
        route("zbRateApi/rate_seller", new OrderRoute("order_id", "评价成功") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return rate(req, me, order, "seller", "skill_rate", "qual_rate", "resp_rate");
            }
        });
        route("zbRateApi/rate_buyer", new OrderRoute("order_id", "评价成功") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return rate(req, me, order, "buyer", "requ_rete", "fb_rate", "pay_rate");
            }
        });
        route("zbMarketApi/complaints", new BeanRoute("obj_id", "申诉已提交") {
            @Override
            String step(StubServer.Req req, JsonObject me, JsonObject order) {
                return appeal(me, order, req.str("reason"));
            }
        });
        route("zbApi/appeal_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return appealList(req);
            }
        });
    }

    /** A new order of the opus for the logged-in user, waiting for pay: ResultModel&lt;Order&gt;. */
    private JsonObject buyOpus(StubServer.Req req) {
        JsonObject me = me(req);
        if (me == null)
            return resultModel(false, "请先登录", null);
        JsonObject opus = store.find("opus", req.num("opus_id"));
        if (opus == null || opus.get("state").getAsInt() != 3)
            return resultModel(false, "作品不存在或已下架", null);
        if (opus.get("author").getAsLong() == id(me))
            return resultModel(false, "不能购买自己的作品", null);
        long count = req.num("count");
        if (count < 1)
            return resultModel(false, "购买数量不正确", null);

        JsonObject order = new JsonObject();
        order.addProperty("obj_type", 1001);
        order.addProperty("opus", opus.get("id").getAsLong());
        order.addProperty("buyer", id(me));
        order.addProperty("seller", opus.get("author").getAsLong());
        order.addProperty("count", count);
        order.addProperty("order_price", opus.get("price").getAsLong() * count);
        order.addProperty("state", 0);
        order.addProperty("create_time", Store.now());
        order.addProperty("pay_at", "");
        JsonObject contact = new JsonObject();
        contact.addProperty("mobile_phone", req.str("mobile_phone"));
        contact.addProperty("email", req.str("email"));
        order.add("contact_info", contact);
        JsonObject work = new JsonObject();
        work.addProperty("time", req.str("work_time"));
        work.addProperty("location", req.str("work_location"));
        order.add("work_detail", work);
        int invoice = req.params.containsKey("invoice_type") ? (int) req.num("invoice_type") : 1000;
        JsonObject invoiceInfo = new JsonObject();
        invoiceInfo.addProperty("str", INVOICES[Math.max(0, Math.min(2, invoice - 1000))]);
        invoiceInfo.addProperty("detail", req.str("invoice_detail"));
        invoiceInfo.addProperty("val", invoice);
        order.add("invoice_info", invoiceInfo);
        store.insert("orders", order);
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(order));
        return resultModel(true, "下单成功", order(order));
    }

    private String pay(JsonObject me, JsonObject order, String payPwd) {
        if (!is(order, "buyer", me))
            return NOT_YOURS;
        if (!payPwdOk(me, payPwd))
            return "支付密码错误";
        long price = order.get("order_price").getAsLong();
        if (me.get("balance").getAsLong() < price)
            return "余额不足";
        add(me, "balance", -price);
        add(user(order.get("seller").getAsLong()), "balance_not_get", price);
        water(me, 2, "支出", price, "已支付");
        order.addProperty("pay_at", Store.now());
        order.addProperty("state", 1);
        return null;
    }

    /** The buyer confirms a paid order complete: the seller gets the money. */
    private String complete(JsonObject me, JsonObject order, String payPwd) {
        if (!is(order, "buyer", me))
            return NOT_YOURS;
        int state = state(order);
        if (state != 1 && state != 2 || isHire(order) && (state != 2 || logState(order) != 0))
            return NOT_NOW;
        if (!payPwdOk(me, payPwd))
            return "支付密码错误";
        long price = order.get("order_price").getAsLong();
        JsonObject seller = user(order.get("seller").getAsLong());
        add(seller, "balance_not_get", -price);
        add(seller, "balance", price);
        water(seller, 1, "收入", price, "已到账");
        order.addProperty("complete_time", Store.now());
        order.addProperty("state", 3);
        if (isHire(order))
            order.getAsJsonObject("developer").addProperty("order_log_state", 1);
        return null;
    }

    /** Cancels a new order, or a paid one not yet taken: its buyer gets the frozen money back. */
    private String cancel(JsonObject me, JsonObject order) {
        if (state(order) > 1)
            return "订单已付款，不能取消";
        if (state(order) < 0)
            return NOT_NOW;
        if (state(order) == 1) {
            if (!is(order, "buyer", me))
                return NOT_YOURS;
            giveBack(order);
        }
        order.addProperty("state", -1);
        return null;
    }

    private static String changePrice(JsonObject me, JsonObject order, double yuan) {
        if (!is(order, "seller", me))
            return NOT_YOURS;
        if (state(order) != 0)
            return NOT_NOW;
        if (yuan <= 0)
            return "价格不正确";
        order.addProperty("order_price", Math.round(yuan * 100));
        return null;
    }

    /** The seller delivers the opus or takes the hire order. */
    private static String take(JsonObject me, JsonObject order) {
        if (!is(order, "seller", me))
            return NOT_YOURS;
        if (state(order) != 1)
            return NOT_NOW;
        order.addProperty("state", 2);
        if (isHire(order))
            order.getAsJsonObject("developer").addProperty("order_log_state", -99);
        return null;
    }

    /** The seller gives a paid order's money back: the deal has failed. */
    private String refund(JsonObject me, JsonObject order) {
        if (!is(order, "seller", me))
            return NOT_YOURS;
        if (state(order) != 1 && state(order) != 2)
            return NOT_NOW;
        giveBack(order);
        order.addProperty("state", -3);
        return null;
    }

    /** The frozen price goes back from the seller to the buyer. */
    private void giveBack(JsonObject order) {
        long price = order.get("order_price").getAsLong();
        JsonObject buyer = user(order.get("buyer").getAsLong());
        add(user(order.get("seller").getAsLong()), "balance_not_get", -price);
        add(buyer, "balance", price);
        water(buyer, 1, "收入", price, "已退款");
    }

    private static String requestAcceptance(JsonObject me, JsonObject order, String reason) {
        if (!is(order, "seller", me))
            return NOT_YOURS;
        if (!isHire(order) || state(order) != 2 || logState(order) != -99 && logState(order) != -1)
            return NOT_NOW;
        if (reason.isEmpty())
            return "请填写验收说明";
        JsonObject developer = order.getAsJsonObject("developer");
        developer.addProperty("order_log_state", 0);
        developer.addProperty("request_acceptance_date", Store.now());
        order.addProperty("_acceptance_reason", reason);
        return null;
    }

    private String acceptance(JsonObject me, JsonObject order, String payPwd) {
        if (!isHire(order))
            return NOT_NOW;
        return complete(me, order, payPwd);
    }

    private static String denyAcceptance(JsonObject me, JsonObject order, String reason) {
        if (!is(order, "buyer", me))
            return NOT_YOURS;
        if (!isHire(order) || state(order) != 2 || logState(order) != 0)
            return NOT_NOW;
        if (reason.isEmpty())
            return "请填写拒绝理由";
        order.getAsJsonObject("developer").addProperty("order_log_state", -1);
        order.addProperty("_deny_reason", reason);
        return null;
    }

    /** The buyer's review of an opus order, kept as a reply of the opus. */
    private String judge(StubServer.Req req, JsonObject me, JsonObject order) {
        if (!is(order, "buyer", me))
            return NOT_YOURS;
        if (!order.has("opus"))
            return NOT_NOW;
        if (req.str("content").isEmpty())
            return "请输入评价内容";
        String error = rated(me, order);
        if (error != null)
            return error;
        JsonObject reply = new JsonObject();
        reply.addProperty("opus_id", order.get("opus").getAsLong());
        reply.addProperty("user", id(me));
        reply.addProperty("isanonymous", req.num("isanonymous"));
        reply.addProperty("content", req.str("content"));
        reply.addProperty("score", req.num("score"));
        reply.addProperty("totalRate", req.str("totalRate"));
        reply.addProperty("create_time", Store.now());
        store.insert("opus_replies", reply);
        return null;
    }

    /** Buyer rates seller (side "seller") or seller rates buyer (side "buyer"). */
    private String rate(StubServer.Req req, JsonObject me, JsonObject order, String side, String... rates) {
        if (!is(order, side.equals("seller") ? "buyer" : "seller", me))
            return NOT_YOURS;
        if (req.str("comment").isEmpty())
            return "请输入评价";
        String error = rated(me, order);
        if (error != null)
            return error;
        JsonObject rate = new JsonObject();
        rate.addProperty("order_id", id(order));
        rate.addProperty("uid", id(me));
        rate.addProperty("side", side);
        for (String key : new String[]{"corp_rate", "comm_rate", rates[0], rates[1], rates[2]})
            rate.addProperty(key, req.num(key));
        rate.addProperty("is_anonymous", req.num("is_anonymous"));
        rate.addProperty("comment", req.str("comment"));
        rate.addProperty("create_time", Store.now());
        store.insert("rates", rate);
        return null;
    }

    /** Moves a complete order on by the rating of its buyer or seller. */
    private static String rated(JsonObject me, JsonObject order) {
        boolean buyer = is(order, "buyer", me);
        int state = state(order);
        if (state == 3)
            order.addProperty("state", buyer ? 4 : 5);
        else if (state == (buyer ? 5 : 4))
            order.addProperty("state", 6);
        else
            return NOT_NOW;
        return null;
    }

    private String appeal(JsonObject me, JsonObject order, String reason) {
        if (reason.isEmpty())
            return "请填写申诉理由";
        JsonObject appeal = new JsonObject();
        appeal.addProperty("uid", id(me));
        appeal.addProperty("order_id", id(order));
        appeal.addProperty("content", reason);
        appeal.addProperty("state", 0);
        appeal.addProperty("create_time", Store.now());
        store.insert("appeals", appeal);
        return null;
    }

    /**
     * ResultModel&lt;List&lt;Order&gt;&gt;: the logged-in user's orders as buyer or seller (role), by
     * that side's status, newest first.
     */
    private JsonObject orderList(StubServer.Req req, String role) {
        JsonObject me = me(req);
        if (me == null)
            return resultModel(false, "请先登录", new JsonArray());
        boolean all = !req.params.containsKey("status") || req.num("status") == -200;
        int status = (int) req.num("status");
        boolean buyer = role.equals("buyer");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("orders")) {
            int state = state(row);
            boolean shown = all || (status == -4 ? state < 0
                    : status == 3 ? state == 3 || state == (buyer ? 5 : 4)
                    : status == (buyer ? 4 : 5) ? state == status || state == 6
                    : state == status);
            if (is(row, role, me) && shown)
                rows.add(row);
        }
        JsonArray page = new JsonArray();
        for (JsonObject row : page(newestFirst(rows), req.num("pageIndex")))
            page.add(order(row));
        return resultModel(true, "", page);
    }

    /** [Appeal] of the logged-in user for the catalog, newest first. */
    private JsonArray appealList(StubServer.Req req) {
        JsonObject me = me(req);
        List<JsonObject> rows = new ArrayList<>();
        long catalog = req.num("catalog");
        for (JsonObject row : store.table("appeals"))
            if (me != null && row.get("uid").getAsLong() == id(me)
                    && (catalog == 0 || row.get("state").getAsLong() == catalog - 1))
                rows.add(row);
        JsonArray page = new JsonArray();
        for (JsonObject row : page(newestFirst(rows), req.num("pageIndex"))) {
            JsonObject appeal = new JsonObject();
            appeal.addProperty("id", id(row));
            appeal.add("order", order(store.find("orders", row.get("order_id").getAsLong())));
            appeal.add("content", row.get("content"));
            appeal.add("create_time", row.get("create_time"));
            appeal.addProperty("state_str", row.get("state").getAsInt() == 0 ? "处理中" : "已处理");
            page.add(appeal);
        }
        return page;
    }

    /** The order row as the app reads it (its Order). */
    private JsonObject order(JsonObject row) {
        JsonObject order = open(row);
        order.remove("seller");
        order.addProperty("state_str", STATES[state(row) + 3]);
        order.add("buyer", open(user(row.get("buyer").getAsLong())));
        if (row.has("opus")) {
            JsonObject opusRow = store.find("opus", row.get("opus").getAsLong());
            JsonObject opus = open(opusRow);
            opus.add("author", open(user(opusRow.get("author").getAsLong())));
            if (state(row) < 1) {
                opus.remove("download_url");
                opus.remove("download_code");
            }
            order.add("opus", opus);
        }
        if (row.has("developer")) {
            JsonObject developer = order.getAsJsonObject("developer");
            developer.add("author", open(user(developer.get("author").getAsLong())));
        }
        return order;
    }

    private void water(JsonObject user, int payType, String type, long money, String state) {
        JsonObject water = new JsonObject();
        water.addProperty("uid", id(user));
        water.addProperty("pay_type", payType);
        water.addProperty("type", type);
        water.addProperty("money", money);
        water.addProperty("state", state);
        water.addProperty("create_time", Store.now());
        store.insert("pay_waters", water);
    }

    private static boolean payPwdOk(JsonObject me, String payPwd) {
        return me.has("_pay_pwd") && me.get("_pay_pwd").getAsString().equals(payPwd);
    }

    private static void add(JsonObject user, String key, long money) {
        user.addProperty(key, (user.has(key) ? user.get(key).getAsLong() : 0) + money);
    }

    private static boolean is(JsonObject order, String role, JsonObject user) {
        return order.get(role).getAsLong() == id(user);
    }

    private static boolean isHire(JsonObject order) {
        return order.get("obj_type").getAsInt() == TYPE_HIRE;
    }

    private static int logState(JsonObject order) {
        return order.getAsJsonObject("developer").get("order_log_state").getAsInt();
    }

    private static int state(JsonObject order) {
        return order.get("state").getAsInt();
    }

    private static long id(JsonObject row) {
        return row.get("id").getAsLong();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
                return byTime != 0 ? byTime : Long.compare(id(b), id(a));
            }
        });
        return sorted;
    }

    private static List<JsonObject> page(List<JsonObject> rows, long index) {
        int from = (int) Math.min(rows.size(), index * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }
}
