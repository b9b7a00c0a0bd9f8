package stub.server;

final class MarketApi extends Api {

    MarketApi(StubServer server) {
        super(server);
    }
}
