package com.sun.management.viperimpl.services.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viperimpl.ViperHomes;
import com.sun.management.viperimpl.services.authentication.client.AuthenticationClient;
import com.sun.management.viperimpl.services.authentication.client.ClientSecurityContext;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationService;
import com.sun.management.viperimpl.services.authentication.server.ServerSecurityContext;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The digest login between the client's and the server's authentication, in process: the
 * server checks the password against the crypted one in the home's shadow file.
 */
public class DigestLoginTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final AuthenticationRequest SERVER = AuthenticationService::authRequest;

    @BeforeClass
    public static void setUp() throws Exception {
        System.setProperty("viper.home", ViperHomes.create(tmp.newFolder("home")).getPath());
        AuthenticationService.init(null);
        AuthenticationClient.init(null);
    }

    private static ClientSecurityContext login(String user, String password) throws Exception {
        ClientSecurityContext csc = AuthenticationClient.getSecurityContext();
        csc.setAuthPrincipal(new AuthenticationPrincipal(0, user, null));
        csc.setUserPassword(password);
        AuthenticationClient.authenticate(SERVER, csc);
        return csc;
    }

    @Test
    public void rightPasswordOpensSessionThatSignsCallsUntilClosed() throws Exception {
        ClientSecurityContext csc = login(ViperHomes.USER, ViperHomes.PASSWORD);
        assertEquals(4, csc.getAuthState());
        SecurityToken session = csc.getSecurityToken();
        ServerSecurityContext ssc = AuthenticationService.lookupSecurityContext(session);
        assertEquals(ViperHomes.USER, ssc.getAuthPrincipal().getName());
        Object[] args = { "com.example.Service" };
        ssc.verifyMessageToken(csc.generateMessageToken(args), args);

        ClientSecurityContext other = login(ViperHomes.USER, ViperHomes.PASSWORD);
        try {
            ssc.verifyMessageToken(other.generateMessageToken(args), args);
            fail("a token of another session was taken");
        } catch (AuthenticationMessageException expected) {
        }

        AuthenticationClient.close(SERVER, csc);
        assertNull(AuthenticationService.lookupSecurityContext(session));
    }

    @Test
    public void wrongPasswordOrUnknownUserIsRefused() throws Exception {
        try {
            login(ViperHomes.USER, "Wrong-pw1");
            fail("wrong password accepted");
        } catch (AuthenticationLoginException expected) {
        }
        try {
            login("no-such-user-here", ViperHomes.PASSWORD);
            fail("unknown user accepted");
        } catch (AuthenticationLoginException expected) {
        }
    }
}
