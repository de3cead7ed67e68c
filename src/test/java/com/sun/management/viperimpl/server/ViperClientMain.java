package com.sun.management.viperimpl.server;

import com.sun.management.viperimpl.UserInfo;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.server.repository.ViperAdminInterface;
import com.sun.management.viperimpl.services.authentication.client.AuthenticationClient;

/**
 * A console's side of ViperServerTest, in its own JVM with a security manager (the RMI class
 * loader fetches classes from the server's codebase only under one): logs in to the server on
 * port args[0] as args[1] with a wrong password, then with args[2], and uses the registry
 * administration service and the test's echo service (known to this JVM only through the
 * server's codebase) through their agents.
 */
public class ViperClientMain {

    public static void main(String[] args) throws Exception {
        System.setSecurityManager(new SecurityManager());
        AuthenticationClient.init(null);
        int port = Integer.parseInt(args[0]);
        try {
            new ViperClient(new UserInfo("localhost", port, args[1], "Wrong-pw1", true));
            System.out.println("wrong password accepted");
        } catch (Exception e) {
            System.out.println("refused: " + e.getClass().getSimpleName());
        }
        ViperClient client = new ViperClient(new UserInfo("localhost", port, args[1], args[2], true));
        System.out.println("logged in as " + client.getIdentity().getName());
        System.out.println("services: " + client.getServiceInfoList().size());
        ViperAdminInterface admin = (ViperAdminInterface)
            client.getServiceByName("com.sun.management.viperimpl.server.repository.ViperAdminImpl");
        System.out.println("agent: " + admin.getClass().getName());
        System.out.println("registered: " + admin.getServiceList().size());
        Object echo = client.getServiceByName("demo.EchoService");
        System.out.println("echo: " + echo.getClass().getMethod("whoAmI", String.class).invoke(echo, "hello"));
        client.logout();
    }
}
