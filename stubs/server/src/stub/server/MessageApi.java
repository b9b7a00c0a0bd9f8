package stub.server;

final class MessageApi extends Api {

    MessageApi(StubServer server) {
        super(server);
    }
}
