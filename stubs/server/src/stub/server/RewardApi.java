package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reward (悬赏) paths: the list, a reward's detail, applicants, solutions and comments, applying
 * and cancelling, the owner checking applicants and paying the bounty, evaluating a solution, and
 * the rewards a user published or joined.
 * <p>
 * Tables (stub/&lt;table&gt;.json):
 * <ul>
 * <li>"rewards": the app's Reward shape with "author" a user id (expanded when answering), plus
 * "apply_require" (ApplyRequire). state: 3 征集中 (open: applying and checking applicants), 0
 * 待付赏金 (a best solution is chosen, the owner pays it), 4 已完成 (paid). apply_num counts the
 * applications.</li>
 * <li>"reward_applies": {id, reward_id, uid, description, is_send_desc, scheduled_time,
 * apply_time, is_confirm, is_refuse, refuse_reason}, one per user and reward; is_pub_solution
 * is counted from the solutions.</li>
 * <li>"reward_solutions": the app's RewardSolution shape with "reward_id" and "author" a user id;
 * a best solution also has best_solution_time, price (fen), is_pay and is_evaluate.</li>
 * <li>"reward_comments": {id, reward_id, author (user id), content, create_time, reply_id (the
 * comment replied to, 0 for none)}; "replies" is the chain of comments replied to, oldest first.</li>
 * <li>"reward_rates": an evaluation of a best solution, by the reward's owner.</li>
 * </ul>
 * Collecting a reward goes through zbApi/collect (MarketApi's "collects", catalog 36).
 */
final class RewardApi extends Api {
    private static final int PAGE_SIZE = 20;
    private static final int OPEN = 3;
    private static final int WAIT_PAY = 0;
    private static final int DONE = 4;
    private static final String[] SOLUTION_ITEMS = {"dev_skill", "dev_qual", "dev_resp", "dev_corp", "dev_comm"};

    RewardApi(StubServer server) {
        super(server);
        route("zbRewardApi/reward_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return rewardArray(page(newestFirst(store.table("rewards"), "create_time"), req));
            }
        });
        route("zbRewardApi/reward_detail", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject reward = store.find("rewards", req.num("id"));
                return reward == null ? resultBean(false, "悬赏不存在") : detail(reward, req);
            }
        });
        route("zbRewardApi/apply_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonArray array = new JsonArray();
                for (JsonObject apply : page(rows("reward_applies", req.num("reward_id"), "apply_time"), req))
                    array.add(apply(apply));
                return array;
            }
        });
        route("zbRewardApi/solution_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonArray array = new JsonArray();
                for (JsonObject solution : page(rows("reward_solutions", req.num("reward_id"), "create_time"), req))
                    array.add(withUser(solution, "author"));
                return array;
            }
        });
        route("zbRewardApi/reward_comment", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonArray array = new JsonArray();
                for (JsonObject comment : page(rows("reward_comments", req.num("reward_id"), "create_time"), req))
                    array.add(comment(comment));
                return array;
            }
        });
        route("zbRewardApi/pub_comment", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return pubComment(req);
            }
        });
        route("zbRewardApi/apply_reward", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return applyReward(req);
            }
        });
        route("zbRewardApi/cancle_apply_reward", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return cancelApply(req);
            }
        });
        route("zbRewardApi/update_apply", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return updateApply(req);
            }
        });
        route("zbRewardApi/reward_pay", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return pay(req);
            }
        });
        route("zbRewardApi/rate", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return rate(req);
            }
        });
        route("zbRewardApi/my_pub_reward_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return req.uid() == null ? new JsonArray() : rewardArray(page(published(req.uid()), req));
            }
        });
        route("zbRewardApi/my_join_reward_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return req.uid() == null ? new JsonArray() : rewardArray(page(joined(req.uid()), req));
            }
        });
        route("zbRewardApi/user_reward_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                // catalog 1: the rewards the user applied for, 2: those the user published
                long uid = req.num("hisuid");
                return rewardArray(page(req.num("catalog") == 2 ? published(uid) : joined(uid), req));
            }
        });
    }

    /** the Reward with what the logged-in user needs: applied, collected, the best solutions */
    private JsonObject detail(JsonObject row, StubServer.Req req) {
        JsonObject reward = withUser(row, "author");
        long id = row.get("id").getAsLong();
        Long uid = req.uid();
        reward.addProperty("is_apply", uid != null && findApply(id, uid) != null);
        boolean collected = false;
        for (JsonObject collect : store.table("collects"))
            if (uid != null && collect.get("uid").getAsLong() == uid && collect.get("objid").getAsLong() == id)
                collected = true;
        reward.addProperty("is_favorite", collected);
        JsonArray best = new JsonArray();
        for (JsonObject solution : bestSolutions(id)) {
            JsonObject user = new JsonObject();
            user.addProperty("solution_id", solution.get("id").getAsLong());
            user.add("best_solution_user", open(user(solution.get("author").getAsLong())));
            user.addProperty("best_solution_time", solution.get("best_solution_time").getAsString());
            user.addProperty("is_pay", solution.get("is_pay").getAsBoolean());
            user.addProperty("is_evaluate", solution.get("is_evaluate").getAsBoolean());
            user.addProperty("price", solution.get("price").getAsLong());
            best.add(user);
        }
        reward.add("best_solution_users", best);
        return reward;
    }

    /** Needs an open reward of someone else, one application per user, and its requirements. */
    private JsonObject applyReward(StubServer.Req req) {
        JsonObject me = me(req);
        if (me == null)
            return resultBean(false, "请先登录");
        JsonObject reward = store.find("rewards", req.num("reward_id"));
        if (reward == null)
            return resultBean(false, "悬赏不存在");
        long uid = me.get("id").getAsLong();
        if (reward.get("author").getAsLong() == uid)
            return resultBean(false, "不能申请自己发布的悬赏");
        if (reward.get("state").getAsInt() != OPEN)
            return resultBean(false, "该悬赏不在征集中");
        if (findApply(reward.get("id").getAsLong(), uid) != null)
            return resultBean(false, "你已经申请过该悬赏");
        String unmet = unmetRequirement(reward.getAsJsonObject("apply_require"), me);
        if (unmet != null)
            return resultBean(false, unmet);
        JsonObject apply = new JsonObject();
        apply.addProperty("reward_id", reward.get("id").getAsLong());
        apply.addProperty("uid", uid);
        apply.addProperty("description", req.str("description"));
        apply.addProperty("is_send_desc", req.num("is_send_desc"));
        apply.addProperty("scheduled_time", req.str("scheduled_time"));
        apply.addProperty("apply_time", Store.now());
        apply.addProperty("is_confirm", false);
        apply.addProperty("is_refuse", false);
        apply.addProperty("refuse_reason", "");
        store.insert("reward_applies", apply);
        reward.addProperty("apply_num", reward.get("apply_num").getAsInt() + 1);
        return resultBean(true, "申请成功");
    }

    private static String unmetRequirement(JsonObject require, JsonObject me) {
        if (require == null)
            return null;
        if (require.get("require_phone").getAsBoolean() && !me.get("is_bind_phone").getAsBoolean())
            return "该悬赏要求绑定手机";
        if (require.get("require_realname").getAsBoolean() && !me.get("person_cert").getAsBoolean())
            return "该悬赏要求实名认证";
        if (require.get("require_level").getAsLong() > me.getAsJsonObject("level").get("rate").getAsLong())
            return "你的等级未达到该悬赏的要求";
        if (require.get("require_good_rate").getAsLong() > me.get("good_rate").getAsDouble())
            return "你的好评率未达到该悬赏的要求";
        if (require.get("require_credit_rate").getAsLong() > me.get("credit_rate").getAsDouble())
            return "你的信用未达到该悬赏的要求";
        return null;
    }

    /** An application can be taken back until its solution is in. */
    private JsonObject cancelApply(StubServer.Req req) {
        Long uid = req.uid();
        if (uid == null)
            return resultBean(false, "请先登录");
        JsonObject apply = findApply(req.num("reward_id"), uid);
        if (apply == null)
            return resultBean(false, "你没有申请该悬赏");
        if (findSolution(req.num("reward_id"), uid) != null)
            return resultBean(false, "已提交方案，不能取消申请");
        store.table("reward_applies").remove(apply);
        JsonObject reward = store.find("rewards", req.num("reward_id"));
        reward.addProperty("apply_num", reward.get("apply_num").getAsInt() - 1);
        return resultBean(true, "已取消申请");
    }

    /** The owner of an open reward: 1 approve, 2 undo the approval, 3 refuse (reason), 4 undo. */
    private JsonObject updateApply(StubServer.Req req) {
        Long uid = req.uid();
        if (uid == null)
            return applyResult(false, "请先登录", null);
        JsonObject apply = store.find("reward_applies", req.num("apply_id"));
        if (apply == null)
            return applyResult(false, "申请不存在", null);
        JsonObject reward = store.find("rewards", apply.get("reward_id").getAsLong());
        if (reward.get("author").getAsLong() != uid)
            return applyResult(false, "只有悬赏发布者可以审核", null);
        if (reward.get("state").getAsInt() != OPEN)
            return applyResult(false, "该悬赏不在征集中", null);
        boolean confirmed = apply.get("is_confirm").getAsBoolean();
        boolean refused = apply.get("is_refuse").getAsBoolean();
        int catalog = (int) req.num("catalog");
        boolean allowed = catalog == 1 ? !confirmed && !refused
                : catalog == 2 ? confirmed
                : catalog == 3 ? !confirmed && !refused
                : catalog == 4 && refused;
        if (!allowed)
            return applyResult(false, "该申请当前不能这样操作", apply(apply));
        if (catalog <= 2)
            apply.addProperty("is_confirm", catalog == 1);
        else {
            apply.addProperty("is_refuse", catalog == 3);
            apply.addProperty("refuse_reason", catalog == 3 ? req.str("refuse_reason") : "");
        }
        return applyResult(true, "操作成功", apply(apply));
    }

    private static JsonObject applyResult(boolean ok, String message, JsonObject apply) {
        JsonObject answer = resultBean(ok, message);
        if (apply != null)
            answer.add("apply", apply);
        return answer;
    }

    /** The owner pays the unpaid best solutions from the balance; the reward is then done. */
    private JsonObject pay(StubServer.Req req) {
        JsonObject me = me(req);
        if (me == null)
            return resultBean(false, "请先登录");
        JsonObject reward = store.find("rewards", req.num("reward_id"));
        if (reward == null)
            return resultBean(false, "悬赏不存在");
        if (reward.get("author").getAsLong() != me.get("id").getAsLong())
            return resultBean(false, "只有悬赏发布者可以支付赏金");
        List<JsonObject> unpaid = new ArrayList<>();
        long total = 0;
        for (JsonObject solution : bestSolutions(reward.get("id").getAsLong()))
            if (!solution.get("is_pay").getAsBoolean()) {
                unpaid.add(solution);
                total += solution.get("price").getAsLong();
            }
        if (reward.get("state").getAsInt() != WAIT_PAY || unpaid.isEmpty())
            return resultBean(false, "没有需要支付的赏金");
        if (me.get("balance").getAsLong() < total)
            return resultBean(false, "余额不足");
        me.addProperty("balance", me.get("balance").getAsLong() - total);
        payWater(me, 2, "支出", total, "已支付");
        for (JsonObject solution : unpaid) {
            JsonObject winner = user(solution.get("author").getAsLong());
            winner.addProperty("balance", winner.get("balance").getAsLong() + solution.get("price").getAsLong());
            payWater(winner, 1, "收入", solution.get("price").getAsLong(), "已到账");
            solution.addProperty("is_pay", true);
        }
        reward.addProperty("state", DONE);
        reward.addProperty("state_str", "已完成");
        return resultBean(true, "支付成功");
    }

    /** a row of WalletApi's history ("pay_waters"): pay_type 1 收入, 2 支出 */
    private void payWater(JsonObject user, int payType, String type, long money, String state) {
        JsonObject water = new JsonObject();
        water.addProperty("uid", user.get("id").getAsLong());
        water.addProperty("pay_type", payType);
        water.addProperty("type", type);
        water.addProperty("money", money);
        water.addProperty("state", state);
        water.addProperty("create_time", Store.now());
        store.insert("pay_waters", water);
    }

    /** The owner rates a paid best solution once, every item from 1 to 5. */
    private JsonObject rate(StubServer.Req req) {
        Long uid = req.uid();
        if (uid == null)
            return resultBean(false, "请先登录");
        JsonObject solution = store.find("reward_solutions", req.num("solution_id"));
        if (solution == null || !solution.get("is_best_solution").getAsBoolean())
            return resultBean(false, "评价对象不存在");
        if (store.find("rewards", solution.get("reward_id").getAsLong()).get("author").getAsLong() != uid)
            return resultBean(false, "只有悬赏发布者可以评价");
        if (!solution.get("is_pay").getAsBoolean())
            return resultBean(false, "请先支付赏金");
        if (solution.get("is_evaluate").getAsBoolean())
            return resultBean(false, "已经评价过了");
        JsonObject rate = new JsonObject();
        for (String item : SOLUTION_ITEMS) {
            long score = req.num(item);
            if (score < 1 || score > 5)
                return resultBean(false, "请为每一项评分");
            rate.addProperty(item, score);
        }
        rate.addProperty("solution_id", solution.get("id").getAsLong());
        rate.addProperty("uid", uid);
        rate.addProperty("overall", req.num("overall"));
        rate.addProperty("text", req.str("text"));
        rate.addProperty("create_time", Store.now());
        store.insert("reward_rates", rate);
        solution.addProperty("is_evaluate", true);
        return resultBean(true, "评价成功");
    }

    /** A comment, or a reply to a comment of the same reward. */
    private JsonObject pubComment(StubServer.Req req) {
        Long uid = req.uid();
        if (uid == null)
            return resultBean(false, "请先登录");
        long rewardId = req.num("reward_id");
        if (store.find("rewards", rewardId) == null)
            return resultBean(false, "悬赏不存在");
        if (req.str("content").trim().isEmpty())
            return resultBean(false, "评论内容不能为空");
        long replyId = req.num("comment_id");
        JsonObject replied = store.find("reward_comments", replyId);
        if (replyId != 0 && (replied == null || replied.get("reward_id").getAsLong() != rewardId))
            return resultBean(false, "回复的评论不存在");
        JsonObject comment = new JsonObject();
        comment.addProperty("reward_id", rewardId);
        comment.addProperty("author", uid);
        comment.addProperty("content", req.str("content"));
        comment.addProperty("create_time", Store.now());
        comment.addProperty("reply_id", replyId);
        store.insert("reward_comments", comment);
        return resultBean(true, "评论成功");
    }

    /** the RewardComment: the row with its author and the comments it replies to, oldest first */
    private JsonObject comment(JsonObject row) {
        JsonObject comment = withUser(row, "author");
        JsonArray replies = new JsonArray();
        JsonObject replied = store.find("reward_comments", row.get("reply_id").getAsLong());
        while (replied != null) {
            JsonObject floor = withUser(replied, "author");
            floor.add("replies", new JsonArray());
            JsonArray older = new JsonArray();
            older.add(floor);
            older.addAll(replies);
            replies = older;
            replied = store.find("reward_comments", replied.get("reply_id").getAsLong());
        }
        comment.add("replies", replies);
        return comment;
    }

    /** the RewardApplyUser */
    private JsonObject apply(JsonObject row) {
        JsonObject apply = withUser(row, "uid");
        apply.add("apply_user", apply.remove("uid"));
        apply.addProperty("is_pub_solution",
                findSolution(row.get("reward_id").getAsLong(), row.get("uid").getAsLong()) != null);
        return apply;
    }

    private List<JsonObject> published(long uid) {
        List<JsonObject> rewards = new ArrayList<>();
        for (JsonObject reward : newestFirst(store.table("rewards"), "create_time"))
            if (reward.get("author").getAsLong() == uid)
                rewards.add(reward);
        return rewards;
    }

    private List<JsonObject> joined(long uid) {
        List<JsonObject> rewards = new ArrayList<>();
        for (JsonObject reward : newestFirst(store.table("rewards"), "create_time"))
            if (findApply(reward.get("id").getAsLong(), uid) != null)
                rewards.add(reward);
        return rewards;
    }

    private List<JsonObject> bestSolutions(long rewardId) {
        List<JsonObject> best = new ArrayList<>();
        for (JsonObject solution : store.table("reward_solutions"))
            if (solution.get("reward_id").getAsLong() == rewardId && solution.get("is_best_solution").getAsBoolean())
                best.add(solution);
        return best;
    }

    private JsonObject findApply(long rewardId, long uid) {
        for (JsonObject apply : store.table("reward_applies"))
            if (apply.get("reward_id").getAsLong() == rewardId && apply.get("uid").getAsLong() == uid)
                return apply;
        return null;
    }

    private JsonObject findSolution(long rewardId, long uid) {
        for (JsonObject solution : store.table("reward_solutions"))
            if (solution.get("reward_id").getAsLong() == rewardId && solution.get("author").getAsLong() == uid)
                return solution;
        return null;
    }

    /** the rows of a table that belong to the reward, newest first */
    private List<JsonObject> rows(String table, long rewardId, String timeKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(store.table(table), timeKey))
            if (row.get("reward_id").getAsLong() == rewardId)
                rows.add(row);
        return rows;
    }

    private JsonArray rewardArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows)
            array.add(withUser(row, "author"));
        return array;
    }

    /** a copy of the row with the user id under key replaced by the user */
    private JsonObject withUser(JsonObject row, String key) {
        JsonObject copy = open(row);
        copy.add(key, open(user(row.get(key).getAsLong())));
        return copy;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = b.get(timeKey).getAsString().compareTo(a.get(timeKey).getAsString());
                return byTime != 0 ? byTime : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        return sorted;
    }

    private static List<JsonObject> page(List<JsonObject> rows, StubServer.Req req) {
        int from = (int) Math.min(rows.size(), req.num("pageIndex") * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }
}
