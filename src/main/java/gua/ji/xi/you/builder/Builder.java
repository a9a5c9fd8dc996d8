/*
 * Returns the fully qualified name of AdapterFactory, here "gua.ji.xi.you.stub.AdapterFactory".
 */
package gua.ji.xi.you.builder;

import gua.ji.xi.you.stub.AdapterFactory;

public class Builder {

    public static String adapterFactory() {
        return AdapterFactory.class.getName();
    }
}
