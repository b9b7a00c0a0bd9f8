package stub.server;

final class UserApi extends Api {

    UserApi(StubServer server) {
        super(server);
    }
}
