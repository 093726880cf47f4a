package testsupport;

/**
 * The platform server stand-in for a test that starts from a fresh install; the screens the test
 * opened (login, user centre, panels) close before the server stops.
 */
public class FreshInstall extends StandIn {

    @Override
    protected void before() throws Throwable {
        // The server starts first, then the SDK's state is cleared as on a new install.
        super.before();
        LoginDriver.freshInstall();
    }

    @Override
    protected void after() {
        // Panels close first as the screens on top, then the user centre, then login. The server
        // stops last.
        PanelDriver.closeAll();
        UserCentre.closeAll();
        LoginDriver.closeAll();
        super.after();
    }
}
