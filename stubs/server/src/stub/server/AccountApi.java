package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Account paths: log in with account (user name or phone) and password, a verification code per
 * phone, registration with that code, and log out. Logging in or registering starts a session.
 */
final class AccountApi extends Api {
    private final Random random = new Random();

    AccountApi(StubServer server) {
        super(server);
        route("zbApi/login", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return login(req);
            }
        });
        route("zbApi/getVerify", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return getVerify(req.str("mobile_phone"));
            }
        });
        route("zbApi/register", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return register(req);
            }
        });
        route("zbApi/logout", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                req.logout();
                return result(true, "已退出登录");
            }
        });
    }

    private JsonObject login(StubServer.Req req) {
        String account = req.str("account");
        for (JsonObject user : store.table("users")) {
            boolean named = account.equals(user.get("_account").getAsString())
                    || account.equals(user.get("mobile_phone").getAsString());
            if (named && req.str("pwd").equals(user.get("_password").getAsString())) {
                req.login(user.get("id").getAsLong());
                return loginResult(true, "登录成功", user);
            }
        }
        return loginResult(false, "账号或密码错误", null);
    }

    /** Makes a new code for the phone; it is the one checked at registration or binding. */
    private JsonObject getVerify(String phone) {
        if (!phone.matches("1\\d{10}"))
            return resultBean(false, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes().addProperty(phone, code);
        return resultBean(true, "验证码已发送");
    }

    /** phone -> the last code sent to it */
    JsonObject verifyCodes() {
        JsonObject codes = store.object("verify_codes");
        if (codes == null) {
            codes = new JsonObject();
            store.table("verify_codes").add(codes);
        }
        return codes;
    }

    private JsonObject register(StubServer.Req req) {
        String phone = req.str("mobile_phone");
        JsonObject codes = verifyCodes();
        if (!codes.has(phone) || !codes.get(phone).getAsString().equals(req.str("verify")))
            return loginResult(false, "验证码错误", null);
        for (JsonObject user : store.table("users"))
            if (phone.equals(user.get("mobile_phone").getAsString()))
                return loginResult(false, "该手机号已注册", null);
        if (req.str("nickname").isEmpty() || req.str("pwd").length() < 6)
            return loginResult(false, "昵称或密码不符合要求", null);
        codes.remove(phone);

        JsonObject user = new JsonObject();
        user.addProperty("name", req.str("nickname"));
        user.addProperty("mobile_phone", phone);
        user.addProperty("is_bind_phone", true);
        user.addProperty("relation", 3);
        user.addProperty("balance", 0);
        user.add("medals", new JsonArray());
        user.addProperty("_account", phone);
        user.addProperty("_password", req.str("pwd"));
        store.insert("users", user);
        req.login(user.get("id").getAsLong());
        return loginResult(true, "注册成功", user);
    }

    private static JsonObject loginResult(boolean ok, String message, JsonObject user) {
        JsonObject answer = resultBean(ok, message);
        if (user != null)
            answer.add("user", open(user));
        return answer;
    }
}
