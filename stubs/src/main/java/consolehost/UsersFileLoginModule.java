package consolehost;

import com.sun.management.services.authentication.UserRolePrincipal;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Stand-in for the host's sign-in service behind the console's JAAS configuration: checks the
 * user name and password against a users file (module option "users"), whose lines are
 * "user=password". The subject gets the user's UserRolePrincipal.
 */
public class UsersFileLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler handler;
    private String usersFile;
    private UserRolePrincipal principal = null;

    public void initialize(Subject subject, CallbackHandler handler, Map sharedState,
                           Map options) {
        this.subject = subject;
        this.handler = handler;
        this.usersFile = (String) options.get("users");
    }

    public boolean login() throws LoginException {
        NameCallback nc = new NameCallback("user");
        PasswordCallback pc = new PasswordCallback("password", false);
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(usersFile)) {
            users.load(in);
            handler.handle(new Callback[] {nc, pc});
        } catch (Exception ex) {
            throw new LoginException(ex.toString());
        }
        String user = nc.getName();
        String password = (user == null) ? null : users.getProperty(user);
        if (password == null || pc.getPassword() == null ||
            !password.equals(new String(pc.getPassword()))) {
            throw new FailedLoginException("wrong user name or password");
        }
        principal = new UserRolePrincipal(user, null);
        return true;
    }

    public boolean commit() {
        subject.getPrincipals().add(principal);
        return true;
    }

    public boolean abort() {
        principal = null;
        return true;
    }

    public boolean logout() {
        subject.getPrincipals().remove(principal);
        return true;
    }
}
