package stub.server;

final class WalletApi extends Api {

    WalletApi(StubServer server) {
        super(server);
    }
}
