package com.sun.web.console.login;

import javax.servlet.http.HttpServletRequest;

/**
 * Tells the login which browser and platform a request comes from, by its User-Agent header.
 */
public class LoginClientSniffer {

    private final String agent;

    public LoginClientSniffer(HttpServletRequest request) {
        String ua = request.getHeader("User-Agent");
        agent = (ua == null) ? "" : ua;
    }

    /**
     * True for Netscape Navigator 4.x: "Mozilla/4." that is neither another browser claiming
     * compatibility nor a Gecko one.
     */
    public boolean isNav4() {
        return agent.startsWith("Mozilla/4.") && (agent.indexOf("compatible") < 0)
            && (agent.indexOf("Gecko") < 0);
    }

    public boolean isSun() {
        return agent.indexOf("SunOS") >= 0;
    }

    public boolean isWin() {
        return agent.indexOf("Win") >= 0;
    }
}
