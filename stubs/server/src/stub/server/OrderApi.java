package stub.server;

final class OrderApi extends Api {

    OrderApi(StubServer server) {
        super(server);
    }
}
