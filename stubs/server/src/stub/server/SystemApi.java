package stub.server;

import com.google.gson.JsonObject;

/**
 * System paths: the newest app version, taken from the stub's settings (stub/settings.json,
 * "app_version"), which a test may change.
 */
final class SystemApi extends Api {

    SystemApi(StubServer server) {
        super(server);
        route("zbApi/app_version", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject answer = new JsonObject();
                answer.add("android", store.object("settings").getAsJsonObject("app_version"));
                return answer;
            }
        });
    }
}
