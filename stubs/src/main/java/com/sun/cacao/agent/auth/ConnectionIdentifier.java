/*
 * Stand-in for the module container's credential naming the JMX connection of a request.
 */
package com.sun.cacao.agent.auth;

public class ConnectionIdentifier {

    private String name;

    public ConnectionIdentifier(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
