/*
 * Root configuration; Jackson fills the private name field from YAML without a setter.
 */
package io.altazo.configuration;

public class Configuration {

    private String name;

    public String getName() {
        return name;
    }
}
