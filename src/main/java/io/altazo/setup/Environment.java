/*
 * Pairs the loaded configuration with a growing list of Managed objects that application code, as
 * ExampleApp does, adds to through getManageds, plus a logger named after Environment.
 */
package io.altazo.setup;

import io.altazo.configuration.Configuration;
import io.altazo.lifecycle.Managed;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Environment<T extends Configuration> {

    private final T configuration;

    private final List<Managed> manageds = new ArrayList<>();

    public Environment(T configuration) {
        this.configuration = configuration;
    }

    public T getConfiguration() {
        return configuration;
    }

    /**
     * The live list is returned, not a copy, so additions made through it are kept here.
     */
    public List<Managed> getManageds() {
        return manageds;
    }

    public Logger logger() {
        return LoggerFactory.getLogger(Environment.class);
    }
}
