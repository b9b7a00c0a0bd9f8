package stub.server;

final class MyInfoApi extends Api {

    MyInfoApi(StubServer server) {
        super(server);
    }
}
