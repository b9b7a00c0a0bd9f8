package stub.server;

final class HireApi extends Api {

    HireApi(StubServer server) {
        super(server);
    }
}
