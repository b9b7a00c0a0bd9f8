package stub.server;

final class RewardApi extends Api {

    RewardApi(StubServer server) {
        super(server);
    }
}
