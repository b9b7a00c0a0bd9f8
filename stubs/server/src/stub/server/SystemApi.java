package stub.server;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * System paths: the newest app version, taken from the stub's settings (stub/settings.json,
 * "app_version"), which a test may change; and the package at its downloadUrl.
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
        // The update package: the app's package signed with the app's key, made by the build
        // (.ci/aapt) as target/update.apk.
        route("zbApi/app_download", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) throws Exception {
                return Files.readAllBytes(Paths.get("target", "update.apk"));
            }
        });
    }
}
